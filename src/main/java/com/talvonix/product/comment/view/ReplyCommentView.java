/*
 * A LinearLayout that inflates the reply list layout into itself and shows reply comments through
 * an adapter created with the given user id. The adapter starts on an empty list, and setReplyData
 * later hands it new data by replacing the held list and passing it to the adapter.
 */
package com.talvonix.product.comment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.comment.adapter.ReplyCommentAdapter;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.widget.MyListView;

import java.util.ArrayList;

/**
 * 评论回复View
 */
public class ReplyCommentView extends LinearLayout {

    @Bind(R.id.reply_comment_list)
    MyListView replyCommentList;

    private View view;
    private ArrayList<Comment> mCommentData = new ArrayList<>();
    private ReplyCommentAdapter replyCommentAdapter;

    public ReplyCommentView(Context context, String userId) {
        super(context);
        initLayoutInfo(context, userId);
    }


    private void initLayoutInfo(Context context, String userId) {
        view = LayoutInflater.from(context).inflate(R.layout.reply_comment_list, this);
        // Inflating with this as root attaches the layout and returns this, so binding here fills
        // replyCommentList. It must come before setAdapter, or the list would still be null.
        ButterKnife.bind(view);
        replyCommentAdapter = new ReplyCommentAdapter(context, mCommentData, userId);
        replyCommentList.setAdapter(replyCommentAdapter);


    }

    public void setReplyData(ArrayList<Comment> mCommentData) {
        this.mCommentData = mCommentData;
        replyCommentAdapter.setData(this.mCommentData);
    }


}
