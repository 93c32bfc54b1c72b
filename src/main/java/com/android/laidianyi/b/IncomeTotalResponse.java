package com.android.laidianyi.b;

import com.android.laidianyi.model.MyIncomeInfoModel;
import com.google.gson.Gson;
import com.u1city.module.common.ApiResponse;

import org.json.JSONObject;

/** Income-total answer. */
public class IncomeTotalResponse extends ApiResponse {
	public IncomeTotalResponse(JSONObject json) {
		super(json);
	}

	/** The totals, null when the Result is missing or bad. */
	public MyIncomeInfoModel getIncomeInfo() {
		try {
			return new Gson().fromJson(getResult(), MyIncomeInfoModel.class);
		} catch (Exception e) {
			return null;
		}
	}
}
