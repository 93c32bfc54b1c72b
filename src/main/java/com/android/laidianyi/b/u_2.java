package com.android.laidianyi.b;

import com.android.laidianyi.model.OrderIncomeModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Income-detail-list answer. */
public class u_2 extends ApiResponse {
	public u_2(JSONObject json) {
		super(json);
	}

	public ArrayList<OrderIncomeModel> d() {
		return l.a(this, "orderIncomeList", OrderIncomeModel.class);
	}
}
