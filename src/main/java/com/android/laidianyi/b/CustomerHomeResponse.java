/*
 * Wraps the customer-home answer; ResultReader reads the banner and article lists from bannerList
 * and articleList as BaseModel and ArticleInfoModel items.
 */
package com.android.laidianyi.b;

import com.android.laidianyi.model.ArticleInfoModel;
import com.u1city.module.common.ApiResponse;
import com.u1city.module.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

/** Customer-home answer; getInt(key)/getString(key) read its values. */
public class CustomerHomeResponse extends ApiResponse {
	public CustomerHomeResponse(JSONObject json) {
		super(json);
	}

	public ArrayList<BaseModel> getBanners() {
		return ResultReader.getList(this, "bannerList", BaseModel.class);
	}

	public ArrayList<ArticleInfoModel> getArticles() {
		return ResultReader.getList(this, "articleList", ArticleInfoModel.class);
	}
}
