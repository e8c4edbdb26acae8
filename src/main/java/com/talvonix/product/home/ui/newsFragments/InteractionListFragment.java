/*
 * Shows a paged list of interaction items for one column, with pull-to-refresh, load-more at the
 * bottom, and a floating button for submitting a new item. The column comes from the bundle.
 * onFirstUserVisible creates an InteractionPresenterIml, which calls back through the
 * InteractionListView methods to put cached data, fresh pages and next pages into dataLists for
 * the adapter. setListView hands the list and this fragment to the base class; onMyRefresh and
 * onMyGetBootom then ask the presenter for data. EventBus registration happens in
 * initViewsAndEvents and is undone in onDestroy.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.home.presenter.InteractionPresenterIml;
import com.talvonix.product.home.ui.InteractionSubmitActivity;
import com.talvonix.product.home.ui.adapter.InteractionListAdapter;
import com.talvonix.product.home.ui.adapter.InteractionPaikeListAdapter;
import com.talvonix.product.home.view.InteractionListView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractionListFragment extends NewsListBaseFragment implements InteractionListView, NewsListBaseFragment.ListViewOperationInterface {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    private Presenter mNewsColumnPresenterIml;
    private BaseAdapter adapter = null;
    private Column currentColumn = null;
    /**
     * Id of the last loaded item; setLastArticleId stores it and the next-page request sends it
     * back.
     */
    private int thisLastdocID = 0;
    private List<AskGovBean> dataLists = new ArrayList<AskGovBean>();
    private int columnStyle;
    /**
     * Set by a user pull-to-refresh and cleared by the next matching getNewData, so the refresh
     * toast is not shown for other loads.
     */
    private boolean isOnRefresh = false;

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
        currentColumn = (Column) extras.getSerializable("column");
        // An empty style string maps to 0; any other value must parse as an int.
        if (currentColumn.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(currentColumn.getColumnStyle());
        }
        Loger.i(TAG_LOG, TAG_LOG + "--columnStyle:" + columnStyle);
    }

    @Override
    protected void onFirstUserVisible() {
        mNewsColumnPresenterIml = new InteractionPresenterIml(mContext, this, currentColumn, readApp);
        mNewsColumnPresenterIml.initialized();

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
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        //显示提交按钮，未登录时跳转登录
        addBtn.setVisibility(View.VISIBLE);
        // Logged-in users open the submit screen with the current column as an extra; everyone
        // else is sent to the login screen.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.isLogins) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InteractionSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("column", currentColumn);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity2.class);
                    startActivity(intent);
                }
            }
        });

        // The sticky ListViewToTop subscription stays live from here until onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        setListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);

    }


    @Override
    public void loadLocalData(List dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        // Replaces the list reference rather than copying it, then rebuilds the adapter around it,
        // so later clears and appends act on this list.
        this.dataLists = dataLists;
        initAdapter();
    }


    @Override
    public void startLoadNetData(boolean isRefresh, boolean isHashMore) {
        this.isRefresh = isRefresh;
        // The refresh indicator is shown only for a refresh; a load-more just records the flags.
        if (isRefresh) {
            newsListFragment.onRefreshing();
        }
        this.isHashMore = isHashMore;//设置是否有更多
    }


    @Override
    public void getNewData(List dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataLists.size());
        // Fresh data replaces the list contents in place, so the adapter keeps the same list
        // object it was given.
        this.dataLists.clear();
        this.dataLists.addAll(dataLists);
        updateAdapterView();
        //刷新结束
        isRefresh = false;
        newsListFragment.onRefreshComplete();

        // The toast appears only after a user-triggered refresh of a column whose style is "214".
        // isOnRefresh is reset so the toast shows once per pull.
        if (isOnRefresh && currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            isOnRefresh = false;
            ToastUtils.updateToastShow(mContext, null, "已为您加载了最新数据");
        }
    }

    @Override
    public void setHasMoretData(boolean isHashMore, int lastdocID) {

    }


    @Override
    public void setLastArticleId(int lastArticleId) {
        this.thisLastdocID = lastArticleId;
    }


    @Override
    public void setHasMore(boolean isHashMore) {
        this.isHashMore = isHashMore;
        addFootViewForListView(isHashMore);
    }


    @Override
    public void getNextData(List loadDataLists) {
        // An empty page leaves the list unchanged. When the inherited isFirst flag is set, the
        // page replaces the list instead of being appended.
        if (loadDataLists.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + loadDataLists.size());
            if (isFirst)
                dataLists.clear();
            dataLists.addAll(loadDataLists);
            updateAdapterView();
        }
    }


    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    public void onMyRefresh() {
        isOnRefresh = true;
        ((InteractionPresenterIml) mNewsColumnPresenterIml).getNetData(0);
    }

    @Override
    public void onMyGetBootom() {
        // Without a network connection the bottom load is skipped, and the list's loading state
        // ends at once.
        if (InfoHelper.checkNetWork(mContext)) {
            getNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    /**
     * 适配器相关
     */
    private void initAdapter() {
            // Builds a new adapter on each call and attaches it when it is non-null, then tags the
            // list with the column id.
            adapter = getColumnAdapter();
            if (adapter != null)
                newsListFragment.setAdapter(adapter);
            newsListFragment.setDateByColumnId(currentColumn.getColumnId());
    }

    /**
     * 更新适配器
     */
    private void updateAdapterView() {
        // Reuses an existing adapter by handing it the current list; with no adapter yet, one is
        // built instead.
        if (adapter != null) {
                ((InteractionListAdapter) adapter).setData(dataLists);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    private BaseAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        BaseAdapter result;
        // A column style index of 5001 selects the paike adapter; every other index uses the plain
        // interaction adapter.
        if (currentColumn.getColumnStyleIndex() == 5001) {
            result = new InteractionPaikeListAdapter(mContext, dataLists, currentColumn);
        } else {
            result = new InteractionListAdapter(mContext, dataLists, currentColumn);
        }
        return result;
    }

    private void getNextData() {
        // Requests the page after thisLastdocID and passes the loaded item count as both remaining
        // arguments.
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + thisLastdocID);
            ((InteractionPresenterIml) mNewsColumnPresenterIml).getNextDataFromNet(thisLastdocID, dataLists.size(), dataLists.size());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent){
        Loger.i(TAG_LOG, TAG_LOG + "-ListViewToTop-" + listViewToTopMessageEvent.toTop);
        // Removing the sticky event after handling it stops EventBus from delivering it again on
        // the next register.
        EventBus.getDefault().removeStickyEvent(listViewToTopMessageEvent);
    }

}
