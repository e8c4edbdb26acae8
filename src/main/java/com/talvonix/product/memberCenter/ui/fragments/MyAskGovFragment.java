/*
 * Lists AskGovBean entries in a BaseListFragment. MyAskGovPresentImpl supplies the presenter and
 * MyAskAdapter draws each row's title, publish time and a status tag. Tapping a row opens
 * NewsDetailActivity with that row's bean. The adapter reads the same mDataList object that the
 * fragment passes to it when it is built.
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
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyAskGovPresentImpl;
import com.talvonix.product.newsdetail.NewsDetailService;

import java.util.List;

/**
 * 功    能：mine ask gov
 */

public class MyAskGovFragment extends BaseListFragment {

    /**
     * Builds the presenter for this list from the fragment's context, the fragment itself and
     * readApp.
     */
    @Override
    protected BaseListPresenter getPresenter() {
        return  new MyAskGovPresentImpl(mContext, this, readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new MyAskAdapter(mContext, mDataList);
    }

    /**
     * Drawable that the base list shows when there are no entries.
     */
    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_ask;
    }

    /**
     * Text shown with the empty drawable when the list has no entries.
     */
    @Override
    public String getEmptText() {
        return "您还未发布提问哦";
    }

    public class MyAskAdapter extends BaseAdapter {

        protected Context mActivity;
        protected List<AskGovBean> dataList;

        /**
         * Keeps the list object it is given, not a copy, so later changes made to that same list
         * are picked up once the adapter is told to refresh.
         */
        public MyAskAdapter(Context activity, List<AskGovBean> dataList) {
            this.mActivity = activity;
            this.dataList = dataList;
        }

        /**
         * Only swaps the reference; the caller must still notify the adapter for the ListView to
         * redraw.
         */
        public void setData(List<AskGovBean> dataList){
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so getView is never asked for a row in that case.
            return dataList!=null ? dataList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are only stable while the list order stays
            // the same.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating against the parent without attaching gives the row the parent's layout
                // params while leaving the attach step to the AdapterView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_ask_gov_item,
                        parent,false);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.ask_adapter_item_title);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.ask_adapter_time);
                viewHolder.mStatus = (TextView) convertView.findViewById(R.id.ask_adapter_flag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Safe to index because position is always below getCount, which is the list size.
            final AskGovBean bean = dataList.get(position);

            viewHolder.mTitle.setText(bean.getTitle());

            viewHolder.mTime.setText(bean.getPublishtime());

            // Only these three review states restyle the tag. An empty or unlisted status leaves
            // mStatus cleared.
            viewHolder.mStatus.setText("");
            // Recycled rows may still carry the previous row's tag background, so it is removed
            // before the new status is applied.
            viewHolder.mStatus.setBackgroundResource(0);
            final String status = bean.getStatus();
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "待审批":
                        viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                        viewHolder.mStatus.setBackgroundResource(R.drawable.item_tag_bg);
                        viewHolder.mStatus.setText("审核中");
                        break;
                    case "审批通过":
                        viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                        viewHolder.mStatus.setBackgroundResource(R.drawable.item_tag_bg);
                        viewHolder.mStatus.setText("审核通过");
                        break;
                    case "审批不通过":
                        viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                        viewHolder.mStatus.setBackgroundResource(R.drawable.item_tag_bg_qa_not_pass);
                        viewHolder.mStatus.setText("审核未通过");
                        break;
                }
            }

            // This check runs after the review-state switch, so an answered question always shows
            // the gray answered tag, whatever its review state.
            final String replyStatus = bean.getIsAnswered();
            if ("已回答".equals(replyStatus)) {
                viewHolder.mStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_999));
                viewHolder.mStatus.setBackgroundResource(R.drawable.item_tag_bg_gray);
                viewHolder.mStatus.setText(replyStatus);
            }

            // A new listener is set on every bind so the click captures this row's bean rather
            // than the bean of whichever row last used the recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("askGovBean", bean);
                    // Also passes the fragment's currentColumn, so the detail screen gets the
                    // column along with the question bean.
                    bundle.putSerializable("column", currentColumn);
                    bundle.putString("articleType", "101");
                    intent.putExtras(bundle);
                    intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
                    mActivity.startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder {

            TextView mTitle;
            TextView mTime;
            TextView mStatus;

        }

    }

}
