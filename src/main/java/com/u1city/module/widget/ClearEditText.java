/*
 * Keeps a clear icon in the right compound-drawable slot, shown while the field has focus and
 * holds text. A touch released over the right padding empties the field. The touch test reads the
 * slot itself, so a hidden icon never clears anything.
 */
package com.u1city.module.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText with a clear button on the right while it has focus and text. */
public class ClearEditText extends EditText {
	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getCompoundDrawables()[2];
		// An icon set in XML is kept. Otherwise a platform icon is used, sized to the text size,
		// because setCompoundDrawables draws nothing without bounds.
		if (clear == null) {
			clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = (int) getTextSize();
			clear.setBounds(0, 0, size, size);
		}
		showClear(false);
	}

	private void showClear(boolean show) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// The superclass constructor can call onTextChanged before clear is assigned, and this
		// guard covers that call.
		if (clear != null) {
			showClear(hasFocus() && text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
