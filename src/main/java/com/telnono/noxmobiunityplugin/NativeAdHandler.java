/*
 * Shows SDK native ads in the current activity, one FrameLayout per native id, placed at the
 * listener's point measured from the top-left. registNewNative detaches any earlier view for the
 * id, and createNativeView adds a new one. loadNative reports through onRequestFinish: at once
 * when the SDK already holds an ad, otherwise when its wait fires, or with a failed event when the
 * fetch cannot start. showNative renders into the view and makes it visible, or reports
 * onTemplateError.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one view per native id in the current activity's content view, loads the SDK's native ad
 * and renders it into that view.
 */
public class NativeAdHandler {
    private static final String TAG = "NativeAdHandler";
    /**
     * The code sent to onTemplateError when the SDK has nothing to draw.
     */
    private static final int ERROR_NO_AD = -2;

    private final Map<String, FrameLayout> views = new HashMap<>();

    /**
     * A new native replaces the view of an earlier one with the same id.
     */
    public void registNewNative(NoxAdNativeListener listener) {
        // Removing the view from both the map and its parent lets createNativeView add a fresh one
        // without leaving the old view on screen.
        View old = views.remove(listener.getNativeID());
        if (old != null) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
    }

    /**
     * Always adds a new view. Run registNewNative first so that an earlier view with the same id
     * is detached.
     */
    public void createNativeView(NoxAdNativeListener listener) {
        Activity activity = TelnonoSDKUnityPlugin.getCurrentActivity();
        FrameLayout view = new FrameLayout(activity);
        // Translations are pixel offsets from the top-left; for example, PoX 0 and PoY 400 put the
        // view 400 px down.
        view.setTranslationX(listener.getPoX());
        view.setTranslationY(listener.getPoY());
        activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        views.put(listener.getNativeID(), view);
    }

    /**
     * The result goes through onRequestFinish: a success event with the ad, or a failed event with
     * null.
     */
    public void loadNative(final NoxAdNativeListener listener) {
        String nativeId = listener.getNativeID();
        PluginUtils.e(TAG, "loadNative---id:" + nativeId);
        if (Telnono.getInstance().hasAvailableAdSource(nativeId)) {
            // Code 0 with an AiadNative holding only the id, which is all showNative reads from
            // it.
            listener.onRequestFinish(event(0, "success"), aiadNative(nativeId));
            return;
        }
        Telnono.getInstance().waitAdCacheForSuccess(nativeId, new OnWaitListener() {
            @Override
            public void waitBack(String placementId) {
                // Uses the id the SDK reports, which names the cached ad.
                listener.onRequestFinish(event(0, "success"), aiadNative(placementId));
            }
        });
        TelnonoAdFetcher.build().startNativeAdFetch(nativeId, new OnAdCacheStartListener() {
            @Override
            public void startSuccess() {
            }

            @Override
            public void startFailed(int code, String msg) {
                // The SDK's code and message pass through unchanged, with no ad.
                listener.onRequestFinish(event(code, msg), null);
            }
        });
    }

    public void showNative(NoxAdNativeListener listener, AiadNative aiadNative) {
        View view = views.get(listener.getNativeID());
        // The view comes from the listener's id but the ad from the AiadNative's placement id, so
        // the two may name different placements.
        if (Telnono.getInstance().showNativeAd(aiadNative.getPlacementId(), (ViewGroup) view)) {
            view.setVisibility(View.VISIBLE);
        } else {
            listener.onTemplateError(ERROR_NO_AD, "no native ad cached for " + aiadNative.getPlacementId());
        }
    }

    public void hideNative(String nativeId) {
        View view = views.get(nativeId);
        // An unknown id is ignored.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private static NoxEvent event(int code, String message) {
        NoxEvent event = new NoxEvent();
        event.setCode(code);
        event.setMessage(message);
        return event;
    }

    private static AiadNative aiadNative(String placementId) {
        AiadNative aiadNative = new AiadNative();
        aiadNative.setPlacementId(placementId);
        return aiadNative;
    }
}
