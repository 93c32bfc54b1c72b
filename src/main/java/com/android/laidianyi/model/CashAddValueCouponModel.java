/*
 * Carries one coupon record: identifiers, type and origin codes, a double value, tips text, times
 * and a picture url as strings, increment counters and a status code. All eighteen fields are
 * private with getters only, so nothing in this class changes them once they are filled.
 */
package com.android.laidianyi.model;

/** A coupon row; status 0 valid, 1 used, 2 overdue, 3 failed. */
public class CashAddValueCouponModel {
	private String recordId;
	private String couponCode;
	private int useCouponTerminal;
	private int couponType;
	private int couponFrom;
	/**
	 * Only couponValue is fractional.
	 */
	private double couponValue;
	private String title;
	private String useCouponTerminalTips;
	/**
	 * Start and end times are kept as strings, not as parsed dates.
	 */
	private String startTime;
	private String endTime;
	private String backPic;
	private int alreadyIncrementCoupon;
	private int totalIncrementCoupon;
	private int shareAddValue;
	private int totalIncrementValue;
	private String useRangeTips;
	private String applicableCategory;
	/**
	 * Returned by getStatus without any check, so codes outside 0 to 3 pass through unchanged.
	 */
	private int status;

	public String getRecordId() {
		return recordId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public int getUseCouponTerminal() {
		return useCouponTerminal;
	}

	public int getCouponType() {
		return couponType;
	}

	public int getCouponFrom() {
		return couponFrom;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public String getTitle() {
		return title;
	}

	public String getUseCouponTerminalTips() {
		return useCouponTerminalTips;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getBackPic() {
		return backPic;
	}

	public int getAlreadyIncrementCoupon() {
		return alreadyIncrementCoupon;
	}

	public int getTotalIncrementCoupon() {
		return totalIncrementCoupon;
	}

	public int getShareAddValue() {
		return shareAddValue;
	}

	public int getTotalIncrementValue() {
		return totalIncrementValue;
	}

	public String getUseRangeTips() {
		return useRangeTips;
	}

	public String getApplicableCategory() {
		return applicableCategory;
	}

	public int getStatus() {
		return status;
	}
}
