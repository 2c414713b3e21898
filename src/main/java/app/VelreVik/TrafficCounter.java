/*
 * Measures per-interval traffic from the platform TrafficStats counters and keeps running totals
 * in a preferences file named data, under the keys wifi and gprs. Callers take a baseline with
 * snapshotBaseline, then call updateMobile or updateTotal on each tick and read the matching delta
 * getters. Non-mobile traffic is worked out as total minus mobile. The format methods turn byte
 * counts into short strings with B, K, M, G or T units.
 */
package app.VelreVik;

import android.content.Context;
import android.net.TrafficStats;

import java.text.DecimalFormat;

public final class TrafficCounter {

	/**
	 * Static and overwritten by each constructor, so every static load or save needs an instance
	 * built first, and the context passed last is the one used.
	 */
	private static Context context;
	private long mobileRxBytes = 0;
	private long mobileTxBytes = 0;
	private long mobileRxDelta = 0;
	private long mobileTxDelta = 0;
	private long mobileRxNow = 0;
	private long mobileTxNow = 0;
	private long totalRxBytes = 0;
	private long totalTxBytes = 0;
	private long totalRxNow = 0;
	private long totalTxNow = 0;
	private long totalRxDelta = 0;
	private long totalTxDelta = 0;

	public TrafficCounter(Context c) {
		context = c;
	}

	private static long getTraffic(String fieldname) {
		PrefStore store = new PrefStore(context, "data");
		return store.getLong(fieldname);
	}

	public static String formatTraffic(long traffic, int round, DecimalFormat df) {
		return formatTrafficWithSuffix(traffic, round, df, "/S");
	}

	public static String formatTrafficWithSuffix(long traffic, int round, DecimalFormat df, String s) {
		String returnString = "";
		if (s == null) {
			s = "";
		}
		// Zero or negative counts print as 0B.
		if (traffic <= 0) {
			returnString = "0B" + s;
		} else if (traffic < 1000.0 * round) {
			// The cast comes before the division, so integer division drops the remainder; for
			// example, 7 bytes with round 2 gives 3B.
			returnString = (int) traffic / round + "B" + s;
		} else if (traffic < 1E06 * round) {
			returnString = df.format(traffic / 1024f / round) + "K" + s;
		} else if (traffic < 1E09 * round) {
			returnString = df.format(traffic / 1024f / 1024f / round) + "M" + s;
		} else {
			returnString = df.format(traffic / 1024f / 1024f / 1024f / round) + "G" + s;
		}
		return returnString;
	}

	/**
	 * Uses the same unit steps with no divisor and no suffix, adding a T unit from 10^12 bytes up.
	 */
	public static String formatTrafficTotal(long traffic, DecimalFormat df) {
		String returnString = "";
		if (traffic < 1000) {
			returnString = traffic + "B";
		} else if (traffic < 1000000) {
			returnString = df.format(traffic / 1024f) + "K";
		} else if (traffic < 1000000000) {
			returnString = df.format(traffic / 1024f / 1024f) + "M";
		} else if (traffic < 1000000000000l) {
			returnString = df.format(traffic / 1024f / 1024f / 1024f) + "G";
		} else {
			// Divides in double so very large totals keep precision that float would lose.
			returnString = df.format(traffic / 1024d / 1024d / 1024d / 1024d) + "T";
		}
		return returnString;
	}

	/**
	 * Records the current counters as the starting point. Without this call, the first update's
	 * delta would be everything counted since boot.
	 */
	public final void snapshotBaseline() {
		mobileRxBytes = TrafficStats.getMobileRxBytes();
		mobileTxBytes = TrafficStats.getMobileTxBytes();
		totalRxBytes = TrafficStats.getTotalRxBytes() - mobileRxBytes;
		totalTxBytes = TrafficStats.getTotalTxBytes() - mobileTxBytes;
	}

	public final void updateTotal() {
		// Subtracts the mobile reading from the baseline or the last updateMobile, so mobile bytes
		// counted since then are included here as well.
		totalRxNow = TrafficStats.getTotalRxBytes() - mobileRxBytes;
		// Delta since the previous call, after which the new reading becomes the reference;
		// readings of 5000 then 5600 give a delta of 600.
		totalRxDelta = totalRxNow - totalRxBytes;
		totalRxBytes = totalRxNow;
		totalTxNow = TrafficStats.getTotalTxBytes() - mobileTxBytes;
		totalTxDelta = totalTxNow - totalTxBytes;
		totalTxBytes = totalTxNow;
	}

	public final long getTotalRxDelta() {
		return totalRxDelta;
	}

	public final long getTotalTxDelta() {
		return totalTxDelta;
	}

	public final void updateMobile() {
		mobileRxNow = TrafficStats.getMobileRxBytes();
		mobileRxDelta = mobileRxNow - mobileRxBytes;
		mobileRxBytes = mobileRxNow;
		mobileTxNow = TrafficStats.getMobileTxBytes();
		mobileTxDelta = mobileTxNow - mobileTxBytes;
		mobileTxBytes = mobileTxNow;
	}

	public final long getMobileRxDelta() {
		return mobileRxDelta;
	}

	public final long getMobileTxDelta() {
		return mobileTxDelta;
	}

	/**
	 * Overwrites the stored total instead of adding to it, so callers pass the new sum.
	 */
	public static boolean saveWifiTraffic(long traffic) {
		return saveTraffic("wifi", traffic);
	}

	/**
	 * Opens the data file on each call, using the static context.
	 */
	private static boolean saveTraffic(String s, long traffic) {
		PrefStore pref = new PrefStore(context, "data");
		return pref.putLong(s, traffic);
	}

	public static boolean saveGprsTraffic(long traffic) {
		return saveTraffic("gprs", traffic);
	}

	public static long getGprsTraffic() {
		return getTraffic("gprs");
	}

	public static long getWifiTraffic() {
		return getTraffic("wifi");
	}

}
