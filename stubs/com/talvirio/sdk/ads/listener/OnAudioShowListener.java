package com.talvirio.sdk.ads.listener;

/**
 * Stand-in for the ad SDK's audio ad callback.
 */
public interface OnAudioShowListener {

    void onAudioImpression();

    void onAudioClick();

    void onAudioError(int code, String msg);

    void onAudioReward();

    void onAudioClose();
}
