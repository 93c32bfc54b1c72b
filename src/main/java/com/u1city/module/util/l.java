package com.u1city.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences ("u1city"). */
public class l {
	public static SharedPreferences a(Context context) {
		return context.getSharedPreferences("u1city", Context.MODE_PRIVATE);
	}

	public static void a(Context context, String key, String value) {
		a(context).edit().putString(key, value).apply();
	}
}
