/*
 * Shows the comments of one item as a single list, with hot comments first, each flagged as hot,
 * then the normal comments. Bundle extras decide which item and source are queried.
 * onFirstUserVisible creates the presenter and requests both lists, and the presenter answers
 * through the CommentView callbacks. The two answers arrive separately, so each callback sets its
 * own flag, and only the callback that finds both flags set merges the lists and pushes them to
 * the adapter. Pull-to-refresh restarts from page 0, and reaching the bottom asks for the next
 * normal page while hasMore is true.
 */
package com.talvonix.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.CommentBaseFragment;
import com.talvonix.product.comment.adapter.CommentAdapter;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.presenter.CommentPresenterIml;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.view.CommentView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * description 评论及评论回复Fragment
 */
public class CommentListFragment extends CommentBaseFragment implements ListViewOfNews.OnListViewRefreshListener, ListViewOfNews.OnListViewGetBottomListener, CommentView, CommentAdapter.OnCommentItemClickListener {

    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_no_data)
    TextView nodataTextView;

    private String theNewsID;
    private int type;
    /**
     * Stays "0" when getAccount returns null; otherwise initViewsAndEvents replaces it, and it is
     * sent with hot-comment requests and to the adapter.
     */
    private String userId = "0";
    /**
     * Offset put into the hot-comment request; it is reset to 0 on refresh and grows by the normal
     * list size on each load-more.
     */
    private int start;
    private int source = 0;
    private boolean isPdf;
    private boolean canReply;
    private Boolean isInput;
    private String imageUrl;
    private String title;
    private String lastFileId = "0";
    private CommentPresenterIml commentPresenterIml = null;
    private Account account;

    /**
     * Merged list the adapter displays; each merge replaces it with a new list, which reaches the
     * adapter again through setData.
     */
    private ArrayList<Comment> mComment = new ArrayList<>();
    private ArrayList<Comment> mHotComment = new ArrayList<>();
    private ArrayList<Comment> mNomalComment = new ArrayList<>();
    /**
     * These two flags are set as each response arrives and cleared by a merge; the merge runs only
     * while both are true.
     */
    private boolean isGetHotData = false;
    private boolean isGetNomalData = false;
    private boolean hasMore = false;
    /**
     * True until the first merge; while true, each response clears its lists before adding, so a
     * refresh replaces rather than appends.
     */
    private boolean isRefresh = true;
    private boolean isGetBottom = false;
    /**
     * Set on first visibility so the full-screen progress bar shows and the first merge reveals
     * the list.
     */
    private boolean isFirstComming = false;
    private FooterView footerView = null;
    private CommentAdapter mCommentAdapter;

    /**
     * Kept equal to mHotComment.size() by getHotCommentsData; getCommentData flags that many
     * leading entries as hot.
     */
    private int hotCount = 0;
    private int showHotCount = 0;
    /**
     * Page index for normal comments: 0 after refresh and incremented on each non-empty response,
     * so the next request asks for the following page.
     */
    private int page = 0;

    @Override
    public void showLoading() {
        // Only the first load uses the full-screen progress bar; later loads show progress in the
        // footer.
        if (isFirstComming) {

            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if (hasMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        }
        // footerView is created in initViewsAndEvents, so this needs that method to have run
        // first.
        footerView.setProgressVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showException(String runException) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected void getCommentBundleExtras(Bundle bundleExtras) {
        // A missing "newsid" gives 0, so theNewsID becomes "0"; an id of 1024 becomes "1024".
        Integer newsId = bundleExtras.getInt("newsid");
        theNewsID = String.valueOf(newsId);
        canReply = bundleExtras.getBoolean("canReply", true);
        isPdf = bundleExtras.getBoolean("isPdf", false);
        source = bundleExtras.getInt("source", 0);

        // PDF comments always use source 3
        if (isPdf) {
            source = 3;
        }
        type = bundleExtras.getInt("type");
        isInput = bundleExtras.getBoolean("isInput", false);
        imageUrl = bundleExtras.getString("imageUrl");
        title = bundleExtras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.comment_list;
    }

    @Override
    protected void onFirstUserVisible() {
        isRefresh = true;
        // The presenter exists only from here on, so requests and onDetach depend on this having
        // run.
        commentPresenterIml = new CommentPresenterIml(this);
        commentPresenterIml.initialized();//初始化
        isFirstComming = true;
        // Both lists are requested, and whichever answer comes second triggers the merge.
        getNomalComments();
        getHotComments();

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        account = this.getAccount();
        if (account != null) {
            userId = "" + account.getMember().getUserid();
        }
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        // hotCount and showHotCount are passed with their current values, both 0; the real hot
        // count reaches the adapter later through setData.
        mCommentAdapter = new CommentAdapter(mContext, mComment, hotCount, showHotCount, userId,
                this, imageUrl, title);
        lvCommentList.setAdapter(mCommentAdapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        commitCommentPresenterIml = new CommitCommentPresenterIml(this, readApp);
    }

    @Override
    public void getHotCommentsData(ArrayList<Comment> hotCommentResponse) {
        isGetHotData = true;
        if (isRefresh) {
            mHotComment.clear();
            mComment.clear();
        }
        // A null answer still counts as arrived, so the merge can go ahead with no hot comments.
        if (hotCommentResponse!=null){
            mHotComment.addAll(hotCommentResponse);
        }
        hotCount = mHotComment.size();
        if (isGetNomalData && isGetHotData) {
            Loger.i(TAG_LOG, TAG_LOG + "AAA-getHotCommentsData-0-" + mComment.size());

            mComment = getCommentData(mHotComment, mNomalComment);

            Loger.i(TAG_LOG, TAG_LOG + "AAA-getHotCommentsData-1-" + mComment.size());

            setData(mComment);
            // An empty merge, with no hot and no normal comments, hides the list and shows the
            // no-data text.
            if (mComment != null && mComment.size() > 0) {
                mCommentAdapter.notifyDataSetChanged();
            } else {
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getNomalCommentsData(ArrayList<Comment> nomalCommentResponse) {
        isGetNomalData = true;
        // Stops the pull-to-refresh indicator as soon as normal comments arrive.
        lvCommentList.onRefreshComplete();
        if (isRefresh) {
            page = 0;
            mNomalComment.clear();
            mComment.clear();
        }
        // Empty or null answers don't advance the page: after pages 0 and 1 are loaded page is 2,
        // and an empty third answer leaves it at 2.
        if (nomalCommentResponse != null && nomalCommentResponse.size() > 0) {
            page++;
            mNomalComment.addAll(nomalCommentResponse);

            // On load-more, setData has already cleared isGetHotData, so the merge below is
            // skipped and the new page is appended here instead; with 3 hot and 10 normal shown, a
            // 10-item page makes 23 rows.
            if (isGetBottom) {
                isGetBottom = false;
                mComment.addAll(nomalCommentResponse);
                mCommentAdapter.setData(mComment, mHotComment.size());
            }

        } else if (mNomalComment.isEmpty()) {
            page = 0;
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
        if (isGetNomalData && isGetHotData) {
            Loger.i(TAG_LOG, TAG_LOG + "AAA-getNomalCommentsData-0-" + mComment.size());

            mComment = getCommentData(mHotComment, mNomalComment);

            Loger.i(TAG_LOG, TAG_LOG + "AAA-getNomalCommentsData-1-" + mComment.size());
            setData(mComment);
            if (mComment != null && mComment.size() > 0) {
                mCommentAdapter.notifyDataSetChanged();
            } else {
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getReplyCommentsData(ArrayList<Comment> replyCommentsData) {

    }

    /**
     * Clears both flags so another merge needs a new pair of responses, then builds a fresh list
     * of the hot entries flagged as hot followed by all normal entries; 2 hot and 5 normal give 7
     * items, the first 2 hot.
     */
    private ArrayList<Comment> getCommentData(ArrayList<Comment> hotCommentData, ArrayList<Comment> nomalCommentData) {
        isGetNomalData = false;
        isGetHotData = false;

        if (isFirstComming) {
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.GONE);
            isFirstComming = false;
        }
        if (isRefresh) {
            lvCommentList.onRefreshComplete();
        }
        ArrayList<Comment> data = new ArrayList<>();

        for (int i = 0; i < hotCount; i++) {
            hotCommentData.get(i).setIsHotComment(true);
            data.add(hotCommentData.get(i));
        }
        data.addAll(nomalCommentData);
        return data;
    }

    @Override
    public void setHasMoretData(boolean hasMoretData, String lastFileId) {
        this.hasMore = hasMoretData;
        this.lastFileId = lastFileId;
        addFootViewForListView(hasMore);
    }

    /**
     * Also ends refresh mode, so later responses append instead of clearing until onRefresh sets
     * it again.
     */
    private void setData(ArrayList<Comment> mCommentData) {
        isGetNomalData = false;
        isGetHotData = false;
        isRefresh = false;
        Loger.i(TAG_LOG, TAG_LOG + ":mCommentData:" + mCommentData.size());
        mCommentAdapter.setData(mCommentData, mHotComment.size());
    }

    // pull to refresh
    @Override
    public void onRefresh() {
        // Resets all paging state before asking for both lists again, so the merge rebuilds the
        // whole list.
        isRefresh = true;
        isGetBottom = false;
        start = 0;
        page = 0;
        lastFileId = "0";
        getHotComments();
        getNomalComments();
    }

    @Override
    public void onGetBottom() {
        isRefresh = false;
        isGetBottom = true;
        // Without more data this only marks isGetBottom and makes no request.
        if (hasMore) {
            // With 20 normal comments loaded, start goes from 0 to 20.
            start += mNomalComment.size();
            getNomalComments();
        }
    }

    private void addFootViewForListView(boolean hasMore) {
        if (hasMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            // Checking the footer count keeps footerView from being added twice while hasMore
            // stays true.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }

    private void getHotComments() {
        // Hot comments use a static URL builder that takes start, while normal comments use page
        // instead.
        commentPresenterIml.getHotComments(CommentPresenterIml.getHotCommentDataUrl(theNewsID, type, userId, start, 3, source));
    }

    private void getNomalComments() {
        commentPresenterIml.getNomalComments(commentPresenterIml.getGeneralCommentDataUrl(theNewsID, type, source, page));
    }

    @Override
    public void onCommentItemClick(Object object) {
        // The adapter must pass a Comment here, otherwise the cast throws.
        Comment comment = (Comment) object;
        String commentBody = "回复 " + VertifyUtils.conversionMobile(comment.getUserName());
        // The reply body is "回复 " followed by the user name converted through
        // VertifyUtils.conversionMobile; the clicked comment's id and the news id go with it.
        setCommitData(comment.getId(),"" + theNewsID, "0", commentBody);
        showCommentComit(true);
        mMyBottomSheetDialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is still null if the fragment never became visible.
        if (commentPresenterIml != null) {
            commentPresenterIml.detachView();
        }
        commentPresenterIml=null;
    }
}
