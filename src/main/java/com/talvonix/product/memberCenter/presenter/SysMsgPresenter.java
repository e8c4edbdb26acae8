/*
 * Lists system messages by page. BaseListPresenter calls getData with a page number, and the
 * service reply comes back to the base class, which acts as the listener; unlike the reply list,
 * no user id is sent.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

/**
 * 系统消息列表
 */
public class SysMsgPresenter extends BaseListPresenter {
    public SysMsgPresenter(Context context, BaseListView baseListView, ReaderApplication readerApplication) {
        super(context, baseListView,readerApplication);
    }

    @Override
    protected void getData(int currentPage) {
        MemberCenterService.getInstance().getSysMsg(currentPage,this);
    }
}
