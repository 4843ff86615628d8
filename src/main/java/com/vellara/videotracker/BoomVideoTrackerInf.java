package com.vellara.videotracker;

import android.app.Activity;

import com.vellara.framework.dto.OperationResult;

/**
 * Told what becomes of a Boom video ad: loaded, closed, failed or its points revealed.
 */
public interface BoomVideoTrackerInf {

    void onVideoTrackEvent(OperationResult operationResult);

    /**
     * The activity that the ad screens start from.
     */
    Activity getContext();
}
