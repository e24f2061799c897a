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

    public static NoxAudioAd getInstance() {
        if (instance == null) {
            instance = new NoxAudioAd();
        }

        return instance;
    }

    /**
     * No thread switch happens here: the listener is called on whatever thread the SDK uses.
     */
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

    /**
     * Each OnAudioShowListener callback maps one-to-one onto the plugin listener, with arguments
     * unchanged.
     */
    public void show(String triagePid, final NoxAudioShowListener listener) {
        Telnono.getInstance().showAudioAd(triagePid, new OnAudioShowListener() {
            @Override
            public void onAudioImpression() {
                listener.onImpression();
            }

            @Override
            public void onAudioClick() {
                listener.onClick();
            }

            @Override
            public void onAudioError(int i, String s) {
                listener.onError(i, s);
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

    public void pause(String triagePid) {
        Telnono.getInstance().pauseAudioAd(triagePid);
    }

    public void resume(String triagePid) {
        Telnono.getInstance().resumeAudioAd(triagePid);
    }

    /**
     * Read directly on the calling thread, unlike the interstitial check, which goes through the
     * UI thread.
     */
    public boolean isAvailable(String triagePid) {
        return Telnono.getInstance().hasAvailableAdSource(triagePid);
    }
}
