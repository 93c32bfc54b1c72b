/*
 * Wraps a goods answer whose list and total keys are chosen by the caller, so one class can read
 * answers that name them differently. Both getters go through ResultReader with the stored key.
 */
package com.android.laidianyi.b;

import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Goods-search answer with the given total and list keys. */
public class GoodsListResponse extends ApiResponse {
	private final String totalKey;
	private final String listKey;

	public GoodsListResponse(JSONObject json, String totalKey, String listKey) {
		super(json);
		this.totalKey = totalKey;
		this.listKey = listKey;
	}

	public ArrayList<NewArrivalModel> getGoods() {
		return ResultReader.getList(this, listKey, NewArrivalModel.class);
	}

	public int getGoodsTotal() {
		return ResultReader.getInt(this, totalKey);
	}
}
