/*
 * Floating overlay view that shows a traffic text and a hide button, and lets the user drag it
 * around the screen. Its window parameters come in through setLayoutParams, so that call must come
 * before any touch or setFlags. Each drag step writes a new x and y into those parameters and
 * pushes them to the window manager. A short tap toggles the hide button, and a delayed
 * HideButtonTask hides it again; a drag hides the button and stores the final position through
 * Setting. Two static flags, shared by all instances, decide whether touches are handled and
 * whether the status bar height is subtracted from y.
 */
package app.VelreVik;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 悬浮窗View的实现
 */
public final class FloatView extends LinearLayout {

	/**
	 * When false, drag positions are shifted up by statusBarHeight.
	 */
	private static boolean fullScreen = true;
	private static boolean passThrough = false;
	/**
	 * Cached pixel height, where 0 means not read yet or the lookup failed, so getStatusBarHeight
	 * tries again.
	 */
	public static int statusBarHeight = 0;
	/**
	 * Size of the inflated root layout, set in the constructor and read by FloatWindowManager as
	 * the window size.
	 */
	public static int viewWidth;
	public static int viewHeight;
	Context c;
	public TextView trafficText;
	public ImageButton hideButton;
	/**
	 * 小悬浮窗View的参数
	 */
	private WindowManager.LayoutParams layoutParams;
	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * lastPos holds the latest raw pointer position and pressPos the raw position at press; the
	 * tap test on release compares the two.
	 */
	private float[] lastPos = new float[2];
	private float[] pressPos = new float[2];
	/**
	 * Pointer position inside the view at press time, subtracted so the grab point stays under the
	 * finger.
	 */
	private float[] touchOffset = new float[2];

	/**
	 * Set when a tap shows the hide button; HideButtonTask compares the current time against it.
	 */
	long lastShowTime = 0;

	/**
	 * 悬浮窗View的构造函数
	 * 
	 */
	public FloatView(Context context) {
		super(context);

		c = context;

		windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

		LayoutInflater.from(c).inflate(R.layout.float_window_layout, this);
		View view = findViewById(R.id.big_window_layout);
		// Taken from the declared layout parameters, because the view has not been measured yet
		// during construction.
		viewHeight = view.getLayoutParams().height;
		viewWidth = view.getLayoutParams().width;

		trafficText = (TextView) findViewById(R.id.percent);
		hideButton = (ImageButton) findViewById(R.id.hide_button);
		hideButton.setOnClickListener(new HideButtonClickListener(this));
	}

	public static void setPassThrough(Boolean b) {
		passThrough = b;
	}

	public static void setFullScreen(Boolean b) {
		fullScreen = b;
	}

	private void updateLayout() {
		windowManager.updateViewLayout(this, layoutParams);
	}

	public final TextView getTrafficText() {
		return trafficText;
	}

	/**
	 * The new value replaces all previous flags, and the window is updated at once.
	 */
	public final void setFlags(int flags) {
		layoutParams.flags = flags;
		updateLayout();
	}

	public final void setLayoutParams(WindowManager.LayoutParams lp){
		layoutParams = lp;
	}
	
	public final void hideButton(){
		hideButton.setVisibility(View.GONE);
	}

	/**
	 * Reads the internal dimension through reflection and caches it in the static field. On any
	 * exception it prints the trace and returns 0, and since 0 also means unset, the lookup runs
	 * again on the next call.
	 */
	public final int getStatusBarHeight() {
		Class<?> c = null;
		if (statusBarHeight == 0) {
			// 通过反射读取系统内部的状态栏高度资源
			try {
				c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(obj);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
				statusBarHeight = 0;
			}
		}
		return statusBarHeight;
	}

	/**
	 * 小悬浮窗的触屏事件处理，主要用于识别用户点击，以及拖动事件
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// With pass-through on, no drag or tap logic runs and the event goes straight to the
		// default handling.
		if (passThrough) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffset[0] = event.getX();
			touchOffset[1] = event.getY();

			pressPos[0] = event.getRawX();
			pressPos[1] = event.getRawY();

			lastPos[0] = pressPos[0];
			lastPos[1] = pressPos[1];
			break;

		case MotionEvent.ACTION_MOVE:
			lastPos[0] = event.getRawX();
			lastPos[1] = event.getRawY();

			// For example, a raw x of 300 with a press offset of 40 puts the window's left edge at
			// 260.
			layoutParams.x = (int) (lastPos[0] - touchOffset[0]);
			if (fullScreen) {
				layoutParams.y = (int) (lastPos[1] - touchOffset[1]);
			} else {
				// Outside full-screen mode, the status bar height is also subtracted from the raw
				// y.
				layoutParams.y = (int) (lastPos[1] - touchOffset[1] - statusBarHeight);
			}
			updateLayout();
			break;

		case MotionEvent.ACTION_UP:
			// A release within 5 pixels of the press on both axes counts as a tap. For example,
			// press (100,200) and release (104,197) is a tap, while release (106,200) is a drag.
			if (pressPos[0] - 5 < lastPos[0] && pressPos[0] + 5 > lastPos[0] && pressPos[1] - 5 < lastPos[1]
					&& pressPos[1] + 5 > lastPos[1]) {

				int state = hideButton.getVisibility();
				if (state == View.GONE) {
					hideButton.setVisibility(VISIBLE);
					Handler hideChanger = new Handler();
					HideButtonTask task = new HideButtonTask(this);
					// The task hides the button after 3100 ms only if no later tap has shown it
					// again, because it checks that more than 3000 ms have passed since
					// lastShowTime.
					hideChanger.postDelayed(task, 3100);
					lastShowTime = System.currentTimeMillis();
				} else if (state == View.VISIBLE) {
					hideButton();
				}

			} else {
				hideButton();
				// Stores raw screen coordinates without the status bar offset; FloatWindowManager
				// subtracts that offset when it shows the view below the bar.
				Setting.setLocationX(c, (int) (event.getRawX() - touchOffset[0]));
				Setting.setLocationY(c, (int) (event.getRawY() - touchOffset[1]));
			}

			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
