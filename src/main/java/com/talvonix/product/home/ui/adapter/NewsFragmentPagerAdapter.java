/*
 * Feeds a ViewPager with a list of fragments and their titles, and lets the whole set be swapped
 * at runtime. setFragments removes old fragments that are not reused, raises baseId so the new
 * pages get item ids not used before, and notifies the pager. getItemPosition then reports dropped
 * fragments as POSITION_NONE, so the pager destroys their pages.
 */
package com.talvonix.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目ViewPager的适配器：每个栏目一个Fragment，标题即栏目名。
 * 栏目变更后通过setFragments换掉整组页面。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    // 每组页面的起始编号，换页面时递增，新旧页面的编号不重复
    private long baseId = 0;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fm = fm;
        // 保留副本：调用方会先清空自己的列表再换新页面，副本才认得出要移除的旧页面
        this.fragments = new ArrayList<>(fragments);
        this.titles = titles;
    }

    /**
     * 换成新的一组页面。旧页面从FragmentManager移除，新页面换用新的编号，
     * 否则FragmentPagerAdapter会按编号取回已存在的旧Fragment。
     */
    public void setFragments(List<Fragment> fragments, List<String> titles) {
        if (this.fragments != null && this.fragments != fragments) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                // Fragments also present in the new list stay attached. Passing the same list
                // instance skips this removal entirely.
                if (f != null && !fragments.contains(f)) {
                    ft.remove(f);
                }
            }
            ft.commitAllowingStateLoss();
            // Example: five old pages had ids 0-4. baseId becomes 5, so the new first page gets id
            // 5, and FragmentPagerAdapter, which tags fragments by item id, cannot find and reuse
            // an old one.
            baseId += this.fragments.size();
        }
        this.fragments = new ArrayList<>(fragments);
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
