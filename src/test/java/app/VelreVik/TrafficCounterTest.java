/*
 * Checks TrafficCounter's baseline-and-delta arithmetic on counters faked by
 * FloatWindowServiceTest, its speed and total formatting thresholds, and FloatWindowService's text
 * for each view mode.
 */
package app.VelreVik;

import static app.VelreVik.FloatWindowServiceTest.counters;
import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under the window's text: counter deltas, units and the seven view modes.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCounterTest {
	final DecimalFormat df = new DecimalFormat("0.0");

	@Test
	public void bytesPerIntervalAreCounterDeltasOfWifiOrMobile() {
		// Arguments act as mobile rx, mobile tx, total rx, total tx: totals give 1600−1100 = 500
		// and 650−550 = 100, mobile gives 300−100 = 200 and 80−50 = 30, both measured from the
		// snapshotted baseline.
		counters(100, 50, 1100, 550);
		TrafficCounter counter = new TrafficCounter(RuntimeEnvironment.getApplication());
		counter.snapshotBaseline();
		counters(100, 50, 1600, 650);
		counter.updateTotal();
		assertEquals(500, counter.getTotalRxDelta());
		assertEquals(100, counter.getTotalTxDelta());
		counters(300, 80, 1830, 680);
		counter.updateMobile();
		assertEquals(200, counter.getMobileRxDelta());
		assertEquals(30, counter.getMobileTxDelta());
	}

	@Test
	public void speedUnitsSwitchAtThousandsPerSecondAndTotalsAtThousands() {
		// Speeds divide by the seconds and by 1024 steps: 999/2 = 499B, 2048/2 = 1024 → 1.0K,
		// 999999 → 976.6K, 1e9 → 0.93G; negative bytes show 0B.
		assertEquals("0B/S", TrafficCounter.formatTraffic(-1, 1, df));
		assertEquals("499B/S", TrafficCounter.formatTraffic(999, 2, df));
		assertEquals("1.0K/S", TrafficCounter.formatTraffic(2048, 2, df));
		assertEquals("976.6K/S", TrafficCounter.formatTraffic(999999, 1, df));
		assertEquals("1.0M/S", TrafficCounter.formatTraffic(2097152, 2, df));
		assertEquals("0.9G/S", TrafficCounter.formatTraffic(1000000000L, 1, df));
		// A null suffix drops the "/S".
		assertEquals("2.0K", TrafficCounter.formatTrafficWithSuffix(2048, 1, df, null));

		// Totals keep negative values and switch units at 1000 but divide by 1024: 1000 → 0.98 →
		// 1.0K, 1500000 → 1.4M, 1e12 → 0.9T.
		assertEquals("-5B", TrafficCounter.formatTrafficTotal(-5, df));
		assertEquals("999B", TrafficCounter.formatTrafficTotal(999, df));
		assertEquals("1.0K", TrafficCounter.formatTrafficTotal(1000, df));
		assertEquals("1.4M", TrafficCounter.formatTrafficTotal(1500000, df));
		assertEquals("0.9G", TrafficCounter.formatTrafficTotal(1000000000L, df));
		assertEquals("0.9T", TrafficCounter.formatTrafficTotal(1000000000000L, df));
	}

	@Test
	public void sevenViewModes() {
		// Only formatTraffic is used, so the service is built without create().
		FloatWindowService service = Robolectric.buildService(FloatWindowService.class).get();
		// 2048 bytes down and 1024 up in this second, 10240 stored before it
		String[] shown = { "", "13.0K 3.0K/S", "13.0K 2.0K | 1.0K", "13.0K 1.0K | 2.0K", "13.0K", "3.0K/S",
				"2.0K | 1.0K", "1.0K | 2.0K", "" };
		// Total is 10240 + 2048 + 1024 = 13312 → 13.0K and speed 3072 → 3.0K/S; modes 2 and 6 show
		// down | up, 3 and 7 up | down, and 0 and 8 show nothing.
		for (int mode = 0; mode <= 8; mode++)
			assertEquals(shown[mode], service.formatTraffic(mode, 2048, 1024, 10240));
	}
}
