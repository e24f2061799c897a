/*
 * Singleton wrapper over the SDK's PromoAds calls for promotional ads keyed by placement id. A
 * caller loads ads with one of the two loadPromoAds overloads, checks isAvailable and fetches the
 * PromoAd with getPromoAd. It then passes that object back to report clicks and impressions
 * against the current Unity activity, or to read its fields. adInfo flattens a PromoAd into a JSON
 * string for Unity.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.PromoAds;
import com.talvirio.sdk.ads.promo.callback.PromoAdsLoadCallback;
import com.talvirio.sdk.ads.entity.PromoAd;
import com.talvirio.sdk.export.entity.AdSize;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the shared instance; every method forwards to static PromoAds calls.
 */
public class NoxPromoAds {

    private static NoxPromoAds instance;

    public static NoxPromoAds getInstance() {
        if (instance == null)
            instance = new NoxPromoAds();

        return instance;
    }

    /**
     * The SDK load starts on a new background thread, so this method returns at once, and the
     * listener is called from whatever thread the SDK uses.
     */
    public void loadPromoAds(final String pid, final PromoAdsLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PromoAds.loadPromoAds(pid, new PromoAdsLoadCallback() {
                    @Override
                    public void onLoadSuccess() {
                        listener.loadSuccess();
                    }

                    @Override
                    public void onLoadFailed(int errorCode, String errorMsg) {
                        // A null error message is sent as an empty string; the sized overload
                        // below passes it unchanged.
                        String message = errorMsg == null ? "" : errorMsg;
                        listener.failed(errorCode, message);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the caller's thread. Width, height and the isFixedSize flag are copied into an
     * AdSize as given.
     */
    public void loadPromoAds(final String pid, int width, int height, int isFixedSize, final PromoAdsLoadListener listener) {
        AdSize adSize = new AdSize();
        adSize.setHeight(height);
        adSize.setWidth(width);
        adSize.setFixedSize(isFixedSize);
        PromoAds.loadPromoAds(pid, adSize, new PromoAdsLoadCallback() {
            @Override
            public void onLoadSuccess() {
                listener.loadSuccess();
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {
                listener.failed(errorCode, errorMsg);
            }
        });
    }

    public boolean isAvailable(String pid) {
        return PromoAds.hasAvailableAd(pid);
    }

    public void adClick(PromoAd promoAd) {
        PromoAds.adClick(UnityPlayer.currentActivity, promoAd);
    }

    public void adImpression(PromoAd promoAd) {
        PromoAds.adImpression(UnityPlayer.currentActivity, promoAd);
    }

    public PromoAd getPromoAd(String pid) {
        return PromoAds.getPromoAd(pid);
    }

    public String adInfo(PromoAd promoAd) {
        // If a put fails, the error is printed and the fields added so far are still returned as
        // JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clickTrackLink", promoAd.getClickTrackLink());
            jsonObject.put("impressionTrackLink", promoAd.getImpressionTrackLink());
            JSONArray jsonArray = new JSONArray();
            // Each impression track becomes one element of the impressionTracks array, in list
            // order.
            for (String string : promoAd.getImpressionTracks()) {
                jsonArray.put(string);
            }
            jsonObject.put("impressionTracks", jsonArray);
            jsonObject.put("adSourceUrl", promoAd.getAdSourceUrl());
            jsonObject.put("adSourceType", promoAd.getAdSourceType());
            jsonObject.put("adName", promoAd.getAdName());
            jsonObject.put("adPackageName", promoAd.getAdPackageName());
            jsonObject.put("adSourceCachePath", promoAd.getAdSourceCachePath());
            jsonObject.put("isLoadSuccess", promoAd.isLoadSuccess());
            jsonObject.put("isCacheSuccess", promoAd.isCacheSuccess());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getUrl(PromoAd promoAd) {
        // Returns the ad source's local cache path, not adSourceUrl.
        return promoAd.getAdSourceCachePath();
    }

    public String getAdName(PromoAd promoAd) {
        return promoAd.getAdName();
    }

}
