/*
 * Asks the server for the cart count of a business and store and, on a successful answer, shows it
 * in a badge; failed answers and network errors leave the badge as it was.
 */
package com.android.laidianyi.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.laidianyi.a.ApiClient;
import com.android.volley.VolleyError;
import com.u1city.module.common.ApiResponse;
import com.u1city.module.common.JsonCallback;

import org.json.JSONObject;

/** Shows the cart count of (business, store) in a badge. */
public class CartCountHelper {
	public void showCartCount(Context context, final TextView badge, int businessId, int storeId) {
		ApiClient.getInstance().getShopCartCount(businessId, storeId, new JsonCallback(context) {
			@Override
			public void onResponse(JSONObject json) {
				ApiResponse answer = new ApiResponse(json);
				if (!answer.isSuccess()) {
					return;
				}
				int count;
				try {
					// A missing or unreadable cartNum counts as 0, which hides the badge.
					count = answer.getInt("cartNum");
				} catch (Exception e) {
					count = 0;
				}
				badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				// Counts above 99 read "99+": 120 shows "99+", while 7 shows "7".
				badge.setText(count > 99 ? "99+" : String.valueOf(count));
			}

			@Override
			public void onError(VolleyError error) {
			}
		});
	}
}
