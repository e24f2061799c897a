package com.talvirio.sdk.other;

import android.util.Log;

import com.talvirio.sdk.ads.entity.NoxAd;

/**
 * Stand-in for the analytics sink (Firebase is not served here): each event is written with its
 * values to the log.
 */
public class FirebaseLog {

    private static final String TAG = "FirebaseLog";
    private static final FirebaseLog instance = new FirebaseLog();

    public static FirebaseLog getInstance() {
        return instance;
    }

    public void trackImpressionRevenue(NoxAd noxAd) {
        if (noxAd != null) {
            Log.i(TAG, "event ad_impression placement=" + noxAd.getPlacementId() + " value=" + noxAd.getRevenue());
        }
    }

    public void trackUserRevenuePercent(String eventName, float revenue, double threshold) {
        Log.i(TAG, "event " + eventName + " value=" + revenue + " threshold=" + threshold);
    }
}
