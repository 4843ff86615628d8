/*
 * Runs one HTTP request off the main thread and hands an OperationResult to a HandlerInf on the
 * main thread. doInBackground calls getResponse, which picks GET or POST and lets the subclass's
 * parseResponse turn the body into a result. onPostExecute then passes the shared mOperationResult
 * to the listener. The result starts as SUCCESS, and each failure path flips it to ERROR with
 * AD_FAILED and INTERNAL_ERROR. setUrl and setRequestParameter must be called before the task is
 * executed, because the background thread reads those fields.
 */
package com.vellara.framework.basehandler;

import android.os.AsyncTask;

import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.ERROR_TYPE;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.network.NetworkConnector;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public abstract class RequestBaseHandler extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "RequestBaseHandler";
    /**
     * Listener told in onPostExecute; when it is null the result is still built but reported to no
     * one.
     */
    protected HandlerInf mHandlerInf = null;
    /**
     * One result per task, written on the background thread and read on the main thread after the
     * work ends.
     */
    protected OperationResult mOperationResult = null;
    /**
     * Full url of web service
     */
    private String mUrl = null;
    /**
     * this must contains all required param to send with url
     */
    private ArrayList<BasicNameValuePair> mAlBasicNameValuePair = null;

    /**
     * enum to select type of HTTP request
     */
    public enum HTTP_METHOD {
        GET,
        POST;
    }

    /**
     * Fixed in the constructor; getResponse switches on it to choose the connector call.
     */
    private HTTP_METHOD mHttpMethod;

    /**
     * Leaves the URL null, so setUrl must be called before the task runs.
     */
    public RequestBaseHandler(HandlerInf hInterface, HTTP_METHOD httpMethod) {
        mHandlerInf = hInterface;
        mOperationResult = new OperationResult();
        mHttpMethod = httpMethod;
    }

    public RequestBaseHandler(HandlerInf hInterface, String url,
                              HTTP_METHOD httpMethod) {
        mHandlerInf = hInterface;
        mUrl = url;
        mOperationResult = new OperationResult();
        this.mHttpMethod = httpMethod;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setRequestParameter(ArrayList<BasicNameValuePair> alBasicNameValuePair) {
        this.mAlBasicNameValuePair = alBasicNameValuePair;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An exception from getResponse is swallowed here after the result is marked as an
        // error, so onPostExecute still reports the failure.
        try {
            getResponse();
            isCancelled();
        } catch (Exception e) {
            markFailed();
        }
        return null;
    }

    /** Marks the result as a failed request. */
    protected void markFailed() {
        // These are the same three values that getResponse and onPostExecute set on failure, so a
        // listener always sees one error shape.
        mOperationResult.setOperationalCode(OperationResult.ERROR);
        mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
        mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
    }

    protected abstract void parseResponse(String response);

    /**
     * Fetches the body with the stored method and calls parseResponse only while the result still
     * holds SUCCESS, so a subclass never parses after an earlier step marked the result failed.
     */
    protected void getResponse() {
        String response = null;
        NetworkConnector mNetworkConnector = new NetworkConnector();
        try {
            switch (mHttpMethod) {
                case GET:
                    // GET folds the parameters into the URL itself; POST below sends them
                    // separately with the URL.
                    response = mNetworkConnector.sendGetRequest(appendUrlParams(mUrl));
                    break;
                case POST:
                    response = mNetworkConnector.sendPostRequest(mUrl, mAlBasicNameValuePair);
                    break;
            }
            if (mOperationResult.getOperationalCode() == OperationResult.SUCCESS) {
                parseResponse(response);
            }
        } catch (IOException e) {
            mOperationResult.setOperationalCode(OperationResult.ERROR);
            Logger.e(TAG, "IOException occured:" + e.getMessage());
            mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
            mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
            // Rethrown after the result is marked, so doInBackground's catch ends the work while
            // the error flags set here remain for the listener.
            throw new RuntimeException("RequestBaseHandlerIOException occured: " + e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (null != mHandlerInf) {
            try {
                mHandlerInf.handleResponse(mOperationResult);
            } catch (Exception e) {
                mOperationResult.setOperationalCode(OperationResult.ERROR);
                mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
                mOperationResult.setErrorInfo(ERROR_TYPE.INTERNAL_ERROR);
                mHandlerInf.handleResponse(mOperationResult);
            }
        }
    }

    /**
     * Joins each pair as name=value followed by &, then drops the final &. With a url ending in ?
     * and pairs a=1 and b=2, the result is ?a=1&b=2. With no pairs, the url comes back unchanged.
     */
    protected String appendUrlParams(String url) {
        StringBuilder sbUrlWithParam = new StringBuilder();
        sbUrlWithParam.append(url);
        if (null != mAlBasicNameValuePair && !mAlBasicNameValuePair.isEmpty()) {
            for (BasicNameValuePair basicNameValuePair : mAlBasicNameValuePair) {
                sbUrlWithParam.append(basicNameValuePair.getName()).append("=").append(basicNameValuePair.getValue()).append("&");
            }
            sbUrlWithParam.setLength(sbUrlWithParam.length() - 1);// remove last & symbol
        }
        return sbUrlWithParam.toString();
    }

}
