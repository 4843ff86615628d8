package com.vellara.framework.basehandler;

import com.vellara.framework.dto.OperationResult;

/**
 * HandlerInf is use to handle any request. This interface will be
 * implemented by the class which want to listen the request response call.
 */
public interface HandlerInf {

    /**
     * Runs on the UI thread via onPostExecute once the request finishes.
     */
    void handleResponse(OperationResult opResult);
}
