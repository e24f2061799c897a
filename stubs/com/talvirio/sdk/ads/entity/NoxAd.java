package com.talvirio.sdk.ads.entity;

/**
 * Stand-in for the ad SDK's impression entity: an ad impression as the ad SDK reports it, with
 * the revenue it earned.
 */
public class NoxAd {

    private final String placementId;
    private final double revenue;

    public NoxAd(String placementId, double revenue) {
        this.placementId = placementId;
        this.revenue = revenue;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getRevenue() {
        return revenue;
    }
}
