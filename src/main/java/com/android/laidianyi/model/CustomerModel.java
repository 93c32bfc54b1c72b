package com.android.laidianyi.model;

/** The signed-in customer and its guide. */
public class CustomerModel {
	private int customerId;
	private GuideModel guideModel;

	public int getCustomerId() {
		return customerId;
	}

	public GuideModel getGuideModel() {
		return guideModel;
	}
}
