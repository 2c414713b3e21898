package app.VelreVik;

import android.content.DialogInterface;

final class ResetTrafficListener implements DialogInterface.OnClickListener {

	final Setting settings;

	ResetTrafficListener(Setting s) {
		settings = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int result) {
		// -1 is DialogInterface.BUTTON_POSITIVE; only confirming clears both stored totals.
		if (result == -1) {
			TrafficCounter counter = new TrafficCounter(settings.context);
			counter.saveGprsTraffic(0);
			counter.saveWifiTraffic(0);
		}
	}

}
