/*
 * Shows the site's system messages as a paged list. BaseListFragment takes its presenter, adapter
 * and empty-state picture and text from the overrides here. SysMsgPresenter fills the shared
 * mDataList, and SysMsgAdapter draws each SysMsg into a two-line platform row: the title on top,
 * then the relative time and the content below.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.memberCenter.beans.SysMsgResponse;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.SysMsgPresenter;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.StringUtils;

import java.util.List;

/**
 * 系统消息：按页列出站点的系统通知，每条显示标题、时间和内容。
 */
public class SysMsgListFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter getPresenter() {
        // A new presenter is built on each call and is given this fragment and readApp.
        return new SysMsgPresenter(mContext, this, readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter gets the same mDataList reference, not a copy, so it always reads whatever
        // the list holds when rows are drawn.
        return new SysMsgAdapter(mContext, mDataList);
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptText() {
        return "暂无系统消息";
    }

    /**
     * Shares the fragment's mDataList, which the presenter fills page by page.
     */
    public class SysMsgAdapter extends BaseAdapter {

        protected Context mActivity;
        protected List<SysMsgResponse.SysMsg> dataList;

        public SysMsgAdapter(Context activity, List<SysMsgResponse.SysMsg> dataList) {
            this.mActivity = activity;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id; nothing is taken from the message.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when there is none to recycle. A recycled row has both of
                // its texts overwritten below.
                convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            SysMsgResponse.SysMsg msg = dataList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(msg.title);
            // 时间在前，内容在后；没有时间时只显示内容
            String text = msg.content == null ? "" : msg.content;
            // Example: with created set and content "Hi", the second line is the relative time, a
            // newline, then "Hi". With created blank and content null, the second line is empty.
            if (!StringUtils.isBlank(msg.created)) {
                text = DateUtils.transRelativeTime(msg.created) + "\n" + text;
            }
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(text);
            return convertView;
        }
    }
}
