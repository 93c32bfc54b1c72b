/*
 * Shows a customer's coupons in a pull-to-refresh list, pages them from the coupon API, and binds
 * each row to one of four coupon layouts. onCreateView registers the refresh broadcast, and
 * initView reads the launching intent, wires the list, its scroll forwarding and the message
 * dialog. Each successful response from onDataPrepare rebuilds the header views, fills the banner,
 * overdue and empty texts, and passes the rows to executeOnLoadDataSuccess, which feeds the
 * adapter that calls onGetView. setPage supplies the index that picks the holder header, the
 * empty-view padding and the tap offset, so it has to be set before data arrives.
 */
package com.android.laidianyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15464.R;
import app.zalletix.activity.FuVoucherActivity;
import app.zalletix.activity.MyInfoActivity;
import app.zalletix.activity.NewVouchersDetailActivity;
import app.zalletix.activity.OverdueVouchersActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.b.CouponListResponse;
import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.model.CashAddValueCouponModel;
import com.android.laidianyi.model.U1CityShareModel;
import com.android.laidianyi.widget.StandardCodeDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.DimensUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;
import com.u1city.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 优惠券列表-福利券
 */
public class VouchersListNewFragment extends ScrollTabHolderFragment implements View.OnClickListener {
    /**
     * Log tag used by resetHolderHeader and onDataPrepare. It is public and not final.
     */
    public String TAG = VouchersListNewFragment.class.getSimpleName();
    /**
     * Tab index set through setPage. A value of -1 adds no holder header and lowers the tap
     * offset, 5 selects the tall placeholder, and any other value selects the common one. The
     * default of 0 gets the common header.
     */
    private int index;
    private int type;
    private PullToRefreshListView mListView;
    private ImageView dialogCloseView;
    private TextView dialogTitleView;
    private TextView dialogContentView;
    private Button dialogOkButton;
    private BaseDialog dialog;
    private LinearLayout commonHolderView;

    private RelativeLayout headerTopLayout;
    private RelativeLayout valueVoucherLayout;
    private View headView;
    private LinearLayout placeHolderView;
    /**
     * Coupon type filter. initView reads it from the extra "CouponType" and a refresh broadcast
     * overwrites it from "couponType". It drives the request, the first visibility switch in
     * onGetView, the banner, the overdue text and the empty text.
     */
    private int couponType;
    private TextView emptyView;
    private TextView valueVoucherTips;
    /**
     * Belongs to the list header inflated by initHeadView and is replaced on each rebuild. onClick
     * opens the overdue list from it.
     */
    private TextView overdueVouchersNum;//即将过期的代金券
    /**
     * Found in the fragment's own layout rather than in headView. It shares the id
     * value_voucher_rl with the header banner, so onClick treats both the same way.
     */
    private RelativeLayout valueVoucherHeadView; //顶端需要添加的增值券
    /**
     * Receives the same welfare-count tips text as valueVoucherTips whenever the banner is shown.
     */
    private TextView valueVoucherHeadViewTips; //顶端增值券数量
    private DisplayImageOptions goodsOptions;
    private StandardCodeDialog codeDialog; //二维码dialog
    /**
     * Chooses which activity class getActivity() is cast to when sharing. A value of 1 means
     * VouchersActivity and anything else means FuVoucherActivity.
     */
    private int fromType = 0;

    /**
     * Builds the image options once per fragment, with a loading placeholder, for the gift-coupon
     * pictures loaded in onGetView.
     */
    public VouchersListNewFragment() {
        goodsOptions = ImageOptions.create(R.drawable.list_loading_goods2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only this action is acted on in onReceiveBroadCast. The filter is passed to the base
        // class before its onCreateView builds the layout.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_VOUCHERS");
        setIntentFilter(intentFilter);
        return super.onCreateView(inflater, container, R.layout.fragment_vouchers_list, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Loads the customer if needed before anything reads CustomerHolder.customer.
        // onDataPrepare dereferences it directly.
        checkCustomerIsNull();
        Intent intent = getActivity().getIntent();
        // The launching intent uses the capitalised key "CouponType", while the refresh broadcast
        // uses "couponType". Both default to 0.
        couponType = intent.getIntExtra("CouponType", 0);
        fromType = intent.getIntExtra("fromType", 0);
        this.setFooterViewBgColor(R.color.my_favor_bg_color);
        final ImageView emptyViewIv = (ImageView) findViewById(R.id.empty_view_iv);
        emptyViewIv.setImageResource(R.drawable.ic_empty_vouchers);
        emptyView = (TextView) findViewById(R.id.empty_view_tv);
        valueVoucherHeadView = (RelativeLayout) findViewById(R.id.value_voucher_rl);
        valueVoucherHeadView.setOnClickListener(this);
        valueVoucherHeadViewTips = (TextView) findViewById(R.id.banner_value_voucher_tips_tv);
        // The list view comes from the base class. initAdapter runs after the field is assigned
        // and before the listeners are attached.
        mListView = pullToRefreshAdapterViewBase;
        initAdapter();
        mListView.setOnItemClickListener(this);
        // Each scroll event is forwarded to scrollTabHolder, tagged with getFragmentId, only when
        // a holder is attached. Nothing else happens here.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (scrollTabHolder != null) {
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
                }
            }
        });

        // Header scrolls are forwarded only while the header is visible, also tagged with the
        // fragment id.
        mListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean hasSetHeader, boolean isHeaderVisible, int scrollTop) {
                if (scrollTabHolder != null && isHeaderVisible) {
                    scrollTabHolder.onHeaderScroll(hasSetHeader, scrollTop, getFragmentId());
                }
            }
        });

        // 对话框
        dialog = new BaseDialog(getActivity(), R.layout.dialog_voucher_value,
                R.style.dialog_common) {

            // The close icon and the confirm button both just dismiss the dialog.
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close_iv:
                        dialog.dismiss();
                        break;
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            // Stores the dialog's views in fragment fields. dialogShow depends on dialogTitleView
            // and dialogContentView, which are assigned only here.
            @Override
            public void initView() {
                super.initView();

                dialogCloseView = (ImageView) findViewById(R.id.dialog_close_iv);
                dialogCloseView.setOnClickListener(this); // 注册监听按钮

                dialogTitleView = (TextView) findViewById(R.id.dialog_content_title_tv);
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (Button) findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this); // 注册监听按钮

            }
        };
        // Taps outside the dialog do not close it, so the message stays up until one of the two
        // buttons is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.init();
    }

    /**
     * Inflates a fresh list header on each successful load and adds it after any holder header.
     * The welfare banner starts hidden until onDataPrepare decides to show it. The top panel, the
     * close icon, the banner and the overdue text all route to onClick.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_voucher_list, null);
        headerTopLayout = (RelativeLayout) headView.findViewById(R.id.header_top_rl);
        headerTopLayout.setOnClickListener(this);


        mListView.getRefreshableView().addHeaderView(headView);
        headView.findViewById(R.id.header_top_shut_iv).setOnClickListener(this); // 注册监听按钮
        valueVoucherTips = (TextView) headView.findViewById(R.id.banner_value_voucher_tips_tv);
        valueVoucherLayout = (RelativeLayout) headView.findViewById(R.id.value_voucher_rl);
        valueVoucherLayout.setVisibility(View.GONE);
        valueVoucherLayout.setOnClickListener(this);
        overdueVouchersNum = (TextView) headView.findViewById(R.id.tv_overdue_vouchers_num);
        overdueVouchersNum.setOnClickListener(this);
    }

    /**
     * Adds an empty spacer row with a height of common_header_height, for every index other than
     * -1 and 5.
     */
    private void listViewAddCommonHeader() {
        commonHolderView = new LinearLayout(getActivity());

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_header_height));

        commonHolderView.setLayoutParams(lp);

        mListView.getRefreshableView().addHeaderView(commonHolderView);

    }

    /**
     * Adds an empty spacer row with a height of max_header_height, used only when index is 5.
     */
    private void listViewAddHeader() {
        placeHolderView = new LinearLayout(getActivity());

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.max_header_height));

        placeHolderView.setLayoutParams(lp);

        mListView.getRefreshableView().addHeaderView(placeHolderView);
    }

    /**
     * For example, index 2 removes the old headers and adds the common spacer, index 5 adds the
     * tall spacer, and -1 leaves the list with no spacer.
     */
    public void resetHolderHeader() {
        LogUtil.d(TAG, "---------resetHolderHeader=" + index + ";" + commonHolderView + ";" + placeHolderView);
        removeAllHolder();
        if (index != -1) {
            if (index == 5) {
                listViewAddHeader();
            } else {
                listViewAddCommonHeader();
            }
        }
    }

    /**
     * Runs the base view handling first, then corrects the empty view's top padding for the
     * current header state.
     */
    @Override
    protected void viewHandler() {
        super.viewHandler();
        adjustEmptyViewPadding();
    }

    private void adjustEmptyViewPadding() {
        // With no data rows and a holder header present, the empty view is pushed down by 100.0F
        // passed through DimensUtil.dpToPx. Otherwise its padding is reset to zero.
        if (adapter.getCount() <= 0 && index != -1) {
            getCustomEmptyView().setPadding(0, DimensUtil.dpToPx(getActivity(), 100.0F), 0, 0);
        } else {
            getCustomEmptyView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Nulls each field after removing it, so calling this twice in a row removes nothing the
     * second time.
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
        // headView is removed here too, so after resetHolderHeader the fields headerTopLayout,
        // valueVoucherLayout and overdueVouchersNum stay stale until initHeadView runs again.
        if (headView != null) {
            mListView.getRefreshableView().removeHeaderView(headView);
            headView = null;
        }
    }

    /**
     * Only stores the values. They take effect at the next resetHolderHeader and tap, not
     * immediately.
     */
    public void setPage(int index, int type) {
        this.type = type;
        this.index = index;
    }

    /**
     * Scrolls so that list position 2 sits scrollHeight pixels from the top. A zero height is
     * ignored once position 2 or later is already first visible. For example, with scrollHeight 0
     * and first visible 5 the list stays put, and with scrollHeight 40 position 2 is placed 40
     * pixels down.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0 && mListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }

        mListView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Takes the new type, page (default 1) and sharing mode from the broadcast, then reloads
        // as a refresh.
        if ("ACTION_REFRESH_VOUCHERS".equals(intent.getAction())) {
            couponType = intent.getIntExtra("couponType", 0);
            indexPage = intent.getIntExtra("indexPage", 1);
            fromType = intent.getIntExtra("fromType", 0);
            onDataPrepare(true);
            // Rebinds the current rows straight away, before the response arrives, so they pick up
            // the new couponType layout.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header rows before the data rows. The offset is 3 when index is
        // not -1 and 2 when it is, one less because resetHolderHeader adds no holder view for -1. With
        // index 0, tapping position 3 opens adapter item 0.
        int headViewSize = 3;
        if (index == -1) {
            headViewSize = 2;
        }
        // Ignores taps on header rows and on any row past the data. For example, with index 0 and
        // four coupons, positions 3 to 6 open items 0 to 3 and position 7 returns.
        if (position - headViewSize < 0
                || position - headViewSize > adapter.getCount() - 1) {
            return;
        }

        CashAddValueCouponModel item = (CashAddValueCouponModel) adapter.getItem(position - headViewSize);
        Intent intent = new Intent();
        intent.putExtra("couponType", item.getCouponType());
        // The record id is held as a string and converted to an int with NumberUtil before it is
        // passed on.
        intent.putExtra("recordId", NumberUtil.parseInt(item.getRecordId()));
        intent.putExtra("couponCode", item.getCouponCode());
        intent.putExtra("useCouponTerminal", item.getUseCouponTerminal());
        intent.setClass(getActivity(), NewVouchersDetailActivity.class);
        startActivity(intent, false);
    }

    /**
     * Every row binds the views of all four coupon layouts from the same item, whichever layout is
     * visible. Click handlers are reattached on each bind, so they always close over the current
     * item.
     */
    @Override
    public View onGetView(final int position, View convertView, ViewGroup parent) {
        final CashAddValueCouponModel coupon = (CashAddValueCouponModel) adapter.getItem(position);
        View temp = convertView;
        if (convertView == null) {
            temp = LayoutInflater.from(getActivity()).inflate(R.layout.item_vouchers_list_2, null);
        }
        if (coupon != null) {
            // 代金券
            LinearLayout llDai = ViewHolder.get(temp, R.id.ll_dai);
            // 礼品券
            LinearLayout llLi = ViewHolder.get(temp, R.id.ll_li);
            // 优惠券
            LinearLayout llYou = ViewHolder.get(temp, R.id.ll_you);
            // 福利券
            RelativeLayout rlFu = ViewHolder.get(temp, R.id.rl_fu);

            // Sets visibility from the list's couponType. Type 0 and other unlisted values fall to
            // default and change nothing here.
            switch (couponType) {
                case 1:
                    llDai.setVisibility(View.VISIBLE);
                    llLi.setVisibility(View.GONE);
                    llYou.setVisibility(View.GONE);
                    rlFu.setVisibility(View.GONE);
                    break;
                case 3:
                    llDai.setVisibility(View.GONE);
                    llLi.setVisibility(View.GONE);
                    llYou.setVisibility(View.VISIBLE);
                    rlFu.setVisibility(View.GONE);
                    break;
                case 4:
                    llDai.setVisibility(View.GONE);
                    llLi.setVisibility(View.VISIBLE);
                    llYou.setVisibility(View.GONE);
                    rlFu.setVisibility(View.GONE);
                    break;
                case 5:
                    llDai.setVisibility(View.GONE);
                    llLi.setVisibility(View.GONE);
                    llYou.setVisibility(View.GONE);
                    rlFu.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Runs after the list-type switch, so the item's own coupon type decides the layout.
            // If neither switch matches, a recycled row keeps the visibility it had before.
            switch (coupon.getCouponType()) {
                case 1:
                    llDai.setVisibility(View.VISIBLE);
                    llLi.setVisibility(View.GONE);
                    llYou.setVisibility(View.GONE);
                    rlFu.setVisibility(View.GONE);
                    break;
                case 3:
                    llDai.setVisibility(View.GONE);
                    llLi.setVisibility(View.GONE);
                    llYou.setVisibility(View.VISIBLE);
                    rlFu.setVisibility(View.GONE);
                    break;
                case 4:
                    llDai.setVisibility(View.GONE);
                    llLi.setVisibility(View.VISIBLE);
                    llYou.setVisibility(View.GONE);
                    rlFu.setVisibility(View.GONE);
                    break;
                case 5:
                    llDai.setVisibility(View.GONE);
                    llLi.setVisibility(View.GONE);
                    llYou.setVisibility(View.GONE);
                    rlFu.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // 代金券赋值
            TextView tvDaiMoney = ViewHolder.get(temp, R.id.tv_dai_money);
            TextView tvDaiTime = ViewHolder.get(temp, R.id.tv_dai_time);
            TextView tvDaiTag = ViewHolder.get(temp, R.id.tv_dai_tag);
            TextView tvDaiTitle = ViewHolder.get(temp, R.id.tv_dai_title);
            ImageView ivDaiImg = ViewHolder.get(temp, R.id.iv_dai_img);
            // Sets the corner badge from the coupon source: source 4 shows the birthday image, 6
            // or 7 the shopper image, and any other source hides it.
            if (!StringUtil.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) { // 根据券来源显示角标
                ivDaiImg.setImageResource(R.drawable.img_birthday);
                ivDaiImg.setVisibility(View.VISIBLE);
            } else if (!StringUtil.isEmpty(coupon.getCouponFrom() + "") && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {
                ivDaiImg.setImageResource(R.drawable.img_shoppers);
                ivDaiImg.setVisibility(View.VISIBLE);
            } else {
                ivDaiImg.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(coupon.getCouponValue() + "")) {
                // The cast drops the fraction, so a value of 12.8 shows as "12".
                tvDaiMoney.setText((int) coupon.getCouponValue() + "");
            }
            if (!StringUtil.isEmpty(coupon.getTitle() + "")) {
                tvDaiTitle.setText(coupon.getTitle() + "");
            }
            if (!StringUtil.isEmpty(coupon.getUseCouponTerminalTips() + "")) {
                tvDaiTag.setText(coupon.getUseCouponTerminalTips() + "");
            }

            // If both dates are empty, the coupon is shown as permanent. If both are set, each '-'
            // becomes '.'. If only one is set, the text is cleared.
            if (StringUtil.isEmpty(coupon.getStartTime()) && StringUtil.isEmpty(coupon.getEndTime())) {
                tvDaiTime.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(coupon.getStartTime()) && !StringUtil.isEmpty(coupon.getEndTime())) {
                tvDaiTime.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
            } else {
                tvDaiTime.setText("");
            }

            // 礼品券
            TextView tvLiTitle = ViewHolder.get(temp, R.id.tv_li_title);
            TextView tvLiTag = ViewHolder.get(temp, R.id.tv_li_tag);
            TextView tvLiTime = ViewHolder.get(temp, R.id.tv_li_time);
            ImageView ivLiImg = ViewHolder.get(temp, R.id.iv_li_pic);
            if (!StringUtil.isEmpty(coupon.getTitle() + "")) {
                tvLiTitle.setText(coupon.getTitle() + "");
            }
            if (!StringUtil.isEmpty(coupon.getUseCouponTerminalTips())) {
                tvLiTag.setText(coupon.getUseCouponTerminalTips());
            }
            if (StringUtil.isEmpty(coupon.getStartTime()) && StringUtil.isEmpty(coupon.getEndTime())) {
                tvLiTime.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(coupon.getStartTime()) && !StringUtil.isEmpty(coupon.getEndTime())) {
                tvLiTime.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
            } else {
                tvLiTime.setText("");
            }
            // Loads the gift picture from getBackPic, with the placeholder from goodsOptions shown
            // while it loads.
            ImageLoader.getInstance().displayImage(coupon.getBackPic(), ivLiImg, goodsOptions);

            // 优惠券
            TextView tvYouMoney = ViewHolder.get(temp, R.id.tv_you_money);
            TextView tvYouTitle = ViewHolder.get(temp, R.id.tv_you_title);
            TextView tvYouTag = ViewHolder.get(temp, R.id.tv_you_tag);
            TextView tvYouTime = ViewHolder.get(temp, R.id.tv_you_time);
            ImageView ivYouImg = ViewHolder.get(temp, R.id.iv_you_img);
            if (!StringUtil.isEmpty(coupon.getCouponFrom() + "") && coupon.getCouponFrom() == 4) { // 根据券来源显示角标
                ivYouImg.setImageResource(R.drawable.img_birthday);
                ivYouImg.setVisibility(View.VISIBLE);
            } else if (!StringUtil.isEmpty(coupon.getCouponFrom() + "") && (coupon.getCouponFrom() == 6 || coupon.getCouponFrom() == 7)) {
                ivYouImg.setImageResource(R.drawable.img_shoppers);
                ivYouImg.setVisibility(View.VISIBLE);
            } else {
                ivYouImg.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(coupon.getCouponValue() + "")) {
                tvYouMoney.setText((int) coupon.getCouponValue() + "");
            }
            if (!StringUtil.isEmpty(coupon.getTitle() + "")) {
                tvYouTitle.setText(coupon.getTitle() + "");
            }
            if (!StringUtil.isEmpty(coupon.getUseCouponTerminalTips() + "")) {
                tvYouTag.setText(coupon.getUseCouponTerminalTips() + "");
            }
            // 有效时间
            if (StringUtil.isEmpty(coupon.getStartTime()) && StringUtil.isEmpty(coupon.getEndTime())) {
                tvYouTime.setText("使用期限：永久");
            } else if (!StringUtil.isEmpty(coupon.getStartTime()) && !StringUtil.isEmpty(coupon.getEndTime())) {
                tvYouTime.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
            } else {
                tvYouTime.setText("");
            }

            // 福利券的赋值
            TextView hasReceiveNumsTv = ViewHolder.get(temp, R.id.has_receive_nums_tv);//领取福利的人数
            TextView valueSeeNumberTv = ViewHolder.get(temp, R.id.voucher_value_see_number_tv);//查看券码的位置
            TextView valueTicketMoneyTv = ViewHolder.get(temp, R.id.voucher_ticket_money_tv);//增值后的券值
            TextView voucherUseLimitTv = ViewHolder.get(temp, R.id.voucher_use_limit_tv);//券使用额度的限制的位置
            TextView voucherShopLimitTv = ViewHolder.get(temp, R.id.voucher_shop_limit_tv);//券使用门店的的限制的位置
            TextView voucherLimitTimeTv = ViewHolder.get(temp, R.id.voucher_limit_time_tv);//券使用有效期的位置
            TextView voucherSeeShopTv = ViewHolder.get(temp, R.id.voucher_see_shop_tv);//是可以查看使用门店的位置
            RelativeLayout rl_fu_share = ViewHolder.get(temp, R.id.rl_fu_share);//分享的区域
            if (coupon != null) {
                // The line reads already-received over total, followed by the amount added per
                // share.
                hasReceiveNumsTv.setText(Html.fromHtml("<font color='#FFFFFF'>已有 " + coupon.getAlreadyIncrementCoupon() + "/" + coupon.getTotalIncrementCoupon() + "人领取福利，每次增值</font><font color='#FCC46B'>" + coupon.getShareAddValue() + "元</font>"));
                String newVauleStr;
                // Shows "?" as the added amount until at least one increment exists. After that it
                // shows the total increment value.
                if (coupon.getAlreadyIncrementCoupon() == 0) {
                    newVauleStr = "?";
                } else {
                    newVauleStr = coupon.getTotalIncrementValue() + "";
                }

                valueTicketMoneyTv.setText(Html.fromHtml("<font color='#FFFFFF' style='font-size:75px;'>" + (int) (coupon.getCouponValue()) + "</font><font color='#ffffff' style='font-size:24px;'> + </font><font color='#FAE96F' style='font-size:75px;'>" + newVauleStr + "</font><font color='#ffffff' style='font-size:30px'>元</font>"));
                // Replaces the HTML sizes with dp sizes. Every character except the last (the
                // closing 元) gets 37 and the last gets 15. For a 7-character text, indices 0 to 5
                // get 37 and index 6 gets 15.
                int allLen = valueTicketMoneyTv.getText().length();
                Spannable spanText = new SpannableString(valueTicketMoneyTv.getText()); // 构建一个SpannableString对象
                spanText.setSpan(new AbsoluteSizeSpan(37, true), 0, allLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new AbsoluteSizeSpan(15, true), allLen - 1, allLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueTicketMoneyTv.setText(spanText);// 重新设置

                if (!StringUtil.isEmpty(coupon.getTitle()))
                    voucherUseLimitTv.setText(coupon.getTitle());
                // The store-limit text changes only when range tips exist. With a category it
                // shows fixed text and a right arrow drawable, with bounds set so it can draw.
                // Without one it clears the drawables and shows the tips.
                if (!StringUtil.isEmpty(coupon.getUseRangeTips())) {
                    if (!StringUtil.isEmpty(coupon.getApplicableCategory())) {
                        voucherShopLimitTv.setText("指定类目商品可用");
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_left_arrow);
                        drawable.setBounds(1, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        voucherShopLimitTv.setCompoundDrawablePadding(10);
                        voucherShopLimitTv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        voucherShopLimitTv.setCompoundDrawables(null, null, null, null);
                        voucherShopLimitTv.setText(coupon.getUseRangeTips());
                    }

                }
                // Both dates empty means "永久有效". If only one is empty, the text is cleared. Only
                // when both are present is a dotted range shown.
                if (StringUtil.isEmpty(coupon.getStartTime()) || StringUtil.isEmpty(coupon.getEndTime())) {
                    if (StringUtil.isEmpty(coupon.getStartTime()) && StringUtil.isEmpty(coupon.getEndTime())) {
                        voucherLimitTimeTv.setText("永久有效,兑完即止");
                    } else {
                        voucherLimitTimeTv.setText("");
                    }
                } else {
                    voucherLimitTimeTv.setText(coupon.getStartTime().replace("-", ".") + " - " + coupon.getEndTime().replace("-", "."));
                }


            }
            valueSeeNumberTv.setVisibility(View.GONE);
            // Opens the code dialog with the item's coupon type and record id.
            valueSeeNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCodeDialog(coupon.getCouponType(), coupon.getRecordId());

                }
            });
            rl_fu_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (coupon != null) {

                        // Once the received count equals the total, an untitled message dialog
                        // (type 0) replaces sharing. Otherwise an analytics event is recorded and
                        // a share model is built.
                        if (coupon.getAlreadyIncrementCoupon() == coupon.getTotalIncrementCoupon()) {
                            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
                        } else {
                            MobclickAgent.onEvent(getActivity(), "memberShareWearfareEvent");
                            // 分享
                            String imgUrl = CustomerHolder.getShareImage();
                            // CustomerHolder.load is called before getGuideModel() is read, for the case where
                            // CustomerHolder.customer or its guide model is still null.
                            if (CustomerHolder.customer == null || CustomerHolder.customer.getGuideModel() == null) {
                                CustomerHolder.load(getActivity());
                            }
                            String title = "快来领取" + CustomerHolder.customer.getGuideModel().getBusinessName() + "的优惠券吧!";
                            String url = "http://share.example/coupon/vacToGet?couponDetailId=" + coupon.getRecordId();
                            String text = "领取" + CustomerHolder.customer.getGuideModel().getBusinessName() + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";
                            U1CityShareModel share = new U1CityShareModel();
                            share.setTitle(title);
                            share.setSummary(text);
                            share.setImageurl(imgUrl);
                            share.setTargeturl(url);
                            String sharePopContent = "<font color='#343434'>每个好友成功领取后,该券都将获得</font><font color='#FF0000'>" + coupon.getShareAddValue() + "元</font><font color='#343434'>增值</font>";
                            // The hosting activity must match fromType, or the cast throws
                            // ClassCastException.
                            if (fromType == 1) {
                                ((VouchersActivity) getActivity()).getShareUtil().share(share, sharePopContent);
                            } else {
                                ((FuVoucherActivity) getActivity()).getShareUtil().share(share, sharePopContent);
                            }
                        }

                    }
                }
            });

            if (!StringUtil.isEmpty(coupon.getUseCouponTerminalTips()))
                voucherSeeShopTv.setText(coupon.getUseCouponTerminalTips());
            // The listener shows the applicable category in the titled dialog (type 1), and only
            // when a category is present.
            voucherShopLimitTv.setVisibility(View.GONE);
            voucherShopLimitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtil.isEmpty(coupon.getApplicableCategory())) {
                        dialogShow(1, coupon.getApplicableCategory());
                    }
                }
            });
        }
        return temp;
    }

    @Override
    public void onDataPrepare(final boolean isRefresh) {
        // Requests page indexPage, 20 items per page, for the current customer and couponType. It
        // reads CustomerHolder.customer directly, so checkCustomerIsNull in initView must have run first.
        ApiClient.getInstance().getCouponList(CustomerHolder.customer.getCustomerId() + "", 0, couponType, indexPage, getPageSize(), new JsonCallback(this) {
            // Every path ends the pull-to-refresh state: success through executeOnLoadDataSuccess,
            // failure and error directly.
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(TAG, response.toString());
                CouponListResponse analysis = new CouponListResponse(response);
                if (analysis.isSuccess()) {
                    // The headers are rebuilt on every successful response. resetHolderHeader removes the
                    // old holder and headView first, so they never stack. It must run before
                    // initHeadView so the holder sits above headView, which is the order
                    // onItemClick's offset expects.
                    resetHolderHeader();
                    initHeadView();
                    LogUtil.i(TAG, "analysis.getIncrementCouponTotal():" + analysis.getIncrementCouponTotal());
                    // The banner is shown only for the mixed list (couponType 0) with a non-zero
                    // welfare total. The same tips go to both banner views.
                    if (analysis.getIncrementCouponTotal() == 0){
                        valueVoucherLayout.setVisibility(View.GONE);
                    }else {
                        if (couponType == 0 && analysis.getIncrementCouponTotal() != 0) {
                            valueVoucherLayout.setVisibility(View.VISIBLE);

                            String tips = "<font color='#FFFFFF'>现有  </font><font color='#ffe401'> " + analysis.getIncrementCouponTotal() + "张 </font><font color='#FFFFFF'> 福利券哦!</font>";
                            valueVoucherTips.setText(Html.fromHtml(tips));
                            valueVoucherHeadViewTips.setText(Html.fromHtml(tips));
                        } else {
                            valueVoucherLayout.setVisibility(View.GONE);
                        }
                    }
                    // The overdue line is hidden when the count is 0 or on the mixed list. Its
                    // text is set below only for types 1, 3, 4 and 5.
                    if(analysis.getOverdueCouponTotal() == 0){
                        overdueVouchersNum.setVisibility(View.GONE);//即将过期的代金券/优惠券可点击跳转到列表页
                    }else {
                        if(couponType == 0){
                            overdueVouchersNum.setVisibility(View.GONE);
                        }else {
                            overdueVouchersNum.setVisibility(View.VISIBLE);
                        }
                    }
                    // A type not listed here, such as 2, keeps the empty-view text the layout
                    // already had and leaves the overdue text unset.
                    switch (couponType){
                        case 0:
                            emptyView.setText("暂无相关券数据哦！");
                            break;
                        case 1:
                            emptyView.setText("暂无相关代金券哦！");
                            overdueVouchersNum.setText("你有"+analysis.getOverdueCouponTotal()+"张代金券即将过期");
                            break;
                        case 3:
                            emptyView.setText("暂无相关优惠券哦！");
                            overdueVouchersNum.setText("你有"+analysis.getOverdueCouponTotal()+"张优惠券即将过期");
                            break;
                        case 4:
                            emptyView.setText("暂无相关礼品券哦！");
                            overdueVouchersNum.setText("你有"+analysis.getOverdueCouponTotal()+"张礼品券即将过期");
                            break;
                        case 5:
                            emptyView.setText("暂无相关福利券哦！");
                            overdueVouchersNum.setText("你有"+analysis.getOverdueCouponTotal()+"张福利券即将过期");
                            break;
                    }
                    // Passes the parsed coupons, the total count and the refresh flag to the base
                    // class, which fills the adapter.
                    executeOnLoadDataSuccess(analysis.getCoupons(), analysis.getTotal(), isRefresh);
                } else {
                    // A failed response only stops the refresh indicator and leaves the rows and
                    // headers as they were.
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(VolleyError error) {
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Does nothing here. Reloads go through onDataPrepare, from the base class or from the
     * broadcast.
     */
    @Override
    @Deprecated
    public void onRefresh() {
    }

    /**
     * 标准码
     */
    protected void showCodeDialog(int standCodeType, String standCode) {
        // Creates a new dialog on each call and stores it in codeDialog, replacing any earlier
        // one. The type and code are passed through unchanged.
        codeDialog = new StandardCodeDialog((BaseActivity) getActivity());
        codeDialog.setStandCode(standCodeType, standCode);
    }

    /**
     * Type 0 hides the title row and any other value shows it. The text is always placed in the
     * content view. The share cap uses 0 and the category message uses 1.
     */
    private void dialogShow(int type, String title) {
        if (type == 0) {
            dialogTitleView.setVisibility(View.GONE);
        } else {
            dialogTitleView.setVisibility(View.VISIBLE);
        }
        dialogContentView.setText(title);
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Both banners share the id value_voucher_rl, so either one opens the welfare list with
        // CouponType 5. The overdue text opens the overdue list filtered by the current
        // couponType.
        switch (v.getId()) {
            case R.id.header_top_rl:
                startActivity(new Intent(getActivity(), MyInfoActivity.class), false);
                break;
            case R.id.header_top_shut_iv:
                // Hides the top panel only until the next successful load, because initHeadView
                // inflates a new header with its default visibility.
                headerTopLayout.setVisibility(View.GONE);
                break;
            case R.id.value_voucher_rl:
                //跳转至福利券页面
                Intent addValueIntent = new Intent();
                addValueIntent.setClass(getActivity(), FuVoucherActivity.class);
                addValueIntent.putExtra("CouponType", 5);
                startActivity(addValueIntent, false);
                break;
            case R.id.tv_overdue_vouchers_num:
                //即将过期的券点击跳转到过期券列表页
                Intent overdueIntent = new Intent();
                overdueIntent.setClass(getActivity(), OverdueVouchersActivity.class);
                overdueIntent.putExtra("CouponType", couponType);
                startActivity(overdueIntent, false);
                break;
            default:
                break;
        }
    }

    /**
     * Loads only when no customer is held. It does not check the guide model, which the share
     * handler checks separately.
     */
    private void checkCustomerIsNull() {
        if (CustomerHolder.customer == null) {
            CustomerHolder.load(getActivity());
        }
    }
}
