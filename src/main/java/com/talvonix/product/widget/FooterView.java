/*
 * A list footer that inflates a layout with a text line and a progress spinner into itself,
 * filling the parent. The owner changes the message with setTextView and shows or hides the
 * spinner either through setProgressVisibility or through the public field.
 */
package com.talvonix.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FooterView extends LinearLayout {
	private Context context = null;
	private TextView textView = null;
	/**
	 * Public, so callers can reach the spinner directly; setProgressVisibility does the same
	 * through a method.
	 */
	public MaterialProgressBar iprogressBar = null;

	private LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	private LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	public FooterView(Context context) {
		super(context);
		initialize(context);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {

		this.context = context;
		// Inflated without a parent, so its size comes from the params applied just below rather
		// than from the XML root's attributes.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.list_item_footer_view_text, null);
		textView = (TextView) view.findViewById(R.id.footer_view_title);
		iprogressBar = (MaterialProgressBar) view
				.findViewById(R.id.footer_view_progress);

		view.setLayoutParams(FFlayoutParams);
		addView(view, mLayoutParams);
	}

	public void setTextView(String string) {
		textView.setText(string);
	}

	/**
	 * vis takes the View visibility constants VISIBLE, INVISIBLE or GONE.
	 */
	public void setProgressVisibility(int vis) {
		iprogressBar.setVisibility(vis);
	}
}
