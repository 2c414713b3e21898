/*
 * Hide-button handler that stops FloatWindowService, shows a long toast with the off message, and
 * records the off state through Setting.setServiceEnabled.
 */
package app.VelreVik;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class HideButtonClickListener implements View.OnClickListener {

	final FloatView floatView;

	HideButtonClickListener(FloatView f) {
		floatView = f;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(floatView.c, FloatWindowService.class);
		floatView.c.stopService(intent);
		Toast.makeText(floatView.getContext(), R.string.main_off, Toast.LENGTH_LONG).show();
		Setting.setServiceEnabled(floatView.getContext(), false);
	}
}
