/*
 * Callback given the integer chosen when a seek-bar preference dialog closes.
 */
package ts.VelreVik.preference.seekbar;

public interface OnValueChangedListener {
	public abstract boolean onValueChanged(int value);
}
