/*
 * Exercises the Unity-facing kit, audio ad, Triton config and promo ad bridges on the plugin
 * activity. Login, events and remote config are checked through recorded callbacks and through the
 * messages the kit logs. Audio ads need a Triton config before they fetch, then go through
 * impression, pause, resume, reward and close. Promo ads load off the calling thread and are
 * checked through their JSON description, cached file and tracking logs.
 */
package com.telnono.noxmobiunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.adapters.triton.TritonAudioConfig;
import com.talvirio.sdk.ads.adapters.triton.TritonAudioConfigManager;
import com.talvirio.sdk.ads.entity.PromoAd;
import com.telnono.sdk.kit.TelnonoKit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KitAudioPromoTest extends PluginTestBase {
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns the messages logged under one tag, in the order they were logged.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void loginResultsReachUnityAndLogoutSignsOut() {
        NoxKit kit = NoxKit.getInstance();
        kit.registerFacebookCallback(new LoginListener() {
            public void onSuccess() { calls.add("success"); }
            public void onFailed(String message) { calls.add("failed " + message); }
            public void onLogOut() { calls.add("logout"); }
        });
        ShadowActivity activity = shadowOf(plugin);
        // One result of each kind: cancel, an unknown code 5 and success.
        int[] results = {Activity.RESULT_CANCELED, 5, Activity.RESULT_OK};
        for (int result : results) {
            kit.facebookLogin();
            // Each login starts the sign-in activity for a result. The shadow hands back the next
            // started intent so the test can answer it.
            Intent signIn = activity.getNextStartedActivityForResult().intent;
            assertEquals(TelnonoKit.ACTION_SIGN_IN, signIn.getAction());
            // The user id extra goes with every result, but only the RESULT_OK answer makes it the
            // signed-in user.
            activity.receiveResult(signIn, result, new Intent().putExtra(TelnonoKit.EXTRA_USER_ID, "user-7"));
        }
        assertEquals("user-7", kit.getFBUserID());
        assertTrue(kit.facebookIsLogin());
        // A late cancel delivered straight to the kit adds no callback entry, as the final list
        // shows.
        TelnonoKit.getInstance().onActivityLoginResult(1, Activity.RESULT_CANCELED, null);
        kit.facebookLogout();
        // After logout the user id comes back as the text "null", not a Java null.
        assertEquals("null", kit.getFBUserID());
        assertFalse(kit.facebookIsLogin());
        assertEquals(List.of("failed Canceled", "failed sign-in failed, result 5", "success", "logout"), calls);
    }

    @Test
    public void eventsGoOutAsTextOnTheirChannels() {
        NoxKit kit = NoxKit.getInstance();
        // Parameters are parsed from JSON and logged as a map. "broken" is not valid JSON and
        // produces no entry among the checked lines.
        kit.firebaseLogEvent("level_up", "{\"level\":3,\"hero\":\"ann\"}");
        kit.firebaseLogEvent("broken", "{level");
        kit.adjustLogEvent("purchase");
        kit.setUserProperty("tier", "gold");
        kit.firebaseLogEvent("quit", "{}");
        // Firebase events use channel 0 and Adjust events channel 1; the first two kit log lines
        // are not part of this check.
        assertEquals(List.of("event level_up channel 0 {hero=ann, level=3}", "event purchase channel 1 {}",
                "user property tier=gold", "event quit channel 0 {}"), logs("TelnonoKit").subList(2, 6));
    }

    @Test
    public void remoteConfigAnswersFromItsDefaults() {
        NoxKit kit = NoxKit.getInstance();
        kit.registerRCCallback(new RCListener() {
            public void onFetched(int code, String message) { calls.add("fetched " + code); }
            public void onActivated(boolean activated, String message) { calls.add("activated " + activated); }
            public void onFetchAndActivated(int code, String message) { calls.add("fetched and activated " + code); }
        });
        // 4294967297 is 2^32 + 1. Read back as a number it gives 1, which matches keeping only the
        // low 32 bits.
        kit.setRCDefault("{\"title\":\"Hi\",\"lives\":4294967297}");
        // Text that is not a JSON object leaves the earlier defaults in place, since "title" still
        // reads "Hi" below.
        kit.setRCDefault("[not an object");
        kit.rCFetch();
        kit.rCActivate();
        kit.rCFetchAndActivate();
        // Fetch and fetch-and-activate succeed with code 0, while activate alone reports false.
        assertEquals(List.of("fetched 0", "activated false", "fetched and activated 0"), calls);
        assertEquals("Hi", kit.rCStringValueForKey("title"));
        assertEquals("Hi", kit.rCGameStringValueForKey("title"));
        assertEquals(1, kit.rCNumberValueForKey("lives"));
        // Unknown keys fall back to an empty string and to 0.
        assertEquals("", kit.rCStringValueForKey("unknown"));
        assertEquals(0, kit.rCNumberValueForKey("unknown"));
    }

    private NoxAudioStartListener audioStart() {
        return new NoxAudioStartListener() {
            public void startSuccess() { calls.add("started"); }
            public void startFailed(int code, String message) { calls.add("start failed " + code); }
        };
    }

    @Test
    public void audioNeedsTritonThenPlaysPausesAndResumes() {
        NoxAudioAd audio = NoxAudioAd.getInstance();
        plugin.init("token", "appKey");
        // With no Triton config the first fetch fails with ERROR_NO_AUDIO_CONFIG. Setting one
        // through TritonConfigManager lets the second fetch start.
        TritonAudioConfigManager.setConfig(null);
        audio.startFetch("audio", audioStart());
        TritonConfigManager.setConfig("host", "station", "");
        audio.startFetch("audio", audioStart());
        idle();
        assertTrue(audio.isAvailable("audio"));
        NoxAudioShowListener show = new NoxAudioShowListener() {
            public void onImpression() { calls.add("impression"); }
            public void onClick() { calls.add("click"); }
            public void onError(int code, String message) { calls.add("error " + code); }
            public void onReward() { calls.add("reward"); }
            public void onClose() { calls.add("close"); }
        };
        audio.show("audio", show);
        // While the ad is paused, running queued work delivers only the impression; reward and
        // close follow after resume.
        audio.pause("audio");
        idle();
        assertEquals(List.of("start failed " + Telnono.ERROR_NO_AUDIO_CONFIG, "started", "impression"), calls);
        audio.resume("audio");
        idle();
        // The first show used up the ad, so a second show reports ERROR_NO_AD.
        audio.show("audio", show);
        assertEquals(List.of("reward", "close", "error " + Telnono.ERROR_NO_AD), calls.subList(3, 6));
    }

    @Test
    public void tritonParamsBecomeTextExtrasAndBadParamsNone() {
        TritonConfigManager.setConfig("host", "station", "{\"a\":1,\"b\":\"x\"}");
        TritonAudioConfig config = TritonAudioConfigManager.getConfig();
        assertEquals("host", config.getHost());
        assertEquals("station", config.getStationId());
        // Extra params are stored as text, so the number 1 reads back as "1".
        assertEquals("1", config.getExtraParams().getString("a"));
        assertEquals("x", config.getExtraParams().getString("b"));
        // Malformed params JSON still updates host and station but leaves no extra params.
        TritonConfigManager.setConfig("host2", "station2", "{broken");
        assertEquals("station2", TritonAudioConfigManager.getConfig().getStationId());
        assertNull(TritonAudioConfigManager.getConfig().getExtraParams());
    }

    @Test
    public void promoAdsLoadDescribeAndTrack() throws Exception {
        plugin.init("token", "appKey");
        NoxPromoAds promo = NoxPromoAds.getInstance();
        CountDownLatch loaded = new CountDownLatch(1);
        promo.loadPromoAds("promo", new PromoAdsLoadListener() {
            public void loadSuccess() { loaded.countDown(); }
            public void failed(int code, String message) { }
        });
        // Loading finishes off the calling thread, so the test waits up to ten seconds for
        // success.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertTrue(promo.isAvailable("promo"));
        PromoAd ad = promo.getPromoAd("promo");
        JSONObject info = new JSONObject(promo.adInfo(ad));
        assertEquals("promo", info.getString("adName"));
        assertEquals("promo://promo/click", info.getString("clickTrackLink"));
        assertEquals("promo://promo/impression", info.getJSONArray("impressionTracks").getString(0));
        // No package name key is written for this ad.
        assertFalse(info.has("adPackageName"));
        assertTrue(info.getBoolean("isCacheSuccess"));
        // The cached file path and the URL handed to Unity are the same.
        assertEquals(info.getString("adSourceCachePath"), promo.getUrl(ad));
        assertEquals("promo", promo.getAdName(ad));
        promo.adClick(ad);
        promo.adImpression(ad);
        // Click and impression each log their tracking link under the PromoAds tag.
        assertEquals(List.of("click promo://promo/click", "impression promo://promo/impression"), logs("PromoAds"));

        promo.loadPromoAds("sized", 300, 250, 1, new PromoAdsLoadListener() {
            public void loadSuccess() { calls.add("sized"); }
            public void failed(int code, String message) { }
        });
        // The sized load reports success before the call returns, since no waiting comes before
        // this check.
        assertEquals(List.of("sized"), calls);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the image header, which is enough to check that the cached file is 300 by
        // 250.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(promo.getUrl(promo.getPromoAd("sized")), bounds);
        assertEquals(300, bounds.outWidth);
        assertEquals(250, bounds.outHeight);
    }
}
