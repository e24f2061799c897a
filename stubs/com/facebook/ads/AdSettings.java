package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's settings, which is not served here.
 */
public class AdSettings {

    private static boolean debugBuild;

    public static void setDebugBuild(boolean debugBuild) {
        AdSettings.debugBuild = debugBuild;
    }
}
