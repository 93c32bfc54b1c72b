/*
 * Shows the current customer's total, waiting and already-calculated income, each formatted with
 * two decimals. initView binds the three text views, and initData writes into them, so initView
 * has to run first. initData makes one request and fills the views only when the response succeeds
 * and carries income info. Otherwise the views keep the text from the layout.
 */
package com.android.laidianyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15464.R;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.b.IncomeTotalResponse;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.model.MyIncomeInfoModel;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseFragment;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.ToastUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 我的返利总览
 */
public class MyIncomeTotalFragment extends BaseFragment {
    protected static final String TAG = "MyIncomeTotalFragment";

    private TextView incomeTotal;
    private TextView notArrivedIncomeTv;
    private TextView arrivedIncomeTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_my_income_total, true, true);
    }


    @Override
    public void initView() {
        super.initView();
        incomeTotal = (TextView) findViewById(R.id.my_income__info_total);
        notArrivedIncomeTv = (TextView) findViewById(R.id.my_income_info_nocome);
        arrivedIncomeTv = (TextView) findViewById(R.id.my_income_info_havecome);
    }

    @Override
    public void initData() {
        super.initData();
        // CustomerHolder.customer must be non-null before this request is made.
        ApiClient.getInstance().getIncomeTotal(CustomerHolder.customer.getCustomerId(), new JsonCallback(this) {
            @Override
            public void onResponse(JSONObject response) {

                LogUtil.d("api1", "response1111:" + response);
                IncomeTotalResponse incomeTotalResponse = new IncomeTotalResponse(response);
                if (incomeTotalResponse.isSuccess()) {
                    MyIncomeInfoModel myIncomeInfoModel = incomeTotalResponse.getIncomeInfo();
                    // A missing income object leaves all three views unchanged rather than showing
                    // zeros.
                    if (myIncomeInfoModel != null) {
                        // The pattern has no grouping, so 1234.5 shows as "1234.50".
                        DecimalFormat df = new DecimalFormat("0.00");
                        incomeTotal.setText(df.format(myIncomeInfoModel.getTotalIncome()));
                        notArrivedIncomeTv.setText(df.format(myIncomeInfoModel.getWaitCalcIncome()));
                        arrivedIncomeTv.setText(df.format(myIncomeInfoModel.getAlreadyCalcIncome()));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                LogUtil.d(TAG, "error:" + error.getMessage());
                // An error only logs and shows the generic toast. There is no retry, and the views
                // keep their current text.
                ToastUtil.showErrorToast(getActivity());
            }
        });
    }

    @Override
    public void onRefresh() {

    }
}
