package com.talvonix.product.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvonix.product.R;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.ui.MyBottomSheetDialog;
import com.talvonix.product.comment.view.CommitCommentView;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.TypefaceEditText;

/**
 * Activity counterpart of CommentBaseFragment: posts comments or replies from a bottom-sheet
 * dialog. Subclasses create commitCommentPresenterIml, and call showCommentComit before showing
 * mMyBottomSheetDialog.
 */
public abstract class CommentBaseActivity extends BaseActivity implements CommitCommentView {

    public CommitCommentPresenterIml commitCommentPresenterIml;

    public MyBottomSheetDialog.Builder mMyBottomSheetDialog;
    //对于评论需要额外的数据
    private Bundle commitBundle;
    //对于回复评论需要额外的数据
    protected int parentID;
    protected String newsid;
    protected String type;

    /**
     * The launch extras are the comment data unless a subclass replaces them with setCommitBundle.
     * Subclasses that override this method themselves must call setCommitBundle before a submit.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        commitBundle = extras;
        getCommentBundleExtras(extras);
    }

    protected abstract void getCommentBundleExtras(Bundle extras);

    /**
     * 设置评论所需参数: newsid, type, parentID, sourceType and isPdf are read from it on submit.
     */
    public void setCommitBundle(Bundle commitBundle) {
        this.commitBundle = commitBundle;
    }

    @Override
    public void isCommitCommentSucess(boolean isSuccess) {
        if (isSuccess) {
            ToastUtils.showShort(mContext, getResources().getString(R.string.commit_success));
        } else {
            ToastUtils.showShort(mContext, getResources().getString(R.string.commit_fail));
        }
        mMyBottomSheetDialog.dismiss();
    }

    /**
     * Each call inflates a fresh layout and replaces mMyBottomSheetDialog. A reply posts under
     * the fields parentID, newsid and type, and hides the camera and gallery buttons.
     */
    public void showCommentComit(final boolean isReply) {
        LinearLayout commentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_sheet_dialog, null);
        final TypefaceEditText commentInitEdit = (TypefaceEditText) commentLayout.findViewById(R.id.comment_init_edit);
        if (isReply) {
            ((ImageView) commentLayout.findViewById(R.id.commit_camera)).setVisibility(View.GONE);
            ((ImageView) commentLayout.findViewById(R.id.commit_gallery)).setVisibility(View.GONE);
        }
        commentLayout.findViewById(R.id.comment_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyBottomSheetDialog.dismiss();
            }
        });
        commentLayout.findViewById(R.id.comment_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = commentInitEdit.getText().toString().trim();
                if (message.equals("")) {
                    ToastUtils.showShort(mContext, "不能发表空评论!");
                } else if (isReply) {
                    commitComment(message, parentID, newsid, type);
                } else {
                    commitComment(message, commitBundle.getInt("parentID"), commitBundle.getInt("newsid") + "",
                            commitBundle.getInt("type") + "");
                }
            }
        });
        mMyBottomSheetDialog = new MyBottomSheetDialog.Builder(mContext, commentLayout,
                (LinearLayout) commentLayout.findViewById(R.id.bottom_sheet_dialog_layout));
    }

    /**
     * 评论/回复: at most 140 characters; without an account the comment goes out as user "0",
     * "手机用户".
     */
    private void commitComment(String commentMessage, int parentID, String newsid, String type) {
        //评论字数限制140字符
        if (commentMessage.length() > 140) {
            ToastUtils.showShort(mContext, "评论字数不能超过140个字符");
            return;
        }
        String useID = "0";
        String userName = "手机用户";
        account = getAccountInfo();
        if (null != account) {
            useID = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }
        boolean isPdf = commitBundle.getBoolean("isPdf", false);
        String sourceType = commitBundle.getString("sourceType");
        // As in CommentBaseFragment: "1" wins, then a PDF gives "3", and a blank value "0".
        if ("1".equals(sourceType)) {
            sourceType = "1";
        } else if (isPdf) {
            //pdf电子版
            sourceType = "3";
        } else if (StringUtils.isBlank(sourceType)) {
            sourceType = "0";
        }
        Log.i(TAG_LOG, TAG_LOG + "-parentID=" + parentID + ",newsid=" + newsid + ",sourceType=" + sourceType + ",type" + type);
        commitCommentPresenterIml.commintComment(commitCommentPresenterIml.getCommintCommentMap(parentID, newsid, commentMessage, sourceType, type, useID, userName));
    }
}
