package com.u1city.module.base;

import android.view.View;

import app.zalletix.a15464.R;

import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.u1city.module.util.NetUtil;

import java.util.List;

/**
 * A paged list fragment: binds R.id.pull_to_refresh_adapter_view and the empty view (parent of
 * R.id.empty_view_iv); initData() and pulling down load page 1, the last row loads the next page
 * while rows are fewer than the total. Without network onNetNotAvailable() is called instead.
 */
public abstract class BaseAbsFragment<T extends PullToRefreshAdapterViewBase<?>> extends BaseFragment implements U1CityAdapter.OnGetViewListener {
	protected T pullToRefreshAdapterViewBase;
	protected U1CityAdapter adapter;
	protected int indexPage = 1;
	private Pages pages;
	private boolean firstLoading = true;

	@SuppressWarnings("unchecked")
	@Override
	void bindViews() {
		pages = new Pages(findViewById(R.id.pull_to_refresh_adapter_view), findViewById(R.id.empty_view_iv)) {

			@Override
			void load(boolean isRefresh) {
				getData(isRefresh);
			}

			@Override
			U1CityAdapter adapter() {
				return adapter;
			}
		};
		pullToRefreshAdapterViewBase = (T) pages.list;
	}

	@Override
	public void initData() {
		getData(true);
	}

	/** isRefresh: from page 1. */
	public void getData(boolean isRefresh) {
		if (firstLoading) {
			firstLoading = false;
			isRefresh = true;
			pullToRefreshAdapterViewBase.showRefreshing();
		}
		if (isRefresh) {
			indexPage = 1;
		}
		if (NetUtil.isNetworkAvailable(getActivity())) {
			onDataPrepare(isRefresh);
		} else {
			pullToRefreshAdapterViewBase.onRefreshComplete();
			onNetNotAvailable();
		}
	}

	/** Sends the request for page indexPage. */
	protected abstract void onDataPrepare(boolean isRefresh);

	/** Puts (isRefresh) or appends the rows, moves to the next page and ends the refresh. */
	public void executeOnLoadDataSuccess(List models, int total, boolean isRefresh) {
		pages.loaded(models, total, isRefresh);
		indexPage++;
		viewHandler();
	}

	/** Ends the refresh without new rows. */
	public void executeOnLoadFinish() {
		pullToRefreshAdapterViewBase.onRefreshComplete();
	}

	/** Shows the empty view when there are no rows. */
	protected void viewHandler() {
		pages.showEmpty();
	}

	/** Builds the default adapter, whose rows come from onGetView. */
	public void initAdapter() {
		U1CityAdapter defaultAdapter = new U1CityAdapter();
		defaultAdapter.setOnGetViewListener(this);
		initAdapter(defaultAdapter);
	}

	public void initAdapter(U1CityAdapter adapter) {
		this.adapter = adapter;
		pullToRefreshAdapterViewBase.setAdapter(adapter);
	}

	public List getModels() {
		return adapter.getModels();
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public int getIndexPage() {
		return indexPage;
	}

	public int getPageSize() {
		return 20;
	}

	public View getCustomEmptyView() {
		return pages.emptyView();
	}

	/** Background colour resource of the next-page footer. */
	public void setFooterViewBgColor(int colorRes) {
		pullToRefreshAdapterViewBase.getFooterView().setBackgroundResource(colorRes);
	}
}
