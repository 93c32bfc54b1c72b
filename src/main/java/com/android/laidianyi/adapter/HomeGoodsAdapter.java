package com.android.laidianyi.adapter;

import android.content.Context;

/** Goods cells of the home grid. */
public class HomeGoodsAdapter extends GoodsAdapter {
    public HomeGoodsAdapter(Context context) {
        super(context);
    }
}
