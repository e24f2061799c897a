package com.talvirio.sdk.export.entity;

/**
 * Stand-in for the ad SDK's interstitial ad, known by its placement id.
 */
public class AiadInterstitial {

    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
