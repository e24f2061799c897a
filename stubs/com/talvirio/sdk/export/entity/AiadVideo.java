package com.talvirio.sdk.export.entity;

/**
 * Stand-in for the ad SDK's video (rewarded or full-screen) ad, known by its placement id.
 */
public class AiadVideo {

    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
