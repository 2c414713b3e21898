/*
 * Forwards system broadcasts to FloatWindowService and clears stored traffic on the closing date.
 * Nothing happens while open_service is off. Otherwise a connectivity change always starts the
 * service, boot starts it only with auto-run on, shutdown stops it, and the daily alarm action
 * checks the date.
 */
package app.VelreVik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 只负责启动和停止服务，以及重置流量统计
 */
public class GlobalBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (!Setting.isServiceEnabled(context)) {
			return;
		}
		// Retargets the incoming intent itself at the service, so the service gets the original
		// action and extras.
		intent.setClass(context, FloatWindowService.class);
		if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络状态改变
			context.startService(intent);
		} else if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) { // 开机启动
			if (Setting.isAutoRun(context)) {
				context.startService(intent);
			}
		} else if (intentAction.equals(Intent.ACTION_SHUTDOWN)) { // 系统关闭
			context.stopService(intent);
		} else if (intentAction.equals("ts.velrevik.alarm")) {
			Calendar cal = Calendar.getInstance();
			int actualDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int today = cal.get(Calendar.DATE);
			int closingDate = Setting.getGprsClosingDate(context);

			// A closing date past the end of the month resets on the month's last day; for
			// example, closingDate 31 in a 30-day month fires on day 30.
			if (today == closingDate
					|| (closingDate > actualDays && today == actualDays)) {
				new TrafficCounter(context);
				TrafficCounter.saveGprsTraffic(0);
				TrafficCounter.saveWifiTraffic(0);
				Toast.makeText(context, R.string.closing_date_info,
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
