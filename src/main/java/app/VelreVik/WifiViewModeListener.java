/*
 * Saves the new value under view_mode_wifi as a string, calls applySettings, and returns true so
 * the preference accepts the change.
 */
package app.VelreVik;

import android.preference.Preference;

final class WifiViewModeListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	WifiViewModeListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Setting.putString(settings.context, "view_mode_wifi", String.valueOf(newValue));
		settings.applySettings();
		return true;
	}
}
