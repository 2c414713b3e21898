/*
 * Handles the buttons of the traffic reset dialog.
 */
package app.VelreVik;

import android.content.DialogInterface;

final class ResetTrafficListener implements DialogInterface.OnClickListener {

	final Setting settings;

	ResetTrafficListener(Setting s) {
		settings = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int result) {
		// Only confirming clears both stored totals.
		if (result == DialogInterface.BUTTON_POSITIVE) {
			// Built first because its constructor sets the static context that the save methods
			// read.
			TrafficCounter counter = new TrafficCounter(settings.context);
			counter.saveGprsTraffic(0);
			counter.saveWifiTraffic(0);
		}
	}

}
