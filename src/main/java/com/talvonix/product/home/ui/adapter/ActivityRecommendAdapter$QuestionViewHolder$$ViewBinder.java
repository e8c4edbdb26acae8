/*
 * Binds the seven view fields of an activity list row holder to the child views found by id in
 * that row, and clears them again in unbind. Each field is found with findRequiredView and then
 * cast with castView, so a missing id or a view of the wrong class fails inside bind rather than
 * later, when the adapter first uses the field. The quoted field descriptions only appear in those
 * failure messages. unbind sets to null each field that bind assigned.
 */
package com.talvonix.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.TagTextView;

public class ActivityRecommendAdapter$QuestionViewHolder$$ViewBinder<T extends ActivityRecommendAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The view variable is reused for every lookup, so each find must be followed by its own
        // cast before the next find replaces it.
        View lightView = (View) finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
        target.image = (ImageView) finder.castView(lightView, R.id.news_item_image, "field 'image'");
        lightView = (View) finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tag'");
        target.tag = (TagTextView) finder.castView(lightView, R.id.tv_newsitem_tag, "field 'tag'");
        lightView = (View) finder.findRequiredView(source, R.id.news_item_title, "field 'titile'");
        target.titile = (TextView) finder.castView(lightView, R.id.news_item_title, "field 'titile'");
        // The ids and field names differ here: detail1 fills startTime and detail2 fills
        // countJoin, while detail3 and detail0 keep their names.
        lightView = (View) finder.findRequiredView(source, R.id.detail1, "field 'startTime'");
        target.startTime = (TextView) finder.castView(lightView, R.id.detail1, "field 'startTime'");
        lightView = (View) finder.findRequiredView(source, R.id.detail2, "field 'countJoin'");
        target.countJoin = (TextView) finder.castView(lightView, R.id.detail2, "field 'countJoin'");
        lightView = (View) finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
        target.detail3 = (TextView) finder.castView(lightView, R.id.detail3, "field 'detail3'");
        lightView = (View) finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
        target.detail0 = (TextView) finder.castView(lightView, R.id.detail0, "field 'detail0'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the holder's references to the row views.
        target.image = null;
        target.tag = null;
        target.titile = null;
        target.startTime = null;
        target.countJoin = null;
        target.detail3 = null;
        target.detail0 = null;
    }
}
