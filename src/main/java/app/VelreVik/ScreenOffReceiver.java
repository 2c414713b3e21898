/*
 * Slows refreshing while the screen is off by overwriting FloatWindowService's interval field;
 * ScreenOnReceiver puts the stored setting back, and nothing is saved here.
 */
package app.VelreVik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver extends BroadcastReceiver {

	final FloatWindowService service;

	ScreenOffReceiver(FloatWindowService s) {
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Forces a 10-second update interval regardless of the stored setting.
		service.intervalSecond = 10;
	}

}
