package com.telnono.sdk.kit;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.telnono.sdk.kit.proxy.listener.NoxTaskListener;

/**
 * Stand-in for the sign-in, analytics and remote-config kit; no server is reached.
 */
public class TelnonoKit {
    private static final String TAG = "TelnonoKit";
    private static final TelnonoKit instance = new TelnonoKit();

    public static TelnonoKit getInstance() {
        return instance;
    }

    public void noxOnApplicationCreate(Application application, String appKey, String env) {
        Log.i(TAG, "application created, appKey=" + appKey + ", env=" + env);
    }

    public void noxOnApplicationTerminate(Application application) {
        Log.i(TAG, "application terminated");
    }

    public void setConfigSettingAsync(long fetchTimeout, long minimumFetchInterval, NoxTaskListener<Void> listener) {
        Log.i(TAG, "config settings, fetch timeout=" + fetchTimeout + ", minimum fetch interval=" + minimumFetchInterval);
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    public void onActivityLoginResult(int requestCode, int resultCode, Intent data) {
    }
}
