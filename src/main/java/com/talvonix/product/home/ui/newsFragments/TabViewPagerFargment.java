/*
 * Shows a list of columns as tabs over a ViewPager. getBundleExtras reads the serialized column
 * list, and initViewsAndEvents then builds one fragment per column through
 * ColumnUtils.getMainFragment. Those fragments and the column names go to a
 * NewsFragmentPagerAdapter, and the tab layout is linked to the pager. The columns field must be
 * filled before initViewsAndEvents; if it is still null, no pager is set up. The back button
 * finishes the host activity.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.Loger;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerFargment extends BaseFragment {
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    /**
     * Stays null until getBundleExtras stores the list taken from the "columns" extra.
     */
    List<Column> columns = null;
    private List<Fragment> fragments;
    private NewsFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @OnClick(R.id.back_bt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                ((Activity) mContext).finish();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tab_viewpager_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        if (columns != null) {
            fragments = getNewsViewPagerFragments(columns);
            initViewPager(fragments);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The list is cast unchecked. A missing "columns" key yields null, which leaves the pager
        // without an adapter.
        columns = (List<Column>) extras.getSerializable("columns");

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
     * One fragment per column, in list order, so fragment i lines up with title i built in
     * initViewPager. For example, 3 columns give 3 fragments and 3 tab titles.
     */
    private List<Fragment> getNewsViewPagerFragments(List<Column> columns) {
        ArrayList<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            Loger.i(TAG_LOG, TAG_LOG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            // No second argument is passed, so each page fragment is built from its Column alone.
            Fragment newfragment = ColumnUtils.getMainFragment(column, null);
            fragments.add(newfragment);
        }
        return fragments;
    }

    private void initViewPager(List<Fragment> fragmentList) {
        ArrayList<String> titles = new ArrayList<>();
        for (Column c : columns) {
            titles.add(c.getColumnName());
        }
        // The first call creates the adapter and attaches it to the pager; later calls swap
        // fragments and titles in the existing adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragmentList, titles);
        }
        Loger.i(TAG_LOG, TAG_LOG + "--titles--" + titles.toString());
        // The indicator and the selected tab text use the theme color; unselected tab text uses
        // text_color_333.
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));

        mTabLayout.setTabTextColors(getResources().getColor(
                R.color.text_color_333), getResources().getColor(
                R.color.theme_color));

            // Called after the adapter is in place, so the tabs are created from the adapter's
            // page titles.
            mTabLayout.setupWithViewPager(mViewpager);
    }
}
