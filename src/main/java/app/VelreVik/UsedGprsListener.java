/*
 * Overwrites the saved mobile traffic total with an amount typed in megabytes, then reapplies the
 * settings even when the text did not parse. Because false comes back, the preference does not
 * keep the typed text.
 */
package app.VelreVik;

import android.preference.Preference;

final class UsedGprsListener implements Preference.OnPreferenceChangeListener {

	final Setting settings;

	UsedGprsListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Trimming lets " 2 " parse as 2 MB.
			String v = String.valueOf(newValue).trim();
			float f = Float.parseFloat(v);
			// Input is in megabytes: "1.5" becomes 1,572,864 bytes. Unparseable text is logged and
			// nothing is saved.
			long value = (long) (f * 1024 * 1024);
			// Constructing a counter sets the static context that the save uses.
			new TrafficCounter(settings.context);
			TrafficCounter.saveGprsTraffic(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.applySettings();
		return false;
	}

}
