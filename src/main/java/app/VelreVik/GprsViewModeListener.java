/*
 * Saves the new value under view_mode_gprs as a string, calls applySettings, and returns true so
 * the preference accepts the change.
 */
package app.VelreVik;

import android.preference.Preference;

final class GprsViewModeListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	GprsViewModeListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Setting.putString(settings.context, "view_mode_gprs", String.valueOf(newValue));
		settings.applySettings();
		return true;
	}
}
