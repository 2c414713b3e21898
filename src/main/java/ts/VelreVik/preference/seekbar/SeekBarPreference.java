/*
 * Lets the user pick an integer between XML-configured bounds in a seek-bar dialog.
 * onCreateDialogView loads the persisted value and offsets the bar by the minimum,
 * onProgressChanged tracks the choice in value and its label, and onDialogClosed reports and
 * stores it.
 */
package ts.VelreVik.preference.seekbar;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import ts.VelreVik.R;

public final class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private final int minValue;
	private final int maxValue;
	private final int defaultValue;

	private int value;

	private SeekBar seekBar;
	private TextView valueText;

	private OnValueChangedListener listener;

	public SeekBarPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Bounds come from the custom attribute namespace, defaulting to 0 and 100 when absent.
		minValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/ts.VelreVik", "minValue", 0);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/ts.VelreVik", "maxValue", 100);

		// Used whenever nothing is persisted yet, read from the standard defaultValue attribute or
		// 50.
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);
	}

	public final void setListener(final OnValueChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public final CharSequence getSummary() {
		// The summary is treated as a format string filled with the stored value, so "%d ms" with
		// 50 persisted shows "50 ms".
		return super.getSummary() == null ? null : String.format(super.getSummary().toString(),
				this.getPersistedInt(this.defaultValue));
	}

	@Override
	protected final View onCreateDialogView() {
		this.value = this.getPersistedInt(this.defaultValue);

		final View view = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seek_bar_dialog, null);

		((TextView) view.findViewById(R.id.seekBarMinText)).setText(Integer.toString(this.minValue));
		((TextView) view.findViewById(R.id.seekBarMaxText)).setText(Integer.toString(this.maxValue));

		// the seek bar starts at 0, so its progress is offset by the minimum value
		(this.seekBar = (SeekBar) view.findViewById(R.id.seekBar)).setMax(this.maxValue - this.minValue);
		// With minimum 10 and maximum 60 the bar spans 0 to 50, and a value of 25 sits at progress
		// 15.
		this.seekBar.setProgress(this.value - this.minValue);
		this.seekBar.setOnSeekBarChangeListener(this);

		(this.valueText = (TextView) view.findViewById(R.id.seekBarCurrentText)).setText(Integer.toString(this.value));

		return view;
	}

	@Override
	protected final void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// On cancel the listener is still called, but with the stored value rather than the
		// abandoned choice.
		final int selected = positiveResult ? this.value : this.getPersistedInt(this.defaultValue);

		if (this.listener != null) {
			this.listener.onValueChanged(selected);
		}

		if (positiveResult) {
			if (shouldPersist()) {
				persistInt(this.value);
			}

			// Refreshes the summary, which reads the persisted value.
			notifyChanged();
		}
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Reverses the offset: progress 15 with minimum 10 gives 25.
		this.value = this.minValue + progress;
		this.valueText.setText(Integer.toString(this.value));
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
