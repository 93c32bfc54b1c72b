package com.u1city.module.base;

import android.view.View;

import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.u1city.module.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging BaseAbsActivity and BaseAbsFragment share: pulling down reloads page 1, the last row
 * loads the next page while rows are fewer than the total, and the empty view (parent of
 * R.id.empty_view_iv) shows when there are no rows.
 */
abstract class Pages {
	final PullToRefreshAdapterViewBase<?> list;
	private final View emptyView;
	private int total;

	Pages(View list, View emptyIcon) {
		this.list = (PullToRefreshAdapterViewBase<?>) list;
		emptyView = emptyIcon == null ? null : (View) emptyIcon.getParent();
		this.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase<?> refreshView) {
				load(true);
			}
		});
		this.list.setOnLastItemVisibleListener(new PullToRefreshAdapterViewBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (!Pages.this.list.isRefreshing() && adapter() != null && adapter().getCount() < total) {
					Pages.this.list.showLoadingMore();
					load(false);
				}
			}
		});
	}

	/** getData(isRefresh) of the owner. */
	abstract void load(boolean isRefresh);

	abstract U1CityAdapter adapter();

	/** Puts (isRefresh) or appends the rows and ends the refresh. */
	@SuppressWarnings("unchecked")
	void loaded(List models, int total, boolean isRefresh) {
		if (models == null) {
			models = new ArrayList();
		}
		if (isRefresh) {
			adapter().setModels(models);
		} else {
			adapter().addModels(models);
		}
		// an empty next page ends paging
		this.total = isRefresh || models.size() > 0 ? total : adapter().getCount();
		list.onRefreshComplete();
	}

	View emptyView() {
		return emptyView;
	}

	/** Shows the empty view when there are no rows. */
	void showEmpty() {
		if (emptyView != null) {
			emptyView.setVisibility(adapter() == null || adapter().getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
