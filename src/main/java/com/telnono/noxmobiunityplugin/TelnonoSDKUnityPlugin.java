/*
 * Runs as the Unity player activity and gives Unity-side code its entry points for ads, SDK
 * options and in-app purchases. onCreate stores the running instance in a static field that
 * getInstance returns, so any call made before onCreate gets null. Ad work goes to per-format
 * handler objects created with the activity. Most ad and purchase methods post their work with
 * runOnUiThread and return at once, reporting results only through the listener they were given.
 * The static debug and isMuted flags and the isTest field are rebuilt into one TelnonoOptions
 * object whenever any of them changes.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.ads.suite.TelnonoTestSuite;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.iap.IAPOptions;
import com.talvirio.sdk.iap.TelnoNoIAP;
import com.talvirio.sdk.iap.proxy.entity.ProductDetail;
import com.talvirio.sdk.iap.proxy.entity.PurchasesDetail;
import com.talvirio.sdk.iap.proxy.listener.OnIAPInitListener;
import com.talvirio.sdk.iap.proxy.listener.OnIAPProductDetailsQueryListener;
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesQueryListener;
import com.talvirio.sdk.iap.proxy.listener.OnIAPPurchasesUpdateListener;
import com.facebook.ads.AdSettings;
import com.telnono.sdk.kit.TelnonoKit;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.List;

public class TelnonoSDKUnityPlugin extends UnityPlayerActivity {
    private static final String TAG = "TelnonoSDKUnityPlugin";
    public boolean isTest = false;
    /**
     * Assigned in onCreate and not cleared anywhere in this class.
     */
    private static TelnonoSDKUnityPlugin instance;

    /**
     * One handler per ad format plus one for IAP, each living as long as the activity; the
     * set*Context methods only replace the listener inside a handler.
     */
    private VideoHandler videoHandler = new VideoHandler();
    private RewardVideoHandler rewardVideoHandler = new RewardVideoHandler();
    private BannerHandler bannerHandler = new BannerHandler();
    private NativeAdHandler nativeAdHandler = new NativeAdHandler();
    private InterstitialHandler interstitialHandler = new InterstitialHandler();
    private IAPHandler iapHandler = new IAPHandler();
    /**
     * PluginUtils.e also reads this flag, so error logging across the plugin stays off until
     * setDebug(true), because a static boolean starts as false.
     */
    public static boolean debug;
    public static boolean isMuted;

    /**
     * Runs when the activity object is constructed, before onCreate. The AdSettings debug-build
     * flag is set only when the system property checked by isDevDebug equals ON.
     */
    public TelnonoSDKUnityPlugin() {
        if (PluginUtils.isDevDebug()) {
            AdSettings.setDebugBuild(true);
        }

        PluginUtils.e(TAG,"TelnonoSDKUnityPlugin has been initialized ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because WebView.setDataDirectorySuffix takes effect only
        // before any WebView exists in the process.
        initWebViewDir();
        super.onCreate(savedInstanceState);
        instance = this;
        TelnonoKit.getInstance().setConfigSettingAsync(-1L, 0L,null);
    }

    /**
     * Each of the three setters writes its flag and then pushes a fully rebuilt TelnonoOptions, so
     * the SDK always gets all three current values, not just the one changed.
     */
    public void setDebug(boolean isDebug) {
        debug = isDebug;
        PluginUtils.e(TAG,"SetDebug() :" + isDebug);
        this.updateOptions();
    }

    public void setTestMode(boolean enable) {
        this.isTest = enable;
        PluginUtils.e(TAG,"setTestMode() :" + enable);
        this.updateOptions();
    }

    public void setMuted(boolean enable) {
        isMuted = enable;
        this.updateOptions();
    }

    /**
     * Opens the SDK test suite with this activity as its context.
     */
    public void showDebugView() {
        PluginUtils.e(TAG,"start testsuite");
        TelnonoTestSuite.startTestSuite(this);
    }

    /**
     * Reads the static currentActivity field of UnityPlayer by reflection. Any exception prints
     * its message and makes the method return null.
     */
    public static Activity getCurrentActivity() {
        try {
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            return (Activity) unityPlayer.getField("currentActivity").get(unityPlayer);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    public static TelnonoSDKUnityPlugin getInstance() {
        return instance;
    }

    public VideoHandler getVideoHandler() {
        return videoHandler;
    }

    public RewardVideoHandler getRewardVideoHandler() {
        return rewardVideoHandler;
    }

    public InterstitialHandler getInterstitialHandler() {
        return interstitialHandler;
    }

    public void setInterstitialContext(NoxInterstitialListener listener) {
        interstitialHandler.setListener(listener);
    }

    public void setVideoContext(NoxVideoAdListener listener) {
        videoHandler.setListener(listener);
    }

    public void setRewardVideoContext(NoxRewardVideoAdListener listener) {
        rewardVideoHandler.setListener(listener);
    }

    public void loadBannerAd(final NoxAdBannerListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The three banner steps run in order on the UI thread: register the listener,
                // create the view, then position it. Any Exception or Error they throw is caught
                // and reported to the listener as code -1, so it does not propagate on the UI
                // thread.
                try {
                    TelnonoSDKUnityPlugin.this.bannerHandler.registNewBanner(listener);
                    TelnonoSDKUnityPlugin.this.bannerHandler.createBanner(listener);
                    // showBannerABS places the banner at the absolute X and Y the listener
                    // supplies.
                    TelnonoSDKUnityPlugin.this.bannerHandler.showBannerABS(listener.getBannerID(), listener.getPoX(), listener.getPoY());
                }
                catch (Exception ex){
                    if(listener != null){
                        listener.onAdError(-1,"plugin exception");
                    }
                }
                catch (Error err){
                    if(listener != null){
                        listener.onAdError(-1,"plugin error");
                    }
                }
            }
        });
    }

    /**
     * Follows the same order as loadBannerAd but creates a fixed banner, placed by a fixed
     * position plus X and Y offsets.
     */
    public void loadFixedBannerAd(final NoxAdBannerListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelnonoSDKUnityPlugin.this.bannerHandler.registNewBanner(listener);
                    TelnonoSDKUnityPlugin.this.bannerHandler.createFixedBanner(listener);
                    TelnonoSDKUnityPlugin.this.bannerHandler.showBannerFixed(listener.getBannerID(), listener.getFixedPos(), listener.getOffsetX(), listener.getOffsetY());
                }
                catch (Exception ex){
                    if(listener != null){
                        listener.onAdError(-1,"plugin exception");
                    }
                }
                catch (Error err){
                    if(listener != null){
                        listener.onAdError(-1,"plugin error");
                    }
                }
            }
        });
    }

    /**
     * Skips the register and create steps that the other banner methods run and only asks the
     * handler to load.
     */
    public void loadCachedBannerAd(final NoxAdBannerListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelnonoSDKUnityPlugin.this.bannerHandler.loadBannerAd(listener);
                }
                catch (Exception ex){
                    if(listener != null){
                        listener.onAdError(-1,"plugin exception");
                    }
                }
                catch (Error err){
                    if(listener != null){
                        listener.onAdError(-1,"plugin error");
                    }
                }
            }
        });
    }

    /**
     * Creates the banner the way loadFixedBannerAd does, but displays it through showBannerCached.
     */
    public void showBannerAd(final NoxAdBannerListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TelnonoSDKUnityPlugin.this.bannerHandler.registNewBanner(listener);
                    TelnonoSDKUnityPlugin.this.bannerHandler.createFixedBanner(listener);
                    TelnonoSDKUnityPlugin.this.bannerHandler.showBannerCached(listener.getBannerID(), listener.getFixedPos(), listener.getOffsetX(), listener.getOffsetY());
                }
                catch (Exception ex){
                    if(listener != null){
                        listener.onAdError(-1,"plugin exception");
                    }
                }
                catch (Error err){
                    if(listener != null){
                        listener.onAdError(-1,"plugin error");
                    }
                }
            }
        });
    }

    /**
     * Answers on the caller's thread, unlike the banner calls above, which are posted.
     */
    public boolean isBannerAdAvailable(String bannerID) {
        if (bannerHandler != null) {
            return bannerHandler.isBannerAvailable(bannerID);
        }
        return false;
    }

    public void hideBannerAd(final String unitId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerHandler != null){
                    bannerHandler.hideBanner(unitId);
                }
            }
        });
    }

    public void loadNative(final NoxAdNativeListener listener){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers, creates the view, then loads. A failure goes to onRequestFinish with
                // a failed NoxEvent and a null ad rather than being thrown.
                try {
                    nativeAdHandler.registNewNative(listener);
                    nativeAdHandler.createNativeView(listener);
                    nativeAdHandler.loadNative(listener);
                }
                catch (Exception ex){
                    if(listener != null){
                        listener.onRequestFinish(getFailedEvent(-1,"plugin exception"),null);
                    }
                }
                catch (Error err){
                    if(listener != null){
                        listener.onRequestFinish(getFailedEvent(-1,"plugin error"),null);
                    }
                }
            }
        });
    }

    /**
     * Builds the failure event that loadNative passes to onRequestFinish, for example code -1 with
     * the message "plugin exception".
     */
    private NoxEvent getFailedEvent(int code, String msg) {
        NoxEvent event = new NoxEvent();
        event.setCode(code);
        event.setMessage(msg);
        return event;
    }

    /**
     * Failures during showing are reported through onTemplateError, not through onRequestFinish.
     */
    public void showNative(final NoxAdNativeListener listener, final AiadNative aiadNative){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeAdHandler.showNative(listener,aiadNative);
                }
                catch (Exception ex){
                    if(listener != null){
                        listener.onTemplateError(-1,"plugin exception");
                    }
                }
                catch (Error err){
                    if(listener != null){
                        listener.onTemplateError(-1,"plugin error");
                    }
                }
            }
        });
    }

    public void hideNative(final String id){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdHandler.hideNative(id);
            }
        });
    }

    /**
     * Posts to this activity's UI thread, which posts again to the UI thread of
     * UnityPlayer.currentActivity. SDK init therefore runs after work already queued there, with
     * that activity as its context.
     */
    public void init(final String token, final String appKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Telnono.getInstance().init(TelnonoSDKUnityPlugin.getCurrentActivity(), token, appKey);
                    }
                });
            }
        });
    }

    /**
     * Called by setDebug, setTestMode and setMuted; it reads the current value of every flag, not
     * only the one just changed.
     */
    private void updateOptions() {
        TelnonoOptions options = new TelnonoOptions.Builder().setDebug(debug).setTestMode(isTest).setMuted(isMuted).build();

        Telnono.getInstance().setTelnonoOptions(options);
    }

    /**
     * Hands the listener straight to the SDK from the UI thread; removeWaitAdCacheListener below
     * removes by placement id.
     */
    public void waitAdCacheForSuccess(String pid, NoxOnWaitListener listener) {
        runOnUiThread(new Runnable() {
            public void run() {
                Telnono.getInstance().waitAdCacheForSuccess(pid, listener);
            }
        });
    }

    public void removeWaitAdCacheListener(String pid) {
        runOnUiThread(new Runnable() {
            public void run() {
                Telnono.getInstance().removeWaitAdCacheListener(pid);
            }
        });
    }

    //*********************IAP Api*******************************

    public void initIAP(final String publicKey, final String[] productIds, OnIAPInitListener initListener) {

        runOnUiThread(
                new Runnable() {
                    public void run() {
                        PluginUtils.e(TAG, "InitIAP");
                        IAPOptions option = new IAPOptions.Builder().setPublicKey(publicKey).build();
                        // Stored inside the posted runnable. queryProductDetails reads these ids
                        // in its own posted runnable, so a query issued after initIAP runs after
                        // they are set.
                        iapHandler.productIds = productIds;
                        // Uses UnityPlayer.currentActivity as the context and passes success and
                        // failure to the caller's listener unchanged.
                        TelnoNoIAP.getInstance().init(UnityPlayer.currentActivity, option, new OnIAPInitListener() {
                            @Override
                            public void onInitSuccess() {
                                initListener.onInitSuccess();
                            }

                            @Override
                            public void onInitFailed(int code, String message) {
                                initListener.onInitFailed(code, message);
                            }
                        });
                    }
                }
        );
    }

    public void registerPurchasesUpdateListenner(NoxIAPPurchaseUpdateListener listener) {

        runOnUiThread(
                new Runnable() {
                    public void run() {
                        // Each call registers a new SDK listener that logs the update and then
                        // forwards it with the list converted to an array.
                        TelnoNoIAP.getInstance().registerPurchasesUpdateListener(new OnIAPPurchasesUpdateListener() {
                            @Override
                            public void onUpdated(int state, String message, List<PurchasesDetail> list) {
                                // State 0 takes the success log branch; in both branches the
                                // state, message and converted list are forwarded.
                                if (state == 0) {
                                    PluginUtils.e(TAG,"onConsumeSuccess:" + list);
                                } else {
                                    PluginUtils.e(TAG,"onConsumeFailed. code:" + state + " message:" + message + " details:" + list);
                                }
                                // The array is sized to the list, so toArray fills it in place; an
                                // empty list yields an empty array.
                                PurchasesDetail[] purchasesDetails = new PurchasesDetail[list.size()];
                                listener.onUpdated(state, message, list.toArray(purchasesDetails));
                            }
                        });
                    }
                }
        );
    }

    public void queryProductDetails(NoxQueryProductDetailsListener queryListener) {

        runOnUiThread(new Runnable() {
            public void run() {
                // Queries the ids that initIAP stored in iapHandler.productIds.
                List<String> productList = Arrays.asList(iapHandler.productIds);
                TelnoNoIAP.getInstance().queryProductDetails(productList, new OnIAPProductDetailsQueryListener() {
                    @Override
                    public void onQueryDetailsSuccess(List<ProductDetail> productList) {
                        PluginUtils.e(TAG,"onQueryDetailsSuccess. productlist:" + productList);
                        ProductDetail[] products = new ProductDetail[productList.size()];
                        queryListener.onQueryDetailsSuccess(productList.toArray(products));
                    }

                    @Override
                    public void onQueryDetailsFailed(int code, String message) {
                        PluginUtils.e(TAG,"onQueryDetailsFailed. code:" + code + " message:" + message);
                        queryListener.onQueryDetailsFailed(code, message);
                    }
                });
            }
        });
    }

    public void queryPurchase(final NoxQueryPurchaseListener listener) {

        runOnUiThread(
                new Runnable() {
                    public void run() {
                        TelnoNoIAP.getInstance().queryPurchase(new OnIAPPurchasesQueryListener() {
                            @Override
                            public void onPurchasesQuerySuccess(List<PurchasesDetail> purchasesDetails) {
                                PluginUtils.e(TAG,"onQueryPurchasesSuccess. productlist:" + purchasesDetails);
                                // Converts the purchase list to an array of the same size before
                                // passing it to the Nox listener.
                                listener.onQuerySuccess(purchasesDetails.toArray(new PurchasesDetail[purchasesDetails.size()]));

                            }

                            @Override
                            public void onPurchasesQueryFailed(int code, String message) {
                                PluginUtils.e(TAG,"onQueryPurchasesFailed. code:" + code + " message:" + message);
                                listener.onQueryFailed(code, message);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Passes this activity to the SDK, while initIAP uses UnityPlayer.currentActivity.
     */
    public void startConsume(final String productId) {
        runOnUiThread(
                new Runnable() {
                    public void run() {

                        //消耗商品
                        TelnoNoIAP.getInstance().startConsume(TelnonoSDKUnityPlugin.this, productId);
                    }
                }
        );
    }

    /**
     * Asks the SDK on the caller's thread; this call is not posted.
     */
    public boolean isSupportSubscription() {
        return TelnoNoIAP.getInstance().isSupportSubscription();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to TelnonoKit after the default handling.
        TelnonoKit.getInstance().onActivityLoginResult(requestCode, resultCode, data);
    }

    private void initWebViewDir() {
        //按进程名区分 WebView 数据目录
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28
            // (Android P), which is why the version check guards them.
            WebView.setDataDirectorySuffix(Application.getProcessName());
        }
    }
}
