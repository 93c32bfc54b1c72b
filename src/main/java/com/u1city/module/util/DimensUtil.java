package com.u1city.module.util;

import android.content.Context;

/** Dimension helpers. */
public class DimensUtil {

	/** dp to px. */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Screen width in px. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
