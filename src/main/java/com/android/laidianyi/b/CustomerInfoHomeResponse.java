/*
 * Wraps the customer-info-home answer: three goods-shaped lists, each read as NewArrivalModel
 * through ResultReader under its own key, plus a flag for the new-arrival screen.
 */
package com.android.laidianyi.b;

import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Customer-info-home answer. */
public class CustomerInfoHomeResponse extends ApiResponse {
	public CustomerInfoHomeResponse(JSONObject json) {
		super(json);
	}

	/** Special-sales banners. */
	public ArrayList<NewArrivalModel> getSpecialBanners() {
		return ResultReader.getList(this, "specialBannerList", NewArrivalModel.class);
	}

	/** Goods page. */
	public ArrayList<NewArrivalModel> getGoods() {
		return ResultReader.getList(this, "localItems", NewArrivalModel.class);
	}

	/** New arrivals. */
	public ArrayList<NewArrivalModel> getNewArrivals() {
		return ResultReader.getList(this, "newArrivalList", NewArrivalModel.class);
	}

	public int getGoodsTotal() {
		// Uses the answer's general total from ApiResponse rather than a key of its own.
		return getTotal();
	}

	/** 1 when the new-arrival screen is open. */
	public int getIsOpenNewArrival() {
		return ResultReader.getInt(this, "isOpenNewArrival");
	}
}
