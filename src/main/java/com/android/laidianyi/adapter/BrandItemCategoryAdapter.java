/*
 * Feeds an ExpandableListView with goods categories: each group row shows a category name, and its
 * children show the names of its sub-categories. Both row kinds go through text, which reuses or
 * inflates a layout whose root must be a TextView. The counts treat a null list or a null sub-list
 * as empty.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.u1city.module.model.GoodsTypeModel;

import java.util.List;

import app.zalletix.a15464.R;

/** Goods categories of the search drawer: groups and their sub-categories by name. */
public class BrandItemCategoryAdapter extends BaseExpandableListAdapter {
    private final List<GoodsTypeModel> list;

    /** May be built before the activity's onCreate, so views inflate from the parent's context. */
    public BrandItemCategoryAdapter(Context context, List<GoodsTypeModel> list) {
        this.list = list;
    }

    /**
     * Returned as untyped elements; getChildView casts each one to SubGoodsTypeModel.
     */
    private List<?> subs(int group) {
        return list.get(group).getSubGoodsTypes();
    }

    private static TextView text(View convertView, ViewGroup parent, int layout, String name) {
        // A recycled view is only re-labelled. A new one is inflated from the parent's context
        // without attaching, since the list adds it itself.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        tv.setText(name);
        return tv;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<?> s = subs(groupPosition);
        return s == null ? 0 : s.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return subs(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds below reports that they may change when the
        // list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, parent, R.layout.item_category_group, list.get(groupPosition).getName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(convertView, parent, R.layout.item_category_child,
                ((GoodsTypeModel.SubGoodsTypeModel) getChild(groupPosition, childPosition)).getName());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every sub-category is selectable, so child clicks reach the list's listener.
        return true;
    }
}
