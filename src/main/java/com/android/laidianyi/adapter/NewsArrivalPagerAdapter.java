package com.android.laidianyi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.laidianyi.c.i;
import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.zalletix.a15464.R;

/** New-arrival pages of the home header: picture, title and price. */
public class NewsArrivalPagerAdapter extends PagerAdapter {
    private final BaseActivity activity;
    private final com.nostra13.universalimageloader.core.c options = i.a(R.drawable.list_loading_goods2);
    private List<NewArrivalModel> models = new ArrayList<NewArrivalModel>();

    public NewsArrivalPagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setNewArrivalModels(List<NewArrivalModel> models) {
        this.models = models == null ? new ArrayList<NewArrivalModel>() : models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewArrivalModel m = models.get(position);
        View v = LayoutInflater.from(activity).inflate(R.layout.page_news_arrival, container, false);
        com.nostra13.universalimageloader.core.d.a().a(m.getPicUrl(),
                (ImageView) v.findViewById(R.id.page_news_arrival_iv), options);
        ((TextView) v.findViewById(R.id.page_news_arrival_title_tv)).setText(m.getTitle());
        ((TextView) v.findViewById(R.id.page_news_arrival_price_tv)).setText(GoodsAdapter.price(m.getPrice()));
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
