/*
 * Runs the store home screen as a pull-to-refresh staggered grid of goods, topped by a header with
 * a banner pager, a guide card with check-in, coupon, activity and dynamic buttons, a
 * special-sales banner, a new-arrival pager and a hot-news list. onDataPrepare sends two requests
 * at once, customer home and customer info home, and sets a busy flag for each. Each callback
 * clears its own flag and then fills its part of the header. Only when both flags are clear does
 * checkAndStopRefresh end the refresh and save both JSON bodies as a cache, which getCache replays
 * through the same loaders when there is no network. Broadcasts either reload the data or refresh
 * the cart badge and unread badge, and signIn and signinData drive setSigninState.
 */
package com.android.laidianyi.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15464.App;
import app.zalletix.a15464.R;
import app.zalletix.activity.ActivityNewsActivity;
import app.zalletix.activity.IntegralExchangeActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.NewArrivalActivity;
import app.zalletix.activity.SearchActivity;
import app.zalletix.activity.ShopGuideNewActivity;
import app.zalletix.activity.SpecialSalesActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.laidianyi.a.ApiClient;
import com.android.laidianyi.adapter.ActivityNewsAdapter;
import com.android.laidianyi.adapter.BannerAdapter;
import com.android.laidianyi.adapter.HomeGoodsAdapter;
import com.android.laidianyi.adapter.NewsArrivalPagerAdapter;
import com.android.laidianyi.b.CustomerHomeResponse;
import com.android.laidianyi.b.CustomerInfoHomeResponse;
import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.c.LinkUtil;
import com.android.laidianyi.c.StoreUtil;
import com.android.laidianyi.common.CartCountHelper;
import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.common.LocalStore;
import com.android.laidianyi.common.OnceLocation;
import com.android.laidianyi.common.im.IMManager;
import com.android.laidianyi.common.im.UnreadHelper;
import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.GuideModel;
import com.android.laidianyi.model.NewArrivalModel;
import com.android.laidianyi.widget.SigninDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.ApiResponse;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.ResponseCallback;
import com.u1city.module.model.BaseModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.u1city.module.util.DimensUtil;
import com.u1city.module.util.FastClickAvoider;
import com.u1city.module.util.NetUtil;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.PreferencesUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.BannerViewPager;
import com.u1city.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page-change callbacks serve only the new-arrival pager, onClick serves the header, title and
 * new-arrival views registered in the init methods, and onLocation receives the result of the
 * one-shot location request started in initLocation.
 */
public class HomeFragment extends BaseAbsFragment<PullToRefreshStaggeredGridView> implements ViewPager.OnPageChangeListener, View.OnClickListener, OnceLocation.OnLocationListener {
    protected static final String TAG = "HomeFragment";
    private BannerAdapter bannerAdapter;
    private BannerViewPager bannerVp;
    private CirclePageIndicator circlePageIndicator;
    private TextView dymaticMessageTv;
    private TextView dymaticTv;
    private TextView cashCouponMessageTv;
    private TextView cashCouponTv;
    private TextView activityTv;
    private TextView checkInTv;
    private ImageView preferPagerIv, nextPagerIv;
    /**
     * Index of the new-arrival page on screen. onPageSelected keeps it current and
     * loadCustomerInfoData resets it to 0. The previous and next arrows in onClick read it to pick
     * the page to move to.
     */
    private int currentpager;
    /**
     * Each busy flag is true while its request is in flight; checkAndStopRefresh and
     * checkAndToastError act only when both are false. isFirstResume stays true until scrollToTop
     * first runs, so only the first successful customer-home load scrolls the list to the top.
     */
    private boolean isGettingCustomerHome = false
            , isGettingCustomerInfoHome = false
            , isFirstResume = true;
    /**
     * Pull direction last passed to onDataPrepare. It is handed on to executeOnLoadDataSuccess
     * when the goods arrive.
     */
    private boolean isDrawDown = true;
    private LinearLayout newsArrivalLl;
    private TextView newsArrivalCountTv;
    private View rlHotstore;
    private ViewPager newsArrivalViewPager;
    private NewsArrivalPagerAdapter newsArrivalPagerAdapter;
    private ImageView specialSalesIv;
    private NewArrivalModel specialModel;
    private TextView titleTv;
    private ImageView shopGuideIv;
    private TextView unReadTv;
    private TextView shopGuideDistanceTv, shopGuideTipsTv;
    private TextView shopGuideNameTv;
    private TextView shopCarMessageTv;
    private View headView;
    private LayoutInflater inflater;
    /**
     * Banner height in pixels. initHeadView sets it once and shares it with BannerAdapter and the
     * banner pager's layout params.
     */
    private int bannerHeight;
    private ExactlyListView lvHotnews;
    private ImageView ivSigninStatus, ivSigninImg;
    private TextView tvSignPointNumTomorrow, tvSignPointNum1, tvSignPointNum2, tvPointGetDescriptions;
    private LinearLayout llytSigninAddIco, llytSigninPointNum;
    /**
     * Seeded from the App's stored customer coordinates and overwritten by onLocation.
     * loadCustomerData treats 0 and 0 together as "no location" and leaves the distance text
     * blank.
     */
    private double latitude, longitude;
    /**
     * Guard for signinData. It is cleared when the request starts. It is set back on error, or one
     * second after a response from a Timer thread.
     */
    boolean canSignIn = true;
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * Counts read from the customer-home response. A value above zero makes the activity opened
     * from the hot-store row (shopActiveNum) or the guide screen (dynmaicNum) receive a refresh
     * flag.
     */
    private int shopActiveNum = 0;
    private int dynmaicNum = 0;

    private DisplayImageOptions guiderOption = ImageOptions.create(R.drawable.guider_default);
    private DisplayImageOptions imageOptions = ImageOptions.create(R.drawable.list_loading_special_banner);
    private ImageView newRightArrowIv;
    /**
     * True between onPause and onResume. onReceiveBroadCast reads it so the favour refresh still
     * runs when the home tab is current but the fragment is paused.
     */
    private boolean isPause = false;

    /**
     * Badge helper built around unReadTv. It is registered with IMManager in initView and removed
     * in onDestroy.
     */
    private UnreadHelper unReadHelper;
    /**
     * Last successful JSON of each request. checkAndStopRefresh saves them together, so either may
     * be null if its request has not yet succeeded.
     */
    private JSONObject customerCache = null;
    private JSONObject customerInfoCache = null;
    /**
     * Shared debounce for the contact-guider and check-in taps.
     */
    public FastClickAvoider fastClickAvoider = new FastClickAvoider();
    /**
     * Store address from the customer-home response. setSigninState shows it in the tips line once
     * the customer has signed in.
     */
    public String storeAddress = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each action here is dispatched in onReceiveBroadCast, and setIntentFilter hands the
        // filter to the base fragment before the view is built.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_im_has_read");
        filter.addAction("ACTION_REFRESH_VOUCHERS");
        filter.addAction("ACTION_REFRESH_CUSTOMER_HOME");
        filter.addAction("ACTION_REFRESH_FAVOR_NUM");
        filter.addAction("REFRESH_MAINACTIVITY");
        filter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        filter.addAction("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");

        setIntentFilter(filter);
        return super.onCreateView(inflater, container, R.layout.fragment_home, false, true);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        // The cast assumes the host is MainActivity. Tab 0 is taken to be this home tab.
        int currentPosition = ((MainActivity) getActivity()).getCurrentTab();
        boolean isFavorNumFresh = "ACTION_REFRESH_FAVOR_NUM".equals(action), isVouchersFresh = "ACTION_REFRESH_VOUCHERS"
                .equals(action), isCustomerHomeFresh = "ACTION_REFRESH_CUSTOMER_HOME".equals(action), isMainActivityRefresh = action
                .equals("REFRESH_MAINACTIVITY"), isShopCarRefresh = action.equals("ACTION_REFRESH_SHOP_CAR_NUM") || action.equals("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");
        // This reduces to "home tab not current, or fragment paused", so a favour change sent
        // while home is on screen and resumed does not reload.
        isFavorNumFresh = isFavorNumFresh && (currentPosition != 0 || (currentPosition == 0 && isPause));

        // The checks run in order: a read-receipt only hides the unread badge, a cart action only
        // recounts the cart, and the four refresh actions reload everything.
        if ("action_im_has_read".equals(action)) {
            if (unReadTv != null) {
                unReadTv.setVisibility(View.GONE);
            }
        } else if (isShopCarRefresh) {
            LogUtil.i("HomeFragment", "aaaccc");
            getShopCartCount(CustomerHolder.customer.getGuideModel());
        } else if (isFavorNumFresh || isVouchersFresh || isCustomerHomeFresh || isMainActivityRefresh) {
            initData();
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        inflater = LayoutInflater.from(getActivity());
        headView = inflater.inflate(R.layout.head_home, null);
        initHeadView();

        adapter = new HomeGoodsAdapter(getActivity());

        // Only pulling from the top refreshes. The header is added to the grid after the adapter
        // is set.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshAdapterViewBase.getRefreshableView().setAdapter(adapter);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        setFooterViewBgColor(R.color.white);

        initLocation();
        unReadHelper = new UnreadHelper(unReadTv);
        IMManager.getInstance().addUnreadHelper(unReadHelper);
        IMManager.getInstance().showUnread(unReadHelper);
    }


    /**
     * Takes the new-arrival views from the header. The pager reports page changes to this
     * fragment, which keeps currentpager and the "n/N" counter, and both arrows come back through
     * onClick.
     */
    private void initNewsArrivalViewPager(View view) {
        newsArrivalLl = (LinearLayout) view
                .findViewById(R.id.layout_news_arrival_ll);
        newsArrivalLl.setOnClickListener(this);
        newsArrivalViewPager = (ViewPager) view.findViewById(R.id.layout_news_arrival_viewpager);
        newsArrivalPagerAdapter = new NewsArrivalPagerAdapter((BaseActivity) getActivity());
        newsArrivalViewPager.setAdapter(newsArrivalPagerAdapter);
        newsArrivalViewPager.setOnPageChangeListener(this);
        preferPagerIv = (ImageView) view.findViewById(R.id.layout_news_arrival_prefre_iv);
        nextPagerIv = (ImageView) view.findViewById(R.id.layout_news_arrival_next_iv);
        newsArrivalCountTv = (TextView) view.findViewById(R.id.layout_news_arrival_count_tv);
        preferPagerIv.setOnClickListener(this);
        nextPagerIv.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener onitemLister = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    /**
     * The row opens the full news list through onClick. The list itself is filled later by
     * initHotStoreAdapter.
     */
    private void initHotStore(View view) {
        rlHotstore = view.findViewById(R.id.rl_hotstore_home);
        rlHotstore.setOnClickListener(this);
        lvHotnews = (ExactlyListView) view.findViewById(R.id.lv_hotnews_main);
        lvHotnews.setOnItemClickListener(onitemLister);
    }

    /**
     * The stored coordinates are copied before the location request starts, so any request sent
     * before the first fix still carries the last known position.
     */
    private void initLocation() {
        onceLocation.setOnLocationListener(this);
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        onceLocation.start(getActivity());
    }

    /**
     * Applies bannerHeight to the pager's existing layout params so the banner keeps the 5:3 shape
     * whatever the XML height is.
     */
    private void setBannerHeight() {
        android.view.ViewGroup.LayoutParams lp = bannerVp.getLayoutParams();
        lp.height = bannerHeight;
        bannerVp.setLayoutParams(lp);
    }

    private void initHeadView() {
        // Three fifths of the screen width, computed in integer maths with the multiply first.
        // For example, 1080 gives 648.
        bannerHeight = DimensUtil.getScreenWidth(getActivity()) * 3 / 5;

        // The indicator is bound after the adapter is set, so it draws one dot per banner page.
        circlePageIndicator = (CirclePageIndicator) headView
                .findViewById(R.id.head_home_fragment_indicator);
        bannerVp = (BannerViewPager) headView.findViewById(R.id.head_home_fragment_banner_bvp);
        bannerAdapter = new BannerAdapter(getActivity(), bannerHeight);
        bannerVp.setAdapter(bannerAdapter);
        setBannerHeight();

        circlePageIndicator.setViewPager(bannerVp);

        unReadTv = (TextView) headView
                .findViewById(R.id.item_home_shop_guide_unread_message_tv);
        shopGuideDistanceTv = (TextView) headView
                .findViewById(R.id.item_home_shop_guide_distance_tv);
        shopGuideIv = (ImageView) headView.findViewById(R.id.item_home_shop_guide_iv);

        shopGuideIv.setOnClickListener(this);
        headView.findViewById(R.id.item_home_shop_guide_message_rl)
                .setOnClickListener(this);

        shopGuideNameTv = (TextView) headView
                .findViewById(R.id.item_home_shop_guide_name_tv);
        shopGuideTipsTv = (TextView) headView
                .findViewById(R.id.item_home_shop_guide_notice_tv);
        // This tap opens the chat without the unread helper, while the
        // item_home_contact_guider_btn case in onClick passes unReadHelper.
        headView.findViewById(R.id.rlyt_contact_guider)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!fastClickAvoider.isFastClick()) {
                            MobclickAgent.onEvent(getActivity(),
                                    "storeWangwangEvent");
                            // No unread helper is passed.
                            IMManager.getInstance().openChat(getActivity(), null);
                        }
                    }
                });


        checkInTv = (TextView) headView.findViewById(R.id.item_home_shop_guide_check_in_tv);
        cashCouponTv = (TextView) headView.findViewById(R.id.item_home_shop_guide_cash_coupon_tv);
        cashCouponMessageTv = (TextView) headView.findViewById(R.id.item_home_shop_guide_cash_coupon_message_tv);
        activityTv = (TextView) headView.findViewById(R.id.item_home_shop_guide_activity_tv);
        dymaticTv = (TextView) headView.findViewById(R.id.item_home_shop_guide_dymatic_tv);
        dymaticMessageTv = (TextView) headView.findViewById(R.id.item_home_shop_guide_dymatic_message_tv);

        checkInTv.setOnClickListener(this);
        cashCouponTv.setOnClickListener(this);
        activityTv.setOnClickListener(this);
        dymaticTv.setOnClickListener(this);


        specialSalesIv = (ImageView) headView
                .findViewById(R.id.head_home_fragment_special_sales_banner_iv);
        newRightArrowIv = (ImageView) headView
                .findViewById(R.id.head_home_fragment_right_arrow_iv);
        specialSalesIv.setOnClickListener(this);
        initNewsArrivalViewPager(headView);
        initHotStore(headView);
    }

    /**
     * These views come from the fragment's own layout, not from the header. The search and cart
     * icons are handled in onClick.
     */
    private void initTitle() {

        titleTv = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_shop_car).setOnClickListener(this);
        shopCarMessageTv = (TextView) findViewById(R.id.shop_car_message_note_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "resume");
        isPause = false;
        IMManager.getInstance().refreshUnread(unReadHelper);
    }

    /**
     * Clears isFirstResume so later loads no longer scroll. The scroll is posted 200 ms later,
     * presumably so it lands after the grid has laid out its new rows.
     */
    public void scrollToTop() {
        isFirstResume = false;
        pullToRefreshAdapterViewBase.getRefreshableView().postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshAdapterViewBase.getRefreshableView().scrollTo(0, 0);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onceLocation.stop();
        if (unReadHelper != null) {
            // Takes back the helper registered in initView.
            IMManager.getInstance().removePushListener(unReadHelper);
        }
    }

    /**
     * The guide is saved to LocalStore first, then CustomerHolder is reloaded. The logo and
     * nickname shown are therefore read back from the reloaded customer, not from the argument
     * directly. An empty nickname clears the label.
     */
    private void setGuider(GuideModel guiderModel) {
        LocalStore.get(getActivity()).saveGuide(guiderModel);
        CustomerHolder.load(getActivity());
        if (CustomerHolder.hasCustomer()) {
            ImageLoader.getInstance().displayImage(CustomerHolder.customer.getGuideModel().getGuiderLogo(), shopGuideIv,
                    guiderOption);
            if (!StringUtil.isEmpty(CustomerHolder.customer.getGuideModel().getGuiderNick())) {
                shopGuideNameTv.setText(CustomerHolder.customer.getGuideModel().getGuiderNick());
            } else {
                shopGuideNameTv.setText("");
            }
        }
    }

    /**
     * Handles the customer-info-home body, whether live or replayed from cache. On success it
     * caches the JSON, passes the goods page to the base grid and fills the new-arrival and
     * special-sales areas. On failure it defers to checkAndToastError. Either way it ends with
     * checkAndStopRefresh.
     */
    private void loadCustomerInfoData(JSONObject json) {
        CustomerInfoHomeResponse parser = new CustomerInfoHomeResponse(json);
        if (parser.isSuccess()) {
            customerInfoCache = json;
            // When getIsOpenNewArrival() is 1, the new-arrival row becomes clickable and shows its arrow. Any other
            // value hides the arrow, and taps do nothing.
            if (parser.getIsOpenNewArrival() == 1) {
                newsArrivalLl.setClickable(true);
                newRightArrowIv.setVisibility(View.VISIBLE);
            } else {
                newRightArrowIv.setVisibility(View.INVISIBLE);
                newsArrivalLl.setClickable(false);
            }

            // isDrawDown tells the base class whether this page replaces the list or is appended
            // to it.
            executeOnLoadDataSuccess(parser.getGoods(), parser.getGoodsTotal(), isDrawDown);
            // The adapter is set again so the pager rebuilds its pages from the new list. The
            // counter starts at "1/N", so three arrivals show "1/3".
            if (parser.getNewArrivals().size() > 0) {
                newsArrivalLl.setVisibility(View.VISIBLE);
                newsArrivalPagerAdapter.setNewArrivalModels(parser.getNewArrivals());
                newsArrivalViewPager.setAdapter(newsArrivalPagerAdapter);
                newsArrivalViewPager.setCurrentItem(0);
                currentpager = 0;// setAdapter 后 onPageSelected 不会回调
                newsArrivalCountTv.setText("1/" + newsArrivalPagerAdapter.getCount());
            } else {
                newsArrivalLl.setVisibility(View.GONE);
            }
            // Only the first special banner is used. It is kept in specialModel so onClick knows
            // where a tap should go.
            if (parser.getSpecialBanners().size() > 0) {
                specialModel = parser.getSpecialBanners().get(0);
                specialSalesIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(specialModel.getBannerUrl(),
                        specialSalesIv, imageOptions);
            } else {
                specialSalesIv.setVisibility(View.GONE);
            }
        } else {
            checkAndToastError();
        }
        // This also runs on a failed parse, so the refresh can finish even when this body was
        // rejected.
        checkAndStopRefresh();
    }

    /**
     * Only toasts once neither request is still running. A failure that arrives while the other
     * request is in flight shows no toast from this call.
     */
    private void checkAndToastError() {
        if (!isGettingCustomerHome && !isGettingCustomerInfoHome) {
            ToastUtil.showErrorToast(getActivity());
        }
    }

    /**
     * The refresh is ended and both caches written only when the second of the two requests has
     * finished.
     */
    private void checkAndStopRefresh() {
        if (!isGettingCustomerHome && !isGettingCustomerInfoHome) {
            executeOnLoadFinish();
            LocalStore.get(getActivity()).saveHomeCache(customerCache, customerInfoCache);
        }
    }

    /**
     * Handles the customer-home body, live or cached. It fills the banner, hot news, store id,
     * cart badge, distance, sign-in state, tips, guide card and badges, then may scroll to top,
     * and always ends with checkAndStopRefresh.
     */
    private void loadCustomerData(JSONObject json) {
        CustomerHomeResponse parser = new CustomerHomeResponse(json);
        if (parser.isSuccess()) {
            customerCache = json;
            bannerAdapter.setBanners(parser.getBanners());
            bannerVp.setAdapter(bannerAdapter);
            initHotStoreAdapter(parser.getArticles());
            try {
                // The inner catch lets a missing storeId skip only the save. The store id is
                // written before getShopCartCount, which reads it back through StoreUtil.
                try {
                    StoreUtil.saveStoreId(getActivity(), parser.getInt("storeId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getShopCartCount(CustomerHolder.customer.getGuideModel());
                String distance = parser.getString("distance");
                storeAddress = parser.getString("storeAddress");
                String guiderLogo = parser.getString("guiderLogo");
                String guiderNick = parser.getString("guiderNick");
                String guiderBack = parser.getString("guiderBack");
                String tipsContent = parser.getString("tipsContent");

                int signPointNum = parser.getInt("signPointNum");
                int couponNum = parser.getInt("couponNum");
                shopActiveNum = parser.getInt("shopActiveNum");
                dynmaicNum = parser.getInt("dynmaicNum");

                // Without a location fix the distance from the server is not shown. Otherwise it
                // is formatted, trimmed, saved under "distance" and displayed.
                boolean latLngEmpty = latitude == 0 && longitude == 0;
                if (!latLngEmpty && !StringUtil.isEmpty(distance)) {
                    String distanceText = StringUtil.trim(NumberUtil.formatDistance(distance));
                    PreferencesUtil.putString(getActivity(), "distance", distanceText);
                    shopGuideDistanceTv.setText(distanceText);
                } else {
                    shopGuideDistanceTv.setText("");
                }
                // A signPointNum of -1 is taken to mean the customer has already signed in today.
                // Any other value shows the sign-in button.
                if (signPointNum == -1) {
                    setSigninState(true);
                } else {
                    setSigninState(false);
                }
                // Non-empty tips are shown and made visible. Empty tips only clear the text and
                // leave visibility as it was.
                if (!StringUtil.isEmpty(tipsContent.trim())) {
                    shopGuideTipsTv.setText(tipsContent);
                    shopGuideTipsTv.setVisibility(View.VISIBLE);
                } else {
                    shopGuideTipsTv.setText("");
                }

                // The guide card is rebuilt from three fields of this response and then persisted
                // through setGuider.
                GuideModel guiderModel = new GuideModel();
                guiderModel.setGuiderLogo(guiderLogo);
                guiderModel.setGuiderNick(guiderNick);
                guiderModel.setGuiderBack(guiderBack);
                setGuider(guiderModel);

                setNoticeNum(cashCouponMessageTv, couponNum);
                setNoticeNum(dymaticMessageTv, dynmaicNum);


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (isFirstResume) {
                scrollToTop();
            }
        } else {
            checkAndToastError();
        }
        checkAndStopRefresh();
    }

    /**
     * Badge rule: 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
     */
    private void setNoticeNum(TextView messageNoteTv, int num) {
        if (num > 0) {
            messageNoteTv.setVisibility(View.VISIBLE);
            if (num <= 99) {
                messageNoteTv.setText(num + "");
            } else {
                messageNoteTv.setText("99+");
            }
        } else {
            messageNoteTv.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list hides both the row and the list. Otherwise a fresh ActivityNewsAdapter
     * is set with limiting switched on.
     */
    private void initHotStoreAdapter(ArrayList<ArticleInfoModel> models) {
        if (models == null || models.size() == 0) {
            rlHotstore.setVisibility(View.GONE);
            lvHotnews.setVisibility(View.GONE);
            return;
        }
        rlHotstore.setVisibility(View.VISIBLE);
        lvHotnews.setVisibility(View.VISIBLE);
        ActivityNewsAdapter mAdapter = new ActivityNewsAdapter(getActivity(), true);
        lvHotnews.setAdapter(mAdapter);
        mAdapter.setShouldLimit(true);
        mAdapter.setModels(models);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_home_fragment_special_sales_banner_iv:
                if (specialModel != null) {
                    // Advertisement type 4 opens the special-sales screen directly. Every other
                    // type goes through LinkUtil.openTarget with a BaseModel built from the banner.
                    if (specialModel.getAdvertisementType() == 4) {
                        startActivity(new Intent(getActivity(), SpecialSalesActivity.class), false);
                    } else {
                        // The banner is turned into a BaseModel. Type 3 carries its linkId as a
                        // URL, while types 1, 2 and 5 need a numeric linkId that Integer.parseInt
                        // converts. Other types pass neither field to LinkUtil.openTarget.
                        BaseModel target = new BaseModel();
                        target.setTitle(specialModel.getTitle());
                        target.setPicUrl(specialModel.getBannerUrl());
                        target.setId(specialModel.getItemType());
                        target.setType(specialModel.getAdvertisementType());
                        if (specialModel.getAdvertisementType() == 3) {
                            target.setUrl(specialModel.getLinkId());
                        } else if (specialModel.getAdvertisementType() == 1 || specialModel.getAdvertisementType() == 2 || specialModel.getAdvertisementType() == 5) {
                            target.setLinkId(Integer.parseInt(specialModel.getLinkId()));
                        }
                        LinkUtil.openTarget((BaseActivity) getActivity(), target);
                    }
                }
                break;
            case R.id.item_home_shop_guide_iv:
            // The guide image and the message row lead to the same guide screen.
            case R.id.item_home_shop_guide_message_rl:
                MobclickAgent
                        .onEvent(getActivity(), "storeGuiderEvent");
                startShopGuideActivity();
                break;
            // Unlike the header's contact row, this path passes unReadHelper to openChat.
            case R.id.item_home_contact_guider_btn:
                MobclickAgent.onEvent(getActivity(), "storeWangwangEvent");
                IMManager.getInstance().openChat(getActivity(), unReadHelper);
                break;
            case R.id.item_home_shop_guide_check_in_tv:
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    // Needs a network (otherwise the no-network toast is shown), no sign-in
                    // pending, and no fast repeat click.
                    if (canSignIn && !fastClickAvoider.isFastClick()) {
                        signIn();
                        MobclickAgent.onEvent(getActivity(), "storeRegistrationEvent");
                    }
                } else {
                    ToastUtil.showNotNetToast(getActivity());
                }
                break;
            case R.id.item_home_shop_guide_cash_coupon_tv:
                // The coupon badge is cleared locally before opening the vouchers screen. The next
                // customer-home load sets it again from couponNum.
                setNoticeNum(cashCouponMessageTv, 0);
                MobclickAgent
                        .onEvent(getActivity(), "storeCouponEvent");
                startActivity(new Intent(getActivity(), VouchersActivity.class), false);
                break;
            case R.id.item_home_shop_guide_activity_tv:
                MobclickAgent.onEvent(getActivity(), "storePointEvent");
                startActivity(new Intent(getActivity(), IntegralExchangeActivity.class), false);
                break;
            case R.id.item_home_shop_guide_dymatic_tv:
                MobclickAgent.onEvent(getActivity(),
                        "storeGuiderSmallEvent");
                startShopGuideActivity();
                break;
            case R.id.rl_hotstore_home:
                Intent intent = new Intent(getActivity(), ActivityNewsActivity.class);
                // The activity-news screen is told to refresh only when the last load reported
                // active shop items.
                intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", shopActiveNum > 0);
                startActivity(intent, false);
                break;
            case R.id.layout_news_arrival_ll:
                startActivity(new Intent(getActivity(), NewArrivalActivity.class), false);
                break;
            case R.id.layout_news_arrival_prefre_iv:
                // Moves back one page, and only from page 1 or later.
                if (currentpager > 0) {
                    newsArrivalViewPager.setCurrentItem(currentpager - 1);
                }
                break;
            // Moves forward from currentpager.
            case R.id.layout_news_arrival_next_iv:
                if (currentpager < newsArrivalPagerAdapter.getCount()) {
                    newsArrivalViewPager.setCurrentItem(currentpager + 1);
                }
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(getActivity(), "storeSearchEvent");
                startActivity(new Intent(getActivity(), SearchActivity.class), false);
                break;
            case R.id.iv_shop_car:
                MobclickAgent
                        .onEvent(getActivity(), "storeCartEvent");
                LinkUtil.openCart((BaseActivity) getActivity());
                break;
        }
    }

    /**
     * Passes along whether the unread badge is on screen and whether the last load reported
     * dynamic items, so the guide screen can decide what to refresh.
     */
    private void startShopGuideActivity() {
        Intent intent = new Intent(getActivity(), ShopGuideNewActivity.class);
        intent.putExtra("extra_has_unread", unReadTv.getVisibility() == View.VISIBLE);
        intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", dynmaicNum > 0);
        startActivity(intent, false);
    }

    /**
     * canSignIn is cleared before the request. On success the "Result" string is parsed as JSON
     * into the shared model field, taking title, picture and point count. A count of "0" toasts
     * that sign-in is off and returns. Otherwise a SigninDialog shows the model.
     */
    public void signinData() {
        canSignIn = false;
        ApiClient.getInstance().getSignInInfo(CustomerHolder.customer.getCustomerId(), new JsonCallback(this) {
            public void onResponse(JSONObject response) {
                LogUtil.v("--------SigninDialog-------", "----------response------------"
                        + response);
                ApiResponse answer = new ApiResponse(response);
                if (answer.isSuccess()) {
                    model = new BaseModel();
                    String value = answer.getValue("Result");
                    try {
                        LogUtil.v("--------SigninDialog-------", "----------value------------"
                                + value);
                        JSONObject jobj = new JSONObject(value);
                        model.setTitle(jobj.getString("signTitle"));
                        model.setPicUrl(jobj.getString("signPicUrl"));
                        model.setContent(jobj.getString("signPointNum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The same toast text is used for the isFeatureOff branch below.
                    if (model.getContent().equals("0")) {
                        ToastUtil.showToast(getActivity(), "还未开启签到功能!");
                        return;
                    }

                    new SigninDialog((BaseActivity) getActivity()).startData(model).show();
                    // Unless the count is "-1", the button is reset to the unsigned look and both
                    // the home screen and the "me" screen are asked to reload.
                    if (!"-1".equals(model.getContent())) {
                        LogUtil.v(TAG, "HAS_SIGNED-1");
                        setSigninState(false);
                        getActivity().sendBroadcast(new Intent("ACTION_REFRESH_CUSTOMER_HOME"));
                        getActivity().sendBroadcast(new Intent("ACTION_REFRESH_ME"));
                    }
                } else {
                    if (answer.isFeatureOff()) {
                        ToastUtil.showToast(getActivity(), "还未开启签到功能!");
                    } else {
                        ToastUtil.showErrorToast(getActivity());
                    }
                }
                // canSignIn is set back one second after the response. The write happens on the
                // Timer's thread, not the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        canSignIn = true;
                    }
                }, 1000);
            }

            public void onError(VolleyError error) {
                canSignIn = true;
                ToastUtil.showErrorToast(getActivity());
            }
        });
    }


    /**
     * Holds the parsed sign-in info between the parse and the dialog in signinData.
     */
    private BaseModel model = null;

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        isPause = true;
    }

    @Override
    public void onLocation(double latitude, double longitude, String addr) {
        this.latitude = latitude;
        this.longitude = longitude;
        PreferencesUtil.putString(getActivity(), "CurrentLocation",
                latitude + "," + longitude);
        PreferencesUtil.putString(getActivity(), "currentCity", addr);
    }

    /**
     * Each callback clears its busy flag before the loader runs, so checkAndStopRefresh inside the
     * loader sees this request as finished.
     */
    private JsonCallback customerInfoHomeCallBack = new JsonCallback(this) {

        public void onResponse(JSONObject response) {
            LogUtil.d(TAG, "response:" + response);
            isGettingCustomerInfoHome = false;
            loadCustomerInfoData(response);
        }

        // On error the refresh is ended first and the error toast follows. Both steps are gated on
        // the other request having finished.
        public void onError(VolleyError error) {
            LogUtil.d(TAG, "error:" + error.getMessage());
            isGettingCustomerInfoHome = false;
            checkAndStopRefresh();
            checkAndToastError();
        }
    };

    private JsonCallback newCustomerCallBack = new JsonCallback(this) {

        public void onResponse(JSONObject response) {
            LogUtil.d(TAG, "test response:" + response);
            isGettingCustomerHome = false;
            loadCustomerData(response);
        }

        public void onError(VolleyError error) {
            LogUtil.d(TAG, "error:" + error.getMessage());
            isGettingCustomerHome = false;
            checkAndStopRefresh();
            checkAndToastError();
        }
    };

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onNetNotAvailable() {
        getCache();
    }

    /**
     * Slot 0 holds the customer-home body and slot 1 the customer-info body. Each is replayed
     * through its normal loader, and with both busy flags clear each loader's checkAndStopRefresh
     * also re-saves the cache.
     */
    private void getCache() {
        SparseArray<JSONObject> arr = LocalStore.get(App.getContext()).getHomeCache();
        JSONObject customerJson = arr.get(0), customerInfoJson = arr.get(1);
        if (customerJson != null) {
            LogUtil.d(TAG, "getCache:" + customerJson.toString());
            loadCustomerData(customerJson);
        }
        if (customerInfoJson != null) {
            LogUtil.d(TAG, "getCache:" + customerInfoJson.toString());
            loadCustomerInfoData(customerInfoJson);
        }
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Nothing is requested unless CustomerHolder.hasCustomer() is true, so the refresh stays open in that case.
        if (CustomerHolder.hasCustomer()) {
            if (!StringUtil.isEmpty(CustomerHolder.customer.getGuideModel()
                    .getBusinessName()) && titleTv != null) {
                titleTv.setText(CustomerHolder.customer.getGuideModel()
                        .getBusinessName());
            }
            GuideModel guideModel = CustomerHolder.customer.getGuideModel();
            ApiClient
                    .getInstance()
                    .getCustomerHome(CustomerHolder.customer.getCustomerId(), guideModel.getBusinessId(),
                            guideModel.getGuiderId(), longitude, latitude,
                            newCustomerCallBack);
            isGettingCustomerHome = true;
            ApiClient
                    .getInstance()
                    .getCustomerInfoHome(CustomerHolder.customer.getCustomerId(), guideModel.getBusinessId(),
                            guideModel.getGuiderId(), indexPage, getPageSize(),
                            customerInfoHomeCallBack);
            isGettingCustomerInfoHome = true;
        }
    }

    /**
     * Recounts the cart into shopCarMessageTv using the business id parsed from CustomerHolder and
     * the store id saved by loadCustomerData.
     */
    private void getShopCartCount(GuideModel guiderModel) {
        new CartCountHelper().showCartCount(getActivity(), shopCarMessageTv,
                NumberUtil.parseInt(CustomerHolder.customer.getGuideModel().getBusinessId()),
                StoreUtil.getStoreId(getActivity()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.v(TAG, "onPageSelected:" + position);
        currentpager = position;
        newsArrivalCountTv.setText((position + 1) + "/" + newsArrivalPagerAdapter.getCount());
    }

    /**
     * Shows the sign-in result. On a successful response the button switches to the signed look,
     * the point fields are read and a custom dialog is built whose texts depend on signType (0, 1
     * or other) and isSigned. A missing field ends the handler in the catch, after the button has
     * already changed.
     */
    public void signIn() {
        ApiClient.getInstance().customerSignIn(CustomerHolder.customer.getCustomerId(), new ResponseCallback(this, true) {

            @Override
            public void onSuccess(ApiResponse response) {
                boolean hasSignIn = response.isSuccess();
                try {
                    if (hasSignIn) {
                        setSigninState(true);
                        int signType = response.getInt("signType");
                        int isSigned = response.getInt("isSigned");
                        int signPointNum = response.getInt("signPointNum");
                        int tomorrowSignPointNum = response.getInt("tomorrowSignPointNum");
                        int isTop = response.getInt("isTop");
                        int topDay = response.getInt("topDay");
                        int topPointNum = response.getInt("topPointNum");
                        int alreadyContinueSignDay = response.getInt("alreadyContinueSignDay");
                        int alreadySignDay = response.getInt("alreadySignDay");
                        int continueSignDay = response.getInt("continueSignDay");
                        int sendPointNum = response.getInt("sendPointNum");
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        Window window = dialog.getWindow();
                        // show() comes before setContentView because the AlertDialog window is
                        // filled in when first shown. The custom layout set afterwards replaces
                        // it, and the views are then looked up from the window.
                        dialog.show();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        window.setContentView(R.layout.dialog_signin);
                        ivSigninStatus = (ImageView) window.findViewById(R.id.iv_signin_status);
                        tvSignPointNumTomorrow = (TextView) window.findViewById(R.id.tv_signPointNum_tomorrow);
                        ivSigninImg = (ImageView) window.findViewById(R.id.iv_signin_img);
                        llytSigninAddIco = (LinearLayout) window.findViewById(R.id.llyt_signin_add_ico);
                        llytSigninPointNum = (LinearLayout) window.findViewById(R.id.llyt_signin_pointNum);
                        tvSignPointNum1 = (TextView) window.findViewById(R.id.tv_signPointNum1);
                        tvSignPointNum2 = (TextView) window.findViewById(R.id.tv_signPointNum2);
                        tvPointGetDescriptions = (TextView) window.findViewById(R.id.tv_point_get_descriptions);
                        // isSigned 0 shows the earned points in both spots with the "add" icons.
                        // Any other value switches the images to the already-signed versions.
                        if (isSigned == 0) {
                            tvSignPointNum1.setText(signPointNum + "");
                            tvSignPointNum2.setText(signPointNum + "");
                            llytSigninAddIco.setVisibility(View.VISIBLE);
                            llytSigninPointNum.setVisibility(View.VISIBLE);
                        } else {
                            ivSigninStatus.setImageResource(R.drawable.ic_home_signin_already);
                            ivSigninImg.setImageResource(R.drawable.ic_home_signin_calendar);
                        }
                        int index = 0;
                        String total = "";
                        // The fixed text before the number is 7 characters long, so index 7 is
                        // where the number starts. With signPointNum 5 the highlighted span is
                        // just "5".
                        if (signType == 0) {
                            total = "每天签到可获得" + signPointNum + "个积分奖励";
                            index = 7;
                            tvPointGetDescriptions.setText(getHighlightText(total, index, "" + signPointNum));
                        } else if (signType == 1) {
                            // For type 1 the tomorrow line is shown only after signing. Its
                            // 4-character prefix puts the highlight on "+N", for example "+10"
                            // from index 4 to 7.
                            if (isSigned == 1) {
                                tvSignPointNumTomorrow.setVisibility(View.VISIBLE);
                            }
                            tvSignPointNumTomorrow.setText(getHighlightText("明日签到+" + tomorrowSignPointNum + "积分", 4, "+" + tomorrowSignPointNum));

                            // index is taken as the text length before "+N" is appended, so the
                            // highlight always starts at the "+" whatever the day counts are.
                            if (isTop == 0) {
                                total = "连续再签" + topDay + "天或" + topDay + "天以上\n每天即可";
                                index = total.length();
                                total += "+" + topPointNum + "积分";
                            } else {
                                total = "已连续签到" + alreadyContinueSignDay + "天，每天";
                                index = total.length();
                                total += "+" + topPointNum + "积分";

                            }
                            tvPointGetDescriptions.setText(getHighlightText(total, index, "+" + topPointNum));
                        } else {
                            if (isSigned == 1) {
                                tvSignPointNumTomorrow.setVisibility(View.VISIBLE);
                            }
                            tvSignPointNumTomorrow.setText(getHighlightText("连续签到" + alreadySignDay + "天", 4, alreadySignDay + ""));
                            total = "连续再签到" + continueSignDay + "天就能额外获得";
                            index = total.length();
                            total += sendPointNum + "积分";
                            tvPointGetDescriptions.setText(getHighlightText(total, index, sendPointNum + ""));
                        }
                        // The close icon only dismisses the dialog.
                        window.findViewById(R.id.iv_signin_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // The "use points" link dismisses the dialog, logs an event and opens the
                        // points exchange screen.
                        window.findViewById(R.id.tv_point_use).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                MobclickAgent.onEvent(getActivity(), "storeUsePointEvent");
                                HomeFragment.this.startActivity(new Intent(getActivity(), IntegralExchangeActivity.class), false);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorType) {

            }
        });
    }

    /**
     * Colours and resizes highlight, which must sit at startIndex in text. The span ends at startIndex
     * + highlight.length() and has to stay within text.
     */
    public SpannableStringBuilder getHighlightText(String text, int startIndex, String highlight) {
        // The span runs from startIndex to startIndex plus the highlight length. For startIndex 7
        // and "5" it covers 7 to 8 and is first coloured, then sized to 16 dp.
        int index = startIndex + highlight.length();
        return StringUtil.sizeSpan(StringUtil.colorSpan(text, "#FF5C30", startIndex, index), DimensUtil.dpToPx(getActivity(), 16.0F), startIndex, index);
    }

    /**
     * Signed-in switches the label to the signed text and replaces the tips line with
     * storeAddress. Unsigned only changes the label and leaves the tips as they are.
     */
    public void setSigninState(boolean hasSigned) {
        int drawable;
        if (hasSigned) {
            drawable = R.drawable.ic_signed_in;
            checkInTv.setText("已签到");
            shopGuideTipsTv.setText(storeAddress);
        } else {
            drawable = R.drawable.ic_sign;
            checkInTv.setText("签到");
        }
        Drawable top = getResources().getDrawable(drawable);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size first, or the icon would not show.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        checkInTv.setCompoundDrawables(null, top, null, null);
    }
}
