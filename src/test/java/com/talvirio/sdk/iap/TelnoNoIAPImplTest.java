/*
 * Drives the in-app purchase facade in a process where the store starts uninitialized. Consuming
 * through a fresh facade and a fresh implementation, with no update listener, must return without
 * throwing. The shared instance is then initialized with a key, one in-app product is registered
 * and subscriptions are switched off. A query for two ids must then report only the registered
 * one.
 */
package com.talvirio.sdk.iap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talvirio.sdk.iap.proxy.IAPManager;
import com.talvirio.sdk.iap.proxy.entity.ProductDetail;
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener;
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Runs in a JVM of its own (surefire does not reuse forks), where the store was never initialized. */
@RunWith(RobolectricTestRunner.class)
public class TelnoNoIAPImplTest {

    @Test
    public void consumeWithoutListenerWhileUnavailableAndQueryWithoutSubscriptions() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Neither object has a purchases update listener, so the only requirement is that these
        // calls return quietly.
        new TelnoNoIAP().startConsume(activity, "gem");
        new TelnoNoIAPImpl().startConsume(activity, "gem");

        List<String> calls = new ArrayList<>();
        TelnoNoIAP.getInstance().init(RuntimeEnvironment.getApplication(),
                new IAPOptions.Builder().setPublicKey("key").build(), new OnIAPInitListener() {
                    public void onInitSuccess() { }
                    public void onInitFailed(int code, String message) { calls.add("init failed " + code); }
                });
        IAPManager.getInstance().addProduct(new ProductDetail("gem", ProductDetail.TYPE_INAPP));
        IAPManager.getInstance().setSubscriptionsSupported(false);
        // "vip" was never added to the manager, so it is left out of the success list rather than
        // failing the query.
        TelnoNoIAP.getInstance().queryProductDetails(List.of("gem", "vip"), new OnIAPProductDetailsQueryListener() {
            public void onQueryDetailsSuccess(List<ProductDetail> details) {
                for (ProductDetail detail : details) {
                    calls.add(detail.getProductId());
                }
            }
            public void onQueryDetailsFailed(int code, String message) { calls.add("products failed " + code); }
        });
        // The list holds no "init failed" entry, so init with a public key succeeded;
        // onInitSuccess records nothing here.
        assertEquals(List.of("gem"), calls);
    }
}
