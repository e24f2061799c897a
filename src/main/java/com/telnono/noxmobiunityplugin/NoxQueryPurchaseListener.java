package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;

/**
 * Implemented by Unity's scripts to receive the purchases found.
 */
public interface NoxQueryPurchaseListener {

    void onQuerySuccess(PurchasesDetail[] purchasesDetails);

    void onQueryFailed(int code, String message);
}
