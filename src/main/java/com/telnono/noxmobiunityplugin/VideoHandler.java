/*
 * Passes full-screen video load and show requests to the Telnono SDK and routes SDK callbacks to a
 * NoxVideoAdListener through proxies that setListener builds. Loading and the availability check
 * run on the caller's thread, while showing is posted to the UI thread of the current Unity
 * activity. Until setListener gets a non-null listener, both proxy fields are null and are passed
 * to the SDK as they are.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

public class VideoHandler {
    private final static String TAG = "VideoHandler";
    private OnVideoLoadListener loadListener;
    private OnVideoShowListener showListener;
    private NoxVideoAdListener videoAdListener;

    public void setListener(NoxVideoAdListener listener) {
        PluginUtils.e(TAG,"setListener");
        this.videoAdListener = listener;
        // A null listener clears the field but keeps the proxies built by an earlier call.
        if(this.videoAdListener != null) {
            this.loadListener = new OnVideoLoadListenerProxy(this.videoAdListener);
            this.showListener = new OnVideoShowListenerProxy(this.videoAdListener);
        }
    }

    public void loadFullScreenVideo(String pid) {
        PluginUtils.e(TAG,"loadFullScreenVideo---pid:" + pid);
        Telnono.getInstance().loadFullScreenVideo(pid, loadListener);
    }

    public void showFullScreenVideo(String pid) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Telnono.getInstance().showFullScreenVideo(pid, showListener);
            }
        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(action);
    }

    /**
     * Runs on the caller's thread, unlike the reward handler's check, which waits for the UI
     * thread.
     */
    public boolean isFullScreenVideoAvailable(String pid){
        return Telnono.getInstance().hasAvailableAdSource(pid);
    }
}
