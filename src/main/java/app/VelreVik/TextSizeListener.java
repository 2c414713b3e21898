package app.VelreVik;

import ts.VelreVik.preference.seekbar.OnValueChangedListener;

final class TextSizeListener implements OnValueChangedListener {

	final Setting settings;

	TextSizeListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onValueChanged(int newValue) {
		// Stores the size and reapplies settings for each reported value; the String round trip
		// leaves the int unchanged.
		Setting.setTextSize(settings.context, Integer.valueOf(String.valueOf(newValue)).intValue());
		settings.applySettings();
		return false;
	}

}
