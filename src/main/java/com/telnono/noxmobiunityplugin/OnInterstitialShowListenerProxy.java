/*
 * Adapts the SDK's interstitial show listener to a NoxInterstitialListener, passing impression,
 * close and error calls through unchanged.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;

/**
 * Hands the SDK's interstitial show callbacks on to the Unity-side listener.
 */
public class OnInterstitialShowListenerProxy implements OnInterstitialShowListener {
    /**
     * The constructor stores this without a check, so a null listener only fails when the SDK
     * first calls back.
     */
    private final NoxInterstitialListener listener;

    public OnInterstitialShowListenerProxy(NoxInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialImpression(AiadInterstitial interstitial) {
        listener.onInterstitialImpression(interstitial);
    }

    @Override
    public void onInterstitialClose(AiadInterstitial interstitial) {
        listener.onInterstitialClose(interstitial);
    }

    @Override
    public void onInterstitialError(int code, String msg) {
        listener.onInterstitialError(code, msg);
    }
}
