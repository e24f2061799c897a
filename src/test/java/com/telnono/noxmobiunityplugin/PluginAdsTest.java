/*
 * Checks the plugin's ad bridges after SDK init: interstitial, rewarded and full-screen video,
 * banners, native ads, cache waiters and the purchase bridge. Each test hands a recorder to the
 * plugin, runs queued work with idle() where loads complete later, and compares the recorded
 * callbacks in order. Banner and native views are found as the second child of the activity's
 * content frame.
 */
package com.telnono.noxmobiunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class PluginAdsTest extends PluginTestBase {
    /**
     * Fetch callbacks for the waiter test, whose fetch results are not checked.
     */
    private static final OnAdCacheStartListener IGNORED = new OnAdCacheStartListener() {
        public void startSuccess() { }
        public void startFailed(int code, String msg) { }
    };

    @Before
    public void init() {
        // Every test here starts with the SDK initialized.
        plugin.init("token", "appKey");
    }

    @Test
    public void interstitialLoadsOnceAvailableThenShowsAndIsUsedUp() {
        Recorder unity = new Recorder("inter");
        plugin.setInterstitialContext(unity);
        InterstitialHandler handler = plugin.getInterstitialHandler();
        handler.loadInterstitial("inter");
        // Loading completes only when queued work runs, so the ad is not yet available.
        assertFalse(handler.isInterstitialAvailable("inter"));
        idle();
        assertTrue(handler.isInterstitialAvailable("inter"));
        // Loading an ad that is already available still reports "loaded" a second time.
        handler.loadInterstitial("inter");
        handler.showInterstitial("inter");
        // The first show plays the ad through impression and close. The second finds no ad and
        // reports ERROR_NO_AD.
        handler.showInterstitial("inter");
        assertFalse(handler.isInterstitialAvailable("inter"));
        assertEquals(List.of("loaded inter", "loaded inter", "impression inter", "close inter",
                "error " + Telnono.ERROR_NO_AD), unity.calls);
    }

    @Test
    public void rewardedAndFullScreenVideo() {
        Recorder unity = new Recorder("video");
        plugin.setRewardVideoContext(unity);
        plugin.setVideoContext(unity);
        plugin.getRewardVideoHandler().loadRewardVideo("reward");
        plugin.getVideoHandler().loadFullScreenVideo("full");
        idle();
        assertTrue(plugin.getRewardVideoHandler().isRewardVideoAvailable("reward"));
        assertTrue(plugin.getVideoHandler().isFullScreenVideoAvailable("full"));
        plugin.getRewardVideoHandler().showRewardVideo("reward");
        plugin.getVideoHandler().showFullScreenVideo("full");
        // One show uses up a full-screen ad, as the trailing ERROR_NO_AD shows.
        plugin.getVideoHandler().showFullScreenVideo("full");
        assertEquals(List.of("loaded reward", "loaded full", "impression reward", "close reward", "impression full",
                "close full", "error " + Telnono.ERROR_NO_AD), unity.calls);
    }

    @Test
    public void bannerShowsAtItsPlaceAndHides() {
        Recorder unity = new Recorder("banner");
        unity.x = 10;
        unity.y = 20;
        plugin.loadBannerAd(unity);
        idle();
        FrameLayout content = plugin.findViewById(android.R.id.content);
        // Index 1 of the content frame is the banner container.
        FrameLayout view = (FrameLayout) content.getChildAt(1);
        assertEquals(1, view.getChildCount());
        // The recorder's x and y become the container's translation.
        assertEquals(10f, view.getTranslationX(), 0f);
        assertEquals(20f, view.getTranslationY(), 0f);
        plugin.hideBannerAd("banner");
        idle();
        assertEquals(View.GONE, view.getVisibility());

        unity.fixedPos = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The fixed banner reuses the same container. It becomes visible again and takes fixedPos
        // as its layout gravity.
        plugin.loadFixedBannerAd(unity);
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(unity.fixedPos, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertEquals(List.of("loaded", "impression", "loaded", "impression"), unity.calls);
    }

    @Test
    public void cachedBannerShowsOnlyWhatWasLoaded() {
        Recorder unity = new Recorder("cached");
        // Showing before anything is cached reports error -2, with the placement in the message.
        plugin.showBannerAd(unity);
        plugin.loadCachedBannerAd(unity);
        assertFalse(plugin.isBannerAdAvailable("cached"));
        idle();
        assertTrue(plugin.isBannerAdAvailable("cached"));
        plugin.showBannerAd(unity);
        // A show consumes the cached banner, so it is no longer available.
        assertFalse(plugin.isBannerAdAvailable("cached"));
        assertEquals(List.of("error -2 no banner ad cached for cached", "loaded", "impression"), unity.calls);
    }

    @Test
    public void anExceptionInsideABannerCallReachesOnAdError() {
        Recorder unity = new Recorder("broken") {
            @Override
            public int getPoX() {
                throw new IllegalStateException("no position");
            }
        };
        plugin.loadBannerAd(unity);
        // The exception from getPoX is caught and reported as error -1, and no load callback
        // follows.
        assertEquals(List.of("error -1 plugin exception"), unity.calls);
    }

    @Test
    public void nativeLoadsShowsAndHides() {
        Recorder unity = new Recorder("native");
        plugin.loadNative(unity);
        idle();
        AiadNative ad = new AiadNative();
        ad.setPlacementId("native");
        plugin.showNative(unity, ad);
        FrameLayout content = plugin.findViewById(android.R.id.content);
        FrameLayout view = (FrameLayout) content.getChildAt(1);
        assertEquals(1, view.getChildCount());
        plugin.hideNative("native");
        assertEquals(View.GONE, view.getVisibility());
        plugin.showNative(unity, ad);
        plugin.showNative(new Recorder("unknown"), ad);
        // This recorder ends with the request result and one template error -2; what the "unknown"
        // recorder receives is not checked.
        assertEquals(List.of("request 0 native", "template error -2"), unity.calls);
    }

    @Test
    public void waitersHearOfCachedAdsUntilRemoved() {
        Recorder unity = new Recorder("wait");
        plugin.waitAdCacheForSuccess("kept", unity);
        plugin.waitAdCacheForSuccess("removed", unity);
        // The removed waiter gets no notice, so only "kept" appears after both fetches complete.
        plugin.removeWaitAdCacheListener("removed");
        TelnonoAdFetcher.build().startInterstitialAdFetch("kept", IGNORED);
        TelnonoAdFetcher.build().startInterstitialAdFetch("removed", IGNORED);
        idle();
        assertEquals(List.of("cached kept"), unity.calls);
    }

    @Test
    public void inAppPurchaseBridgeAnswersUnpaid() {
        com.talvirio.sdk.iap.proxy.IAPManager.getInstance().addProduct(
                new com.talvirio.sdk.iap.proxy.entity.ProductDetail("gem", "inapp"));
        Recorder unity = new Recorder("iap");
        boolean[] initialized = new boolean[1];
        plugin.initIAP("key", new String[]{"gem", "vip"}, new com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener() {
            public void onInitSuccess() { initialized[0] = true; }
            public void onInitFailed(int code, String message) { }
        });
        plugin.registerPurchasesUpdateListenner(unity);
        plugin.queryProductDetails(unity);
        plugin.queryPurchase(unity);
        plugin.startConsume("gem");
        assertTrue(initialized[0]);
        assertTrue(plugin.isSupportSubscription());
        // Consuming an unbought "gem" reports code 8 with no details.
        assertEquals(List.of("products gem", "purchases 0", "update 8 0"), unity.calls);
    }
}
