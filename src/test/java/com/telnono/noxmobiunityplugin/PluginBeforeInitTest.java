/*
 * Calls every load entry point before the SDK is initialized and checks that each reports
 * ERROR_NOT_INITIALIZED through its own callback. It then initializes and checks that the same
 * interstitial and reward loads succeed. The order of the failure lines is checked, while the
 * success lines are only checked for presence.
 */
package com.telnono.noxmobiunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvirio.sdk.Telnono;

import org.junit.Test;

import java.util.List;

/** Runs in a JVM of its own (surefire does not reuse forks), where the SDK was never initialized. */
public class PluginBeforeInitTest extends PluginTestBase {

    @Test
    public void fetchesFailIntoEachLoadCallbackAndLoadsAfterInitFetchAgain() {
        Recorder unity = new Recorder("early");
        plugin.setInterstitialContext(unity);
        plugin.setRewardVideoContext(unity);
        plugin.setVideoContext(unity);
        plugin.getInterstitialHandler().loadInterstitial("early");
        plugin.getRewardVideoHandler().loadRewardVideo("early reward");
        plugin.getVideoHandler().loadFullScreenVideo("early");
        plugin.loadBannerAd(unity);
        plugin.loadNative(unity);
        idle();
        int code = Telnono.ERROR_NOT_INITIALIZED;
        // Interstitial, reward and full-screen loads report "load failed" and the banner an error
        // with text. The native request reports its code followed by null.
        assertEquals(List.of("load failed " + code, "load failed " + code, "load failed " + code,
                "error " + code + " sdk is not initialized", "request " + code + " null"), unity.calls);

        NoxPromoAds.getInstance().loadPromoAds("early", 320, 50, 0, new PromoAdsLoadListener() {
            public void loadSuccess() { unity.calls.add("promo loaded"); }
            public void failed(int code, String message) { unity.calls.add("promo failed " + code); }
        });
        // The promo failure is the sixth entry, right after the five load failures.
        assertEquals("promo failed " + code, unity.calls.get(5));

        plugin.init("token", "appKey");
        plugin.getInterstitialHandler().loadInterstitial("early");
        plugin.getRewardVideoHandler().loadRewardVideo("early reward");
        idle();
        // containsAll checks only that both success lines are present, not their order or
        // position.
        assertTrue(unity.calls.containsAll(List.of("loaded early", "loaded early reward")));
    }
}
