/*
 * Shows the article titles of one offline-downloaded column, where each article is a string map,
 * and opens the offline news detail screen when a row is tapped. getCount caps the rows at five
 * unless the full-list flag is set. getView fills each row's title from the map's "title" key and
 * builds a click handler for that row. The click handler copies the map's fields into a Bundle for
 * the detail screen. The adapter keeps the caller's list and context by reference, so changes to
 * that list show up the next time rows are laid out.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @类说明：离线下载文章列表适配器
 */
public class OfflineDownloadArticlesAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HashMap<String, String>> articlesList;
    /**
     * Boxed flag that getCount unboxes: true shows every article, false caps the list at five
     * rows.
     */
    private Boolean showFullList;

    /**
     * Two-argument form, used by the column adapter, which gives the capped five-row preview.
     */
    public OfflineDownloadArticlesAdapter(Context mContext, ArrayList<HashMap<String, String>> articlesList) {
        this(mContext, articlesList, false);
    }

    public OfflineDownloadArticlesAdapter(Context mContext, ArrayList<HashMap<String, String>> articlesList, Boolean showFullList) {
        this.mContext = mContext;
        this.articlesList = articlesList;
        this.showFullList = showFullList;
    }

    @Override
    public int getCount() {
        if (articlesList != null) {
            if (showFullList) {
                return articlesList.size();
            } else {
                // Preview mode: 3 articles give 3 rows and 8 articles give 5, so only the first
                // five positions ever reach getView.
                return articlesList.size() <= 5 ? articlesList.size() : 5;
            }
        }
        // A null list gives an empty view rather than an exception.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders; rows read articlesList directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh row
        // layout is inflated and bound.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.offline_atriclelist_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so that the click listener, which is created anew on each getView
        // call, reads the map for this position.
        final HashMap<String, String> thisMap = articlesList.get(position);
        viewHolder.articleTitle.setText(articlesList.get(position).get("title"));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Goto 跳到离线新闻详情页面
                String imageUrl = thisMap.get("picSmall");
                // Image choice falls back from small to middle to big. With picSmall blank and
                // picMiddle "m.jpg", imageUrl becomes "m.jpg"; if all three are blank, the picBig
                // lookup's value is passed on.
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = thisMap.get("picMiddle");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = thisMap.get("picBig");
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl2", imageUrl);
                bundle.putString("columnId", MapUtils.getString(thisMap, "colID"));
                MapUtils.getString(thisMap, "extproperty");
                // totalCounter is the full list size, not the row count, so 8 articles in preview
                // mode still pass 8.
                bundle.putInt("totalCounter", articlesList.size());
                // The same fileId goes into both theNewsID and news_id. colID goes into
                // thisParentColumnId and column_id, and as a string into columnId, so the detail
                // screen finds the values under any of those keys.
                bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
                bundle.putInt("thisParentColumnId", MapUtils.getInteger(thisMap, "colID"));
                bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
                bundle.putString("thisParentColumnName", MapUtils.getString(thisMap, "colName"));
                bundle.putString("fullNodeName", MapUtils.getString(thisMap, "colName"));
                bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
                bundle.putInt("column_id", MapUtils.getInteger(thisMap, "colID"));
                bundle.putString("leftImageUrl", imageUrl);
                bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
                // Flags this launch as offline for the detail screen.
                bundle.putBoolean("isOffline", true);
                intent.putExtras(bundle);
                intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    //for saving findViewByID results for better speed
    class ViewHolder {
        @Bind(R.id.offline_article_title)
        TextView articleTitle;

        /**
         * ButterKnife.bind fills articleTitle through the ViewBinder for this holder; because that
         * view is required, binding fails if the layout lacks offline_article_title.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
