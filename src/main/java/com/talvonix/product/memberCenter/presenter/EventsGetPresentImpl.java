/*
 * List presenter that loads topics page by page for the current userId. BaseListPresenter handles
 * the paging and routes the results to the view.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

public class EventsGetPresentImpl extends BaseListPresenter {

    public EventsGetPresentImpl(Context c, BaseListView v,ReaderApplication app) {
        super(c,v,app);
    }

    @Override
    protected void getData(int page) {
        MemberCenterService.getInstance().getTopic(page,userId,this);
    }

}
