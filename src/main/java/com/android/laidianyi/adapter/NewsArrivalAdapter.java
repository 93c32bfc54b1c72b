/*
 * Goods cells on top of GoodsAdapter with two switches, each redrawing at once: a cap of six
 * cells, and a choice between the ui_line background and none.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.zalletix.a15464.R;

/** New-arrival goods cells; optionally at most 6, with or without a cell border. */
public class NewsArrivalAdapter extends GoodsAdapter {
    private boolean shouldLimit;
    private boolean removeBorder;

    public NewsArrivalAdapter(Context context) {
        super(context);
    }

    public void setShouldLimit(boolean shouldLimit) {
        this.shouldLimit = shouldLimit;
        notifyDataSetChanged();
    }

    public void setShouldRemoveBorder(boolean removeBorder) {
        this.removeBorder = removeBorder;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int n = super.getCount();
        // E.g. 10 goods with the limit on show 6, and 4 goods show 4.
        return shouldLimit ? Math.min(n, 6) : n;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Set on every call, because recycled cells carry the previous background; 0 is a fully
        // transparent color.
        v.setBackgroundColor(removeBorder ? 0 : getContext().getResources().getColor(R.color.ui_line));
        return v;
    }
}
