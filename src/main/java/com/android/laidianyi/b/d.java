package com.android.laidianyi.b;

import com.android.laidianyi.model.CashAddValueCouponModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Coupon-list answer. */
public class d extends ApiResponse {
	public d(JSONObject json) {
		super(json);
	}

	public ArrayList<CashAddValueCouponModel> b() {
		return l.a(this, "couponList", CashAddValueCouponModel.class);
	}

	/** Welfare coupons. */
	public int c() {
		return l.b(this, "incrementCouponTotal");
	}

	/** Coupons that expire soon. */
	public int d() {
		return l.b(this, "overdueCouponTotal");
	}
}
