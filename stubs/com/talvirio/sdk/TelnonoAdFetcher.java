package com.talvirio.sdk;

import com.talvirio.sdk.export.listener.OnAdCacheStartListener;

/**
 * Stand-in for the ad SDK's fetcher: each fetch goes to the Telnono stand-in.
 */
public class TelnonoAdFetcher {

    public static TelnonoAdFetcher build() {
        return new TelnonoAdFetcher();
    }

    public void startInterstitialAdFetch(String placementId, OnAdCacheStartListener listener) {
        Telnono.getInstance().fetch(placementId, listener);
    }

    public void startRewardedVideoAdFetch(String placementId, OnAdCacheStartListener listener) {
        Telnono.getInstance().fetch(placementId, listener);
    }

    public void startBannerAdFetch(String placementId, OnAdCacheStartListener listener) {
        Telnono.getInstance().fetch(placementId, listener);
    }

    public void startNativeAdFetch(String placementId, OnAdCacheStartListener listener) {
        Telnono.getInstance().fetch(placementId, listener);
    }
}
