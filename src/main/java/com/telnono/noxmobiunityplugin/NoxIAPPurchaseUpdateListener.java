package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;

/**
 * Implemented by Unity's scripts to receive purchase and consume results.
 */
public interface NoxIAPPurchaseUpdateListener {

    void onUpdated(int code, String message, PurchasesDetail[] purchasesDetails);
}
