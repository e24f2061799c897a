/*
 * Checks RevenueTracker against shared preferences and the FirebaseLog output. Revenue adds up
 * under revenueCache, and the first nonzero amount stamps revenueCacheStartTime. Each configured
 * threshold logs one AdLTV event when the total first passes it. Set-up gives the SDK a default
 * context and thresholds of 0.1 to 0.5; other tests vary the window and the threshold list.
 */
package com.talvirio.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.rcconfig.RCConfigManager;
import com.talvirio.sdk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RevenueTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RevenueTracker tracker = RevenueTracker.getInstance();

    @Before
    public void setUp() {
        // The tracker reaches preferences through ContextProxy, so a default context must be set
        // before any call.
        ContextProxy.setDefaultContext(new MainContext(context));
        RCConfigManager.getInstance().setRevenueTopThreshold(new double[]{0.1, 0.2, 0.3, 0.4, 0.5});
        // A window of 1. The expired-window test uses 30 with a start 31 days back, which shows
        // the window is counted in days.
        RCConfigManager.getInstance().setRevenueSummaryTime(1);
    }

    /** The threshold events that FirebaseLog has written so far. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseLog")) {
            // Lines look like event AdLTV_OneDay_Top50Percent and so on; the second word is the
            // event name.
            if (item.msg.startsWith("event AdLTV")) {
                events.add(item.msg.split(" ")[1]);
            }
        }
        return events;
    }

    @Test
    public void revenueAddsUpAndFiresEachThresholdOnce() {
        long before = System.currentTimeMillis();
        tracker.trackAdRevenue(new NoxAd("p", 0.05));
        assertTrue(SpUtils.getLong(context, "revenueCacheStartTime", 0L) >= before);
        // The total is stored as a float, hence the tolerance.
        assertEquals(0.05f, SpUtils.getFloat(context, "revenueCache", 0f), 1e-6);
        assertEquals(List.of(), events());

        tracker.trackAdRevenue(new NoxAd("p", 0.2));
        // A total of 0.25 passes 0.1 and 0.2, which map to Top50Percent and Top40Percent.
        assertEquals(List.of("AdLTV_OneDay_Top50Percent", "AdLTV_OneDay_Top40Percent"), events());
        tracker.trackAdRevenue(new NoxAd("p", 0.01));
        // 0.26 is still below 0.3, and the two thresholds already passed do not fire again.
        assertEquals(2, events().size());
        tracker.trackAdRevenue(new NoxAd("p", 1));
        assertEquals(List.of("AdLTV_OneDay_Top50Percent", "AdLTV_OneDay_Top40Percent", "AdLTV_OneDay_Top30Percent",
                "AdLTV_OneDay_Top20Percent", "AdLTV_OneDay_Top10Percent"), events());
        // 0.05 + 0.2 + 0.01 + 1 = 1.26, which is past all five thresholds.
        assertEquals(1.26f, SpUtils.getFloat(context, "revenueCache", 0f), 1e-5);
    }

    @Test
    public void zeroRevenueChangesNothing() {
        tracker.trackAdRevenue(new NoxAd("p", 0));
        // Zero revenue neither starts the window nor writes a total; the -1 default shows that the
        // key is absent.
        assertEquals(0L, SpUtils.getLong(context, "revenueCacheStartTime", 0L));
        assertEquals(-1f, SpUtils.getFloat(context, "revenueCache", -1f), 0f);
    }

    @Test
    public void anExpiredWindowStopsTheEventsButNotTheTotal() {
        RCConfigManager.getInstance().setRevenueSummaryTime(30);
        // 31L makes the product a long: 31 days is 2,678,400,000 ms, more than an int can hold.
        SpUtils.putLong(context, "revenueCacheStartTime", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        tracker.trackAdRevenue(new NoxAd("p", 0.5));
        // Past the window, the stop flag is set, yet the 0.5 is still added to the total.
        assertTrue(SpUtils.getBoolean(context, "revenueReportStop", false));
        assertEquals(0.5f, SpUtils.getFloat(context, "revenueCache", 0f), 0f);
        assertEquals(List.of(), events());
    }

    @Test
    public void noThresholdsOnlySkipTheEvents() {
        RCConfigManager.getInstance().setRevenueTopThreshold(null);
        tracker.trackAdRevenue(new NoxAd("p", 0.5));
        assertEquals(0.5f, SpUtils.getFloat(context, "revenueCache", 0f), 0f);
        assertEquals(List.of(), events());
    }
}
