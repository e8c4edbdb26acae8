/*
 * A composite button that inflates a layout into this LinearLayout and keeps references to the
 * layout's label, icon, progress spinner and background. setState restyles those four parts for
 * one of three states, and getState reads the stored state back. Until setState runs, the button
 * looks the way the inflated layout defines.
 */
package com.talvonix.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FollowButton extends LinearLayout {

	private TextView textView;
	private ImageView tagImage;
	private Context mContext;
	private View progress;
	private View background;

	private LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	private LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	/**
	 * Holds the last value passed to setState, even one outside the three constants, and getState
	 * returns it unchanged.
	 */
	private int mState = STATE_NORMAL;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_SELECTED = 2;

	public FollowButton(Context context) {
		super(context);
		mContext = context;
		initialize(context);
	}

	public FollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize(context);
	}

	private void initialize(Context context) {

		mContext = context;
		// Inflated with a null parent, so the XML root brings no layout params; the MATCH_PARENT
		// params applied below size it to fill this view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.follow_btn,
				null);
		textView = (TextView) view.findViewById(R.id.follow_btn_text);
		progress = (MaterialProgressBar) view
				.findViewById(R.id.follow_btn_progress);
		tagImage = (ImageView) view.findViewById(R.id.follow_btn_tagImage);
		background = view.findViewById(R.id.follow_btn_ll);

		view.setLayoutParams(FFlayoutParams);
		addView(view, mLayoutParams);
	}

	/**
	 * Each state sets the text, colour, visibility and background, so states can follow each other
	 * in any order. A value other than the three constants updates mState but leaves the views as
	 * they were.
	 */
	public void setState(int state) {
		mState = state;
		switch (mState) {

		case STATE_NORMAL:
			textView.setText("关注");
			textView.setTextColor(getResources().getColor(R.color.theme_color));
			progress.setVisibility(View.GONE);
			tagImage.setVisibility(View.VISIBLE);
			tagImage.setImageResource(R.drawable.follow_add);
			background.setBackgroundResource(R.drawable.bg_corner_follow);

			break;
		// Loading keeps the unselected text and colour but hides the icon and shows the spinner in
		// its place; the icon image itself is left as it was.
		case STATE_LOADING:
			textView.setText("关注");
			textView.setTextColor(getResources().getColor(R.color.theme_color));
			tagImage.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			background.setBackgroundResource(R.drawable.bg_corner_follow);
			break;
		// Selected uses a different label, grey text, the follow_ok icon and the selected
		// background.
		case STATE_SELECTED:
			textView.setText("已关注");
			textView.setTextColor(getResources()
					.getColor(R.color.text_color_666));
			progress.setVisibility(View.GONE);
			tagImage.setVisibility(View.VISIBLE);
			tagImage.setImageResource(R.drawable.follow_ok);
			background.setBackgroundResource(R.drawable.bg_corner_follow_selected);
			break;
		}
	}

	public int getState() {
		return mState;
	}

}
