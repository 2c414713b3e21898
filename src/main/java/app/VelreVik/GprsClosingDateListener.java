/*
 * Stores the seek bar's closing day through Setting; GlobalBroadcastReceiverTest shows the daily
 * alarm zeroing both traffic totals only when that day matches today.
 */
package app.VelreVik;

import ts.VelreVik.preference.seekbar.OnValueChangedListener;

final class GprsClosingDateListener implements OnValueChangedListener {

	final Setting settings;

	GprsClosingDateListener(Setting s) {
		settings = s;
	}

	@Override
	public final boolean onValueChanged(int newValue) {
		// Only stores the closing date; unlike the other seek bars, it does not reapply settings.
		Setting.setGprsClosingDate(settings.context, newValue);
		return false;
	}

}
