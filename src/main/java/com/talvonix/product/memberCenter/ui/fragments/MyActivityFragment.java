/*
 * Shows the user's activities as a list on top of BaseListFragment. It supplies the presenter, an
 * adapter over the base class's mDataList, and the empty-state text and image. Each row shows the
 * title, end time and a status tag styled by the status text. A click opens the activity detail
 * screen with the row's bean in the extras.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.ui.NewsActivityDetailActivity;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyActivityPresentImpl;

import java.util.List;

/**
 * Describe: 活动列表
 */
public class MyActivityFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter getPresenter() {
        // The fragment passes itself as the view, so the presenter reports results back to it.
        return new MyActivityPresentImpl(mContext,this,readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter keeps a reference to mDataList, so changes to that list appear after a
        // notify.
        return new ActiveAdapter(mContext,mDataList);
    }

    @Override
    public String getEmptText() {
        // Shown when the list has no entries, together with getEmptDrawable's image.
        return "暂时无活动内容";
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_activity;
    }


    public class ActiveAdapter extends BaseAdapter {
        protected Context mActivity;
        protected List<ActivityBean> dataList;

        public ActiveAdapter(Context activity, List<ActivityBean> dataList) {
            mActivity = activity;
            this.dataList = dataList;
        }

        /**
         * Only swaps the reference; the caller must notify the adapter for the list to redraw.
         */
        public void setData(List<ActivityBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Always null; rows read dataList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // The holder caches the view lookups on the inflated row, so recycled rows skip
                // findViewById.
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_activity_item, parent, false);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.collect_adapter_item_title);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.collect_adapter_time);
                viewHolder.mStatus = (TextView) convertView.findViewById(R.id.collect_adapter_flag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final so the click listener below captures this row's bean.
            final ActivityBean bean = dataList.get(position);

            viewHolder.mTitle.setText(bean.getTitle());
            viewHolder.mTime.setText(bean.getEndTime());

            viewHolder.mStatus.setText(bean.getActivityStatus());

            // "In progress" gets the theme color and tag background. "Not started" and "ended" get
            // grey styling. Any other non-empty status gets no styling here.
            if(!TextUtils.isEmpty(bean.getActivityStatus())){
                switch (bean.getActivityStatus()) {
                    case "活动进行中":
                        viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                        viewHolder.mStatus.setBackgroundResource(R.drawable.item_tag_bg);
                        break;
                    case "活动未开始":
                        viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
                        viewHolder.mStatus.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                    case "活动已结束":
                        viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.newslist_abstract));
                        viewHolder.mStatus.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                }
            }


            // The extras present the activity as a standalone news item: column "0", no parent
            // column, totalCounter equal to the list size, and the bean under both "thisMap" and
            // "data".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("columnId", "0");
                    bundle.putBoolean("isScore", false);
                    bundle.putBoolean("isMyFocus", false);
                    bundle.putBoolean("isSearchResult", false);
                    bundle.putInt("totalCounter", dataList.size());
                    bundle.putInt("theNewsID", bean.getFileId());
                    bundle.putInt("thisParentColumnId", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");
                    bundle.putInt("thecommentCount", bean.getCountDiscuss());
                    bundle.putSerializable("thisMap", bean);
                    bundle.putSerializable("data", bean);
                    bundle.putInt("entryType", bean.getEntryType());
                    intent.putExtras(bundle);
                    intent.setClass(mContext, NewsActivityDetailActivity.class);
                    activity.startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds one row's text views.
         */
        private class ViewHolder {
            TextView mTitle;
            TextView mTime;
            TextView mStatus;
        }
    }
}
