/*
 * Text view that draws a rounded rectangle behind its text, either outlined or filled, in a colour
 * chosen by setType, which also sets the text colour. Until setType is called, the paint colour is
 * 0, which is fully transparent, so only the text shows.
 */
package com.talvonix.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talvonix.product.R;

public class TagTextView extends TypefaceTextViewInCircle {
	public static final int TYPE_AD = 101;
	public static final int TYPE_THEME_COLOR = 102;
	public static final int TYPE_GRAY = 103;
	public static final int TYPE_WHITE_TEXT = 104;
	public static final int TYPE_NORMAL = 200;

	Paint paint;
	private int type = TYPE_NORMAL;
	/**
	 * Passed to drawRoundRect as pixels, with no dp conversion.
	 */
	private int roundRadius = 10;// 矩形弧度
	private int strokeWidth = 1;// 线条宽度
	private int color;
	private Context mContext;

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 按setType选定的颜色和样式画圆角矩形（描边或填充），文字画在上面
		paint.setStrokeWidth(dip2px(mContext, strokeWidth));
		// Half the stroke lies outside the path, so insetting by half keeps it inside the view: 1
		// dp at density 3 is 3 px, an inset of 1.5 px.
		float inset = paint.getStrokeWidth() / 2;
		canvas.drawRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),
				roundRadius, roundRadius, paint);
		// Drawn after the shape so the text sits on top.
		super.onDraw(canvas);

	}

	/**
	 * 把dip 转成px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设置样式
	 * 
	 * @param type
	 */
	public void setType(int type) {

		this.type = type;
		// Only this branch checks mContext. A type that matches no case below keeps the previous
		// colours and style.
		if (type == this.TYPE_NORMAL) {
			if (mContext != null) {
					color = mContext.getResources().getColor(R.color.tagColor);

				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				setTextColor(color);
			}
		} else {
			switch (this.type) {
			case TYPE_AD:
			// TYPE_AD and TYPE_GRAY share the same outline colour.
			case TYPE_GRAY:// 广告

				color = mContext.getResources().getColor(R.color.adTagColor);

				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				setTextColor(color);
				break;
			case TYPE_THEME_COLOR:// 全局色
				color = mContext.getResources().getColor(R.color.theme_color);

				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				setTextColor(color);
				break;
			case TYPE_WHITE_TEXT:// 全局色填充，白色文字
				color = mContext.getResources().getColor(R.color.theme_color);

				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
				int textColor = mContext.getResources().getColor(R.color.white);
				setTextColor(textColor);
				break;
			}

		}

	}

}
