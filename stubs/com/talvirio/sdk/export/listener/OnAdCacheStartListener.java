package com.talvirio.sdk.export.listener;

/**
 * Stand-in for the ad SDK's fetch callback: whether the fetch of a placement started.
 */
public interface OnAdCacheStartListener {

    void startSuccess();

    void startFailed(int code, String msg);
}
