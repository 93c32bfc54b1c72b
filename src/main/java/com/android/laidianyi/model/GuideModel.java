/*
 * Carries the guide's id, business id and name, and the logo, nick and back picture. Only the last
 * three have setters, which LocalStore.saveGuide uses to overwrite a stored guide.
 */
package com.android.laidianyi.model;

/** The customer's shop guide and store. */
public class GuideModel {
	private int guiderId;
	/**
	 * The business id is a string, unlike the int guider id.
	 */
	private String businessId;
	private String businessName;
	private String guiderLogo;
	private String guiderNick;
	private String guiderBack;

	public int getGuiderId() {
		return guiderId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getGuiderLogo() {
		return guiderLogo;
	}

	public void setGuiderLogo(String guiderLogo) {
		this.guiderLogo = guiderLogo;
	}

	public String getGuiderNick() {
		return guiderNick;
	}

	public void setGuiderNick(String guiderNick) {
		this.guiderNick = guiderNick;
	}

	public String getGuiderBack() {
		return guiderBack;
	}

	public void setGuiderBack(String guiderBack) {
		this.guiderBack = guiderBack;
	}
}
