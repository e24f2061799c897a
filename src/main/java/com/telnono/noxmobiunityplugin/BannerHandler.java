/*
 * Places SDK banner ads in the current activity. Each banner id gets a listener, stored by
 * registNewBanner, and a FrameLayout, added once by createBanner. Showing first positions that
 * view. showBannerABS and showBannerFixed then load and show, showBannerCached shows only what is
 * already cached, and loadBannerAd fills the cache without showing. A load reports onAdLoaded at
 * once when the SDK already holds an ad, or later when the SDK's wait callback fires. A show
 * reports onAdImpression or onAdError. Both maps are keyed by banner id, so registration and
 * creation must come before any show for that id.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one view per banner id in the current activity's content view and shows the SDK's banner
 * ad there. Results go to the listener registered for the banner id.
 */
public class BannerHandler {
    private static final String TAG = "BannerHandler";
    /**
     * The code given to onAdError when the SDK has no banner to draw into the view.
     */
    private static final int ERROR_NO_AD = -2;

    private final Map<String, NoxAdBannerListener> listeners = new HashMap<>();
    private final Map<String, FrameLayout> banners = new HashMap<>();

    public void registNewBanner(NoxAdBannerListener listener) {
        listeners.put(listener.getBannerID(), listener);
    }

    /**
     * Adds the banner's view to the content view once; later calls for the same id reuse it.
     */
    public void createBanner(NoxAdBannerListener listener) {
        String bannerId = listener.getBannerID();
        // A repeat call for a known id keeps the first view, along with its position and
        // visibility.
        if (!banners.containsKey(bannerId)) {
            Activity activity = TelnonoSDKUnityPlugin.getCurrentActivity();
            FrameLayout banner = new FrameLayout(activity);
            activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            banners.put(bannerId, banner);
        }
    }

    public void createFixedBanner(NoxAdBannerListener listener) {
        createBanner(listener);
    }

    /**
     * Top-left gravity, with the translations as pixel offsets. For example, x 0 and y 100 put the
     * banner's corner 100 px below the top-left.
     */
    public void showBannerABS(String bannerId, int x, int y) {
        place(bannerId, Gravity.TOP | Gravity.LEFT, x, y);
        loadAndShow(bannerId);
    }

    /**
     * fixedPos becomes the layout gravity, for example Gravity.BOTTOM, and the offsets shift the
     * banner from there by translation.
     */
    public void showBannerFixed(String bannerId, int fixedPos, int offsetX, int offsetY) {
        place(bannerId, fixedPos, offsetX, offsetY);
        loadAndShow(bannerId);
    }

    /**
     * Shows what loadBannerAd cached, without fetching.
     */
    public void showBannerCached(String bannerId, int fixedPos, int offsetX, int offsetY) {
        place(bannerId, fixedPos, offsetX, offsetY);
        show(bannerId);
    }

    /**
     * Loads the banner into the cache only; the listener hears onAdLoaded or onAdError.
     */
    public void loadBannerAd(NoxAdBannerListener listener) {
        load(listener, null);
    }

    public boolean isBannerAvailable(String bannerId) {
        return Telnono.getInstance().hasAvailableAdSource(bannerId);
    }

    public void hideBanner(String bannerId) {
        View banner = banners.get(bannerId);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * createBanner must have run for this id, because the view is read from the map without a
     * check. Setting VISIBLE undoes an earlier hideBanner.
     */
    private void place(String bannerId, int gravity, int x, int y) {
        FrameLayout banner = banners.get(bannerId);
        banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        banner.setTranslationX(x);
        banner.setTranslationY(y);
        banner.setVisibility(View.VISIBLE);
    }

    private void loadAndShow(final String bannerId) {
        // Uses the registered listener, so registNewBanner must have run for this id.
        load(listeners.get(bannerId), new Runnable() {
            @Override
            public void run() {
                show(bannerId);
            }
        });
    }

    /**
     * Reports onAdLoaded once the banner is cached, then runs then (when given).
     */
    private void load(final NoxAdBannerListener listener, final Runnable then) {
        String bannerId = listener.getBannerID();
        PluginUtils.e(TAG, "load banner---id:" + bannerId);
        // Already cached: report at once without fetching.
        if (Telnono.getInstance().hasAvailableAdSource(bannerId)) {
            loaded(listener, then);
            return;
        }
        // The wait is set up before the fetch starts, so an ad cached during the fetch call still
        // reaches it.
        Telnono.getInstance().waitAdCacheForSuccess(bannerId, new OnWaitListener() {
            @Override
            public void waitBack(String placementId) {
                loaded(listener, then);
            }
        });
        TelnonoAdFetcher.build().startBannerAdFetch(bannerId, new OnAdCacheStartListener() {
            @Override
            public void startSuccess() {
            }

            @Override
            public void startFailed(int code, String msg) {
                listener.onAdError(code, msg);
            }
        });
    }

    private void loaded(NoxAdBannerListener listener, Runnable then) {
        listener.onAdLoaded();
        if (then != null) {
            then.run();
        }
    }

    private void show(String bannerId) {
        NoxAdBannerListener listener = listeners.get(bannerId);
        // The SDK returns whether it drew a cached ad into the view; no fetch happens here.
        if (Telnono.getInstance().showBannerAd(bannerId, banners.get(bannerId))) {
            listener.onAdImpression();
        } else {
            listener.onAdError(ERROR_NO_AD, "no banner ad cached for " + bannerId);
        }
    }
}
