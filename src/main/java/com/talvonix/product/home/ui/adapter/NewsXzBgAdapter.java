/*
 * Shows article maps as list rows with an image, a title prefixed by the last part of its column
 * name, an abstract, a relative time and read and comment counts. Rows are recycled through a
 * ViewHolder kept in the row's tag. A tap on a row opens the news detail activity with a bundle
 * built from that row's map. Registered observers are not stored, so a list using this adapter is
 * never told that mColumns changed.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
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
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class NewsXzBgAdapter implements ListAdapter {

    Context mContext;
    List<HashMap<String, String>> mColumns;
    private LayoutInflater mLayoutInflater;

    public NewsXzBgAdapter(Context context, List<HashMap<String, String>> columns) {
        this.mContext = context;
        this.mColumns = columns;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public boolean areAllItemsEnabled() {
        // Every item reports disabled, so the list does not dispatch item clicks; taps reach the
        // listener getView sets on each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * The observer is not kept, so changes to mColumns reach the list only when it asks for rows
     * again.
     */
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
        // Ids are the position itself, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A row is inflated only when there is no recycled view; the holder stored in the tag
        // saves the child lookups on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newslistview_item_xz_bg_columns_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, String> thisMap = mColumns.get(position);

        if (thisMap != null) {
            // 图片依次取大图、中图、小图、栏目图标
            String ImageUrl = MapUtils.getString(thisMap, "picBig");

            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picMiddle");
            }

            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picSmall");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "colIcon");
            }


            final String time = MapUtils.getString(thisMap, "publishtime");
            String titleCol = MapUtils.getString(thisMap, "colName");
            String title = MapUtils.getString(thisMap, "title");
            String textTitle = MapUtils.getString(thisMap, "textTitle");
            String mark = MapUtils.getString(thisMap, "mark");
            String mAbstract = MapUtils.getString(thisMap, "attAbstract");           //摘要
            String countClick = MapUtils.getString(thisMap, "countClick");
            String countDiscuss = MapUtils.getString(thisMap, "countDiscuss");
            //栏目路径只保留最后一级栏目名称
            if (titleCol.length() > 2) {
                //检查有没有 ~ 字符
                String[] cols = titleCol.split("~");
                if (cols.length > 0) {
                    titleCol = cols[cols.length - 1];
                }
            }
            if (thisMap.get("colColor") != null) {
                MapUtils.getString(thisMap, "colColor");
            }

            String head = titleCol;
            // The column name is wrapped in a colored font tag and parsed with Html.fromHtml, so
            // both the name and the title are read as HTML; the row shows "City/" in color before
            // the title.
            String str = "<font color='#fff568'>" + head + "/</font>" + title;
            mViewHolder.title.setText(Html.fromHtml(str));
            mViewHolder.headerTag.setText(mAbstract);
            String newtime = time;
            if (StringUtils.isBlank(newtime)) {
                // A blank publish time is replaced by a fixed timestamp so the relative-time
                // formatter always gets a value.
                newtime =  "2018-09-28 00:00:00";
            }
            String itemTime = DateUtils.transRelativeTimeXz(newtime);
            // Each of these views may be absent from the layout, since findViewById returns null
            // for a missing id.
            if (mViewHolder.time != null) {
                mViewHolder.time.setText(itemTime);
            }
            if (mViewHolder.readCount != null) {
                mViewHolder.readCount.setText(countClick);
            }
            if (mViewHolder.discussCount != null) {
                mViewHolder.discussCount.setText(countDiscuss);
            }

            ViewHolder finalViewHolder1 = mViewHolder;
            HashMap<String, String> finalThisMap = thisMap;
            String finalImageUrl = ImageUrl;

            // With isSetOpen on, the image loads only on WiFi; otherwise any pending Glide load on
            // the recycled view is cleared first, so it cannot later overwrite the placeholder.
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                    Glide.with(mContext).load(ImageUrl)
                            .centerCrop()
                            .placeholder(R.drawable.list_image_default_big)
                            .crossFade()
                            .into(mViewHolder.imgTopNewsImage);
                } else {
                    Glide.clear(mViewHolder.imgTopNewsImage);
                    mViewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                // Unlike the branch above, this load does not center-crop.
                Glide.with(mContext).load(ImageUrl)
                        .placeholder(R.drawable.list_image_default_big)
                        .crossFade()
                        .into(mViewHolder.imgTopNewsImage);
            }

            String finalImageUrl1 = finalImageUrl;
            // The listener is set again on every bind and captures this row's map and image URL,
            // so a recycled row opens its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealItemClick(finalViewHolder1.title, finalViewHolder1.headerTag, finalThisMap, finalImageUrl1);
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
     * Builds the bundle for the detail screen from the row's map: fileId fills both theNewsID and
     * news_id, and colID 12 gives the string "&columnId=12". The two TextView arguments are not
     * read.
     */
    protected void dealItemClick(TextView mtextView, TextView mAbstract, HashMap<String, String> thisMap, String imageUrl2) {

        String fullNodeName = MapUtils.getString(thisMap, "colName");
        int colID = MapUtils.getInteger(thisMap, "colID");
        int countPraise = MapUtils.getInteger(thisMap, "countPraise");
        int parentColumnId = colID;
        String fileID = MapUtils.getString(thisMap, "fileId");
        String thisParentColumnName = fullNodeName;
        String columnId = "&columnId=" + MapUtils.getInteger(thisMap, "colID");

        String extproperty = MapUtils.getString(thisMap, "extproperty");
        boolean isScore = false;
        // isScore is true only when extproperty is not blank and contains "integral".
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl2);
        bundle.putString("columnId", columnId);
        bundle.putBoolean("isScore", isScore);
        bundle.putBoolean("isMyFocus", false);
        bundle.putInt("totalCounter", 27);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", countPraise);
        bundle.putString("thisParentColumnName", thisParentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", colID);
        bundle.putString("leftImageUrl", imageUrl2);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        bundle.putBoolean("scribeArticle", false);
        intent.putExtras(bundle);

        intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Caches the child views found once per inflated row so later binds skip the lookups.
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
