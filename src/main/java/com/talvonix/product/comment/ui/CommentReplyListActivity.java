/*
 * Lists the replies under one parent comment and lets the user post a new reply.
 * getCommentBundleExtras only stores the launch bundle, and initData reads it, so the bundle must
 * be stored before initData runs. initData then builds the adapter and presenters and asks for
 * page 0. The presenter answers through getReplyCommentsData, which appends, and setHasMoretData,
 * which updates hasMore; scrolling to the end fetches the next page. The activity stays registered
 * on EventBus for its whole life, so a posted ReplyAdapter event can close it.
 */
package com.talvonix.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.CommentBaseActivity;
import com.talvonix.product.comment.adapter.ReplyAdapter;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.presenter.CommentPresenterIml;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.view.CommentView;
import com.talvonix.product.widget.FooterView;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:查看回复列表
 */
public class CommentReplyListActivity extends CommentBaseActivity implements CommentView {


    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Bind(R.id.comment_back)
    View backBtn;
    @Bind(R.id.reply_list)
    ListView replyList;
    @Bind(R.id.comment_layout)
    RelativeLayout comment_layout;

    private boolean isPdf;
    private int source;// 来源；PDF为3
    private String lastFileId;
    private Comment parentComment;
    private ReplyAdapter replyAdapter;
    private CommentPresenterIml commentPresenterIml;
    private String theNewsID;
    private String imageUrl,title;
    private int type;
    private int page;
    /**
     * Starts true, so the first scroll to the end may request page 1 before any setHasMoretData
     * call.
     */
    private boolean hasMore = true;
    /**
     * Prevents a second page request while one is outstanding; a data callback, showError or
     * showException clears it.
     */
    private boolean isLoadingMore;

    private FooterView footerView;
    private ArrayList<Comment> dataList = new ArrayList<>();
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so finishSelf receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.comment_reply_list_activity;
    }

    @Override
    protected void initView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentComit(true);
                mMyBottomSheetDialog.show();
            }
        });
        footerView = new FooterView(this);
        footerView.setTextView("查看更多");
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        // The footer is added but kept GONE, so it still counts as a list item in getCount.
        footerView.setVisibility(View.GONE);
        replyList.addFooterView(footerView);
        replyList.setHeaderDividersEnabled(false);
        replyList.setDivider(null);
        replyList.setDividerHeight(0);


        replyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires when the footer, the last adapter position, becomes visible: with 20
                    // replies getCount is 21 and position 20 is the footer.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (hasMore && !isLoadingMore) {
                            getNextData();
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        // parentID, newsid and super.type are inherited fields, filled from the bundle here.
        parentID = bundle.getInt("parentId");
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source");
        theNewsID = bundle.getString("theNewsID");
        newsid = theNewsID;
        type = bundle.getInt("type");//来源于评论类型
        super.type = type + "";//来源于评论类型
        // PDF content always reports source 3, whatever the bundle held.
        if (isPdf)
            source = 3;
        imageUrl = bundle.getString("imageUrl");
        title = bundle.getString("title");


        parentComment = (Comment) bundle.getSerializable("parentComment");
        replyAdapter = new ReplyAdapter(this, dataList, parentComment,imageUrl,title);
        replyList.setAdapter(replyAdapter);
        commentPresenterIml = new CommentPresenterIml(this);
        commentPresenterIml.initialized();
        commitCommentPresenterIml = new CommitCommentPresenterIml(this, readApp);

        getReplyComments();
    }

    @Override
    protected void initListener() {

    }

    private void getReplyComments() {

        commentPresenterIml.getReplyComments(commentPresenterIml.getReplyCommentDataUrl(parentID, page, source));

    }

    private void getNextData() {
        // Advances page before the request so getReplyComments sends the new index; showError
        // steps it back if that request fails.
        isLoadingMore = true;
        page++;
        getReplyComments();

    }


    @Override
    protected void getCommentBundleExtras(Bundle bundle) {
        this.bundle = bundle;

    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);

    }

    @Override
    public void showError(String str) {
        // Only a failed next-page request rolls page back, e.g. page 2 fails and returns to 1 so
        // the next scroll asks for 2 again; showException only clears the flag.
        if (isLoadingMore) {
            page--;
            isLoadingMore = false;
        }
    }

    @Override
    public void showException(String str) {
        isLoadingMore = false;
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void getHotCommentsData(ArrayList<Comment> hotCommentResponse) {

    }

    @Override
    public void getNomalCommentsData(ArrayList<Comment> nomalCommentResponse) {

    }

    @Override
    public void getReplyCommentsData(ArrayList<Comment> replyCommentsData) {
        isLoadingMore = false;
        // Each page is appended to dataList; a null response leaves the list as it was.
        if (replyCommentsData != null) {
            dataList.addAll(replyCommentsData);
            replyAdapter.setList(dataList);
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHasMoretData(boolean hasReply, String thisLastdocID) {
        this.hasMore = hasReply;
        lastFileId = thisLastdocID;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the activity whenever a ReplyAdapter instance is posted on the EventBus, handled on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //事件处理函数
    public void finishSelf(ReplyAdapter object) {
        finish();
    }

}
