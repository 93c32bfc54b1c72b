package com.android.laidianyi.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.laidianyi.a.a;
import com.android.volley.VolleyError;
import com.u1city.module.common.d;

import org.json.JSONObject;

/** Shows the cart count of (business, store) in a badge. */
public class b {
	public void a(Context context, final TextView badge, int businessId, int storeId) {
		a.a().getShopCartCount(businessId, storeId, new d(context) {
			@Override
			public void a(JSONObject json) {
				com.u1city.module.common.a answer = new com.u1city.module.common.a(json);
				if (!answer.g_()) {
					return;
				}
				int count;
				try {
					count = answer.c("cartNum");
				} catch (Exception e) {
					count = 0;
				}
				badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				badge.setText(count > 99 ? "99+" : String.valueOf(count));
			}

			@Override
			public void a(VolleyError error) {
			}
		});
	}
}
