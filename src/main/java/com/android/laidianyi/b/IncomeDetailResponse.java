/*
 * Wraps a server answer and exposes its order-income list as models.
 */
package com.android.laidianyi.b;

import com.android.laidianyi.model.OrderIncomeModel;
import com.u1city.module.common.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/** Income-detail-list answer. */
public class IncomeDetailResponse extends ApiResponse {
	public IncomeDetailResponse(JSONObject json) {
		super(json);
	}

	public ArrayList<OrderIncomeModel> getOrderIncomes() {
		// Reads the orderIncomeList key; each call parses again and returns a fresh list.
		return ResultReader.getList(this, "orderIncomeList", OrderIncomeModel.class);
	}
}
