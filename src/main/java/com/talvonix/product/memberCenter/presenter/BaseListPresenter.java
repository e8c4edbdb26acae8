/*
 * Shared base for paged list presenters: a subclass supplies getData(page), and the page counter
 * here drives refresh and load-more. Results come back through the CallBackListener methods, which
 * pick the view call by whether the current page is zero. The constructor copies uid and userId
 * from the stored account so subclasses can send them; both stay "0" when no account is stored.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.List;

public  abstract  class  BaseListPresenter  implements Presenter,CallBackListener<List> {

    BaseListView mView;

    public Context mContext;

    /**
     * Zero-based page index: refreashData resets it and loadMoreData bumps it before each request,
     * and onSuccess reads it to tell a refresh from a load-more.
     */
    int page = 0;

    public ReaderApplication readApp;

    public   String userId="0";

    public   String uid="0";

    public BaseListPresenter(Context c, BaseListView v,ReaderApplication app) {
        this.mView = v;
        this.mContext  =c;
        this.readApp=app;
        Account acc = ReaderApplication.getInstace().getAccountInfo();
        if (acc != null){
            uid = acc.getMember().getUid();
            userId = acc.getMember().getUserid();
        }
    }

    @Override
    public void initialized() {

    }

    public void loadMoreData(){
        page++;
        getData(page);
    }

    public void refreashData(){
        page = 0;
        getData(page);
    }

    @Override
    public void onStart() {
        mView.showLoading();
    }

    @Override
    public void onSuccess(List result) {
        mView.hideLoading();
        if (result != null){
            if (page == 0) {//刷新数据
                if (result != null && result.size() > 0) {
                    mView.showRefreashData(result);
                }
                else {
                    mView.showEmpty();
                }
            }
            else {//加载更多
                mView.showMoreData(result);
            }
        }
        else {//没有更多数据
            mView.showMoreData(null);
        }
    }

    @Override
    public void onFail(List result) {
        mView.hideLoading();
        mView.showEmpty();
    }

    protected abstract  void getData(int page);
}
