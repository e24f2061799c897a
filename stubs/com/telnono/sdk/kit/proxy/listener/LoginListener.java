package com.telnono.sdk.kit.proxy.listener;

import com.telnono.sdk.kit.proxy.entity.LoginAccessToken;

/**
 * Stand-in for the kit's sign-in callback.
 */
public interface LoginListener {

    void onSuccess(LoginAccessToken loginAccessToken);

    void onFailed(String errorMsg);

    void onCancel();
}
