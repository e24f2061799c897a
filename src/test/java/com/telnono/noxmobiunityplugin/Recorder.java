/*
 * Serves as one object for the eight listener interfaces it implements, appending a short line to
 * calls for each callback, so a test can check order and content with a single list comparison.
 * The single id answers both the banner and the native ID queries. The x and y fields answer both
 * the position getters and the offset getters, so a test sets them once before handing the
 * recorder to the plug-in. Most lines keep only a code or a placement id; onAdError also keeps the
 * message.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.iap.proxy.entity.ProductDetail;
import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;

import java.util.ArrayList;
import java.util.List;

/** Plays a Unity script's listeners: records every callback as a line of text. */
class Recorder implements NoxInterstitialListener, NoxRewardVideoAdListener, NoxAdBannerListener,
        NoxAdNativeListener, NoxOnWaitListener, NoxIAPPurchaseUpdateListener, NoxQueryProductDetailsListener,
        NoxQueryPurchaseListener {
    /**
     * Lines from all listeners share this list in call order, and interstitial and video callbacks
     * write the same texts, such as "loaded p", so a test tells them apart only by what it
     * triggered.
     */
    final List<String> calls = new ArrayList<>();
    final String id;
    int x;
    int y;
    /**
     * Stays 0 unless a test sets it.
     */
    int fixedPos;

    Recorder(String id) {
        this.id = id;
    }

    private void add(String call) {
        calls.add(call);
    }

    public void onInterstitialLoadSuccess(AiadInterstitial ad) { add("loaded " + ad.getPlacementId()); }
    public void onInterstitialLoadFailed(int code, String msg) { add("load failed " + code); }
    public void onInterstitialImpression(AiadInterstitial ad) { add("impression " + ad.getPlacementId()); }
    public void onInterstitialClose(AiadInterstitial ad) { add("close " + ad.getPlacementId()); }
    public void onInterstitialError(int code, String msg) { add("error " + code); }
    public void onLoadSuccess(AiadVideo video) { add("loaded " + video.getPlacementId()); }
    public void onLoadFailed(int code, String msg) { add("load failed " + code); }
    public void onVideoImpression(AiadVideo video) { add("impression " + video.getPlacementId()); }
    public void onVideoClose(AiadVideo video) { add("close " + video.getPlacementId()); }
    public void onVideoError(int code, String msg) { add("error " + code); }
    public String getBannerID() { return id; }
    public String getNativeID() { return id; }
    public int getPoX() { return x; }
    public int getPoY() { return y; }
    public int getFixedPos() { return fixedPos; }
    public int getOffsetX() { return x; }
    public int getOffsetY() { return y; }
    public void onAdLoaded() { add("loaded"); }
    public void onAdImpression() { add("impression"); }
    /**
     * Unlike the other error lines, this one keeps the message: onAdError(1002, "no ad available:
     * p") records "error 1002 no ad available: p".
     */
    public void onAdError(int code, String message) { add("error " + code + " " + message); }
    public void onRequestFinish(NoxEvent event, AiadNative ad) {
        // A null ad is written as the word null, because concatenating a null String gives "null":
        // code 0 with no ad records "request 0 null".
        add("request " + event.getCode() + " " + (ad == null ? null : ad.getPlacementId()));
    }
    public void onTemplateError(int code, String message) { add("template error " + code); }
    public void waitBack(String placementId) { add("cached " + placementId); }
    /**
     * Records only the array's length, so details must not be null; code 8 with an empty array
     * gives "update 8 0".
     */
    public void onUpdated(int code, String message, PurchasesDetail[] details) { add("update " + code + " " + details.length); }
    public void onQueryDetailsSuccess(ProductDetail[] details) {
        // Ids follow the word products in array order: ids a and b give "products a b", and an
        // empty array gives just "products".
        StringBuilder ids = new StringBuilder("products");
        for (ProductDetail detail : details) {
            ids.append(' ').append(detail.getProductId());
        }
        add(ids.toString());
    }
    public void onQueryDetailsFailed(int code, String message) { add("products failed " + code); }
    public void onQuerySuccess(PurchasesDetail[] details) { add("purchases " + details.length); }
    public void onQueryFailed(int code, String message) { add("purchases failed " + code); }
}
