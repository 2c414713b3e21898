/*
 * Saves the background colour that ColorPickerPreference reports, as an Integer, through Setting,
 * then reapplies the settings; a negative ARGB such as 0x80112233 survives the text round trip.
 */
package app.VelreVik;

import android.preference.Preference;

final class BackgroundColorListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	BackgroundColorListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value is parsed as an int and a non-number throws. Returning false keeps the
		// preference from storing it itself.
		Setting.setBackgroundColor(settings.context, Integer.valueOf(String.valueOf(newValue)).intValue());
		settings.applySettings();
		return false;
	}

}
