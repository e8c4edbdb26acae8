/*
 * A bottom-anchored dialog that spans the screen width, wraps its content height and has a
 * transparent, padding-free window frame, so only the supplied view shows. The constructor applies
 * the dialog style, and init then configures the window around setting the content. The stored
 * layout is the target of two private slide animations: one rises into place, and the other falls
 * away and closes the dialog when it ends. Builder creates the dialog when it is constructed and
 * passes show and dismiss on to that one instance.
 */
package com.talvonix.product.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.talvonix.product.R;

public class MyBottomSheetDialog extends Dialog {

    LinearLayout dialogLayout;


    public MyBottomSheetDialog(Context context, View diolagView, LinearLayout dialogLayout) {
        super(context, R.style.MyDialogStyle);
        init(diolagView, dialogLayout);
    }

    private void init(View diolagView, LinearLayout dialogLayout) {
        Window window = getWindow();
        // Window features must be requested before setContentView, because Android rejects a
        // feature request once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(diolagView);

        this.dialogLayout = dialogLayout;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Adjust-resize lets the soft keyboard shrink the window, so the bottom-anchored sheet is
        // pushed up instead of being covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void upAnimation() {

        // Y runs from one full own height down to zero, so a 300 px tall layout starts 300 px
        // below its place and rises into it over 200 ms, slowing at the end.
        TranslateAnimation animUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animUp.setInterpolator(new DecelerateInterpolator());
        animUp.setDuration(200);
        animUp.setFillAfter(true);
        dialogLayout.startAnimation(animUp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void downAnimation() {

        TranslateAnimation animDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animDown.setInterpolator(new AccelerateInterpolator());
        animDown.setDuration(200);
        animDown.setFillAfter(true);
        animDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly, skipping this class's override, and only once the
                // slide-out has finished.
                MyBottomSheetDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        dialogLayout.startAnimation(animDown);
    }

    public static class Builder {
        private MyBottomSheetDialog bottomSheetDialog;

        public Builder(Context context, View dialogView, LinearLayout dialogLayout) {
            bottomSheetDialog = new MyBottomSheetDialog(context, dialogView, dialogLayout);
        }

        public MyBottomSheetDialog show() {
            bottomSheetDialog.show();
            return bottomSheetDialog;
        }

        public MyBottomSheetDialog dismiss() {
            bottomSheetDialog.dismiss();
            return bottomSheetDialog;
        }
    }
}
