/*
 * Stores the view_above_bar flag, then stops the floating window and reapplies the settings;
 * SettingTest sees one stopped service followed by one start, so the window is rebuilt with its
 * new type.
 */
package app.VelreVik;

import android.preference.Preference;

final class ViewAboveBarListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	ViewAboveBarListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Setting.setViewAboveBar(settings.context, Boolean.valueOf(String.valueOf(newValue)).booleanValue());
		// Window type and flags are chosen only when the window is created, so it is stopped
		// before settings are reapplied.
		settings.stopFloatWindow();
		settings.applySettings();
		return true;
	}

}
