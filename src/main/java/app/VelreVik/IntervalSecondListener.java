package app.VelreVik;

import ts.VelreVik.preference.seekbar.OnValueChangedListener;

final class IntervalSecondListener implements OnValueChangedListener {

	final Setting settings;

	IntervalSecondListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onValueChanged(int newValue) {
		// Stores the interval and reapplies settings for each reported value; the String round trip
		// leaves the int unchanged.
		Setting.setIntervalSecond(settings.context, Integer.valueOf(String.valueOf(newValue)).intValue());
		settings.applySettings();
		return false;
	}

}
