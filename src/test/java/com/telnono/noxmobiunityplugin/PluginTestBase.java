/*
 * Before every test, asks the package manager for the app's launch intent, builds the activity it
 * names, and only then reads the plug-in singleton, so subclasses start from whatever state that
 * activity's startup leaves. Subclasses call idle() to run main-looper work that the ad stubs
 * post, such as marking a fetched placement available.
 */
package com.telnono.noxmobiunityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the plug-in's launcher activity as the manifest names it, after its application. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected TelnonoSDKUnityPlugin plugin;

    @Before
    public void launch() throws Exception {
        // Gives null when the manifest declares no launcher activity, and then the next line
        // throws, so every test fails in setup.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so all the work it does
        // there has run before the singleton is read below.
        Robolectric.buildActivity(launcher, intent).setup();
        plugin = TelnonoSDKUnityPlugin.getInstance();
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now, such as runnables queued by Handler.post in
        // the Telnono stub.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
