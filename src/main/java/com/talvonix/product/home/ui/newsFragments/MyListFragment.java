/*
 * Shows a list of interaction items for the "type" argument. A presenter, created when the
 * fragment first becomes visible, calls back loadLocalData, getNewData, getNextData, setHasMore
 * and setLastArticleId. Each of these updates the shared dataLists and then builds or refreshes
 * the adapter. Pull-to-refresh asks for page 0, and reaching the bottom asks for the next page
 * after thisLastdocID. The fragment is registered with EventBus from view setup until onDestroy,
 * so that ListViewToTop can receive sticky events.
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
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.home.presenter.InteractionPresenterIml;
import com.talvonix.product.home.presenter.MyPresenterIml;
import com.talvonix.product.home.ui.InteractionSubmitActivity;
import com.talvonix.product.home.ui.adapter.CollectAdapterV2;
import com.talvonix.product.home.ui.adapter.InteractionListAdapter;
import com.talvonix.product.home.view.InteractionListView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.util.Loger;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyListFragment extends NewsListBaseFragment implements InteractionListView, NewsListBaseFragment.ListViewOperationInterface {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    /**
     * Stays null until onFirstUserVisible; refresh and paging cast it to InteractionPresenterIml
     * before calling it.
     */
    private Presenter mNewsColumnPresenterIml;
    /**
     * Built lazily by initAdapter; updateAdapterView falls back to initAdapter while it is still
     * null.
     */
    private BaseAdapter adapter = null;
    private int columnStyle;
    /**
     * Paging cursor from setLastArticleId, passed to getNextDataFromNet.
     */
    private int thisLastdocID = 0;//文章最大id
    private List dataLists = new ArrayList();//文章列表

    int type;
    private boolean isOnRefresh = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getBundleExtras runs before onFirstUserVisible, so the presenter, the adapter and the
        // submit intent all see this type.
        type = extras.getInt("type");
        Loger.i(TAG_LOG, TAG_LOG + "--" + "columnStyle:" + columnStyle);
    }


    @Override
    protected void onFirstUserVisible() {

        // Building the presenter here delays any loading until the fragment is first shown;
        // initialized() starts it.
        mNewsColumnPresenterIml = new MyPresenterIml(mContext, this, type, readApp);
        mNewsColumnPresenterIml.initialized();
    }

    @Override
    protected void onUserVisible() {

        Loger.i(TAG_LOG, TAG_LOG + "-" + "onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {

        Loger.i(TAG_LOG, TAG_LOG + "-" + "onUserInvisible-");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // The button opens InteractionSubmitActivity and passes the current type as the "type"
        // extra.
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          Intent intent = new Intent();
                                          intent.setClass(mContext, InteractionSubmitActivity.class);
                                          Bundle bundle = new Bundle();
                                          intent.putExtras(bundle);
                                          intent.putExtra("type", type);
                                          startActivity(intent);
                                      }
                                  }
        );
        // Paired with unregister in onDestroy; without it the ListViewToTop subscriber is never
        // called.
        EventBus.getDefault().register(this);
        //设置ListView
        setListView(newsListFragment, this);
        // Passing this as the ListViewOperationInterface routes list callbacks to onMyRefresh and
        // onMyGetBootom below.
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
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
    public void loadLocalData(List dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-" + "loadLocalData-" + dataLists.toString());
        // Replaces the list reference itself, then builds a new adapter around it; later clear and
        // addAll calls act on this list.
        this.dataLists = dataLists;
        initAdapter();
    }

    @Override
    public void startLoadNetData(boolean refresh, boolean hasMore) {
        // Stores the flags in the base fields isRefresh and isHashMore; the refreshing header is
        // shown only when refresh is true.
        this.isRefresh = refresh;
        if (refresh) {
            newsListFragment.onRefreshing();
        }
        this.isHashMore = hasMore;
    }

    @Override
    public void getNewData(List dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-" + "getNewData-" + dataLists.size());
        // The contents are cleared and refilled instead of reassigned, so the list object the
        // adapter holds stays the same; afterwards the refresh state is reset and the header is
        // closed.
        this.dataLists.clear();
        this.dataLists.addAll(dataLists);

        updateAdapterView();
        isRefresh = false;
        newsListFragment.onRefreshComplete();
    }

    @Override
    public void setHasMoretData(boolean hasMoretData, int thisLastdocID) {

    }

    @Override
    public void setLastArticleId(int thisLastdocID) {
        this.thisLastdocID = thisLastdocID;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.isHashMore = hasMore;
        // The flag also decides whether addFootViewForListView shows the footer.
        addFootViewForListView(hasMore);
    }

    @Override
    public void getNextData(List dataLists) {
        // An empty page leaves both the list and the adapter untouched. Otherwise, when the base
        // flag isFirst is set, the page replaces the list; if not, it is appended. For example, 10
        // held plus 5 new gives 15.
        if (dataLists.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-" + "getNextData-" + dataLists.size());

            if (isFirst) {
                this.dataLists.clear();
            }
            this.dataLists.addAll(dataLists);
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
        // Page 0 is requested through getNetData.
        isOnRefresh = true;
        ((InteractionPresenterIml) mNewsColumnPresenterIml).getNetData(0);
    }

    @Override
    public void onMyGetBootom() {
        // With no network, no request is made and the refresh indicator is simply closed.
        if (InfoHelper.checkNetWork(mContext)) {
            getNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    /**
     * listView 初始化
     */
    private void initAdapter() {

        //列表Adapter初始化
        adapter = getColumnAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
    }

    /**
     * listView 状态更新
     */
    private void updateAdapterView() {
        if (adapter != null) {
            //列表Adapter刷新
            ((InteractionListAdapter) adapter).setData(dataLists);
            adapter.notifyDataSetChanged();
        } else {
            //新建Adapter
            initAdapter();
        }

    }

    /**
     * 获取栏目Adapter类
     */
    private BaseAdapter getColumnAdapter() {
        BaseAdapter adapter;
        // The adapter receives type both as text and as an int; for type 5001 that is "5001" and
        // 5001.
        if (type == 5001) {
            adapter = new CollectAdapterV2(activity, dataLists, type + "", type);
        } else {
            adapter = new CollectAdapterV2(activity, dataLists, type + "", type);
        }
        return adapter;
    }

    /**
     * 获取下一页
     */
    private void getNextData() {
        // The cursor is passed with the current list size twice; with 20 items the call is
        // getNextDataFromNet(thisLastdocID, 20, 20).
        Loger.i(TAG_LOG, TAG_LOG + "-" + "getNextData-" + "thisLastdocID:" + thisLastdocID);
        ((InteractionPresenterIml) mNewsColumnPresenterIml).getNextDataFromNet(thisLastdocID, dataLists.size(), dataLists.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent) {
        Loger.i(TAG_LOG, TAG_LOG + "-" + "ListViewToTop-" + listViewToTopMessageEvent.toTop);
        // The handler only logs the event; removing it stops the sticky event from being delivered
        // again on a later registration.
        EventBus.getDefault().removeStickyEvent(listViewToTopMessageEvent);
    }

}
