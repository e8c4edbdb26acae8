/*
 * Shows a paged list of service news under one parent column, whose id and name come from the
 * launching extras. A presenter loads the data and calls back through the view interface.
 * getServiceNewListData fills or replaces the shared dataLists, isHashNextPager stores whether
 * another page exists and its start id, and the show methods drive the spinner and the error
 * toast. Pull-down refresh reloads from the start, while reaching the bottom asks for the next
 * page only when more is reported. The adapter is created on the first delivered batch and
 * refreshed in place after that.
 */
package com.talvonix.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.home.presenter.ServiceNewListPresenterIml;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.view.HomeServiceNewListView;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 便民服务列表
 */
public class HomeServiceNewsListActivity extends NewsListBaseActivity implements HomeServiceNewListView, NewsListBaseActivity.ListViewOperationInterface {

    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeServiceNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    /**
     * 父栏目ID
     */
    private int theParentColumnId = 0;
    /**
     * 父栏目名称
     */
    private String theParentColumnName;
    private NewsAdapter adapter;
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
    private ServiceNewListPresenterIml serviceNewListPresenterIml;
    //下一页ID
    private int lastFileId = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The id arrives as a string and is parsed, so a non-numeric value makes Integer.parseInt
        // throw; without the key the id stays 0.
        theParentColumnId = extras.containsKey("thisAttID") ? Integer.parseInt(extras.getString("thisAttID")) : 0;
        theParentColumnName = extras.getString("columnName");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected void initView() {
        // Passes this activity as the ListViewOperationInterface, whose onMyRefresh and
        // onMyGetBootom serve the list's refresh and bottom callbacks.
        setListView(lvHomeServiceNewlist, this);
        serviceNewListPresenterIml = new ServiceNewListPresenterIml(this);
    }

    @Override
    protected void initData() {
        serviceNewListPresenterIml.getHomeServiceParentColumns(theParentColumnId);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return theParentColumnName;
    }

    @Override
    public void showLoading() {
        // Only the first load shows the full spinner; later loads leave the list visible.
        if (isFirst) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) {
        // Every error path shows the same toast and ignores msg.
        ToastUtils.showShort(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        ToastUtils.showShort(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void isHashNextPager(boolean isHaseMore, int lastFileId) {
        this.isHashMore = isHaseMore;
        // Kept for onMyGetBootom, which passes it as the start of the next page.
        this.lastFileId = lastFileId;
        addFootViewForListView(isHaseMore);
    }

    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> dataLists) {
        // A refresh replaces the rows; otherwise the new page is appended, e.g. 20 shown plus 10
        // received gives 30.
        if (isRefresh) {
            this.dataLists.clear();
        }
        this.dataLists.addAll(dataLists);
        updateAdapterView();
        lvHomeServiceNewlist.onRefreshComplete();
    }

    //新闻列表适配器
    private NewsAdapter getColumnAdapter() {
        Log.i(TAG_LOG, TAG_LOG + "-currentColumn-" + theParentColumnId);
        return new NewsAdapter(this, dataLists, theParentColumnId, theParentColumnName, 0,
                theParentColumnId, 0, null);
    }

    private void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null)
            lvHomeServiceNewlist.setAdapter(adapter);
        lvHomeServiceNewlist.setDateByColumnId(theParentColumnId);
    }

    private void updateAdapterView() {
        if (adapter != null) {
            // Rebinds the same dataLists and redraws, so the list reflects both appends and
            // clears.
            adapter.setData(dataLists, null);
            adapter.notifyDataSetChanged();
        } else
            initAdapter();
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
        serviceNewListPresenterIml.getHomeServiceParentColumns(theParentColumnId);
    }

    @Override
    public void onMyGetBootom() {
        // Asks for the next page from lastFileId with the count already shown, e.g. 30; nothing
        // happens when the last page reported no more.
        if (isHashMore)
            serviceNewListPresenterIml.getHomeServiceColumnData(theParentColumnId, lastFileId, dataLists.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        serviceNewListPresenterIml.detachView();
    }
}
