/*
 * Switches the mark that leads the floating window's traffic text, as in "{ 4.9K | 300B"; with the
 * flag false the text starts straight at the numbers.
 */
package app.VelreVik;

import android.preference.Preference;

final class NetstateIconListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	NetstateIconListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Stores the flag and reapplies settings; returning true lets the preference keep the
		// value too.
		Setting.setNetstateIcon(settings.context, Boolean.valueOf(String.valueOf(newValue)).booleanValue());
		settings.applySettings();
		return true;
	}

}
