/*
 * Comment page in a full-screen layout. getBundleExtras keeps the extras and the isInput flag, and
 * initView shows the "写评论" button. initView also adds a CommentListFragmentXz with those extras as
 * its arguments, unless the container already holds one. initData opens the comment box when
 * isInput is set. initListener makes the back button finish the page and the title button call
 * showCommentInput, which checks login or anonymous permission before opening the box.
 */
package com.talvonix.product.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.welcome.beans.ConfigResponse;

/**
 * 评论页：显示文章的评论列表（CommentListFragmentXz），标题栏右侧按钮发表评论。
 * The extras go to the fragment as they came (newsid, source, sourceType, type, isPdf, title...).
 * With isInput the comment box opens as soon as the list is shown.
 */
public class CommentActivity extends BaseActivity {

    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.view_btn_left)
    View backBtn;

    private Bundle bundle;
    private boolean isInput;
    private CommentListFragmentXz commentListFragment;

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "评论";
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
        // isInput defaults to false when the extra is absent.
        isInput = extras.getBoolean("isInput", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initView() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("写评论");
        // After the activity is recreated, the fragment manager restores the fragment, so this
        // lookup finds it and no second list is added. The cast expects that the container holds
        // only this fragment type.
        commentListFragment = (CommentListFragmentXz) getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container);
        if (commentListFragment == null) {
            commentListFragment = new CommentListFragmentXz();
            commentListFragment.setArguments(bundle);
            // commitNow adds the fragment before this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_member_center_container, commentListFragment).commitNow();
        }
    }

    @Override
    protected void initData() {
        if (isInput) {
            showCommentInput();
        }
    }

    @Override
    protected void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
    }

    /**
     * 打开评论输入框；未登录时只有站点允许匿名评论才能发表
     */
    private void showCommentInput() {
        ConfigResponse.Discuss discuss = readApp.siteConfig != null ? readApp.siteConfig.getDiscuss() : null;
        // Commenting is allowed when the user is logged in or the site config allows anonymous
        // comments. Without a loaded site config, only logged-in users may comment.
        if (ReaderApplication.isLogins || (discuss != null && discuss.isShowAnonymous())) {
            commentListFragment.showCommentComit(false);
            commentListFragment.mMyBottomSheetDialog.show();
        } else {
            ToastUtils.showShort(mContext, "请先登录");
            // Nothing here reopens the comment box after login, so the user has to tap again.
            startActivity(new Intent(mContext, NewLoginActivity2.class));
        }
    }
}
