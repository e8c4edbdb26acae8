/*
 * Shows one news column as a list inside a fragment, with pull-to-refresh and load-more. The
 * column and its parent id come from the arguments bundle. When the fragment first becomes
 * visible, it creates a presenter that takes this fragment as its view. The presenter's calls then
 * fill the shared dataLists and push it into a NewsAdapter. Refresh and load-more gestures from
 * the base list class come back through onMyRefresh and onMyGetBootom, which call the presenter
 * again.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.presenter.NewsColumnPresenterIml;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.view.NewsColumnListView;
import com.talvonix.product.util.Loger;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsLocColumnListFragment extends NewsListBaseFragment implements NewsColumnListView, NewsListBaseFragment.ListViewOperationInterface {
    private String TAG = "NewsLocColumnListFragment";

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    private NewsAdapter adapter = null;
    private Column currentColumn = null;
    private String theParentColumnName = "";
    protected int theParentColumnId = 0;
    private int thisColumnID = 0, thisLastdocID = 0, columnStyle;
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
    private Presenter mNewsColumnPresenterIml;


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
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
        // The "column" extra must be present, because its name and style are read right after this
        // line.
        currentColumn = (Column) extras.getSerializable("column");
        theParentColumnId = extras.containsKey("theParentColumnID") ?
                extras.getInt("theParentColumnID") : 0;
        Loger.i(TAG, "theParentColumnId:" + theParentColumnId);
        theParentColumnName = currentColumn.getColumnName();
        // An empty style becomes 0; any other value is parsed, so "3" gives style 3, and a
        // non-numeric value makes parseInt throw.
        if (currentColumn.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(currentColumn.getColumnStyle());
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter is built only here, so the refresh and load-more casts below assume the
        // fragment has already been shown once.
        mNewsColumnPresenterIml = new NewsColumnPresenterIml(mContext, this, currentColumn, theParentColumnId, readApp);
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
        // This fragment is passed as the ListViewOperationInterface, whose onMyRefresh and
        // onMyGetBootom methods appear further down.
        setListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }


    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        // This replaces the list reference, and initAdapter then builds a new adapter over it even
        // if an adapter already exists.
        this.dataLists = dataLists;
        initAdapter();
    }

    @Override
    public void startLoadNetData(boolean refresh, boolean isHashMore) {
        // The flags go into base-class fields, and the refreshing indicator is shown only for a
        // refresh.
        isRefresh = refresh;
        if (isRefresh)
            newsListFragment.onRefreshing();
        this.isHashMore = isHashMore;
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataArray1) {
        Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataArray1.size());
        // The same list object is cleared and refilled in place rather than replaced.
        // updateAdapterView creates the adapter if loadLocalData never ran.
        dataLists.clear();
        dataLists.addAll(dataArray1);
        updateAdapterView();
        isRefresh = false;
        newsListFragment.onRefreshComplete();
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataArray1, ArrayList<HashMap<String, String>> adList) {
        // This delegates to the single-list overload, and adList is not passed on.
        getNewData(dataArray1);
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataArray1, ArrayList<HashMap<String, String>> adList, List<InsertModuleBean> insertModuleBeanList) {
        // This also delegates, and both the ad list and the insert-module list are not passed on.
        getNewData(dataArray1);
    }

    @Override
    public void setHasMoretData(boolean hasmoredata, int thisLastdocID) {
        // This only logs, and no state changes here.
        Loger.i(TAG_LOG, TAG_LOG + "-setHasMoretData-" + hasmoredata + "," + thisLastdocID);
    }


    @Override
    public void setLastArticleId(int lastArticleId) {
        // This id is the cursor that getNextData sends to the presenter for the next page.
        this.thisLastdocID = lastArticleId;
    }

    @Override
    public void setHasMore(boolean isHasMore) {
        isHashMore = isHasMore;
        // The footer view is added or left off according to whether more pages exist.
        addFootViewForListView(isHasMore);
    }

    @Override
    public void getNextData(ArrayList<HashMap<String, String>> dataArray1) {
        // An empty page leaves the current list and adapter untouched. When isFirst is set, the
        // new page replaces the old rows instead of being appended.
        if (dataArray1.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + dataArray1.size());
            if (isFirst) dataLists.clear();
            dataLists.addAll(dataArray1);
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
        ((NewsColumnPresenterIml) mNewsColumnPresenterIml).getNetData();
    }

    @Override
    public void onMyGetBootom() {
        // Without network, no request is made; the list's loading state is simply ended.
        if (InfoHelper.checkNetWork(mContext)) {
            getNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    /**
     * List适配器设置
     */
    private void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null)
            newsListFragment.setAdapter(adapter);
        // This runs even when no adapter was set.
        newsListFragment.setDateByColumnId(currentColumn.getColumnId());
    }

    private void updateAdapterView() {
        if (adapter != null) {
            // The adapter is handed the same dataLists object each time, then told to redraw.
            adapter.setData(dataLists, currentColumn);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    private NewsAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        // The adapter gets the column's top count and style, plus thisColumnID, which is never
        // assigned in this class and stays 0.
        return new NewsAdapter(activity, dataLists, theParentColumnId, theParentColumnName, currentColumn.getColumnTopNum(), thisColumnID, columnStyle, currentColumn);
    }

    private void getNextData() {
        // This asks the presenter for the page that follows thisLastdocID.
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + thisLastdocID);
        ((NewsColumnPresenterIml) mNewsColumnPresenterIml).getNextDataFromNet(thisLastdocID);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
