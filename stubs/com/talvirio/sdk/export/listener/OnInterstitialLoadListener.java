package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadInterstitial;

/**
 * Stand-in for the ad SDK's interstitial load callback.
 */
public interface OnInterstitialLoadListener {

    void onInterstitialLoadSuccess(AiadInterstitial interstitial);

    void onInterstitialLoadFailed(int code, String msg);
}
