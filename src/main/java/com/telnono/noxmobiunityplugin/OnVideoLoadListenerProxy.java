/*
 * Adapts the SDK's video load listener to a NoxVideoAdListener, passing each result through
 * unchanged.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

/**
 * Hands the SDK's video load callbacks on to the Unity-side listener.
 */
public class OnVideoLoadListenerProxy implements OnVideoLoadListener {
    /**
     * Typed as the base video listener so that the rewarded subclass can hand its listener up
     * through super.
     */
    private final NoxVideoAdListener listener;

    public OnVideoLoadListenerProxy(NoxVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadSuccess(AiadVideo video) {
        listener.onLoadSuccess(video);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        listener.onLoadFailed(code, msg);
    }
}
