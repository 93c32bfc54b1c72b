/*
 * Shows two coupon lists, usable and history, in a ViewPager under a header with two tabs. Each
 * page registers this activity as its ScrollTabHolder, and its list-scroll and pull-header
 * callbacks move the header by translation, so the header slides away as the current list scrolls
 * up. The pages array and the header's translation are shared state: switching pages asks the new
 * page to match the header's visible height, and the tabs both follow and drive the pager.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.zalletix.a15464.R;

import com.android.laidianyi.common.ShareUtil;
import com.android.laidianyi.fragment.ScrollTabHolder;
import com.android.laidianyi.fragment.ScrollTabHolderFragment;
import com.android.laidianyi.fragment.VouchersListHisNewFragment;
import com.android.laidianyi.fragment.VouchersListNewFragment;

/** 我的优惠券: usable and history coupons as two pages under a tab header that follows the lists' scrolling. */
public class VouchersActivity extends TitleActivity implements ScrollTabHolder {
	/**
	 * Filled in by instantiateItem, so an entry stays null until the pager has created that page.
	 */
	private final ScrollTabHolderFragment[] pages = new ScrollTabHolderFragment[2];
	private final TextView[] tabs = new TextView[2];
	private ViewPager pager;
	private View header;
	private int headerHeight;

	public VouchersActivity() {
		super("我的优惠券", R.layout.activity_vouchers);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list pages read it to know their host.
		getIntent().putExtra("fromType", 1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		final int couponType = getIntent().getIntExtra("CouponType", 0);
		header = findViewById(R.id.vouchers_header);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.common_header_height);
		pager = (ViewPager) findViewById(R.id.vouchers_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					VouchersListNewFragment fragment = new VouchersListNewFragment();
					fragment.setPage(0, couponType);
					return fragment;
				}
				VouchersListHisNewFragment fragment = new VouchersListHisNewFragment();
				fragment.setPage(0, couponType);
				return fragment;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// FragmentPagerAdapter returns the fragment already held by the manager when there
				// is one, e.g. after the activity is recreated. The array and the holder link are
				// therefore refreshed here rather than in getItem, which runs only for new
				// fragments.
				pages[position] = (ScrollTabHolderFragment) super.instantiateItem(container, position);
				pages[position].setScrollTabHolder(VouchersActivity.this);
				return pages[position];
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				// The page may not be instantiated or have its view yet. headerHeight plus the
				// translation is the header's visible height, e.g. 100 + (-30) = 70.
				if (pages[position] != null && pages[position].getView() != null) {
					pages[position].adjustScroll((int) (headerHeight + header.getTranslationY()));
				}
			}
		});
		tabs[0] = (TextView) findViewById(R.id.vouchers_tab_valid);
		tabs[1] = (TextView) findViewById(R.id.vouchers_tab_history);
		for (int i = 0; i < 2; i++) {
			final int position = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < 2; i++) {
			tabs[i].setTextColor(i == position ? 0xFFFF5A5A : 0xFF666666);
		}
	}

	/** scrollTop: how far the current list has scrolled up (negative while pulled down). */
	private void moveHeader(int scrollTop) {
		// The translation is capped at -headerHeight, which hides the header fully, but it has no
		// lower bound. A negative scrollTop from a pull-down therefore moves the header down by
		// that amount.
		header.setTranslationY(Math.max(-scrollTop, -headerHeight));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int fragmentId) {
		// The header lies over the list's holder row (position 1, under the pull header) and follows its top.
		View first = view.getChildAt(0);
		// Only the page on screen moves the header. Example with headerHeight 100: past row 1 the
		// value is 100, and the header hides fully. On row 1 with top -30 it gives 30, for a
		// translation of -30. On row 0 with bottom 20 it gives -20, for a translation of 20.
		if (fragmentId == pager.getCurrentItem() && first != null) {
			moveHeader(firstVisibleItem > 1 ? headerHeight : firstVisibleItem == 1 ? -first.getTop() : -first.getBottom());
		}
	}

	/** scrollTop: the height of the pull header, which pushes the list's rows down. */
	@Override
	public void onHeaderScroll(boolean hasSetHeader, int scrollTop, int fragmentId) {
		if (fragmentId == pager.getCurrentItem()) {
			moveHeader(-scrollTop);
		}
	}

	public ShareUtil getShareUtil() {
		return new ShareUtil(this);
	}
}
