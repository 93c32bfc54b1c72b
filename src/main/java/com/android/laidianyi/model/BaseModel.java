package com.android.laidianyi.model;

/** A search-history row (content = keyword). */
public class BaseModel {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
