package com.u1city.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog with a layout and a theme; init() sets the layout and runs initView(). Register views with setOnClickListener(this). */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	private final int layoutId;

	public BaseDialog(Context context, int layoutId, int theme) {
		super(context, theme);
		this.layoutId = layoutId;
	}

	public void init() {
		setContentView(layoutId);
		initView();
	}

	/** Binds the views once the layout is set. */
	public void initView() {
	}
}
