/*
 * Shows a paged, pull-to-refresh list of the current customer's past coupons as one tab of a
 * scrolling tab host, and passes its scroll events on to scrollTabHolder. initView reads the
 * coupon type from the hosting activity's intent. onActivityCreated builds the adapter and
 * listeners, and onDataPrepare fetches a page for that type and hands it to
 * executeOnLoadDataSuccess. A broadcast with ACTION_REFRESH_VOUCHERS replaces the coupon type and
 * page index and reloads. The index set through setPage decides which spacer header sits above the
 * coupons, and onItemClick and viewHandler rely on that header layout.
 */
package com.android.laidianyi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15464.R;
import app.zalletix.activity.NewVouchersDetailActivity;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.adapter.ScrollTab;
import com.android.laidianyi.b.CouponListResponse;
import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.model.CashAddValueCouponModel;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.DimensUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;

import org.json.JSONObject;

/**
 * describe：历史
 */
public class VouchersListHisNewFragment extends ScrollTabHolderFragment {
    /**
     * Tall spacer header of max_header_height. It is attached only while index is 5 and is null
     * whenever it is not in the list.
     */
    private View placeHolderView;
    /**
     * Spacer header of common_header_height, used for any index other than 5 and -1. It is null
     * while detached, so removeAllHolder can tell whether it is present.
     */
    private LinearLayout commonHolderView;

    /**
     * Empty-state text, rewritten after each successful response to match couponType.
     */
    private TextView emptyView;
    /**
     * Starts at -2 until initView reads the intent. It then picks the request's type argument, the
     * empty-state text and each row's default panel, and a refresh broadcast can replace it.
     */
    private int couponType = -2;

    /**
     * Loading placeholder options for the gift panel's picture.
     */
    private DisplayImageOptions goodsOptions = ImageOptions.create(R.drawable.list_loading_goods2);
    private PullToRefreshListView mListView;
    private VouchersAdapter mAdapter;
    private int type = -1;

    private boolean isPlaceIn = true;

    /**
     * Defaults to 0, so if setPage is never called resetHolderHeader adds the common header and
     * onItemClick skips two rows.
     */
    private int index;

    /**
     * The PAGE_TAB2 id goes with every scroll callback sent to scrollTabHolder, so the host can
     * tell which tab moved.
     */
    public VouchersListHisNewFragment() {
        setFragmentId(ScrollTab.PAGE_TAB2.fragmentId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the refresh action so that matching broadcasts can reach onReceiveBroadCast
        // below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_VOUCHERS");
        setIntentFilter(filter);
        return super.onCreateView(inflater, container, R.layout.fragment_vouchers_list_his, false, true);
    }

    @Override
    public void initView() {
        super.initView();

        // A missing CouponType extra gives 0, which gets the general "no coupon data" empty text.
        // type mirrors the value here.
        couponType = getActivity().getIntent().getIntExtra("CouponType", 0);
        type = couponType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run first, because setListViewListener dereferences mListView, which
        // findViews assigns.
        findViews();
        setListViewListener();
    }


    @SuppressLint("InflateParams")
    private void findViews() {
        // getView() is only non-null once onCreateView has returned, which is why this runs from
        // onActivityCreated.
        mListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_adapter_view);
        mAdapter = new VouchersAdapter();
        initAdapter(mAdapter);

        // The footer background and the empty-state icon are set once here. The empty-state text
        // is set later, per response.
        setFooterViewBgColor(R.color.my_favor_bg_color);
        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_empty_vouchers);
        emptyView = (TextView) findViewById(R.id.empty_view_tv);
    }

    private void setListViewListener() {
        mListView.setOnItemClickListener(this);
        // Row scrolls are forwarded with this tab's id so the host can keep its shared header in
        // step. Both listeners skip forwarding while scrollTabHolder is null.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollTabHolder != null)
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
            }
        });

        mListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean hasSetHeader, boolean isHeaderVisible, int scrollTop) {
                // Header scrolls are passed on only while the pull header is visible.
                if (scrollTabHolder != null && isHeaderVisible)
                    scrollTabHolder.onHeaderScroll(hasSetHeader, scrollTop, getFragmentId());
            }
        });

    }


    /**
     * Adds a blank, full-width row of common_header_height as a list header. It shifts coupon
     * positions by one, which onItemClick compensates for.
     */
    private void listViewAddCommonHeader() {
        commonHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.common_header_height));
        commonHolderView.setLayoutParams(lp);
        mListView.getRefreshableView().addHeaderView(commonHolderView);
    }

    /**
     * Same as listViewAddCommonHeader but uses the taller max_header_height, chosen by
     * resetHolderHeader when index is 5.
     */
    private void listViewAddHeader() {
        placeHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.max_header_height));
        placeHolderView.setLayoutParams(lp);
        mListView.getRefreshableView().addHeaderView(placeHolderView);
    }

    /**
     * Detaches whichever spacer is present and nulls its field. Calling it again is harmless, and
     * spacers never stack across reloads.
     */
    private void removeAllHolder() {
        if (commonHolderView != null) {
            mListView.getRefreshableView().removeHeaderView(commonHolderView);
            commonHolderView = null;
        }
        if (placeHolderView != null) {
            mListView.getRefreshableView().removeHeaderView(placeHolderView);
            placeHolderView = null;
        }
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // With rows present, or with no spacer header (index -1), the empty view gets no padding.
        // Otherwise it is padded 100dp from the top, for example when index is 5 and the list came
        // back empty.
        if (adapter.getCount() > 0 || index == -1) {
            getCustomEmptyView().setPadding(0, 0, 0, 0);
        } else {
            getCustomEmptyView().setPadding(0, DimensUtil.dpToPx(getActivity(), 100.0F), 0, 0);
        }
    }

    /**
     * Removes both spacers, then adds at most one: the tall one for index 5, none for -1 and the
     * common one for every other value. It runs after each successful page and on each refresh
     * broadcast, so a setPage change shows up at the next of those.
     */
    public void resetHolderHeader() {
        LogUtil.d(TAG, "---------resetHolderHeader=" + index + ";" + commonHolderView + ";" + placeHolderView);
        removeAllHolder();
        if (index != -1) {
            if (index == 5)
                listViewAddHeader();
            else
                listViewAddCommonHeader();
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // A zero height while the list already shows position 2 or later leaves the list where it
        // is. For example, with the first visible position at 5 and scrollHeight 0, nothing moves.
        if (scrollHeight == 0 && mListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        // Puts list position 2 at scrollHeight pixels from the top of the list.
        mListView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // The fragment-level row callback returns null. Rows are built by
        // VouchersAdapter.onGetView, which the adapter registers on itself.
        return null;
    }

    @Override
    public void onDataPrepare(boolean isReload) {
        // Requests page getIndexPage() of getPageSize() rows for the logged-in customer's id as a
        // string, with a fixed 1 and the current couponType as further arguments.
        ApiClient.getInstance().getCouponList(CustomerHolder.customer.getCustomerId() + "", 1, couponType, getIndexPage(),
                getPageSize(), new JsonCallback(this) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        CouponListResponse analysis = new CouponListResponse(jsonObject);
                        if (analysis.isSuccess()) {

                            // Only types 0, 1, 3, 4 and 5 have a message. Any other value, such as
                            // the initial -2, leaves the empty text as it was.
                            switch (couponType) {
                                case 0:
                                    emptyView.setText("暂无相关券数据哦！");
                                    break;
                                case 1:
                                    emptyView.setText("暂无相关代金券哦！");
                                    break;
                                case 3:
                                    emptyView.setText("暂无相关优惠券哦！");
                                    break;
                                case 4:
                                    emptyView.setText("暂无相关礼品券哦！");
                                    break;
                                case 5:
                                    emptyView.setText("暂无相关福利券哦！");
                                    break;
                            }
                            // The header is rebuilt on every successful page, later pages
                            // included. Since it removes before it adds, repeated calls still
                            // leave just one spacer.
                            resetHolderHeader();

                            // Coupons, the server total and isReload go to the base class, which
                            // decides whether to replace or append rows.
                            executeOnLoadDataSuccess(analysis.getCoupons(), analysis.getTotal(), isReload);
                        } else {
                            // On an unsuccessful response only the refresh spinner is stopped, and
                            // the rows already shown stay.
                            pullToRefreshAdapterViewBase.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // Network errors are handled like unsuccessful responses: the spinner
                        // stops and the data is unchanged.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                    }
                });
    }

    @Override
    @Deprecated
    public void onRefresh() {
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        if ("ACTION_REFRESH_VOUCHERS".equals(intent.getAction())) {
            // The broadcast uses the lowercase key couponType, unlike the activity intent's
            // CouponType. A missing extra gives type 0, and a missing indexPage gives page 1.
            couponType = intent.getIntExtra("couponType", 0);
            indexPage = intent.getIntExtra("indexPage", 1);
            // The header is reset before reloading, so the spacer matches index while the request
            // is in flight. getData(true) then marks the load as a reload.
            resetHolderHeader();
            getData(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows too. resetHolderHeader adds one holder header unless index is
        // -1, so two rows are skipped before the first coupon and only one when index is -1. For
        // example, with index 5, position 2 maps to coupon 0.
        int count = 2;
        if (index == -1) {
            count = 1;
        }
        // Clicks on header rows, or past the last coupon, do nothing. For example, with 3 coupons
        // and count 2, position 5 gives 3, which exceeds the last index 2 and is ignored.
        if ((position - count) < 0 || (position - count) > adapter.getCount() - 1)
            return;
        CashAddValueCouponModel coupon = (CashAddValueCouponModel) mAdapter.getItem(position - count);
        if (coupon == null)
            return;

        // The detail screen gets the coupon's type, its code, its terminal value and its record
        // id, which NumberUtil.parseInt turns into an int.
        Intent intent = new Intent();
        intent.putExtra("couponType", coupon.getCouponType());
        intent.putExtra("recordId", NumberUtil.parseInt(coupon.getRecordId()));
        intent.putExtra("couponCode", coupon.getCouponCode());
        intent.putExtra("useCouponTerminal", coupon.getUseCouponTerminal());
        intent.setClass(getActivity(), NewVouchersDetailActivity.class);
        startActivity(intent, false);
    }

    /**
     * Builds coupon rows for the list. Each inflated row holds four panels (dai, li, you and fu),
     * and onGetView shows one of them and fills all four.
     */
    public class VouchersAdapter extends U1CityAdapter<CashAddValueCouponModel> implements U1CityAdapter.OnGetViewListener {
        public VouchersAdapter() {
            // Registering itself as the listener makes U1CityAdapter call this class's onGetView
            // for each row.
            setOnGetViewListener(this);
        }

        @Override
        public View onGetView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A reused view keeps any text, image or visibility that the code
            // below does not overwrite.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vouchers_list_used, null);
            }


            // The model is read through the outer mAdapter field rather than this instance's own
            // accessor.
            CashAddValueCouponModel model = mAdapter.getModels().get(position);

            ViewHolder.get(convertView, R.id.item_vouchers_btn_ll);
            LinearLayout ll_dai_used = ViewHolder.get(convertView, R.id.ll_dai_used);
            LinearLayout ll_li_used = ViewHolder.get(convertView, R.id.ll_li_used);
            LinearLayout ll_you_used = ViewHolder.get(convertView, R.id.ll_you_used);
            LinearLayout ll_fu_used = ViewHolder.get(convertView, R.id.ll_fu_used);
            // First pick is by the fragment's couponType. A value outside 1, 3, 4 and 5 leaves the
            // panel visibility untouched.
            switch (couponType) {
                case 1:
                    ll_dai_used.setVisibility(View.VISIBLE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);
                    break;
                case 3:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.VISIBLE);
                    ll_fu_used.setVisibility(View.GONE);
                    break;
                case 4:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.VISIBLE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);
                    break;
                case 5:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.VISIBLE);
                    break;
            }

            // The coupon's own type then overrides that pick. For example, with couponType 0 and a
            // coupon of type 4, only the li panel shows. If both values are outside 1, 3, 4 and 5,
            // a recycled row keeps its earlier panel.
            switch (model.getCouponType()) {
                case 1:
                    ll_dai_used.setVisibility(View.VISIBLE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);
                    break;
                case 3:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.VISIBLE);
                    ll_fu_used.setVisibility(View.GONE);
                    break;
                case 4:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.VISIBLE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.GONE);
                    break;
                case 5:
                    ll_dai_used.setVisibility(View.GONE);
                    ll_li_used.setVisibility(View.GONE);
                    ll_you_used.setVisibility(View.GONE);
                    ll_fu_used.setVisibility(View.VISIBLE);

                    break;
            }

            TextView tv_dai_money = ViewHolder.get(convertView, R.id.tv_dai_money);
            TextView tv_dai_time = ViewHolder.get(convertView, R.id.tv_dai_time);
            TextView tv_dai_tag = ViewHolder.get(convertView, R.id.tv_dai_tag);
            TextView tv_dai_title = ViewHolder.get(convertView, R.id.tv_dai_title);
            ImageView iv_dai_status = ViewHolder.get(convertView, R.id.iv_dai_status);
            // The cast to int drops any fractional part of the value before it is shown.
            if (!StringUtil.isEmpty(model.getCouponValue() + "")) {
                tv_dai_money.setText((int) model.getCouponValue() + "");
            }
            if (!StringUtil.isEmpty(model.getTitle() + "")) {
                tv_dai_title.setText(model.getTitle() + "");
            }
            if (!StringUtil.isEmpty(model.getUseCouponTerminalTips() + "")) {
                tv_dai_tag.setText(model.getUseCouponTerminalTips() + "");
            }

            // With no start and no end the coupon counts as permanent. When only one of them is
            // present, this field is cleared.
            if (StringUtil.isEmpty(model.getStartTime()) && StringUtil.isEmpty(model.getEndTime())) {
                tv_dai_time.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(model.getStartTime()) && !StringUtil.isEmpty(model.getEndTime())) {
                // Each dash in both times becomes a dot, and the two are joined with " - ".
                tv_dai_time.setText(model.getStartTime().replace("-", ".") + " - " + model.getEndTime().replace("-", "."));
            } else {
                tv_dai_time.setText("");
            }
            // Status 1, 2 and 3 map to the use, overdue and failure images. Any other status
            // leaves whatever image the recycled view already had.
            if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 1) {
                iv_dai_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 2) {
                iv_dai_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 3) {
                iv_dai_status.setImageResource(R.drawable.img_failure);
            }


            // The li panel has no amount field. It shows a title, a tag, the validity time, a
            // picture and a status image.
            TextView tv_li_title = ViewHolder.get(convertView, R.id.tv_li_title);
            TextView tv_li_tag = ViewHolder.get(convertView, R.id.tv_li_tag);
            TextView tv_li_time = ViewHolder.get(convertView, R.id.tv_li_time);
            ImageView iv_li_pic = ViewHolder.get(convertView, R.id.iv_li_pic);
            ImageView iv_li_status = ViewHolder.get(convertView, R.id.iv_li_status);


            if (!StringUtil.isEmpty(model.getTitle() + "")) {
                tv_li_title.setText(model.getTitle() + "");
            }
            if (!StringUtil.isEmpty(model.getUseCouponTerminalTips() + "")) {
                tv_li_tag.setText(model.getUseCouponTerminalTips() + "");
            }

            if (StringUtil.isEmpty(model.getStartTime()) && StringUtil.isEmpty(model.getEndTime())) {
                tv_li_time.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(model.getStartTime()) && !StringUtil.isEmpty(model.getEndTime())) {
                tv_li_time.setText(model.getStartTime().replace("-", ".") + " - " + model.getEndTime().replace("-", "."));
            } else {
                tv_li_time.setText("");
            }
            // The picture comes from the coupon's back picture URL, with the loading drawable from
            // goodsOptions as the placeholder.
            ImageLoader.getInstance().displayImage(model.getBackPic(), iv_li_pic, goodsOptions);

            if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 1) {
                iv_li_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 2) {
                iv_li_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 3) {
                iv_li_status.setImageResource(R.drawable.img_failure);
            }

            // The you panel is filled with the same value, title, tag, time and status rules as
            // the dai panel.
            TextView tv_you_money = ViewHolder.get(convertView, R.id.tv_you_money);
            TextView tv_you_title = ViewHolder.get(convertView, R.id.tv_you_title);
            TextView tv_you_tag = ViewHolder.get(convertView, R.id.tv_you_tag);
            TextView tv_you_time = ViewHolder.get(convertView, R.id.tv_you_time);
            ImageView iv_you_status = ViewHolder.get(convertView, R.id.iv_you_status);


            if (!StringUtil.isEmpty(model.getCouponValue() + "")) {
                tv_you_money.setText((int) model.getCouponValue() + "");
            }
            if (!StringUtil.isEmpty(model.getTitle() + "")) {
                tv_you_title.setText(model.getTitle() + "");
            }
            if (!StringUtil.isEmpty(model.getUseCouponTerminalTips() + "")) {
                tv_you_tag.setText(model.getUseCouponTerminalTips() + "");
            }

            if (StringUtil.isEmpty(model.getStartTime()) && StringUtil.isEmpty(model.getEndTime())) {
                tv_you_time.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(model.getStartTime()) && !StringUtil.isEmpty(model.getEndTime())) {
                tv_you_time.setText(model.getStartTime().replace("-", ".") + " - " + model.getEndTime().replace("-", "."));
            } else {
                tv_you_time.setText("");
            }
            if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 1) {
                iv_you_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 2) {
                iv_you_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 3) {
                iv_you_status.setImageResource(R.drawable.img_failure);
            }

            // The fu panel takes its tag from the increment counts further down, not from the
            // terminal tips.
            TextView tv_fu_money = ViewHolder.get(convertView, R.id.tv_fu_money);
            TextView tv_fu_title = ViewHolder.get(convertView, R.id.tv_fu_title);
            TextView tv_fu_tag = ViewHolder.get(convertView, R.id.tv_fu_tag);
            TextView tv_fu_time = ViewHolder.get(convertView, R.id.tv_fu_time);
            ImageView iv_fu_status = ViewHolder.get(convertView, R.id.iv_fu_status);


            if (!StringUtil.isEmpty(model.getCouponValue() + "")) {
                tv_fu_money.setText((int) model.getCouponValue() + "");
            }
            if (!StringUtil.isEmpty(model.getTitle() + "")) {
                tv_fu_title.setText(model.getTitle() + "");
            }

            if (StringUtil.isEmpty(model.getStartTime()) && StringUtil.isEmpty(model.getEndTime())) {
                tv_fu_time.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(model.getStartTime()) && !StringUtil.isEmpty(model.getEndTime())) {
                tv_fu_time.setText(model.getStartTime().replace("-", ".") + " - " + model.getEndTime().replace("-", "."));
            } else {
                tv_fu_time.setText("");
            }
            if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 1) {
                iv_fu_status.setImageResource(R.drawable.img_use);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 2) {
                iv_fu_status.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtil.isEmpty(model.getStatus() + "") && model.getStatus() == 3) {
                iv_fu_status.setImageResource(R.drawable.img_failure);
            }


            if (!StringUtil.isEmpty(model.getAlreadyIncrementCoupon() + "") && !StringUtil.isEmpty(model.getTotalIncrementCoupon() + "")) {
                // Builds grey "已有 a/b人领取福利，每次增值" text followed by the share value and 元 in amber.
                // For example, counts 3 and 10 with share value 2 read as 3/10 and 2元.
                tv_fu_tag.setText(Html.fromHtml("<font color='#999999'>已有 " + model.getAlreadyIncrementCoupon() + "/" + model.getTotalIncrementCoupon() + "人领取福利，每次增值</font><font color='#FCC46B'>" + model.getShareAddValue() + "元</font>"));
            }

            // Every panel has now been filled, even the hidden ones, so switching a recycled row's
            // panel later shows current data.
            return convertView;
        }
    }

    /**
     * index decides the header rows used by resetHolderHeader, onItemClick and viewHandler. Pass -1 for a
     * list with no holder header.
     */
    public void setPage(int position, int type) {
        // Both values are only stored. index takes effect at the next resetHolderHeader, which
        // runs after a successful load or a refresh broadcast.
        this.type = type;
        this.index = position;
    }
}
