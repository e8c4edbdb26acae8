/*
 * Shows a pull-to-refresh, page-on-scroll list of questions, fed by QuestionListPresenterImpl,
 * which calls back into the QuestionColumnListView methods here. Arguments come in through
 * getBundleExtras and the list listeners are attached in initViewsAndEvents. The presenter is
 * created and started only on first visibility. Results land in dataLists, the same list object
 * the adapter was built over, and the adapter is then notified. setHasMoretData drives the footer
 * and the isHashMore flag that onGetBottom checks, and EventBus follow events update the matching
 * item.
 */
package com.talvonix.product.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.bean.QuestionTypeBean;
import com.talvonix.product.question.presenter.QuestionListPresenterImpl;
import com.talvonix.product.question.ui.adapter.QuestionAdapter;
import com.talvonix.product.question.view.QuestionColumnListView;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.FollowButton;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionColumnListFragment extends BaseFragment implements ListViewOfNews.OnListViewRefreshListener, ListViewOfNews.OnListViewGetBottomListener, QuestionColumnListView {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.title_tv)
    TextView titleTextview;
    @Bind(R.id.title_bar)
    View titleBar;
    /**
     * Passed to the presenter; when true the tag list is never fetched.
     */
    private boolean isMyFollow;
    private QuestionListPresenterImpl mQuestionListPresenterIml;
    private QuestionAdapter adapter = null;
    private QuestionTypeBean typeTag;
    private List<QuestionTypeBean> tagList;
    private String theParentColumnName = "";
    protected int theParentColumnId = 0;
    private int thisColumnID = 0;
    /**
     * The adapter keeps this exact list, so refresh and paging change its contents in place
     * instead of assigning a new list.
     */
    private List<QuestionListBean> dataLists = new ArrayList<>();
    private boolean isOnRefresh = false;
    /**
     * 设置底部更多容器视图
     */
    private FooterView footerView;
    private boolean isFirst;
    private boolean isHashMore;
    private boolean isRefresh;
    private FollowButton followButton;
    boolean showTitle;
    private Column mColumn;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (proNewslist != null)
            proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing keys give false for the booleans and null for the serializables; a null type
        // with isMyFollow false is what triggers the tag-list fetch below.
        isMyFollow = extras.getBoolean("isMyFollow");
        typeTag = (QuestionTypeBean) extras.getSerializable("type");
        showTitle = extras.getBoolean("showTitle", false);
        mColumn = (Column) extras.getSerializable("column");
    }

    @Override
    protected void onFirstUserVisible() {
        // Nothing loads until the page is first shown; onRefresh and onGetBottom later go through
        // this instance.
        mQuestionListPresenterIml = new QuestionListPresenterImpl(typeTag, this, readApp, isMyFollow);
        //首次加载数据
        mQuestionListPresenterIml.initialized();
        if (!isMyFollow && typeTag == null)
            mQuestionListPresenterIml.getTagList();
        // With showTitle set the bar is made visible, but its text is set only when a column was
        // passed.
        if (showTitle) {//显示标题栏
            titleBar.setVisibility(View.VISIBLE);
            if (mColumn != null)
                titleTextview.setText(mColumn.getColumnName());
        }
    }

    @Override
    protected void onUserVisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onUserInvisible-");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.questionbar_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        EventBus.getDefault().register(this);
        setListView(newsListFragment);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    private void setListView(ListViewOfNews listView) {
        // The footer is built before the listeners are attached because addFootViewForListView,
        // reached later through the presenter, uses it.
        this.newsListFragment = listView;

        //initListView
        initFooterView();
        if (isRefreshData()) {
            newsListFragment.setonRefreshListener(this);
        }
        if (isGetBootomData()) {
            newsListFragment.setOnGetBottomListener(this);
        }
    }

    /**
     * Swaps in a new list object, so a new adapter is built around it; notifying the old adapter
     * would keep showing the previous list.
     */
    @Override
    public void loadLocalData(List<QuestionListBean> dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        this.dataLists = dataLists;
        initAdapter();
    }

    /**
     * Called when a network load starts: a refresh puts the list into its refreshing state, and
     * loadMore seeds isHashMore until setHasMoretData reports the real value.
     */
    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadMore) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            newsListFragment.onRefreshing();
        }
        this.isHashMore = loadMore;
    }

    @OnClick({R.id.add_btn})
    public void OnClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.add_btn://添加
                addTopic();
                break;
        }
    }

    private void addTopic() {
        Intent intent = new Intent(getActivity(), AddTopicActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces the contents with clear and addAll, then ends the refreshing state; the toast shows
     * only when isOnRefresh is set.
     */
    @Override
    public void getNewData(List<QuestionListBean> dataList) {
        Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataList.size());
        dataLists.clear();
        dataLists.addAll(dataList);
        updateAdapterView();
        isRefresh = false;
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        if (isOnRefresh) {
            isOnRefresh = false;
            ToastUtils.updateToastShow(mContext, null, "已为您加载了最新数据");
        }
    }

    @Override
    public void setHasMoretData(boolean hasMore, int total) {
        Loger.i(TAG_LOG, TAG_LOG + "-setHasMoretData-" + hasMore + "," + total);
        isHashMore = hasMore;
        addFootViewForListView(hasMore);
    }

    /**
     * If the adapter does not exist yet, the list is only stored and initAdapter hands it over
     * later.
     */
    @Override
    public void updateTagList(List<QuestionTypeBean> tagList) {
        this.tagList = tagList;
        if (adapter != null) {
            adapter.updateTagList(this.tagList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getNextData(List<QuestionListBean> dataList) {
        // An empty page leaves the list untouched; otherwise items are appended, after clearing
        // first when isFirst is set.
        if (dataList.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + dataList.size());
            if (isFirst)
                dataLists.clear();
            dataLists.addAll(dataList);
            updateAdapterView();
        }
    }

    /**
     * 是否需要更新列表
     */
    protected boolean isRefreshData() {
        return true;
    }

    /**
     * Like isRefreshData, a subclass returning false here keeps onGetBottom from being attached in
     * setListView.
     */
    protected boolean isGetBootomData() {
        return true;
    }

    private void initAdapter() {
        adapter = new QuestionAdapter(activity, dataLists, tagList, mQuestionListPresenterIml);
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
    }

    /**
     * Builds the adapter the first time data arrives; later calls only notify it.
     */
    private void updateAdapterView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    /**
     * Passes the count of items already loaded as the next-page argument, e.g. 20 when 20 rows are
     * shown.
     */
    private void getNextData() {
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + dataLists.size());
        mQuestionListPresenterIml.getNextDataFromNet(dataLists.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted before registration is still delivered, on the main thread; it is
     * removed at once so it is not delivered again. The event is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent m) {
        Loger.i(TAG_LOG, TAG_LOG + "-ListViewToTop-" + m.toTop);
        EventBus.getDefault().removeStickyEvent(m);
    }

    /**
     * Stops at the first item with the same file id and sets its follow flag from the presenter's
     * stored state for that id, not from the event's bean.
     */
    @Subscribe
    public void detailPageFollow(MessageEvent.FollowQuestion event) {
        QuestionListBean result = event.questionBean;
        for (QuestionListBean listBean : dataLists) {
            if (listBean.getFileId() == result.getFileId()) {
                QuestionListPresenterImpl.setFollow(listBean, QuestionListPresenterImpl.isFollow(listBean.getFileId()));
                break;
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The same instance is added and removed later, which is what lets removeFooterView find it.
     */
    public void initFooterView() {
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    /**
     * Without a network the refreshing state is ended and nothing loads; with one, a page is
     * requested only while isHashMore is true.
     */
    @Override
    public void onGetBottom() {
        if (InfoHelper.checkNetWork(mContext)) {
            if (isHashMore)
                getNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        mQuestionListPresenterIml.getNetData();
    }

    /**
     * Adds the footer with newslist_more_text only when the list does not already have exactly one
     * footer, so repeated calls don't stack it; false removes it.
     */
    public void addFootViewForListView(ListViewOfNews mListView, boolean isHashMore) {
        if (isHashMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_text));
            if (mListView.getFooterViewsCount() != 1) {
                mListView.addFooterView(footerView);
            }
        } else {
            mListView.removeFooterView(footerView);
        }
    }


    /**
     * Same as the overload above but on newsListFragment, skipped when that is null, and with the
     * loading text.
     */
    public void addFootViewForListView(boolean isHashMore) {
        if (isHashMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            if (newsListFragment != null && newsListFragment.getFooterViewsCount() != 1) {
                newsListFragment.addFooterView(footerView);
            }
        } else {
            if (newsListFragment != null)
                newsListFragment.removeFooterView(footerView);
        }
    }

    public FollowButton getFollowButton() {
        return followButton;
    }

    public void setFollowButton(FollowButton followButton) {
        this.followButton = followButton;
    }
}
