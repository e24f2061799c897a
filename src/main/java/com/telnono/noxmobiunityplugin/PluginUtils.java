/*
 * Reads Android system properties by reflection and gates plugin error logging on a shared flag.
 * The static initializer looks up a method named get on android.os.SystemProperties once, when the
 * class loads. getProp invokes that method as a static call and falls back to the caller's
 * default. isDevDebug is true only when the log.tag.TelnonoUnityDebug property equals ON.
 */
package com.telnono.noxmobiunityplugin;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginUtils {

    private static Method sysPropGet;
    private static final String DEBUG_TAG = "log.tag.TelnonoUnityDebug";
    private static final String DEBUG_ON = "ON";
    private static final String DEBUG_OFF = "OFF";

    static {
        try {
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");

            // Keeps the last public method named get in getMethods order; getProp calls it with a
            // name and a default string.
            for (Method m : sysPropCls.getMethods()) {
                if (m.getName().equals("get")) {
                    sysPropGet = m;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs at error level, and only while TelnonoSDKUnityPlugin.debug is set.
     */
    public static void e(String tag, String message){
        if (TelnonoSDKUnityPlugin.debug){
            Log.e(tag, message);
        }
    }

    public static String getProp(String propName, String defVal) {
        try {
            return (String) sysPropGet.invoke(null, propName, defVal);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught reflection exceptions, so the caller's default is
        // returned.
        return defVal;
    }

    public static boolean isDevDebug() {
        String v = getProp(DEBUG_TAG, DEBUG_OFF);
        return DEBUG_ON.equals(v);
    }
}
