/*
 * Share content: title, summary, image url and target url. imageurl has a setter but no getter, so
 * ShareUtil's intent uses only title, summary and target url.
 */
package com.android.laidianyi.model;

/** What a share sends. */
public class U1CityShareModel {
	private String title;
	private String summary;
	private String imageurl;
	private String targeturl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTargeturl() {
		return targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}
}
