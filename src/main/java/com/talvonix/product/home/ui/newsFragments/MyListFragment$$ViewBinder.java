/*
 * Binds the three views that MyListFragment uses, looking each one up by id in its layout and
 * casting it into the matching field. unbind clears the same three fields to null.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class MyListFragment$$ViewBinder<T extends MyListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and it uses the quoted field description
        // in that error.
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops this binder's references to the views.
        target.newsListFragment = null;
        target.proNewslist = null;
        target.addBtn = null;
    }
}
