/*
 * Settings screen built from R.xml.setting, together with static accessors that the service and
 * the receiver use to read and write each option through PrefStore under a fixed key and default.
 * onCreate starts or stops FloatWindowService according to open_service, schedules the daily
 * closing-date alarm and attaches one listener per preference, each given this activity. Clicks on
 * about and used_detail open a dialog through showDialog.
 */
package app.VelreVik;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;

import ts.VelreVik.preference.colorpicker.ColorPickerPreference;
import ts.VelreVik.preference.dialog.MyDialogPreference;
import ts.VelreVik.preference.seekbar.SeekBarPreference;

@SuppressWarnings("deprecation")
public class Setting extends PreferenceActivity {
	/**
	 * Base context captured in onCreate; onPreferenceTreeClick builds its TrafficCounter from it.
	 */
	Context context;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        context = getBaseContext();
        
        // This runs before any listener is attached, so opening the screen by itself brings the
        // service in line with the stored switch.
        if (isServiceEnabled(context)) {
        	applySettings();
		} else {
			stopFloatWindow();
		}
        
        AlarmManager m = (AlarmManager) getSystemService(ALARM_SERVICE);      
        Intent i = new Intent("ts.velrevik.alarm");
        i.setClass(this, GlobalBroadcastReceiver.class);
        // This is identical to the alarm set in MainActivity, so scheduling it from either screen
        // still leaves a single repeating alarm.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        Calendar calendar = Calendar.getInstance();
        //从明天起，每天0点进行一次更新
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        
        //周期为一天
        m.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        
        // Each key must exist in R.xml.setting with the cast type, or the cast fails; the keys
        // equal the strings used by the static accessors below. Seek bar preferences take
        // setListener, and the clear-sum dialog takes a click listener, instead of a change
        // listener.
        CheckBoxPreference serviceToggle = (CheckBoxPreference) findPreference("open_service");
        serviceToggle.setOnPreferenceChangeListener(new OpenServiceListener(this));
        
        CheckBoxPreference autoRun = (CheckBoxPreference) findPreference("auto_run");
		autoRun.setOnPreferenceChangeListener(new AutoRunListener(this));
		
		ColorPickerPreference bgColor = (ColorPickerPreference) findPreference("bg_color");
		bgColor.setOnPreferenceChangeListener(new BackgroundColorListener(this));
		
		ColorPickerPreference textColor = (ColorPickerPreference) findPreference("text_color_1222");
		textColor.setOnPreferenceChangeListener(new TextColorListener(this));
		
		SeekBarPreference textSize = (SeekBarPreference) findPreference("text_size_1222");
		textSize.setListener(new TextSizeListener(this));
		
		SeekBarPreference intervalSecond = (SeekBarPreference) findPreference("interval_second");
		intervalSecond.setListener(new IntervalSecondListener(this));
		
		CheckBoxPreference netstateIcon = (CheckBoxPreference) findPreference("netstate_icon");
		netstateIcon.setOnPreferenceChangeListener(new NetstateIconListener(this));
		
		CheckBoxPreference noNetworkHidden = (CheckBoxPreference) findPreference("no_network_hidden");
		noNetworkHidden.setOnPreferenceChangeListener(new NoNetworkHiddenListener(this));
		
		CheckBoxPreference viewLock = (CheckBoxPreference) findPreference("view_lock");
		viewLock.setOnPreferenceChangeListener(new ViewLockListener(this));
		
		ListPreference viewModeGprs = (ListPreference) findPreference("view_mode_gprs");
		viewModeGprs.setOnPreferenceChangeListener(new GprsViewModeListener(this));
		
		ListPreference viewModeWifi = (ListPreference) findPreference("view_mode_wifi");
		viewModeWifi.setOnPreferenceChangeListener(new WifiViewModeListener(this));
		
		CheckBoxPreference viewAboveBar = (CheckBoxPreference) findPreference("view_above_bar");
		viewAboveBar.setOnPreferenceChangeListener(new ViewAboveBarListener(this));
		
		SeekBarPreference gprsClosingDate = (SeekBarPreference) findPreference("gprs_closing_date");
		gprsClosingDate.setListener(new GprsClosingDateListener(this));
		
		EditTextPreference usedWifi = (EditTextPreference) findPreference("used_wifi");
		usedWifi.setOnPreferenceChangeListener(new UsedWifiListener(this));
		
		EditTextPreference usedGprs = (EditTextPreference) findPreference("used_gprs");
		usedGprs.setOnPreferenceChangeListener(new UsedGprsListener(this));
		
		MyDialogPreference clearSum = (MyDialogPreference) findPreference("clear_sum");
		clearSum.setClickListener(new ResetTrafficListener(this));
    } 
    
    /**
     * Stores a raw string under name; getIntPref is the reader that parses such strings.
     */
    public static boolean putString(Context context, String name, String value){
		return new PrefStore(context).putString(name, value);
	}
	
	/**
	 * Values are kept as strings and parsed here. A missing key gives 1, a stored "6" returns 6,
	 * and a non-numeric string makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getIntPref(Context context, String name){
		return Integer.valueOf(new PrefStore(context).getString(name, "1"));
	}
	
	public static boolean setServiceEnabled(Context context, boolean flag){
		return new PrefStore(context).putBoolean("open_service", flag);
	}
	
	/**
	 * Defaults to true, so on a fresh install opening this screen starts the service and the
	 * receiver forwards broadcasts.
	 */
	public static boolean isServiceEnabled(Context context){
		return  new PrefStore(context).getBoolean("open_service", true);
	}
	
	public static boolean setViewLock(Context context, boolean flag){
		return new PrefStore(context).putBoolean("view_lock", flag);
	}
	
	public static boolean isViewLocked(Context context){
		return  new PrefStore(context).getBoolean("view_lock", false);
	}
	
	public static boolean setViewAboveBar(Context context, boolean flag){
		return new PrefStore(context).putBoolean("view_above_bar", flag);
	}
	
	/**
	 * Defaults to true, which makes FloatWindowService use the above-bar flag sets.
	 */
	public static boolean isViewAboveBar(Context context){
		return  new PrefStore(context).getBoolean("view_above_bar", true);
	}
	
	public static boolean setAutoRun(Context context, boolean flag){
		return new PrefStore(context).putBoolean("auto_run", flag);
	}
	
	/**
	 * Defaults to true, so boot starts the service unless the user turns auto-run off.
	 */
	public static boolean isAutoRun(Context context){
		return  new PrefStore(context).getBoolean("auto_run", true);
	}
	
	public static boolean setBackgroundColor(Context context, int value){
		return new PrefStore(context).putInt("bg_color", value);
	}
	
	public static int getBackgroundColor(Context context){
		// Packed ARGB as View.setBackgroundColor expects; the high byte 0x3F leaves the background
		// mostly transparent.
		return new PrefStore(context).getInt("bg_color", 0x3F545454);
	}
	
	public static boolean setTextColor(Context context, int value){
		return new PrefStore(context).putInt("text_color_1222", value);
	}
	
	public static int getTextColor(Context context){
		// Fully opaque, since the alpha byte is 0xFF.
		return new PrefStore(context).getInt("text_color_1222", 0xFFFAFAFA);
	}
	
	public static boolean setTextSize(Context context, int size){
		return new PrefStore(context).putInt("text_size_1222", size);
	}
	
	public static int getTextSize(Context context){
		// Passed to TextView.setTextSize(float), which reads the value as sp; the default is 12.
		return new PrefStore(context).getInt("text_size_1222", 12);
	}
	
	public static boolean setIntervalSecond(Context context, int value){
		return new PrefStore(context).putInt("interval_second", value);
	}
	
	public static int getIntervalSecond(Context context){
		// Becomes intervalSecond in the service and is passed with every TrafficCounter formatting
		// call there; the default is 1.
		return new PrefStore(context).getInt("interval_second", 1);
	}
	
	public static boolean setLocationX(Context context, int value){
		return new PrefStore(context).putInt("location_x", value);
	}
	
	public static int getLocationX(Context context){
		return new PrefStore(context).getInt("location_x", 200);
	}
	
	public static boolean setLocationY(Context context, int value){
		return new PrefStore(context).putInt("location_y", value);
	}
	
	public static int getLocationY(Context context){
		return new PrefStore(context).getInt("location_y", 100);
	}
	
	public static boolean setNoNetworkHidden(Context context, boolean flag){
		return new PrefStore(context).putBoolean("no_network_hidden", flag);
	}
	
	public static boolean isNoNetworkHidden(Context context){
		// Defaults to false, so with no network the service shows the no-network text instead of
		// stopping.
		return new PrefStore(context).getBoolean("no_network_hidden", false);
	}
	
	public static boolean setNetstateIcon(Context context, boolean flag){
		return new PrefStore(context).putBoolean("netstate_icon", flag);
	}
	
	public static boolean isNetstateIcon(Context context){
		// Defaults to true, so Wi-Fi and mobile get their prefix characters in front of the
		// figures.
		return new PrefStore(context).getBoolean("netstate_icon", true);
	}
	
	public static boolean setGprsClosingDate(Context context, int value){
		return new PrefStore(context).putInt("gprs_closing_date", value);
	}
	
	public static int getGprsClosingDate(Context context){
		// Day of month, 1 by default. GlobalBroadcastReceiver compares it with today and treats a
		// value past the month's length as the last day.
		return new PrefStore(context).getInt("gprs_closing_date", 1);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	  }

	private long lastBackPressTime = 0;
/**
 * Any layout passed here must contain dialogTextView and dialogButton, because both are used
 * without a null check. A new Dialog is built on each call, and the button's listener receives
 * that dialog.
 */
private void showDialog(int layoutRes, String title, String body){
		Context context = Setting.this;
		Dialog dialog = new Dialog(context, R.style.WindowStyle);
		dialog.setContentView(layoutRes);
		dialog.setTitle(title);
		TextView dialogTextView = (TextView) dialog.findViewById(R.id.dialogTextView);
		dialogTextView.setText(body);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButton);
		dialogButton.setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Same two-press exit as in MainActivity, but the warning text comes from
			// R.string.again_close.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(Setting.this, R.string.again_close, Toast.LENGTH_SHORT).show();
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
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Dispatches on the preference key; returning false leaves the default click handling in
		// place for every preference.
		if(preference.getKey().equals("about")){
			showDialog(R.layout.dialog_about, getString(R.string.action_about), getString(R.string.about_body));
		} else if(preference.getKey().equals("used_detail")){
			TrafficCounter tc = new TrafficCounter(context);
				// Uses two decimals here against one on the floating view, and both totals come
				// from the static getters of TrafficCounter.
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				String summaryInfo = "已用WIFI流量:"+tc.formatTrafficTotal(TrafficCounter.getWifiTraffic(), decimalFormat)+
				"2G/3G:"+ tc.formatTrafficTotal(TrafficCounter.getGprsTraffic(), decimalFormat);
				showDialog(R.layout.dialog_used_detail, getString(R.string.used_detail), summaryInfo );
		}
		return false;
	}
	
	final void applySettings() {
		// Starting an already running service delivers another onStartCommand, which reloads every
		// preference, so this also applies changed settings.
		if (Setting.isServiceEnabled(getApplicationContext()))
			startService(new Intent(this, FloatWindowService.class));
	}

	final void stopFloatWindow() {
		// Stopping the service runs its onDestroy, which removes the floating window.
		stopService(new Intent(this, FloatWindowService.class));
	}
}
