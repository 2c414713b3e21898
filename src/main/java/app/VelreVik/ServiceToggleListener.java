package app.VelreVik;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Listener for the MainActivity's service toggle button: when on, start the
 * service; when off, stop the service.
 */
final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity mainActivity;

	ServiceToggleListener(MainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent intent = new Intent(mainActivity, FloatWindowService.class);
		// Only starts or stops the service here; the stored enabled flag is not written.
		if (isChecked) {
			mainActivity.startService(intent);
		} else {
			mainActivity.stopService(intent);
		}

	}
}
