/*
 * Unlike the real SDK, which loads ads over the network, readiness here is only a per-placement
 * flag that a fetch sets on a later pass of the main looper. A test must therefore idle the looper
 * between a fetch and a show, or the show reports ERROR_NO_AD.
 */
package com.talvirio.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.ads.listener.OnAudioShowListener;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's entry point; no ad network is reached. Before init every fetch fails.
 * After it a fetch succeeds, and its placement becomes available on the main looper, where the
 * placement's waiters are called back. Showing an available ad reports an impression, then a
 * close, and uses the ad up; showing one that is not available reports an error. Banner and
 * native ads show as plain solid placeholder views. An audio ad plays until the main looper runs,
 * unless paused, and then rewards and closes.
 */
public class Telnono {
    private static final String TAG = "Telnono";
    public static final int ERROR_NOT_INITIALIZED = 1001;
    public static final int ERROR_NO_AD = 1002;
    public static final int ERROR_NO_AUDIO_CONFIG = 1003;

    private static final Telnono instance = new Telnono();

    private final Set<String> available = new HashSet<>();
    private final Map<String, List<OnWaitListener>> waiters = new HashMap<>();
    private final Map<String, OnAudioShowListener> playingAudio = new HashMap<>();
    private final Set<String> pausedAudio = new HashSet<>();
    private TelnonoOptions options = new TelnonoOptions.Builder().build();
    private boolean initialized;

    public static Telnono getInstance() {
        return instance;
    }

    /**
     * Accepts any token and app key: neither is checked, and only the key is logged. This call
     * also sets the default context, without which PromoAds fails every load.
     */
    public void init(Activity activity, String token, String appKey) {
        ContextProxy.setDefaultContext(new MainContext(activity));
        initialized = true;
        Log.i(TAG, "init appKey=" + appKey);
    }

    public TelnonoOptions getTelnonoOptions() {
        return options;
    }

    public void setTelnonoOptions(TelnonoOptions options) {
        this.options = options;
    }

    public boolean hasAvailableAdSource(String placementId) {
        return available.contains(placementId);
    }

    public void waitAdCacheForSuccess(String placementId, OnWaitListener listener) {
        waiters.computeIfAbsent(placementId, id -> new ArrayList<>()).add(listener);
    }

    public void removeWaitAdCacheListener(String placementId) {
        waiters.remove(placementId);
    }

    void fetch(final String placementId, OnAdCacheStartListener listener) {
        if (!initialized) {
            listener.startFailed(ERROR_NOT_INITIALIZED, "sdk is not initialized");
            return;
        }
        listener.startSuccess();
        new Handler(Looper.getMainLooper()).post(() -> {
            available.add(placementId);
            List<OnWaitListener> cached = waiters.remove(placementId);
            if (cached != null) {
                for (OnWaitListener waiter : cached) {
                    waiter.waitBack(placementId);
                }
            }
        });
    }

    public void showInterstitialAd(String placementId, OnInterstitialShowListener listener) {
        if (!available.remove(placementId)) {
            listener.onInterstitialError(ERROR_NO_AD, "no ad available: " + placementId);
            return;
        }
        AiadInterstitial interstitial = new AiadInterstitial();
        interstitial.setPlacementId(placementId);
        listener.onInterstitialImpression(interstitial);
        listener.onInterstitialClose(interstitial);
    }

    public void showRewardedVideoAd(String placementId, OnVideoShowListener listener) {
        if (!available.remove(placementId)) {
            listener.onVideoError(ERROR_NO_AD, "no ad available: " + placementId);
            return;
        }
        AiadVideo video = new AiadVideo();
        video.setPlacementId(placementId);
        listener.onVideoImpression(video);
        listener.onVideoClose(video);
    }

    public void loadFullScreenVideo(final String placementId, final OnVideoLoadListener listener) {
        fetch(placementId, new OnAdCacheStartListener() {
            @Override
            public void startSuccess() {
                waitAdCacheForSuccess(placementId, id -> {
                    AiadVideo video = new AiadVideo();
                    video.setPlacementId(id);
                    listener.onLoadSuccess(video);
                });
            }

            @Override
            public void startFailed(int code, String msg) {
                listener.onLoadFailed(code, msg);
            }
        });
    }

    public void showFullScreenVideo(String placementId, OnVideoShowListener listener) {
        showRewardedVideoAd(placementId, listener);
    }

    /**
     * Puts a blue placeholder in the container; false when no ad is available.
     */
    public boolean showBannerAd(String placementId, ViewGroup container) {
        return showPlaceholder(placementId, container, 320, 50, 0xFF1E88E5);
    }

    /**
     * Puts a green placeholder in the container; false when no ad is available.
     */
    public boolean showNativeAd(String placementId, ViewGroup container) {
        return showPlaceholder(placementId, container, 300, 250, 0xFF43A047);
    }

    private boolean showPlaceholder(String placementId, ViewGroup container, int widthDp, int heightDp, int color) {
        if (!available.remove(placementId)) {
            return false;
        }
        float density = container.getResources().getDisplayMetrics().density;
        View ad = new View(container.getContext());
        ad.setBackgroundColor(color);
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
        return true;
    }

    public void showAudioAd(String placementId, OnAudioShowListener listener) {
        if (!available.remove(placementId)) {
            listener.onAudioError(ERROR_NO_AD, "no ad available: " + placementId);
            return;
        }
        listener.onAudioImpression();
        playingAudio.put(placementId, listener);
        finishAudio(placementId);
    }

    public void pauseAudioAd(String placementId) {
        if (playingAudio.containsKey(placementId)) {
            pausedAudio.add(placementId);
        }
    }

    public void resumeAudioAd(String placementId) {
        if (pausedAudio.remove(placementId)) {
            finishAudio(placementId);
        }
    }

    private void finishAudio(final String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!pausedAudio.contains(placementId)) {
                OnAudioShowListener listener = playingAudio.remove(placementId);
                if (listener != null) {
                    listener.onAudioReward();
                    listener.onAudioClose();
                }
            }
        });
    }
}
