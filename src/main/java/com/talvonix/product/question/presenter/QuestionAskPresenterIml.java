/*
 * Submits a user's question from the question detail screen. getQuestionMap builds the form
 * fields, and commintComment posts them to the address returned by getCommintCommentUrl. The reply
 * sets the success flag reported to the activity. The loading view is shown when the request
 * starts and hidden after either outcome. initialized does nothing.
 */
package com.talvonix.product.question.presenter;

import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.question.ui.QuestionDetailActivity;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.HashMap;

public class QuestionAskPresenterIml implements Presenter {
    private static final String TAG = QuestionAskPresenterIml.class.getSimpleName();
    private QuestionDetailActivity commitCommentView;

    public QuestionAskPresenterIml( QuestionDetailActivity commitCommentView) {
        this.commitCommentView = commitCommentView;

    }

    @Override
    public void initialized() {

    }


    public void commintComment(HashMap commintInfo) {

        // The activity receives showLoading in onStart and then exactly one isCommitCommentSucess
        // call followed by hideLoading, whichever callback fires.
        BaseService.getInstance().simplePostRequestNoHead(getCommintCommentUrl(), commintInfo, new CallBackListener<String>() {

            @Override

            public void onStart() {
                commitCommentView.showLoading();
            }

            @Override
            public void onSuccess(String s) {
                // Only the exact body "true" counts as success; any other body, including null,
                // reports failure.
                if (s != null && s.equals("true")) {

                    commitCommentView.isCommitCommentSucess(true);
                } else {
                    commitCommentView.isCommitCommentSucess(false);
                }
                commitCommentView.hideLoading();
                Log.i(TAG, TAG + "-commintComment-onSuccess-" + s);
            }

            @Override
            public void onFail(String sErr) {
                Log.i(TAG, TAG + "-commintComment-onFail-" + sErr);
                commitCommentView.isCommitCommentSucess(false);
                commitCommentView.hideLoading();

            }
        });
    }


    public String getCommintCommentUrl() {
        // The URL is the app_global_address string resource with "ask" appended directly, with no
        // separator added.
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "ask";
    }

    /**
     * With a null account, the userID, userName and pic keys are left out. siteID, question,
     * subjectID, topic and device are always put, even when their values are null.
     */
    public HashMap getQuestionMap(Account account, String content, String id, String devId, String topic) {
        HashMap maps = new HashMap();
        maps.put("siteID", ReaderApplication.siteid + "");
        if (account != null) {
            maps.put("userID", account.getMember().getUserid());
            maps.put("userName", account.getMember().getNickname());
            maps.put("pic",account.getMember().getHead());
        }
        maps.put("question", content);
        maps.put("subjectID", id);
        maps.put("topic", topic);
        maps.put("device", devId);
        return maps;
    }

}
