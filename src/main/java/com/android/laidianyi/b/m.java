package com.android.laidianyi.b;

import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Customer-info-home answer. */
public class m extends ApiResponse {
	public m(JSONObject json) {
		super(json);
	}

	/** Special-sales banners. */
	public ArrayList<NewArrivalModel> b() {
		return l.a(this, "specialBannerList", NewArrivalModel.class);
	}

	/** Goods page. */
	public ArrayList<NewArrivalModel> c() {
		return l.a(this, "localItems", NewArrivalModel.class);
	}

	/** New arrivals. */
	public ArrayList<NewArrivalModel> d() {
		return l.a(this, "newArrivalList", NewArrivalModel.class);
	}

	public int e() {
		return getTotal();
	}

	/** 1 when the new-arrival screen is open. */
	public int f() {
		return l.b(this, "isOpenNewArrival");
	}
}
