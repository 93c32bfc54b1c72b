/*
 * Robolectric tests of the income screen against a local API server that is started before each
 * test and stopped after it. The tests edit the server data to steer its answers. open builds the
 * activity, with an optional currentTab extra. row scrolls the pull-to-refresh list until an
 * income is on screen and returns its view. The tests cover tab switching, the totals and their
 * failure path, the detail list with its goods grids, reload and paging, and the detail page an
 * income opens.
 */
package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.Launch.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;
import app.zalletix.a15464.R;
import com.android.laidianyi.model.*;
import com.google.gson.*;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import java.text.DecimalFormat;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyIncomeTest {
	ApiServer s;
	/**
	 * open stores each built activity here, so list, row and info act on the most recently opened
	 * one.
	 */
	Activity a;

	@Before public void up() { s = start(); }
	@After public void down() { stop(); }

	Activity open(int tab) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class);
		// A negative tab leaves the extra out; the tabs test shows the screen then starts on page
		// 0.
		if (tab >= 0) i.putExtra("currentTab", tab);
		return a = Robolectric.buildActivity(MyIncomeActivity.class, i).setup().get();
	}

	static String tv(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
	static boolean on(View v, int id) { return v.findViewById(id).getVisibility() == View.VISIBLE; }
	PullToRefreshListView list() { return (PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_adapter_view); }
	/**
	 * getCount has one position besides the income rows, so one is subtracted here, and row(i)
	 * likewise selects position i + 1.
	 */
	int rows() { return list().getRefreshableView().getCount() - 1; }
	View row(int i) throws Exception {
		ListView l = list().getRefreshableView();
		// Selecting the position scrolls it into the window. The child index is then taken
		// relative to the first visible position, because ListView children cover only the rows on
		// screen.
		l.setSelection(i + 1);
		settle(50);
		return l.getChildAt(i + 1 - l.getFirstVisiblePosition());
	}

	// title, tabs, tab taps and swipes switch page, check the tab and move the indicator; currentTab picks the page
	@Test public void tabs() throws Exception {
		open(-1);
		ViewPager p = (ViewPager) a.findViewById(R.id.my_income_pager);
		RadioButton t1 = (RadioButton) a.findViewById(R.id.tab_first_rb), t2 = (RadioButton) a.findViewById(R.id.tab_second_rb);
		assertTrue(texts(a).startsWith("会员返利\n返利统计\n返利明细\n"));
		assertEquals(0, p.getCurrentItem());
		t2.performClick();
		assertEquals(1, p.getCurrentItem());
		assertTrue(t2.isChecked() && !t1.isChecked());
		// The indicator under the tabs moves by an animation, so a non-null animation shows that
		// the tab change started it.
		assertNotNull(a.findViewById(R.id.tab_select).getAnimation());
		p.setCurrentItem(0);
		assertTrue(t1.isChecked() && !t2.isChecked());
		a.findViewById(R.id.ibt_back).performClick();
		assertTrue(a.isFinishing());
		// A fresh activity opened with currentTab 1 must start on the second page with its tab
		// checked.
		assertEquals(1, ((ViewPager) open(1).findViewById(R.id.my_income_pager)).getCurrentItem());
		assertTrue(((RadioButton) a.findViewById(R.id.tab_second_rb)).isChecked());
	}

	// totals computed by the server from the orders, two decimals
	@Test public void totals() throws Exception {
		open(-1);
		// The totals arrive after the screen is built, so the test waits until the total leaves
		// its initial 0.00.
		waitFor(() -> !tv(a.getWindow().getDecorView(), R.id.my_income__info_total).equals("0.00"));
		View v = a.getWindow().getDecorView();
		assertEquals("198.40", tv(v, R.id.my_income__info_total));
		assertEquals("105.40", tv(v, R.id.my_income_info_nocome));
		assertEquals("93.00", tv(v, R.id.my_income_info_havecome));
	}

	// a failed totals request shows the error toast and leaves the fields as they were
	@Test public void totalsFail() throws Exception {
		// Removing incomeStatus from the first order makes the totals request fail, as the
		// expected toast shows.
		s.data().getAsJsonArray("orders").get(0).getAsJsonObject().remove("incomeStatus");
		open(-1);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// The extra settle after the first toast gives a second toast time to appear, and the
		// count of 1 rules that out.
		settle(300);
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		View v = a.getWindow().getDecorView();
		for (int id : new int[] { R.id.my_income__info_total, R.id.my_income_info_nocome, R.id.my_income_info_havecome })
			assertEquals("0.00", tv(v, id));
	}

	// the incomes newest first: date, fee, status, info line, goods grid (1 column with title, 3 with commission); pull down reloads
	@Test public void details() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger leaves it
		open(1);
		// The fixture has five incomes. The settle lets each row's inner grid lay out before its
		// cells are read.
		waitFor(() -> rows() == 5);
		settle(100);
		View r = row(0);
		assertEquals("2024-06-20|￥27.70|已到账", tv(r, R.id.tv_my_income_detail_date) + "|" + tv(r, R.id.tv_my_income_detail_totalMoney) + "|" + tv(r, R.id.tv_my_income_detail_moneyState));
		assertTrue(on(r, R.id.tv_my_income_tips));
		GridView g = (GridView) r.findViewById(R.id.gv_my_income_goods_info);
		// An income with several goods uses a 3-column grid of commission prices. An income with
		// one item, such as row 2, uses one column with the title.
		assertEquals(3, g.getNumColumns());
		assertEquals("￥17.90", tv(g.getChildAt(0), R.id.tv_my_income_goods_info_price));
		assertEquals("￥4.90", tv(g.getChildAt(1), R.id.tv_my_income_goods_info_price));
		assertFalse(on(row(1), R.id.tv_my_income_tips));
		g = (GridView) row(2).findViewById(R.id.gv_my_income_goods_info);
		assertEquals(1, g.getNumColumns());
		assertEquals("真皮托特包", tv(g.getChildAt(0), R.id.tv_my_income_goods_info_title_1));
		// After the first order is dropped, a pull-down must send a second getIncomeDetailList
		// request. That request gives four rows, and the former second income becomes the first.
		s.data().getAsJsonArray("orders").remove(0);
		list().setRefreshing();
		waitFor(() -> rows() == 4 && !list().isRefreshing());
		assertEquals(2, s.requestCount("getIncomeDetailList"));
		settle(100);
		assertEquals("2024-06-18", tv(row(0), R.id.tv_my_income_detail_date));
		// 23 orders (two pages) of one to four items: every row reached by scrolling shows its own goods
		JsonArray orders = s.data().getAsJsonArray("orders");
		// Nineteen copies, with k % 4 choosing the template and giving 1 to 4 items, bring the
		// orders from 4 to 23. The first page shows 20 rows and scrolling loads the remaining 3.
		for (int k = 0; k < 19; k++) {
			JsonObject o = orders.get(k % 4).getAsJsonObject().deepCopy(), item = o.getAsJsonArray("orderIncomeItemListModel").get(0).getAsJsonObject();
			o.addProperty("created", "2024-12-" + (10 + k));
			o.add("orderIncomeItemListModel", new JsonArray());
			for (int j = 0; j <= k % 4; j++) {
				item = item.deepCopy();
				// Commission k + j / 4.0 gives each item a distinct price. For example, k = 3
				// yields 3.00, 3.25, 3.50 and 3.75, so a grid showing another row's cells fails
				// the comparison.
				item.addProperty("commission", k + j / 4.0);
				item.addProperty("title", "商品" + k);
				o.getAsJsonArray("orderIncomeItemListModel").add(item);
			}
			orders.add(o);
		}
		list().setRefreshing();
		waitFor(() -> rows() == 20 && !list().isRefreshing());
		ListView l = list().getRefreshableView();
		// The list scrolls 60 pixels at a time until position 23 is visible, which is the last
		// income once the extra position is counted, with a cap of 400 steps. At every step each
		// visible income's grid must show exactly its own items, which catches cells left over
		// from a reused row.
		for (int step = 0; step < 400 && l.getLastVisiblePosition() < 23; step++) {
			for (int c = 0; c < l.getChildCount(); c++) {
				Object m = l.getItemAtPosition(l.getFirstVisiblePosition() + c);
				// Positions that are not OrderIncomeModel, such as the extra leading one, are
				// skipped.
				if (!(m instanceof OrderIncomeModel)) continue;
				List<OrderIncomeItemModel> items = ((OrderIncomeModel) m).getOrderIncomeItemListModel();
				g = (GridView) l.getChildAt(c).findViewById(R.id.gv_my_income_goods_info);
				String want = "", got = "";
				for (int k = 0; k < items.size(); k++)
					want += (items.size() == 1 ? items.get(k).getTitle() : "￥" + new DecimalFormat("0.00").format(items.get(k).getCommission())) + " ";
				for (int k = 0; k < g.getChildCount(); k++)
					got += tv(g.getChildAt(k), items.size() == 1 ? R.id.tv_my_income_goods_info_title_1 : R.id.tv_my_income_goods_info_price) + " ";
				assertEquals(want, got);
			}
			l.scrollListBy(60);
			settle(10);
		}
		assertEquals(23, rows());
	}

	Activity info(int i) throws Exception {
		// Robolectric only records a started activity, so the intent is checked and then built
		// into MyIncomeDetailInfoActivity by hand.
		row(i).findViewById(R.id.item_my_incom_detail_ll).performClick();
		Intent n = shadowOf(a).getNextStartedActivity();
		assertEquals(MyIncomeDetailInfoActivity.class.getName(), n.getComponent().getClassName());
		return Robolectric.buildActivity(MyIncomeDetailInfoActivity.class, n).setup().get();
	}

	/**
	 * The resource id the status image was created from lets drawables be compared by resource.
	 */
	static int img(Activity d) { return shadowOf(((ImageView) d.findViewById(R.id.my_income_goods_moneyState)).getDrawable()).getCreatedFromResId(); }

	// tapping an income opens its details: date, status text and image, money and the item rows (none notice at price 0)
	@Test public void detailInfo() throws Exception {
		open(1);
		waitFor(() -> rows() == 5);
		settle(100);
		Activity d = info(3);
		assertTrue(texts(d), texts(d).startsWith("明细详情\n2024-06-10\n已到账\n返利金额：\n￥65.30\n商品明细\n"));
		assertEquals(R.drawable.ic_my_income_hava_to_account, img(d));
		ListView l = ((PullToRefreshListView) d.findViewById(R.id.my_income_detail_goods_info)).getRefreshableView();
		View r = l.getChildAt(2);
		assertEquals("小白鞋 女款|￥279.00|1|￥27.90", tv(r, R.id.my_income_goods_name) + "|" + tv(r, R.id.my_income_goods_price) + "|" + tv(r, R.id.my_income_goods_num) + "|" + tv(r, R.id.my_income_goods_fee));
		assertFalse(on(r, R.id.my_income_goods_none_notice));
		r = l.getChildAt(5);
		assertEquals("运动速干T恤", tv(r, R.id.my_income_goods_name));
		assertTrue(on(r, R.id.my_income_goods_none_notice) && !on(r, R.id.layout_1) && !on(r, R.id.layout_2));
		// Incomes 1 and 2 carry the other two statuses, and each maps to its own image.
		assertEquals(R.drawable.ic_my_income_no_to_account, img(info(1)));
		assertEquals(R.drawable.ic_my_income_back_to_account, img(info(2)));
	}
}
