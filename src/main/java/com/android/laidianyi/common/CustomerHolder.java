package com.android.laidianyi.common;

import android.content.Context;

import com.android.laidianyi.model.CustomerModel;

/** Holds the signed-in customer. */
public class CustomerHolder {
	public static CustomerModel customer;

	/** Reloads customer from the local store. */
	public static void load(Context context) {
		customer = LocalStore.get(context).getCustomer();
	}

	/** True when the customer and its guide are there. */
	public static boolean hasCustomer() {
		return customer != null && customer.getGuideModel() != null;
	}

	/** The share image: the guide's logo, "" when unknown. */
	public static String getShareImage() {
		String logo = hasCustomer() ? customer.getGuideModel().getGuiderLogo() : null;
		return logo == null ? "" : logo;
	}
}
