/*
 * Fills each view field of a ReplyAdapter.TopHolder from an inflated header row, and clears those
 * fields again. bind looks up fourteen views by resource id in the source through the Finder and
 * stores them in the target. unbind sets the same fourteen fields back to null. The two lists must
 * change together whenever a holder field is added or removed.
 */
package com.talvonix.product.comment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.R;

public class ReplyAdapter$TopHolder$$ViewBinder<T extends ReplyAdapter.TopHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView raises an error whose message uses the quoted field description when the id
     * is absent from the source. castView raises one when the view does not fit the field's type.
     * Either failure stops binding part way, and the fields already assigned stay set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'userPhoto'");
        target.userPhoto = finder.castView(view, R.id.newcomment_user_photo, "field 'userPhoto'");
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'userName'");
        target.userName = finder.castView(view, R.id.text_newcomment_author, "field 'userName'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'time'");
        target.time = finder.castView(view, R.id.text_newcomment_time, "field 'time'");
        // The view with id newcomment_great_count is stored in the field named commentTime.
        // ReplyAdapter writes the praise count into it and uses its tag.
        view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'commentTime'");
        target.commentTime = finder.castView(view, R.id.newcomment_great_count, "field 'commentTime'");
        view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'priseBtn'");
        target.priseBtn = finder.castView(view, R.id.comment_prise_fl, "field 'priseBtn'");
        view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'greatView'");
        target.greatView = finder.castView(view, R.id.newcomment_great_image, "field 'greatView'");
        view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
        target.greatCancleView = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'commentContent'");
        target.commentContent = finder.castView(view, R.id.text_newcomment_content, "field 'commentContent'");
        view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'newDianzan'");
        target.newDianzan = finder.castView(view, R.id.dianzan_tv, "field 'newDianzan'");
        // jubaoBtn is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.more_jubao, "field 'jubaoBtn'");
        target.jubaoBtn = view;
        view = finder.findRequiredView(source, R.id.news_content_img, "field 'newsImg'");
        target.newsImg = finder.castView(view, R.id.news_content_img, "field 'newsImg'");
        view = finder.findRequiredView(source, R.id.news_content_title, "field 'newsTitle'");
        target.newsTitle = finder.castView(view, R.id.news_content_title, "field 'newsTitle'");
        // backToArticle is also a plain View and needs no cast.
        view = finder.findRequiredView(source, R.id.back_to_article, "field 'backToArticle'");
        target.backToArticle = view;
        view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
        target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    }

    /**
     * Drops the holder's references to the row views so the holder no longer keeps them reachable.
     */
    @Override public void unbind(T target) {
        target.userPhoto = null;
        target.userName = null;
        target.time = null;
        target.commentTime = null;
        target.priseBtn = null;
        target.greatView = null;
        target.greatCancleView = null;
        target.commentContent = null;
        target.newDianzan = null;
        target.jubaoBtn = null;
        target.newsImg = null;
        target.newsTitle = null;
        target.backToArticle = null;
        target.imgGrid = null;
    }
}
