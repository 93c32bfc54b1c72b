package com.android.laidianyi.c;

import android.content.Context;

import com.u1city.module.util.PreferencesUtil;

/** The current store id, kept in the app's preferences. */
public class StoreUtil {
	public static void saveStoreId(Context context, int storeId) {
		PreferencesUtil.getPreferences(context).edit().putInt("storeId", storeId).commit();
	}

	public static int getStoreId(Context context) {
		return PreferencesUtil.getPreferences(context).getInt("storeId", 0);
	}
}
