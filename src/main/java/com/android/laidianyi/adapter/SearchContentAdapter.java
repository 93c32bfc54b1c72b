/*
 * Shows search-history keywords, each row a TextView with the model's content. All rows share one
 * click listener, which tells rows apart by the position stored under tag_position.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.laidianyi.model.BaseModel;
import com.u1city.module.base.U1CityAdapter;

import java.util.List;

import app.zalletix.a15464.R;

/** Search history rows (keyword); a row tap goes to the listener, the row tagged with its position. */
public class SearchContentAdapter extends U1CityAdapter<BaseModel> {
    private View.OnClickListener listener;

    public SearchContentAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public List<BaseModel> getData() {
        return getModels();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_content, parent, false);
        }
        TextView row = (TextView) convertView;
        row.setText(getModels().get(position).getContent());
        // Refreshed on each bind, because a recycled row would otherwise keep its old position.
        row.setTag(R.id.tag_position, Integer.valueOf(position));
        // Set on each bind, so a listener given later takes effect when rows are next drawn; null
        // leaves the rows without a listener.
        row.setOnClickListener(listener);
        return row;
    }
}
