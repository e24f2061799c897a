/*
 * Checks the purchase facade's callbacks by recording each one as a line of text in a shared list
 * and comparing the whole sequence. One test uses a fresh uninitialized object. The other uses the
 * shared instance, which it initializes once without and once with a public key, then registers
 * products in the manager and queries, consumes and checks subscription support.
 */
package com.talvirio.sdk.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.sdk.iap.proxy.IAPManager;
import com.talvirio.sdk.iap.proxy.entity.ProductDetail;
import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener;
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener;
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesQueryListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelnoNoIAPTest {
    /**
     * Every listener below appends here, so the asserts also pin the order in which callbacks
     * fire.
     */
    private final List<String> calls = new ArrayList<>();

    private final OnIAPInitListener init = new OnIAPInitListener() {
        public void onInitSuccess() { calls.add("init ok"); }
        public void onInitFailed(int code, String message) { calls.add("init failed " + code); }
    };
    private final OnIAPProductDetailsQueryListener products = new OnIAPProductDetailsQueryListener() {
        public void onQueryDetailsSuccess(List<ProductDetail> details) {
            StringBuilder ids = new StringBuilder("products");
            for (ProductDetail detail : details) {
                // Each product becomes "id/type", e.g. "gem/inapp", after the word "products".
                ids.append(' ').append(detail.getProductId()).append('/').append(detail.getType());
            }
            calls.add(ids.toString());
        }
        public void onQueryDetailsFailed(int code, String message) { calls.add("products failed " + code); }
    };
    private final OnIAPPurchasesQueryListener purchases = new OnIAPPurchasesQueryListener() {
        public void onPurchasesQuerySuccess(List<PurchasesDetail> details) { calls.add("purchases " + details.size()); }
        public void onPurchasesQueryFailed(int code, String message) { calls.add("purchases failed " + code); }
    };

    private void updates(TelnoNoIAP iap) {
        // Records the response code and the number of purchase details in each update.
        iap.registerPurchasesUpdateListener((code, message, details) -> calls.add("update " + code + " " + details.size()));
    }

    @Test
    public void everyCallBeforeInitReportsCodeOne() {
        // A new object rather than getInstance, so it is uninitialized whatever other code did to
        // the shared instance.
        TelnoNoIAP iap = new TelnoNoIAP();
        updates(iap);
        iap.queryProductDetails(List.of("gem"), products);
        iap.queryPurchase(purchases);
        iap.startConsume(new Activity(), "gem");
        assertFalse(iap.isSupportSubscription());
        // Before init both queries fail with code 1, and consuming reports update code 1 with an
        // empty list. Subscriptions read as unsupported.
        assertEquals(List.of("products failed 1", "purchases failed 1", "update 1 0"), calls);
    }

    @Test
    public void initQueryAndConsumeUnpaid() {
        TelnoNoIAP iap = TelnoNoIAP.getInstance();
        // Options without a public key make init fail with code 5; the second call, with a key,
        // then succeeds.
        iap.init(RuntimeEnvironment.getApplication(), new IAPOptions.Builder().build(), init);
        iap.init(RuntimeEnvironment.getApplication(), new IAPOptions.Builder().setPublicKey("key").build(), init);
        updates(iap);
        IAPManager.getInstance().addProduct(new ProductDetail("gem", ProductDetail.TYPE_INAPP));
        IAPManager.getInstance().addProduct(new ProductDetail("vip", ProductDetail.TYPE_SUBS));

        // The id "unknown" has no registered product and is dropped from the result instead of
        // failing the query.
        iap.queryProductDetails(List.of("gem", "vip", "unknown"), products);
        iap.queryPurchase(purchases);
        // Nothing was bought, so consuming "gem" reports ITEM_NOT_OWNED with no details.
        iap.startConsume(Robolectric.buildActivity(Activity.class).get(), "gem");
        // Nothing in this test turns subscriptions off, so after init they read as supported.
        assertTrue(iap.isSupportSubscription());
        assertEquals(List.of("init failed 5", "init ok", "products gem/inapp vip/subs", "purchases 0",
                "update " + IAPManager.ITEM_NOT_OWNED + " 0"), calls);
    }
}
