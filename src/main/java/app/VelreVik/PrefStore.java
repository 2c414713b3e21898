/*
 * Thin wrapper over one SharedPreferences file. Getters read straight through, and each put writes
 * one key and then commits synchronously.
 */
package app.VelreVik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class PrefStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public PrefStore(Context c) {
		context = c;
		// Without an explicit name, the file name is the package name followed by _preferences.
		String prefsName = context.getPackageName() + "_preferences";
		// From Honeycomb on, multi-process mode reloads the file when it is fetched, so writes
		// from other processes are seen; older releases use private mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		} else {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		// A single editor is kept for the object's lifetime and reused by every put method.
		editor = prefs.edit();
	}

	@SuppressWarnings("deprecation")
	public PrefStore(Context c, String prefsName) {
		context = c;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		} else {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		editor = prefs.edit();
	}

	/**
	 * Blocking write that returns whether the values reached persistent storage.
	 */
	private boolean commit() {
		return editor.commit();
	}

	public final int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	/**
	 * A missing key reads as 0.
	 */
	public final long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final boolean putLong(String key, long value) {
		editor.putLong(key, value);
		return commit();
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public final boolean putInt(String key, int value) {
		editor.putInt(key, value);
		return commit();
	}

	public final boolean putString(String key, String value) {
		editor.putString(key, value);
		return commit();
	}

	public final boolean putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		return commit();
	}

}
