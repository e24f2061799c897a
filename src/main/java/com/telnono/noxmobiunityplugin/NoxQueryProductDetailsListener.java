package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.iap.proxy.entity.ProductDetail;

/**
 * Implemented by Unity's scripts to receive product details.
 */
public interface NoxQueryProductDetailsListener {

    void onQueryDetailsSuccess(ProductDetail[] productDetails);

    void onQueryDetailsFailed(int code, String message);
}
