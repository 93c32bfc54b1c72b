package com.u1city.module.util;

import android.content.Context;

/** Preferences ("u1city"). */
public class l {

	public static void a(Context context, String key, String value) {
		context.getSharedPreferences("u1city", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
