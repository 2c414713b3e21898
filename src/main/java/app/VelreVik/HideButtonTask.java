/*
 * Delayed hider that hides the button only if more than 3000 ms have passed since it was last
 * shown.
 */
package app.VelreVik;

final class HideButtonTask implements Runnable {

	final FloatView floatView;

	HideButtonTask(FloatView f) {
		floatView = f;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - floatView.lastShowTime > 3000) {
			floatView.hideButton();
		}
	}
}
