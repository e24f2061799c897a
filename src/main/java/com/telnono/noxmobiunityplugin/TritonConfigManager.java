/*
 * Builds a TritonAudioConfig from a host, a station id and an optional JSON object string, then
 * installs it with TritonAudioConfigManager.setConfig. Each key of the JSON object is copied into
 * a Bundle as a string, and that Bundle becomes the builder's extra parameters.
 */
package com.telnono.noxmobiunityplugin;

import android.os.Bundle;
import android.util.Log;

import com.talvirio.sdk.ads.adapters.triton.TritonAudioConfig;
import com.talvirio.sdk.ads.adapters.triton.TritonAudioConfigManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TritonConfigManager {

    public static void setConfig(String host, String stationId, String params) {
        TritonAudioConfig.Builder builder = new TritonAudioConfig.Builder();

        builder.setHost(host);
        builder.setStationId(stationId);
        // A null or empty params string skips the extras. A parse error is logged, and the config
        // is still built and installed.
        if(params != null && !params.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Bundle bundle = new Bundle();

                Iterator<String> it = jsonObject.keys();
                while(it.hasNext()) {
                    String key = it.next();
                    // getString turns non-string JSON values into text, so {"rate":5} stores "5"
                    // under "rate".
                    bundle.putString(key, jsonObject.getString(key));
                    builder.setExtraParams(bundle);
                }

            } catch(JSONException e) {
                Log.e("TelnonoLog", "json parse error");
                e.printStackTrace();
            }
        }
        TritonAudioConfigManager.setConfig(builder.build());
    }
}
