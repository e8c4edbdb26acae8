/*
 * The Builder only stores the message, the button texts and the listeners. create() then builds a
 * rounded white card in code: a centred message, a one-pixel divider and a 48dp row whose buttons
 * split the width. Each call to create() makes a new dialog, and a button whose text was never set
 * is left out.
 */
package com.talvonix.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.util.VertifyUtils;

/**
 * 提示对话框：一段消息和左右两个按钮（取消类按钮在左，确认按钮在右，主题色）。用Builder创建。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * An Activity, used for the dialog itself and for the resources and size conversions.
         */
        private final Activity context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A button without a listener only closes the dialog.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before the setContentView call below, which runs once all the views are
            // built.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Base padding of 20dp in pixels; the message uses it at the sides and 1.5 times it
            // above and below.
            int pad = VertifyUtils.dip2px(context, 20);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(VertifyUtils.dip2px(context, 8));
            root.setBackgroundDrawable(bg);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.parseColor("#333333"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setGravity(Gravity.CENTER);
            // Integer maths: a pad of 41 gives 41*3/2 = 61, not 61.5.
            messageView.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
            root.addView(messageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // A fixed height of 1 pixel, not 1dp, so the line stays thin on dense screens.
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Added first, so the negative button sits on the left; if both texts are null, the
            // row stays empty but keeps its 48dp.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, Color.parseColor("#666666"),
                        negativeListener, DialogInterface.BUTTON_NEGATIVE));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, context.getResources().getColor(R.color.theme_color),
                        positiveListener, DialogInterface.BUTTON_POSITIVE));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, VertifyUtils.dip2px(context, 48)));

            dialog.setContentView(root);
            // Guards against getWindow returning null before the background is replaced.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
            }
            return dialog;
        }

        private TextView button(final CustomDialog dialog, String text, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            // Weight 1 at width 0: two buttons take half the row each, and a single button takes
            // all of it.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open; the listener gets the dialog and the
                    // button constant, and has to dismiss the dialog itself.
                    if (listener != null) {
                        // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, as passed in by create.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
