/*
 * Turns a view about a vertical axis through (centerX, centerY) with Camera perspective.
 * initialize builds the camera, so applyTransformation, which sets each frame's angle and matrix,
 * depends on initialize having run first.
 */
package com.talvonix.product.shelf;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 打开书本的动画：封面绕 Y 轴（经过 centerX, centerY）从 fromDegrees 转到 toDegrees，
 * reverse 时反向转回（合上书本）。
 */
public class Rotate3DAnimation extends Animation {
	/** 相机默认距离（英寸），封面放大 scaleTimes 倍时按比例拉远，透视不变形 */
	private static final float CAMERA_DISTANCE = 8f;
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mScaleTimes;
	private boolean mReverse;
	private Camera mCamera;

	public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float scaleTimes, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mScaleTimes = scaleTimes;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
		// With scaleTimes 3 the camera sits at z = -24; values below 1 keep it at -8.
		mCamera.setLocation(0, 0, -CAMERA_DISTANCE * Math.max(1f, mScaleTimes));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// From 0 to -180 at interpolatedTime 0.25, forward gives -45 and reverse gives -135.
		float degrees = mReverse ? mToDegrees + (mFromDegrees - mToDegrees) * interpolatedTime
				: mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		final Matrix matrix = t.getMatrix();
		// save and restore undo the rotation on the camera, so angles do not build up across
		// frames.
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Moving the center to the origin before the rotation and back afterwards makes the turn
		// pivot on (centerX, centerY) instead of the top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}

	/** 切换打开/合上的方向 */
	public void reverse() {
		mReverse = !mReverse;
	}

	public boolean getMReverse() {
		return mReverse;
	}
}
