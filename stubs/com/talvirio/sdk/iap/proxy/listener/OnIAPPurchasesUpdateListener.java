package com.talvirio.sdk.iap.proxy.listener;

import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;

import java.util.List;

/**
 * Stand-in for the billing service's callback for purchases and consumptions.
 */
public interface OnIAPPurchasesUpdateListener {

    void onUpdated(int code, String message, List<PurchasesDetail> purchasesDetails);
}
