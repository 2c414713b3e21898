/*
 * Click handler that cancels the dialog given to its constructor, whatever view was clicked.
 */
package app.VelreVik;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

	private final Dialog d;
	final Setting settings;

	DialogCancelListener(Setting s, Dialog d2) {
		settings = s;
		d = d2;
	}

	@Override
	public final void onClick(View v) {
		d.cancel();
	}
}
