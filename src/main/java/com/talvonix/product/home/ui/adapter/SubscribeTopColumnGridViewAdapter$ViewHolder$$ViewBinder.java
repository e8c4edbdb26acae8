/*
 * ButterKnife binder for the grid adapter's cell holder. bind looks up the image and title views
 * by id in the cell and assigns them to the holder's fields, and unbind clears both references.
 */
package com.talvonix.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class SubscribeTopColumnGridViewAdapter$ViewHolder$$ViewBinder<T extends SubscribeTopColumnGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the cell
    // layout.
    view = finder.findRequiredView(source, R.id.topcolumn_griditem_image, "field 'topColumnGriditemImage'");
    target.topColumnGriditemImage = finder.castView(view, R.id.topcolumn_griditem_image, "field 'topColumnGriditemImage'");
    view = finder.findRequiredView(source, R.id.topcolumn_griditem_title, "field 'topColumnGriditemTitle'");
    target.topColumnGriditemTitle = finder.castView(view, R.id.topcolumn_griditem_title, "field 'topColumnGriditemTitle'");
  }

  @Override public void unbind(T target) {
    target.topColumnGriditemImage = null;
    target.topColumnGriditemTitle = null;
  }
}
