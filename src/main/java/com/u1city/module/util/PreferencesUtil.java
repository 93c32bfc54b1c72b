package com.u1city.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences ("u1city"). */
public class PreferencesUtil {
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("u1city", Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}
}
