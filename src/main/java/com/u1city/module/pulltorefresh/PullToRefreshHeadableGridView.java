package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.u1city.module.widget.HeadableGridView;

/** Pull to refresh around a HeadableGridView. */
public class PullToRefreshHeadableGridView extends PullToRefreshAdapterViewBase<HeadableGridView> {

	public PullToRefreshHeadableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeadableGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new HeadableGridView(context, attrs);
	}
}
