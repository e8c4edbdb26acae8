/*
 * Fragment that lists questions in hot or new mode for one id taken from its arguments.
 * initViewsAndEvents creates a QAPresenterImpl from the mode, the id and this fragment, then
 * builds the RecyclerView adapter over dataList. getNewData and getNextData refill dataList in
 * place and notify the adapter. setHasMoretData records whether more pages exist and the last doc
 * id for paging.
 */
package com.talvonix.product.question.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.question.bean.QuestionAnwserBean;
import com.talvonix.product.question.presenter.QAPresenterImpl;
import com.talvonix.product.question.ui.adapter.QuestionAnwserAdapter;
import com.talvonix.product.util.Loger;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class QAListFragment extends NewsListBaseFragment implements BaseView {
    //问答分类的两种模式
    public static final int QUESTION_LIST_HOT_MODE = 0;
    public static final int QUESTION_LIST_NEW_MODE = 1;
    @Bind(R.id.pro_newslist)
    View progressBar;
    @Bind(R.id.progress_view)
    View progressView;
    @Bind(R.id.question_recycler)
    RecyclerView recyclerView;
    private QuestionAnwserAdapter adapter;
    /**
     * mode and newsId default to hot mode and 0. The presenter receives whatever values they hold
     * when initViewsAndEvents runs.
     */
    private int mode = QUESTION_LIST_HOT_MODE, newsId;

    QAPresenterImpl presenter;
    private int thisLastdocID;
    /**
     * The adapter is built over this same list object, so updates change it in place and then
     * notify the adapter rather than replacing it.
     */
    private List<QuestionAnwserBean> dataList = new ArrayList<>();
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_answer_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new QAPresenterImpl(newsId, mode,this, readApp);
        presenter.initialized();

        initAdapter();
    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected boolean isGetBootomData() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        this.mode = extras.getInt("mode", QUESTION_LIST_HOT_MODE);
        this.newsId = extras.getInt("newsId", 0);
    }

    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }
    /**
     * An empty batch keeps the current list, and a non-empty one replaces it completely. The
     * loading views are hidden in both cases.
     */
    public void getNewData(List<QuestionAnwserBean> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        if (data.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + data.size());
            dataList.clear();
            dataList.addAll(data);

            updateAdapterView();
        }
        hideLoading();
    }
    /**
     * Adds a page to the end, unless isFirst is set, in which case the page replaces the list.
     * Example: 10 items shown and a page of 10 give 20 when isFirst is false, or 10 when it is
     * true.
     */
    public void getNextData(List<QuestionAnwserBean> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        if (data.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + data.size());

            if(isFirst) {
                dataList.clear();
            }

            dataList.addAll(data);

            updateAdapterView();
        }
        hideLoading();
    }

    /** 初始化Adapter **/
    private void initAdapter() {
        recyclerView.setHasFixedSize(true); // 使RecyclerView保持固定的大小
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器来填充数据
        String uid = "0";

        // A logged-in user's uid goes to the adapter; otherwise the adapter gets "0".
        if (ReaderApplication.isLogins) {
            account = getAccount();
            uid = account.getMember().getUid();
        }

        adapter = new QuestionAnwserAdapter(mContext, dataList, uid);
        recyclerView.setAdapter(adapter);
    }

    /**
     * If the adapter does not exist yet, this builds it over dataList instead of notifying.
     */
    private void updateAdapterView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }


    /**
     * Stores the paging state for the next request, and hides the loading views even when no data
     * batch came with it.
     */
    public void setHasMoretData(boolean isHashMore, int thisLastdocID) {
        Loger.i(TAG_LOG, TAG_LOG + "-setHasMoretData-" + isHashMore + ","+thisLastdocID);
        this.isHashMore = isHashMore;
        this.thisLastdocID = thisLastdocID;
        hideLoading();
    }

}
