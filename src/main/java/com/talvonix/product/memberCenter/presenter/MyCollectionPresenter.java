/*
 * List presenter that loads the user's collection page by page. Unlike its siblings it sends uid,
 * not userId, and relies on BaseListPresenter for paging and result routing.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

public class MyCollectionPresenter extends BaseListPresenter {

    public MyCollectionPresenter(Context c, BaseListView v,ReaderApplication app) {
        super(c,v,app);
    }

    @Override
    protected void getData(int page) {
        MemberCenterService.getInstance().getMyCollection(page,uid,this);
    }
}
