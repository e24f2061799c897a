package com.talvirio.sdk.ads.suite;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvirio.sdk.Telnono;

/**
 * Stand-in for the ad SDK's test suite: a plain dialog that lists the options in force.
 */
public class TelnonoTestSuite {

    public static void startTestSuite(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Test suite")
                .setMessage(Telnono.getInstance().getTelnonoOptions().toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
