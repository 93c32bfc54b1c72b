package com.android.laidianyi.c;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.zalletix.a15464.R;

import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.model.CustomerModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.model.BaseModel;
import com.u1city.module.util.StringUtil;

/** Opens advertisement targets and the cart as web pages of the server. */
public class LinkUtil {
	/** Type 3 opens its url; types 1, 2 and 5 the server's link page; other types nothing. */
	public static void openTarget(BaseActivity activity, BaseModel model) {
		int type = model.getType();
		if (type == 3) {
			open(activity, model.getUrl());
		} else if (type == 1 || type == 2 || type == 5) {
			open(activity, activity.getString(R.string.api_url) + "link?type=" + type + "&id=" + model.getLinkId());
		}
	}

	/** The cart of the customer's business at the current store. */
	public static void openCart(BaseActivity activity) {
		CustomerModel customer = CustomerHolder.customer;
		String businessId = customer == null || customer.getGuideModel() == null ? null
				: customer.getGuideModel().getBusinessId();
		open(activity, activity.getString(R.string.api_url) + "cart?businessId=" + (businessId == null ? "" : businessId)
				+ "&storeId=" + StoreUtil.getStoreId(activity));
	}

	private static void open(BaseActivity activity, String url) {
		if (StringUtil.isEmpty(url)) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// no browser
		}
	}
}
