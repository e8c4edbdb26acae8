/*
 * Presents the member's comment list, switching between a refresh mode and a load-more mode.
 * loadingData and getNextData set two mode flags, and the CallBackListener methods read those
 * flags to send each result to MyCommentView. onStart shows the loading state. onSuccess parses
 * the response with MyComment.objectFromData and works out whether more pages exist. onFail
 * reports the message. Each view call checks for null first, because detachView clears the view
 * reference and cancels callMyComment when it is set.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.MyComment;
import com.talvonix.product.memberCenter.view.MyCommentView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;

import retrofit2.Call;

@Deprecated
public class MyCommentPresentImplOld implements Presenter, CallBackListener<String>{

    private static final String TAG = MyCommentPresentImplOld.class.getSimpleName();
    private MyCommentView mMyCommentView;
    private ReaderApplication readApp;

    /**
     * After loadingData or getNextData exactly one of these flags is true, and onSuccess uses it
     * to pick loadMyCommentData or loadNextData for the parsed list.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    private Context mContext;
    private String userId;
    private Call callMyComment = null;

    public MyCommentPresentImplOld(Context mContext, ReaderApplication readApp, MyCommentView mMyCommentView, String userId){
        this.mContext = mContext;
        this.readApp = readApp;
        this.mMyCommentView = mMyCommentView;
        this.userId = userId;
    }

    @Override
    public void initialized() {
        loadingData(0, 0);
    }

    /**
     * Puts the presenter in refresh mode, so the next onStart and onSuccess treat the result as a
     * first page.
     */
    public void loadingData(int size, int firstCommentId){
        isRefresh = true;
        isLoadMore = false;
    }


    @Override
    public void onStart() {
        if (mMyCommentView != null) {
            mMyCommentView.showLoading();
            mMyCommentView.startLoadData(isRefresh, isLoadMore);
        }
    }

    @Override
    public void onSuccess(String data) {
        MyComment myComment = MyComment.objectFromData(data);
        // The cast expects getList to return an ArrayList, because the view methods below take
        // that type.
        ArrayList<MyComment.ListEntity> comments = (ArrayList<MyComment.ListEntity>) myComment.getList();

        if (mMyCommentView != null) {
            // A page of exactly 20 entries is read as "more may follow": 20 entries sets hasMore
            // to true, and 7 sets it to false; the second argument is always 0.
            if (comments.size() == 20) {
                mMyCommentView.setHasMoretData(true, 0);
            } else {
                mMyCommentView.setHasMoretData(false, 0);
            }
        }
        if (isRefresh && mMyCommentView != null) {
            mMyCommentView.loadMyCommentData(comments);
            mMyCommentView.hideLoading();

        }
        if (isLoadMore && mMyCommentView != null) {
            mMyCommentView.loadNextData(comments);
            mMyCommentView.hideLoading();

        }
    }

    @Override
    public void onFail(String s) {
        if (mMyCommentView != null) {
            mMyCommentView.showError(s);
            mMyCommentView.hideLoading();
        }
    }

    public void getNextData(int size, int firstCommentId){
        isRefresh = false;
        isLoadMore = true;
    }

    /**
     * Clearing the view first means callbacks that still arrive fall through the null checks and
     * do nothing.
     */
    public void detachView() {
        if (mMyCommentView != null)
            mMyCommentView = null;
        if (callMyComment != null) {
            callMyComment.cancel();
        }
    }
}
