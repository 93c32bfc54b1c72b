/*
 * Five screens each show a parsed server answer and then meet a failed one. All five activities
 * are opened at once against the local API server. loaded waits for a method's request count and a
 * non-empty adapter. fails pulls to refresh and compares rows, screen text and toasts before and
 * after. The voucher pages are found through the tags FragmentPagerAdapter gives them,
 * android:switcher:pager id:index.
 */
package com.android.laidianyi.a;

import static org.junit.Assert.*;
import static shopserver.Launch.*;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import app.zalletix.a15464.R;
import app.zalletix.activity.*;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FailedAnswerTest {
	ApiServer s;

	@Before public void up() { s = start(); }
	@After public void down() { stop(); }

	static Activity open(Class<? extends Activity> c) { return Robolectric.buildActivity(c).setup().get(); }
	static PullToRefreshAdapterViewBase<?> pull(View v) { return (PullToRefreshAdapterViewBase<?>) v.findViewById(R.id.pull_to_refresh_adapter_view); }
	static PullToRefreshAdapterViewBase<?> pull(Activity a) { return pull(a.getWindow().getDecorView()); }
	static int rows(PullToRefreshAdapterViewBase<?> p) { return p.getRefreshableView().getAdapter().getCount(); }
	static BaseAbsFragment<?> page(Activity a, int i) {
		return (BaseAbsFragment<?>) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vouchers_pager + ":" + i);
	}
	static void has(Activity a, String... words) {
		String t = texts(a);
		for (String w : words) assertTrue(w + " in " + t, t.contains(w));
	}

	void loaded(PullToRefreshAdapterViewBase<?> p, String method, int n) throws Exception {
		waitFor(() -> s.requestCount(method) == n && !p.isRefreshing() && rows(p) > 0);
		// The settle lets rows draw after the adapter fills, so later text snapshots see the
		// loaded screen.
		settle(300);
	}

	// refreshes with the customer unknown: the refresh ends, rows and texts stay, a toast only where asked
	void fails(Activity a, PullToRefreshAdapterViewBase<?> p, String method, boolean toast) throws Exception {
		// Request, toast and row counts and all text are captured before the refresh. A failed
		// answer must leave rows and text unchanged and add a toast only when toast is true.
		int n = s.requestCount(method), t = ShadowToast.shownToastCount(), r = rows(p);
		String before = texts(a);
		p.setRefreshing();
		waitFor(() -> s.requestCount(method) > n && !p.isRefreshing());
		settle(300);
		assertEquals(r, rows(p));
		assertEquals(before, texts(a));
		assertEquals(t + (toast ? 1 : 0), ShadowToast.shownToastCount());
		if (toast) assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	// each screen shows its parsed answer, then a failed answer (Code 001) takes its failure path
	@Test public void failedAnswers() throws Exception {
		Activity na = open(NewArrivalActivity.class), sa = open(SearchActivity.class), ma = open(MainActivity.class),
				ia = open(MyIncomeActivity.class), va = open(VouchersActivity.class);
		loaded(pull(na), "getNewArrivalList", 1);
		assertEquals(20, rows(pull(na)));
		EditText box = (EditText) sa.findViewById(R.id.title_search_cet);
		box.setText("T恤");
		box.onEditorAction(4);
		loaded(pull(sa), "searchGoods", 1);
		has(sa, "纯棉圆领T恤 白色", "印花宽松T恤");
		loaded(pull(ma), "getCustomerHome", 2);
		loaded(pull(ma), "getCustomerInfoHome", 2);
		has(ma, "导购小美", "本周会员日全场9折", "1/22", "束脚运动裤");
		waitFor(() -> texts(ia).contains("198.40"));
		has(ia, "105.40", "93.00");
		ia.findViewById(R.id.tab_second_rb).performClick();
		PullToRefreshAdapterViewBase<?> detail = pull(ia.findViewById(R.id.my_income_pager));
		loaded(detail, "getIncomeDetailList", 1);
		has(ia, "2024-06-20", "￥27.70", "已到账", "未到账", "已退货");
		// Both voucher pages must be created and filled with 7 and 12 coupons before the failure
		// half starts.
		waitFor(() -> page(va, 1) != null && page(va, 0).getCount() == 7 && page(va, 1).getCount() == 12);

		// From here the server no longer knows the customer, so each refresh below gets a failed
		// answer.
		s.data().getAsJsonObject("customer").addProperty("customerId", 9);
		fails(na, pull(na), "getNewArrivalList", false);
		// Only the search and main screens toast on failure; the new-arrival, income and voucher
		// refreshes fail without a toast.
		fails(sa, pull(sa), "searchGoods", true);
		fails(ma, pull(ma), "getCustomerInfoHome", true);
		fails(ia, detail, "getIncomeDetailList", false);
		fails(va, pull(page(va, 0).getView()), "getCouponList", false);
		fails(va, pull(page(va, 1).getView()), "getCouponList", false);
		int t = ShadowToast.shownToastCount();
		Activity ia2 = open(MyIncomeActivity.class);
		// The count is 2 because the first income activity already sent one totals request. This
		// failed one adds no toast and leaves the total at 0.00.
		waitFor(() -> s.requestCount("getIncomeTotal") == 2);
		settle(300);
		assertEquals(t, ShadowToast.shownToastCount());
		assertEquals("0.00", ((android.widget.TextView) ia2.findViewById(R.id.my_income__info_total)).getText().toString());
	}
}
