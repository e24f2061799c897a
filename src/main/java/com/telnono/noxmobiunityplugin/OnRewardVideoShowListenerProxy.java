package com.telnono.noxmobiunityplugin;

/**
 * Hands the SDK's rewarded video show callbacks on to the Unity-side listener.
 */
public class OnRewardVideoShowListenerProxy extends OnVideoShowListenerProxy {

    public OnRewardVideoShowListenerProxy(NoxRewardVideoAdListener listener) {
        super(listener);
    }
}
