/*
 * Shows the current customer's order income records as a list that pages and refreshes when pulled
 * from the top. Each row shows a date, an amount, a status and a grid of goods. onDataPrepare
 * requests the page in indexPage and passes the parsed records, the server total and the isRefresh
 * flag to the inherited executeOnLoadDataSuccess. onGetView reads each record from getModels() and
 * binds it, reusing one MyGridViewAdapter per row grid. Tapping a row reads the position stored in
 * its tag and opens MyIncomeDetailInfoActivity with that record. The df formatter and the image
 * options are shared by the row and grid binding.
 */
package com.android.laidianyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15464.R;
import app.zalletix.activity.MyIncomeDetailInfoActivity;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.b.IncomeDetailResponse;
import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.model.OrderIncomeItemModel;
import com.android.laidianyi.model.OrderIncomeModel;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.DimensUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolder;
import com.u1city.module.widget.ExactlyGridView;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 我的返利明细
 */
public class MyIncomeDetailFragment extends BaseAbsFragment<PullToRefreshListView> {
    protected static final String TAG = "MyIncomeDetailFragment";

    /**
     * The pattern always gives two decimals and no grouping, so 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Built once from the list_loading_goods2 drawable and used by both grid layouts for every
     * goods picture.
     */
    private DisplayImageOptions imageOptions = ImageOptions.create(R.drawable.list_loading_goods2);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_my_income_detail, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Restricts the pull gesture to the top of the list, so only pulling down from the first
        // row starts a refresh.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initAdapter();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_income_detail, null);
        }
        LinearLayout item_my_incom_detail_ll = ViewHolder.get(convertView, R.id.item_my_incom_detail_ll);
        TextView tv_my_income_detail_date = ViewHolder.get(convertView, R.id.tv_my_income_detail_date);
        TextView tv_my_income_detail_totalMoney = ViewHolder.get(convertView, R.id.tv_my_income_detail_totalMoney);
        TextView tv_my_income_detail_moneyState = ViewHolder.get(convertView, R.id.tv_my_income_detail_moneyState);
        TextView tv_my_income_tips = ViewHolder.get(convertView, R.id.tv_my_income_tips);
        ExactlyGridView gv_my_income_goods_info = ViewHolder.get(convertView, R.id.gv_my_income_goods_info);
        View line_2 = ViewHolder.get(convertView, R.id.line_2);
        OrderIncomeModel orderIncomeModel = (OrderIncomeModel) getModels().get(position);
        if (orderIncomeModel != null) {
            if (orderIncomeModel.getCreated() != null) {
                // Only the text before the first space is shown, so "day time" displays "day". The
                // length check matters for a value made only of spaces, which splits into an empty
                // array.
                String[] created = orderIncomeModel.getCreated().split(" ");
                if (created != null && created.length > 0) {
                    tv_my_income_detail_date.setText(created[0]);
                }
            }
            // The amount gets the yuan sign and two decimals, so 8 shows as "￥8.00".
            tv_my_income_detail_totalMoney.setText("￥" + df.format(orderIncomeModel.getIncomeFee()));
            tv_my_income_detail_moneyState.setText(orderIncomeModel.getIncomeStatus());
        }
        // Only the visibility is set here, because the tip's text is never assigned in this
        // method. An empty incomeInfo hides the tip and any other value shows it.
        if (orderIncomeModel != null && StringUtil.isEmpty(orderIncomeModel.getIncomeInfo())) {
            tv_my_income_tips.setVisibility(View.GONE);
        } else if (orderIncomeModel != null) {
            tv_my_income_tips.setVisibility(View.VISIBLE);
        }
        int countGridView = 0;
        if (orderIncomeModel != null && orderIncomeModel.getOrderIncomeItemListModel() != null) {
            countGridView = orderIncomeModel.getOrderIncomeItemListModel().size();
        }
        // A record with one goods item gets a single column, and getView uses the wide single-item
        // layout for it. With two or more items the grid has three columns, so four items fill two
        // rows.
        if (countGridView > 1) {
            gv_my_income_goods_info.setNumColumns(3);
        } else {
            gv_my_income_goods_info.setNumColumns(1);
        }
        // The divider under the row is hidden for the last row only.
        if (position == getCount() - 1) {
            line_2.setVisibility(View.GONE);
        } else {
            line_2.setVisibility(View.VISIBLE);
        }
        MyGridViewAdapter adapter;
        // A recycled row already carries its grid adapter, so the adapter is created once per row
        // view and only its data is swapped for each record.
        if (gv_my_income_goods_info.getAdapter() == null) {
            adapter = new MyGridViewAdapter();
            gv_my_income_goods_info.setAdapter(adapter);
        } else {
            adapter = (MyGridViewAdapter) gv_my_income_goods_info.getAdapter();
        }
        if (null != orderIncomeModel) {
            adapter.setData(orderIncomeModel.getOrderIncomeItemListModel());
        }
        // The position is stored as a tag because every row shares the single onClickListener,
        // which needs it to find the clicked record.
        item_my_incom_detail_ll.setTag(R.id.tag_position, Integer.valueOf(position));
        item_my_incom_detail_ll.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * GridView 适配器
     */
    private class MyGridViewAdapter extends U1CityAdapter<OrderIncomeItemModel> {

        public MyGridViewAdapter() {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderIncomeItemModel itemModel = getModels().get(position);
            // A recycled cell of the other layout (the row's order changed) is inflated anew.
            if (convertView == null || (getCount() == 1) != (convertView.getId() == R.id.ll_my_income_gv_item_1)) {
                // The layout depends on how many items the grid holds, not on the position. One
                // item uses the _gv_1 layout, which shows the title, and several items use the _gv
                // layout, which shows the commission.
                if (getCount() == 1) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_income_goods_info_gv_1, null, false);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_income_goods_info_gv, null, false);
                }
            }
            if (getCount() == 1) {
                LinearLayout ll_my_income_gv_item_1 = (LinearLayout) convertView.findViewById(R.id.ll_my_income_gv_item_1);
                ImageView iv_my_income_goods_info_image = (ImageView) convertView.findViewById(R.id.iv_my_income_goods_info_image_1);//商品image
                TextView tv_my_income_goods_info_title = (TextView) convertView.findViewById(R.id.tv_my_income_goods_info_title_1);//商品title
                // The single cell gets 10dp on the left and bottom and no other padding.
                ll_my_income_gv_item_1.setPadding(DimensUtil.dpToPx(getActivity(), 10), 0, 0, DimensUtil.dpToPx(getActivity(), 10));
                ImageLoader.getInstance().displayImage(itemModel.getPicUrl(), iv_my_income_goods_info_image, imageOptions);
                tv_my_income_goods_info_title.setText(itemModel.getTitle());
                LogUtil.i(TAG, itemModel.getTitle());
            } else {
                LinearLayout ll_my_income_gv_item = (LinearLayout) convertView.findViewById(R.id.ll_my_income_gv_item);
                ImageView iv_my_income_goods_info_image = (ImageView) convertView.findViewById(R.id.iv_my_income_goods_info_image);//商品image
                TextView tv_my_income_goods_info_price = (TextView) convertView.findViewById(R.id.tv_my_income_goods_info_price);//商品价格
                // position % 3 gives the column in the three-column grid. Outer edges get 10dp and
                // inner sides get 7.5dp, so neighbouring cells sit 15dp apart. For example,
                // position 4 is column 1 and gets 7.5dp on both sides.
                if (position % 3 == 0) {
                    ll_my_income_gv_item.setPadding(DimensUtil.dpToPx(getActivity(), 10), 0, DimensUtil.dpToPx(getActivity(), 7.5f), DimensUtil.dpToPx(getActivity(), 10));
                } else if (position % 3 == 1) {
                    ll_my_income_gv_item.setPadding(DimensUtil.dpToPx(getActivity(), 7.5f), 0, DimensUtil.dpToPx(getActivity(), 7.5f), DimensUtil.dpToPx(getActivity(), 10));
                } else if (position % 3 == 2) {
                    ll_my_income_gv_item.setPadding(DimensUtil.dpToPx(getActivity(), 7.5f), 0, DimensUtil.dpToPx(getActivity(), 10), DimensUtil.dpToPx(getActivity(), 10));
                }
                ImageLoader.getInstance().displayImage(itemModel.getPicUrl(), iv_my_income_goods_info_image, imageOptions);
                // The commission is shown with the yuan sign and two decimals, for example
                // "￥0.60".
                tv_my_income_goods_info_price.setText("￥" + df.format(itemModel.getCommission()));
            }
            return convertView;
        }
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // CustomerHolder.customer must be non-null here, or the call throws before any request is
        // sent. isRefresh is carried unchanged into executeOnLoadDataSuccess.
        ApiClient.getInstance().getIncomeDetailList(CustomerHolder.customer.getCustomerId(), indexPage, new JsonCallback(this) {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(TAG, "response:" + response);
                IncomeDetailResponse incomeDetailResponse = new IncomeDetailResponse(response);
                if (incomeDetailResponse.isSuccess()) {
                    executeOnLoadDataSuccess(incomeDetailResponse.getOrderIncomes(), incomeDetailResponse.getTotal(), isRefresh);
                } else {
                    // An unsuccessful response only stops the refresh indicator, leaving the list
                    // as it was and showing no message.
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LogUtil.d(TAG, "error:" + error.getMessage());
                // A network error also stops the refresh indicator and then shows the generic
                // error toast.
                pullToRefreshAdapterViewBase.onRefreshComplete();
                ToastUtil.showErrorToast(getActivity());
            }
        });
    }

    /**
     * A single listener instance serves all rows and tells them apart by the position tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer that onGetView stored under tag_position.
            int position = (Integer) v.getTag(R.id.tag_position);
            OrderIncomeModel orderIncomeModel = (OrderIncomeModel) getModels().get(position);
            Intent intent = new Intent();
            // The whole record is passed as an extra under the key "orderIncome".
            intent.putExtra("orderIncome", orderIncomeModel);
            intent.setClass(getActivity(), MyIncomeDetailInfoActivity.class);
            startActivity(intent);
        }
    };

}
