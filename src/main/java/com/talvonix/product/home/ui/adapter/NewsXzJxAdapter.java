/*
 * Binds a list of string maps, one per article, to rows of one layout showing a coloured
 * column-name prefix with the title, a relative publish time, read and comment counts and a
 * picture. getView reuses row views through a ViewHolder kept in the view tag, fills it from the
 * map at that position and sets a fresh click listener. The listener passes the row's text views
 * and map to dealItemClick, which reports the tap and opens the item through ColumnUtils. Image
 * loading depends on two flags read from the application's config bean on every bind.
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
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class NewsXzJxAdapter implements ListAdapter {
        /**
         * Used to inflate rows and, cast to Activity, when a row is tapped, so it must be an
         * Activity.
         */
        Context mContext;

        /**
         * Backing rows, read in place by position; each map holds the article fields that getView
         * reads by key.
         */
        List<HashMap<String, String>> mColumns;

        private LayoutInflater mLayoutInflater;

    public NewsXzJxAdapter(Context context, List<HashMap<String, String>> columns) {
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
        // Rows report as disabled, so the list's own item-click path is not used; taps reach
        // dealItemClick only through the listener set on each row view in getView.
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
        // Ids are just positions and shift when the list changes, which matches hasStableIds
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
        // otherwise the recycled row's holder is reused and every field below is overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newslistview_item_xz_jx_columns_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> thisMap = mColumns.get(position);
        if (thisMap != null) {

            String ImageUrl ="";

            // The first non-blank of picBig, picMiddle, picSmall and colIcon wins; for example,
            // with picBig blank and picMiddle set, picMiddle is used and the later keys are not
            // read.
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
            String headTag = MapUtils.getString(thisMap, "textTitle");
            String mark = MapUtils.getString(thisMap, "mark");
            String attAbstract = MapUtils.getString(thisMap, "attAbstract");
            String countClick = MapUtils.getString(thisMap, "countClick");//阅读数
            String countDiscuss = MapUtils.getString(thisMap, "countDiscuss");//评论数
            // Only the read count goes through ColumnUtils.formatCount; the comment count is shown
            // as received.
            countClick = ColumnUtils.formatCount(countClick);

            //取最后一级栏目名称
            if(colName.length()>2){
                // Only names longer than two characters are split on '~' and reduced to the last
                // segment, so "A~B~Local" becomes "Local", while a name without '~' stays
                // unchanged.
                String[] cols = colName.split("~");
                if(cols.length>0){
                    colName = cols[cols.length-1];
                }
            }

            if(thisMap.get("colColor")!=null){
                String colColor = MapUtils.getString(thisMap, "colColor");
            }

            // Html.fromHtml renders the column name plus a slash in the fixed colour, then the
            // title, so colName "Local" and title "Flood" show as "Local/Flood" with "Local/"
            // coloured.
            String news = "<font color='#0b3831'>" + colName + "/</font>" + title;
            viewHolder.title.setText(Html.fromHtml(news));
            // The view looked up as the abstract view shows the title again here, not attAbstract.
            viewHolder.headerTag.setText(title);

            //设置日期
            if(StringUtils.isBlank(time)){
                // A blank publish time is replaced by a fixed fallback timestamp so the
                // relative-time formatter always gets a value.
                time = "2018-09-28 00:00:00";
            }
            String itemTime = DateUtils.transRelativeTimeXzShort(time);

            // These three views are null-checked because findViewById returns null when the layout
            // lacks the id; title, headerTag and the image view are used unchecked and must exist.
            if (viewHolder.time != null) {
                viewHolder.time.setText(itemTime);

            }
            if (viewHolder.readCount != null) {
                viewHolder.readCount.setText(countClick);

            }
            if (viewHolder.discussCount != null) {
                viewHolder.discussCount.setText(countDiscuss);
            }
            // Final copies let the anonymous click listener capture this row's holder, map and
            // URL.
            final ViewHolder finalViewHolder = viewHolder;
            final HashMap<String, String> finalThisMap = thisMap;
            final String finalImageUrl = ImageUrl;

            boolean isWifi = ReaderApplication.getInstace().appConfigBean.isConnWIFI;
            // With isSetOpen on, pictures load only when isConnWIFI is true; with it off they
            // always load, cropped to the view.
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (isWifi) {
                    Glide.with(mContext).load(ImageUrl).placeholder(R.drawable.list_image_default_big).crossFade().into(viewHolder.imgTopNewsImage);
                } else {
                    // Clearing cancels any Glide request still bound to this recycled view, so an
                    // earlier row's picture cannot arrive after the default drawable is set.
                    Glide.clear(viewHolder.imgTopNewsImage);
                    viewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(viewHolder.imgTopNewsImage);
            }

            final String finalImageUrl1 = finalImageUrl;
            // The listener is replaced on every bind, so a recycled row always acts on the map for
            // its current position.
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
     * Sends a click event keyed by the map's fileId to both event submitters and a browse-news
     * task before ColumnUtils.dealClick opens the item, with an empty image URL and no Column.
     */
    protected void dealItemClick(final TextView textView, final TextView abstractView, final HashMap<String, String> thisMap, String imageUrl){

        EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "", false);
        XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
        ReaderApplication.getInstace().taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        ColumnUtils.dealClick((Activity)mContext,textView,abstractView,thisMap,"",null);
    }

        /**
         * Holds the row's views looked up once at inflation; getView gets it back from the view
         * tag when a row is recycled.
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
            headerTag = (TextView) view.findViewById(R.id.news_item_abstract);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.read_count);
            discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

}
