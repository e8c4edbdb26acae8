/*
 * Connects the comment bottom-sheet ViewHolder to its inflated layout. bind looks up eleven views
 * by resource id inside the source view and casts each one into the matching holder field. Clicks
 * on four of those views go to the holder's onClick through a debouncing listener. unbind clears
 * the same eleven fields.
 */
package com.talvonix.product.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvonix.product.R;

public class CommentBaseFragment$ViewHolder$$ViewBinder<T extends CommentBaseFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is not found under source, and the description string is
     * the text shown in that error. castView casts the view to the field's declared type, so a
     * layout whose view type differs from the field fails here instead of at first use.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for each lookup, so each setOnClickListener call below
        // attaches to the view that was looked up just before it.
        View view;
        view = finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        target.bottom_sheet_dialog_layout = finder.castView(view, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        view = finder.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
        target.commentBtnLeft = finder.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables
        // clicking. A fast double tap on a button therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title text and the edit field are also routed to onClick, but onClick has no case
        // for their ids, so their clicks fall through to its default branch.
        view = finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
        target.commentTitleText = finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
        target.commentBtnRight = finder.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit' and method 'onClick'");
        target.commentInitEdit = finder.castView(view, R.id.comment_init_edit, "field 'commentInitEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining six views are bound without listeners, so clicks on the photo, remove,
        // camera and gallery views are not handled by this binder.
        view = finder.findRequiredView(source, R.id.commit_photo, "field 'commitPhoto'");
        target.commitPhoto = finder.castView(view, R.id.commit_photo, "field 'commitPhoto'");
        view = finder.findRequiredView(source, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
        target.commitePhotoRemove = finder.castView(view, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
        view = finder.findRequiredView(source, R.id.commit_camera, "field 'commitCamera'");
        target.commitCamera = finder.castView(view, R.id.commit_camera, "field 'commitCamera'");
        view = finder.findRequiredView(source, R.id.commit_gallery, "field 'commitGallery'");
        target.commitGallery = finder.castView(view, R.id.commit_gallery, "field 'commitGallery'");
        view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'");
        target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
        view = finder.findRequiredView(source, R.id.layout_location, "field 'locationLayout'");
        target.locationLayout = finder.castView(view, R.id.layout_location, "field 'locationLayout'");
    }

    /**
     * Clears all eleven view fields so the holder no longer refers to the views. The click
     * listeners set in bind stay on the views and still refer to the target.
     */
    @Override
    public void unbind(T target) {
        target.bottom_sheet_dialog_layout = null;
        target.commentBtnLeft = null;
        target.commentTitleText = null;
        target.commentBtnRight = null;
        target.commentInitEdit = null;
        target.commitPhoto = null;
        target.commitePhotoRemove = null;
        target.commitCamera = null;
        target.commitGallery = null;
        target.photoLayout = null;
        target.locationLayout = null;
    }
}
