package com.u1city.module.util;

import android.util.SparseArray;
import android.view.View;

/** View holder: child views cached in the row's tag. */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder;
		if (view.getTag() instanceof SparseArray) {
			holder = (SparseArray<View>) view.getTag();
		} else {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
