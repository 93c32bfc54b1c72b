package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.laidianyi.model.BaseModel;

import java.util.ArrayList;

import app.zalletix.a15464.R;

/** Search history rows (keyword); a row tap goes to the listener, the row tagged with its position. */
public class SearchContentAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<BaseModel> data = new ArrayList<BaseModel>();
    private View.OnClickListener listener;

    public SearchContentAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<BaseModel> data) {
        this.data = data == null ? new ArrayList<BaseModel>() : data;
        notifyDataSetChanged();
    }

    public ArrayList<BaseModel> getData() {
        return data;
    }

    public void clear() {
        data = new ArrayList<BaseModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_content, parent, false);
        }
        TextView row = (TextView) convertView;
        row.setText(data.get(position).getContent());
        row.setTag(R.id.tag_position, Integer.valueOf(position));
        row.setOnClickListener(listener);
        return row;
    }
}
