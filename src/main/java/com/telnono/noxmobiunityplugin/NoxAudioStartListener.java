package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts to hear whether an audio ad fetch started.
 */
public interface NoxAudioStartListener {

    void startSuccess();

    void startFailed(int code, String message);
}
