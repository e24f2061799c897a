package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts to receive remote config results; codes are 0 success, 1
 * canceled, 2 failed.
 */
public interface RCListener {

    void onFetched(int code, String message);

    void onActivated(boolean activated, String message);

    void onFetchAndActivated(int code, String message);
}
