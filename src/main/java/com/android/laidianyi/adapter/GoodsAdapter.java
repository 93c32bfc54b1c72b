/*
 * Binds goods cells from the model list: the picture through the image loader with a loading
 * placeholder, the title, and the price formatted by price, which NewsArrivalPagerAdapter also
 * uses. Subclasses change the count or background on top of this getView.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.model.NewArrivalModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;

import java.util.Locale;

import app.zalletix.a15464.R;

/** Goods grid cell: picture, title and price. */
public class GoodsAdapter extends U1CityAdapter<NewArrivalModel> {
    private final DisplayImageOptions options = ImageOptions.create(R.drawable.list_loading_goods2);

    public GoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Uses two decimals with Locale.US, so the separator is always a dot whatever the device
     * locale; e.g. 12.5 gives "￥12.50" and 3 gives "￥3.00".
     */
    static String price(double p) {
        return "￥" + String.format(Locale.US, "%.2f", p);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new cells are inflated; recycled ones are rebound below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods, parent, false);
        }
        NewArrivalModel m = getModels().get(position);
        ImageLoader.getInstance().displayImage(m.getPicUrl(),
                (ImageView) convertView.findViewById(R.id.item_goods_iv), options);
        ((TextView) convertView.findViewById(R.id.item_goods_title_tv)).setText(m.getTitle());
        ((TextView) convertView.findViewById(R.id.item_goods_price_tv)).setText(price(m.getPrice()));
        return convertView;
    }
}
