/*
 * Searches goods either across the whole catalog or inside one shop, and shows the results in a
 * pull-to-refresh grid under a sort bar. A businessId extra above 0 picks shop mode: category
 * extras are read, a category drawer is set up and results load at once. Otherwise, focusing the
 * input shows the stored search history instead of results. Typing, tapping a history entry,
 * pressing a sort button or picking a drawer category each set the shared fields (keyWord,
 * orderType, orderTypeIndex, parentTypeId, childTypeId) before calling getData(true).
 * onDataPrepare then reads those fields to send one of two API requests, with pages of 20.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15464.R;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.adapter.BrandItemCategoryAdapter;
import com.android.laidianyi.adapter.GoodsAdapter;
import com.android.laidianyi.adapter.SearchContentAdapter;
import com.android.laidianyi.b.GoodsListResponse;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.common.LocalStore;
import com.android.laidianyi.model.BaseModel;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.u1city.module.util.DimensUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.ClearEditText;
import com.u1city.module.widget.HeadableGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {

	private LayoutInflater layoutInflater;

	private ClearEditText searchCet;
	/**
	 * Second input field that takes focus after results load or a history entry is chosen, which
	 * moves focus off searchCet.
	 */
	private ClearEditText focusCet;

	private ListView searchLv;

	private LinearLayout searchLl;

	private LinearLayout sortTypeLl;
	private View sortTypeBorderView;

	private TextView tvTypeName;

	private SearchContentAdapter searchContentAdapter;

	private HeadableGridView refreshView;

	private View searchListFooterView;

	private ImageButton ibtBack;

	private TextView tvCancel;

	private String keyWord = "";// 搜索关键字

	/**
	 * Parallel to sortBtnIds by index: pressing button i sets orderType to orderTypes[i]. For
	 * example, the sales button at index 1 gives 2, and the price button at index 3 gives 1.
	 */
	private int[] orderTypes = { 0, 2, 3, 1 };// 综合、销量、最赞、价格

	private int[] sortBtnIds = { R.id.head_search_ordinary_sort_btn, R.id.head_search_saling_sort_btn, R.id.head_search_like_sort_btn,
			R.id.head_search_price_sort_btn };

	private ImageView priceSortIv;

	// 排序类别
	private int orderType = 0;

	// 0：降序1：升序
	private int orderTypeIndex = 0;// 默认降序，即价格从高到低排列

	/**
	 * While true, the next price click only selects price sorting and keeps the current direction.
	 * Later price clicks in a row flip the direction. Any other sort button sets it back to true.
	 */
	private boolean isSortPriceFirstClick = true;

	// 是否是店铺搜索商品
	private int isShopGoodsSearch = 0;

	private int businessId = 0;// 店铺id

	/**
	 * Category filters are only sent by the shop search. A typed search resets both to 0.
	 */
	private int parentTypeId = 0;// 搜索时候父分类
	private int childTypeId = 0;// 搜索时候子分类
	private String typeName = "";// 分类名称

	private DrawerLayout mDrawerLayout;
	private ExpandableListView expandableListView;

	/**
	 * In shop mode initView replaces this with the list from the intent. SearchItem indexes it by
	 * group position, so it must be the same list the category adapter shows.
	 */
	private List<GoodsTypeModel> lst = Collections.synchronizedList(new ArrayList<GoodsTypeModel>());

	private LinearLayout llyt_brand_details_drawer;

	// 标签分组适配器
	private BrandItemCategoryAdapter categoryAdapter = new BrandItemCategoryAdapter(this, lst);

	private ImageView ivShopCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_search, 0);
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
		MobclickAgent.onResume(this); // 统计时长
		// onDataPrepare only sends a request when a customer is present, so one is loaded here if
		// missing.
		if (CustomerHolder.customer == null) {
			CustomerHolder.load(this);
		}
	}

	@Override
	public void initView() {
		super.initView();

		layoutInflater = LayoutInflater.from(this);

		Intent intent = getIntent();

		// 0 means a general search; any positive id switches the screen into shop mode below.
		businessId = intent.getIntExtra("businessId", 0);

		ivShopCategory = (ImageView) findViewById(R.id.iv_shop_category);
		ivShopCategory.setOnClickListener(this);

		tvTypeName = (TextView) findViewById(R.id.tv_type_name);

		ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		ibtBack.setOnClickListener(this);

		tvCancel = (TextView) findViewById(R.id.title_search_cancel_tv);
		tvCancel.setOnClickListener(this);

		searchCet = (ClearEditText) findViewById(R.id.title_search_cet);
		searchCet.setOnEditorActionListener(onEditorActionListener);
		searchCet.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// In shop mode, focus swaps the back and category buttons for a cancel button. In
				// general mode it loads the saved history and shows it in place of the results.
				if (hasFocus) {
					if (businessId > 0) {
						tvCancel.setVisibility(View.VISIBLE);
						ibtBack.setVisibility(View.GONE);
						ivShopCategory.setVisibility(View.GONE);
					} else {
						ArrayList<BaseModel> list = LocalStore.get(SearchActivity.this).getSearchHistory();
						searchContentAdapter.setData(list);

						showSearchContent();
					}
				}
			}
		});

		// Forces the soft keyboard open for the search field.
		keyBoradHandler(searchCet);

		refreshView = pullToRefreshAdapterViewBase.getRefreshableView();

		searchLv = (ListView) findViewById(R.id.activity_search_lv);

		// footerView相关操作
		searchListFooterView = layoutInflater.inflate(R.layout.item_searchclear, null);
		searchListFooterView.findViewById(R.id.ll_searchclear).setOnClickListener(this);
		searchLv.addFooterView(searchListFooterView);

		searchContentAdapter = new SearchContentAdapter(this);
		searchContentAdapter.setOnClickListener(onClickListener);
		searchLv.setAdapter(searchContentAdapter);

		searchLl = (LinearLayout) findViewById(R.id.activity_search_ll);

		focusCet = (ClearEditText) findViewById(R.id.title_search_focus_cet);

		// Requested only after searchContentAdapter exists, because the focus listener uses it. In
		// general mode this shows the history list as soon as the screen opens.
		searchCet.requestFocus();

		// A 2dp spacer header above the goods grid.
		View view = new View(this);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensUtil.dpToPx(this, 2.0F)));
		refreshView.addHeaderView(view);
		adapter = new GoodsAdapter(this);
		refreshView.setAdapter(adapter);
		initEmptyView();

		initSortButton();

		setFooterViewBgColor(R.color.expandtab_text_background_color);

		if (businessId > 0) {
			parentTypeId = intent.getIntExtra("parentTypeId", 0);
			childTypeId = intent.getIntExtra("childTypeId", 0);
			typeName = intent.getStringExtra("typeName");
			keyWord = intent.getStringExtra("keyWord");
			// Replaces lst with the category list passed by the caller; initCategoryListView
			// builds the drawer adapter from it.
			lst = (List<GoodsTypeModel>) getIntent().getSerializableExtra("goodsType");
			isShopGoodsSearch = 1;
			ibtBack.setVisibility(View.VISIBLE);
			ivShopCategory.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.GONE);

			if (!StringUtil.isEmpty(typeName)) {
				tvTypeName.setVisibility(View.VISIBLE);
				// The prefix 当前分类： is five characters long, the same as the 5 passed to colorSpan.
				tvTypeName.setText(StringUtil.colorSpan("当前分类：" + typeName, "#f5463f", 5));
			}
			if (!StringUtil.isEmpty(keyWord)) {
				searchCet.setText(keyWord);
			}

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			initCategoryListView();

			// Shop mode loads straight away with the passed keyword and category. General mode
			// waits for input.
			getData(true);
		}
	}

	private void initEmptyView() {
		ImageView imageView = (ImageView) findViewById(R.id.empty_view_iv);
		imageView.setImageResource(R.drawable.search_none);
		TextView textView = (TextView) findViewById(R.id.empty_view_tv);
		textView.setText("没找到合适的商品，换个其他词试试吧～");
	}

	@Override
	protected void viewHandler() {
		super.viewHandler();
	}

	/**
	 * 初始化排序按钮
	 */
	private void initSortButton() {
		sortTypeLl = (LinearLayout) findViewById(R.id.head_search_sort_type_ll);
		sortTypeBorderView = findViewById(R.id.head_search_sort_type_border_view);

		Button ordinarySortBtn = (Button) findViewById(R.id.head_search_ordinary_sort_btn);
		Button likeSortBtn = (Button) findViewById(R.id.head_search_like_sort_btn);
		Button salingSortBtn = (Button) findViewById(R.id.head_search_saling_sort_btn);
		Button priceSortBtn = (Button) findViewById(R.id.head_search_price_sort_btn);

		priceSortIv = (ImageView) findViewById(R.id.head_search_price_sort_drawable_iv);

		// The "like" sort is not offered in shop mode.
		if (businessId > 0) {
			likeSortBtn.setVisibility(View.GONE);
		}

		ordinarySortBtn.setOnClickListener(sortBtnClickListener);
		likeSortBtn.setOnClickListener(sortBtnClickListener);
		salingSortBtn.setOnClickListener(sortBtnClickListener);
		priceSortBtn.setOnClickListener(sortBtnClickListener);

		// Starts with the falling icon, matching the default orderTypeIndex of 0.
		priceSortBtn.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.btn_falling), null);
	}

	@Override
	public void initData() {
	}

	private View.OnClickListener sortBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every sort change restarts as a first load.
			SearchActivity.this.setFirstLoading(true);

			int id = v.getId();

			((Button) v).setTextColor(Color.parseColor("#f94d4d"));

			// Marks the pressed button red and greys the rest, and maps the pressed id to its
			// orderType in the same pass.
			for (int i = 0; i < sortBtnIds.length; i++) {
				if (id == sortBtnIds[i]) {
					orderType = orderTypes[i];
				} else {
					((Button) findViewById(sortBtnIds[i])).setTextColor(Color.parseColor("#666666"));
				}
			}

			if (id != R.id.head_search_price_sort_btn) {
				isSortPriceFirstClick = true;
			}

			// Example: the first price click keeps index 0 (descending). The second sets 1 and
			// shows the ascending icon, and the third sets 0 again. After another sort button, the
			// next price click only reselects price without flipping.
			if (id == R.id.head_search_price_sort_btn) {
				if (isSortPriceFirstClick) {
					isSortPriceFirstClick = false;
				} else {
					if (orderTypeIndex == 0) {
						orderTypeIndex = 1;
						priceSortIv.setImageResource(R.drawable.btn_ascending);
					} else {
						orderTypeIndex = 0;
						priceSortIv.setImageResource(R.drawable.btn_falling);
					}
				}
			}

			getData(true);
		}
	};

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// Hides the history list and the keyboard before any request.
		hideSearchContent();

		// Without a loaded customer, no request is sent.
		if (CustomerHolder.hasCustomer()) {
			// Direction is only sent for price sorting. For example, sales sorting (2) with
			// orderTypeIndex 1 still sends 0.
			int finalOrderTypeIndex = 0;
			if (orderType == orderTypes[3]) {
				finalOrderTypeIndex = orderTypeIndex;
			}
			LogUtil.d(TAG, "orderType:" + orderType + " -- finalOrderTypeIndex:" + finalOrderTypeIndex);
			// The request always uses the current text of the box, whatever keyWord held before.
			keyWord = searchCet.getText().toString();

			if (isShopGoodsSearch == 0) {
				// General search: customer id as a string, guider id, current page indexPage, page
				// size 20, sort type and direction.
				ApiClient.getInstance().searchGoods(CustomerHolder.customer.getCustomerId() + "", CustomerHolder.customer.getGuideModel().getGuiderId(),
						keyWord, indexPage, 20, orderType, finalOrderTypeIndex, new JsonCallback(this) {

							@Override
							public void onResponse(JSONObject json) {
								LogUtil.d(TAG, json + "");
								// keyWord is cleared after every response, whether or not goods
								// were found.
								keyWord = "";// 只要搜索返回不论是否搜得到商品，处理完成后清空关键字标记

								// Parses the goods list and the total count from the "localItems"
								// and "total" fields.
								GoodsListResponse response = new GoodsListResponse(json, "total", "localItems");

								if (response.isSuccess()) {
									executeOnLoadDataSuccess(response.getGoods(), response.getGoodsTotal(), isRefresh);

									focusCet.requestFocus();
								} else {
									// On a failed response the refresh indicator is stopped and an
									// error toast shown.
									pullToRefreshAdapterViewBase.onRefreshComplete();
									ToastUtil.showErrorToast(SearchActivity.this);
								}
							}

							@Override
							public void onError(VolleyError volleyError) {
								LogUtil.d(TAG, "" + volleyError.getMessage());

								pullToRefreshAdapterViewBase.onRefreshComplete();

								ToastUtil.showErrorToast(SearchActivity.this);
							}
						});
			} else {
				// Shop search: same paging and sorting as the general search, but it sends
				// businessId and the two category ids in place of the guider id.
				ApiClient.getInstance().searchShopGoods(CustomerHolder.customer.getCustomerId() + "", businessId, keyWord, indexPage, 20, orderType,
						finalOrderTypeIndex, parentTypeId, childTypeId, new JsonCallback(this) {

							@Override
							public void onResponse(JSONObject json) {
								LogUtil.d(TAG, json + "");
								keyWord = "";// 只要搜索返回不论是否搜得到商品，处理完成后清空关键字标记

								GoodsListResponse response = new GoodsListResponse(json, "total", "localItems");

								if (response.isSuccess()) {
									executeOnLoadDataSuccess(response.getGoods(), response.getGoodsTotal(), isRefresh);

									focusCet.requestFocus();
								} else {
									pullToRefreshAdapterViewBase.onRefreshComplete();
									ToastUtil.showErrorToast(SearchActivity.this);
								}
							}

							@Override
							public void onError(VolleyError volleyError) {
								LogUtil.d(TAG, "" + volleyError.getMessage());

								pullToRefreshAdapterViewBase.onRefreshComplete();

								ToastUtil.showErrorToast(SearchActivity.this);
							}
						});
			}
		}
	}

	/**
	 * Grid items come from the GoodsAdapter set in initView.
	 */
	@Override
	public View onGetView(int position, View convertView, ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes the keyboard on the way out.
		hideSoftInputFromWindow();
	}

	private void keyBoradHandler(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even though no key was pressed.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	private void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) searchCet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input manager reports it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchCet.getApplicationWindowToken(), 0);
		}
	}

	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			LogUtil.d(TAG, "onEditorAction:" + actionId);
			// Runs on the IME send action or on an Enter key event; other actions are ignored.
			if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				searchCet.setFocusable(true);
				searchCet.requestFocus();

				// Only non-empty general-mode queries are saved to history, and they are saved
				// trimmed. keyWord keeps the untrimmed text.
				if (!StringUtil.isEmpty(searchCet.getText().toString()) && isShopGoodsSearch == 0) {
					LocalStore.get(SearchActivity.this).addSearchHistory(searchCet.getText().toString().trim());
				}

				keyWord = searchCet.getText().toString();

				// A typed search drops any category filter and its label.
				parentTypeId = 0;
				childTypeId = 0;
				typeName = "";
				tvTypeName.setVisibility(View.GONE);

				SearchActivity.this.setFirstLoading(true); // 再次查询时按首次加载处理
				getData(true);
			}
			// Returning false leaves the event to the default editor handling.
			return false;
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The list position is stored on the clicked view under R.id.tag_position.
			int position = (Integer) v.getTag(R.id.tag_position);

			BaseModel baseModel = (BaseModel) searchContentAdapter.getItem(position);

			// A null entry is ignored, so no search is sent.
			if (baseModel != null) {
				keyWord = baseModel.getContent();

				searchCet.setText(keyWord);

				focusCet.requestFocus();

				SearchActivity.this.setFirstLoading(true); // 再次查询时按首次加载处理
				getData(true);
			}
		}
	};

	/**
	 * 显示历史内容
	 */
	private void showSearchContent() {
		searchLv.setVisibility(View.VISIBLE);
		searchLl.setVisibility(View.GONE);
		// The clear footer is shown only when history has at least one entry.
		if (searchContentAdapter.getData() != null && searchContentAdapter.getData().size() > 0) {
			searchListFooterView.setVisibility(View.VISIBLE);
		} else {
			searchListFooterView.setVisibility(View.GONE);

		}
	}

	/**
	 * 隐藏历史内容
	 */
	private void hideSearchContent() {
		searchLv.setVisibility(View.GONE);
		searchLl.setVisibility(View.VISIBLE);
		hideSoftInputFromWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_searchclear:
			// Empties both the list and the stored history, then refreshes the list view, which
			// hides the footer because the data is now empty.
			searchContentAdapter.clear();

			LocalStore.get(SearchActivity.this).clearSearchHistory();

			showSearchContent();
			break;
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.iv_shop_category:
			hideSoftInputFromWindow();
			// mDrawerLayout is only set in shop mode, so in general mode this does nothing.
			if (mDrawerLayout != null) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
			break;
		case R.id.title_search_cancel_tv:
			// In shop mode, cancel only leaves editing: it restores the back and category buttons
			// and drops focus. In general mode it closes the screen.
			if (businessId > 0) {
				tvCancel.setVisibility(View.GONE);

				ivShopCategory.setVisibility(View.VISIBLE);
				ibtBack.setVisibility(View.VISIBLE);

				hideSoftInputFromWindow();
				searchCet.clearFocus();
				break;
			}
			finishAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化分组列表
	 */
	private void initCategoryListView() {
		try {
			// 禁止父布局拦截触摸事件
			mDrawerLayout.requestDisallowInterceptTouchEvent(true);

			expandableListView = (ExpandableListView) findViewById(R.id.left_drawer);

			llyt_brand_details_drawer = (LinearLayout) findViewById(R.id.llyt_brand_details_drawer);
			expandableListView.setGroupIndicator(null);
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					SearchItem(groupPosition, childPosition);
					return false;
				}
			});
			expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					// A group click passes -1 as the child so SearchItem treats it as a group-only
					// choice.
					SearchItem(groupPosition, -1);
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rebuilds the adapter from lst, which in shop mode is the list from the intent.
		categoryAdapter = new BrandItemCategoryAdapter(this, lst);
		expandableListView.setAdapter(categoryAdapter);
	}

	/**
	 * Example: clicking child 2 of group 0 sets parentTypeId from the group and childTypeId from
	 * the child, and labels with the child name unless it is 全部, in which case the group name
	 * stays. A group click reloads only if the group's total is 0 or less, and then clears
	 * childTypeId. Any other group click still overwrites parentTypeId and typeName without
	 * reloading.
	 */
	private void SearchItem(int groupPosition, int childPosition) {

		if (groupPosition > -1) {
			GoodsTypeModel goodsType = lst.get(groupPosition);

			if (goodsType != null) {
				// The ids are parsed as decimal integers; Integer.parseInt throws on non-numeric
				// text.
				parentTypeId = Integer.parseInt(goodsType.getId());
				typeName = goodsType.getName();

				if (childPosition > -1 && goodsType.getSubGoodsTypes() != null && goodsType.getSubGoodsTypes().size() > 0) {
					GoodsTypeModel.SubGoodsTypeModel subGoodsType = goodsType.getSubGoodsTypes().get(childPosition);

					childTypeId = Integer.parseInt(subGoodsType.getId());
					if (!subGoodsType.getName().equals("全部")) {
						typeName = subGoodsType.getName();
					}

					if (mDrawerLayout != null) {
						mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
					}

					tvTypeName.setVisibility(View.VISIBLE);
					tvTypeName.setText(StringUtil.colorSpan("当前分类：" + typeName, "#f5463f", 5));

					getData(true);
				} else if (goodsType.getTotal() <= 0) {
					childTypeId = 0;// 无子分类时不带上次选的子分类
					if (mDrawerLayout != null) {
						mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
					}

					tvTypeName.setVisibility(View.VISIBLE);
					tvTypeName.setText(StringUtil.colorSpan("当前分类：" + typeName, "#f5463f", 5));

					getData(true);
				}
			}
		}
	}
}
