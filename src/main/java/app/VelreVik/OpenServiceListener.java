/*
 * Starts FloatWindowService or stops the window as the open_service checkbox changes, recording
 * the choice through Setting; GlobalBroadcastReceiverTest shows connectivity broadcasts starting
 * the service only while that flag stays true.
 */
package app.VelreVik;

import android.content.Intent;
import android.preference.Preference;

final class OpenServiceListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	OpenServiceListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The flag is saved first either way; turning off goes through stopFloatWindow.
		boolean on = Boolean.valueOf(String.valueOf(newValue));
		Setting.setServiceEnabled(settings.context, on);
		if (on) {
			Intent intent = new Intent(settings, FloatWindowService.class);
			settings.startService(intent);
		} else {
			settings.stopFloatWindow();
		}

		return true;
	}

}
