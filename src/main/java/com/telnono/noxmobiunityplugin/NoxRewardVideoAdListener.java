package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * Implemented by Unity's scripts to receive rewarded video results.
 */
public interface NoxRewardVideoAdListener {

    void onLoadSuccess(AiadVideo video);

    void onLoadFailed(int code, String msg);

    void onVideoImpression(AiadVideo video);

    void onVideoClose(AiadVideo video);

    void onVideoError(int code, String msg);
}
