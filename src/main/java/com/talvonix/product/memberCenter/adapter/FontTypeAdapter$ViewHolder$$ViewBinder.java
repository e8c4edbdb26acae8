/*
 * ButterKnife binder for FontTypeAdapter.ViewHolder: bind finds the name, size and status
 * TextViews by id and assigns them to the holder. It fails with the field description if any of
 * them is missing from the row. unbind sets all three fields back to null.
 */
package com.talvonix.product.memberCenter.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class FontTypeAdapter$ViewHolder$$ViewBinder<T extends FontTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type_name, "field 'name'");
    target.name = finder.castView(view, R.id.type_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.type_size, "field 'size'");
    target.size = finder.castView(view, R.id.type_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.type_status, "field 'status'");
    target.status = finder.castView(view, R.id.type_status, "field 'status'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.size = null;
    target.status = null;
  }
}
