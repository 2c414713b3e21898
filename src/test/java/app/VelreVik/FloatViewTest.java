/*
 * Checks, under Robolectric, how the floating window answers touches: each test starts
 * FloatWindowService through the main screen's toggle, feeds raw MotionEvents straight to the
 * FloatWindowManager singleton, then reads the window's layout params, the location saved in
 * Setting, and the hide button.
 */
package app.VelreVik;

import static app.VelreVik.FloatWindowServiceTest.counters;
import static app.VelreVik.FloatWindowServiceTest.idle;
import static app.VelreVik.FloatWindowServiceTest.network;
import static app.VelreVik.FloatWindowServiceTest.startFromToggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Dragging and tapping the floating window, and its hide button.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		FloatWindowServiceTest.newProcess();
		network(ConnectivityManager.TYPE_WIFI);
		// Zeroed counters instead of Robolectric's defaults, which would make the window show its
		// unsupported text.
		counters(0, 0, 0, 0);
	}

	/** A touch at the screen's (rawX, rawY), which is (10, 10) inside the window. */
	static void touch(int action, float rawX, float rawY) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
		// setLocation shifts only the in-window point, so the raw screen point stays as passed.
		event.setLocation(10, 10);
		FloatWindowManager.getInstance().dispatchTouchEvent(event);
	}

	/**
	 * Passing the same point for both ends gives a tap.
	 */
	static void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	static WindowManager.LayoutParams window() {
		return (WindowManager.LayoutParams) FloatWindowManager.getInstance().getLayoutParams();
	}

	@Test
	public void dragMovesTheWindowAndTheNextStartUsesItsPlace() {
		ServiceController<FloatWindowService> service = startFromToggle();
		// The press lands 10 pixels into a window at (200, 100); the window then follows the
		// finger to (310 - 10, 260 - 10) = (300, 250).
		drag(210, 110, 310, 260);
		assertEquals(300, window().x);
		assertEquals(250, window().y);
		assertEquals(300, Setting.getLocationX(app));
		assertEquals(250, Setting.getLocationY(app));

		// A new service builds a new window, which must open at the place saved in Setting.
		service.destroy();
		startFromToggle();
		assertEquals(300, window().x);
		assertEquals(250, window().y);
	}

	@Test
	public void lockedWindowLetsTouchesThrough() {
		Setting.setViewLock(app, true);
		startFromToggle();
		drag(210, 110, 310, 260);
		// The window stays where it opened and nothing new is saved.
		assertEquals(200, window().x);
		assertEquals(100, window().y);
		assertEquals(200, Setting.getLocationX(app));
		assertEquals(View.GONE, FloatWindowManager.getInstance().hideButton.getVisibility());
	}

	@Test
	public void tapShowsHideButtonForThreeSecondsOrUntilTheNextTap() throws InterruptedException {
		startFromToggle();
		View hide = FloatWindowManager.getInstance().hideButton;
		// A 2-pixel wiggle still counts as a tap.
		drag(210, 110, 212, 108);
		assertEquals(View.VISIBLE, hide.getVisibility());
		drag(210, 110, 210, 110);
		assertEquals(View.GONE, hide.getVisibility());

		drag(210, 110, 210, 110);
		assertEquals(View.VISIBLE, hide.getVisibility());
		// the button counts its 3 s on the wall clock
		Thread.sleep(3050);
		// Running the looper past the same span lets the scheduled hide fire now that real time
		// has passed too.
		idle(3100);
		assertEquals(View.GONE, hide.getVisibility());
	}

	@Test
	public void hideButtonStopsTheServiceAndRecordsItOff() {
		startFromToggle();
		// A tap first shows the hide button.
		drag(210, 110, 210, 110);
		FloatWindowManager.getInstance().hideButton.performClick();

		// The enabled flag is cleared too, so broadcasts won't start the service again.
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.main_off), ShadowToast.getTextOfLatestToast());
		assertFalse(Setting.isServiceEnabled(app));
	}
}
