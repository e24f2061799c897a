package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for the Audience Network SDK's settings, which is not served here.
 */
public class AdSettings {

    public static void setDebugBuild(boolean debugBuild) {
        Log.i("AdSettings", "debug build: " + debugBuild);
    }
}
