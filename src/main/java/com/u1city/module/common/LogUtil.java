/*
 * Thin wrappers over android.util.Log levels; joining with "" turns a null msg into the text
 * "null".
 */
package com.u1city.module.common;

import android.util.Log;

/** Logger. */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}
}
