package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/** The two-column goods grid with header views (a HeadableGridView). */
public class PullToRefreshStaggeredGridView extends PullToRefreshHeadableGridView {

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setNumColumns(2);
	}
}
