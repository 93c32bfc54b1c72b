/*
 * Robolectric tests of the search and new-arrival screens against the local API server. Helpers
 * read views of the current activity, gather goods titles by walking the result view tree, and
 * type a word and then fire the editor action. answer counts expected requests in sent, so each
 * answer call must match exactly one request the test triggers. The tests cover new-arrival paging
 * and reload, search history and empty results, the four sort buttons, and shop mode with its
 * category drawer.
 */
package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.Launch.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;
import app.zalletix.a15464.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
	ApiServer s;
	Activity a;
	/**
	 * sent holds the expected request count and is shared by every method. This works only because
	 * each test calls answer for a single method: getNewArrivalList, searchGoods or
	 * searchShopGoods.
	 */
	int sent;

	@Before public void up() { s = start(); }
	@After public void down() { stop(); }

	<T extends View> T v(int id) { return (T) a.findViewById(id); }
	boolean on(int id) { return a.findViewById(id).isShown(); }
	PullToRefreshAdapterViewBase<?> pull() { return v(R.id.pull_to_refresh_adapter_view); }

	static String titles(View v) {
		// The walk is depth-first. Each view with the goods-title id adds its text and a comma, so
		// the result lists the titles of the laid-out cells in layout order.
		if (v.getId() == R.id.item_goods_title_tv) return ((TextView) v).getText() + ",";
		String r = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) r += titles(((ViewGroup) v).getChildAt(i));
		return r;
	}

	// waits for the next answer of the method, then for the grid to show it
	String answer(String m) throws Exception {
		int n = ++sent;
		// The condition needs the count to be exactly n and the refresh to have ended. The short
		// settle then lets the grid draw the new rows.
		waitFor(() -> s.requestCount(m) == n && !pull().isRefreshing());
		settle(50);
		return titles(pull());
	}

	void type(String w) {
		EditText e = v(R.id.title_search_cet);
		e.setText(w);
		// Action code 4 goes to the field's editor-action handling, which is what starts a search
		// in these tests.
		e.onEditorAction(4);
	}

	Activity open(Intent i) { return a = Robolectric.buildActivity(SearchActivity.class, i).setup().get(); }

	// the guide's new arrivals newest first, 20 a page, the next page at the end, pull down reloads, back closes
	@Test public void newArrivals() throws Exception {
		a = Robolectric.buildActivity(NewArrivalActivity.class).setup().get();
		assertTrue(texts(a).startsWith("新品上市\n"));
		assertTrue(answer("getNewArrivalList").startsWith("束脚运动裤,格子衬衫,运动速干T恤,针织开衫连衣裙,"));
		AbsListView g = (AbsListView) pull().getRefreshableView();
		// The first page holds 20 goods. Selecting the last one reaches the end and loads the
		// second page, which adds 2 for 22.
		assertEquals(20, g.getCount());
		g.setSelection(19);
		answer("getNewArrivalList");
		assertEquals(22, g.getCount());
		g.setSelection(21);
		settle(50);
		assertTrue(titles(pull()).endsWith("碎花雪纺连衣裙,"));
		g.setSelection(0);
		// A pull-down from the top reloads only the first page, so the count drops back to 20.
		pull().setRefreshing();
		answer("getNewArrivalList");
		assertEquals(20, g.getCount());
		v(R.id.ibt_back).performClick();
		assertTrue(a.isFinishing());
	}

	static String rows(ViewGroup l) {
		String r = "";
		for (int i = 0; i < l.getChildCount(); i++) if (l.getChildAt(i) instanceof TextView) r += ((TextView) l.getChildAt(i)).getText() + ",";
		return r;
	}

	String history() { return rows(v(R.id.activity_search_lv)) + (on(R.id.ll_searchclear) ? "清空" : ""); }

	void focus() throws Exception {
		v(R.id.title_search_cet).requestFocus();
		settle(50);
	}

	// history on focus (清空 only with rows), typed searches saved, nothing found, a history row searches, clearing, 取消
	@Test public void search() throws Exception {
		open(null);
		// Before any search the history list shows, but the clear bar does not, because there are
		// no rows yet.
		assertTrue(on(R.id.activity_search_lv) && !on(R.id.ll_searchclear));
		type("羽绒服");
		assertEquals("", answer("searchGoods"));
		assertFalse(on(R.id.activity_search_lv));
		assertEquals("没找到合适的商品，换个其他词试试吧～", ((TextView) v(R.id.empty_view_tv)).getText().toString());
		assertTrue(on(R.id.empty_view_tv));
		type("衬衫");
		assertEquals("牛津纺长袖衬衫,商务免烫衬衫,亚麻休闲衬衫,格子衬衫,复古衬衫连衣裙,", answer("searchGoods"));
		assertFalse(on(R.id.empty_view_tv));
		// An empty word still sends searchGoods, which is why answer is called. It is not saved,
		// so the history shows only the two words, newest first.
		type("");
		answer("searchGoods");
		focus();
		assertEquals("衬衫,羽绒服,清空", history());
		((ListView) v(R.id.activity_search_lv)).getChildAt(1).performClick();
		assertEquals("", answer("searchGoods"));
		assertEquals("羽绒服", ((EditText) v(R.id.title_search_cet)).getText().toString());
		focus();
		v(R.id.ll_searchclear).performClick();
		settle(50);
		assertEquals("", history());
		// Focusing again after clearing must still show no rows, which proves the clear is stored
		// and not just hidden.
		focus();
		assertEquals("", history());
		v(R.id.title_search_cancel_tv).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * The sort buttons are listed in screen order. sort(b, ...) taps BTN[b], checks the titles,
	 * checks that only that button has the highlight colour, and checks which arrow the price icon
	 * shows.
	 */
	static final int[] BTN = { R.id.head_search_ordinary_sort_btn, R.id.head_search_saling_sort_btn, R.id.head_search_like_sort_btn, R.id.head_search_price_sort_btn };

	void sort(int b, String titles, int arrow) throws Exception {
		v(BTN[b]).performClick();
		assertEquals(titles, answer("searchGoods"));
		for (int i = 0; i < 4; i++) assertEquals(Color.parseColor(i == b ? "#f94d4d" : "#666666"), ((Button) v(BTN[i])).getCurrentTextColor());
		assertEquals(arrow, shadowOf(((ImageView) v(R.id.head_search_price_sort_drawable_iv)).getDrawable()).getCreatedFromResId());
	}

	// 综合/销量/最赞/价格 sort on the server; price keeps its direction on the first click and flips it on later ones
	@Test public void sorting() throws Exception {
		open(null);
		type("T恤");
		answer("searchGoods");
		// Price starts on the falling arrow. A first tap on price keeps the direction and each
		// further tap flips it. After 综合, price keeps the last direction (ascending) on its first
		// tap and flips on the next.
		int f = R.drawable.btn_falling, up = R.drawable.btn_ascending;
		String desc = "重磅纯棉T恤,运动速干T恤,印花宽松T恤,纯棉圆领T恤 白色,条纹短袖T恤,", asc = "条纹短袖T恤,纯棉圆领T恤 白色,印花宽松T恤,运动速干T恤,重磅纯棉T恤,";
		sort(1, "纯棉圆领T恤 白色,条纹短袖T恤,印花宽松T恤,运动速干T恤,重磅纯棉T恤,", f);
		sort(2, "纯棉圆领T恤 白色,印花宽松T恤,运动速干T恤,条纹短袖T恤,重磅纯棉T恤,", f);
		sort(3, desc, f);
		sort(3, asc, up);
		sort(0, "纯棉圆领T恤 白色,印花宽松T恤,条纹短袖T恤,运动速干T恤,重磅纯棉T恤,", up);
		sort(3, asc, up);
		sort(3, desc, f);
	}

	// the drawer moves as the screen draws frames
	static boolean slide(DrawerLayout d, View drawer) {
		// The main looper advances 20 ms at a time for 30 frames, 600 ms in all. computeScroll is
		// called at each step so the drawer's scroller moves as drawn frames would move it.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			d.computeScroll();
		}
		return d.isDrawerOpen(drawer);
	}

	// shop mode: searches at once with the extras, no 最赞 and no history; 取消 leaves editing; the drawer filters by category
	@Test public void shop() throws Exception {
		JsonArray types = s.data().getAsJsonArray("goodsTypes");
		types.get(2).getAsJsonObject().addProperty("total", 0);
		// Gson turns the edited type list into GoodsTypeModel objects so that it can travel as the
		// goodsType extra.
		ArrayList<GoodsTypeModel> t = new Gson().fromJson(types, new TypeToken<ArrayList<GoodsTypeModel>>() {}.getType());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("businessId", 3001).putExtra("goodsType", t)
				.putExtra("parentTypeId", 1).putExtra("childTypeId", 12).putExtra("typeName", "T恤").putExtra("keyWord", "短");
		open(i);
		assertEquals("条纹短袖T恤,", answer("searchShopGoods"));
		TextView type = v(R.id.tv_type_name);
		assertEquals("当前分类：T恤", type.getText().toString());
		assertEquals("短", ((EditText) v(R.id.title_search_cet)).getText().toString());
		// In shop mode the 最赞 button, the 取消 text and the history list stay hidden until the box
		// gains focus.
		assertFalse(on(R.id.head_search_like_sort_btn) || on(R.id.title_search_cancel_tv) || on(R.id.activity_search_lv));
		focus();
		assertTrue(on(R.id.title_search_cancel_tv) && !on(R.id.ibt_back) && !on(R.id.iv_shop_category) && !on(R.id.activity_search_lv));
		v(R.id.title_search_cancel_tv).performClick();
		assertTrue(!on(R.id.title_search_cancel_tv) && on(R.id.ibt_back) && on(R.id.iv_shop_category) && !a.isFinishing());
		DrawerLayout d = v(R.id.drawer_layout);
		View drawer = v(R.id.llyt_brand_details_drawer);
		v(R.id.iv_shop_category).performClick();
		assertTrue(slide(d, drawer));
		ExpandableListView l = v(R.id.left_drawer);
		// Group 0 expands first, which makes 男装 position 4. Expanding both must list groups and
		// children in order and send no new request.
		l.performItemClick(l.getChildAt(0), 0, 0);
		settle(50);
		l.performItemClick(l.getChildAt(4), 4, 4);
		settle(50);
		assertEquals("女装,全部,连衣裙,T恤,男装,全部,衬衫,裤子,鞋包,", rows(l));
		assertEquals(1, s.requestCount("searchShopGoods"));
		// Position 7 is 裤子. Choosing it searches that category with the word 短 from the box and
		// closes the drawer.
		l.performItemClick(l.getChildAt(7), 7, 7);
		assertEquals("男士休闲短裤,", answer("searchShopGoods"));
		assertEquals("当前分类：裤子", type.getText().toString());
		assertFalse(slide(d, drawer));
		((EditText) v(R.id.title_search_cet)).setText("");
		l.performItemClick(l.getChildAt(8), 8, 8);
		assertEquals("小白鞋 女款,尖头高跟鞋,平底单鞋,真皮托特包,帆布双肩包,迷你斜挎包,", answer("searchShopGoods"));
		assertEquals("当前分类：鞋包", type.getText().toString());
		type("短");
		// Typing again searches the whole shop by word, across categories, and the category label
		// is hidden.
		assertEquals("条纹短袖T恤,男士休闲短裤,", answer("searchShopGoods"));
		assertFalse(on(R.id.tv_type_name));
	}
}
