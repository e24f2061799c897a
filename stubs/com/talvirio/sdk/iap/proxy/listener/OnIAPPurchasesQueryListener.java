package com.talvirio.sdk.iap.proxy.listener;

import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;

import java.util.List;

/**
 * Stand-in for the billing service's purchase query callback.
 */
public interface OnIAPPurchasesQueryListener {

    void onPurchasesQuerySuccess(List<PurchasesDetail> purchasesDetails);

    void onPurchasesQueryFailed(int code, String message);
}
