package com.talvirio.sdk.ads.adapters.triton;

/**
 * Stand-in for the ad SDK's holder of the Triton audio settings that audio fetches need.
 */
public class TritonAudioConfigManager {

    private static TritonAudioConfig config;

    public static TritonAudioConfig getConfig() {
        return config;
    }

    public static void setConfig(TritonAudioConfig config) {
        TritonAudioConfigManager.config = config;
    }
}
