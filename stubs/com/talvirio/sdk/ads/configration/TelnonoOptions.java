package com.talvirio.sdk.ads.configration;

/**
 * Stand-in for the ad SDK's options: debug, test mode and muted.
 */
public class TelnonoOptions {

    private final boolean debug;
    private final boolean testMode;
    private final boolean muted;

    private TelnonoOptions(Builder builder) {
        debug = builder.debug;
        testMode = builder.testMode;
        muted = builder.muted;
    }

    @Override
    public String toString() {
        return "debug=" + debug + ", testMode=" + testMode + ", muted=" + muted;
    }

    public static class Builder {
        private boolean debug;
        private boolean testMode;
        private boolean muted;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public TelnonoOptions build() {
            return new TelnonoOptions(this);
        }
    }
}
