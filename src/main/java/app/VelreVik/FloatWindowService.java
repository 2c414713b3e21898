/*
 * Keeps a floating traffic readout running as a started service. onCreate shows the window through
 * FloatWindowManager, takes its TextView, snapshots a TrafficCounter baseline and registers screen
 * receivers. Each onStartCommand reloads style, interval, view modes and window flags from
 * Setting. It then posts the update task on the static handler when Wi-Fi or mobile is active.
 * formatTraffic turns byte counts and a view mode into the shown text using the static
 * trafficMonitor, which exists only after onCreate. onDestroy unregisters the receivers, drops the
 * pending update and hides the window.
 */
package app.VelreVik;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import java.text.DecimalFormat;

public class FloatWindowService extends Service {
	static Context appContext;
	// 消息处理器
	static Handler handler = new Handler();
	// 计时器任务
	private static Runnable scheduledUpdate = null;

	/**
	 * Holds -1 when no network is active, otherwise the value of NetworkInfo.getType(); it is
	 * refreshed on each start command.
	 */
	static int networkType = 0;

	// 流量监听
	public static TrafficCounter trafficMonitor;

	// 刷新间隔(秒)
	int intervalSecond = 1;

	// 刷新状态
	private int refreshState = 1;

	// 显示的文本
	TextView trafficView;

	/**
	 * Begins every formatTraffic result, and stays empty unless the netstate icon option is on and
	 * the network is Wi-Fi or mobile.
	 */
	private String prefix = "";
	private DecimalFormat decimalFormat = new DecimalFormat("0.0");

	long totalTraffic;
	long txDelta;
	long rxDelta;

	/**
	 * Mode numbers for formatTraffic, reloaded on each start command; getIntPref falls back to 1
	 * when nothing is stored.
	 */
	static int viewModeGprs = 1;
	static int viewModeWifi = 1;

	/**
	 * 按显示模式格式化流量文本
	 */
	public final String formatTraffic(int mode, long rxBytes, long txBytes,
			long totalBytes) {
		// The mode picks the layout: 1 shows the total plus the combined amount, 2 and 3 the total
		// plus both directions, 4 the total only, 5 the combined amount only, and 6 and 7 both
		// directions only. Any other mode adds nothing after the prefix.
		String formattedTraffic = prefix;
		// This local sum of both directions shadows the totalTraffic field, which this method
		// leaves untouched.
		long totalTraffic = rxBytes + txBytes;
		// The total adds this call's received and sent bytes to totalBytes. For example, 1000 +
		// 200 + 300 gives 1500.
		long totalUse = totalBytes + totalTraffic;
		switch (mode) {
		case 1:
			formattedTraffic += trafficMonitor.formatTrafficTotal(totalUse,
					decimalFormat)
					+ " "
					+ trafficMonitor.formatTraffic(totalTraffic,
							intervalSecond, decimalFormat);
			break;
		// Modes 2 and 3 differ only in whether download or upload is shown first, and so do modes
		// 6 and 7.
		case 2:
			formattedTraffic += trafficMonitor.formatTrafficTotal(totalUse,
					decimalFormat)
					+ " "
					+ trafficMonitor.formatTrafficWithSuffix(rxBytes,
							intervalSecond, decimalFormat, null)
					+ " | "
					+ trafficMonitor.formatTrafficWithSuffix(txBytes,
							intervalSecond, decimalFormat, null);
			break;
		case 3:
			formattedTraffic += trafficMonitor.formatTrafficTotal(totalUse,
					decimalFormat)
					+ " "
					+ trafficMonitor.formatTrafficWithSuffix(txBytes,
							intervalSecond, decimalFormat, null)
					+ " | "
					+ trafficMonitor.formatTrafficWithSuffix(rxBytes,
							intervalSecond, decimalFormat, null);
			break;
		case 4:
			formattedTraffic += trafficMonitor.formatTrafficTotal(totalUse,
					decimalFormat);
			break;
		case 5:
			formattedTraffic += trafficMonitor.formatTraffic(totalTraffic,
					intervalSecond, decimalFormat);
			break;
		case 6:
			formattedTraffic += trafficMonitor.formatTrafficWithSuffix(
					rxBytes, intervalSecond, decimalFormat, null)
					+ " | "
					+ trafficMonitor.formatTrafficWithSuffix(txBytes,
							intervalSecond, decimalFormat, null);
			break;
		case 7:
			formattedTraffic += trafficMonitor.formatTrafficWithSuffix(
					txBytes, intervalSecond, decimalFormat, null)
					+ " | "
					+ trafficMonitor.formatTrafficWithSuffix(rxBytes,
							intervalSecond, decimalFormat, null);
			break;
		}
		return formattedTraffic;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// show must run first, because the TextView is fetched from the manager afterwards and
		// onStartCommand depends on trafficView being set here.
		FloatWindowManager.show(appContext = getBaseContext());
		trafficView = FloatWindowManager.getInstance().getTrafficText();
		trafficMonitor = new TrafficCounter(appContext);
		trafficMonitor.snapshotBaseline();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Both receivers are unregistered in onDestroy, so these registrations and those calls
		// must stay matched.
		registerReceiver(screenOnReceiver, intentFilter);

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, intentFilter2);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOnReceiver);
		unregisterReceiver(screenOffReceiver);

		// Drops any pending update before the window is hidden below.
		handler.removeCallbacks(scheduledUpdate);
		FloatWindowManager.hide(appContext);
		super.onDestroy();
	}

	// 屏幕点亮时的接收器
	public BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);

	// 屏幕关闭时的接收器
	public BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	/**
	 * 流量更新任务
	 */
	public Runnable trafficUpdater = new TrafficUpdateTask(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the platform cannot report mobile byte counts, only the unsupported notice is shown
		// and no update is scheduled, although the window stays up.
		if (TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED) {
			trafficView.setText(R.string.un_supported);
			return super.onStartCommand(intent, flags, startId);
		} else {
			// Clearing the previous post first keeps repeated start commands, such as one per
			// connectivity broadcast, from running two update loops at once.
			handler.removeCallbacks(scheduledUpdate);
			if (refreshState == 1) { // 正常速度
				scheduledUpdate = trafficUpdater;
			}
			// Preferences are read again on every start command, so starting the running service
			// again is how changed settings reach the display.
			intervalSecond = Setting.getIntervalSecond(appContext);
			viewModeGprs = Setting.getIntPref(appContext, "view_mode_gprs");
			viewModeWifi = Setting.getIntPref(appContext, "view_mode_wifi");

			// 设置文字样式
			trafficView.setTextSize(Setting.getTextSize(appContext));
			trafficView.setTextColor(Setting.getTextColor(appContext));
			trafficView.setBackgroundColor(Setting.getBackgroundColor(appContext));
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/icon.ttf");
			trafficView.setTypeface(tf);

			// 设置窗口位置
			boolean viewAboveBar = Setting.isViewAboveBar(appContext);
			FloatWindowManager.getInstance().setFullScreen(viewAboveBar);

			boolean viewLocked = Setting.isViewLocked(appContext);
			FloatWindowManager.getInstance().setPassThrough(viewLocked);

			// There are four flag sets. Above-bar adds LAYOUT_IN_SCREEN, LAYOUT_INSET_DECOR and
			// WATCH_OUTSIDE_TOUCH, and locked adds NOT_TOUCHABLE so touches pass through to
			// whatever lies below. Every set keeps NOT_FOCUSABLE and NOT_TOUCH_MODAL.
			if (viewAboveBar) {
				if (viewLocked) { // 非置顶，位于任务栏上方，可穿透
					FloatWindowManager.getInstance().setFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_TOUCHABLE
							| LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
				} else {
					FloatWindowManager.getInstance().setFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
				}
			} else {
				if (viewLocked) { // 非置顶，受任务栏限制，可穿透
					FloatWindowManager.getInstance().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_NOT_TOUCHABLE);
				} else {
					FloatWindowManager.getInstance().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL);
				}
			}

			ConnectivityManager cm = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			// Any type other than Wi-Fi or mobile, including -1 for no network, falls to the last
			// two branches and schedules no update.
			networkType = (info == null) ? -1 : info.getType();
			if (networkType == ConnectivityManager.TYPE_WIFI) { // WIFI
				if (Setting.isNetstateIcon(appContext))
					prefix = "} ";
				else
					prefix = "";
				handler.postDelayed(scheduledUpdate, 5);
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) { // 2G/3G
				if (Setting.isNetstateIcon(appContext))
					prefix = "{ ";
				else
					prefix = "";
				handler.postDelayed(scheduledUpdate, 5);
			} else if (Setting.isNoNetworkHidden(appContext)) {
				// With the hide option on and no usable network, the service stops itself, and its
				// onDestroy removes the window.
				stopSelf();
			} else {
				trafficView.setText(R.string.no_network);
			}
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}
}
