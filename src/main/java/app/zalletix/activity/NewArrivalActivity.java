/*
 * Shows a pull-to-refresh grid of new-arrival items for the current customer and guide. The
 * inherited fields supply the grid, adapter and page index. initView installs a NewsArrivalAdapter
 * with an empty model list. onDataPrepare then fetches the page named by indexPage and hands the
 * parsed models to executeOnLoadDataSuccess. onResume loads the customer when none is held, which
 * the request in onDataPrepare needs.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.zalletix.a15464.R;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.adapter.NewsArrivalAdapter;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.ApiResponse;
import com.u1city.module.common.JsonListParser;
import com.u1city.module.common.ResponseCallback;
import com.u1city.module.pulltorefresh.PullToRefreshGridView;
import com.u1city.module.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewArrivalActivity extends BaseAbsActivity<PullToRefreshGridView> implements View.OnClickListener {
	
	private static final String TAG = "NewArrivalActivity";
	
	private GridView refreshView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_newarrival,R.layout.title_default2);
	}
	
	@Override
	public void initView() {
		super.initView();
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("新品上市");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		refreshView = pullToRefreshAdapterViewBase.getRefreshableView();
		adapter = new NewsArrivalAdapter(NewArrivalActivity.this);
		((NewsArrivalAdapter)adapter).setShouldLimit(false);
		((NewsArrivalAdapter)adapter).setShouldRemoveBorder(false);
		List<NewArrivalModel> models = new ArrayList<NewArrivalModel>();
		adapter.setModels(models);
		refreshView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// CustomerHolder.customer is used here without a null check. onResume checks it before a load starts.
		ApiClient.getInstance().getNewArrivalList(
				CustomerHolder.customer.getCustomerId(), CustomerHolder.customer.getGuideModel().getGuiderId(),
				indexPage, new ResponseCallback(this) {
					@Override
					public void onSuccess(ApiResponse response) {
						// Starts empty, so an empty result or a parse failure still reaches
						// executeOnLoadDataSuccess, with no models.
						List<NewArrivalModel> newModels = new ArrayList<NewArrivalModel>();
						JsonListParser<NewArrivalModel> parser = new JsonListParser<NewArrivalModel>();
						// The list is read from the localItemsList field only when the raw result
						// is non-empty.
						if (!StringUtil.isEmpty(response.getResult())) {
							try {
								newModels = parser.parseList(response.getString("localItemsList"), NewArrivalModel.class);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						executeOnLoadDataSuccess(newModels, response.getTotal(), isRefresh);
					}

					@Override
					public void onFailure(int errorType) {
						// A failed request only stops the refresh indicator; the grid keeps the
						// items it already shows.
						pullToRefreshAdapterViewBase.onRefreshComplete();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelRequests(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session calls are paired here and in onPause.
		MobclickAgent.onResume(this);
		if (CustomerHolder.customer == null)
			CustomerHolder.load(this);
	}
	
	@Override
	public void onClick(View v) {
		// Every click finishes the screen; only the back button is given this listener.
		finishAnimation();
	}
}
