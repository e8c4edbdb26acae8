/*
 * Callback contract for a view that receives the reply, hot and normal comment lists, plus a flag
 * and message saying whether more comments remain.
 */
package com.talvonix.product.comment.view;

import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * 评论、回复评论接口
 */
public interface CommentView extends BaseView {

    void getReplyCommentsData(ArrayList<Comment> mList);

    void getHotCommentsData(ArrayList<Comment> mList);

    void getNomalCommentsData(ArrayList<Comment> mList);
    void setHasMoretData(boolean result,String msg);
}
