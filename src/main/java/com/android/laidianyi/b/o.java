package com.android.laidianyi.b;

import com.android.laidianyi.model.MyIncomeInfoModel;
import com.google.gson.Gson;
import com.u1city.module.common.a;

import org.json.JSONObject;

/** Income-total answer. */
public class o extends a {
	public o(JSONObject json) {
		super(json);
	}

	/** The totals, null when the Result is missing or bad. */
	public MyIncomeInfoModel b() {
		try {
			return new Gson().fromJson(m(), MyIncomeInfoModel.class);
		} catch (Exception e) {
			return null;
		}
	}
}
