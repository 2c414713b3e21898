/*
 * Sets what happens when no network is active: with the flag on FloatWindowService stops itself,
 * otherwise the window shows its no-network text, as FloatWindowServiceTest checks.
 */
package app.VelreVik;

import android.preference.Preference;

final class NoNetworkHiddenListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	NoNetworkHiddenListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any value whose text isn't "true", ignoring case, is stored as false; true lets the
		// preference keep it.
		Setting.setNoNetworkHidden(settings.context, Boolean.valueOf(String.valueOf(newValue)).booleanValue());
		settings.applySettings();
		return true;
	}

}
