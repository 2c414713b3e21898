/*
 * Checks, under Robolectric, the window FloatWindowService builds and refreshes, and holds the
 * static helpers the other test classes import. The helpers fake the active network and
 * TrafficStats counters, start the service the way the toggle does, and advance the paused main
 * looper so timed refreshes run; tests then read layout params, text styling and text, and
 * TrafficCounter's totals.
 */
package app.VelreVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

/**
 * The floating window that FloatWindowService shows and refreshes, and the helpers
 * that start it as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** Each test is a new process: no window yet, and no window manager of an earlier test's. */
	@Before
	public void setUp() {
		newProcess();
	}

	static void newProcess() {
		FloatWindowManager.instance = null;
		// Reached by reflection, so renaming that static field breaks this only when the tests
		// run.
		ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", null);
	}

	/** Sets the active network: a ConnectivityManager.TYPE_*, or -1 for none. */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Sets the byte counters of the mobile interface and of all interfaces. */
	static void counters(int mobileRx, int mobileTx, int totalRx, int totalTx) {
		ShadowTrafficStats.setMobileRxBytes(mobileRx);
		ShadowTrafficStats.setMobileTxBytes(mobileTx);
		ShadowTrafficStats.setTotalRxBytes(totalRx);
		ShadowTrafficStats.setTotalTxBytes(totalTx);
	}

	/** Starts the service as the main screen's toggle does. */
	static ServiceController<FloatWindowService> startFromToggle() {
		// setup() takes the activity through create and resume, so its own startup work, such as
		// scheduling the daily alarm, happens too.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ToggleButton) activity.findViewById(R.id.toggleButton1)).performClick();
		Intent started = shadowOf(activity).getNextStartedService();
		// The click only records the intent; the service is built from that very intent with start
		// id 1, and tests pass id 2 to rerun the start path.
		return Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
	}

	static void idle(long millis) {
		// Simulated time: tasks due within the span run, later ones stay queued.
		shadowMainLooper().idleFor(Duration.ofMillis(millis));
	}

	static TextView text() {
		return FloatWindowManager.getInstance().getTrafficText();
	}

	@Test
	public void wifiWindowIsPlacedStyledAndCountsEachInterval() {
		Setting.setLocationX(app, 30);
		Setting.setLocationY(app, 40);
		Setting.setTextSize(app, 20);
		Setting.setTextColor(app, 0xFF00FF00);
		Setting.setBackgroundColor(app, 0x80000000);
		Setting.setIntervalSecond(app, 2);
		network(ConnectivityManager.TYPE_WIFI);
		// Counters at start are the baseline; only later growth is counted.
		counters(0, 0, 1000, 500);
		startFromToggle();

		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) FloatWindowManager.getInstance().getLayoutParams();
		assertEquals(30, lp.x);
		assertEquals(40, lp.y);
		assertTrue(FloatWindowManager.getInstance().isAttachedToWindow());
		assertEquals(20f, text().getTextSize(), 0.01f);
		assertEquals(0xFF00FF00, text().getCurrentTextColor());
		assertEquals(0x80000000, ((ColorDrawable) text().getBackground()).getColor());
		assertNotNull(text().getTypeface());

		counters(0, 0, 4000, 1500);
		// The first refresh runs within a few milliseconds, yet its rate is still divided by the 2
		// s interval.
		idle(5);
		// 4000 bytes in 2 s: total 3.9K, 2.0K a second
		assertEquals("} 3.9K 2.0K/S", text().getText().toString());
		// 4000 = (4000 - 1000) received plus (1500 - 500) sent since start.
		assertEquals(4000, TrafficCounter.getWifiTraffic());

		counters(0, 0, 6048, 1500);
		idle(1000);
		assertEquals("} 3.9K 2.0K/S", text().getText().toString());
		// The second refresh sees 2048 new bytes over 2 s, 1.0K/S, and a 6048-byte total, shown as
		// 5.9K.
		idle(1000);
		assertEquals("} 5.9K 1.0K/S", text().getText().toString());
		assertEquals(6048, TrafficCounter.getWifiTraffic());
		assertEquals(0, TrafficCounter.getGprsTraffic());
	}

	@Test
	public void mobileWindowUsesItsViewModeAndTotal() {
		Setting.putString(app, "view_mode_gprs", "6");
		network(ConnectivityManager.TYPE_MOBILE);
		counters(100, 100, 100, 100);
		ServiceController<FloatWindowService> service = startFromToggle();

		counters(5100, 400, 5100, 400);
		idle(5);
		// Since start, 5000 bytes came in and 300 went out: 5000 shows as 4.9K, and the total adds
		// both to 5300.
		assertEquals("{ 4.9K | 300B", text().getText().toString());
		assertEquals(5300, TrafficCounter.getGprsTraffic());
		assertEquals(0, TrafficCounter.getWifiTraffic());

		// without netstate_icon there is no prefix
		Setting.setNetstateIcon(app, false);
		service.startCommand(0, 2);
		counters(5100, 500, 5100, 500);
		idle(5);
		// Only 100 more bytes went out, hence "0B | 100B", and the total keeps counting from 5300
		// to 5400.
		assertEquals("0B | 100B", text().getText().toString());
		assertEquals(5400, TrafficCounter.getGprsTraffic());
	}

	@Test
	public void withoutNetworkShowsNoNetworkOrStops() {
		network(-1);
		counters(0, 0, 0, 0);
		ServiceController<FloatWindowService> service = startFromToggle();
		assertEquals(app.getString(R.string.no_network), text().getText().toString());

		Setting.setNoNetworkHidden(app, true);
		// Once hiding is on, the next start command has the service stop itself instead of showing
		// the text.
		assertTrue(shadowOf(service.startCommand(0, 2).get()).isStoppedBySelf());
	}

	@Test
	public void withoutInterfaceCountersShowsUnsupported() {
		network(ConnectivityManager.TYPE_WIFI);
		// restoreDefaults returns the shadow counters to their unsupported value.
		ShadowTrafficStats.restoreDefaults();
		startFromToggle();
		assertEquals(app.getString(R.string.un_supported), text().getText().toString());
	}

	@Test
	public void screenOffRefreshesEveryTenSecondsUntilScreenOn() {
		Setting.setIntervalSecond(app, 3);
		network(ConnectivityManager.TYPE_WIFI);
		counters(0, 0, 0, 0);
		startFromToggle();
		// Lets the first refresh run so the next scheduled task is the following refresh.
		idle(5);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Within these 3 s the pending refresh runs and reschedules itself with the 10 s.
		idle(3000);
		assertEquals(10000, shadowMainLooper().getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
		// 10 s of traffic is still shown per second
		counters(0, 0, 20480, 0);
		idle(10000);
		// 20480 bytes is 20.0K in total; over 10 s that is 2.0K/S.
		assertEquals("} 20.0K 2.0K/S", text().getText().toString());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// The pending 10 s refresh runs first, and only the one after it uses the stored 3 s.
		idle(10000);
		assertEquals(3000, shadowMainLooper().getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
	}
}
