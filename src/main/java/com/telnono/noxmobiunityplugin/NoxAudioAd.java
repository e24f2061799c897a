/*
 * Thin singleton wrapper over the Telnono SDK's audio ads: startFetch begins caching a placement,
 * show plays it, and pause, resume and isAvailable act on the same placement id. SDK callbacks
 * pass one-to-one to the plugin's listener types, with the audio prefix dropped from the method
 * names. Unlike InterstitialHandler, nothing here is posted to the UI thread; each SDK call is
 * made directly on the caller's thread.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.listener.OnAudioShowListener;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;

/**
 * Forwards audio ad calls for a placement to the Telnono SDK and relays every SDK callback to the
 * plugin's listener.
 */
public class NoxAudioAd {
    private static NoxAudioAd instance;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static NoxAudioAd getInstance() {
        if (instance == null) {
            instance = new NoxAudioAd();
        }

        return instance;
    }

    public void startFetch(String placementId, final NoxAudioStartListener listener) {
        TelnonoAdFetcher.build().startAudioAdFetch(placementId, new OnAdCacheStartListener() {
            @Override
            public void startSuccess() {
                listener.startSuccess();
            }

            @Override
            public void startFailed(int code, String msg) {
                listener.startFailed(code, msg);
            }
        });
    }

    public void show(String placementId, final NoxAudioShowListener listener) {
        // Each callback is forwarded unchanged, so a non-null listener is needed before the SDK
        // reports anything.
        Telnono.getInstance().showAudioAd(placementId, new OnAudioShowListener() {
            @Override
            public void onAudioImpression() {
                listener.onImpression();
            }

            @Override
            public void onAudioClick() {
                listener.onClick();
            }

            @Override
            public void onAudioError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onAudioReward() {
                listener.onReward();
            }

            @Override
            public void onAudioClose() {
                listener.onClose();
            }
        });
    }

    public void pause(String placementId) {
        Telnono.getInstance().pauseAudioAd(placementId);
    }

    public void resume(String placementId) {
        Telnono.getInstance().resumeAudioAd(placementId);
    }

    /**
     * Uses the same availability check as InterstitialHandler, keyed only by placement id.
     */
    public boolean isAvailable(String placementId) {
        return Telnono.getInstance().hasAvailableAdSource(placementId);
    }
}
