package com.android.laidianyi.c;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Image options factory. */
public class ImageOptions {
	/** Shows drawableRes while loading, for an empty uri and on failure; caches in memory. */
	public static DisplayImageOptions create(int drawableRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes).showImageOnFail(drawableRes).cacheInMemory(true).build();
	}
}
