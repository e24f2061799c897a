package com.talvirio.sdk.ads.promo.callback;

/**
 * Stand-in for the ad SDK's promo ad load callback.
 */
public interface PromoAdsLoadCallback {

    void onLoadSuccess();

    void onLoadFailed(int errorCode, String errorMsg);
}
