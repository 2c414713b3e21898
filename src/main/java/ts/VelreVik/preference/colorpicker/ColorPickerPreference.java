/*
 * Shows a dialog with one hex field filled from the persisted colour or the XML default; on OK the
 * text goes through Color.parseColor and then to the change listener before anything is persisted.
 */
package ts.VelreVik.preference.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import ts.VelreVik.R;

/**
 * An ARGB colour entered as hex digits (RRGGBB or AARRGGBB). The change listener gets the colour
 * as an Integer, and it is persisted only when the listener accepts it.
 */
public final class ColorPickerPreference extends DialogPreference {
	// Set by onGetDefaultValue while the super constructor runs, so it has no initializer.
	private int defaultValue;

	/**
	 * Assigned each time the dialog view is built, so onDialogClosed reads the field of the dialog
	 * just shown.
	 */
	private EditText hexText;

	public ColorPickerPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final Object onGetDefaultValue(final TypedArray a, final int index) {
		// android:defaultValue is given as 0xAARRGGBB.
		this.defaultValue = a.getInt(index, Color.BLACK);
		return this.defaultValue;
	}

	@Override
	protected final View onCreateDialogView() {
		final View view = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_colorpicker, null);

		// The current colour as eight hex digits: 0x3F545454 shows "3F545454".
		(this.hexText = (EditText) view.findViewById(R.id.hex_val)).setText(String.format("%08X", this.getPersistedInt(this.defaultValue)));

		return view;
	}

	@Override
	protected final void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (!positiveResult) {
			return;
		}

		final int color;
		try {
			// The "#" is what makes Color.parseColor read hex: six digits give an opaque colour,
			// eight keep their alpha, and other lengths such as "GG" throw.
			color = Color.parseColor("#" + this.hexText.getText().toString().trim());
		} catch (IllegalArgumentException e) {
			// Text that is no colour changes nothing.
			return;
		}

		// A listener returning false, as BackgroundColorListener does, leaves the persisted value
		// untouched.
		if (callChangeListener(color)) {
			persistInt(color);
		}
	}
}
