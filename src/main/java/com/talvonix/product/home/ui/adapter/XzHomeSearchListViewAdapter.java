/*
 * Shows search topics as numbered rows, each built from a map holding topicID, sno and title, and
 * gives ranks "1" to "3" the bg_yuan_hong background. Tapping a row hides HomeActivity's search
 * layout, stores the topic id on ReaderApplication, and opens ColumnFragmentActivity3 with a
 * Column built from the row's title and topic id. The context must be a HomeActivity, because the
 * click handler casts it.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.ColumnFragmentActivity3;
import com.talvonix.product.home.ui.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class XzHomeSearchListViewAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * The constructor argument replaces this initial empty list.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

    public XzHomeSearchListViewAdapter(Activity context, ArrayList<HashMap<String, String>> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xz_homesearch_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> thisMap = list.get(position);
        // These defaults stay empty for a null map; onClick parses the id with Integer.valueOf,
        // which throws NumberFormatException for anything other than a decimal integer string, the
        // empty default included.
        String topicID = "";
        String searchTxt = "";
        if (thisMap != null) {
             topicID = MapUtils.getString(thisMap, "topicID");
             String sno = MapUtils.getString(thisMap, "sno");
             searchTxt = MapUtils.getString(thisMap, "title");
            viewHolder.xz_home_search_list_item.setText(searchTxt);
            // Ranks are compared as strings, so only exactly "1", "2" or "3" match. Any other rank
            // gets back the background captured when the holder was created, which resets recycled
            // rows that had the highlighted one.
            if ("1".equals(sno) || "2".equals(sno) || "3".equals(sno)) {
                viewHolder.xz_home_serach_list_no.setBackgroundResource(R.drawable.bg_yuan_hong);
            } else {
                viewHolder.xz_home_serach_list_no.setBackgroundDrawable(viewHolder.defaultNoBackground);
            }
            viewHolder.xz_home_serach_list_no.setText(sno);
        }
        // Effectively final copies that the anonymous listener can capture.
        String finalSearchTxt = searchTxt;
        String finalTopicID = topicID;
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              ((HomeActivity) mContext).showDSearchLayout(false);
              Column column = new Column();
              column.setColumnName(finalSearchTxt);
              column.setColumnId(Integer.valueOf(finalTopicID));
              ReaderApplication.getInstace().setTopicID(finalTopicID);
              ColumnFragmentActivity3.startActivity(mContext, column);
          }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView xz_home_serach_list_no;
        TextView xz_home_search_list_item;
        Drawable defaultNoBackground;

        ViewHolder(View view) {
            xz_home_serach_list_no = (TextView) view.findViewById(R.id.xz_home_serach_list_no);
            // Captured before any highlighted background is set, so it keeps the layout's original
            // drawable for later restoring.
            defaultNoBackground = xz_home_serach_list_no.getBackground();
            xz_home_search_list_item = (TextView) view.findViewById(R.id.xz_home_search_list_item);
        }
    }
}
