package com.u1city.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView as tall as all its rows (for use inside a scrolling list). */
public class ExactlyGridView extends GridView {

	public ExactlyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * A list fully detaches the rows it keeps for reuse, and a detached grid does not hear its adapter's changes:
	 * when the row comes back, the grid lays out its cells anew.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestLayout();
	}
}
