/*
 * Robolectric tests of the home tab in MainActivity against the local API server. Each test opens
 * the activity through open, which resets toasts and waits for the sign-in and home info requests.
 * The tests edit the server's settings, customer and list data to reach each branch. They then
 * read texts and visibility, the next started intent, the latest dialog and stored preferences.
 * Covered are both home answers with paging and cache, badge rules, check-in dialogs by sign type,
 * the start's sign-in dialog, taps, reload broadcasts and a location fix.
 */
package com.android.laidianyi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.location.*;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;
import app.zalletix.a15464.App;
import app.zalletix.a15464.R;
import app.zalletix.activity.MainActivity;
import com.alibaba.mobileim.LocalIMService;
import com.google.gson.*;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import shopserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.Launch.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	ApiServer s;
	JsonObject sign;
	ActivityController<MainActivity> c;
	MainActivity a;

	@Before
	public void up() {
		s = start();
		// The guide's conversation is marked read first, so the unread badge stays hidden until
		// broadcasts() delivers a message.
		LocalIMService.get().markRead("guide_2001");
		// sign is the live signIn object inside the server data, so properties added to it change
		// every later answer.
		sign = s.data().getAsJsonObject("settings").getAsJsonObject("signIn");
	}

	@After
	public void down() {
		stop();
	}

	void open() throws Exception {
		ShadowToast.reset();
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		// The wait compares the home info count with the enabled flag. When it is 1, the start's
		// sign-in dialog reloads the home, so two requests are needed; when it is 0, one is
		// enough.
		waitFor(() -> n("getSignInInfo") > 0 && n("getCustomerInfoHome") > sign.get("enabled").getAsInt());
		settle(400);
	}

	int n(String m) {
		return s.requestCount(m);
	}

	<T extends View> T v(int id) {
		return a.findViewById(id);
	}

	String t(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	String next() {
		Intent i = shadowOf(a).getNextStartedActivity();
		// The next started intent becomes its short class name plus its extras, or its data string
		// when it names no component. The result is null when nothing was started.
		return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getExtras();
	}

	String tap(int id) {
		v(id).performClick();
		return next();
	}

	void send(String action, int count) throws Exception {
		a.sendBroadcast(new Intent(action));
		// send waits for an exact total of getCustomerHome requests, so each call must state the
		// running count it expects.
		waitFor(() -> n("getCustomerHome") == count);
	}

	String dlg(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	// Job 1: the home tab filled from both requests, paged, pulled and cached.
	@Test
	public void homeShowsBothAnswers() throws Exception {
		open();
		// The banner's height is set to three fifths of the screen width.
		assertEquals(a.getResources().getDisplayMetrics().widthPixels * 3 / 5, v(R.id.head_home_fragment_banner_bvp).getLayoutParams().height);
		assertEquals(4, ((ViewPager) v(R.id.head_home_fragment_banner_bvp)).getAdapter().getCount());
		assertEquals(3, ((ListView) v(R.id.lv_hotnews_main)).getCount());
		// Joining with | lets one assert check the title, the guide name and notice, the empty
		// distance, the three badges and the new-arrival position.
		assertEquals("衣尚·文三路店|导购小美|本周会员日全场9折||7|5|3|1/22", t(R.id.tv_title) + "|" + t(R.id.item_home_shop_guide_name_tv) + "|"
				+ t(R.id.item_home_shop_guide_notice_tv) + "|" + t(R.id.item_home_shop_guide_distance_tv) + "|" + t(R.id.item_home_shop_guide_cash_coupon_message_tv)
				+ "|" + t(R.id.item_home_shop_guide_dymatic_message_tv) + "|" + t(R.id.shop_car_message_note_tv) + "|" + t(R.id.layout_news_arrival_count_tv));
		tap(R.id.layout_news_arrival_next_iv);
		assertEquals("2/22", t(R.id.layout_news_arrival_count_tv));
		tap(R.id.layout_news_arrival_prefre_iv);
		assertEquals("1/22", t(R.id.layout_news_arrival_count_tv));
		// Opening new arrivals starts NewArrivalActivity without extras, which shows as null.
		assertEquals("NewArrivalActivity null", tap(R.id.layout_news_arrival_ll));
		tap(R.id.layout_news_arrival_next_iv);
		PullToRefreshBase<ListView> grid = v(R.id.pull_to_refresh_adapter_view);
		HomeFragment f = (HomeFragment) a.getSupportFragmentManager().getFragments().get(0);
		assertEquals(20, f.getCount());
		waitFor(() -> {
			// Each check scrolls 500 pixels until the second page arrives and the fragment holds
			// 22 goods.
			grid.getRefreshableView().scrollListBy(500);
			return f.getCount() == 22;
		});
		grid.setRefreshing();
		// The pull-down asks both home requests again, bringing each to 4, and resets the
		// new-arrival pager to 1/22.
		waitFor(() -> n("getCustomerHome") == 4 && n("getCustomerInfoHome") == 4);
		settle(300);
		assertEquals("1/22", t(R.id.layout_news_arrival_count_tv));
		tap(R.id.layout_news_arrival_next_iv);
		assertEquals("2/22", t(R.id.layout_news_arrival_count_tv));
		s.data().getAsJsonObject("customer").getAsJsonObject("guideModel").addProperty("guiderNick", "新导购");
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The server's guide name changes and the network is gone before reopening. open's wait is
		// already met by the earlier counts. The home must then show the cached name and position
		// and send no new getCustomerHome.
		open();
		assertEquals("导购小美|1/22", t(R.id.item_home_shop_guide_name_tv) + "|" + t(R.id.layout_news_arrival_count_tv));
		assertEquals(4, n("getCustomerHome"));
	}

	// Badges hide at 0 and cap at 99+; no hot stores hides the section; the switch keeps the new-arrival row shut.
	@Test
	public void homeRules() throws Exception {
		// dynmaicNum 150 is over the badge cap and shows as 99+. The empty coupons and articles
		// hide the coupon badge and the hot-store section, and isOpenNewArrival 0 shuts the
		// new-arrival row.
		s.data().getAsJsonObject("settings").addProperty("dynmaicNum", 150);
		s.data().getAsJsonObject("settings").addProperty("isOpenNewArrival", 0);
		s.data().add("coupons", new JsonArray());
		s.data().add("articles", new JsonArray());
		open();
		assertEquals("99+", t(R.id.item_home_shop_guide_dymatic_message_tv));
		assertEquals(View.GONE, v(R.id.item_home_shop_guide_cash_coupon_message_tv).getVisibility());
		assertEquals(View.GONE, v(R.id.rl_hotstore_home).getVisibility());
		assertEquals(View.INVISIBLE, v(R.id.head_home_fragment_right_arrow_iv).getVisibility());
		assertFalse(v(R.id.layout_news_arrival_ll).isClickable());
	}

	// Job 2: check-in with the highlighted sentence of each signType, guards, close, 去使用 and no network.
	@Test
	public void checkIn() throws Exception {
		open();
		sign.addProperty("topDay", 5); // day 4 today: tomorrow pays topPointNum
		String[] want = {"每天签到可获得2个积分奖励|2|2", "连续再签5天或5天以上\n每天即可+5积分|+5|明日签到+5积分", "连续再签到7天就能额外获得20积分|20|连续签到4天"};
		for (int type = 0; type < 3; type++) {
			settle(1100);
			sign.addProperty("signType", type);
			// Two taps in a row must still raise the dialog count by exactly two, the number one
			// check-in produces, and the button must then read 已签到.
			int shown = ShadowDialog.getShownDialogs().size() + 2;
			tap(R.id.item_home_shop_guide_check_in_tv);
			tap(R.id.item_home_shop_guide_check_in_tv);
			waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_point_use) != null);
			Spanned sp = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_point_get_descriptions)).getText();
			// The first ForegroundColorSpan marks the highlighted part. The expected text joins
			// the whole sentence, that part and a points text from the dialog.
			Object o = sp.getSpans(0, sp.length(), ForegroundColorSpan.class)[0];
			assertEquals(want[type], sp + "|" + sp.subSequence(sp.getSpanStart(o), sp.getSpanEnd(o)) + "|" + dlg(type == 0 ? R.id.tv_signPointNum2 : R.id.tv_signPointNum_tomorrow));
			assertEquals(shown, ShadowDialog.getShownDialogs().size());
			assertEquals("已签到", t(R.id.item_home_shop_guide_check_in_tv));
			Dialog d = ShadowDialog.getLatestDialog();
			// Round 2 leaves through 去使用, which starts IntegralExchangeActivity; that intent is
			// checked after the loop. The other rounds close with the close icon.
			d.findViewById(type == 2 ? R.id.tv_point_use : R.id.iv_signin_close).performClick();
			assertFalse(d.isShowing());
		}
		assertEquals("IntegralExchangeActivity null", next());
		settle(1100);
		// Without an active network the check-in tap shows the network toast.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(R.id.item_home_shop_guide_check_in_tv);
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	// Job 3: the start's sign-in dialog, which asks the home to reload.
	@Test
	public void signinDialog() throws Exception {
		open();
		assertEquals("每日签到领积分|今日签到可获得2积分", dlg(R.id.dialog_daily_signin_title_tv) + "|" + dlg(R.id.dialog_daily_signin_points_tv));
		assertEquals(2, n("getCustomerHome"));
		assertEquals("签到", t(R.id.item_home_shop_guide_check_in_tv));
	}

	// signinData: "002" and content "0" toast without dialog; signed today shows 今日已签到 without reload.
	@Test
	public void signinDataBranches() throws Exception {
		sign.addProperty("enabled", 0);
		// With enabled 0, open needs only one home info request, and the toast shows the disabled
		// message.
		open();
		assertEquals("还未开启签到功能!", ShadowToast.getTextOfLatestToast());
		sign.addProperty("enabled", 1);
		sign.addProperty("signType", 0);
		sign.addProperty("signPointNum", 0);
		ShadowToast.reset();
		HomeFragment f = (HomeFragment) a.getSupportFragmentManager().getFragments().get(0);
		// signinData is called directly to reach its branches without reopening. signPointNum 0
		// again gives the disabled toast and no dialog.
		f.signinData();
		waitFor(() -> "还未开启签到功能!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());
		// The added signDays entry gives the signed-today case. The dialog reads 今日已签到 and the
		// home is not reloaded, so getCustomerHome stays at the 1 from open.
		s.data().getAsJsonObject("customer").getAsJsonArray("signDays").add("+0");
		f.signinData();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		settle(300);
		assertEquals("今日已签到", dlg(R.id.dialog_daily_signin_points_tv));
		assertEquals(1, n("getCustomerHome"));
	}

	// Job 4: each tap opens its screen.
	@Test
	public void taps() throws Exception {
		open();
		assertEquals("VouchersActivity null", tap(R.id.item_home_shop_guide_cash_coupon_tv));
		// Opening vouchers also hides the coupon badge.
		assertEquals(View.GONE, v(R.id.item_home_shop_guide_cash_coupon_message_tv).getVisibility());
		assertEquals("IntegralExchangeActivity null", tap(R.id.item_home_shop_guide_activity_tv));
		for (int id : new int[]{R.id.item_home_shop_guide_iv, R.id.item_home_shop_guide_message_rl, R.id.item_home_shop_guide_dymatic_tv}) {
			// All three guide views open the same guide screen with the refresh flag set and no
			// unread messages.
			assertEquals("ShopGuideNewActivity Bundle[{EXTRA_HAS_TO_CALL_REFREASH=true, extra_has_unread=false}]", tap(id));
		}
		assertEquals("ActivityNewsActivity Bundle[{EXTRA_HAS_TO_CALL_REFREASH=true}]", tap(R.id.rl_hotstore_home));
		assertEquals("SearchActivity null", tap(R.id.iv_share));
		assertTrue(tap(R.id.iv_shop_car).endsWith("/cart?businessId=3001&storeId=4001"));
		assertTrue(tap(R.id.head_home_fragment_special_sales_banner_iv).endsWith("/link?type=1&id=7"));
		assertEquals("ChatActivity Bundle[{contactId=guide_2001}]", tap(R.id.rlyt_contact_guider));
		// After a reload, advertisementType 4 on the first special banner makes the banner open
		// SpecialSalesActivity instead of a link.
		s.data().getAsJsonArray("specialBanners").get(0).getAsJsonObject().addProperty("advertisementType", 4);
		send("ACTION_REFRESH_CUSTOMER_HOME", 3);
		settle(300);
		assertEquals("SpecialSalesActivity null", tap(R.id.head_home_fragment_special_sales_banner_iv));
	}

	// Job 5: reload broadcasts, the cart badge from the server, the IM unread badge.
	@Test
	public void broadcasts() throws Exception {
		open();
		send("ACTION_REFRESH_CUSTOMER_HOME", 3);
		send("ACTION_REFRESH_VOUCHERS", 4);
		send("REFRESH_MAINACTIVITY", 5);
		waitFor(() -> n("getCartCount") == n("getCustomerHome")); // each home answer asked for the cart once
		// Cart num 120 shows as 99+ and an empty cart hides the badge. Each of the two cart
		// broadcasts adds exactly one cart request.
		s.data().getAsJsonArray("cart").get(0).getAsJsonObject().addProperty("num", 120);
		int carts = n("getCartCount");
		a.sendBroadcast(new Intent("ACTION_REFRESH_SHOP_CAR_NUM"));
		waitFor(() -> t(R.id.shop_car_message_note_tv).equals("99+"));
		s.data().add("cart", new JsonArray());
		a.sendBroadcast(new Intent("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM"));
		waitFor(() -> v(R.id.shop_car_message_note_tv).getVisibility() == View.GONE);
		assertEquals(carts + 2, n("getCartCount"));
		LocalIMService.get().receive("guide_2001", "你好");
		// A received message shows the unread badge, and the has-read broadcast hides it again.
		waitFor(() -> v(R.id.item_home_shop_guide_unread_message_tv).getVisibility() == View.VISIBLE);
		a.sendBroadcast(new Intent("action_im_has_read"));
		waitFor(() -> v(R.id.item_home_shop_guide_unread_message_tv).getVisibility() == View.GONE);
	}

	// ACTION_REFRESH_FAVOR_NUM reloads only while the home tab is paused.
	@Test
	public void favourRefreshOnlyWhenPaused() throws Exception {
		open();
		a.sendBroadcast(new Intent("ACTION_REFRESH_FAVOR_NUM"));
		settle(500);
		// While the tab is resumed the broadcast sends nothing, so the count stays at the 2 from
		// open. After pause the same broadcast brings it to 3.
		assertEquals(2, n("getCustomerHome"));
		c.pause();
		send("ACTION_REFRESH_FAVOR_NUM", 3);
	}

	// Job 6: a location fix is stored and sent by the next load, which shows the distance.
	@Test
	public void locationFix() throws Exception {
		open();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.2841);
		l.setLongitude(120.1551);
		shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(l);
		settle(100);
		// The fix is stored as latitude,longitude and the city stays empty. The next reload sends
		// it, and the distance then shows 1.1km.
		assertEquals("30.2841,120.1551|", a.getSharedPreferences("u1city", 0).getString("CurrentLocation", "") + "|"
				+ a.getSharedPreferences("u1city", 0).getString("currentCity", ""));
		send("ACTION_REFRESH_CUSTOMER_HOME", 3);
		waitFor(() -> t(R.id.item_home_shop_guide_distance_tv).equals("1.1km"));
		// Running the App's onCreate again reads the stored fix back into customerLng.
		App.getContext().onCreate(); // the next start of the app begins from the stored fix
		assertEquals(120.1551, App.getContext().customerLng, 0);
	}
}
