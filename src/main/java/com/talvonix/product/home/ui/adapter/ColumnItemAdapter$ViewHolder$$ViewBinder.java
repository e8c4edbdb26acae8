/*
 * Binds ColumnItemAdapter.ViewHolder fields from a row view. leftItem and leftMyCommentIcon are
 * required, so bind fails if a row lacks either id, while redDoc and switchView are looked up as
 * optional and can be absent, which lets different row layouts share one holder. unbind sets all
 * four fields to null.
 */
package com.talvonix.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.widget.ShSwitchView;

public class ColumnItemAdapter$ViewHolder$$ViewBinder<T extends ColumnItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.left_item, "field 'leftItem'");
        target.leftItem = (TextView) finder.castView(view, R.id.left_item, "field 'leftItem'");
        view = (View) finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
        target.leftMyCommentIcon = (ImageView) finder.castView(view, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
        // The null description marks this lookup as optional, so a layout without the red dot id
        // leaves redDoc null.
        view = (View) finder.findOptionalView(source, R.id.left_item_reddoc, null);
        target.redDoc = view;
        // Only the night-mode row layout is expected to carry this switch; for other layouts the
        // lookup finds nothing.
        view = (View) finder.findOptionalView(source, R.id.wiperswitch, null);
        target.switchView = (ShSwitchView) finder.castView(view, R.id.wiperswitch, "field 'switchView'");
    }

    @Override
    public void unbind(T target) {
        target.leftItem = null;
        target.leftMyCommentIcon = null;
        target.redDoc = null;
        target.switchView = null;
    }
}
