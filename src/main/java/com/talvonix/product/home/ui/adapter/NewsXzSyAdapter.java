/*
 * Binds a list of string maps, one per article, to rows showing a column-name prefix in a fixed
 * colour with the title, a relative publish time, read and comment counts and a picture. getView
 * reuses row views through a ViewHolder kept in the view tag, fills it from the map at that
 * position and sets a new click listener. A tap passes the row's views, map and chosen image URL
 * to dealItemClick, which builds a Column from the map's colID and hands everything to
 * ColumnUtils.dealClick. The Context given to the constructor must be an Activity for that cast to
 * succeed.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class NewsXzSyAdapter implements ListAdapter {
        Context mContext;

        /**
         * Backing rows, read in place by position; each map holds the article fields that getView
         * reads by key.
         */
        List<HashMap<String, String>> mColumns;

        private LayoutInflater mLayoutInflater;

    public NewsXzSyAdapter(Context context, List<HashMap<String, String>> columns) {
        mContext = context;
        mColumns = columns;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows report as disabled, so the list's own item-click path is not used; taps arrive only
        // through the per-row listener set in getView.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return mColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return mColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when the list changes, consistent with hasStableIds
        // returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row is inflated and its holder stored in the tag;
        // otherwise the recycled holder is reused and overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newslistview_item_xz_sy_columns_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> thisMap = mColumns.get(position);
        if (thisMap != null) {

            String ImageUrl ="";

            // The first non-blank of picBig, picMiddle, picSmall and colIcon is used; for example,
            // only colIcon set yields colIcon.
            ImageUrl = MapUtils.getString(thisMap, "picBig");
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picMiddle");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap,"picSmall");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "colIcon");
            }


            String time = MapUtils.getString(thisMap, "publishtime");
            String colName = MapUtils.getString(thisMap, "colName");
            String title = MapUtils.getString(thisMap, "title");
            String attAbstract = MapUtils.getString(thisMap, "attAbstract");
            String countClick = MapUtils.getString(thisMap, "countClick");//阅读数
            String countDiscuss = MapUtils.getString(thisMap, "countDiscuss");//评论数
            // Only the read count is formatted; the comment count is shown as received.
            countClick = ColumnUtils.formatCount(countClick);

            // The prefix colour is always this constant when building the title below.
            String color = "#CD2026";
            if(thisMap.get("colColor")!=null){
                String colColor = MapUtils.getString(thisMap, "colColor");
            }

            //取最后一级栏目名称
            if(colName.length()>2){
                // Names longer than two characters are reduced to the text after the last '~', so
                // "A~B~Local" becomes "Local".
                String[] cols = colName.split("~");
                if(cols.length>0){
                    colName = cols[cols.length-1];
                }
            }
            // With colName "Local" and title "Flood" the row reads "Local/Flood", with "Local/" in
            // the fixed colour.
            String news = "<font color='"+color+"'>" + colName + "/</font>" + title;
            viewHolder.title.setText(Html.fromHtml(news));

            //设置日期
            if(StringUtils.isBlank(time)){
                // A blank publish time becomes a fixed date-only fallback so the relative-time
                // formatter always has input.
                time = "2018-09-28";
            }
            String itemTime = DateUtils.transRelativeTimeXzShort(time);

            // Null-checked because findViewById returns null when the layout lacks the id; title
            // and the image view are used unchecked.
            if (viewHolder.time != null) {
                viewHolder.time.setText(itemTime);

            }
            if (viewHolder.readCount != null) {
                viewHolder.readCount.setText(countClick);

            }
            if (viewHolder.discussCount != null) {
                viewHolder.discussCount.setText(countDiscuss);
            }
            final ViewHolder finalViewHolder = viewHolder;
            final HashMap<String, String> finalThisMap = thisMap;
            final String finalImageUrl = ImageUrl;

            boolean isWifi = ReaderApplication.getInstace().appConfigBean.isConnWIFI;
            // With isSetOpen on, pictures load only on WiFi and otherwise the view is cleared of
            // any pending Glide request and shows the default drawable; with it off, pictures
            // always load, cropped.
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (isWifi) {
                    Glide.with(mContext).load(ImageUrl).placeholder(R.drawable.list_image_default_big).crossFade().into(viewHolder.imgTopNewsImage);
                } else {
                    Glide.clear(viewHolder.imgTopNewsImage);
                    viewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(viewHolder.imgTopNewsImage);
            }

            final String finalImageUrl1 = finalImageUrl;
            // Replaced on every bind so a recycled row acts on the map for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealItemClick(finalViewHolder.title,finalViewHolder.headerTag,finalThisMap,finalImageUrl1);
                }
            });
        }



        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Only colID is copied into the new Column; the image URL chosen in getView is passed through
     * unchanged.
     */
    protected void dealItemClick(final TextView textView, final TextView abstractView, final HashMap<String, String> thisMap, String imageUrl){
        Column column = new Column();
        column.columnId = MapUtils.getInteger(thisMap, "colID");
        // The cast throws ClassCastException unless mContext is an Activity.
        ColumnUtils.dealClick((Activity)mContext,textView,abstractView,thisMap,imageUrl,column);
    }

        /**
         * Views are looked up once per inflated row; headerTag has no lookup here, so it stays
         * null and that null is what dealItemClick passes as the abstract view.
         */
        static class ViewHolder {

        ImageView imgTopNewsImage;
        TextView title;
        TextView headerTag;
        TextView time;
        TextView readCount;
        TextView discussCount;
        ViewHolder(View view) {
            imgTopNewsImage = (ImageView) view.findViewById(R.id.news_item_image);
            title = (TextView) view.findViewById(R.id.news_item_title);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.read_count);
            discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

}
