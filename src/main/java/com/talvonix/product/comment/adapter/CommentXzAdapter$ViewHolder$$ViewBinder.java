/*
 * Fills each view field of a comment row holder from an inflated row view, and clears those fields
 * again. ButterKnife calls bind when a holder is created and unbind when it is released. Each
 * field is paired with one resource id in both methods, so a field added to the holder needs a
 * matching line in each.
 */
package com.talvonix.product.comment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NonScrollListView;

/**
 * Binds the holder type T of CommentXzAdapter. It writes T's package-private view fields directly,
 * which works because this class lives in the same package as the adapter.
 */
public class CommentXzAdapter$ViewHolder$$ViewBinder<T extends CommentXzAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id in source and casts the result to the declared type of its field. The
     * finder is the ButterKnife helper that knows how to search source, whether a View or another
     * root. Every lookup is a required one, so a layout without one of these ids stops binding
     * with an error instead of leaving a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup, since each found view is stored in the target right after it is
        // found.
        View view;
        // The quoted text only names the field in the error ButterKnife raises when the id is
        // missing or its view has the wrong type. It does not affect which view is found.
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
        // The text names the holder field imgGrid, not the id comment_img_grid, so an error
        // message points at the Java field.
        view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
        target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
        view = finder.findRequiredView(source, R.id.text_reply, "field 'reply'");
        target.reply = finder.castView(view, R.id.text_reply, "field 'reply'");
    }

    /**
     * Sets every field bound above back to null, in the same order, so the holder no longer keeps
     * row views alive. Any field added to bind should also be cleared here.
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
        target.imgGrid = null;
        target.reply = null;
    }
}
