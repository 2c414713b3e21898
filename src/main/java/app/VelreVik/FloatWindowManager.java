/*
 * Static holder that creates the single FloatView overlay, builds its window parameters from saved
 * settings, and adds or removes it through a window manager it fetches lazily. getInstance returns
 * a view only after show. hide clears the instance, so the next show builds a fresh view and reads
 * the settings again.
 */
package app.VelreVik;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public final class FloatWindowManager {

	/**
	 * 小悬浮窗View的实例
	 */
	public static FloatView instance;

	/**
	 * 小悬浮窗View的参数
	 */
	private static LayoutParams layoutParams;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager windowManager;

	/**
	 * 获取小悬浮窗的View的实例
	 * 
	 * @return 小悬浮窗的View的实例
	 */
	public static FloatView getInstance() {
		return instance;
	}

	/**
	 * 创建悬浮窗，并进行初始化
	 * 
	 * @param c
	 *            上下文
	 */
	public static void show(Context c) {
		getWindowManager(c);
		// Repeated calls while the overlay is shown do nothing, so changed settings take effect
		// only after hide and then show.
		if (instance == null) {
			instance = new FloatView(c);

			layoutParams = new LayoutParams();
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

			// These static sizes are filled in by the FloatView constructor just above, so that
			// constructor must run first.
			layoutParams.width = FloatView.viewWidth;
			layoutParams.height = FloatView.viewHeight;

			boolean canCoverStatusBar = Setting.isViewAboveBar(c);
			boolean passThrough = Setting.isViewLocked(c);

			// The Setting.isViewAboveBar result picks the window type and flags. Only in this
			// branch does the Setting.isViewLocked result add FLAG_NOT_TOUCHABLE, which lets
			// touches pass through to the windows below.
			if (canCoverStatusBar) {
				layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
				layoutParams.x = Setting.getLocationX(c);
				layoutParams.y = Setting.getLocationY(c);

				if (passThrough)
					layoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_TOUCHABLE
							| LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
				else
					layoutParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			} else {
				layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
				layoutParams.x = Setting.getLocationX(c);
				// The stored y is a raw screen coordinate, so the status bar height is removed for
				// this window type.
				layoutParams.y = Setting.getLocationY(c) - instance.getStatusBarHeight();
				layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
			}

			// The view keeps this same object, so its drag updates and setFlags change these very
			// parameters.
			instance.setLayoutParams(layoutParams);

			windowManager.addView(instance, layoutParams);
		}
	}

	public static void hide(Context c) {
		if (instance != null) {
			getWindowManager(c);
			windowManager.removeView(instance);
			instance = null;
		}
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            上下文
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// Fetched from the first context passed in and reused on every later call.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
