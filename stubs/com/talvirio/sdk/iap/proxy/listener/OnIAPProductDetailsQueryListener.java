package com.talvirio.sdk.iap.proxy.listener;

import com.talvirio.sdk.iap.proxy.entity.ProductDetail;

import java.util.List;

/**
 * Stand-in for the billing service's product query callback.
 */
public interface OnIAPProductDetailsQueryListener {

    void onQueryDetailsSuccess(List<ProductDetail> productDetails);

    void onQueryDetailsFailed(int code, String message);
}
