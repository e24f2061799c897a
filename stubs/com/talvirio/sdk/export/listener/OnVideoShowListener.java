package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * Stand-in for the ad SDK's video show callback, for rewarded and full-screen video.
 */
public interface OnVideoShowListener {

    void onVideoImpression(AiadVideo video);

    void onVideoClose(AiadVideo video);

    void onVideoError(int code, String msg);
}
