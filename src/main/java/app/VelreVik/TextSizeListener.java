/*
 * Stores the text size from the seek bar through Setting; FloatWindowServiceTest shows a stored
 * size of 20 reaching the window's TextView as 20.
 */
package app.VelreVik;

import ts.VelreVik.preference.seekbar.OnValueChangedListener;

final class TextSizeListener implements OnValueChangedListener {

	final Setting settings;

	TextSizeListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onValueChanged(int newValue) {
		// Stores the size and reapplies settings for each reported value.
		Setting.setTextSize(settings.context, newValue);
		settings.applySettings();
		return false;
	}

}
