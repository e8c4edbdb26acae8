/*
 * Binds the column row's ViewHolder for ButterKnife. bind looks up three required views in the
 * source: the column name TextView, the "more" TextView and the nested article ListView. It casts
 * each one into its holder field, and the field name goes into the failure message. unbind sets
 * all three fields to null so the holder no longer references the row's views.
 */
package com.talvonix.product.memberCenter.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class OfflineDownloadColumnsAdapter$ViewHolder$$ViewBinder<T extends OfflineDownloadColumnsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.offline_column_name, "field 'columnName'");
    target.columnName = (TextView) finder.castView(view, R.id.offline_column_name, "field 'columnName'");
    view = (View) finder.findRequiredView(source, R.id.offline_more, "field 'more'");
    target.more = (TextView) finder.castView(view, R.id.offline_more, "field 'more'");
    view = (View) finder.findRequiredView(source, R.id.offline_article_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.offline_article_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.columnName = null;
    target.more = null;
    target.listView = null;
  }
}
