/*
 * Backs a list of search-result columns where each row shows a column's name, description and
 * icon, plus an add or a cancel icon chosen from the application's subscribed-column list. The add
 * and cancel icons hand the column and the user data from setUserData to the subscribe presenter.
 * A tap anywhere else on the row opens HomeColumnNewsListActivity for that column. The presenter
 * and the user data are set after construction, so setNewsSubScribePresenterIml must run before
 * any add or cancel tap. setColumns replaces the list that getCount and getView read.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.ui.HomeColumnNewsListActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchColumnAdapter extends BaseAdapter {

    private String TAG = "SearchColumnAdapter";

    private ReaderApplication readApp = null;

    private Context mContext;

    private Activity mActivity;

    private ArrayList<Column> columns;

    private NewsSubScribePresenterIml newsSubScribePresenterIml;

    //定制模块搜索关键字;
    private List<String> mKeyWords = null;//保存用户输入的关键字列表

    /**
     * These are the values sent with subscribe requests until setUserData replaces them: user id
     * "-1", an empty name and an empty device identifier.
     */
    private String userId = "-1";
    private String userName="";

    private String phoneIMEI = "";

    /**
     * The context is cast to Activity here, so passing a context that is not an Activity throws
     * ClassCastException at construction.
     */
    public SearchColumnAdapter(ReaderApplication application, Context context,
                               ArrayList<Column> columns) {
        this.readApp = application;
        this.mActivity = (Activity) context;
        this.mContext = context;
        this.columns = columns;

    }

    public void setNewsSubScribePresenterIml(NewsSubScribePresenterIml newsSubScribePresenterIml) {
        this.newsSubScribePresenterIml = newsSubScribePresenterIml;
    }

    public  void setUserData(String  uid, String userName, String iemi) {
        this.userId = uid;
        this.userName = userName;
        this.phoneIMEI = iemi;
    }

    public void setSearchKeyWords(List<String> keyWordList) {
        this.mKeyWords = keyWordList;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the list redraws
     * only when a caller notifies it.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position below getCount().
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call, so nothing from a recycled convertView carries
        // over, and every view and listener below is set afresh.
        View view = View.inflate(mContext, R.layout.searchcolumn_listitem,
                null);


        TextView title_tv = (TextView) view.findViewById(R.id.searchcolumn_item_columnname);

        ImageView icon_iv = (ImageView) view.findViewById(R.id.searchcolumn_item_image);

        TextView description_tv=(TextView)view.findViewById(R.id.searchcolumn_item_info);

       final ImageView add = (ImageView) view.findViewById(R.id.searchcolumn_right_add);

       final ImageView cancel = (ImageView) view
               .findViewById(R.id.searchcolumn_right_cancel);

       final Column column = columns.get(position);
         if (column!=null) {

            String columnName = column.getColumnName();
             String columnInfo=   column.getDescription();

            // A blank name or description leaves the layout's default text in place.
            if (!StringUtils.isBlank(columnName)) {
                title_tv.setText(columnName);
            }
            if (!StringUtils.isBlank(columnInfo)) {
                description_tv.setText(columnInfo);
            }

            // The pad icon is preferred, and a blank pad icon falls back to the phone icon URL.
            String imageUrl = column.getPadIcon();
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = column.getPhoneIcon();
            }

            //显示图片
            if (readApp.appConfigBean.isSetOpen) {
                // With the isSetOpen flag on, the image loads only while isConnWIFI is true, and
                // otherwise the row shows the nflogo drawable. With the flag off, the else branch
                // below loads the image regardless.
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(mContext).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo).into(icon_iv);
                } else {
                    icon_iv.setImageResource(R.drawable.nflogo);
                }
            } else {
                Glide.with(mContext).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo).into(icon_iv);
            }

            // The cancel icon shows only when the subscribed list is non-empty and contains()
            // matches this column. A null or empty list always shows the add icon.
            if ((readApp.subscribeColumn != null) && (readApp.subscribeColumn.size() > 0)) {

                if (readApp.subscribeColumn.contains(column)) {
                    add.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                }
            } else {
                add.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            }
            // 添加点击事件
            add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the application-wide isSubscribe flag before delegating, then asks the
                    // presenter to add the column with the stored user id, name and device
                    // identifier.
                    readApp.isSubscribe = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(TAG, "onClick: position:"+ position+",columnId:"+columnId+",columnName:"+columnName);
                    newsSubScribePresenterIml.submitAddColumn(column, userId,userName,phoneIMEI);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readApp.isSubscribe = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(TAG, "onClick: position:"+ position+",columnId:"+columnId+",columnName:"+columnName);
                    // The cancel request passes no user name, unlike the add request.
                    newsSubScribePresenterIml.submitCancelColumn(column, userId,phoneIMEI);
                }
            });

        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                Bundle bdl = new Bundle();
                // The column id goes as a string under thisAttID, next to the serialized column
                // itself. isFromSubscribe is always true when the activity is opened from this
                // adapter.
                bdl.putString("thisAttID", column.getColumnId() + "");
                bdl.putSerializable("column", column);
                bdl.putString("columnName", column.getColumnName());
                bdl.putBoolean("isFromSubscribe", true);
                it.putExtras(bdl);
                it.setClass(mContext, HomeColumnNewsListActivity.class);
                mContext.startActivity(it);
            }
        });

        return view;
    }

}
