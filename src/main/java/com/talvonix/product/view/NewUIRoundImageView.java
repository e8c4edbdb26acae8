/*
 * Clips whatever ImageView draws to the circle inscribed in the view: the image goes into an
 * offscreen layer, a DST_IN circle then keeps only the pixels it covers, and the layer is merged
 * back.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）：图片按ImageView原来的方式绘制，再裁成内切圆，圆外透明。
 * Any drawable is clipped, including Glide's placeholders and cross-fades.
 */
public class NewUIRoundImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewUIRoundImageView(Context context) {
        super(context);
        init();
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With DST_IN only the circle's coverage counts, not its color, and pixels outside it
        // become transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The picture is drawn into a layer, then only the part under the circle is kept.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // Uses half the shorter side, so a 200x120 view gets a 60 px circle centred at (100, 60).
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, maskPaint);
        canvas.restoreToCount(layer);
    }
}
