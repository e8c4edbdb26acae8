/*
 * Presents the member's question list in two modes, a first page (loadingData) or a further page
 * (getNextData). Both set the mode flags and then call MemberCenterService.loadMyQuestion with
 * this presenter as the callback. onSuccess parses the JSON array with Gson and sends it to
 * MyQuestionView according to those flags. onStart and onFail drive the loading and error display.
 * detachView drops the view and cancels the stored refresh call.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.MyQuestion;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.view.MyQuestionView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;

public class MyQuestionPresentImpl implements Presenter, CallBackListener<String>{

    private static final String TAG = MyQuestionPresentImpl.class.getSimpleName();
    private MyQuestionView mMyQuestionView;
    private ReaderApplication readApp;
    boolean isRefresh = false;
    boolean isLoadMore = false;
    private Context mContext;
    /**
     * Handle of the request made by loadingData, kept so detachView can cancel it.
     */
    private Call callMyQuestion = null;
    private String userId;

    public MyQuestionPresentImpl(Context mContext, ReaderApplication readApp, MyQuestionView myQuestionView, String userId){
        this.mContext = mContext;
        this.readApp = readApp;
        this.mMyQuestionView = myQuestionView;
        this.userId = userId;
    }

    @Override
    public void initialized() {
        loadingData(0, 0);
    }

    public void loadingData(int screen, int firstCommentid){
        isRefresh = true;
        isLoadMore = false;
        // The site id becomes a String by concatenation, and the returned Call is stored for
        // detachView.
        callMyQuestion = MemberCenterService.getInstance().loadMyQuestion(screen, userId, firstCommentid, this, ""+ReaderApplication.siteid);
    }

    @Override
    public void onStart() {
        if (mMyQuestionView != null) {
            mMyQuestionView.showLoading();
            mMyQuestionView.startLoadData(isRefresh, isLoadMore);
        }
    }

    @Override
    public void onSuccess(String data) {
        // The TypeToken keeps the generic element type, so Gson can build an ArrayList of
        // MyQuestion from a JSON array.
        Type type = new TypeToken<ArrayList<MyQuestion>>() {
        }.getType();
        ArrayList<MyQuestion> list = new Gson().fromJson(data, type);
        if (mMyQuestionView != null) {
            // Exactly 20 items means another page may exist: 20 questions sets hasMore to true,
            // and 13 sets it to false.
            if (list.size() == 20) {
                mMyQuestionView.setHasMoretData(true, 0);
            } else {
                mMyQuestionView.setHasMoretData(false, 0);
            }
        }
        // Refresh results go to loadMyQuestionData and load-more results go to loadNextData; the
        // flags make the two branches exclusive.
        if (isRefresh && mMyQuestionView != null) {
            mMyQuestionView.loadMyQuestionData(list);
            mMyQuestionView.hideLoading();

        }
        if (isLoadMore && mMyQuestionView != null) {
            mMyQuestionView.loadNextData(list);
            mMyQuestionView.hideLoading();

        }
    }

    @Override
    public void onFail(String s) {
        if (mMyQuestionView != null) {
            mMyQuestionView.showError(s);
            mMyQuestionView.hideLoading();
        }
    }

    public void getNextData(int screen, int firstCommentid){
    	isRefresh = false;
        isLoadMore = true;
        // Unlike loadingData, this keeps no Call handle, so detachView's cancel covers only the
        // refresh request.
        MemberCenterService.getInstance().loadMyQuestion(screen, userId, firstCommentid, this, ""+ReaderApplication.siteid);
    }

    public void detachView() {
        if (mMyQuestionView != null)
            mMyQuestionView = null;
        if (callMyQuestion != null) {
            callMyQuestion.cancel();
        }
    }
}
