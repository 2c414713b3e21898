/*
 * Checks, under Robolectric, how GlobalBroadcastReceiver answers connectivity, boot, shutdown and
 * its own daily alarm. send turns each broadcast's outcome into one string naming the next start
 * or stop intent; the alarm tests change the date the receiver sees by moving the default time
 * zone, which restoreZone puts back.
 */
package app.VelreVik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * What the manifest's receiver does with each broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalBroadcastReceiverTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken before any test moves the default zone.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	String send(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcasts are delivered on the main looper, so it is drained before the intents are
		// read.
		shadowMainLooper().idle();
		Intent started = shadowOf(app).getNextStartedService();
		Intent stopped = shadowOf(app).getNextStoppedService();
		return (started == null ? "" : "started " + started.getComponent().getShortClassName())
				+ (stopped == null ? "" : "stopped " + stopped.getComponent().getShortClassName());
	}

	@Test
	public void connectivityBootAndShutdownStartOrStopTheService() {
		assertEquals("started app.VelreVik.FloatWindowService", send(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("started app.VelreVik.FloatWindowService", send(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("stopped app.VelreVik.FloatWindowService", send(Intent.ACTION_SHUTDOWN));

		// auto_run, unchecked on the settings screen, keeps the service off at boot
		SettingTest.click(SettingTest.open(), "auto_run");
		// Opening the settings screen starts the service as well, so those starts are dropped
		// before the boot check.
		shadowOf(app).clearStartedServices();
		assertEquals("", send(Intent.ACTION_BOOT_COMPLETED));
		// auto_run gates only boot: connectivity still starts the service.
		assertEquals("started app.VelreVik.FloatWindowService", send(ConnectivityManager.CONNECTIVITY_ACTION));

		Setting.setServiceEnabled(app, false);
		// With the service switched off, neither broadcast sends a start or a stop.
		assertEquals("", send(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("", send(Intent.ACTION_SHUTDOWN));
	}

	/** Fires the daily alarm that MainActivity scheduled; true when it zeroed both totals. */
	boolean fireDailyAlarm() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Constructing a counter gives the static save and get calls their context.
		new TrafficCounter(app);
		TrafficCounter.saveWifiTraffic(100);
		TrafficCounter.saveGprsTraffic(200);
		ShadowToast.reset();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowMainLooper().idle();
		boolean zeroed = TrafficCounter.getWifiTraffic() == 0 && TrafficCounter.getGprsTraffic() == 0;
		// The closing-date toast appears exactly when the totals were zeroed, and no toast
		// otherwise.
		assertEquals(zeroed ? app.getString(R.string.closing_date_info) : null, ShadowToast.getTextOfLatestToast());
		return zeroed;
	}

	@Test
	public void dailyAlarmZeroesTotalsOnTheClosingDayOnly() {
		int today = Calendar.getInstance().get(Calendar.DATE);
		// today % 28 + 1 never equals today: the 5th gives 6, the 28th gives 1, the 31st gives 4.
		Setting.setGprsClosingDate(app, today % 28 + 1);
		assertEquals(false, fireDailyAlarm());
		Setting.setGprsClosingDate(app, today);
		assertEquals(true, fireDailyAlarm());

		// A disabled service leaves the totals alone even on the closing day.
		Setting.setServiceEnabled(app, false);
		assertEquals(false, fireDailyAlarm());
	}

	@Test
	public void closingDayPastTheMonthsEndFallsOnItsLastDay() {
		// The receiver reads the date in the default time zone: a zone days ahead or behind makes
		// today the nearest last day of a month.
		Calendar now = Calendar.getInstance();
		int toMonthEnd = now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DATE);
		// Picks the nearer month end: on the 20th of a 30-day month, 10 days forward to the 30th;
		// on the 3rd, 3 days back to last month's last day.
		int days = toMonthEnd <= 15 ? toMonthEnd : -now.get(Calendar.DATE);
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now.getTimeInMillis()) + days * 24 * 3600 * 1000, "moved"));
		Calendar lastDay = Calendar.getInstance();
		assertEquals(lastDay.getActualMaximum(Calendar.DAY_OF_MONTH), lastDay.get(Calendar.DATE));

		// One past the last day, such as 31 in a 30-day month, still fires today.
		Setting.setGprsClosingDate(app, lastDay.get(Calendar.DATE) + 1);
		assertEquals(true, fireDailyAlarm());
	}
}
