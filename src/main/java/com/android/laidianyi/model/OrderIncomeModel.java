/*
 * One order's income: creation time, status text, fee, info text and its goods lines.
 * Serialization needs every element of the goods list to be Serializable, and the list stays null
 * when never set.
 */
package com.android.laidianyi.model;

import java.io.Serializable;
import java.util.ArrayList;

/** One order's income. */
public class OrderIncomeModel implements Serializable {
	private String created;
	private String incomeStatus;
	private double incomeFee;
	private String incomeInfo;
	private ArrayList<OrderIncomeItemModel> orderIncomeItemListModel;

	public String getCreated() {
		return created;
	}

	public String getIncomeStatus() {
		return incomeStatus;
	}

	public double getIncomeFee() {
		return incomeFee;
	}

	public String getIncomeInfo() {
		return incomeInfo;
	}

	public ArrayList<OrderIncomeItemModel> getOrderIncomeItemListModel() {
		return orderIncomeItemListModel;
	}
}
