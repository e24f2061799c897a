package com.talvirio.sdk.rcconfig;

/**
 * Stand-in for the ad server's settings. Thresholds stay null until the server (here a run's own
 * call to a setter) sends them; the revenue window is 1 day by default.
 */
public class RCConfigManager {

    private static final RCConfigManager instance = new RCConfigManager();

    private double[] revenueTopThreshold;
    private long revenueSummaryTime = 1;

    public static RCConfigManager getInstance() {
        return instance;
    }

    public double[] getRevenueTopThreshold() {
        return revenueTopThreshold;
    }

    public void setRevenueTopThreshold(double[] revenueTopThreshold) {
        this.revenueTopThreshold = revenueTopThreshold;
    }

    /**
     * The window in days.
     */
    public long getRevenueSummaryTime() {
        return revenueSummaryTime;
    }

    public void setRevenueSummaryTime(long revenueSummaryTime) {
        this.revenueSummaryTime = revenueSummaryTime;
    }
}
