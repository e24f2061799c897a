package com.telnono.noxmobiunityplugin;

/**
 * Hands the SDK's rewarded video load callbacks on to the Unity-side listener.
 */
public class OnRewardVideoLoadListenerProxy extends OnVideoLoadListenerProxy {

    public OnRewardVideoLoadListenerProxy(NoxRewardVideoAdListener listener) {
        super(listener);
    }
}
