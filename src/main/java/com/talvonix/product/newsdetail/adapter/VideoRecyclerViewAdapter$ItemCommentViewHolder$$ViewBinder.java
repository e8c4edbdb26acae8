/*
 * Fills the view fields of a comment row holder from its inflated layout and clears them again
 * later. bind looks up each id under the source view through the Finder, casts the view to the
 * field's declared type and stores it on the target, with one lookup-and-cast pair per field.
 * unbind sets the same thirteen fields back to null. ButterKnife.bind in ItemCommentViewHolder
 * finds this class from the holder's class name followed by "$$ViewBinder", so the class name must
 * keep that form.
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
 * T is bounded by ItemCommentViewHolder, so this class, which sits in the same package, can assign
 * that holder's package-private fields directly.
 */
public class VideoRecyclerViewAdapter$ItemCommentViewHolder$$ViewBinder<T extends VideoRecyclerViewAdapter.ItemCommentViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. If an id is missing from the layout, or the view found is not of
     * the field's type, the Finder fails with a message built from the quoted field name. Fields
     * assigned before the failing one stay set.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for each lookup. castView returns the type inferred from
        // the target field, so changing a view's class in the layout breaks at bind time rather
        // than at compile time.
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
     * Drops each reference that bind stored, in the same order, so a holder that outlives its
     * views does not keep them reachable. The fields read null until bind runs again.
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
