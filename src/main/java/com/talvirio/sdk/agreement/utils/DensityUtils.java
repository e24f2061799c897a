/*
 * Converts sizes between pixels, dp and sp using the display metrics of the given Context. px2dip
 * and dip2px scale by density, the sp methods by scaledDensity, and dp2px by the screen width in
 * inches.
 */
package com.talvirio.sdk.agreement.utils;

import android.content.Context;
import android.util.Log;

public class DensityUtils {

    public static float px2dip(Context context, double pxValue) {
        double scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added, but the float result is never truncated. With density 3.0, 18 dp gives
        // 54.5.
        return Float.parseFloat("" + (pxValue / scale + 0.5));
    }

    public static float dip2px(Context context, double dpValue) {
        double scale = context.getResources().getDisplayMetrics().density;
        Log.e("DensityUtils","density:::"+context.getResources().getDisplayMetrics().densityDpi+"---"+
        context.getResources().getDisplayMetrics().scaledDensity+"---"+
        context.getResources().getDisplayMetrics().density+"---"+
        context.getResources().getDisplayMetrics().widthPixels+"---"+
        context.getResources().getDisplayMetrics().heightPixels+"---"+
        context.getResources().getDisplayMetrics().xdpi+context.getResources().getDisplayMetrics().ydpi);
        return Float.parseFloat("" + (dpValue * scale + 0.5));
    }

    public static float dp2px(Context context, double pxValue) {
        double density = context.getResources().getDisplayMetrics().densityDpi;
        // widthPixels / densityDpi is the screen width in inches. 1080 / 480 = 2.25, so an input
        // of 10 returns 22.5.
        double scaleSize = context.getResources().getDisplayMetrics().widthPixels / density;
        return Float.parseFloat("" + (pxValue * scaleSize));
    }

    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest. With scaledDensity 2.0, 14 sp gives
        // (int) 28.5 = 28.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
}
