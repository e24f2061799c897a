/*
 * Relays interstitial load, availability and show requests for a placement from Unity to the
 * Telnono SDK, and reports results to a NoxInterstitialListener. setListener must first run with a
 * non-null listener, because loadInterstitial and showInterstitial use the load and show proxies
 * it builds. A load either reports success at once, or registers a waiter and starts at most one
 * cache fetch per placement; interstitialStartMap tracks that fetch until it fails. Each SDK call
 * is posted to the current activity's UI thread, and isInterstitialAvailable blocks its caller
 * until that post has run.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Bridges Unity calls for interstitial ads to the Telnono SDK. SDK work runs on the current
 * activity's UI thread, and results go out through the proxies built in setListener.
 */
public class InterstitialHandler  {

    private static final String TAG = "InterstitialHandler";

    private NoxInterstitialListener interstitialAdListener = null;
    private OnInterstitialLoadListener loadListener = null;
    private OnInterstitialShowListener showListener = null;
    /**
     * Keys are placement ids with a fetch started. The value is always true, so only the key's
     * presence is read.
     */
    public Map<String, Boolean> interstitialStartMap = new HashMap<>();

    /**
     * Passing null replaces the stored listener but keeps any proxies built by an earlier call.
     */
    public void setListener(NoxInterstitialListener interstitialAdListener) {
        PluginUtils.e(TAG, "setListener");
        this.interstitialAdListener = interstitialAdListener;
        if (this.interstitialAdListener != null) {
            loadListener = new OnInterstitialLoadListenerProxy(this.interstitialAdListener);
            showListener = new OnInterstitialShowListenerProxy(this.interstitialAdListener);
        }
    }

    /**
     * True while a fetch started by loadInterstitial for this placement has not reported
     * startFailed.
     */
    public boolean getInterstitialStartStatus(String placementId) {
        if (interstitialStartMap.containsKey(placementId)) {
            return true;
        }
        return false;
    }

    /**
     * An entry is removed when its fetch fails, so each placement has at most one fetch started
     * at a time, and a load after a failure starts a new one.
     */
    private void recordInterstitialStart(String placementId) {
        interstitialStartMap.put(placementId, true);
    }

    public void loadInterstitial(final String placementId) {
        PluginUtils.e(TAG, "loadInterstitial---pid:" + placementId);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // report success at once when an ad is already available
                if (Telnono.getInstance().hasAvailableAdSource(placementId)) {
                    AiadInterstitial interstitial = new AiadInterstitial();
                    interstitial.setPlacementId(placementId);
                    // No fetch is started on this path, so no map entry is recorded.
                    loadListener.onInterstitialLoadSuccess(interstitial);
                } else {
                    Telnono.getInstance().waitAdCacheForSuccess(placementId, new OnWaitListener() {
                        @Override
                        public void waitBack(String pid) {
                            AiadInterstitial interstitial = new AiadInterstitial();
                            interstitial.setPlacementId(pid);
                            loadListener.onInterstitialLoadSuccess(interstitial);
                        }

                    });
                    // Repeated loads for the same placement only add another waiter; they start no
                    // second fetch unless the first one failed.
                    if (!getInterstitialStartStatus(placementId)) {
                        recordInterstitialStart(placementId);
                        TelnonoAdFetcher.build().startInterstitialAdFetch(placementId, new OnAdCacheStartListener() {
                            @Override
                            public void startFailed(int code, String msg) {
                                // Removing the entry before reporting the failure lets the next
                                // load for this placement start a fresh fetch.
                                interstitialStartMap.remove(placementId);
                                loadListener.onInterstitialLoadFailed(code, msg);
                            }

                            // An empty success keeps the map entry, so later loads for this
                            // placement only wait. The load success itself reaches Unity through
                            // the waitBack above.
                            @Override
                            public void startSuccess() {
                            }
                        });
                    }
                }
            }
        };
        // Android runs the runnable at once when this is called on the UI thread; otherwise it
        // queues the runnable there.
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(runnable);
    }

    public boolean isInterstitialAvailable(final String placementId) {
        FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Telnono.getInstance().hasAvailableAdSource(placementId);
            }
        });

        // A FutureTask is a Runnable, so it can be posted here, and its result comes back through
        // get below.
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(task);

        boolean ret = false;
        try {
            // Blocks the calling thread until the UI thread has run the check. An exception thrown
            // by the check, or an interrupt, leaves ret false.
            ret = task.get();
        } catch (ExecutionException e) {
            PluginUtils.e("Error", "isInterstitialAvailable Call has thrown an exception" + e.getCause());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void showInterstitial(final String placementId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PluginUtils.e(TAG, "showInterstitial---pid:" + placementId);
                // showListener is the proxy built in setListener, and it receives the SDK's show
                // callbacks.
                Telnono.getInstance().showInterstitialAd(placementId, showListener);
            }
        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(runnable);
    }



}
