/*
 * Shows the columns the user follows. MyAttentionPresenter loads Column items into the shared
 * list, and MyAttentionAdapter draws each one as a row with its name, description and order id.
 * ButterKnife binds the two add-more views in the fragment's own layout and the text views of each
 * row. The private deal* helpers each turn a HashMap of string fields into Bundle extras and start
 * a screen: news detail, live item, web link or image viewer. The news, live and image helpers
 * also submit click events and a browse task first.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyAttentionPresenter;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class MyAttentionListFragment extends BaseListFragment {

    /**
     * Bound, along with tv_follow_add_more, by the fragment's ViewBinder, which also routes clicks
     * on both views to onClick.
     */
    @Bind(R.id.iv_follow_add_more)
    ImageView iv_follow_add_more;
    @Bind(R.id.tv_follow_add_more)
    ImageView tv_follow_add_more;

    /**
     * Both add-more views arrive here; the switch groups their ids but performs no action for
     * either.
     */
    @OnClick({R.id.iv_follow_add_more, R.id.tv_follow_add_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_follow_add_more:
            case R.id.tv_follow_add_more:
                break;
        }
    }

    @Override
    protected BaseListPresenter getPresenter() {
        return new MyAttentionPresenter(mContext, this, readApp);
    }

    /**
     * Replaces the base layout with one that also holds the two add-more views, which the binder
     * requires to exist.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment2_attention;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new MyAttentionAdapter(mContext, mDataList);
    }

    @Override
    public String getEmptText() {
        return "暂时无关注栏目";
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_readhistory;
    }

    public class MyAttentionAdapter extends BaseAdapter {


        protected Context mActivity;
        protected List<Column> dataList;

        /**
         * Holds the fragment's list object itself, so rows reflect what the presenter puts in it
         * once the adapter is refreshed.
         */
        public MyAttentionAdapter(Context activity, List<Column> dataList) {
            this.mActivity = activity;
            this.dataList = dataList;
        }

        public void setData(List<Column> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Column bean = dataList.get(position);
            MyAttentionAdapter.ViewHolder holder = null;
            // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                holder = (MyAttentionAdapter.ViewHolder) convertView.getTag();
            } else {
                // Inflated with no parent, so the item root's layout params are not resolved
                // against the ListView.
                convertView = View.inflate(mActivity, R.layout.my_attention_item, null);
                holder = new MyAttentionAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder.vTitle.setText(bean.getColumnName());
            holder.timeView.setText(bean.getOrderId());
            holder.vAbstract.setText(bean.getDescription());

            return convertView;
        }


        public class ViewHolder {
            @Bind(R.id.news_item_title)
            TextView vTitle;
            @Bind(R.id.news_item_abstract)
            TextView vAbstract;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.tv_followed)
            TextView tv_followed;

            /**
             * The binding fills the fields of this holder with views from the row layout.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }

    /**
     * Records the article click through two event submitters and a browse-content task, then opens
     * NewsDetailActivity. The fileId is read once as a string for the events and as an int for the
     * extras. The column id is sent as both int and string. The string form is also reused as
     * thisParentColumnName.
     */
    private void dealItemClick(HashMap<String, String> thisMap, String imageurl) {

        int columnId = MapUtils.getInteger(thisMap, "colID");
        EventSubmitUtil.getInstance(
                readApp).submitArticleClickEvent(
                MapUtils.getString(thisMap, "fileId"), "", false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageurl);
        bundle.putString("columnId", columnId + "");
        // Read from the map but never added to the bundle.
        String extproperty = MapUtils.getString(thisMap, "extproperty");

        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", 0);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", columnId + "");
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", columnId);
        bundle.putString("leftImageUrl", imageurl);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);
        // Uses the fragment's activity both as the class context and to start the screen.
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens LivingListItemDetailActivity for a live item, recording the click only through the XY5
     * submitter. The SeeLiving object takes its fileId from linkID, while the newsid extra comes
     * from fileId.
     */
    private void dealLive(HashMap<String, String> thisMap) {
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");

        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // Integer.valueOf throws NumberFormatException unless fileId holds a decimal integer, so a
        // missing or non-numeric value stops the screen from opening.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        bundle.putString("fullNodeName", "");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens contentUrl in LinkWebViewActivity with share extras. For vote pages whose vote type is
     * "0", the user must be logged in, and the user id is then passed along.
     */
    private void dealAdItemClick(HashMap<String, String> thisMap) {
        String url = MapUtils.getString(thisMap, "contentUrl");
        String doubleScheme = "";
        boolean isDoubleUrl = false;
        if (url.startsWith("HTTP://")) {
            doubleScheme = url.substring(4);
            doubleScheme = "http" + doubleScheme;
            isDoubleUrl = true;
        } else if (url.startsWith("HTTPS://")) {
            doubleScheme = url.substring(5);
            doubleScheme = "https" + doubleScheme;
            isDoubleUrl = true;
        }
        if (isDoubleUrl)
            url = doubleScheme;
        Intent intent = new Intent(activity, LinkWebViewActivity.class);
        // The URL goes straight onto the intent, and putExtras later merges the bundle beside it.
        intent.putExtra("URL", url);
        Bundle bundle = new Bundle();
        // For vote pages, the text after the last "vType=", up to a later "&uid" or the end, is the
        // vote type, e.g. "vote.html?vType=0&uid=" gives "0".
        if (url.contains("vote.html?")) {
            int startIndex = url.lastIndexOf("vType=");
            int endIndex = url.lastIndexOf("&uid");
            // When "&uid" is absent (-1) or comes before vType, the value runs to the end. For
            // example, "vote.html?uid=5&vType=0" gives "0".
            String urlvType = url.substring(startIndex + ("vType=").length(), endIndex < startIndex ? url.length() : endIndex);
            if (urlvType != null && urlvType.equals("0")) {
                // A logged-out user sees a toast and is sent to NewLoginActivity2. The return
                // means the vote page is not opened.
                if (!ReaderApplication.isLogins) {
                    Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, NewLoginActivity2.class));
                    return;
                } else {
                    Account account = ReaderApplication.getInstace().getAccountInfo();
                    if (account != null && account.getMember() != null) {
                        bundle.putString("uid", account.getMember().getUserid());
                    }
                }
            }
        }
        // The share URL is the raw contentUrl, taken before the scheme was lowered.
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("fullNodeName", "");
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * Records the click the same way as dealItemClick, then opens ImageViewActivity. Its extras
     * carry the content and share URLs, version and articleType as they are in the map, and fileId
     * as both string and int.
     */
    private void dealImageItemClick(HashMap<String, String> thisMap) {
        int columnId = MapUtils.getInteger(thisMap, "colID");
        EventSubmitUtil.getInstance(
                readApp).submitArticleClickEvent(
                MapUtils.getString(thisMap, "fileId"), "", false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", columnId + "");
        bundle.putInt("theParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", columnId);

        intent.putExtras(bundle);
        // The class is resolved with mContext while the start goes through activity.
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);

    }

}
