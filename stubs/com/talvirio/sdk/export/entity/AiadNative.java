package com.talvirio.sdk.export.entity;

/**
 * Stand-in for the ad SDK's native ad, known by its placement id.
 */
public class AiadNative {

    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
