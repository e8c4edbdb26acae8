/*
 * Attaches the views of a LiveCommentAdapter.ViewHolder to one inflated comment row, and detaches
 * them again. bind looks up each of the thirteen ids in the source view through the ButterKnife
 * finder and casts each view to its field's declared type, in the same order as the fields are
 * declared. unbind nulls the same thirteen fields, so a holder released after unbind no longer
 * keeps any view of the row.
 */
package com.talvonix.product.newsdetail.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class LiveCommentAdapter$ViewHolder$$ViewBinder<T extends LiveCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the row layout lacks the id, and the quoted text names the field
    // in that error, so every id here must exist in comment_living_list_item.
    view = finder.findRequiredView(source, R.id.comment_list_item_head, "field 'header'");
    target.header = finder.castView(view, R.id.comment_list_item_head, "field 'header'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_head, "field 'originalHeader'");
    target.originalHeader = finder.castView(view, R.id.comment_list_item_original_head, "field 'originalHeader'");
    view = finder.findRequiredView(source, R.id.comment_list_item_time_icon, "field 'timeIcon'");
    target.timeIcon = finder.castView(view, R.id.comment_list_item_time_icon, "field 'timeIcon'");
    view = finder.findRequiredView(source, R.id.comment_list_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.comment_list_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_name, "field 'originalName'");
    target.originalName = finder.castView(view, R.id.comment_list_item_original_name, "field 'originalName'");
    view = finder.findRequiredView(source, R.id.comment_list_item_comment_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.comment_list_item_comment_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_time, "field 'originalTime'");
    target.originalTime = finder.castView(view, R.id.comment_list_item_original_time, "field 'originalTime'");
    view = finder.findRequiredView(source, R.id.comment_list_item_comment_date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.comment_list_item_comment_date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.comment_list_item_content, "field 'content'");
    target.content = finder.castView(view, R.id.comment_list_item_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.comment_list_item_original_content, "field 'originalContent'");
    target.originalContent = finder.castView(view, R.id.comment_list_item_original_content, "field 'originalContent'");
    // originalLayout is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.comment_list_item_original_layout, "field 'originalLayout'");
    target.originalLayout = view;
    view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
    target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    view = finder.findRequiredView(source, R.id.comment_original_img_grid, "field 'originalImgGrid'");
    target.originalImgGrid = finder.castView(view, R.id.comment_original_img_grid, "field 'originalImgGrid'");
  }

  /**
   * Clears exactly the fields that bind set; a field added to the holder needs a line in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.originalHeader = null;
    target.timeIcon = null;
    target.name = null;
    target.originalName = null;
    target.timeView = null;
    target.originalTime = null;
    target.dateView = null;
    target.content = null;
    target.originalContent = null;
    target.originalLayout = null;
    target.imgGrid = null;
    target.originalImgGrid = null;
  }
}
