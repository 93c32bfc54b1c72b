/*
 * Binds article rows for a list: each row shows the model's picture through the image loader with
 * a loading placeholder, plus its title and summary. setShouldLimit caps the visible count at
 * three and redraws at once.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.laidianyi.c.ImageOptions;
import com.android.laidianyi.model.ArticleInfoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.U1CityAdapter;

import app.zalletix.a15464.R;

/** Hot-store article rows: picture, title, summary; at most 3 when limited. */
public class ActivityNewsAdapter extends U1CityAdapter<ArticleInfoModel> {
    private final DisplayImageOptions options = ImageOptions.create(R.drawable.list_loading_goods2);
    private boolean shouldLimit;

    /** isHome: the home page list (same rows). */
    public ActivityNewsAdapter(Context context, boolean isHome) {
        super(context);
    }

    public void setShouldLimit(boolean shouldLimit) {
        this.shouldLimit = shouldLimit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int n = super.getCount();
        // E.g. with 5 articles and the limit on, 3 rows show; with 2 articles, both show.
        return shouldLimit ? Math.min(n, 3) : n;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their layout; only the content is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_news, parent, false);
        }
        // position is below getCount, so it stays within the models even when the count is
        // limited.
        ArticleInfoModel m = getModels().get(position);
        ImageLoader.getInstance().displayImage(m.getPicUrl(),
                (ImageView) convertView.findViewById(R.id.item_news_iv), options);
        ((TextView) convertView.findViewById(R.id.item_news_title_tv)).setText(m.getTitle());
        ((TextView) convertView.findViewById(R.id.item_news_summary_tv)).setText(m.getSummary());
        return convertView;
    }
}
