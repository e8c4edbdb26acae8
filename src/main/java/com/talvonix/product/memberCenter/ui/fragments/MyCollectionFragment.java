/*
 * Shows the user's collected items as a list through the shared list-fragment base. getPresenter
 * supplies the presenter that loads MyCollection entries, and getAdapter wraps the base's
 * mDataList in the inner MyCollectionAdapter. Each row shows a title, a relative time and an
 * image, whose loading depends on the app's image setting and the Wi-Fi state. Tapping a row opens
 * a detail screen chosen by the item's type, with the extras that screen reads; types without a
 * case do nothing. The empty text and drawable are handed to the base for when there are no items.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.ui.NewsActivityDetailActivity;
import com.talvonix.product.memberCenter.beans.MyCollection;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyCollectionPresenter;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.view.SelfadaptionImageView;

import java.util.List;

/**
 * 类描述：我的收藏列表
 */
public class MyCollectionFragment extends BaseListFragment{
    @Override
    protected BaseListPresenter getPresenter() {
        // Returns a new MyCollectionPresenter on each call, built from the context, this fragment
        // and readApp.
        return new MyCollectionPresenter(mContext,this,readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter shares the base's mDataList reference, so changes to that list appear after
        // notifyDataSetChanged.
        return new MyCollectionAdapter(mContext,mDataList);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment2;
    }

    @Override
    public String getEmptText() {
        return "暂时无收藏内容";
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_collect;
    }

    /**
     * Binds MyCollection entries to row views and attaches a click handler to each row that routes
     * to a detail screen by type.
     */
    public class MyCollectionAdapter extends BaseAdapter {
        /*** 当前 Activity */
        protected Context mActivity;

        /*** 数据列表 */
        protected List<MyCollection> dataList;

        public MyCollectionAdapter(Context activity, List<MyCollection> dataList) {
            this.mActivity = activity;

            this.dataList = dataList;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; rows are read from dataList directly in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay stable when the data changes.
            return position;
        }

        //用于更新adapter中的数据
        public void setData(List<MyCollection> dataList) {
            // Only swaps the reference; the caller must call notifyDataSetChanged for the list to
            // redraw.
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list shows nothing instead of failing.
            return dataList!=null?dataList.size():0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated and its child views are looked up only once. Recycled rows
            // reuse the holder stored in the tag, which saves repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // false keeps the inflated row detached, because ListView attaches it itself;
                // parent still supplies the layout params.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_my_collection_item, parent, false);
                viewHolder.mTitle = ((TextView) convertView
                        .findViewById(R.id.my_collect_item_title));
                viewHolder.mTime = ((TextView) convertView.findViewById(R.id.my_collect_item_time));
                viewHolder.mFrom = ((TextView) convertView.findViewById(R.id.my_collect_item_from));
                viewHolder.rightImage = ((SelfadaptionImageView) convertView
                        .findViewById(R.id.my_collect_item_icon));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MyCollection bean = dataList.get(position);
            viewHolder.mTitle.setText(bean.getTitle());
            // A blank time clears the time view's text. Otherwise the time is shown in
            // relative form.
            if(!StringUtils.isBlank(bean.getTime())){
                viewHolder.mTime.setText(DateUtils.transRelativeTime(bean.getTime()));
            }else{
                viewHolder.mTime.setText("");
            }
            String imageUrl = bean.getUrl();
            Log.i("ActivityAdapter","imageUrl2===="+imageUrl);
            // A non-blank URL is loaded unless the image setting is on and the device is not on
            // Wi-Fi. For example, isSetOpen true with isConnWIFI false shows the big default
            // image, while isSetOpen false loads the image on any network.
            if (!StringUtils.isBlank(imageUrl)) {
                if(readApp.appConfigBean.isSetOpen){
                    if(readApp.appConfigBean.isConnWIFI){
                        Glide.with(mContext).load(imageUrl)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy. ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(viewHolder.rightImage);
                    }else{
                        // Clearing first cancels any load still pending for this recycled view, so
                        // an image from an earlier row cannot arrive after the default is set.
                        Glide.clear(viewHolder.rightImage);
                        viewHolder.rightImage.setImageResource(R.drawable.list_image_default_big);
                    }
                }else{
                    Glide.with(mContext).load(imageUrl)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy. ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(viewHolder.rightImage);
                }
            }else{
                // Rows with no image URL use the smaller default picture, not the big placeholder.
                viewHolder.rightImage.setImageResource(R.drawable.list_image_default);
            }

            // A new listener is set on every bind and captures this row's bean, so a recycled view
            // always opens the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = bean.getType();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // currentColumn is created once if absent and then reused by later clicks;
                    // cases 0 and 3 pass it along.
                    if(currentColumn == null){
                        currentColumn = new Column();
                    }
                    // Types 0, 3, 5 and 6 each open a screen; for any other type the tap does
                    // nothing.
                    switch (type){
                        case 0:
                            // articleType 0 opens the article view and 1 the image viewer; any
                            // other articleType does nothing.
                            if(bean.getArticleType() == 0){
                                bundle.putString("fullNodeName", bean.getColumn());
                                bundle.putInt("column_id", -1);
                                bundle.putInt("news_id", bean.getArticleID());
                                bundle.putString("leftImageUrl", bean.getUrl());
                                bundle.putString("theTitle", bean.getTitle());

                                // isPdf is false here and true in case 3; otherwise the two
                                // branches build the same extras.
                                bundle.putBoolean("isPdf", false);
                                bundle.putSerializable("column", currentColumn);
                                intent.putExtras(bundle);
                                intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
                                mActivity.startActivity(intent);
                            }else if(bean.getArticleType() == 1){
                                bundle.putInt("column_id", -1);
                                bundle.putInt("theParentColumnId", -1);//点击图片以后进入大图查看
                                bundle.putInt("news_id", bean.getArticleID());
                                bundle.putString("fullNodeName", bean.getColumn());
                                intent.putExtras(bundle);
                                intent.setClass(mActivity, ImageViewActivity.class);
                                mActivity.startActivity(intent);
                            }
                            break;
                        case 3:
                            bundle.putString("fullNodeName", bean.getColumn());
                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", bean.getArticleID());
                            bundle.putString("leftImageUrl", bean.getUrl());
                            bundle.putString("theTitle", bean.getTitle());

                            bundle.putBoolean("isPdf", true);
                            bundle.putSerializable("column", currentColumn);
                            intent.putExtras(bundle);
                            intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
                            mActivity.startActivity(intent);
                            break;
                        case 5:
                            // Style 222 is set on a separate column, so the shared currentColumn
                            // keeps its style for later clicks of other types.
                            Column askGovColumn = new Column();
                            askGovColumn.setColumnStyle(222);//互动问政文章
                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(bean.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(bean.getTitle());
                            askGovBean.setImageUrl(bean.getUrl());
                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", askGovColumn);

                            // articleType goes in as the string 101, not as an int, so the
                            // receiver has to read it with getString.
                            bundle.putString("articleType", 101 + "");
                            intent.putExtras(bundle);
                            intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
                            mActivity.startActivity(intent);

                            break;
                        case 6:


                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(bean.getTitle());
                            activityBean.setFileId(bean.getArticleID());
                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID", bean.getArticleID());
                            // fullNodeName is stored with putSerializable here but with putString
                            // in the other cases; a String works with either, since it is
                            // Serializable.
                            bundle.putSerializable("fullNodeName", bean.getColumn());
                            intent.putExtras(bundle);
                            intent.setClass(mActivity, NewsActivityDetailActivity.class);
                            mActivity.startActivity(intent);
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views, so getView can rebind a recycled row without looking them
         * up again.
         */
        private class ViewHolder
        {
            /*** 标题 */
            TextView mTitle;
            /*** 时间 */
            TextView mTime;
            /*** 来源 */
            TextView mFrom;


            /*** 右边图 */
            SelfadaptionImageView rightImage;
        }


    }
}
