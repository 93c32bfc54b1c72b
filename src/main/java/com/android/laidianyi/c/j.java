package com.android.laidianyi.c;

import android.content.Context;

/** The current store id, kept in the "u1city" preferences. */
public class j {
	public static void a(Context context, int storeId) {
		prefs(context).edit().putInt("storeId", storeId).commit();
	}

	public static int b(Context context) {
		return prefs(context).getInt("storeId", 0);
	}

	private static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("u1city", Context.MODE_PRIVATE);
	}
}
