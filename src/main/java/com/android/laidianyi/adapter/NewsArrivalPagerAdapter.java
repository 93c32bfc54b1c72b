/*
 * Builds one page per new-arrival model for the home header pager by inflating page_news_arrival
 * and filling in its picture, title and price, with the price formatted as in GoodsAdapter.
 * Replacing the models through setNewArrivalModels rebuilds all pages, and ListPagerAdapter
 * removes destroyed pages.
 */
package com.android.laidianyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.model.NewArrivalModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;

import java.util.List;

import app.zalletix.a15464.R;

/** New-arrival pages of the home header: picture, title and price. */
public class NewsArrivalPagerAdapter extends ListPagerAdapter<NewArrivalModel> {
    private final BaseActivity activity;
    private final DisplayImageOptions options = ImageOptions.create(R.drawable.list_loading_goods2);

    public NewsArrivalPagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setNewArrivalModels(List<NewArrivalModel> models) {
        setModels(models);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewArrivalModel m = models.get(position);
        // Inflated without attaching so the container's layout params apply, then added by hand
        // below, as the pager expects from instantiateItem.
        View v = LayoutInflater.from(activity).inflate(R.layout.page_news_arrival, container, false);
        ImageLoader.getInstance().displayImage(m.getPicUrl(),
                (ImageView) v.findViewById(R.id.page_news_arrival_iv), options);
        ((TextView) v.findViewById(R.id.page_news_arrival_title_tv)).setText(m.getTitle());
        ((TextView) v.findViewById(R.id.page_news_arrival_price_tv)).setText(GoodsAdapter.price(m.getPrice()));
        container.addView(v);
        // The view itself is the page key that isViewFromObject compares against.
        return v;
    }
}
