/*
 * Receives interstitial results in Java form; load outcomes arrive through the load proxy and show
 * outcomes through the show proxy, both passing arguments through unchanged.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadInterstitial;

/**
 * Implemented by Unity's scripts to receive interstitial results.
 */
public interface NoxInterstitialListener {

    void onInterstitialLoadSuccess(AiadInterstitial interstitial);

    void onInterstitialLoadFailed(int code, String msg);

    void onInterstitialImpression(AiadInterstitial interstitial);

    void onInterstitialClose(AiadInterstitial interstitial);

    void onInterstitialError(int code, String msg);
}
