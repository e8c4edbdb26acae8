/*
 * Binds the four view fields of a MyViewHolder to child views found by resource id, and clears
 * them again on unbind. Each lookup is required: the ButterKnife finder gets a description string
 * that it puts in the error it raises when the view is missing. castView narrows the found view to
 * ImageView or TextView for the typed fields.
 */
package com.talvonix.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class MyViewHolder$$ViewBinder<T extends com.talvonix.product.home.ui.adapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // holderView is declared as a plain View, so it is assigned without the castView step the
        // other three fields use.
        target.holderView = finder.findRequiredView(source, R.id.home_service_grid_item, "field 'holderView'");
        target.homeServiceGriditemImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'"), R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
        target.homeServiceGriditemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'"), R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
        target.selectMode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_mode, "field 'selectMode'"), R.id.select_mode, "field 'selectMode'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row's views once ButterKnife
        // unbinds it.
        target.holderView = null;
        target.homeServiceGriditemImage = null;
        target.homeServiceGriditemTitle = null;
        target.selectMode = null;
    }
}
