package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts for one banner: where it goes, and its results.
 */
public interface NoxAdBannerListener {

    String getBannerID();

    int getPoX();

    int getPoY();

    /**
     * The anchor, used as the banner's layout gravity.
     */
    int getFixedPos();

    int getOffsetX();

    int getOffsetY();

    void onAdLoaded();

    void onAdImpression();

    void onAdError(int code, String message);
}
