package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnWaitListener;

/**
 * Implemented by Unity's scripts to hear when a placement's ad is cached.
 */
public interface NoxOnWaitListener extends OnWaitListener {
}
