/*
 * Saves the text colour that ColorPickerPreference reports through Setting and reapplies the
 * settings; SettingTest expects hex "00FF00" to arrive as opaque 0xFF00FF00, since six digits
 * carry no alpha.
 */
package app.VelreVik;

import android.preference.Preference;

final class TextColorListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	TextColorListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value is parsed as an int and a non-number throws. Returning false keeps the
		// preference from storing it itself.
		Setting.setTextColor(settings.context, Integer.valueOf(String.valueOf(newValue)).intValue());
		settings.applySettings();
		return false;
	}

}
