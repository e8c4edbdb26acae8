/*
 * Wires the views of the hot news column fragment's layout into its fields after the parent binder
 * has bound the fields it owns, and clears them again on unbind. Each required view is looked up
 * by id and cast to the field's type. Six of them, the three time-range labels and the three sort
 * icons, also get a click listener that forwards to the fragment's single onClick handler, which
 * tells them apart by view id. unbind mirrors bind: the parent clears its fields, then this class
 * nulls every field it set.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;
import com.talvonix.product.view.ThirdTabBarView;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsColumnListFragmentHot$$ViewBinder<T extends NewsColumnListFragmentHot> extends NewsColumnListFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so the fields the fragment inherits are filled before its
        // own fields are looked up.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each required lookup fails with the quoted field
        // description if the id is not in the inflated layout.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
        // titleBar is declared as a plain View, so it is assigned without a cast.
        target.titleBar = view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
        // The description passed to the cast is reused in the error message if the found view does
        // not match the field's type.
        target.titleName = finder.castView(view, R.id.tv_home_title, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
        view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
        target.thirdColummBg = finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
        view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
        target.thirdColumnView = finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
        view = finder.findRequiredView(source, R.id.main_news, "field 'layout'");
        target.layout = finder.castView(view, R.id.main_news, "field 'layout'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.news_home_add_im, "field 'news_home_add_im'");
        target.news_home_add_im = finder.castView(view, R.id.news_home_add_im, "field 'news_home_add_im'");
        view = finder.findRequiredView(source, R.id.news_column_fl, "field 'news_column_fl'");
        target.news_column_fl = finder.castView(view, R.id.news_column_fl, "field 'news_column_fl'");
        // The description names both the field and the method, so a missing view is reported
        // against both bindings.
        view = finder.findRequiredView(source, R.id.ersishi, "field 'ersishiTxt' and method 'onClick'");
        target.ersishiTxt = finder.castView(view, R.id.ersishi, "field 'ersishiTxt'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession;
        // each accepted click goes to target.onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.liuxiaoshi, "field 'liuxiaoshiTxt' and method 'onClick'");
        target.liuxiaoshiTxt = finder.castView(view, R.id.liuxiaoshi, "field 'liuxiaoshiTxt'");
        // Same forwarding as above; onClick picks the time-range branch by the id of the clicked
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.santianshi, "field 'santianshiTxt' and method 'onClick'");
        target.santianshiTxt = finder.castView(view, R.id.santianshi, "field 'santianshiTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.queryview, "field 'querviewImg' and method 'onClick'");
        target.querviewImg = finder.castView(view, R.id.queryview, "field 'querviewImg'");
        // The three sort icons reuse the one onClick handler; queryview, commentcout and sharecout
        // pick the order value there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.commentcout, "field 'commentcoutImg' and method 'onClick'");
        target.commentcoutImg = finder.castView(view, R.id.commentcout, "field 'commentcoutImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sharecout, "field 'sharecoutImg' and method 'onClick'");
        target.sharecoutImg = finder.castView(view, R.id.sharecout, "field 'sharecoutImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The parent binder clears the fields it bound before this class clears its own.
        super.unbind(target);

        // Nulling each bound field drops the fragment's references to the old view tree, which is
        // why the fragment null-checks several of these fields before touching them.
        target.titleBar = null;
        target.titleName = null;
        target.newsListFragment = null;
        target.proNewslist = null;
        target.addBtn = null;
        target.thirdColummBg = null;
        target.thirdColumnView = null;
        target.layout = null;
        target.home_toolbar_layout = null;
        target.news_home_add_im = null;
        target.news_column_fl = null;
        target.ersishiTxt = null;
        target.liuxiaoshiTxt = null;
        target.santianshiTxt = null;
        target.querviewImg = null;
        target.commentcoutImg = null;
        target.sharecoutImg = null;
    }
}
