/*
 * Forwards SDK debug messages to Android's Log.d under the given tag.
 */
package com.talvirio.sdk.internal.log;

import android.util.Log;

public class NoxLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
