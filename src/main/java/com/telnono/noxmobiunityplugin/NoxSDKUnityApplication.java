/*
 * Android application class that stores the application context for static access. At startup it
 * passes the Adjust app key and environment from the manifest meta-data to TelnonoKit, and it
 * forwards termination to TelnonoKit.
 */
package com.telnono.noxmobiunityplugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.telnono.sdk.kit.TelnonoKit;

/**
 * Application subclass that keeps the app context and initializes TelnonoKit from Adjust settings
 * in the manifest meta-data.
 */
public class NoxSDKUnityApplication extends MultiDexApplication {

    /**
     * Set in onCreate, and null before then.
     */
    static Context context = null;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        String adjustAppKey = null;
        String adjustEnv = null;
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            adjustAppKey = bundle.getString("adjust.app.key");
            adjustEnv = bundle.getString("adjust.env");
            // Only "sandbox" and "production" are accepted. Any other value logs an error and
            // skips kit initialization entirely.
            if (!adjustEnv.equals("sandbox")
                    && !adjustEnv.equals("production")) {
                Log.e("NoxKit", "cannot recognize Adjust environment string: " + adjustEnv + " from AndroidManifest file");
                return;
            }
            TelnonoKit.getInstance().noxOnApplicationCreate(this, adjustAppKey, adjustEnv);
            Log.d("NoxKit", "on application create. adjustAppKey:" + adjustAppKey + ", adjustEnv:" + adjustEnv);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry leaves the kit uninitialized, but the app keeps starting.
            Log.e("NoxKit", "cannot read meta-data from AndroidManifest file. msg:" + e.getMessage());
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        TelnonoKit.getInstance().noxOnApplicationTerminate(this);
    }
}
