/*
 * Fills the view fields of a recommendation row holder and clears them again later. The lookups
 * match the comment binder id for id because ItemRecommendSViewHolder is inflated from the same
 * newslistview_item layout. bind pairs a required lookup with a typed cast for each of the
 * thirteen fields, and unbind nulls the same fields. ButterKnife.bind in ItemRecommendSViewHolder
 * finds this class from the holder's class name plus "$$ViewBinder", so renaming the holder means
 * renaming this class too.
 */
package com.talvonix.product.newsdetail.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NonScrollListView;

/**
 * The bound on T lets this same-package class write the recommendation holder's package-private
 * fields without reflection.
 */
public class VideoRecyclerViewAdapter$ItemRecommendSViewHolder$$ViewBinder<T extends VideoRecyclerViewAdapter.ItemRecommendSViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per holder, from the holder constructor. A layout without any one of these ids
     * makes the Finder throw with the quoted field name, and that stops holder creation in
     * onCreateViewHolder.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id is looked up under source, the row's item view, and then cast to the type of the
        // field it is assigned to. A mismatch between the layout's view class and the field type
        // surfaces here.
        view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
        target.flCommentHead = finder.castView(view, R.id.fl_comment_head, "field 'flCommentHead'");
        view = finder.findRequiredView(source, R.id.comment_list_header, "field 'commentListHeader'");
        target.commentListHeader = finder.castView(view, R.id.comment_list_header, "field 'commentListHeader'");
        view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
        target.newcommentUserPhoto = finder.castView(view, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        target.textNewcommentAuthor = finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        target.textNewcommentTime = finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
        view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        target.newcommentGreatImage = finder.castView(view, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
        view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        target.newcommentGreatCancleImage = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
        view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'commentPriseFl'");
        target.commentPriseFl = finder.castView(view, R.id.comment_prise_fl, "field 'commentPriseFl'");
        view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        target.newcommentGreatCount = finder.castView(view, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
        view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv'");
        target.dianzanTv = finder.castView(view, R.id.dianzan_tv, "field 'dianzanTv'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        target.textNewcommentContent = finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
        view = finder.findRequiredView(source, R.id.reply_lv, "field 'replyLv'");
        target.replyLv = finder.castView(view, R.id.reply_lv, "field 'replyLv'");
        view = finder.findRequiredView(source, R.id.more_reply_text, "field 'moreReplyText'");
        target.moreReplyText = finder.castView(view, R.id.more_reply_text, "field 'moreReplyText'");
    }

    /**
     * Reverses bind field by field, releasing the holder's hold on the row's views. After this,
     * reading textNewcommentContent in onBindViewHolder would meet null until the holder is bound
     * again.
     */
    @Override
    public void unbind(T target) {
        target.flCommentHead = null;
        target.commentListHeader = null;
        target.newcommentUserPhoto = null;
        target.textNewcommentAuthor = null;
        target.textNewcommentTime = null;
        target.newcommentGreatImage = null;
        target.newcommentGreatCancleImage = null;
        target.commentPriseFl = null;
        target.newcommentGreatCount = null;
        target.dianzanTv = null;
        target.textNewcommentContent = null;
        target.replyLv = null;
        target.moreReplyText = null;
    }
}
