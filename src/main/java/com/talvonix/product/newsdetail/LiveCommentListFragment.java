/*
 * Shows a live item's comments in a pull-to-refresh list with a load-more footer, fetching pages
 * of normal comments through a comment presenter. Arguments are read first, then views and the
 * adapter are set up, and the first load starts on first visibility, which is also where the
 * presenter is created. The CommentView callbacks getNomalCommentsData and setHasMoretData feed
 * results back, replacing mComment on refresh and appending on bottom loads. Tapping a comment
 * opens the reply sheet for it.
 */
package com.talvonix.product.newsdetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.CommentBaseFragment;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.presenter.CommentPresenterIml;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.view.CommentView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.adapter.LiveCommentAdapter;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 评论
 */

public class LiveCommentListFragment extends CommentBaseFragment implements ListViewOfNews.OnListViewRefreshListener,
        ListViewOfNews.OnListViewGetBottomListener,
        CommentView, LiveCommentAdapter.OnCommentItemClickListener {


    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_no_data)
    TextView nodataTextView;

    private Account account;
    /**
     * Stays "0" without a signed-in account; used only in the hot comment request.
     */
    private String userId = "0";
    /**
     * Forced to 3 when the arguments mark the item as a PDF.
     */
    private int source = 0;
    private String lastFileId = "0";
    private CommentPresenterIml commentPresenterIml = null;
    /**
     * List given to the adapter; updates mutate it and then notify the adapter.
     */
    private ArrayList<Comment> mComment = new ArrayList<>();
    private boolean isGetHotData = false;//是否有热门评论
    private boolean isGetNomalData = false;//是否有普通评论
    private boolean hasMore = false;//是否有更多评论
    private boolean isRefresh = true;//是否是刷新
    private boolean isGetBottom = false;//是否是在底部获取数据
    /**
     * Set in onFirstUserVisible so the next showLoading reveals the centered progress bar once.
     */
    private boolean isFirstComming = false;
    /**
     * Both reset to 0 on refresh; page drives the normal request and start the hot request.
     */
    private int start, page;
    private FooterView footerView = null;
    /**
     * At most this many hot comments are placed ahead of normal ones in getCommentData.
     */
    private int hotCount = 3;
    /**
     * Minimum number of normal comments needed before any hot comments are prepended.
     */
    private int showHotCount = 20;
    private int theNewsID;
    private boolean canReply;
    private boolean isPdf;
    private int type;
    private Boolean isInput;
    private String imageUrl;
    private String title;
    private LiveCommentAdapter mCommentAdapter;

    public LiveCommentListFragment() { }

    @Override
    public void showLoading() {
        if (isFirstComming) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
            isFirstComming = false;
        }
        if (hasMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));//加载中
        }
        // footerView is created in initViewsAndEvents, so loading must not be shown before that.
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) { }

    @Override
    public void showNetError() { }

    @Override
    public void showError(String msg) { }

    @Override
    protected void getCommentBundleExtras(Bundle bundle) {
        // Missing keys give 0 for newsid and type, true for canReply and false for isPdf and
        // isInput.
        theNewsID = bundle.getInt("newsid");
        canReply = bundle.getBoolean("canReply", true);
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source", 0);
        if (isPdf) {
            source = 3;
        }
        type = bundle.getInt("type");
        isInput = bundle.getBoolean("isInput", false);
        imageUrl = bundle.getString("imageUrl");
        title = bundle.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.live_comment_list;
    }

    @Override
    protected void onFirstUserVisible() {
        isRefresh = true;
        // The presenter exists from here until onDetach; getHotComments and getNomalComments rely
        // on it.
        commentPresenterIml = new CommentPresenterIml(this);
        commentPresenterIml.initialized();
        isFirstComming = true;
        getNomalComments();
    }

    @Override
    protected void onUserVisible() { }

    @Override
    protected void onUserInvisible() { }

    @Override
    protected void initViewsAndEvents() {
        // A signed-in member's uid replaces the default "0" userId.
        account = getAccount();
        if (account != null) {
            userId = account.getMember().getUid() + "";
        }
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));//更多
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        mCommentAdapter = new LiveCommentAdapter(mContext, mComment, this);
        lvCommentList.setAdapter(mCommentAdapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        commitCommentPresenterIml = new CommitCommentPresenterIml(this, readApp);
    }

    @Override
    public void getHotCommentsData(ArrayList<Comment> hotCommentResponse) {
    }

    @Override
    public void getNomalCommentsData(ArrayList<Comment> nomalCommentResponse) {
        // Both spinners are cleared whatever the response holds, so an empty page does not leave
        // them running.
        lvCommentList.onRefreshComplete();
        hideLoading();
        if (nomalCommentResponse != null && nomalCommentResponse.size() > 0) {
            nodataTextView.setVisibility(View.GONE);
            // Example: a refresh returning 10 items leaves exactly those 10; a bottom load
            // returning 10 after 20 leaves 30.
            if (isRefresh) { //是刷新 清空数据
                mComment.clear();
            }
            mComment.addAll(nomalCommentResponse);
            isGetNomalData = true;
            if (isGetNomalData && isGetHotData) {
                Loger.i(TAG_LOG, TAG_LOG + "AAA-getNomalCommentsData-0-" + mComment.size());
                Loger.i(TAG_LOG, TAG_LOG + "AAA-getNomalCommentsData-1-" + mComment.size());
            }
            // Cleared only once a non-empty page arrives; an empty page leaves the flag set.
            if (isGetBottom) { //底部刷新的逻辑
                isGetBottom = false;
            }
        } else {
            // The no-data text appears only when nothing is listed, so an empty later page keeps
            // existing comments on screen.
            contentInitProgressbar.setVisibility(View.GONE);
            if (mComment == null || mComment.size() == 0) {
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }
        // Runs on both branches so the list redraws after any clear or append.
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void getReplyCommentsData(ArrayList<Comment> replyCommentsData) { //评论回复数据
    }

    /**
     * 数据处理
     */
    private ArrayList<Comment> getCommentData(ArrayList<Comment> hotCommentData,
                                              ArrayList<Comment> nomalCommentData) {
        int showHotCountTemp = 0;
        isGetNomalData = false;
        isGetHotData = false;
        // The first merged result hides the progress bar and no-data text and shows the list.
        if (isFirstComming) {
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.GONE);
            isFirstComming = false;
        }
        if (isRefresh) { //是刷新
            lvCommentList.onRefreshComplete();
        }
        ArrayList<Comment> data = new ArrayList<Comment>();
        // Hot comments go first, flagged as hot, only when at least hotCount exist and normal
        // comments number at least showHotCount.
        if (hotCommentData != null && hotCommentData.size() > 0) {//有热门评论
            if (hotCount <= hotCommentData.size()) {
                showHotCountTemp = hotCount;
            } else {
                showHotCountTemp = hotCommentData.size();
            }
            nodataTextView.setVisibility(View.GONE);
        }
        // Example: 5 hot and 25 normal yields 3 hot then 25 normal; 2 hot yields only the normal
        // ones, since fewer than hotCount are available.
        if (nomalCommentData != null && nomalCommentData.size() >= showHotCount) {
            if (showHotCountTemp >= hotCount) {
                for (int i = 0; i < showHotCountTemp; i++) {
                    hotCommentData.get(i).setIsHotComment(true);
                    data.add(hotCommentData.get(i));
                }
            }
            nodataTextView.setVisibility(View.GONE);
        }
        data.addAll(nomalCommentData);
        return data;
    }

    /**
     * 判断是否显示加载更多view
     *
     * @param hasMore    是否显示更多
     */
    @Override
    public void setHasMoretData(boolean hasMore, String lastFileId) {
        // Keeps the paging state reported with the latest page and shows or removes the footer to
        // match.
        this.hasMore = hasMore;
        this.lastFileId = lastFileId;
        addFootViewForListView(hasMore);
    }

    @Override
    public void onRefresh() {
        isFirstComming = false;
        isRefresh = true;
        isGetBottom = false;
        // Paging and the cursor go back to the start before both requests, and isRefresh makes the
        // normal result replace the list.
        page = 0;
        start = 0;
        lastFileId = "0";
        getHotComments();
        getNomalComments();
    }

    @Override
    public void onGetBottom() {
        // The flags change even without more data; then no request is sent and the list stays as
        // it is.
        isRefresh = false;
        isGetBottom = true;
        if (hasMore) {
            // Example: with 20 comments listed, start moves from 0 to 20 and page from 0 to 1.
            start += mComment.size();
            page++;
            getNomalComments();
        }
    }

    private void addFootViewForListView(boolean hasMore) {
        if (hasMore) {//更多
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            // The count check stops a repeated true from adding the footer again when it is
            // already the only footer.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }

    //获取热门评论列表
    private void getHotComments() {
        // Asks for 3 hot comments from offset start for this user and source.
        commentPresenterIml.getHotComments(CommentPresenterIml.getHotCommentDataUrl(String.valueOf(theNewsID), type, userId, start, 3, source));
    }

    //获取一般评论列表
    private void getNomalComments() {
        // Normal comments are requested by page number, not by start or lastFileId.
        commentPresenterIml.getNomalComments(commentPresenterIml.getLiveCommentDataUrl(theNewsID, type, source, page));
    }

    @Override
    public void onCommentItemClick(Object object) {
        // Fills the reply sheet with the tapped comment's id, this item's id and a label built
        // from the commenter name, then opens the bottom sheet.
        Comment comment = (Comment) object;
        String commentString = "回复 " + VertifyUtils.conversionMobile(comment.getUserName());
        setCommitData(comment.getId(), theNewsID + "", "0", commentString);
        showCommentComit(true);
        mMyBottomSheetDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached and dropped; only onFirstUserVisible creates a new one.
        if (commentPresenterIml != null) {
            commentPresenterIml.detachView();
        }
        commentPresenterIml = null;
    }
}
