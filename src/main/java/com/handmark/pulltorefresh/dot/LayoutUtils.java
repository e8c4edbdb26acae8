package com.handmark.pulltorefresh.dot;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvonix.product.util.ScreenAdapter;

/**
 * 按屏幕格式化常用控件, with the sizes of DynamicSize.
 */
public class LayoutUtils {

	/**
	 * 加载进度圈: a square 60 pixels wide on the 640-pixel design.
	 */
	public static void formatProgressBar(ProgressBar progressBar) {
		int side = ScreenAdapter.getInstance(progressBar.getContext()).ComputeWidth(60);
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		params.width = side;
		params.height = side;
		progressBar.setLayoutParams(params);
	}

	/**
	 * 标题栏按钮 (back): content-size text with the default padding left and right.
	 */
	public static void formatTitleBtn(Context context, TextView textView) {
		int padding = DynamicSize.getDefaultPadding(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DynamicSize.getContentFontSize(context));
		textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
	}

	/**
	 * 标题栏文字按钮: small content-size text with the small interval left and right.
	 */
	public static void formatTitleFontButton(Context context, TextView textView) {
		int padding = DynamicSize.getVerticalSmallInterval(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DynamicSize.getContentFontSizeSmall(context));
		textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
	}
}
