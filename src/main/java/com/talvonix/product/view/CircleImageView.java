package com.talvonix.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture under the name the member screens use; it draws like NewUIRoundImageView.
 */
public class CircleImageView extends NewUIRoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
