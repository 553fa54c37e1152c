/*
 * Stores one preferences key per slider index plus one key for the preset index, in a private
 * preferences file, and writes each change with a synchronous commit.
 */
package com.pridenor.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the equalizer screen's five slider positions and its preset index between visits.
 */
public class SessionManager {
	private static final String PREFS_NAME = "EqualizerSession";
	private static final String KEY_EQ = "eq_val_";
	private static final String KEY_PRESET = "preset_index";
	private final SharedPreferences preferences;

	public SessionManager(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setEQvals(int[] values) {
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < values.length; i++) {
			// Writes as many keys as the array has entries, named eq_val_0 upward.
			editor.putInt(KEY_EQ + i, values[i]);
		}
		editor.commit();
	}

	public int[] getEQvals() {
		// Always reads exactly five keys; a key never written reads as 0.
		int[] values = new int[5];
		for (int i = 0; i < values.length; i++) {
			values[i] = preferences.getInt(KEY_EQ + i, 0);
		}
		return values;
	}

	public void setPresetIndex(int index) {
		preferences.edit().putInt(KEY_PRESET, index).commit();
	}

	/** -1 while no preset was saved. */
	public int getPresetIndex() {
		return preferences.getInt(KEY_PRESET, -1);
	}
}
