/*
 * List presenter that loads the user's activities page by page for the current userId, relying on
 * BaseListPresenter for paging and result routing.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

public class MyActivityPresentImpl extends BaseListPresenter {

    public MyActivityPresentImpl(Context c, BaseListView v,ReaderApplication app) {
        super(c,v,app);
    }

    @Override
    protected void getData(int page) {
        MemberCenterService.getInstance().getMyActivitiy(page,userId,this);
    }
}
