package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts to receive sign-in results.
 */
public interface LoginListener {

    void onSuccess();

    void onFailed(String message);

    void onLogOut();
}
