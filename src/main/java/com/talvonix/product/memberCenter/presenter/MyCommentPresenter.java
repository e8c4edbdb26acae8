/*
 * Loads the signed-in member's comments page by page through BaseListPresenter, which supplies the
 * paging and result handling. It passes itself to MemberCenterService as the callback.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

public class MyCommentPresenter extends BaseListPresenter {

    String mUserId;
    public MyCommentPresenter(Context c, BaseListView v, ReaderApplication app) {
        super(c, v, app);
        // mUserId is read once at construction; if no account is stored it stays null and getData
        // passes it on unchanged.
        Account acc = readApp.getAccountInfo();
        if (acc != null){
            mUserId = acc.getMember().getUid();
        }
    }

    @Override
    protected void getData(int startPage) {
        MemberCenterService.getInstance().loadMyComment(startPage, mUserId, this);

    }
}
