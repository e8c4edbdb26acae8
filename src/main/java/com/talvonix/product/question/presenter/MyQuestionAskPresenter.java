/*
 * Supplies the page-fetching step for a shared list presenter: the base class handles paging and
 * results, and this subclass asks the question service for questions the current user asked.
 */
package com.talvonix.product.question.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.question.model.QuestionService;

public class MyQuestionAskPresenter extends BaseListPresenter {

    public MyQuestionAskPresenter(Context context, BaseListView view, ReaderApplication readApp) {
        super(context, view, readApp);
    }


    @Override
    protected void getData(int page) {
        // userId is inherited from the base presenter, and passing this gives the service the
        // presenter as the receiver of the loaded page.
        QuestionService.getInstance().loadMyAskQuestionList(page, userId, this);
    }
}
