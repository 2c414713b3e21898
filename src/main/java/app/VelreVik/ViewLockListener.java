/*
 * Stores the view lock flag and reapplies the settings; FloatViewTest shows a locked window
 * staying put when dragged and never showing its hide button.
 */
package app.VelreVik;

import android.preference.Preference;

final class ViewLockListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	ViewLockListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any value whose text isn't "true", ignoring case, is stored as false; true lets the
		// preference keep it.
		Setting.setViewLock(settings.context, Boolean.valueOf(String.valueOf(newValue)).booleanValue());
		settings.applySettings();
		return true;
	}
}
