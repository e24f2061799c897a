package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts to receive a promo ad load result.
 */
public interface PromoAdsLoadListener {

    void loadSuccess();

    void failed(int code, String message);
}
