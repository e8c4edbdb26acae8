/*
 * Callback telling a view whether submitting a comment succeeded.
 */
package com.talvonix.product.comment.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface CommitCommentView extends BaseView {

    void isCommitCommentSucess(boolean isSuccess);
}
