/*
 * Stores the refresh interval in seconds reported by the seek bar; ScreenOnReceiver copies it back
 * into FloatWindowService whenever the screen turns on.
 */
package app.VelreVik;

import ts.VelreVik.preference.seekbar.OnValueChangedListener;

final class IntervalSecondListener implements OnValueChangedListener {

	final Setting settings;

	IntervalSecondListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onValueChanged(int newValue) {
		// Stores the interval and reapplies settings for each reported value.
		Setting.setIntervalSecond(settings.context, newValue);
		settings.applySettings();
		return false;
	}

}
