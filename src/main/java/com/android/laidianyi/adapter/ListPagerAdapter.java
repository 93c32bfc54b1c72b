/*
 * Base for pagers whose pages are plain views over a model list: subclasses build and add each
 * page in instantiateItem, and this class counts, matches and removes them.
 */
package com.android.laidianyi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages over a list of models, rebuilt whenever the list is replaced. */
abstract class ListPagerAdapter<T> extends PagerAdapter {
    List<T> models = new ArrayList<T>();

    void setModels(List<T> models) {
        // null becomes an empty list, so getCount never fails.
        this.models = models == null ? new ArrayList<T>() : models;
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
        // POSITION_NONE makes the pager destroy and rebuild every page on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
