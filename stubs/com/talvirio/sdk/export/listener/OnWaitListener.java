package com.talvirio.sdk.export.listener;

/**
 * Stand-in for the ad SDK's waiter: called with the placement id once an ad is cached.
 */
public interface OnWaitListener {

    void waitBack(String placementId);
}
