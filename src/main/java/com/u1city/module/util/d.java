package com.u1city.module.util;

import android.content.Context;

/** Dimension helpers. */
public class d {

	/** dp to px. */
	public static int a(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Screen width in px. */
	public static int a(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
