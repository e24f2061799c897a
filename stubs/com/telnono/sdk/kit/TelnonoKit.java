package com.telnono.sdk.kit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telnono.sdk.kit.proxy.entity.LoginAccessToken;
import com.telnono.sdk.kit.proxy.listener.LoginListener;
import com.telnono.sdk.kit.proxy.listener.NoxTaskListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the sign-in, analytics and remote-config kit; no server is reached. Sign-in asks
 * the sign-in screen for a result, events are written to the log, and remote config answers from
 * its defaults, since there is no config server to fetch from.
 */
public class TelnonoKit {
    private static final String TAG = "TelnonoKit";
    public static final String ACTION_SIGN_IN = "com.telnono.sdk.kit.SIGN_IN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final int REQUEST_LOGIN = 0x7e1;

    private static final TelnonoKit instance = new TelnonoKit();

    private LoginListener loginListener;
    private LoginAccessToken accessToken;
    private int logEventChannel;
    private final Map<String, Object> defaultConfig = new HashMap<>();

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

    public void registerLoginCallback(LoginListener listener) {
        loginListener = listener;
    }

    /**
     * Starts the sign-in screen; its result comes back through onActivityLoginResult.
     */
    public void login(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName()), REQUEST_LOGIN);
    }

    /**
     * Takes the sign-in screen's result and ignores any other: RESULT_OK with the user id signs
     * in, RESULT_CANCELED cancels, anything else fails.
     */
    public void onActivityLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || loginListener == null) {
            return;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            accessToken = new LoginAccessToken(userId);
            loginListener.onSuccess(accessToken);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginListener.onCancel();
        } else {
            loginListener.onFailed("sign-in failed, result " + resultCode);
        }
    }

    public LoginAccessToken loginGetAccessToken() {
        return accessToken;
    }

    public void logOut() {
        accessToken = null;
    }

    public void setLogEventChannel(int channel) {
        logEventChannel = channel;
    }

    public void logEvent(Context context, String name, Bundle values) {
        Map<String, Object> shown = new TreeMap<>();
        if (values != null) {
            for (String key : values.keySet()) {
                shown.put(key, values.get(key));
            }
        }
        Log.i(TAG, "event " + name + " channel " + logEventChannel + " " + shown);
    }

    public void setUserProperty(Context context, String key, String value) {
        Log.i(TAG, "user property " + key + "=" + value);
    }

    public void setDefaultConfigAsync(Map<String, Object> defaults, NoxTaskListener<Void> listener) {
        defaultConfig.clear();
        defaultConfig.putAll(defaults);
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    /**
     * Succeeds with nothing new: there is no config server.
     */
    public void fetchConfig(NoxTaskListener<Void> listener) {
        listener.onSuccess(null);
    }

    /**
     * Applies what the last fetch brought, which is nothing, so no value changes.
     */
    public void activateConfig(NoxTaskListener<Boolean> listener) {
        listener.onSuccess(false);
    }

    public void fetchAndActivateConfig(NoxTaskListener<Boolean> listener) {
        activateConfig(listener);
    }

    public String getStringConfig(String key) {
        Object value = defaultConfig.get(key);
        return value == null ? "" : value.toString();
    }

    public String getGameStringConfig(Context context, String key) {
        return getStringConfig(key);
    }

    public long getLongConfig(String key) {
        try {
            return Long.parseLong(getStringConfig(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
