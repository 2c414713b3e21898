/*
 * Undoes ScreenOffReceiver on screen-on by reloading the stored interval into FloatWindowService;
 * with a 3-second setting, FloatWindowServiceTest finds the next refresh 3000 ms away again.
 */
package app.VelreVik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOnReceiver extends BroadcastReceiver {

	final FloatWindowService service;

	ScreenOnReceiver(FloatWindowService s) {
		service = s;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The new interval takes effect when TrafficUpdateTask next reschedules itself.
		service.intervalSecond = Setting.getIntervalSecond(context);
	}

}
