/*
 * Shows the comments of one news item in two tabs, hot and newest, and lets the user reply to any
 * comment. onFirstUserVisible creates the presenter and calls loadComments, which recolors the tab
 * labels and requests the tab chosen by currSelect. Tab clicks, pull-to-refresh and reaching the
 * bottom all come back through loadComments or getNomalComments. The presenter answers through
 * getHotCommentsData, getNomalCommentsData and setHasMoretData. The flags isRefresh, isGetBottom
 * and isFirstComming, set before each request, decide whether a result replaces or extends the
 * list and which of the list, progress bar and no-data text is shown.
 */
package com.talvonix.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.CommentBaseFragment;
import com.talvonix.product.comment.adapter.CommentXzAdapter;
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
 * Description:评论列表
 */
public class CommentListFragmentXz extends CommentBaseFragment implements ListViewOfNews.OnListViewRefreshListener, ListViewOfNews.OnListViewGetBottomListener, CommentView, CommentXzAdapter.OnCommentItemClickListener {

    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    private CommentXzAdapter mCommentAdapter;
    private boolean isPdf;
    private String lastFileId = "0";//最后一条数据的id
    private String userId = "0";

    private int type; //请求评论类型
    private boolean canReply;//能否评论
    private int source = 0;// 来源；PDF为3
    private CommentPresenterIml commentPresenterIml = null;
    /**
     * mComment is the list the adapter was built with; later results are handed over through
     * setData as mHotComment or mNomalComment.
     */
    private ArrayList<Comment> mComment = new ArrayList<Comment>();
    private ArrayList<Comment> mHotComment = new ArrayList<Comment>();
    private ArrayList<Comment> mNomalComment = new ArrayList<Comment>();
    private int start;
    private Boolean isInput;
    private boolean isGetHotData = false, isGetNomalData = false;
    private boolean hasMore = false;
    /**
     * True while the next result must replace the list rather than extend it; set by refresh and
     * tab clicks, cleared by onGetBottom or once a newest page is handled.
     */
    private boolean isRefresh = true;
    private boolean isGetBottom = false;
    /**
     * Marks the first load of a tab, the only time showLoading shows the central progress bar and
     * a newest result forces the list visible.
     */
    private boolean isFirstComming = false;
    private FooterView footerView = null;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_no_data)
    TextView nodataTextView;
    private Account account;
    private String imageUrl, title;
    /**
     * Both are 0 when the adapter is built, and getCommentData copies exactly hotCount hot
     * comments.
     */
    private int hotCount = 0, showHotCount = 0;
    @Bind(R.id.tv_comment_hot)
    TextView tv_comment_hot;
    @Bind(R.id.tv_comment_new)
    TextView tv_comment_new;
    /**
     * Zero-based page index for the newest list. It moves forward only when a non-empty page
     * arrives. Refresh, a tab switch or an empty response with nothing loaded sets it back to 0.
     */
    private int page = 0;
    private int theNewsID; //新闻id
    private int currSelect = 0;//0热门 1最新

    @Override
    protected void getCommentBundleExtras(Bundle bundle) {
        theNewsID = bundle.getInt("newsid");
        canReply = (bundle.getBoolean("canReply", true));
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source", 0);
        // A PDF always overrides the bundle's source, e.g. source 1 with isPdf true becomes 3.
        if (isPdf)
            this.source = 3;
        type = bundle.getInt("type");//评论类型
        isInput = bundle.getBoolean("isInput", false);
        imageUrl = bundle.getString("imageUrl");
        title = bundle.getString("title");

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.comment_list_xz;
    }

    @Override
    protected void onFirstUserVisible() {
        // Each first visibility restarts on the hot tab with a new presenter; loadComments needs
        // this presenter, so tab clicks and refresh only work after this has run.
        currSelect = 0;
        isRefresh = true;
        commentPresenterIml = new CommentPresenterIml(this);
        commentPresenterIml.initialized();
        isFirstComming = true;
        loadComments();


    }

    /**
     * Highlights the selected tab with the theme color, greys the other, and requests that tab's
     * data: hot for currSelect 0, newest otherwise.
     */
    private void loadComments() {
        if(currSelect == 0){
            tv_comment_hot.setTextColor(getResources().getColor(R.color.theme_color_day));
            tv_comment_new.setTextColor(getResources().getColor(R.color.bottom_bar_text));
            getHotComments();
        }else {
            tv_comment_hot.setTextColor(getResources().getColor(R.color.bottom_bar_text));
            tv_comment_new.setTextColor(getResources().getColor(R.color.theme_color_day));
            getNomalComments();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    protected void initViewsAndEvents() {
        account = getAccount();
        // Without a signed-in account userId stays "0", and that is what the adapter and the hot
        // request receive.
        if (account != null)
            userId = account.getMember().getUserid() + "";
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        mCommentAdapter = new CommentXzAdapter(mContext, mComment, hotCount, showHotCount, userId, this, imageUrl, title);
        lvCommentList.setAdapter(mCommentAdapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        commitCommentPresenterIml = new CommitCommentPresenterIml(this, readApp);
        tv_comment_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRefresh = true;
                currSelect = 0;
                isFirstComming = true;
                page =0;
                // Starting the hot tab over needs start reset, since the hot request sends it as
                // its offset.
                start = 0;
                loadComments();
            }
        });
        tv_comment_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRefresh = true;
                currSelect = 1;
                isFirstComming = true;
                page =0;
                // start is left alone here because the newest request pages by page only.
                loadComments();
            }
        });

    }

    @Override
    public void getHotCommentsData(ArrayList<Comment> hotCommentResponse) {
        // Hot results always replace what was shown: both lists are cleared first, and a null
        // response counts as empty.
        isGetHotData = true;
        mHotComment.clear();
        mComment.clear();
        if (hotCommentResponse != null) {
            mHotComment.addAll(hotCommentResponse);


        }
        mCommentAdapter.setData(mHotComment);
        if (mHotComment != null && mHotComment.size() > 0) {
            lvCommentList.setVisibility(View.VISIBLE);
            nodataTextView.setVisibility(View.GONE);
            mCommentAdapter.notifyDataSetChanged();
        } else {
            lvCommentList.setVisibility(View.GONE);
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
        // isRefresh is not cleared here, so it stays set until a newest page is handled or the
        // bottom is reached.
        if (isRefresh)
            lvCommentList.onRefreshComplete();

    }

    @Override
    public void getNomalCommentsData(ArrayList<Comment> nomalCommentResponse) {
        isGetNomalData = true;

        lvCommentList.onRefreshComplete();
        // A refresh starts the newest list over from page 0 before the response is added.
        if(isRefresh){
            page=0;
            mNomalComment.clear();
            mComment.clear();
        }
        if (nomalCommentResponse != null && nomalCommentResponse.size() >0) {
            // page counts the non-empty pages received: after a first page of 10, page is 1 and
            // mNomalComment holds 10; the next bottom reach asks for page 1 and, on 10 more,
            // leaves page at 2 with 20 items.
            page ++;
            mNomalComment.addAll(nomalCommentResponse);
            if(isGetBottom){
                isGetBottom = false;
                mCommentAdapter.setData(mNomalComment);
            }
        }else if (mNomalComment.isEmpty()) {
            page = 0;
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);

        }

        // isGetNomalData was set on entry, so this block runs for every newest response and clears
        // isRefresh, making the next result append.
        if (isGetNomalData) {
            isGetNomalData = false;
            isGetHotData = false;

            if (isFirstComming) {
                lvCommentList.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.GONE);
                isFirstComming = false;
            }
            if (isRefresh)
                lvCommentList.onRefreshComplete();
            isGetNomalData = false;
            isGetHotData = false;
            isRefresh = false;
            // Hands the whole accumulated list to the adapter, so an appended page shows together
            // with the earlier ones.
            mCommentAdapter.setData(mNomalComment);
            if (mNomalComment != null && mNomalComment.size() > 0)
                mCommentAdapter.notifyDataSetChanged();
            else {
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
     * Puts the first hotCount hot comments, each flagged as hot, ahead of all normal ones, e.g.
     * hotCount 2, hot [a,b,c] and normal [d] give [a,b,d] with a and b flagged. hotCommentData
     * must hold at least hotCount entries.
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
        if (isRefresh)
            lvCommentList.onRefreshComplete();
        ArrayList<Comment> data = new ArrayList<>();
        for (int i = 0; i < hotCount; i++) {
            hotCommentData.get(i).setIsHotComment(true);
            data.add(hotCommentData.get(i));
        }
        data.addAll(nomalCommentData);
        return data;
    }

    @Override
    public void setHasMoretData(boolean hasMore, String thisLastdocID) {
        this.hasMore = hasMore;
        lastFileId = thisLastdocID;
        addFootViewForListView(hasMore);
    }

    /**
     * Shows the given list and clears the fetch and refresh flags, so the next newest result
     * appends.
     */
    private void setData(ArrayList<Comment> mCommentData) {
        isGetNomalData = false;
        isGetHotData = false;
        isRefresh = false;
        Loger.i(TAG_LOG, TAG_LOG + ":mCommentData:" + mCommentData.size());
        mCommentAdapter.setData(mCommentData);
    }


    @Override
    public void onRefresh() {
        // Refresh reloads the current tab from scratch: start, page and lastFileId go back to
        // their starting values.
        isRefresh = true;
        isGetBottom = false;
        start = 0;
        page = 0;
        lastFileId = "0";
        loadComments();
    }

    @Override
    public void onGetBottom() {
        // On the hot tab, reaching the bottom requests nothing, because only the newest tab pages;
        // isGetBottom then stays set until a refresh or a non-empty newest page clears it.
        isRefresh = false;
        isGetBottom = true;
        if (hasMore && currSelect == 1) {
            // start tracks the number of newest comments loaded. The newest request itself pages
            // by page; start only goes into the hot-comment URL.
            start = mNomalComment.size();
            getNomalComments();
        }
    }

    private void addFootViewForListView(boolean hasMore) {
        if (hasMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            // Checking the footer count keeps the footer from being added twice when several pages
            // report more data.
            if (lvCommentList.getFooterViewsCount() != 1)
                lvCommentList.addFooterView(footerView);
        } else
            lvCommentList.removeFooterView(footerView);
    }

    private void getHotComments() {
        // Sends start and the fixed argument 3 along with the news id, type, user id and source.
        commentPresenterIml.getHotComments(commentPresenterIml.getHotCommentDataUrl(String.valueOf(theNewsID), type, userId, start, 3, source));

    }

    private void getNomalComments() {
        // The newest request pages by page, the number of non-empty pages already received.
        commentPresenterIml.getNomalComments(commentPresenterIml.getGeneralCommentDataUrl(String.valueOf(theNewsID), type, source, page));
    }

    @Override
    public void showLoading() {
        // The central progress bar shows only on a tab's first load; later loads show progress
        // only in the footer.
        if (isFirstComming)
            contentInitProgressbar.setVisibility(View.VISIBLE);
        if (hasMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }


    //请求异常
    @Override
    public void showException(String str) {

    }

    //网络请求失败
    @Override
    public void showNetError() {

    }

    //请求失败
    @Override
    public void showError(String str) {

    }


    //对评论进行回复
    @Override
    public void onCommentItemClick(Object object) {
        // Replying passes the comment's id as parent together with the news id, then opens the
        // bottom sheet in commit mode; the title puts the reply label before the user name after
        // VertifyUtils.conversionMobile.
        Comment comment = (Comment) object;
        String title = "回复 " + VertifyUtils.conversionMobile(comment.getUserName());
        setCommitData(comment.getId(), theNewsID + "", "0", title);
        showCommentComit(true);
        mMyBottomSheetDialog.show();

    }

    @Override
    public void onDetach() {
        // Detaches the presenter from this fragment before dropping the reference.
        super.onDetach();
        if (commentPresenterIml != null)
            commentPresenterIml.detachView();
        commentPresenterIml = null;
    }

}
