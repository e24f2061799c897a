package com.talvirio.sdk.ads.entity;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's promo ad, made from its placement: an image creative cached on the
 * device and the links that track its clicks and impressions. It promotes no app, so it has no
 * package name.
 */
public class PromoAd {

    private final String adName;
    private final String clickTrackLink;
    private final String impressionTrackLink;
    private final String adSourceUrl;
    private final String adSourceCachePath;
    private final boolean cacheSuccess;

    public PromoAd(String placementId, String adSourceCachePath, boolean cacheSuccess) {
        String base = "promo://" + placementId + "/";
        this.adName = placementId;
        this.clickTrackLink = base + "click";
        this.impressionTrackLink = base + "impression";
        this.adSourceUrl = base + "creative.png";
        this.adSourceCachePath = adSourceCachePath;
        this.cacheSuccess = cacheSuccess;
    }

    public String getClickTrackLink() {
        return clickTrackLink;
    }

    public String getImpressionTrackLink() {
        return impressionTrackLink;
    }

    public List<String> getImpressionTracks() {
        return Collections.singletonList(impressionTrackLink);
    }

    public String getAdSourceUrl() {
        return adSourceUrl;
    }

    public String getAdSourceType() {
        return "image";
    }

    public String getAdName() {
        return adName;
    }

    public String getAdPackageName() {
        return null;
    }

    public String getAdSourceCachePath() {
        return adSourceCachePath;
    }

    public boolean isLoadSuccess() {
        return true;
    }

    public boolean isCacheSuccess() {
        return cacheSuccess;
    }
}
