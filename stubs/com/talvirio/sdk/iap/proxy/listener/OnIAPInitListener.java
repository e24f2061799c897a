package com.talvirio.sdk.iap.proxy.listener;

/**
 * Stand-in for the billing service's init callback.
 */
public interface OnIAPInitListener {

    void onInitSuccess();

    void onInitFailed(int code, String message);
}
