/*
 * Fills and clears the three views held by one grid cell's ViewHolder. bind looks up each id in
 * the cell's view and casts it to the field's type, with the quoted name used in the failure
 * message. unbind sets all three back to null.
 */
package com.talvonix.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class HomeServiceFragment$MyGridViewAdapter$ViewHolder$$ViewBinder<T extends HomeServiceFragment.MyGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The source here is the single grid item view that ViewHolder's constructor passes in, so
        // the ids resolve inside that cell only.
        view = finder.findRequiredView(source, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
        target.homeServiceGriditemImage = finder.castView(view, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
        view = finder.findRequiredView(source, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
        target.homeServiceGriditemTitle = finder.castView(view, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
        view = finder.findRequiredView(source, R.id.select_mode, "field 'selectMode'");
        target.selectMode = finder.castView(view, R.id.select_mode, "field 'selectMode'");
    }

    @Override
    public void unbind(T target) {
        target.homeServiceGriditemImage = null;
        target.homeServiceGriditemTitle = null;
        target.selectMode = null;
    }
}
