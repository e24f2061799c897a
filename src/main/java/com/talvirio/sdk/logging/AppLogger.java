/*
 * Writes debug messages to Android's Log.d with the caller's tag.
 */
package com.talvirio.sdk.logging;

import android.util.Log;

public class AppLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
