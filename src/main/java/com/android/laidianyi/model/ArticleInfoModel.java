/*
 * Holds one article's id, title, picture url and summary; only title, picture and summary have
 * getters.
 */
package com.android.laidianyi.model;

/** A hot-store article. */
public class ArticleInfoModel {
	private int articleId;
	private String title;
	private String picUrl;
	private String summary;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getSummary() {
		return summary;
	}
}
