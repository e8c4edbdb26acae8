package com.talvonix.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.discovery.ui.adapter.DiscoveryDetailQuestionAdapter;
import com.talvonix.product.widget.TypefaceTextView;

/**
 * 可展开的文字：收起时最多显示maxLine行（android:maxLines，默认2行），展开显示全部。
 * With an adapter set, the adapter animates the toggle and learns the full line count through
 * setContentLine; without one, a tap on the text toggles it here.
 */
public class ExpandTextView extends LinearLayout {

    private static final int DEFAULT_MAX_LINE = 2;

    private TextView mTextView;
    private int maxLine = DEFAULT_MAX_LINE;
    private boolean expanded = false;
    private DiscoveryDetailQuestionAdapter adapter;

    public ExpandTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        if (attrs != null) {
            maxLine = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "maxLines", DEFAULT_MAX_LINE);
        }
        mTextView = new TypefaceTextView(context);
        mTextView.setMaxLines(maxLine);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    expanded = !expanded;
                    mTextView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLine);
                    mTextView.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
                }
            }
        });
    }

    /**
     * Lines shown when collapsed.
     */
    public int getMaxLine() {
        return maxLine;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void setAdapter(DiscoveryDetailQuestionAdapter adapter) {
        this.adapter = adapter;
        // The adapter changes the height itself; an ellipsis would stay on the grown text.
        mTextView.setEllipsize(null);
    }

    /**
     * Shows text collapsed. Once it is laid out, the adapter gets the full line count.
     */
    public void setText(CharSequence text) {
        expanded = false;
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mTextView.setText(text);
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setContentLine(mTextView.getLineCount());
                } else {
                    mTextView.setEllipsize(TextUtils.TruncateAt.END);
                }
                mTextView.setMaxLines(maxLine);
            }
        });
    }
}
