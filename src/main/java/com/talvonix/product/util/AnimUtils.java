/*
 * Hides or shows a view by sliding it 200 pixels along Y when another view is dragged vertically.
 * All state is static, so every listener and animation shares the isShow, isAnim and isUp flags.
 * setObjectAnimator must be called to attach the touch listener, and resetView slides a hidden
 * view back.
 */
package com.talvonix.product.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class AnimUtils {

	private static boolean isShow = true;
	private static boolean isAnim;
	@SuppressLint("NewApi")
	public static void setObjectAnimator(View listenerView,final View moveView){
		isUp = true;
		listenerView.setOnTouchListener(new View.OnTouchListener() {
			float startY;
			float newY;
			float dY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a slide is animating, touches are ignored, because onAnimationStart sets
				// isAnim and only onAnimationEnd clears it.
				if (isAnim) {
					return false;
				}
				System.out.println(event.getAction()+"");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN://初始按下
					isUp = false;
					startY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE://移动
					// After a lift or a finished slide, isUp is true, so the first move rebases
					// startY instead of measuring from a stale point.
					if (isUp) {
						 startY = event.getY();
						 isUp = false;
					}
					newY = event.getY();
					// dY is measured per move, since startY advances each time: moving from 100 to
					// 93 gives -7, which hides the view when shown, while steps of 3 pixels never
					// trigger.
					dY = newY - startY;
					if(dY < -5 && isShow ){
						hideBackBtn(moveView);
					}
					if (dY > 5 && !isShow) {
						showBackBtn(moveView);
					}
					startY = newY;
					break;
				case MotionEvent.ACTION_UP://抬起
					isUp = true;
					break;
				default:
					break;
				}
				// Returning false leaves the event for the view's own handling.
				return false;
			}
		});
	}
	public static void resetView(View moveView){
		if (!isShow) {
			showBackBtn(moveView);
		}
	}
	
	private static boolean isUp ;
	@SuppressLint("NewApi")
	private static class MyAnimatorListener implements Animator.AnimatorListener{

		@Override
		public void onAnimationStart(Animator animation) {
			isAnim = true;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			isAnim = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
		
	}
	/**
	 * 显示返回Button
	 */ 
	@SuppressLint("NewApi")
	public static void showBackBtn(View view) {
		isShow = true;
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY",200f,0f);
        animation.addListener(new MyAnimatorListener());
        animation.setDuration(500).start();
        System.out.println("showBackBtn");
        isUp = true;
	}

	/**
	 * 隐藏返回Button
	 */
	@SuppressLint("NewApi")
	public static void hideBackBtn(View view) {
		isShow = false;
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY",0f,200f);
		animation.addListener(new MyAnimatorListener());
		animation.setDuration(500).start();
		System.out.println("hideBackBtn");
		isUp = true;
	}
}
