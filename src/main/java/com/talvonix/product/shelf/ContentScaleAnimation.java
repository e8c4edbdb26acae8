/*
 * Blends the x and y scale linearly between two factors on each frame. mReverse only swaps the end
 * it starts from, so one instance can play the enlarge and then, after reverse(), the shrink.
 */
package com.talvonix.product.shelf;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 打开书本时内容页的放大动画：以 (pivotX, pivotY) 为中心从 fromX/fromY 放大到 toX/toY，
 * reverse 时从放大后的大小缩回。
 */
public class ContentScaleAnimation extends Animation {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final float mPivotX;
	private final float mPivotY;
	private boolean mReverse;

	public ContentScaleAnimation(float fromX, float toX, float fromY,
			float toY, float pivotX, float pivotY, boolean reverse) {
		mFromX = fromX;
		mToX = toX;
		mFromY = fromY;
		mToY = toY;
		mPivotX = pivotX;
		mPivotY = pivotY;
		mReverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float sx, sy;
		if (mReverse) {
			// With from 1 and to 3 at interpolatedTime 0.25, reverse gives 3 + (1 - 3) * 0.25 =
			// 2.5, while forward gives 1.5.
			sx = mToX + (mFromX - mToX) * interpolatedTime;
			sy = mToY + (mFromY - mToY) * interpolatedTime;
		} else {
			sx = mFromX + (mToX - mFromX) * interpolatedTime;
			sy = mFromY + (mToY - mFromY) * interpolatedTime;
		}
		// setScale replaces the matrix, so each frame's scale stands alone rather than
		// compounding.
		t.getMatrix().setScale(sx, sy, mPivotX, mPivotY);
	}

	/** 切换放大/缩回的方向 */
	public void reverse() {
		mReverse = !mReverse;
	}

	public boolean getMReverse() {
		return mReverse;
	}
}
