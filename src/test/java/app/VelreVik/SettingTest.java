/*
 * Checks, under Robolectric, the Setting preference screen as a user drives it: click opens a
 * preference's dialog or toggles it, and type, seek, press and pick answer that dialog. Tests read
 * values back through Setting's getters and restart the running service to see the window take
 * them up; startedServices drains the recorded start intents, so each count covers only starts
 * since the previous drain.
 */
package app.VelreVik;

import static app.VelreVik.FloatWindowServiceTest.counters;
import static app.VelreVik.FloatWindowServiceTest.network;
import static app.VelreVik.FloatWindowServiceTest.startFromToggle;
import static app.VelreVik.FloatWindowServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen and each of its preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// One test here starts the service, so the window singleton is cleared as in the service
		// tests.
		FloatWindowServiceTest.newProcess();
	}

	static Setting open() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	/** Clicks the preference as its row in the list does, and returns the dialog it opened. */
	static Dialog click(Setting setting, String key) {
		Preference preference = setting.findPreference(key);
		// Checkboxes flip and fire their listener here; dialog preferences open their dialog.
		preference.performClick(setting.getPreferenceScreen());
		shadowMainLooper().idle();
		// A dialog preference keeps its own dialog; for the rest the latest shown dialog is taken.
		return preference instanceof DialogPreference ? ((DialogPreference) preference).getDialog() : ShadowDialog.getLatestDialog();
	}

	static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// AlertDialog answers button clicks through a handler message, so the looper is drained.
		shadowMainLooper().idle();
	}

	/** Types text into the EditText with the id in the preference's dialog, and presses OK. */
	static void type(Setting setting, String key, int id, String text) {
		Dialog dialog = click(setting, key);
		((EditText) dialog.findViewById(id)).setText(text);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	static void seek(Setting setting, String key, int progress) {
		Dialog dialog = click(setting, key);
		((SeekBar) dialog.findViewById(ts.VelreVik.R.id.seekBar)).setProgress(progress);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	static void pick(Setting setting, String key, int item) {
		((AlertDialog) click(setting, key)).getListView().performItemClick(null, item, item);
		shadowMainLooper().idle();
	}

	int startedServices() {
		int started = 0;
		// Each call pops one recorded start, so the loop leaves the list empty.
		while (shadowOf(app).getNextStartedService() != null)
			started++;
		return started;
	}

	@Test
	public void openingFollowsOpenServiceAndCheckboxStartsOrStops() {
		Setting setting = open();
		// The flag starts out true, so opening the screen starts the service once and schedules
		// the daily alarm.
		assertEquals(1, startedServices());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		// Unchecking saves false and stops the service; checking again saves true and starts it
		// once more.
		click(setting, "open_service");
		assertFalse(Setting.isServiceEnabled(app));
		assertNotNull(shadowOf(app).getNextStoppedService());
		click(setting, "open_service");
		assertTrue(Setting.isServiceEnabled(app));
		assertEquals(1, startedServices());

		Setting.setServiceEnabled(app, false);
		// With the flag off, opening the screen sends a stop instead of a start.
		open();
		assertEquals(0, startedServices());
		assertNotNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void overlaySettingsAreStoredUnderTheirKeysAndReapplied() {
		network(ConnectivityManager.TYPE_WIFI);
		counters(0, 0, 0, 0);
		ServiceController<FloatWindowService> service = startFromToggle();
		Setting setting = open();
		// Drains the starts from the toggle and the screen, so the later count covers the
		// preference changes alone.
		startedServices();

		Dialog color = click(setting, "bg_color");
		// With nothing persisted yet, the field shows the XML default.
		assertEquals("3F545454", ((TextView) color.findViewById(ts.VelreVik.R.id.hex_val)).getText().toString());
		press(color, DialogInterface.BUTTON_NEGATIVE);
		type(setting, "bg_color", ts.VelreVik.R.id.hex_val, "80112233");
		type(setting, "text_color_1222", ts.VelreVik.R.id.hex_val, "00FF00");
		// text that is no colour stores nothing
		type(setting, "text_color_1222", ts.VelreVik.R.id.hex_val, "GG");
		// The stored values are not the raw progress: the assertions expect 14, 4 and 9 to read
		// back as 20, 5 and 10.
		seek(setting, "text_size_1222", 14);
		seek(setting, "interval_second", 4);
		seek(setting, "gprs_closing_date", 9);
		// Each click flips a checkbox from its default: netstate_icon to false, the other two to
		// true.
		click(setting, "netstate_icon");
		click(setting, "no_network_hidden");
		click(setting, "view_lock");
		// Positions 6 and 4 read back as 7 and 5 below.
		pick(setting, "view_mode_gprs", 6);
		pick(setting, "view_mode_wifi", 4);

		assertEquals(0x80112233, Setting.getBackgroundColor(app));
		assertEquals(0xFF00FF00, Setting.getTextColor(app));
		assertEquals(20, Setting.getTextSize(app));
		assertEquals(5, Setting.getIntervalSecond(app));
		assertEquals(10, Setting.getGprsClosingDate(app));
		assertFalse(Setting.isNetstateIcon(app));
		assertTrue(Setting.isNoNetworkHidden(app));
		assertTrue(Setting.isViewLocked(app));
		assertEquals(7, Setting.getIntPref(app, "view_mode_gprs"));
		assertEquals(5, Setting.getIntPref(app, "view_mode_wifi"));
		// Nine starts; the cancelled dialog, the unparseable colour and the closing day add none,
		// as their paths skip applySettings.
		assertEquals(9, startedServices());

		// The window takes the new style only once the service runs its start path again.
		service.startCommand(0, 2);
		assertEquals(0x80112233, ((ColorDrawable) text().getBackground()).getColor());
		assertEquals(0xFF00FF00, text().getCurrentTextColor());
		assertEquals(20f, text().getTextSize(), 0.01f);

		// the window's type is chosen when it is made: view_above_bar restarts it
		click(setting, "view_above_bar");
		assertFalse(Setting.isViewAboveBar(app));
		// One stop then one start: the window is rebuilt, not restyled.
		assertNotNull(shadowOf(app).getNextStoppedService());
		assertEquals(1, startedServices());
	}

	@Test
	public void usedTotalsAreTakenInMegabytes() {
		Setting setting = open();
		type(setting, "used_wifi", android.R.id.edit, "1.5");
		type(setting, "used_gprs", android.R.id.edit, " 2 ");
		// 1.5 × 1024 × 1024 = 1,572,864, and " 2 " trimmed to 2 gives 2,097,152.
		assertEquals(1572864, TrafficCounter.getWifiTraffic());
		assertEquals(2097152, TrafficCounter.getGprsTraffic());

		type(setting, "used_wifi", android.R.id.edit, "lots");
		// The bad entry leaves the total alone, and the preference's own text stays null because
		// the listener returned false.
		assertEquals(1572864, TrafficCounter.getWifiTraffic());
		assertNull(((EditTextPreference) setting.findPreference("used_wifi")).getText());
	}

	@Test
	public void clearSumAsksFirstAndUsedDetailShowsTheTotals() {
		Setting setting = open();
		// Gives the static TrafficCounter calls their context before saving.
		new TrafficCounter(app);
		TrafficCounter.saveWifiTraffic(1536);
		TrafficCounter.saveGprsTraffic(3 * 1024 * 1024);

		// Cancelling the confirmation keeps both totals, which the detail text then shows as 1.50K
		// and 3.00M.
		press(click(setting, "clear_sum"), DialogInterface.BUTTON_NEGATIVE);
		Dialog detail = click(setting, "used_detail");
		assertEquals("已用WIFI流量:1.50K2G/3G:3.00M", ((TextView) detail.findViewById(R.id.dialogTextView)).getText().toString());
		detail.findViewById(R.id.dialogButton).performClick();
		assertFalse(detail.isShowing());

		press(click(setting, "clear_sum"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, TrafficCounter.getWifiTraffic());
		assertEquals(0, TrafficCounter.getGprsTraffic());
	}

	@Test
	public void aboutShowsItsBodyAndCloses() {
		Dialog about = click(open(), "about");
		assertTrue(about.isShowing());
		assertEquals(app.getString(R.string.about_body), ((TextView) about.findViewById(R.id.dialogTextView)).getText().toString());
		about.findViewById(R.id.dialogButton).performClick();
		assertFalse(about.isShowing());
	}
}
