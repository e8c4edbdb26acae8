/*
 * Loads the member's followed items page by page. BaseListPresenter does the paging and handles
 * results, and getData sends the inherited uid and the page number to MemberCenterService.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

public class MyFocusPresenter extends BaseListPresenter {


    public MyFocusPresenter(Context c, BaseListView v, ReaderApplication app) {
        super(c, v, app);
    }

    @Override
    protected void getData(int page) {
        MemberCenterService.getInstance().getMyFocus(page,uid, this);
    }
}
