/*
 * Adds up ad revenue per impression in SharedPreferences (through SpUtils) and fires one event
 * each time the running total crosses a threshold from RCConfigManager. trackAdRevenue is the
 * entry point. It logs the impression, then recordRevenue checks the summary window, adds the
 * revenue to the stored total and, unless reporting has stopped, hands the old and new totals to
 * trackRevenueThreshold. The keys revenueCache, revenueCacheStartTime and revenueReportStop hold
 * the state between calls. Nothing in this class clears the stop flag once it is set.
 */
package com.talvirio.sdk.ads;

import android.content.Context;

import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.logging.AppLogger;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.rcconfig.RCConfigManager;
import com.talvirio.sdk.utils.SpUtils;

public class RevenueTracker {

    private static RevenueTracker instance;

    /**
     * Lazily creates the single instance on its first call.
     */
    public static RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }
        return instance;
    }

    /**
     * 记录用户付费
     */
    private void trackRevenueThreshold(float cacheRevenue, float currentRevenue) {
        AppLogger.debug("FirebaseLog", "cacheRevenue:" + cacheRevenue + ",currentRevenue:" + currentRevenue);
        double[] revenueTopThreshold = RCConfigManager.getInstance().getRevenueTopThreshold();
        if (revenueTopThreshold == null) {
            return;
        }
        String eventName = null;
        // Each threshold is tested on its own, so one large impression can cross several. With
        // thresholds {1.0, 2.0} and totals 0.8 to 2.3, both index 0 and index 1 fire, in that
        // order.
        for (int i = 0; i < revenueTopThreshold.length; i++) {
            double revenueThreshold = revenueTopThreshold[i];
            // The stored total only grows, so this strict-below then at-or-above test fires each
            // threshold once per accumulation window.
            if (cacheRevenue < revenueThreshold && currentRevenue >= revenueThreshold) {
                AppLogger.debug("FirebaseLog", "log cacheRevenue:" + cacheRevenue + ",currentRevenue:" + currentRevenue + ",revenueThreshold:" + revenueThreshold);
                // The array index picks the event name, so the configured thresholds are expected
                // in the order the names below give.
                switch (i) {
                    case 0:
                        eventName = "AdLTV_OneDay_Top50Percent";
                        break;
                    case 1:
                        eventName = "AdLTV_OneDay_Top40Percent";
                        break;
                    case 2:
                        eventName = "AdLTV_OneDay_Top30Percent";
                        break;
                    case 3:
                        eventName = "AdLTV_OneDay_Top20Percent";
                        break;
                    case 4:
                        eventName = "AdLTV_OneDay_Top10Percent";
                        break;
                }
                FirebaseLog.getInstance().trackUserRevenuePercent(eventName, currentRevenue, revenueThreshold);
            }
        }
    }


    /**
     * 校验用户付费排水时间
     */
    private void checkRevenueReportExpired(Context context) {
        long revenueCacheStartTime = SpUtils.getLong(context, "revenueCacheStartTime", 0L);
        // A start time of 0 means no window has started yet, so this opens one and zeroes the
        // stored total.
        if (revenueCacheStartTime == 0) {
            //初始值为0，重新赋值。
            resetRevenueCache(context);
        } else {
            //用户发生第一次付费时间节点
            long revenueSummaryDuration = RCConfigManager.getInstance().getRevenueSummaryTime() * 24 * 60 * 60 * 1000;
            long revenueReportExpiredTime = revenueCacheStartTime + revenueSummaryDuration;
            //当前系统时间节点
            long currentSystemTime = System.currentTimeMillis();
            //计算时间差
            long timeDiff = currentSystemTime - revenueReportExpiredTime;
            // The window is over once the current time reaches start plus duration. After that
            // only the stop flag changes, and the stored total keeps growing.
            if (timeDiff >= 0) {
                //累计时间已过期
                AppLogger.debug("FirebaseLog", "is over time");
                SpUtils.putBoolean(context, "revenueReportStop", true);
            }
        }
    }


    /**
     * 初始化revenue缓存数据
     */
    private void resetRevenueCache(Context context) {
        SpUtils.putFloat(context, "revenueCache", 0f);
        SpUtils.putLong(context, "revenueCacheStartTime", System.currentTimeMillis());
    }

    private void recordRevenue(NoxAd noxAd) {
        if (noxAd == null) {
            return;
        }

        BaseContext baseContext = ContextProxy.getDefaultContext();
        if (baseContext == null) {
            return;
        }

        Context appContext = baseContext.getContext();
        if (appContext == null) {
            return;
        }
        double additionalRevenue = noxAd.getRevenue();
        AppLogger.debug("FirebaseLog", "record revenue :" + additionalRevenue);
        // Zero or negative revenue returns before the window check, so only the first positive
        // revenue sets the start time.
        if (additionalRevenue <= 0.0) {
            return;
        }
        // This must run before the total is read, because opening a new window resets revenueCache
        // to 0.
        checkRevenueReportExpired(appContext);
        float oldRevenue = SpUtils.getFloat(appContext, "revenueCache", 0f);
        // The total is stored as a float, so the double revenue loses precision when it is added.
        float newRevenue = (float) (oldRevenue + additionalRevenue);
        SpUtils.putFloat(appContext, "revenueCache", newRevenue);
        boolean revenueReportStop = SpUtils.getBoolean(appContext, "revenueReportStop", false);
        if (!revenueReportStop) {
            trackRevenueThreshold(oldRevenue, newRevenue);
        }
    }

    /**
     * The impression event is sent before the threshold bookkeeping, whatever that bookkeeping
     * later decides.
     */
    public void trackAdRevenue(NoxAd noxAd) {
        FirebaseLog.getInstance().trackImpressionRevenue(noxAd);
        recordRevenue(noxAd);
    }

}
