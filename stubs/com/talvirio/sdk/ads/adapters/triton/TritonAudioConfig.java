package com.talvirio.sdk.ads.adapters.triton;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's Triton audio settings: the host, the station and extra parameters.
 */
public class TritonAudioConfig {

    private final String host;
    private final String stationId;
    private final Bundle extraParams;

    private TritonAudioConfig(Builder builder) {
        host = builder.host;
        stationId = builder.stationId;
        extraParams = builder.extraParams;
    }

    public String getHost() {
        return host;
    }

    public String getStationId() {
        return stationId;
    }

    public Bundle getExtraParams() {
        return extraParams;
    }

    public static class Builder {
        private String host;
        private String stationId;
        private Bundle extraParams;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setStationId(String stationId) {
            this.stationId = stationId;
            return this;
        }

        public Builder setExtraParams(Bundle extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public TritonAudioConfig build() {
            return new TritonAudioConfig(this);
        }
    }
}
