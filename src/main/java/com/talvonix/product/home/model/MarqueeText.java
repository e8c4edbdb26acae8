/*
 * A single-line, vertically centered TextView whose content setter also asks for a new layout
 * pass.
 */
package com.talvonix.product.home.model;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 跑马灯中的一条文字，由MarqueeLayout创建并整体平移。
 * 只占一行，宽度按文字测量，MarqueeLayout据此计算滚动距离。
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 设置显示的文字，重新测量后MarqueeLayout能取到新的宽度
	 */
	public void setContent(String content) {
		setText(content);
		requestLayout();
	}
}
