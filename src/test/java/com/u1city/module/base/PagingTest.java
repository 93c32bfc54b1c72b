/*
 * Robolectric tests of list paging, the search grid and the offline home tab, each run against a
 * fresh ApiServer from start(). pull and rows reach the pull-to-refresh view and its adapter count
 * by id. The server's per-method requestCount shows how many pages or loads each screen asked for.
 * The screen is fixed at 360 by 640 dp at xhdpi, where 1 dp is 2 px.
 */
package com.u1city.module.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.Launch.*;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import app.zalletix.a15464.R;
import app.zalletix.activity.*;
import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagingTest {
	ApiServer s;

	@Before public void up() { s = start(); }
	@After public void down() { stop(); }

	static PullToRefreshAdapterViewBase<?> pull(Activity a) { return (PullToRefreshAdapterViewBase<?>) a.findViewById(R.id.pull_to_refresh_adapter_view); }
	static int rows(Activity a) { return pull(a).getRefreshableView().getAdapter().getCount(); }

	static void search(Activity a, String word) throws Exception {
		EditText e = (EditText) a.findViewById(R.id.title_search_cet);
		e.setText(word);
		// The search goes through the field's editor action with id 4, as a keyboard action would.
		e.onEditorAction(4);
	}

	// 20 rows on open, the last row appends up to the total 22 and then asks no more; a pull reloads page 1
	@Test public void paging() throws Exception {
		Activity a = Robolectric.buildActivity(NewArrivalActivity.class).setup().get();
		AbsListView g = pull(a).getRefreshableView();
		waitFor(() -> rows(a) == 20 && !pull(a).isRefreshing());
		assertEquals(1, s.requestCount("getNewArrivalList"));
		// Reaching the last of 20 rows asks for page 2. ApiServer's page gives items from (2 - 1)
		// × 20 = 20 up to min(40, 22), so two rows are added.
		g.setSelection(19);
		waitFor(() -> rows(a) == 22 && !pull(a).isRefreshing());
		g.setSelection(21);
		// With all 22 loaded, reaching the end again must send no third request; the settle gives
		// any such request time before the count check.
		settle(500);
		assertEquals(2, s.requestCount("getNewArrivalList"));
		g.setSelection(0);
		// A pull reloads from page 1, so rows fall back to 20 and row 19 must load page 2 anew.
		pull(a).setRefreshing();
		waitFor(() -> s.requestCount("getNewArrivalList") == 3 && !pull(a).isRefreshing());
		assertEquals(20, rows(a));
		g.setSelection(19);
		waitFor(() -> rows(a) == 22);
	}

	static String cells(ViewGroup g) {
		String r = "";
		// Child 0 is skipped as the header. A cell without a title shows "-", cells are joined by
		// "," and rows end with ";", so two rows of two give "a,b;c,d;".
		for (int i = 1; i < g.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) g.getChildAt(i);
			for (int k = 0; k < row.getChildCount(); k++) {
				TextView t = row.getChildAt(k).findViewById(R.id.item_goods_title_tv);
				r += (t == null ? "-" : t.getText()) + (k + 1 < row.getChildCount() ? "," : ";");
			}
		}
		return r;
	}

	// no match shows the empty view, a match hides it and fills the 2dp-headed grid 2 per row; a network error ends the refresh with the toast
	@Test public void searchGrid() throws Exception {
		Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		View empty = (View) a.findViewById(R.id.empty_view_tv).getParent();
		search(a, "无此商品");
		waitFor(() -> s.requestCount("searchGoods") == 1 && !pull(a).isRefreshing());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(texts(a).contains("没找到合适的商品，换个其他词试试吧～"));
		search(a, "连衣裙");
		waitFor(() -> s.requestCount("searchGoods") == 2 && !pull(a).isRefreshing());
		assertEquals(View.GONE, empty.getVisibility());
		ViewGroup g = pull(a).getRefreshableView();
		// The adapter count alone does not show the grid is laid out, so this waits for children
		// beyond the header.
		waitFor(() -> g.getChildCount() > 2);
		assertEquals(4, rows(a));
		// At xhdpi the 2 dp header is 4 px tall.
		assertEquals(4, g.getChildAt(0).getHeight());
		assertTrue(cells(g), cells(g).startsWith("碎花雪纺连衣裙,法式收腰连衣裙;真丝吊带连衣裙,针织开衫连衣裙;"));
		// With the server gone the next search fails, and the earlier four results must stay.
		s.stop();
		search(a, "T恤");
		waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !pull(a).isRefreshing());
		assertEquals(4, rows(a));
	}

	// without network the home tab (loaded twice: the sign-in prompt reloads it) shows the answers cached by an earlier online load and asks nothing
	@Test public void noNetwork() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Each of the two home loads sends both calls, 4 in all; this online run supplies the
		// answers the offline run shows.
		waitFor(() -> s.requestCount("getCustomerHome") + s.requestCount("getCustomerInfoHome") == 4 && !pull(c.get()).isRefreshing());
		settle(500);
		// The online activity is torn down before the network is cut, so only the offline one is
		// checked.
		c.pause().stop().destroy();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(500);
		assertFalse(pull(a).isRefreshing());
		String t = texts(a);
		for (String w : new String[] { "导购小美", "本周会员日全场9折", "1/22", "束脚运动裤" })
			assertTrue(t, t.contains(w));
		assertEquals(11, rows(a));
		// Counts still at 2 each prove the offline open sent no home request.
		assertEquals(2, s.requestCount("getCustomerHome"));
		assertEquals(2, s.requestCount("getCustomerInfoHome"));
	}
}
