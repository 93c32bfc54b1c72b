package com.u1city.module.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/** Base screen: a title layout above the content, then initView() and initData(). */
public class BaseActivity extends FragmentActivity {
	protected String TAG = getClass().getSimpleName();
	/** The next load starts from page 1 showing the refreshing header. */
	boolean firstLoading = true;

	/** titleLayoutId 0: no title. */
	protected void onCreate(Bundle savedInstanceState, int layoutId, int titleLayoutId) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = getLayoutInflater();
		if (titleLayoutId != 0) {
			inflater.inflate(titleLayoutId, root);
		}
		root.addView(inflater.inflate(layoutId, root, false),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		bindViews();
		initView();
		initData();
	}

	/** Runs after the content is set, before initView(). */
	void bindViews() {
	}

	public void initView() {
	}

	public void initData() {
	}

	public void setFirstLoading(boolean firstLoading) {
		this.firstLoading = firstLoading;
	}

	/** Finishes with the platform slide-out animation. */
	public void finishAnimation() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
