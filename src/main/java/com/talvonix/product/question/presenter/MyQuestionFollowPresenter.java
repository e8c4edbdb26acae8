/*
 * Supplies the page-fetching step for a shared list presenter: the base class handles paging and
 * results, and this subclass asks the question service for questions the current user follows.
 */
package com.talvonix.product.question.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.question.model.QuestionService;

public class MyQuestionFollowPresenter extends BaseListPresenter{

    public MyQuestionFollowPresenter(Context context, BaseListView view, ReaderApplication readApp) {
        super(context, view, readApp);
    }

    @Override
    protected void getData(int page) {
        // Only the service method differs from the asked-questions presenter; userId comes from
        // the base class and this is handed over as the callback.
        QuestionService.getInstance().loadMyFollowQuestionList(page,userId, this);
    }
}
