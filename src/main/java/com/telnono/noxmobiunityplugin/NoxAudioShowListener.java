package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts to receive an audio ad's callbacks.
 */
public interface NoxAudioShowListener {

    void onImpression();

    void onClick();

    void onError(int code, String message);

    void onReward();

    void onClose();
}
