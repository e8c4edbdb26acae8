/*
 * Shows the lower grid of unchosen columns as name-only cells, reusing recycled views through a
 * ViewHolder. The upper adapter hands over its own lower list through setUnderAdapterData, so
 * columns it appends appear here after a refresh.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;

import java.util.ArrayList;

public class CustomUnderColumnAdapter extends BaseAdapter {

    private ArrayList<Column> underColumn ;
    private LayoutInflater mInflater;
    private Context mContext;
    private String TAG = "CustomUnderColumnAdapter";

    public CustomUnderColumnAdapter() {
    }
    /**
     * The list is stored by reference. Call this before the grid asks for its count, because
     * getCount dereferences the list with no null check.
     */
    public void setUnderAdapterData(ArrayList<Column> columns) {
        this.underColumn = columns;
    }
    public CustomUnderColumnAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "CustomUnderColumnAdapter--getCount"+underColumn.size());
        return underColumn.size();
    }

    @Override
    public Column getItem(int position) {
        return underColumn.get(position);
    }


    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep their ViewHolder in the tag, so findViewById runs only when a view
        // is first inflated.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.custom_gridview_item, parent, false);
            viewHolder.item_text = (TextView) convertView.findViewById(R.id.custom_item_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Column channel = getItem(position);
        viewHolder.item_text.setText(channel.getColumnName());

        return convertView;
    }

    /**
     * Redraws the grid after the shared list has been changed.
     */
    public void setUpdate() {
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView item_text = null;
    }
}
