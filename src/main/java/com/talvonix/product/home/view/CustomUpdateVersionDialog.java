/*
 * Builds a themed Android dialog from one fixed layout. The nested Builder gathers a title, a
 * message or custom content view, button texts and click listeners through chained setters, and
 * create() inflates the layout, binds those values and sizes the window. The setters only store
 * values, so they take effect only if called before create(). create() also fills the Builder's
 * view fields, so getImg_checkbox returns null until create() has run. Each listener receives the
 * dialog and a DialogInterface button constant, and no click handler here dismisses the dialog, so
 * a listener has to do that itself.
 */
package com.talvonix.product.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;

@SuppressWarnings("all")
public class CustomUpdateVersionDialog extends Dialog {

    /**
     * Uses the context's default dialog theme; create() uses the two-argument form instead.
     */
    public CustomUpdateVersionDialog(Context context) {
        super(context);
    }

    /**
     * Called by Builder.create() with R.style.MyUpdateVersionDialog.
     */
    public CustomUpdateVersionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the configuration until create(); it keeps references to the views of the last dialog
     * it created, so a second create() call overwrites them.
     */
    public static class Builder {
        private Context context;
        private String title;
        /**
         * These view fields stay null until create() inflates the layout and looks them up.
         */
        private ImageView close, img_checkbox;
        private LinearLayout content;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener closeButtonClickListener;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private TextView messageTextView, titleTextView, positiveTextView, negativeTextView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置中间内容区域的文本信息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置中间内容区域的文本信息
         */
        public Builder setMessage(int message) {
            // Resolves the text through the Builder's context when this is called; the resulting
            // string is stored, not the resource id.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 采用自定义的内容区域View
         */
        public Builder setContentView(View v) {
            // Used only when no message is set, because create() checks message first.
            this.contentView = v;
            return this;
        }

        /**
         * 设置确定按钮及其点击事件
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            // A null listener leaves the button visible with its text but with no click handler.
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置确定按钮及其点击事件
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮及其点击事件
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            // The same rules as the positive button apply: the text decides visibility and the
            // listener is optional.
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮及其点击事件
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置关闭按钮的点击事件
         */
        public Builder setCloseButtonClickListener(DialogInterface.OnClickListener listener) {
            // Has an effect only if the layout contains a close view; the listener receives
            // BUTTON_NEGATIVE, the same code the negative button sends.
            this.closeButtonClickListener = listener;
            return this;
        }

        /**
         * Returns null before create() has run, since the view is looked up during create().
         */
        public ImageView getImg_checkbox() {
            return img_checkbox;
        }

        public CustomUpdateVersionDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomUpdateVersionDialog dialog = new CustomUpdateVersionDialog(context, R.style.MyUpdateVersionDialog);
            // Inflated without a parent; setContentView below attaches it to the dialog.
            View contView = inflater.inflate(R.layout.dialog_updateversion_layout_xz, null);

            titleTextView = (TextView) contView.findViewById(R.id.title);
            content = (LinearLayout) contView.findViewById(R.id.content);
            messageTextView = (TextView) contView.findViewById(R.id.message);
            img_checkbox = (ImageView) contView.findViewById(R.id.img_checkbox);
            positiveTextView = (TextView) contView.findViewById(R.id.positiveButton);
            negativeTextView = (TextView) contView.findViewById(R.id.negativeButton);
            close = (ImageView) contView.findViewById(R.id.close);

            // Set even when no title was given; a null title leaves the view empty.
            titleTextView.setText(title);

            // A null text hides the button entirely, while a text without a listener shows a
            // button that does nothing on click.
            if (positiveButtonText != null) {
                positiveTextView.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the dialog being built, captured as a final local, so the
                            // listener can dismiss or inspect it.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveTextView.setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                negativeTextView.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negativeTextView.setVisibility(View.GONE);
            }

            // Only the close view is null-checked, so create() still works when the layout has no
            // close view.
            if (close != null) {
                if (closeButtonClickListener != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            // The message takes precedence: if both are set, the custom view is ignored, and if
            // neither is set, the layout's default content stays.
            if (message != null) {
                messageTextView.setText(message);
            } else if (contentView != null) {
                // Clears the container's existing children so that the custom view becomes its
                // only child.
                content.removeAllViews();
                // Fills the container in both directions; FILL_PARENT is the older name for
                // MATCH_PARENT.
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }
            // The window attributes are changed only after the content has been set on the dialog.
            dialog.setContentView(contView);
            Window dialogWindow = dialog.getWindow();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // On a display 1080 pixels wide this gives (int)(1080 * 0.8) = 864 pixels; the cast
            // drops any fraction.
            lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            // The height follows the content instead of a fixed value.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            return dialog;
        }
    }
}
