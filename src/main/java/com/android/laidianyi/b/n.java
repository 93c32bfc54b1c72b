package com.android.laidianyi.b;

import com.android.laidianyi.model.ArticleInfoModel;
import com.u1city.module.common.ApiResponse;
import com.u1city.module.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

/** Customer-home answer; getInt(key)/getString(key) read its values. */
public class n extends ApiResponse {
	public n(JSONObject json) {
		super(json);
	}

	public ArrayList<BaseModel> b() {
		return l.a(this, "bannerList", BaseModel.class);
	}

	public ArrayList<ArticleInfoModel> c() {
		return l.a(this, "articleList", ArticleInfoModel.class);
	}
}
