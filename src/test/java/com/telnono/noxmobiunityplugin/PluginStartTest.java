/*
 * Checks start-up: the application reads the Adjust key and environment from manifest meta-data
 * and initializes the kit, and the plugin activity registers itself as the current Unity activity.
 * It also checks that init options appear in the debug dialog. Kit log lines under the
 * "TelnonoKit" tag show whether the kit was started.
 */
package com.telnono.noxmobiunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.talvirio.sdk.ads.RevenueTracker;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.utils.SpUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PluginStartTest extends PluginTestBase {

    private static List<ShadowLog.LogItem> kitLogs() {
        return ShadowLog.getLogsForTag("TelnonoKit");
    }

    @Test
    public void applicationInitializesTheKitFromTheManifestAndTheActivityRegisters() {
        assertTrue(app instanceof NoxSDKUnityApplication);
        assertSame(app, NoxSDKUnityApplication.getContext());
        // The first kit log line records the key and environment taken from the manifest.
        assertEquals("application created, appKey=adjust-app-key-placeholder, env=sandbox", kitLogs().get(0).msg);
        assertSame(plugin, UnityPlayer.currentActivity);
        assertSame(plugin, TelnonoSDKUnityPlugin.getCurrentActivity());
    }

    @Test
    public void anUnknownAdjustEnvironmentLeavesTheKitAlone() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The shadow returns the installed package info itself, so rerunning onCreate reads the
        // changed meta-data.
        info.applicationInfo.metaData.putString("adjust.env", "staging");
        int before = kitLogs().size();
        ((NoxSDKUnityApplication) app).onCreate();
        // An unrecognized environment adds no kit log line.
        assertEquals(before, kitLogs().size());
        assertEquals("cannot recognize Adjust environment string: staging from AndroidManifest file",
                ShadowLog.getLogsForTag("NoxKit").get(1).msg);
    }

    @Test
    public void initOptionsTestSuiteAndRevenueFromTheInitContext() {
        plugin.init("token", "appKey");
        plugin.setDebug(true);
        plugin.setTestMode(true);
        plugin.setMuted(false);
        plugin.showDebugView();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The debug dialog echoes the three options set just before it.
        assertEquals("debug=true, testMode=true, muted=false", shadowOf(dialog).getMessage().toString());

        RevenueTracker.getInstance().trackAdRevenue(new NoxAd("inter", 0.25));
        // Revenue of 0.25 is cached as a float in shared preferences under "revenueCache".
        assertEquals(0.25f, SpUtils.getFloat(app, "revenueCache", 0f), 0f);
    }
}
