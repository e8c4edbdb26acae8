/*
 * Fills the fragment's five view fields from its inflated layout and clears them again. For each
 * field, bind looks up the id through the ButterKnife finder and casts the view to the field's
 * type. The quoted field description is what findRequiredView reports if the id is absent from the
 * layout.
 */
package com.talvonix.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class HomeServiceFragment$$ViewBinder<T extends HomeServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        view = finder.findRequiredView(source, R.id.service_layout, "field 'serviceLayout'");
        target.serviceLayout = finder.castView(view, R.id.service_layout, "field 'serviceLayout'");
        view = finder.findRequiredView(source, R.id.img_right_submit, "field 'edit'");
        target.edit = finder.castView(view, R.id.img_right_submit, "field 'edit'");
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.tv_home_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.layout_home_service, "field 'layout_home_service'");
        target.layout_home_service = finder.castView(view, R.id.layout_home_service, "field 'layout_home_service'");
    }

    @Override
    public void unbind(T target) {
        // Releasing every reference lets the view tree be collected after the fragment's view is
        // gone; the fields read null until bind runs again.
        target.contentInitProgressbar = null;
        target.serviceLayout = null;
        target.edit = null;
        target.titleView = null;
        target.layout_home_service = null;
    }
}
