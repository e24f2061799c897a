/*
 * Passes rewarded-video requests from Unity to the Telnono SDK and routes SDK callbacks to a
 * NoxRewardVideoAdListener through a load proxy and a show proxy. setListener has to run first,
 * because loadRewardVideo and showRewardVideo hand its proxies to the SDK. Loading, showing and
 * the availability check all run on the UI thread of the current Unity activity. rewardStartMap
 * records the placements whose fetch has been started, so that repeated loads attach to that fetch
 * instead of starting another.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class RewardVideoHandler {

    private final static String TAG = "RewardVideoHandler";

    private OnRewardVideoLoadListenerProxy loadListenerProxy;
    private OnRewardVideoShowListenerProxy showListenerProxy;
    private NoxRewardVideoAdListener rewardVideoAdListener;

    /**
     * recordRewardStart stores only true, and getRewardStartStatus reads only whether the key is
     * present, so the map acts as a set of placement ids.
     */
    public Map<String, Boolean> rewardStartMap = new HashMap<>();

    public void setListener(NoxRewardVideoAdListener listener) {
        PluginUtils.e(TAG,"setListener");
        this.rewardVideoAdListener = listener;
        // With a null listener, the field is cleared but the proxies from an earlier call stay in
        // place.
        if (this.rewardVideoAdListener != null) {
            this.loadListenerProxy = new OnRewardVideoLoadListenerProxy(listener);
            this.showListenerProxy = new OnRewardVideoShowListenerProxy(this.rewardVideoAdListener);
        }
    }

    public boolean getRewardStartStatus(String pid) {
        if (this.rewardStartMap.containsKey(pid)) {
            return true;
        } else {
            return false;
        }
    }

    private void recordRewardStart(String pid) {
        this.rewardStartMap.put(pid, true);
    }

    public void loadRewardVideo(final String placementId) {
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                PluginUtils.e(TAG,"loadRewardVideo---pid:" + placementId);
                // If a source is already cached, success is reported at once with an AiadVideo
                // that carries only the placement id, and no fetch or wait is started.
                if (Telnono.getInstance().hasAvailableAdSource(placementId)) {
                    AiadVideo video = new AiadVideo();
                    video.setPlacementId(placementId);
                    loadListenerProxy.onLoadSuccess(video);
                } else {
                    // This success report fires when the cache for this placement fills, whether
                    // the fetch that fills it was started by this call or by an earlier one.
                    Telnono.getInstance().waitAdCacheForSuccess(placementId, new OnWaitListener() {
                        @Override
                        public void waitBack(String pid) {
                            AiadVideo video = new AiadVideo();
                            video.setPlacementId(placementId);
                            loadListenerProxy.onLoadSuccess(video);
                        }
                    });
                    // A placement is recorded before its fetch and removed when the fetch fails,
                    // so later loads only add a wait listener while a fetch is under way; a load
                    // after startFailed starts a new fetch.
                    if (!getRewardStartStatus(placementId)) {
                        recordRewardStart(placementId);
                        TelnonoAdFetcher.build().startRewardedVideoAdFetch(placementId, new OnAdCacheStartListener() {
                            @Override
                            public void startSuccess() {

                            }

                            @Override
                            public void startFailed(int errorCode, String errorMessage) {
                                rewardStartMap.remove(placementId);
                                loadListenerProxy.onLoadFailed(errorCode, errorMessage);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the UI thread has run the check, since FutureTask.get waits
     * with no timeout.
     */
    public boolean isRewardVideoAvailable(final String placementId){
        FutureTask<Boolean> futureTask = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Telnono.getInstance().hasAvailableAdSource(placementId);
            }
        });
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(futureTask);
        try {
            // An exception from hasAvailableAdSource arrives here wrapped in ExecutionException;
            // that case and an interrupt both end in false.
            return futureTask.get();
        } catch (ExecutionException e) {
            PluginUtils.e("Error","isRewardVideoAvailable Call has thrown an exception" + e.getCause());
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showRewardVideo(final String placementId){
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // showListenerProxy stays null until setListener has been given a non-null
                // listener.
                Telnono.getInstance().showRewardedVideoAd(placementId, showListenerProxy);
            }
        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(action);
    }
}
