package com.android.laidianyi.b;

import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Goods-search answer with the given total and list keys. */
public class i extends ApiResponse {
	private final String totalKey;
	private final String listKey;

	public i(JSONObject json, String totalKey, String listKey) {
		super(json);
		this.totalKey = totalKey;
		this.listKey = listKey;
	}

	public ArrayList<NewArrivalModel> b() {
		return l.a(this, listKey, NewArrivalModel.class);
	}

	public int c() {
		return l.b(this, totalKey);
	}
}
