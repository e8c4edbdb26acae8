/*
 * Fills the seven view fields of an InteractionSubmitActivity from its layout and clears them
 * again. bind looks up each view by resource id through the ButterKnife finder as a required view
 * and casts it to the field's declared type. unbind sets the same fields back to null, so they
 * hold views only between the two calls.
 */
package com.talvonix.product.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class InteractionSubmitActivity$$ViewBinder<T extends InteractionSubmitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here instead of leaving
   * a field null. The quoted field name is passed along to be used in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.interaction_submit_gridview, "field 'vGridView'");
    target.vGridView = (GridView) finder.castView(view, R.id.interaction_submit_gridview, "field 'vGridView'");
    view = (View) finder.findRequiredView(source, R.id.interaction_submit_title, "field 'title_text'");
    target.title_text = (TextView) finder.castView(view, R.id.interaction_submit_title, "field 'title_text'");
    view = (View) finder.findRequiredView(source, R.id.interaction_submit_content, "field 'content_text'");
    target.content_text = (TextView) finder.castView(view, R.id.interaction_submit_content, "field 'content_text'");
    view = (View) finder.findRequiredView(source, R.id.title_submit, "field 'submitBtn'");
    target.submitBtn = (TextView) finder.castView(view, R.id.title_submit, "field 'submitBtn'");
    view = (View) finder.findRequiredView(source, R.id.interaction_submit_phone, "field 'phone_text'");
    target.phone_text = (TextView) finder.castView(view, R.id.interaction_submit_phone, "field 'phone_text'");
    view = (View) finder.findRequiredView(source, R.id.askgov_layout, "field 'parentView'");
    target.parentView = (ViewGroup) finder.castView(view, R.id.askgov_layout, "field 'parentView'");
    view = (View) finder.findRequiredView(source, R.id.interaction_submit_location, "field 'location_text'");
    target.location_text = (TextView) finder.castView(view, R.id.interaction_submit_location, "field 'location_text'");
  }

  /**
   * Drops every view reference that bind set, so the activity stops holding on to the inflated
   * layout after unbinding.
   */
  @Override public void unbind(T target) {
    target.vGridView = null;
    target.title_text = null;
    target.content_text = null;
    target.submitBtn = null;
    target.phone_text = null;
    target.parentView = null;
    target.location_text = null;
  }
}
