/*
 * Saved-items screen built on the shared news-list base, with its own layout that holds a list, an
 * empty-state text and a progress bar. Only the loading callbacks change the screen: showLoading
 * and hideLoading toggle the progress bar. Every data, paging, refresh and error callback from the
 * list contracts has an empty body. Lists passed to getNewData, getNextData or loadLocalData are
 * therefore not shown, and no view other than the progress bar is touched here.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.view.NewsColumnListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MyCollectFragmentV2 extends NewsListBaseFragment implements NewsColumnListView, NewsListBaseFragment.ListViewOperationInterface {
    @Bind(R.id.tv_no_mycollect)
    TextView tvNoMycollect;
    @Bind(R.id.lv_my_collect)
    ListView lvMyCollect;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    @Override
    public void showLoading() {
        // Shown while a load runs; hideLoading has to follow to remove it.
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // GONE rather than INVISIBLE, so the bar takes no layout space when idle.
        proNewslist.setVisibility(View.GONE);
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

    @Override
    protected boolean isRefreshData() {
        // This method and isGetBootomData both answer true unconditionally, whatever state the
        // fragment is in.
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }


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
        // The V2 layout must contain the three ids the ViewBinder looks up, or binding fails.
        return R.layout.my_collect_fragmentv2;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void startLoadNetData(boolean refreshData, boolean showLoadingHint) {

    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> listData) {

    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> listData, ArrayList<HashMap<String, String>> topNews) {

    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> listData, ArrayList<HashMap<String, String>> topNews, List<InsertModuleBean> insertModuleBeanList) {

    }

    @Override
    public void getNextData(ArrayList<HashMap<String, String>> listData) {

    }

    @Override
    public void setHasMoretData(boolean hasMore, int topId) {

    }

    @Override
    public void setLastArticleId(int lastArticleId) {

    }

    @Override
    public void setHasMore(boolean hasMore) {

    }

    /**
     * 栏目下拉刷新
     */
    @Override
    public void onMyRefresh() {

    }

    /**
     * 栏目上拉加载
     */
    @Override
    public void onMyGetBootom() {

    }
}
