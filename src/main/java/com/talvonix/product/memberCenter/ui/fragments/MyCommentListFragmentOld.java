/*
 * Shows the signed-in member's own comments in a paged pull-to-refresh list and opens the matching
 * article when a row is tapped. initViewsAndEvents attaches the adapter and reads the account,
 * then onFirstUserVisible builds the presenter with that account's uid. The pull and reach-bottom
 * callbacks ask the presenter for the first or the next page. The presenter answers through the
 * view methods: loadMyCommentData replaces the list, loadNextData appends to it, and
 * setHasMoretData records whether another page exists and which id to continue from. After each
 * update, commentList is the same object the adapter draws from, and row clicks read from it.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.MyComment;
import com.talvonix.product.memberCenter.presenter.MyCommentPresentImplOld;
import com.talvonix.product.memberCenter.view.MyCommentView;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的评论列表
 */
@Deprecated
public class MyCommentListFragmentOld extends NewsListBaseFragment implements MyCommentView,
        AdapterView.OnItemClickListener, NewsListBaseFragment.ListViewOperationInterface {
    private static String TAG = "MyCommentListFragment";
    @Bind(R.id.tv_mycomment_no)
    TextView tvMycommentNo;
    @Bind(R.id.lv_member_center_mycomment)
    ListViewOfNews lvMemberCenterMycomment;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    /**
     * Created in onFirstUserVisible and cleared in onDetach. onMyRefresh and onMyGetBootom call it
     * without a null check, so they rely on it having been created first.
     */
    private MyCommentPresentImplOld mMyCommentPresentImpl = null;
    /**
     * Read once in initViewsAndEvents. When it is null, the presenter gets uid "0" and getView
     * skips setting the author and avatar.
     */
    private Account account;
    private MyCommentAdapter adapter;
    private ArrayList<MyComment.ListEntity> commentList = new ArrayList<>();
    /**
     * Continuation id from the latest setHasMoretData call, sent with the next-page request. It
     * stays 0 until the presenter reports one.
     */
    private int thisLastdocID = 0;


    @Override
    public void showLoading() {
        // The central progress bar appears only before the first page arrives. loadMyCommentData
        // clears isFirst, and later refreshes use the list's own refresh header instead.
        if (isFirst) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        //设置下拉刷新和滚动到底部接口回调监听.
        super.initViewsAndEvents();
        setListView(lvMemberCenterMycomment, this);
        lvMemberCenterMycomment.setOnItemClickListener(this);
        // The adapter starts on the same commentList object, so the fragment and the adapter see
        // the same entries.
        adapter = new MyCommentAdapter(commentList);
        lvMemberCenterMycomment.setAdapter(adapter);
        // This must run before onFirstUserVisible, which reads account to choose the uid.
        account = getAccount();
    }

    @Override
    protected void onFirstUserVisible() {
        // "0" is the uid passed to the presenter when no account is stored.
        String userId = "0";
        if (account != null) {
            userId = account.getMember().getUid();
        }
        mMyCommentPresentImpl = new MyCommentPresentImplOld(mContext, readApp, this, userId);
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_mycomment;
    }


    @Override
    public void startLoadData(boolean isRefresh, boolean loadMore) {
        this.isRefresh = isRefresh;
        // On the first load the central progress bar is used, so the list's refresh header is only
        // shown for later refreshes.
        if (!isFirst && isRefresh) {
            lvMemberCenterMycomment.onRefreshing();
        }
        if (loadMore) {
            // For a next-page request, the footer switches to its loading text and spinner.
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMyCommentData(ArrayList<MyComment.ListEntity> myCommentData) {
        Log.i(TAG_LOG, TAG_LOG + "-loadMyCommentData-" + myCommentData.size());
        if (myCommentData.size() > 0) {
            // Empties the list the adapter was holding, then makes the presenter's list the shared
            // one, so later appends and row clicks use the new page. Example: 20 old entries and a
            // 10-entry reply leave commentList at 10.
            commentList.clear();
            commentList = myCommentData;
            adapter.setDatas(myCommentData);
            tvMycommentNo.setVisibility(View.GONE);
            lvMemberCenterMycomment.setVisibility(View.VISIBLE);
        } else {
            // An empty reply leaves commentList as it was, but hides the list and shows the
            // no-comment text.
            tvMycommentNo.setVisibility(View.VISIBLE);
            lvMemberCenterMycomment.setVisibility(View.GONE);
        }
        // Clearing isRefresh lets onMyRefresh start the next refresh. Clearing isFirst makes later
        // loads skip the central progress bar.
        isRefresh = false;
        lvMemberCenterMycomment.onRefreshComplete();
        isFirst = false;
    }

    @Override
    public void loadNextData(ArrayList<MyComment.ListEntity> myCommentData) {
        Log.i(TAG_LOG, TAG_LOG + "-loadNextData-0：" + myCommentData.size());
        if (myCommentData.size() > 0) {
            // Each reply is parsed anew, so a page already held is known by its first entry's id.
            boolean known = false;
            for (MyComment.ListEntity c : commentList) known |= c.getId() == myCommentData.get(0).getId();
            if (!known) {
                // The page is appended to the shared list and the adapter is pointed at it again.
                // A repeated page changes nothing. Example: 20 held entries plus a 10-entry page
                // give 30, so the next request sends offset 30.
                commentList.addAll(myCommentData);
                adapter.setDatas(commentList);
            }
        }
        Log.i(TAG_LOG, TAG_LOG + "-loadNextData-1：" + commentList.size());
    }

    @Override
    public void setHasMoretData(boolean hasMore, int thisLastdocID) {
        // isHashMore gates onMyGetBootom, and hasMore also decides the list footer.
        isHashMore = hasMore;
        this.thisLastdocID = thisLastdocID;
        addFootViewForListView(lvMemberCenterMycomment, hasMore);
    }


    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    public void onMyRefresh() {
        // isRefresh is true from startLoadData until loadMyCommentData, so a pull during that
        // window starts no second request. The call passes a zero offset and a zero id.
        if (!isRefresh) {
            mMyCommentPresentImpl.loadingData(0, 0);
        }
    }

    @Override
    public void onMyGetBootom() {
        Log.i(TAG, "isHashMore===" + isHashMore);
        // The next page is requested only when there is a network and a further page was reported.
        // The offset is the current entry count, and the id is the one saved by setHasMoretData.
        // Otherwise the refresh state is just closed.
        if (InfoHelper.checkNetWork(mContext) && isHashMore) {
            mMyCommentPresentImpl.getNextData(commentList.size(), thisLastdocID);
        } else {
            lvMemberCenterMycomment.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position - 1 < commentList.size() && position - 1 >= 0) {
            // Example: with 5 entries, positions 1 to 5 map to indices 0 to 4, while position 0
            // and position 6 are ignored.
            int source = commentList.get(position - 1).getSourceType();

            // Source type is checked before type, so a type 1 entry with source 8 or 9 still goes
            // to the interaction screen. Source 8 opens it with column style 5001, and source 9
            // with 5002.
            if (source == 8) {
                //调查
                dealInteractionClick(commentList.get(position - 1), 5001);
            } else if (source == 9) {
                //投票
                dealInteractionClick(commentList.get(position - 1), 5002);
            } else if (commentList.get(position - 1).getType() == 1) {
                //图集
                dealImageItemClick(position, commentList.get(position - 1));
            } else {//普通新闻
                openNewsDetail(commentList.get(position - 1));
            }
        }

    }

    /**
     * 调用互动接口
     */
    private void dealInteractionClick(MyComment.ListEntity comment, int type) {
        // Builds the detail-screen extras around an empty Column whose style is the given code.
        // Both theNewsID and news_id carry the article id, and the counters and names are zero or
        // empty.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Column currentColumn = new Column();
        currentColumn.setColumnStyle("" + type);
        bundle.putSerializable("column", currentColumn);
        bundle.putInt("totalCounter", 0);
        bundle.putInt("theNewsID", comment.getArticleID());
        bundle.putInt("countPraise", 0);
        bundle.putString("thisParentColumnName", "");
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", comment.getArticleID());
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    private void openNewsDetail(MyComment.ListEntity comment) {
        // Plain articles open the detail screen with the article id, column id 0, an empty title
        // and the comment's source type.
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", comment.getArticleID());
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", "");
        bundle.putInt("source", comment.getSourceType());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        startActivity(intent);
    }

    private void dealImageItemClick(int position, MyComment.ListEntity comment) {
        // Picture-set entries open the image viewer keyed by the article id, with column id 0.
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", comment.getArticleID());
        bundle.putInt("column_id", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ImageViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter does not exist if onFirstUserVisible never ran, hence the null check.
        if (mMyCommentPresentImpl != null) {
            mMyCommentPresentImpl.detachView();
        }
        mMyCommentPresentImpl = null;
    }

    /**
     * Rows come from dataList, which setDatas replaces before redrawing. getCount treats a null
     * list as empty.
     */
    class MyCommentAdapter extends BaseAdapter {
        private ArrayList<MyComment.ListEntity> dataList;

        public MyCommentAdapter(ArrayList<MyComment.ListEntity> dataList) {
            this.dataList = dataList;
        }

        public void setDatas(ArrayList<MyComment.ListEntity> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyCommentHolder holder = null;
            if (null != convertView) {
                holder = (MyCommentHolder) convertView.getTag();
            } else {
                holder = new MyCommentHolder();
                convertView = View.inflate(mContext, R.layout.mycomment_listview_item, null);
                holder.author = (TextView) convertView.findViewById(R.id.mycomment_author);
                holder.time = (TextView) convertView.findViewById(R.id.mycomment_time);
                holder.content = (TextView) convertView.findViewById(R.id.mycomment_content);
                holder.diver = convertView.findViewById(R.id.mycomment_divider);
                holder.greatCount = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                holder.imageView = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                holder.relateArticle = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                convertView.setTag(holder);
            }

            // Author name and avatar come from the current account, not from the comment, so every
            // row shows the same member.
            if (account != null && account.getMember() != null) {
                holder.author.setText(account.getMember().getNickname());

                // The avatar is fetched unless isSetOpen is on and isConnWIFI is off. Example:
                // isSetOpen true and isConnWIFI false show the static userphoto, and any other
                // combination loads the head URL with that placeholder.
                if (readApp.appConfigBean.isSetOpen) {
                    if (readApp.appConfigBean.isConnWIFI) {
                        Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.imageView);
                    } else {
                        holder.imageView.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.imageView);
                }
            }
            MyComment.ListEntity comment = dataList.get(position);
            if (comment != null) {
                // The creation time is shown in relative form through DateUtils, and the topic is
                // prefixed, so topic "X" displays as "原文：X".
                String publishtimeStr = comment.getCreated();
                String displayTime = DateUtils.transRelativeTime(publishtimeStr);
                holder.time.setText(displayTime);
                holder.content.setText(comment.getComments());
                holder.relateArticle.setText("原文：" + comment.getTopic());
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class MyCommentHolder {
        TextView author, time, content, relateArticle, greatCount;
        NewUIRoundImageView imageView;
        View diver;
    }
}
