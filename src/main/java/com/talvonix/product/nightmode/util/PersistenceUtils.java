/*
 * Reads and writes one boolean night-mode flag in private SharedPreferences; the preferences file
 * name and the key are the same constant.
 */
package com.talvonix.product.nightmode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceUtils {
	public static final String KEY_CURRENT_MODEL = "them_day_night";

	public static boolean isNightModel(Context context) {
		SharedPreferences sp =
				context.getSharedPreferences(KEY_CURRENT_MODEL, Context.MODE_PRIVATE);
		// Returns false when nothing has been saved yet.
		return sp.getBoolean(KEY_CURRENT_MODEL, false);
	}

	public static void setNightModel(Context context, boolean night) {
		SharedPreferences sp =
				context.getSharedPreferences(KEY_CURRENT_MODEL, Context.MODE_PRIVATE);
		// apply() updates the in-memory value at once and writes to disk in the background, so a
		// following isNightModel call already sees the new value.
		sp.edit().putBoolean(KEY_CURRENT_MODEL, night).apply();
	}

}
