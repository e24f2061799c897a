package com.telnono.sdk.kit.proxy.listener;

/**
 * Stand-in for the kit's callback of an asynchronous task.
 */
public interface NoxTaskListener<T> {

    void onSuccess(T result);

    void onCancel();

    void onFailed(Exception e);
}
