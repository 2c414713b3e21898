/*
 * Checks, under Robolectric, that MainActivity shows its toggle and schedules a repeating midnight
 * alarm for GlobalBroadcastReceiver, that the toggle starts and then stops FloatWindowService,
 * that the menu opens Setting, and that back must be pressed twice to leave. pressBack turns the
 * resulting process exit into a return value.
 */
package app.VelreVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ToggleButton;

import java.security.Permission;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's MainActivity, its toggle, its menu and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsToggleAndSchedulesDailyMidnightAlarm() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.toggleButton1).isShown());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, one day between firings.
		assertEquals(24 * 60 * 60 * 1000, alarm.interval);
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.triggerAtTime);
		// Neither field is negative, so a sum of 0 means exactly 00:00.
		assertEquals(0, trigger.get(Calendar.HOUR_OF_DAY) + trigger.get(Calendar.MINUTE));
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("ts.velrevik.alarm", fired.getAction());
		assertEquals(GlobalBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
	}

	@Test
	public void toggleStartsAndStopsTheService() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggleButton1);

		// The first click starts the service; the second stops it.
		toggle.performClick();
		assertEquals(FloatWindowService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		toggle.performClick();
		assertEquals(FloatWindowService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void settingsMenuItemOpensSetting() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twoBackPressesWithinTwoSecondsFinish() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setting follows the same double-press rule, checked after MainActivity.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

		// The first press only shows a toast; the activity keeps running.
		assertTrue(pressBack(activity));
		assertEquals(activity.getString(R.string.again_close), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A second press at once exits, which pressBack reports as false; isFinishing shows finish
		// was called before the exit.
		assertFalse(pressBack(activity));
		assertTrue(activity.isFinishing());

		assertTrue(pressBack(setting));
		assertFalse(setting.isFinishing());
		assertFalse(pressBack(setting));
		assertTrue(setting.isFinishing());
	}

	/**
	 * Presses back once; false when the activity then asked the process to exit, which is refused
	 * here so that the test's process goes on.
	 */
	static boolean pressBack(android.app.Activity activity) {
		// Kept so whatever manager the JVM had is put back afterwards.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only exit is blocked.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Thrown from inside System.exit, this unwinds through onKeyDown to the catch
				// below.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			return true;
		} catch (SecurityException exit) {
			return false;
		} finally {
			// Restored in finally, whether or not exit was tried.
			System.setSecurityManager(before);
		}
	}
}
