package com.talvonix.product.home.model;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.talvonix.product.home.bean.MarqueeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义跑马灯控件
 */
public class MarqueeLayout extends LinearLayout{

	private static final String TAG = "自定义控件";

	public static final int TYPE_SPEED = 0;

	public static final int TYPE_TOTALTIME = 1;

	List<MarqueeBean> tvs;

	private boolean isOK = false;

	InitMarqueeLayout marqueeLayout;


	public MarqueeLayout(Context context) {
		this(context, null);
	}


	/**
	 * Sets horizontal orientation, turns off child clipping and creates the item list; the
	 * one-argument constructor goes through here. Without clipping off, items translated past the
	 * edges would be cut.
	 */
	public MarqueeLayout(final Context context, AttributeSet attrs) {

		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setClipChildren(false);
		setClipToPadding(false);
		tvs = new ArrayList<MarqueeBean>();
	}

	public MarqueeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tvs = new ArrayList<MarqueeBean>();
	}

	/**
	 * @param width 控件宽度
	 */
	private void initAnim(int width) {
		// totalWidth is the scroll distance: a leading gap of one layout width, plus a trailing
		// gap of one width after every item but the last, plus each item's measured width. With
		// width 300 and items of 200 and 150: 300+300+200+150 = 950.
		int totalWidth = 0;
		for (int i = 0;i<tvs.size();i++) {
			final MarqueeText currentTv = tvs.get(i).getTv();
			//获取textview的layout_param
			LayoutParams params = (LayoutParams) currentTv.getLayoutParams();
			params.width=1000;
			currentTv.setLayoutParams(params);
			if (i != tvs.size()- 1) {
				//Android 4.2.x
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					//添加layout margin 因为我首尾view的动画 是同一个方向的所以，两个视图中间跟两边需要预留一个控件的宽度，方便其无缝连接滚动。
					params.setMarginEnd(width);
				}
				//增加item width,方便下一个获取item的x坐标
				totalWidth+=width;
			}
			if (i == 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					//添加layout margin 因为我首尾view的动画 是同一个方向的所以，两个视图中间跟两边会预留出一个控件的宽度
					params.setMarginStart(width);
				}
				//增加item width
				totalWidth += width;
			}


			// The width of the text itself, not the one the last layout left: an earlier initAnim
			// fixed it to the old title, and the margins squeeze a title laid out after them.
			currentTv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalWidth += currentTv.getMeasuredWidth();
			params.width=currentTv.getMeasuredWidth();
			currentTv.setLayoutParams(params);
		}

		// 动画时长（秒）
		double initialSpeed = 20;

//		  0为   速度  1   时间

			if(marqueeLayout.runType()==TYPE_TOTALTIME){
				if(marqueeLayout.runTypeValue()!=0){
					initialSpeed=marqueeLayout.runTypeValue();
				}
			}else if(marqueeLayout.runType()==TYPE_SPEED){
				if(marqueeLayout.runTypeValue()!=0){
					initialSpeed=1.0*totalWidth/(marqueeLayout.runTypeValue());
				}else{
					initialSpeed=1.0*totalWidth/(100.0);	//默认速度
				}
			}

		// 动画时长（毫秒）
		long time = (long) (initialSpeed*1000.0);

		for (final MarqueeBean b : tvs) {
			//获取textview动画属性
			ObjectAnimator oa=new ObjectAnimator();
			//设置X轴自平移起点到终点的距离
			oa = ObjectAnimator.ofFloat(b.getTv(), "translationX", 0,-totalWidth);
			//动画开始重复
			oa.setRepeatCount(ValueAnimator.INFINITE);
			//动画无缝循环 叠加一次运动
			oa.setRepeatMode(ValueAnimator.RESTART);
			//设置动画的时间
			oa.setDuration(time);
			//设置动画的插补器（匀速）
			oa.setInterpolator(new LinearInterpolator());
			// The animator of an earlier setData is stopped, since pausePlay reaches only the one
			// kept here.
			if(b.getOa()!=null)
			b.getOa().cancel();
			//把动画属性赋予
			b.setOa(oa);
			b.getTv().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Pausing happens only when a listener is set; playback resumes only through
					// startPlay.
					if(marqueeLayout!=null) {
						marqueeLayout.onItemClick(b.getTv(), b.getIndex());
						pausePlay();
					}
				}
			});
		}
		// startPlay does nothing until this flag is set, so calls made before the first layout are
		// ignored.
		isOK = true;
		startPlay();
	}

	/**
	 *
	 * 开始播放
	 * 前提 按照init anim
	 */
	public void startPlay(){
		if(isOK==true){
			for (MarqueeBean b : tvs) {
				if(b.getOa()!=null)
				b.getOa().start();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Put back on the screen, the titles move again.
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Off the screen the repeating animators would run on, so they pause until it is attached again.
		pausePlay();
		super.onDetachedFromWindow();
	}

	/**
	 * 暂停播放
	 */
	public void pausePlay(){
		for (MarqueeBean b : tvs) {
			// Animator.pause exists only from API 19; below that, the animation keeps running.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if(b.getOa()!=null)
				b.getOa().pause();
			}
		}
	}

	/**
	 * @param datalist
	 */
	public void setData(List<String> datalist) {
		// 如果本来就有textview则直接更新
		// Existing views are rewritten in place; entries beyond them (all, with none yet) get new views.
		// Views beyond the entries are removed, their animators stopped.
		for (int i =0;i<datalist.size();i++) {
			if (i < tvs.size()) {
				tvs.get(i).getTv().setContent(datalist.get(i));
			} else {
				addTextView(datalist.get(i),i);
			}
		}
		while (tvs.size() > datalist.size()) {
			MarqueeBean b = tvs.remove(tvs.size() - 1);
			if(b.getOa()!=null)
			b.getOa().cancel();
			removeView(b.getTv());
		}
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void addTextView(String s,int index){
		//自定义了跑马灯的TextView
		MarqueeText textView = new MarqueeText(getContext());
		MarqueeBean b = new MarqueeBean();
		b.setTv(textView);
		b.setIndex(index);
		// 设定字体大小
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// 将textview放入列表
		tvs.add(b);
		// 将textview放入layout
		addView(textView);
		textView.setContent(s);
	}
	/**
	 * 展示动画
	 */
	public void init() {
		// Posting delays initAnim until after layout, so getWidth() returns the laid-out width
		// instead of 0. initMarqueeLayout must have been called by then, because runType() is read
		// without a null check.
		post(new Runnable() {
			@Override
			public void run() {
				int width = getWidth();
				initAnim(width);
			}
		});
	}

	public void initMarqueeLayout(InitMarqueeLayout marqueeLayout){
		this.marqueeLayout=marqueeLayout;
	}

	public interface InitMarqueeLayout{
		int runType();
		int runTypeValue();

		void onItemClick(MarqueeText text,int position);
	}
}
