package com.android.laidianyi.c;

import android.content.Context;

import com.u1city.module.util.l;

/** The current store id, kept in the app's preferences. */
public class j {
	public static void a(Context context, int storeId) {
		l.a(context).edit().putInt("storeId", storeId).commit();
	}

	public static int b(Context context) {
		return l.a(context).getInt("storeId", 0);
	}
}
