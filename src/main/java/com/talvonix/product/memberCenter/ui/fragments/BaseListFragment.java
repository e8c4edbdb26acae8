/*
 * Abstract list screen whose subclasses supply the presenter, the adapter and the empty-state text
 * and icon. initViewsAndEvents attaches the adapter and list, stores the presenter and calls its
 * initialized(), and the first time the fragment becomes visible a refresh is requested. The
 * presenter answers through the BaseListView callbacks: showRefreashData replaces mDataList,
 * showMoreData appends to it, and showEmpty clears it and shows the empty message. Pull-to-refresh
 * and reaching the bottom arrive at onMyRefresh and onMyGetBootom, which forward to the stored
 * presenter.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class BaseListFragment extends NewsListBaseFragment implements BaseListView, NewsListBaseFragment.ListViewOperationInterface {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.myquiz_prepare_ll)
    TextView text;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    /**
     * Set only when getAdapter() returns non-null, and onMyRefresh and onMyGetBootom dereference
     * it.
     */
    private BaseListPresenter mPresenter;

    /**
     * Raw list created in initViewsAndEvents, and the view callbacks below assume that step has
     * already run.
     */
    public List mDataList;
    public BaseAdapter adapter;
    public Column currentColumn;

    @Override
    public void showLoading() {
        // The null checks cover calls made after unbind has cleared the bound views.
        if (proNewslist != null)
            proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Stops the list's refresh indicator as well as hiding the progress bar.
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();
        if (proNewslist != null)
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
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
        // Calls getPresenter() again instead of using mPresenter.
        getPresenter().refreashData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        title_bar_layout.setVisibility(View.GONE);
        mDataList = new ArrayList();
        adapter = getAdapter();
        // Without an adapter nothing is attached, and mPresenter stays null.
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
            // Hands the list to the base class with this fragment as the callback for refresh and
            // bottom loads.
            listViewOfNews = newsListFragment;
            setListView(listViewOfNews, this);
            mPresenter = getPresenter();
            if (mPresenter != null) {
                mPresenter.initialized();
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Expects a serializable Column under the "column" key.
        currentColumn = (Column) extras.getSerializable("column");
    }

    @Override
    public void showMoreData(List newData) {
        if (newData != null && newData.size() > 0) {
            mDataList.addAll(newData);

            // A page of exactly 20 items counts as full, so the footer signals that more may
            // follow: 20 items give true, 13 give false.
            if (newData.size()==20)
                addFootViewForListView(true);
            else
                addFootViewForListView(false);

            adapter.notifyDataSetChanged();
        } else {
            addFootViewForListView(false);
        }

    }

    @Override
    public void showEmpty() {

        addFootViewForListView(false);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(getEmptText());
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first
            // set to its minimum size.
            Drawable drawable = getResources().getDrawable(getEmptDrawable());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(null, drawable, null, null);
        }
        mDataList.clear();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showRefreashData(List newData) {
        mDataList.clear();

        // Unlike in showMoreData, newData must not be null here.
        mDataList.addAll(newData);

        if (newData.size() > 0) {
            if (newData.size()==20)
                addFootViewForListView(true);
            else
                addFootViewForListView(false);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                text.setVisibility(View.GONE);
            }
        } else {
            // showEmpty also notifies the adapter, so an empty refresh notifies it twice.
            showEmpty();
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onMyRefresh() {
        mPresenter.refreashData();
    }

    @Override
    public void onMyGetBootom() {
        // With no network, only the refresh indicator is stopped and no page is requested.
        if(InfoHelper.checkNetWork(mContext))
            mPresenter.loadMoreData();
        else
            newsListFragment.onRefreshComplete();
    }

    /**
     * Called from both initViewsAndEvents and onFirstUserVisible.
     */
    protected abstract BaseListPresenter getPresenter();

    protected abstract BaseAdapter getAdapter();

    protected abstract int getEmptDrawable();

    public abstract String getEmptText();

}
