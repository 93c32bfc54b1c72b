package com.u1city.module.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showErrorToast(Context context) {
		showToast(context, "网络异常，请稍后重试");
	}

	public static void showNotNetToast(Context context) {
		showToast(context, "网络不可用，请检查网络");
	}
}
