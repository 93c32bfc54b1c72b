/*
 * Shows a two-page income screen. A ViewPager holds a totals fragment and a details fragment, and
 * two radio buttons and a sliding image act as its tabs. Tapping a button only moves the pager.
 * The page-change listener then checks the matching button and slides the indicator, so the pager
 * alone decides which tab is selected. The indicator geometry (offset, bmpW, currIndex) is shared
 * between initView and that listener.
 */
package app.zalletix.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15464.R;

import com.android.laidianyi.fragment.MyIncomeDetailFragment;
import com.android.laidianyi.fragment.MyIncomeTotalFragment;

import java.util.ArrayList;

public class MyIncomeActivity extends RealBaseActivity implements View.OnClickListener{

	protected ImageView tab;
	protected RadioGroup tabRg;
	protected RadioButton tabFirstRb;
	protected RadioButton tabSecondRb;
	protected FragmentManager manager;
	private int offset;
	private int currIndex;
	private int bmpW;
	private MyPagerAdapter adapter;
	private ViewPager pager;
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	
	/**
	 * Its length, 2, sets the adapter's page count, so list must hold at least that many
	 * fragments, in the same order.
	 */
	private final String[] tabTitle = {"返利统计","返利明细"} ;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_income, R.layout.title_default);
		 
	}

	@Override
	public void initView() {
		super.initView();
		
		list = new ArrayList<Fragment>();
		list.add(new MyIncomeTotalFragment());
		list.add(new MyIncomeDetailFragment());

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("会员返利");
		title.setTextSize(20);
		findViewById(R.id.ibt_back).setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.my_income_pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
		tabRg = (RadioGroup) findViewById(R.id.tab_rg);
		tabFirstRb = (RadioButton) findViewById(R.id.tab_first_rb);
		tabSecondRb = (RadioButton) findViewById(R.id.tab_second_rb);
		tabFirstRb.setOnClickListener(new TabClickListener(0));
		tabSecondRb.setOnClickListener(new TabClickListener(1));

		tab = (ImageView) findViewById(R.id.tab_select);
		// Indicator width in pixels, fixed rather than measured; both offset and the listener's
		// per-page step derive from it.
		bmpW = 160;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// center the indicator within the first half of the screen
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		// Puts the indicator at its first-tab position. On a screen 1080 pixels wide, offset is
		// (540 - 160) / 2 = 190.
		matrix.postTranslate(offset, 0);
		tab.setImageMatrix(matrix);
		
		// Attached before the starting page is chosen, so a "currentTab" of 1 checks its tab and
		// moves the indicator too.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Any value other than -1 goes to the pager as is; a missing extra falls back to page 0.
		int currentPage = getIntent().getIntExtra("currentTab", -1);
		if(currentPage != -1){
			pager.setCurrentItem(currentPage);
		}else{
			pager.setCurrentItem(0);	
		}
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only moves the pager to a fixed page index; the buttons' checked state is set afterwards by
	 * onPageSelected.
	 */
	class TabClickListener implements View.OnClickListener {

		int position = 0;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance the indicator travels per page. With offset 190 and bmpW 160 it is 540, half of
		 * a 1080 screen. It is computed when the listener is constructed, so offset must already
		 * be set.
		 */
		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Runs from the old tab's position to the new one, on top of the matrix offset, so
			// currIndex must be read before it is overwritten. Going from page 0 to 1 with step
			// 540 animates from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);

			currIndex = position;
			// Keeps the indicator at the end position after the 200 ms run, since the view itself
			// is never moved.
			animation.setFillAfter(true);
			animation.setDuration(200);
			tab.startAnimation(animation);

			// Both buttons are set explicitly, so the checked state follows the pager whether the
			// page changed by tap or by swipe.
			if (position == 0) {
				tabFirstRb.setChecked(true);
				tabSecondRb.setChecked(false);
			} else {
				tabFirstRb.setChecked(false);
				tabSecondRb.setChecked(true);
			}
		}

	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitle[position];
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

	}

}
