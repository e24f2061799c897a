package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadInterstitial;

/**
 * Stand-in for the ad SDK's interstitial show callback.
 */
public interface OnInterstitialShowListener {

    void onInterstitialImpression(AiadInterstitial interstitial);

    void onInterstitialClose(AiadInterstitial interstitial);

    void onInterstitialError(int code, String msg);
}
