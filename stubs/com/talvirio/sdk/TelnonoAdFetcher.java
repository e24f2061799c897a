package com.talvirio.sdk;

import com.talvirio.sdk.ads.adapters.triton.TritonAudioConfigManager;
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

    /**
     * Audio ads come from the Triton station set in TritonAudioConfigManager; without one the
     * fetch fails.
     */
    public void startAudioAdFetch(String placementId, OnAdCacheStartListener listener) {
        if (TritonAudioConfigManager.getConfig() == null) {
            listener.startFailed(Telnono.ERROR_NO_AUDIO_CONFIG, "no triton audio config");
            return;
        }
        Telnono.getInstance().fetch(placementId, listener);
    }
}
