/*
 * Shows a preview of a book's comments. Each comment is an item row followed by a divider, with a
 * link showing the total when more comments exist than are shown, or an empty tip when there are
 * none. Loading uses the book id and shelves id from the arguments, and runs again when a
 * comment-success broadcast names the same book. The average grade and total are posted to the
 * hosting BookDetailActivity through its handler.
 */
package com.talvonix.product.book.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.book.bean.CommentListInfo;
import com.talvonix.product.book.bean.CommentModel;
import com.talvonix.product.book.presenter.SERVER_URL;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.core.utils.DisplayUtil;

import java.util.ArrayList;

public class CommentPreviewFragment extends MayBeEmptyFragment {
    /**
     * The same key holds the book id in both the arguments and the broadcast extras.
     */
    public static final String INTENT_EXTRA_KEY_BOOK_ID = "bookID";
    private static final int PREVIEW_ITEMS_COUNT = 5;
    private LinearLayout container;
    private boolean isGoCommentDelayed = false;
    private String bookID;
    private BroadcastReceiver receiver;

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only between onStart and onStop.
        receiver = new CommentPreviewFragment.CommentSuccessReceiver();
        // Listens for the comment-success action so a new comment reloads the preview.
        mActivity.registerReceiver(receiver, new IntentFilter(SERVER_URL.ACTION_COMMENT_SUCCESS));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check and the reset mean the receiver is only unregistered after it has been
        // registered.
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
            receiver=null;
        }
    }

    @Override
    protected void setEmptyTip(TextView emptyView) {
        emptyView.setText(R.string.comments_empty);
    }

    @Override
    View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.comment_preview_detail, container, false);
    }

    @Override
    void myOnCreateView(Bundle savedInstanceState) {
        final View ibtnGoComment = view.findViewById(R.id.ibtn_go_comment);
        ibtnGoComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        container = (LinearLayout) view
                .findViewById(R.id.ll_container);
        // The shelves id falls back to "1" when there are no arguments or the key is absent.
        String shelvesID = "1";
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookID = bundle.getString(INTENT_EXTRA_KEY_BOOK_ID);
            shelvesID = bundle.getString("shelvesID", "1");
        }
        // Without a book id nothing is loaded.
        if (!TextUtils.isEmpty(bookID)) {
            load(bookID, shelvesID);
        }
    }

    @Override
    Object getData(String bookID, String shelvesID) {
        return null;
    }

    @Override
    void setContent(View view, Object data) {
        // Rows are cleared first, so a reload replaces them instead of appending.
        container.removeAllViews();
        CommentListInfo listInfo = (CommentListInfo) data;
        ArrayList<Object> commentList = listInfo.getList();
        // An empty list shows the empty tip and sends no grade info.
        if (commentList.size() == 0) {
            showEmptyView();
        } else {
            sendGradeInfo(listInfo.getAvgGrade(), listInfo.getSum());
            for (Object object : commentList) {
                CommentModel model = (CommentModel) object;
                container.addView(createItemView(model));
                // The divider height is one unit converted to pixels by DisplayUtil.
                int height = DisplayUtil.getSuitablePixel(mActivity, 1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                container.addView(View.inflate(mActivity, R.layout.divider, null), layoutParams);
            }
            TextView allCommentsTextView = (TextView) view.findViewById(R.id.tv_all_comments);
            View dividerView = view.findViewById(R.id.divider_all_comments);
            // With a total of 12 and 5 comments listed, the divider and link show text formatted
            // with 12; when the total equals the list size, both are hidden.
            if (listInfo.getSum() > commentList.size()) {
                dividerView.setVisibility(View.VISIBLE);
                allCommentsTextView.setVisibility(View.VISIBLE);
                String allCommentString = String.format(mActivity.getResources().getString(R.string.all_comments), listInfo.getSum());
                allCommentsTextView.setText(allCommentString);
                allCommentsTextView.setOnClickListener(null);
                allCommentsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                dividerView.setVisibility(View.GONE);
                allCommentsTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发送评价信息（共多少条评价，平均分是多少）给BookDetailActivity
     *
     * @param avgGrade   平均分
     * @param commentSum 总评论数
     */
    private void sendGradeInfo(float avgGrade, int commentSum) {
        // Assumes the host is BookDetailActivity; obtainMessage targets its handler, and
        // sendToTarget posts the bundle holding the count and average.
        BookDetailActivity activity = (BookDetailActivity) mActivity;
        Message message = activity.handler.obtainMessage(BookDetailActivity.MSG_WHAT_GRADE);
        Bundle bundle = new Bundle(2);
        bundle.putInt("commentSum", commentSum);
        bundle.putFloat("avgGrade", avgGrade);
        message.setData(bundle);
        message.sendToTarget();
    }

    private View createItemView(CommentModel model) {
        View view = View.inflate(mActivity, R.layout.item_comment, null);
        setCommentItem(model, view, mActivity);
        // The tag keeps the model on the row for the click listener.
        view.setTag(model);
        view.setOnClickListener(new CommentPreviewFragment.OnCommentItemClickListener());
        return view;
    }

    /**
     * Static, so any view built from item_comment can be filled with it; a null model leaves the
     * view unchanged.
     */
    public static void setCommentItem(CommentModel model, View view,
                                      Context context) {
        TextView userNameTextView = (TextView) view.findViewById(R.id.tv_user_name);
        if (model == null)
            return;
        userNameTextView.setText(
                TextUtils.isEmpty(model.mUserName) ? context.getResources().getString(R.string.anonymous_user) : model.mUserName
        );
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        ratingBar.setRating(model.mGrade);
        TextView dateTextView = (TextView) view.findViewById(R.id.tv_date);
        dateTextView.setText(model.mDate);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_content);
        contentTextView.setText(model.mContent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void goToCommentActivity() {
        Intent intent = new Intent(mActivity, CommentActivity.class);
        Activity mActivity = this.mActivity;
        startActivity(intent);
    }

    class OnCommentItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.getTag();
        }
    }

    private class CommentSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the broadcast names the fragment's own book; the shelves id
            // defaults to "1", and the comparison needs the bookID field to be set.
            String bookID = intent.getStringExtra(INTENT_EXTRA_KEY_BOOK_ID);
            String shlvesID = intent.getExtras().getString(
                    "shelvesID", "1");
            if (CommentPreviewFragment.this.bookID.equals(bookID)) {
                load(bookID, shlvesID);
            }
        }
    }
}
