/*
 * Drives the plug-in from a Robolectric test the way a game script would. It starts the app's
 * launcher activity, then walks through setup, each ad format, cache waits, in-app billing,
 * sign-in, analytics and remote config, audio ads and promo ads. Every listener is a dynamic proxy
 * built by listener: it answers getters from a map and prints every other call through describe.
 * All steps share the plug-in and kit singletons and the main looper. idle is called after
 * requests so that callbacks queued there arrive before the next availability check or print.
 */
package com.telnono.noxmobiunityplugin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.iap.proxy.IAPManager;
import com.talvirio.sdk.iap.proxy.entity.ProductDetail;
import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener;
import com.talvirio.sdk.ads.entity.PromoAd;
import com.telnono.noxmobiunityplugin.LoginListener;
import com.telnono.noxmobiunityplugin.NoxAdBannerListener;
import com.telnono.noxmobiunityplugin.NoxAdNativeListener;
import com.telnono.noxmobiunityplugin.NoxAudioAd;
import com.telnono.noxmobiunityplugin.NoxAudioShowListener;
import com.telnono.noxmobiunityplugin.NoxAudioStartListener;
import com.telnono.noxmobiunityplugin.NoxIAPPurchaseUpdateListener;
import com.telnono.noxmobiunityplugin.NoxInterstitialListener;
import com.telnono.noxmobiunityplugin.NoxKit;
import com.telnono.noxmobiunityplugin.NoxOnWaitListener;
import com.telnono.noxmobiunityplugin.NoxPromoAds;
import com.telnono.noxmobiunityplugin.NoxQueryProductDetailsListener;
import com.telnono.noxmobiunityplugin.NoxQueryPurchaseListener;
import com.telnono.noxmobiunityplugin.NoxRewardVideoAdListener;
import com.telnono.noxmobiunityplugin.NoxVideoAdListener;
import com.telnono.noxmobiunityplugin.PromoAdsLoadListener;
import com.telnono.noxmobiunityplugin.RCListener;
import com.telnono.noxmobiunityplugin.TelnonoSDKUnityPlugin;
import com.telnono.noxmobiunityplugin.TritonConfigManager;
import com.telnono.sdk.kit.TelnonoKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Does what a Unity C# script does with the plug-in: implements the listener interfaces (as
 * Unity's AndroidJavaProxy does), calls the entry points and prints every callback it receives.
 * Run with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

    /** A listener that prints each callback; getters answer from the given values. */
    static <T> T listener(Class<T> type, String name, Map<String, Object> values) {
        // Each interface call lands in this handler. A method whose name is a key in values
        // returns that value without printing, so position getters stay quiet. Any other call
        // prints as [name] method[args]. Matching is by name only, so one key serves every
        // overload.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (values.containsKey(method.getName())) {
                return values.get(method.getName());
            }
            List<String> shown = new ArrayList<>();
            // A call with no arguments arrives with args null and prints as [].
            for (Object arg : args == null ? new Object[0] : args) {
                shown.add(describe(arg));
            }
            System.out.println("[" + name + "] " + method.getName() + shown);
            // Null cannot be unboxed into a primitive boolean return value, so such calls get
            // false. Methods that return another primitive type need an entry in values.
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    /**
     * For listeners whose methods are all callbacks, with nothing to answer.
     */
    static <T> T listener(Class<T> type, String name) {
        return listener(type, name, Map.of());
    }

    /** Shows an SDK object by its id, or its code and message. */
    static String describe(Object arg) throws Exception {
        // Events and arrays are matched before the getters. Arrays are described item by item, so
        // two products print as [ProductId gems_100, ProductId vip_month].
        if (arg instanceof NoxEvent) {
            return "code " + ((NoxEvent) arg).getCode() + " " + ((NoxEvent) arg).getMessage();
        }
        if (arg instanceof Object[]) {
            List<String> items = new ArrayList<>();
            for (Object item : (Object[]) arg) {
                items.add(describe(item));
            }
            return items.toString();
        }
        // The first of these getters the object has wins, and substring(3) drops get. A product
        // therefore prints as ProductId gems_100.
        for (String getter : new String[]{"getPlacementId", "getProductId", "getUserId"}) {
            if (arg != null && hasMethod(arg.getClass(), getter)) {
                return getter.substring(3) + " " + arg.getClass().getMethod(getter).invoke(arg);
            }
        }
        // Anything else, null included, goes through String.valueOf, so null prints as the text
        // null.
        return String.valueOf(arg);
    }

    /**
     * getMethods includes inherited public methods; only the name is compared, not the parameters.
     */
    private static boolean hasMethod(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        // Runs every task queued on the main looper, so callbacks posted there reach the listeners
        // before the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is found through the package manager, so the app's own start-up
        // code runs as it would on a device. setup takes the activity through create, start and
        // resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        System.out.println("started " + app.getClass().getSimpleName() + " and " + launch.getComponent().getShortClassName());
        TelnonoSDKUnityPlugin plugin = TelnonoSDKUnityPlugin.getInstance();

        // Init comes first; the calls after it switch on debug, test mode and muting before any ad
        // is requested.
        plugin.init("token", "appKey");
        plugin.setDebug(true);
        plugin.setTestMode(true);
        plugin.setMuted(true);
        plugin.showDebugView();
        // showDebugView opens an alert dialog, and its message is read back through the shadow of
        // the latest dialog.
        System.out.println("test suite shows: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The listener is set before loading so that load results have somewhere to go.
        plugin.setInterstitialContext(listener(NoxInterstitialListener.class, "interstitial"));
        plugin.getInterstitialHandler().loadInterstitial("interstitial_pid");
        // Lets the load finish before asking whether the interstitial is available.
        idle();
        System.out.println("interstitial available: " + plugin.getInterstitialHandler().isInterstitialAvailable("interstitial_pid"));
        plugin.getInterstitialHandler().showInterstitial("interstitial_pid");

        plugin.setRewardVideoContext(listener(NoxRewardVideoAdListener.class, "reward"));
        plugin.getRewardVideoHandler().loadRewardVideo("reward_pid");
        plugin.setVideoContext(listener(NoxVideoAdListener.class, "video"));
        plugin.getVideoHandler().loadFullScreenVideo("video_pid");
        idle();
        System.out.println("reward available: " + plugin.getRewardVideoHandler().isRewardVideoAvailable("reward_pid")
                + ", video available: " + plugin.getVideoHandler().isFullScreenVideoAvailable("video_pid"));
        plugin.getRewardVideoHandler().showRewardVideo("reward_pid");
        plugin.getVideoHandler().showFullScreenVideo("video_pid");

        // The map answers the banner's position getters: id banner_pid, absolute point 0,100, and
        // bottom gravity with no offset for fixed placement.
        NoxAdBannerListener banner = listener(NoxAdBannerListener.class, "banner", Map.of("getBannerID", "banner_pid",
                "getPoX", 0, "getPoY", 100, "getFixedPos", Gravity.BOTTOM, "getOffsetX", 0, "getOffsetY", 0));
        plugin.loadBannerAd(banner);
        idle();
        plugin.hideBannerAd("banner_pid");
        plugin.loadFixedBannerAd(banner);
        idle();
        plugin.loadCachedBannerAd(banner);
        idle();
        System.out.println("banner available: " + plugin.isBannerAdAvailable("banner_pid"));
        plugin.showBannerAd(banner);
        plugin.hideBannerAd("banner_pid");

        NoxAdNativeListener nativeAd = listener(NoxAdNativeListener.class, "native",
                Map.of("getNativeID", "native_pid", "getPoX", 0, "getPoY", 400));
        plugin.loadNative(nativeAd);
        idle();
        // Built by hand with only a placement id, the same shape onRequestFinish delivers after a
        // successful load. showNative draws whatever ad is cached under that id.
        AiadNative loaded = new AiadNative();
        loaded.setPlacementId("native_pid");
        plugin.showNative(nativeAd, loaded);
        plugin.hideNative("native_pid");

        // The second wait is removed before the loads that would fill it. Its printed output, next
        // to that of wait, therefore shows whether the removal took effect.
        plugin.waitAdCacheForSuccess("interstitial_pid_2", listener(NoxOnWaitListener.class, "wait"));
        plugin.waitAdCacheForSuccess("reward_pid_2", listener(NoxOnWaitListener.class, "removed wait"));
        plugin.removeWaitAdCacheListener("reward_pid_2");
        plugin.getInterstitialHandler().loadInterstitial("interstitial_pid_2");
        plugin.getRewardVideoHandler().loadRewardVideo("reward_pid_2");
        idle();

        // The billing stand-in sells nothing: its catalogue holds what the example adds.
        IAPManager.getInstance().addProduct(new ProductDetail("gems_100", ProductDetail.TYPE_INAPP));
        IAPManager.getInstance().addProduct(new ProductDetail("vip_month", ProductDetail.TYPE_SUBS));
        // initIAP gets the same ids that were added to the catalogue above, so the product queries
        // have something to answer.
        plugin.initIAP("public-key", new String[]{"gems_100", "vip_month"}, listener(OnIAPInitListener.class, "iap init"));
        plugin.registerPurchasesUpdateListenner(listener(NoxIAPPurchaseUpdateListener.class, "purchase update"));
        plugin.queryProductDetails(listener(NoxQueryProductDetailsListener.class, "products"));
        plugin.queryPurchase(listener(NoxQueryPurchaseListener.class, "purchases"));
        // The result of consuming gems_100 comes back through the purchase update listener
        // registered above.
        plugin.startConsume("gems_100");
        System.out.println("subscriptions supported: " + plugin.isSupportSubscription());
        idle();

        NoxKit kit = NoxKit.getInstance();
        kit.registerFacebookCallback(listener(LoginListener.class, "login"));
        kit.facebookLogin();
        // There is no sign-in service here: the example answers for the sign-in screen.
        ShadowActivity activity = shadowOf(plugin);
        // facebookLogin started a screen for result from the plug-in activity. Its intent is taken
        // here so the answer goes back to that same request.
        Intent signIn = activity.getNextStartedActivityForResult().intent;
        // RESULT_OK with EXTRA_USER_ID set to user-42 is the answer. After idle, getFBUserID is
        // expected to print that id.
        activity.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(TelnonoKit.EXTRA_USER_ID, "user-42"));
        idle();
        System.out.println("signed in: " + kit.facebookIsLogin() + ", user id: " + kit.getFBUserID());
        kit.facebookLogout();

        kit.firebaseLogEvent("level_up", "{\"level\":3}");
        kit.setUserProperty("tier", "gold");
        kit.adjustLogEvent("purchase");
        kit.registerRCCallback(listener(RCListener.class, "remote config"));
        // Defaults are given as JSON. welcome and lives are read back after fetch and activation,
        // as a string and a number.
        kit.setRCDefault("{\"welcome\":\"Hello\",\"lives\":5}");
        kit.rCFetch();
        kit.rCActivate();
        kit.rCFetchAndActivate();
        idle();
        System.out.println("welcome: " + kit.rCStringValueForKey("welcome") + ", game welcome: "
                + kit.rCGameStringValueForKey("welcome") + ", lives: " + kit.rCNumberValueForKey("lives"));

        // The Triton config is set before the audio fetch that follows.
        TritonConfigManager.setConfig("triton.example", "station_1", "{\"genre\":\"pop\"}");
        NoxAudioAd audio = NoxAudioAd.getInstance();
        audio.startFetch("audio_pid", listener(NoxAudioStartListener.class, "audio fetch"));
        idle();
        System.out.println("audio available: " + audio.isAvailable("audio_pid"));
        audio.show("audio_pid", listener(NoxAudioShowListener.class, "audio"));
        // Each pause and resume is followed by idle so that its callbacks print in order.
        audio.pause("audio_pid");
        idle();
        audio.resume("audio_pid");
        idle();

        NoxPromoAds promo = NoxPromoAds.getInstance();
        // A sized request of 300 by 250; the overload below takes no dimensions.
        promo.loadPromoAds("promo_pid", 300, 250, 1, listener(PromoAdsLoadListener.class, "promo"));
        promo.loadPromoAds("promo_pid_2", listener(PromoAdsLoadListener.class, "promo 2"));
        // The unsized load runs on a thread of its own.
        for (int wait = 0; wait < 100 && !promo.isAvailable("promo_pid_2"); wait++) {
            Thread.sleep(100);
        }
        System.out.println("promo available: " + promo.isAvailable("promo_pid"));
        // The ad object is fetched once and passed to each of the later promo calls.
        PromoAd ad = promo.getPromoAd("promo_pid");
        System.out.println("promo info: " + promo.adInfo(ad));
        System.out.println("promo url: " + promo.getUrl(ad) + ", name: " + promo.getAdName(ad));
        promo.adImpression(ad);
        promo.adClick(ad);
    }
}
