package com.talvirio.sdk.ads;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;

/**
 * The SDK's default context: the application context of the app that initialized it.
 */
public class MainContext implements BaseContext {

    private final Context context;

    public MainContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
