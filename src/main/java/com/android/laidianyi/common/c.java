package com.android.laidianyi.common;

import android.content.Context;

import com.android.laidianyi.model.CustomerModel;

/** Holds the signed-in customer. */
public class c {
	public static CustomerModel f;

	/** Reloads f from the local store. */
	public static void a(Context context) {
		f = i.a(context).getCustomer();
	}

	/** True when the customer and its guide are there. */
	public static boolean c() {
		return f != null && f.getGuideModel() != null;
	}

	/** The share image: the guide's logo, "" when unknown. */
	public static String a() {
		String logo = c() ? f.getGuideModel().getGuiderLogo() : null;
		return logo == null ? "" : logo;
	}
}
