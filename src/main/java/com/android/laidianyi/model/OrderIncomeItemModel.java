/*
 * One goods line with picture, title, promotion price, quantity and commission, all read-only. It
 * is Serializable so that it can travel inside a serialized OrderIncomeModel.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/** One goods line of an order's income. */
public class OrderIncomeItemModel implements Serializable {
	private String picUrl;
	private String title;
	private double promotionPrice;
	private int num;
	private double commission;

	public String getPicUrl() {
		return picUrl;
	}

	public String getTitle() {
		return title;
	}

	public double getPromotionPrice() {
		return promotionPrice;
	}

	public int getNum() {
		return num;
	}

	public double getCommission() {
		return commission;
	}
}
