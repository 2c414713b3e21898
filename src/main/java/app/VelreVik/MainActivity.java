/*
 * Main screen with a toggle button handled by ServiceToggleListener, a menu entry that opens
 * Setting, and a double back press that ends the process. onCreate also schedules the daily alarm
 * broadcast that GlobalBroadcastReceiver uses to reset traffic on the closing date.
 */
package app.VelreVik;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Calendar;

public class MainActivity extends Activity {

	private ToggleButton toggleButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);

		toggleButton.setOnCheckedChangeListener(new ServiceToggleListener(this));

		AlarmManager m = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent i = new Intent("ts.velrevik.alarm");
		i.setClass(this, GlobalBroadcastReceiver.class);
		// This has the same action, target class and request code as in Setting, so both resolve
		// to one PendingIntent, and each setRepeating call replaces the earlier alarm instead of
		// adding another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
		Calendar calendar = Calendar.getInstance();
		// 从明天起，每天0点进行一次更新
		calendar.add(Calendar.DATE, 1);
		// For example, at 15:30 on the 10th the first alarm falls on the 11th at 00:00:00;
		// milliseconds are not cleared.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		// 周期为一天
		m.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last one only shows the warning, while a second
			// press within 2000 ms finishes and ends the process. Because lastBackPressTime starts
			// at 0, the first press always warns.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(MainActivity.this, Setting.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
