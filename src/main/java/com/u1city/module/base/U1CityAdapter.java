/*
 * Keeps the rows of a list as a model list that BaseAbsFragment and Pages fill: setModels replaces
 * it, addModels appends and clear empties it, and each change calls notifyDataSetChanged so the
 * list redraws; getCount is what Pages compares with the total before loading the next page.
 */
package com.u1city.module.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over models; rows come from the OnGetViewListener unless a subclass overrides getView. */
public class U1CityAdapter<T> extends BaseAdapter {

	public interface OnGetViewListener {
		View onGetView(int position, View convertView, ViewGroup parent);
	}

	private List<T> models = new ArrayList<T>();
	private OnGetViewListener onGetViewListener;
	private Context context;

	public U1CityAdapter() {
	}

	public U1CityAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public List<T> getModels() {
		return models;
	}

	/** Replaces the rows (a copy of the list) and redraws. */
	public void setModels(List<T> list) {
		// A null list gives zero rows, and copying means later changes to the caller's list don't
		// reach the rows until it is set again.
		models = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	public void setData(List<T> list) {
		setModels(list);
	}

	public void addModels(List<T> list) {
		if (list != null) {
			models.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		models.clear();
		notifyDataSetChanged();
	}

	public void setOnGetViewListener(OnGetViewListener listener) {
		onGetViewListener = listener;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A listener must be set before the first row is drawn unless a subclass overrides this
		// method.
		return onGetViewListener.onGetView(position, convertView, parent);
	}
}
