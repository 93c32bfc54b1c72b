package com.u1city.module.base;

import android.os.Handler;

import app.zalletix.a15464.R;

import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.u1city.module.util.NetUtil;
import com.u1city.module.util.ToastUtil;

import java.util.List;

/**
 * A paged list screen: binds R.id.pull_to_refresh_adapter_view and the empty view (parent of
 * R.id.empty_view_iv); pulling down reloads page 1, the last row loads the next page while rows
 * are fewer than the total. Pages of 20.
 */
public abstract class BaseAbsActivity<T extends PullToRefreshAdapterViewBase<?>> extends BaseActivity implements U1CityAdapter.OnGetViewListener {
	protected T pullToRefreshAdapterViewBase;
	protected U1CityAdapter adapter;
	protected int indexPage = 1;
	private Pages pages;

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

	/** Loads page 1 once the screen is resumed. */
	@Override
	public void initData() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					getData(true);
				}
			}
		});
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
		if (NetUtil.isNetworkAvailable(this)) {
			onDataPrepare(isRefresh);
		} else {
			ToastUtil.showErrorToast(this);
			pullToRefreshAdapterViewBase.onRefreshComplete();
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

	/** Shows the empty view when there are no rows. */
	protected void viewHandler() {
		pages.showEmpty();
	}

	/** Background colour resource of the next-page footer. */
	public void setFooterViewBgColor(int colorRes) {
		pullToRefreshAdapterViewBase.getFooterView().setBackgroundResource(colorRes);
	}
}
