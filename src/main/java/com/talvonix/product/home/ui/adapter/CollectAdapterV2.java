/*
 * Shows collected items, each a HashMap of string fields, as rows with a title, a relative publish
 * time and a flag label. The type string given to the constructor decides how every row is filled:
 * "5" shows the title and time and hides the flag, while "6" and "9" also show the flag as a gray
 * tag when isAnswered equals 已回答. A row click opens NewsDetailActivity with the map's fileId, but
 * only when type is "8" or "9". ViewCache looks up a row's child views lazily and is kept in the
 * row tag, so each lookup runs once per inflated row.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAdapterV2 extends BaseAdapter {

    /**
     * getCount and getView dereference this list without a null check, so it must be non-null
     * whenever the list is drawn.
     */
    private List<HashMap<String, String>> dataList = null;
    private Context mContext;
    private String TAG = "CollectAdapterV2";
    private String type;
    private boolean onLongClickShowDialog = false;
    private Activity activity;
    private SharedPreferences fontStyleMsg;
    public int fontStyle = 0;
    private ReaderApplication readApp;
    private AlertDialog.Builder builder;
    /**
     * Passed to the detail screen as a string inside a fresh Column.
     */
    private final int columnStyle;

    public CollectAdapterV2(Activity activity, List<HashMap<String, String>> dataList, String type, int columnStyle) {
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.dataList = dataList;
        this.type = type;
        this.columnStyle = columnStyle;

        // The font style is read once, from preference file fontSytleMsg under key fontSytle, and
        // defaults to 0 when unset.
        fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);
        readApp = (ReaderApplication) this.activity.getApplication();

        builder = new AlertDialog.Builder(activity);
    }


    @Override
    public View getView(final int location, View convertView, ViewGroup arg2) {
        dataList.size();
        // The position must be within dataList; the map is captured as final so the click listener
        // below can use it.
        final HashMap<String, String> map = dataList.get(location);
        Log.i(TAG, "收藏中位置为" + location + "的map===" + map);

        ViewCache viewCache;
        // A recycled row already carries its ViewCache in the tag, so only a new row pays for
        // inflation.
        if (convertView == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.adapter_item_collect, arg2,
                    false);

            viewCache = new ViewCache(convertView);

            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        TextView colloctTitle = viewCache.getTitleView();
        TextView colloctTime = viewCache.getTimeView();
        TextView flagTextView = viewCache.getFlagView();

        // Blank and null types skip all three branches, as does any type other than 5, 6 or 9, so
        // a recycled row keeps the title, time and flag it showed before.
        if (!StringUtils.isBlank(type) && type.equals("5")) {
            String title = MapUtils.getString(map, "title");
            String publishtime = MapUtils.getString(map, "publishtime");
            // The relative time comes from DateUtils. The text is only set when that result is not
            // blank, so a blank result leaves the old text in a recycled row.
            String publishTime = DateUtils.transRelativeTime(publishtime);

            if (colloctTitle != null && !StringUtils.isBlank(title)) {
                colloctTitle.setText(title);

            }

            if (colloctTime != null && !StringUtils.isBlank(publishTime)) {
                colloctTime.setText(publishTime);
            }
            // Unlike the "6" and "9" branches, this call does not check the flag view for null.
            flagTextView.setVisibility(View.INVISIBLE);
        } else if (!StringUtils.isBlank(type) && type.equals("6")) {
            String title = MapUtils.getString(map, "title");
            String publishtime = MapUtils.getString(map, "publishtime");
            String publishTime = DateUtils.transRelativeTime(publishtime);

            String isAnswered = MapUtils.getString(map, "isAnswered");

            if (colloctTitle != null && !StringUtils.isBlank(title)) {
                colloctTitle.setText(title);
            }

            if (colloctTime != null && !StringUtils.isBlank(publishTime)) {
                colloctTime.setText(publishTime);
            }

            // The constant goes first, so a missing or null isAnswered value simply takes the else
            // path.
            if (flagTextView != null && "已回答".equals(isAnswered)) {
                flagTextView.setText(isAnswered);
                flagTextView.setVisibility(View.VISIBLE);
                flagTextView.setTextColor(activity.getResources().getColor(R.color.gray));
                flagTextView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            } else {
                // Type "6" uses INVISIBLE, which keeps the flag's space in the row, while type "9"
                // below uses GONE, which collapses it.
                flagTextView.setVisibility(View.INVISIBLE);
            }

        } else if (!StringUtils.isBlank(type) && type.equals("9")) {
            String title = MapUtils.getString(map, "title");
            String publishtime = MapUtils.getString(map, "publishtime");
            String publishTime = DateUtils.transRelativeTime(publishtime);
            String isAnswered = MapUtils.getString(map, "isAnswered");

            if (colloctTitle != null && !StringUtils.isBlank(title)) {
                colloctTitle.setText(title);
            }

            if (colloctTime != null && !StringUtils.isBlank(publishTime)) {
                colloctTime.setText(publishTime);
            }

            if (flagTextView != null && "已回答".equals(isAnswered)) {
                flagTextView.setText(isAnswered);
                flagTextView.setVisibility(View.VISIBLE);
                flagTextView.setTextColor(activity.getResources().getColor(R.color.gray));
                flagTextView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            } else {
                flagTextView.setVisibility(View.GONE);
            }

        }

        Log.d(TAG, map.toString());

        // The listener is set again on each bind so that a recycled row opens the map it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapUtils.getString(map, "articleType");
                // The check uses the adapter-wide type, so either every row opens the detail
                // screen or none does; for types "5" and "6" a click does nothing.
                if ("8".equals(type) || "9".equals(type)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Column currentColumn = new Column();
                    currentColumn.setColumnStyle("" + columnStyle);
                    bundle.putSerializable("column", currentColumn);
                    // totalCounter is the size of the whole collected list, and the same fileId
                    // goes into both theNewsID and news_id.
                    bundle.putInt("totalCounter", dataList.size());
                    //into newsDetail
                    bundle.putInt("theNewsID", MapUtils.getInteger(map, "fileId"));
                    bundle.putInt("countPraise", 0); //点赞总数
                    bundle.putString("thisParentColumnName", ""); //上级栏目名称
                    bundle.putString("fullNodeName",""); //栏目名称
                    bundle.putInt("news_id", MapUtils.getInteger(map, "fileId"));
                    intent.putExtras(bundle);
                    intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                    activity.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    /**
     * Only the reference is swapped; the list redraws once notifyDataSetChanged is called.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position boxed as an Integer, not the map at that position.
        return arg0;
    }

    /**
     * Each getter runs findViewById only the first time it returns a non-null view; if an id is
     * absent, the result stays null and the lookup repeats on each call.
     */
    private class ViewCache {

        private View baseView = null;
        private TextView titleView = null;
        private TextView timeView = null;
        private TextView flagView = null;

        public ViewCache(View view) {
            super();
            baseView = view;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) baseView
                        .findViewById(R.id.collect_adapter_item_title);
            }

            return titleView;
        }

        public TextView getTimeView() {
            if (timeView == null) {
                timeView = (TextView) baseView
                        .findViewById(R.id.collect_adapter_time);
            }

            return timeView;
        }

        public TextView getFlagView() {
            if (flagView == null) {
                flagView = (TextView) baseView
                        .findViewById(R.id.collect_adapter_flag);
            }

            return flagView;
        }
    }

    /**
     * Returns an empty string when the key is absent. A key present with a null value throws
     * NullPointerException at toString.
     */
    public String getString(HashMap<String, String> map, String key) {
        String returnValue = "";
        if (map.containsKey(key)) {
            returnValue = map.get(key).toString();
        }
        return returnValue;
    }
}
