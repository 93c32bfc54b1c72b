/*
 * Wraps a coupon-list answer and reads the coupons and two counts from it through ResultReader,
 * each under its own key.
 */
package com.android.laidianyi.b;

import com.android.laidianyi.model.CashAddValueCouponModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Coupon-list answer. */
public class CouponListResponse extends ApiResponse {
	public CouponListResponse(JSONObject json) {
		super(json);
	}

	public ArrayList<CashAddValueCouponModel> getCoupons() {
		// Items under couponList are read as CashAddValueCouponModel objects.
		return ResultReader.getList(this, "couponList", CashAddValueCouponModel.class);
	}

	/** Welfare coupons. */
	public int getIncrementCouponTotal() {
		return ResultReader.getInt(this, "incrementCouponTotal");
	}

	/** Coupons that expire soon. */
	public int getOverdueCouponTotal() {
		return ResultReader.getInt(this, "overdueCouponTotal");
	}
}
