/*
 * Adapts the SDK's interstitial load listener to a NoxInterstitialListener, passing each call and
 * its arguments straight through.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;

/**
 * Hands the SDK's interstitial load callbacks on to the Unity-side listener.
 */
public class OnInterstitialLoadListenerProxy implements OnInterstitialLoadListener {
    /**
     * One NoxInterstitialListener can back both this and the show proxy, since its interface holds
     * both sets of callbacks.
     */
    private final NoxInterstitialListener listener;

    public OnInterstitialLoadListenerProxy(NoxInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
        listener.onInterstitialLoadSuccess(interstitial);
    }

    @Override
    public void onInterstitialLoadFailed(int code, String msg) {
        listener.onInterstitialLoadFailed(code, msg);
    }
}
