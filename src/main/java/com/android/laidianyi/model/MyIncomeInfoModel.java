/*
 * Three income amounts as doubles with getters only, filled by Gson in IncomeTotalResponse from
 * the answer's Result.
 */
package com.android.laidianyi.model;

/** Income totals. */
public class MyIncomeInfoModel {
	private double totalIncome;
	private double waitCalcIncome;
	private double alreadyCalcIncome;

	public double getTotalIncome() {
		return totalIncome;
	}

	public double getWaitCalcIncome() {
		return waitCalcIncome;
	}

	public double getAlreadyCalcIncome() {
		return alreadyCalcIncome;
	}
}
