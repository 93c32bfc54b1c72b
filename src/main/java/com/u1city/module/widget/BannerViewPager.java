package com.u1city.module.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The banner pager of a list header. */
public class BannerViewPager extends ViewPager {

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
