/*
 * Carries a goods row's title, picture and price, together with banner url, advertisement type,
 * item type and link id. localItemId, saleNum and likeNum have no getters here.
 */
package com.android.laidianyi.model;

/** A goods row, a new arrival or a special-sales banner. */
public class NewArrivalModel {
	private int localItemId;
	private String title;
	private String picUrl;
	private double price;
	private int saleNum;
	private int likeNum;
	private String bannerUrl;
	private int advertisementType;
	private int itemType;
	private String linkId;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public double getPrice() {
		return price;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public int getAdvertisementType() {
		return advertisementType;
	}

	public int getItemType() {
		return itemType;
	}

	public String getLinkId() {
		return linkId;
	}
}
