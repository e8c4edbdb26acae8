/*
 * Shows one row per offline-downloaded column, each with the column name, a nested list previewing
 * up to five of its articles, and a "more" link. columnList and articlesLists are parallel lists
 * matched by position. getCount takes its size from columnList, so articlesLists needs at least as
 * many entries. Each getView builds a fresh OfflineDownloadArticlesAdapter for the nested list.
 * Tapping "more" passes the column's whole article list and its name to
 * OfflineDownloadMoreActivity.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.ui.OfflineDownloadMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @类说明：离线下载栏目列表适配器
 */
public class OfflineDownloadColumnsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Column> columnList;
    /**
     * Article maps per column; entry i belongs to columnList entry i.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> articlesLists;

    public OfflineDownloadColumnsAdapter(Context context, ArrayList<Column> columnList, ArrayList<ArrayList<HashMap<String, String>>> articlesLists) {
        this.mContext = context;
        this.columnList = columnList;
        this.articlesLists = articlesLists;
    }

    @Override
    public int getCount() {
        // Requires a non-null columnList; the row count is its size.
        return columnList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the row is set up and captured as final so the "more" listener keeps this
        // column's list.
        final ArrayList<HashMap<String, String>> list = articlesLists.get(position);
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.offline_column_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If reading the name throws, the row shows "栏目" plus the position, e.g. "栏目2" for the
        // third column.
        try {
            viewHolder.columnName.setText(columnList.get(position).getColumnName());
        } catch (Exception e) {
            viewHolder.columnName.setText("栏目" + position);
        }

        // Built with the two-argument constructor, so the nested list shows at most five titles.
        OfflineDownloadArticlesAdapter articlesAdapter = new OfflineDownloadArticlesAdapter(mContext, list);
        viewHolder.listView.setAdapter(articlesAdapter);

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, OfflineDownloadMoreActivity.class);
                Bundle bundle = new Bundle();
                // The whole article list travels serialized, so the next screen can show every
                // article rather than the five-row preview; ArrayList and HashMap are both
                // Serializable.
                bundle.putSerializable("list", list);
                bundle.putString("columnName", columnList.get(position).getColumnName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    //for saving findViewByID results for better speed
    class ViewHolder {
        @Bind(R.id.offline_column_name)
        TextView columnName;
        @Bind(R.id.offline_more)
        TextView more;
        @Bind(R.id.offline_article_list)
        ListView listView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
