/*
 * Saves the auto-run checkbox of the settings screen through Setting each time the user changes
 * it.
 */
package app.VelreVik;

import android.preference.Preference;

final class AutoRunListener implements Preference.OnPreferenceChangeListener {

	/**
	 * The settings activity, whose context the flag is written with.
	 */
	final Setting settings;

	AutoRunListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only stores the flag without reapplying settings; true lets the preference keep the
		// value.
		Setting.setAutoRun(settings.context, Boolean.valueOf(String.valueOf(newValue)).booleanValue());
		return true;
	}

}
