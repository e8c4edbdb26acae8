/*
 * Loads a column's news for the member through BaseListPresenter. getData reads the public
 * columnId each time it runs, so callers must assign it before loading starts.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.BaseListView;

public class NewsGetPresentImpl extends BaseListPresenter {

    public String columnId;

    public NewsGetPresentImpl( Context c, BaseListView v, ReaderApplication app) {
        super(c, v, app);
    }

    @Override
    protected void getData(int startPage) {
        MemberCenterService.getInstance().getMyNews(startPage, columnId, userId, this);
    }
}
