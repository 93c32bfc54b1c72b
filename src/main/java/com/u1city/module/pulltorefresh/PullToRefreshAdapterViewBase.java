package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.u1city.module.util.DimensUtil;

/** Pull to refresh for list views, with last-row detection and a "加载中..." footer for next-page loads. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final TextView footer;
	private AbsListView.OnScrollListener onScrollListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
		footer = new TextView(context);
		footer.setText("加载中...");
		footer.setTextColor(0xff999999);
		footer.setGravity(Gravity.CENTER);
		int padding = DimensUtil.dpToPx(context, 12);
		footer.setPadding(0, padding, 0, padding);
		footer.setVisibility(GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** The listener is called after the last-row detection. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public View getFooterView() {
		return footer;
	}

	/** Shows the footer while the next page loads; onRefreshComplete() hides it. */
	public void showLoadingMore() {
		state = 2;
		footer.setVisibility(VISIBLE);
	}

	@Override
	protected void onReset() {
		footer.setVisibility(GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onLastItemVisibleListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			onLastItemVisibleListener.onLastItemVisible();
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
