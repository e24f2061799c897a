package com.talvirio.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talvirio.sdk.ads.entity.PromoAd;
import com.talvirio.sdk.ads.promo.callback.PromoAdsLoadCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.entity.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad SDK's promo ads; no promo server is reached. Before the SDK's init a load
 * fails. After it a load makes a promo ad from the placement, caching a solid orange image of the
 * asked size (320x50 by default) as its creative. Clicks and impressions are written to the log.
 */
public class PromoAds {
    private static final String TAG = "PromoAds";
    private static final Map<String, PromoAd> ads = new ConcurrentHashMap<>();

    public static void loadPromoAds(String placementId, PromoAdsLoadCallback callback) {
        AdSize adSize = new AdSize();
        adSize.setWidth(320);
        adSize.setHeight(50);
        loadPromoAds(placementId, adSize, callback);
    }

    public static void loadPromoAds(String placementId, AdSize adSize, PromoAdsLoadCallback callback) {
        BaseContext context = ContextProxy.getDefaultContext();
        if (context == null) {
            callback.onLoadFailed(Telnono.ERROR_NOT_INITIALIZED, "sdk is not initialized");
            return;
        }
        File creative = new File(context.getContext().getCacheDir(), "promo/" + placementId + ".png");
        ads.put(placementId, new PromoAd(placementId, creative.getPath(), cache(creative, adSize)));
        callback.onLoadSuccess();
    }

    private static boolean cache(File creative, AdSize adSize) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, adSize.getWidth()), Math.max(1, adSize.getHeight()),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFB8C00);
        creative.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(creative)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean hasAvailableAd(String placementId) {
        return ads.containsKey(placementId);
    }

    public static PromoAd getPromoAd(String placementId) {
        return ads.get(placementId);
    }

    public static void adClick(Context context, PromoAd promoAd) {
        Log.i(TAG, "click " + promoAd.getClickTrackLink());
    }

    public static void adImpression(Context context, PromoAd promoAd) {
        for (String track : promoAd.getImpressionTracks()) {
            Log.i(TAG, "impression " + track);
        }
    }
}
