/*
 * Robolectric tests of the coupon screens, each run against a fresh ApiServer from start() and
 * shut with stop() afterwards. Every test calls open, which builds VouchersActivity or
 * FuVoucherActivity with a CouponType extra, keeps the activity in a, and waits on the server's
 * getCouponList request count. The helpers f, list and row reach a tab's fragment, its inner
 * ListView and a freshly built adapter row. t flattens visible text into a "text|text|" string
 * that is compared with literals, and next reads the activity a tap started.
 */
package com.android.laidianyi.fragment;

import android.app.*;
import android.content.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import app.zalletix.a15464.R;
import app.zalletix.activity.*;
import com.google.gson.JsonArray;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import java.time.LocalDate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import shopserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.Launch.*;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {
	/**
	 * The current-list and history-list fragment classes, passed to f, list and row to pick a tab.
	 */
	static final Class<?> CUR = VouchersListNewFragment.class, HIS = VouchersListHisNewFragment.class;
	/**
	 * Opening of what next() returns for a coupon detail start; tests append the recordId, the
	 * other extras and the closing "}]".
	 */
	static final String D = "NewVouchersDetailActivity Bundle[{recordId=";
	ApiServer s;
	FragmentActivity a;

	@Before
	public void up() {
		s = start();
	}

	@After
	public void down() {
		stop();
	}

	void open(Class<? extends FragmentActivity> c, int type) throws Exception {
		// The target is the running total plus what this open adds: two for VouchersActivity, one
		// list per tab, and one otherwise. This lets header() open twice in one test, waiting
		// first for 0 + 2 = 2 and then for 2 + 2 = 4.
		int n = s.requestCount("getCouponList") + (c == VouchersActivity.class ? 2 : 1);
		// setup() runs create, start and resume, so the first list requests go out here; n must be
		// read before this line.
		a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("CouponType", type)).setup().get();
		load(n);
	}

	void load(int requests) throws Exception {
		// The count must hit this value exactly. A matching count shows only that the server got
		// the requests, not that the answers are on screen, hence the settle call after it.
		waitFor(() -> s.requestCount("getCouponList") == requests);
		settle(300);
	}

	/**
	 * Returns the first attached fragment of class k, or null, which list and row would turn into
	 * a NullPointerException.
	 */
	ScrollTabHolderFragment f(Class<?> k) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (k.isInstance(f)) {
				return (ScrollTabHolderFragment) f;
			}
		}
		return null;
	}

	ListView list(Class<?> k) {
		// The search starts from the fragment's own view because both tabs use the same list id;
		// an activity-wide findViewById would find only one of them.
		return ((PullToRefreshListView) f(k).getView().findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
	}

	View row(Class<?> k, int pos) {
		// A new view is built with no convertView, so the row need not be on screen. Positions
		// follow the adapter, header rows included, so row(CUR, 2) is the header that header()
		// checks.
		return list(k).getAdapter().getView(pos, null, list(k));
	}

	/**
	 * Depth first, each visible non-empty TextView (a Button too) adds its text and "|". A GONE or
	 * INVISIBLE view drops out with all its children.
	 */
	static String t(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String r = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			r += t(((ViewGroup) v).getChildAt(k));
		}
		return r;
	}

	String next() {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Each call consumes one started intent. The greedy pattern cuts up to the last dot, so
		// a.b.MyInfoActivity with no extras gives "MyInfoActivity null"; no start at all gives
		// null.
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getExtras();
	}

	static int img(View row, int id) {
		ImageView v = row.findViewById(id);
		// A hidden image gives 0, so tests use 0 to assert an image is not shown; otherwise the
		// result is the resource id to compare with R.drawable.
		return v.getVisibility() != View.VISIBLE ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static String day(int d) {
		// LocalDate.toString is yyyy-MM-dd, so swapping the dashes gives the dotted form the rows
		// show, matching the "+N"/"-N" days ApiServer resolves against today.
		return LocalDate.now().plusDays(d).toString().replace('-', '.');
	}

	// Job 1: both tabs list the coupons of each type and status; the tab header follows the list.
	@Test
	public void listsByTypeAndStatus() throws Exception {
		open(VouchersActivity.class, 0);
		assertEquals("7 12", f(CUR).getCount() + " " + f(HIS).getCount());
		View r = row(CUR, 3);
		assertEquals("20|元代金券|满200元可用|仅限门店使用|" + day(-10) + " - " + day(30) + "|", t(r));
		assertEquals(R.drawable.img_birthday, img(r, R.id.iv_dai_img));
		assertEquals(0, img(row(CUR, 4), R.id.iv_dai_img));
		r = row(CUR, 5);
		assertEquals("9|折优惠券|全场9折|全渠道可用|使用期限：永久|", t(r));
		assertEquals(R.drawable.img_shoppers, img(r, R.id.iv_you_img));
		assertTrue(t(row(CUR, 7)).startsWith("礼品券|到店领取精美礼品一份|仅限线上使用|"));
		assertTrue(t(row(CUR, 8)).startsWith("分享增值|50 + 10元|满300元可用|已有 2/10人领取福利，每次增值5元|"));
		// Each entry is {history position, status image id, expected stamp}; the status view id
		// depends on the coupon kind.
		int[][] stamps = {{2, R.id.iv_dai_status, R.drawable.img_use}, {3, R.id.iv_dai_status, R.drawable.img_overdue},
				{4, R.id.iv_dai_status, R.drawable.img_failure}, {9, R.id.iv_li_status, R.drawable.img_overdue}, {11, R.id.iv_fu_status, R.drawable.img_use}};
		for (int[] st : stamps) {
			assertEquals(st[2], img(row(HIS, st[0]), st[1]));
		}
		assertTrue(t(row(HIS, 11)).startsWith("40|元福利券|满250元可用|已有 4/8人领取福利，每次增值2元|"));
		a.findViewById(R.id.vouchers_tab_history).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vouchers_pager)).getCurrentItem());
		a.findViewById(R.id.vouchers_tab_valid).performClick();
		list(CUR).scrollListBy(300);
		View h = a.findViewById(R.id.vouchers_header);
		// Scrolling the current list 300 px must slide the header up by its full height; the delta
		// 0 makes the comparison exact.
		assertEquals(-h.getHeight(), h.getTranslationY(), 0);
	}

	// Job 2: the welfare banner, the expiring notice and the top row of the current list's header.
	@Test
	public void header() throws Exception {
		open(VouchersActivity.class, 0);
		View h = row(CUR, 2);
		assertEquals("完善个人资料领取更多优惠券|现有 2张 福利券哦!|去看看|", t(h));
		h.findViewById(R.id.value_voucher_rl).performClick();
		// CouponType 5 is the type ApiServer counts for incrementCouponTotal.
		assertEquals("FuVoucherActivity Bundle[{CouponType=5}]", next());
		h.findViewById(R.id.header_top_rl).performClick();
		assertEquals("MyInfoActivity null", next());
		h.findViewById(R.id.header_top_shut_iv).performClick();
		assertEquals(View.GONE, h.findViewById(R.id.header_top_rl).getVisibility());
		// This replaces a; the running baseline makes open wait for requests 3 and 4.
		open(VouchersActivity.class, 1);
		h = row(CUR, 2);
		// ApiServer counts a valid coupon as expiring when its end date falls from today through
		// today plus 3.
		assertEquals("完善个人资料领取更多优惠券|你有1张代金券即将过期|", t(h));
		h.findViewById(R.id.tv_overdue_vouchers_num).performClick();
		assertEquals("OverdueVouchersActivity Bundle[{CouponType=1}]", next());
	}

	// Job 3: a row tap opens the coupon's detail; header rows do nothing.
	@Test
	public void rowTaps() throws Exception {
		open(VouchersActivity.class, 0);
		// No tap among these positions may start an activity; one next() after both taps checks
		// both lists.
		for (int p = 0; p < 3; p++) {
			list(CUR).performItemClick(null, p, 0);
			list(HIS).performItemClick(null, p - 1, 0);
			assertNull(next());
		}
		list(CUR).performItemClick(null, 4, 0);
		assertEquals(D + "9002, couponCode=CP713074, couponType=1, useCouponTerminal=2}]", next());
		list(HIS).performItemClick(null, 2, 0);
		assertEquals(D + "9003, couponCode=CP713111, couponType=1, useCouponTerminal=0}]", next());
	}

	// Job 4: the share area refuses at the limit, otherwise shares through the chooser; the category dialog.
	@Test
	public void share() throws Exception {
		open(VouchersActivity.class, 0);
		View r = row(CUR, 9);
		r.findViewById(R.id.rl_fu_share).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("该券分享领取次数已达上限，不能分享了哦~|我知道了|", t(d.getWindow().getDecorView()));
		d.findViewById(R.id.dialog_know_btn).performClick();
		assertFalse(d.isShowing());
		// This reads d again, not the latest dialog, so it passes only if the category text
		// appears in the same Dialog.
		r.findViewById(R.id.voucher_shop_limit_tv).performClick();
		assertEquals("适用类目|女装、鞋包|我知道了|", t(d.getWindow().getDecorView()));
		row(CUR, 8).findViewById(R.id.rl_fu_share).performClick();
		AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("每个好友成功领取后,该券都将获得5元增值", shadowOf(ad).getMessage().toString());
		ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(0);
		Intent i = shadowOf(a).getNextStartedActivity();
		// The started activity is the chooser; the ACTION_SEND intent with subject and text sits
		// in its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		i = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + "|快来领取衣尚·文三路店的优惠券吧!|领取衣尚·文三路店的优惠券，线下门店消费时直接抵用，赶紧来领取~ http://share.example/coupon/vacToGet?couponDetailId=9015",
				i.getAction() + "|" + i.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + i.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Job 5: ACTION_REFRESH_VOUCHERS reloads both lists for the broadcast's type.
	@Test
	public void refreshBroadcast() throws Exception {
		open(VouchersActivity.class, 0);
		a.sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS").putExtra("couponType", 3));
		// The count is absolute: two from open plus one per list for the refresh; 6 below means
		// two more.
		load(4);
		assertEquals("2 3", f(CUR).getCount() + " " + f(HIS).getCount());
		assertTrue(t(row(CUR, 3)).startsWith("9|折优惠券|全场9折|"));
		// JsonObject.add replaces the coupons member in the live data ApiServer answers from, so
		// later lists come back empty.
		s.data().add("coupons", new JsonArray());
		a.sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS").putExtra("couponType", 4));
		load(6);
		assertEquals("暂无相关礼品券哦！|暂无相关礼品券哦！|", t(f(CUR).getCustomEmptyView()) + t(f(HIS).getCustomEmptyView()));
	}

	// Job 6: FuVoucherActivity lists the welfare coupons alone, without the tab header, and shares from its host.
	@Test
	public void welfareAlone() throws Exception {
		// This activity hosts one list, so open waits for a single request.
		open(FuVoucherActivity.class, 5);
		assertNull(a.findViewById(R.id.vouchers_header));
		assertEquals(2, f(CUR).getCount());
		assertEquals("完善个人资料领取更多优惠券|", t(row(CUR, 1)));
		list(CUR).performItemClick(null, 2, 0);
		assertEquals(D + "9015, couponCode=CP713555, couponType=5, useCouponTerminal=0}]", next());
		row(CUR, 2).findViewById(R.id.rl_fu_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}
}
