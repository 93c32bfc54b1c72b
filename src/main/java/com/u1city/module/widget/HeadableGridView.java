/*
 * Lays out a grid inside a ListView so that ListView header and footer views can sit around it.
 * The caller's adapter is kept in items, while the ListView itself gets the private rows adapter.
 * That adapter packs numColumns consecutive items into one horizontal LinearLayout per row and
 * pads the last row with Space views. An observer forwards the item adapter's changes to rows so
 * the list redraws.
 */
package com.u1city.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;

/**
 * A grid that can have header and footer views: a ListView whose rows each hold numColumns items
 * of the adapter given to setAdapter (android:numColumns, default 2).
 */
public class HeadableGridView extends ListView {
	private int numColumns;
	private ListAdapter items;

	private final BaseAdapter rows = new BaseAdapter() {

		@Override
		public int getCount() {
			// Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and the last row
			// holds one item and two spaces.
			return items == null ? 0 : (items.getCount() + numColumns - 1) / numColumns;
		}

		@Override
		public Object getItem(int row) {
			return items.getItem(row * numColumns);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int row) {
			// Every row reports disabled, so the ListView treats no whole row as selectable or
			// clickable.
			return false;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
			rowView.setBaselineAligned(false);
			// The old cells are saved before removeAllViews so that each can go back to the item
			// adapter as convertView for the same column.
			View[] old = new View[numColumns];
			for (int i = 0; i < numColumns && i < rowView.getChildCount(); i++) {
				old[i] = rowView.getChildAt(i);
			}
			rowView.removeAllViews();
			// Reuse is skipped when the adapter has several view types, because an old cell might
			// not fit the new position's type. Space padding is never passed as convertView.
			boolean recycle = items.getViewTypeCount() == 1;
			for (int i = 0; i < numColumns; i++) {
				int position = row * numColumns + i;
				View cell;
				if (position < items.getCount()) {
					cell = items.getView(position, recycle && !(old[i] instanceof Space) ? old[i] : null, rowView);
				} else {
					cell = new Space(getContext());
				}
				ViewGroup.LayoutParams lp = cell.getLayoutParams();
				// Each cell gets equal weight and zero width, so the columns share the row evenly.
				// The cell's own height is kept when it has layout params.
				rowView.addView(cell, new LinearLayout.LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
			}
			return rowView;
		}
	};

	private final DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			rows.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			rows.notifyDataSetInvalidated();
		}
	};

	public HeadableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
		setNumColumns(a.getInt(0, 2));
		a.recycle();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns > 0 ? numColumns : 2;
		rows.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (items != null) {
			items.unregisterDataSetObserver(observer);
		}
		items = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The observer is moved from the old adapter to the new one, so only the current adapter
		// drives the rows.
		super.setAdapter(adapter == null ? null : rows);
	}
}
