package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts to receive rewarded video results, the same callbacks as
 * full-screen video.
 */
public interface NoxRewardVideoAdListener extends NoxVideoAdListener {
}
