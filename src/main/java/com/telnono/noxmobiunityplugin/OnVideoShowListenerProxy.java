/*
 * Adapts the SDK's video show listener to a NoxVideoAdListener, passing impression, close and
 * error through unchanged.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

/**
 * Hands the SDK's video show callbacks on to the Unity-side listener.
 */
public class OnVideoShowListenerProxy implements OnVideoShowListener {
    /**
     * Typed as the base video listener; OnRewardVideoShowListenerProxy passes a rewarded listener
     * here through super.
     */
    private final NoxVideoAdListener listener;

    public OnVideoShowListenerProxy(NoxVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoImpression(AiadVideo video) {
        listener.onVideoImpression(video);
    }

    @Override
    public void onVideoClose(AiadVideo video) {
        listener.onVideoClose(video);
    }

    @Override
    public void onVideoError(int code, String msg) {
        listener.onVideoError(code, msg);
    }
}
