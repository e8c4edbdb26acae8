/*
 * Lists replies to the current user's comments and messages. BaseListPresenter asks for a page
 * through getData, and this class fetches that page for the inherited userId, reporting back to
 * the base class as listener.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

/**
 * 回复我的评论和留言
 */
public class ReplyToMeListPresenter extends BaseListPresenter {

    public ReplyToMeListPresenter(Context context, BaseListView baseListView, ReaderApplication readerApplication) {
        super(context, baseListView,readerApplication);
    }

    @Override
    protected void getData(int currentPage) {
        // userId comes from the base class, so it must be set before the first page is requested.
        MemberCenterService.getInstance().getMyDiscussReply(currentPage,userId,this);
    }
}
