/*
 * A dialog preference that runs the base click handling, then passes each dialog button click to
 * an optional listener set through setClickListener.
 */
package ts.VelreVik.preference.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class MyDialogPreference extends DialogPreference {
	/**
	 * Null until setClickListener is called; while null, clicks get only the base handling.
	 */
	private DialogInterface.OnClickListener clickListener = null;

	public MyDialogPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MyDialogPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setClickListener(final DialogInterface.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);

		if (this.clickListener != null) {
			this.clickListener.onClick(dialog, which);
		}
	}


}
