/*
 * Base fragment for screens that post a comment or a reply through a bottom-sheet dialog.
 * getBundleExtras keeps the extras bundle, and showCommentComit inflates the dialog layout and its
 * holder. The holder's send button trims the text, works out the user id, name and source type,
 * and gives a parameter map to the presenter. The presenter's result comes back through
 * isCommitCommentSucess, which shows a toast and dismisses the dialog. Plain comments take
 * parentID, type and newsid from the bundle, and replies take them from the values stored by
 * setCommitData.
 */
package com.talvonix.product.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.ui.MyBottomSheetDialog;
import com.talvonix.product.comment.view.CommitCommentView;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceEditText;

public abstract class CommentBaseFragment extends BaseFragment implements CommitCommentView {

    /**
     * Not assigned in this class. A subclass must set it before the user presses send, because
     * both commitComment overloads call it with no null check.
     */
    public CommitCommentPresenterIml commitCommentPresenterIml;

    /**
     * Holds the builder from the latest showCommentComit call. The left button and
     * isCommitCommentSucess call dismiss on it, so either one before showCommentComit would hit
     * null.
     */
    public MyBottomSheetDialog.Builder mMyBottomSheetDialog;
    //对于评论需要额外的数据
    private Bundle commitBundle;
    //对于回复评论需要额外的数据
    private int parentID;
    private String newsid;
    private String type;
    private String hintText;

    /**
     * The subclass parses the extras first. The bundle is then kept so the plain commitComment can
     * read isPdf, sourceType, parentID, type and newsid from it later.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        getCommentBundleExtras(extras);
        commitBundle = extras;
    }

    protected abstract void getCommentBundleExtras(Bundle extras);

    /**
     * The dialog is dismissed on failure as well as on success, so the typed text is not kept for
     * a retry.
     */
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
     * These values are used only on the reply path. hintText is read by showCommentComit(true), so
     * this call must come before it for the hint to appear.
     */
    public void setCommitData(int parentID, String newsid, String type, String hintText) {
        this.parentID = parentID;
        this.newsid = newsid;
        this.type = type;
        this.hintText = hintText;
    }

    /**
     * Each call inflates a new layout and holder and replaces the stored builder. Reply mode sets
     * the hint and hides the camera and gallery views.
     */
    public void showCommentComit(boolean isReply) {
        LinearLayout commentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_sheet_dialog, null);
        CommentBaseFragment.ViewHolder holder = new CommentBaseFragment.ViewHolder(commentLayout, isReply);
        if (isReply) {
            holder.commentInitEdit.setHint(hintText);
            holder.commitCamera.setVisibility(View.GONE);
            holder.commitGallery.setVisibility(View.GONE);
        }
        mMyBottomSheetDialog = new MyBottomSheetDialog.Builder(mContext, commentLayout, holder.bottom_sheet_dialog_layout);
    }

    /**
     * 评论
     */
    private void commitComment(String commentMessage) {
        //评论字数限制140字符
        if (commentMessage.length() > 140) {
            // The limit is checked with String.length on the trimmed text, so 140 characters pass
            // and 141 are rejected. Characters outside the Basic Multilingual Plane count as two.
            ToastUtils.showShort(mContext, "评论字数不能超过140个字符");
            return;
        }
        // With no account, the comment is sent as user "0" under a fixed nickname. This path
        // reloads the account before each comment.
        String useID = "0";
        String userName = "手机用户";
        account = getAccount();
        if (null != account) {
            useID = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }
        // sourceType is resolved in order. "1" is kept, otherwise isPdf forces "3", otherwise a
        // blank value becomes "0". Any other non-blank value passes through unchanged. For
        // example, "2" with isPdf true gives "3", and "2" with isPdf false stays "2".
        boolean isPdf = commitBundle.getBoolean("isPdf", false);
        String sourceType = commitBundle.getString("sourceType");
        if (null != sourceType && !sourceType.equals("") && (sourceType.equals("1"))) {
            sourceType = "1";

        } else if (isPdf) {
            //pdf电子版
            sourceType = "3";

        } else if (StringUtils.isBlank(sourceType)) {
            sourceType = "0";
        }
        // Bundle.getInt returns 0 when the key is missing, so missing values are sent as 0 and as
        // the strings "0".
        int parentID = commitBundle.getInt("parentID");
        String type = commitBundle.getInt("type") + "";
        String newsid = commitBundle.getInt("newsid") + "";
        // The result does not come back here; it arrives through isCommitCommentSucess.
        commitCommentPresenterIml.commintComment(commitCommentPresenterIml.getCommintCommentMap(parentID, newsid, commentMessage, sourceType, type, useID, userName));
    }

    /**
     * 回复评论
     */
    private void commitComment(String commentMessage, int parentID, String newsid, String type) {
        //评论字数限制140字符
        if (commentMessage.length() > 140) {
            ToastUtils.showShort(mContext, "评论字数不能超过140个字符");
            return;
        }
        String useID = "0";
        String userName = "手机用户";
        // As on the plain path, this reloads the account before each reply.
        account = getAccount();
        if (null != account) {
            useID = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }
        // The source type is resolved the same way as on the plain path, but parentID, newsid and
        // type come from the fields set by setCommitData.
        boolean isPdf = commitBundle.getBoolean("isPdf", false);
        String sourceType = commitBundle.getString("sourceType");
        if (null != sourceType && !sourceType.equals("") && (sourceType.equals("1"))) {
            sourceType = "1";

        } else if (isPdf) {
            //pdf电子版
            sourceType = "3";

        } else if (StringUtils.isBlank(sourceType)) {
            sourceType = "0";
        }
        // These info-level logs write the message text and user name along with the ids.
        Log.i(TAG_LOG, TAG_LOG + "-CommitCommentPresenterIml:" + commitCommentPresenterIml);
        Log.i(TAG_LOG, TAG_LOG + "-parentID=" + parentID + ",newsid=" + newsid + ",commentMsg=" + commentMessage + ",sourceType=" + sourceType + ",type" + type + ",userId=" + useID + ",userName" + userName);
        commitCommentPresenterIml.commintComment(commitCommentPresenterIml.getCommintCommentMap(parentID, newsid, commentMessage, sourceType, type, useID, userName));

    }

    /**
     * A non-static inner class, so onClick can reach the fragment's dialog builder, its reply
     * fields and its commitComment overloads.
     */
    class ViewHolder {
        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
        TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;
        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;
        @Bind(R.id.commit_camera)
        ImageView commitCamera;
        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;
        @Bind(R.id.layout_location)
        LinearLayout locationLayout;

        /**
         * Decides which commitComment overload the send button calls.
         */
        boolean isReply = false;

        ViewHolder(View view, boolean isReply) {
            // The views are bound before isReply is set, and the fields are filled by the matching
            // binder.
            ButterKnife.bind(this, view);
            this.isReply = isReply;
        }

        /**
         * Four ids are routed here, but only the left and right buttons have cases. Clicks on the
         * title and the edit field do nothing.
         */
        @OnClick({R.id.comment_btn_left, R.id.comment_btn_right, R.id.comment_title_text, R.id.comment_init_edit})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    mMyBottomSheetDialog.dismiss();
                    break;
                case R.id.comment_btn_right:
                    // Text made only of whitespace trims to empty and gets the empty-comment toast
                    // instead of being sent.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        if (!isReply) {
                            commitComment(commentInitEdit.getText().toString().trim());
                        } else {
                            commitComment(commentInitEdit.getText().toString().trim(), parentID, newsid, type);
                        }


                    } else {
                        ToastUtils.showShort(mContext, "不能发表空评论!");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
