/*
 * Supplies the Android Context that SDK code reads through getContext.
 */
package com.talvirio.sdk.common.context;

import android.content.Context;

public interface BaseContext {

    Context getContext();
}
