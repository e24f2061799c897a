package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * Implemented by Unity's scripts for one native ad: where it goes, and its results.
 */
public interface NoxAdNativeListener {

    String getNativeID();

    int getPoX();

    int getPoY();

    /**
     * A success event with the ad, or a failed event with null.
     */
    void onRequestFinish(NoxEvent event, AiadNative aiadNative);

    void onTemplateError(int code, String message);
}
