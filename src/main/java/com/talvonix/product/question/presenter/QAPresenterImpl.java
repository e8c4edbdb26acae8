/*
 * Loads the answers of one question page by page into a list fragment. initialized starts a first
 * load behind a loading view, and getNextDataFromNet asks for a following page; both route through
 * loadNewsListData. That method picks hot or newest answers by mode, parses the JSON reply and
 * posts the answer count on the event bus. It then tells the fragment whether more pages exist.
 * isLoadMore is set by the entry method before each request and is read in the callback to choose
 * between replacing and appending the list.
 */
package com.talvonix.product.question.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.question.bean.QuestionAnwserBean;
import com.talvonix.product.question.model.QuestionService;
import com.talvonix.product.question.ui.QAListFragment;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QAPresenterImpl implements Presenter {
    private String TAG = "QAPresenterImpl";
    int questionId;
    int mode;
    QAListFragment view;
    private boolean isLoadMore;
    /**
     * Paging cursor: it starts as the requested lastdocID, then becomes the file id of the last
     * answer received, and is passed to the fragment through setHasMoretData.
     */
    private int thisLastdocID;
    private ReaderApplication readApp;
    private int countAnswer;

    public QAPresenterImpl(int questionId, int mode, QAListFragment fragment, ReaderApplication app) {
        this.questionId = questionId;
        this.mode = mode;
        this.view = fragment;
        readApp = app;
    }

    public void initialized() {
        view.showLoading();
        isLoadMore = false;
        // A lastdocID of 0 asks for the first page.
        loadNewsListData(0, 0, 0);
    }

    public void getNextDataFromNet(int lastdocID, int lastListId) {
        isLoadMore = true;
        loadNewsListData(0, lastdocID, lastListId);
    }

    /**
     * 加载某个问题的回答列表
     *
     */
    public void loadNewsListData(int columnVersion, int lastdocID, final int thisRowNumber) {
        Log.i(TAG, TAG + "loadNewsListData--time");

        this.thisLastdocID = lastdocID;

        CallBackListener<String> listener = new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String sRet) {
                List<QuestionAnwserBean> anwserBeans = null;

                try {
                    if (!StringUtils.isBlank(sRet)) {

                        QuestionAnwserBean.QuestionAnwserResponse re = new Gson().fromJson(sRet,
                                QuestionAnwserBean.QuestionAnwserResponse.class);

                        if (re != null) {
                            countAnswer = re.countAnswer;
                            anwserBeans = re.list;

                            // Posted to the default EventBus whenever a response parses, even when
                            // its list is empty, carrying the total count and re.main.
                            EventBus.getDefault().post(new MessageEvent.AnwserCountEvent(countAnswer, re.main));

                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                    e.printStackTrace();
                }

                // A blank body or a parse failure leaves this null; on the first load the loading
                // view is then hidden and an error is shown.
                if (anwserBeans != null) {

                    int dataSize = anwserBeans.size();

                    if (dataSize > 0) {
                        // The last item sets the cursor; for example, a page whose last answer has
                        // file id 512 makes 512 the value for the next request.
                        QuestionAnwserBean listBean = anwserBeans.get(dataSize - 1);
                        thisLastdocID = listBean.getFiledId();
                        view.setHasMoretData(true, thisLastdocID);// 本次有数据，支持加载更多
                    } else {
                        // An empty page keeps the previous cursor and turns off further loading.
                        view.setHasMoretData(false, thisLastdocID);// 本次无数据，不再支持加载更多
                    }

                    Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + thisLastdocID);
                    Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    if (isLoadMore) {
                        view.getNextData(anwserBeans);
                    } else {

                        view.getNewData(anwserBeans);

                        // Only first loads hide the loading view, because only initialized shows
                        // it.
                        view.hideLoading();
                    }

                } else if (!isLoadMore) {
                    view.hideLoading();
                    view.showError("");
                }
            }

            @Override
            public void onFail(String sErr) {
                // A failure hides loading and shows an error even during a load-more request.
                view.hideLoading();
                view.showError("");
            }

        };
        // mode 0: 热门回答，其他：最新回答
        if (mode == 0) {
            // Both branches ask for 20 answers after lastdocID, using the application's column
            // server and site id.
            QuestionService.getInstance().loadHotQuestionAnwser(readApp.columnServer, ReaderApplication.siteid, this.questionId,
                    lastdocID, 20, listener);
        } else {
            QuestionService.getInstance().loadNewQuestionAnwser(readApp.columnServer, ReaderApplication.siteid, this.questionId,
                    lastdocID, 20, listener);
        }
    }
}
