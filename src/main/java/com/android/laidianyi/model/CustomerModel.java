package com.android.laidianyi.model;

/** The signed-in customer and its guide. */
public class CustomerModel {
	private int customerId;
	private GuideModel guideModel;

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public GuideModel getGuideModel() {
		return guideModel;
	}

	public void setGuideModel(GuideModel guideModel) {
		this.guideModel = guideModel;
	}
}
