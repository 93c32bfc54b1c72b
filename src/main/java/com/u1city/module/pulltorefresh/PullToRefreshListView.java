package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/** Pull to refresh around a ListView; the pull header is the list's first header view. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public interface OnHeaderScrollListener {
		/**
		 * The pull header's height changed: scrollTop is minus that height (the list top's offset,
		 * negative while pulled down, 0 at rest). hasSetHeader: the list has header views of its
		 * own; isHeaderVisible: the list shows its first row.
		 */
		void onHeaderScroll(boolean hasSetHeader, boolean isHeaderVisible, int scrollTop);
	}

	private OnHeaderScrollListener onHeaderScrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void placeHeader(View header) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		getRefreshableView().addHeaderView(frame, null, false);
	}

	@Override
	protected void onHeaderHeight(int height) {
		if (onHeaderScrollListener != null) {
			ListView list = getRefreshableView();
			onHeaderScrollListener.onHeaderScroll(list.getHeaderViewsCount() > 1, list.getFirstVisiblePosition() == 0, -height);
		}
	}

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		onHeaderScrollListener = listener;
	}
}
