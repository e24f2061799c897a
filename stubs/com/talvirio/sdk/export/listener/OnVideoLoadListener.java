package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * Stand-in for the ad SDK's video load callback, for rewarded and full-screen video.
 */
public interface OnVideoLoadListener {

    void onLoadSuccess(AiadVideo video);

    void onLoadFailed(int code, String msg);
}
