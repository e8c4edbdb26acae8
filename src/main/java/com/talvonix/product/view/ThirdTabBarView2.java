/*
 * Builds a horizontal strip of sub-column tabs with a bitmap slider under the selected one.
 * setTabBar inflates the container, pads short titles with spaces, inflates one item view per
 * title and places the slider under the starting index. Tab clicks only report the index to the
 * caller's ColumnCallBack; freshAnimalScroll then moves the slider by resizing its bitmap and
 * animating from the previous end position, and scrolls the strip. SlideFromX carries the slider
 * position between calls, and WordsNum keeps growing across setLayout calls until clearTabBarView
 * resets it.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdTabBarView2 extends LinearLayout {

	/**
	 * h and w are static, so every instance shares them; setNewImageView fills them from the
	 * slider bitmap while isFirst is true and uses them as the crop size when the bitmap reports
	 * zero width or height.
	 */
	private static int h;
	private static int w;
	/**
	 * setNewImageView clears this after capturing w and h, so a caller must set it true again to
	 * capture a new size.
	 */
	public static boolean isFirst;
	protected String TAG = "ThirdTabBarView";
	protected Context mContext;
	private View tabsview = null;// tab布局文件
	private FrameLayout mFrameLayout = null;// 底部动画栏
	private HorizontalScrollView mHorizontalScrollView;
	private TranslateAnimation animation;// 动画文件
	protected ImageView mImageView = null;// 动画文件
	/**
	 * Each entry holds a single key, "ItemText", whose value is the padded title that setLayout
	 * shows.
	 */
	protected ArrayList<HashMap<String, String>> ColumnTitleList = new ArrayList<HashMap<String, String>>();// 所有标题内容
	protected OnColumnTitleSwitchListener SwitchListener;
	private int mCurrentIndex = 0; // 默认当前处于第一列
	private int ScreenWidth = 0;
	private float clumnWidth = 0f;
	/** 字体大小 **/
	private float WordSize = 0f;
	/** 字的数量 **/
	public int WordsNum = 0;
	/** 字的数量x字体宽度 **/
	private float WordsWidths = 0f;
	/** 字的间距宽度 **/
	private int SpaceWidth = 0;
	private int SpaceWidths = 0;
	// 底部滑块高度
	private int SlideHeight = 0;
	private int FirstSlideWidth = 0;
	// 第一条滑块的开始位置，第一条滑块是当前位置
	private int FirstSlideToX = 0;
	// 下一条的开始位置，一个一个的连接
	private int SlideFromX = 0;
	private int SlideTime = 250;
	private RelativeLayout rl_updown;
	/** 标签视图 **/
	private View[] tabviews;

	private int lastTabViewID = 0;
	private LinearLayout tabLinearLayout;
	protected ImageButton arrow_left;
	protected ImageButton arrow_right;
	private TextView lastTextView;
	private TextView lastTextViewOther;
	private int notCome = -1;
	private int animationCurrentIndex = 0;
	private ArrayList<Column> custom_above_columns;
	private BaseActivity.ColumnCallBack columnCallBack;
	private float OtherSpace;
	private Bitmap newbm;
	private TextView animationTextView;
	private boolean start;
	private int theParentColumnId = 0;
	private int index;

	public ThirdTabBarView2(Context context) {
		super(context);
	}

	public ThirdTabBarView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置列标题
	 * 
	 * @param context
	 *            当前上下文
	 * @param columntitlelist
	 *            该类列的所有子列标题列表信息
	 * @param thisColumnIndex
	 *            当前选中列
	 */
	public void setTabBar(Context context,
			ArrayList<Column> columntitlelist, int thisColumnIndex, BaseActivity.ColumnCallBack columnCallBack) {
		// setTabBar must run before any other method, because it sets mContext, tabviews and the
		// views that those methods dereference.
		mContext = context;
		mCurrentIndex = thisColumnIndex;
		lastTabViewID = thisColumnIndex;
		custom_above_columns = columntitlelist;
		this.columnCallBack = columnCallBack;
		// columntitlelist must not be null, since size() is called here before initData's null
		// check.
		tabviews = new View[columntitlelist.size()];
		
		initView();
		initData(columntitlelist);
		setLayout();
	}

	/**
	 * 初始化标题布局
	 */
	private void initView() {
		// The layout is appended with addView, so calling setTabBar again without clearTabBarView
		// adds a second strip.
		tabsview = LayoutInflater.from(mContext).inflate(R.layout.third_column_list, null);
		addView(tabsview);
		arrow_left = (ImageButton) tabsview.findViewById(R.id.arrow_left);
		arrow_right = (ImageButton) tabsview.findViewById(R.id.arrow_right);
		mHorizontalScrollView = (HorizontalScrollView) tabsview.findViewById(R.id.horizontalview);
		mFrameLayout = (FrameLayout) tabsview.findViewById(R.id.frame_column_list);
		mImageView = (ImageView) tabsview.findViewById(R.id.column_slide_bar_dif);
		mImageView.setVisibility(View.GONE);
		tabLinearLayout = (LinearLayout) tabsview.findViewById(R.id.layout_webnav);
		rl_updown = (RelativeLayout) tabsview.findViewById(R.id.rl_imageView_up);
	}

	private void initData(ArrayList<Column> columntitlelist) {
		// On a null or empty list, ColumnTitleList keeps whatever titles it already held.
		if (columntitlelist != null && columntitlelist.size() != 0) {
			ColumnTitleList.clear();
			for (int i = 0; i < columntitlelist.size(); i++) {
				String columnNameStr = columntitlelist.get(i).getColumnName();
				String columnName = columnNameStr;
				if (!StringUtils.isBlank(columnNameStr)) {
					// Pads by length: 1 character gets 6 spaces per side (13 chars), 2 get 5 (12),
					// 3 get 3 (9). Four or more characters, and blank names, are left as they are.
					switch (columnNameStr.length()) {
					case 1:
						columnName = "      " + columnName + "      ";
						break;
					case 2:
						columnName = "     " + columnName + "     ";
						break;
					case 3:
						columnName = "   " + columnName + "   ";
						break;
					}
				}
				HashMap<String, String> itemData = new HashMap<String, String>();
				itemData.put("ItemText", columnName);
				ColumnTitleList.add(itemData);
			}
		}

		ScreenWidth = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}


	/**
	 * 刷新标题栏部分数据
	 */
	public void refreshColumnName(String cityName) {
		for (int i = 0;i< custom_above_columns.size();i++) {
			// Only the first column whose style parses to 205 is updated. A non-numeric style
			// throws NumberFormatException. The city name is set without the padding initData
			// adds.
			if (Integer.parseInt(custom_above_columns.get(i).getColumnStyle()) == 205){//城市
				TextView textNameView = (TextView) tabviews[i].findViewById(R.id.text_c_title_item_name);
				textNameView.setText(cityName);
				break;
			}
		}

	}

	/**
	 * 列表单项数据显示
	 */
	public void setLayout() {

		for (int i = 0;i<ColumnTitleList.size();i++){
			int finalI = i;
			final String strName = ColumnTitleList.get(i).get("ItemText").toString();// 栏目简介
			View tabview = LayoutInflater.from(mContext).inflate(
					R.layout.third_column_title_view_item, null);
			// The id equals the index, and freshAnimalScroll reads it back into lastTabViewID.
			tabview.setId(i);
			TextView textNameView = (TextView) tabview.findViewById(R.id.text_c_title_item_name);
			textNameView.setText(strName);
			WordsNum += strName.length();
			// WordSize, SpaceWidth and SlideHeight come from the first item only, and stay set
			// after clearTabBarView. Example: text size 42 and top padding 6 give SlideHeight 42 +
			// 12 + 30 = 84.
			if (WordSize == 0f) {
				WordSize = textNameView.getTextSize();
			}
			if (SpaceWidth == 0) {
				SpaceWidth = textNameView.getPaddingLeft() * 2;
			}
			if (SlideHeight == 0) {
				SlideHeight = (int) (textNameView.getTextSize()
						+ textNameView.getPaddingTop() * 2 + 30);
			}
			tabviews[i] = tabview;
			tabview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG,"点击了tabview");
					// The click only reports the index; the slider moves when the caller invokes
					// freshAnimalScroll.
					columnCallBack.callBack(finalI);
				}
			});

			tabLinearLayout.addView(tabview);
		}

		animationCurrentIndex = mCurrentIndex;
		// mCurrentIndex must be a valid child index, or getChildAt returns null and findViewById
		// throws.
		View lastTabView = tabLinearLayout.getChildAt(mCurrentIndex);

		lastTextView = (TextView) lastTabView
				.findViewById(R.id.text_c_title_item_name);
		// A raw 100 has zero mode bits, so it acts as an UNSPECIFIED MeasureSpec and yields the
		// text's natural width.
		lastTextView.measure(100, 100);
		animationTextView = lastTextView;
		start = true;
		int sildToX = 0;
		Log.i(TAG, "mCurrentIndex: " + mCurrentIndex);
		if (mCurrentIndex > 0) {
			// The slider x is the sum of the widths of all tabs before the current one. Example:
			// index 2 after tabs of 120 and 150 gives 270.
			for (int i = 1; i <= mCurrentIndex; i++) {
				View lastTabViewOther = tabLinearLayout.getChildAt(mCurrentIndex - i);
				lastTextViewOther = (TextView) lastTabViewOther
						.findViewById(R.id.text_c_title_item_name);
				lastTextViewOther.measure(100, 100);
				sildToX += lastTextViewOther.getMeasuredWidth();
			}
			// Passing -1 skips the tab invalidate inside setSlideSizeLocation.
			setSlideSizeLocation(lastTextView.getMeasuredWidth(), sildToX, -1);
		} else {
			// For index 0 the slider is only resized, with no animation, and the next animation
			// starts from 0.
			setNewImageView(mImageView, lastTextView.getMeasuredWidth(),
					SlideHeight);
			SlideFromX = 0;
		}
		/** 字的宽度 **/
		WordsWidths = WordSize * WordsNum;
		SpaceWidths = SpaceWidth * (ColumnTitleList.size());
		clumnWidth = WordsWidths + SpaceWidths;
		Log.i(TAG, "WordSize:" + WordSize + ",SpaceWidth: " + SpaceWidth + ",clumnWidth:" + clumnWidth);
		// Subtracts twice the left arrow's bitmap width (0 if that cannot be read). Leftover space
		// centers the tabs; otherwise they align left so the strip scrolls.
		OtherSpace = ScreenWidth - clumnWidth -getImageViewWidth(arrow_left) * 2;
		if (OtherSpace>=0){
			tabLinearLayout.setGravity(Gravity.CENTER);
		}else{
			tabLinearLayout.setGravity(Gravity.LEFT);
		}
	}

	/**
	 * 底部滑块拖动以及滚动
	 * 
	 * @param toWidth
	 * @param currentIndex
	 */
	public void setSlideSizeLocation(int toWidth, int SlideToX, int currentIndex) {
		setNewImageView(mImageView, toWidth, SlideHeight); //底部拖动滑块的大小和进程
		tabsview.invalidate();
		// fillAfter keeps the slider drawn at the end point while its layout position stays put.
		// That is why SlideFromX stores the end, so the next animation starts where this one
		// visually stopped.
		animation = new TranslateAnimation(SlideFromX, SlideToX, 0, 0); //从 SlideFromX移动到 SlideToX
		animation.setDuration(SlideTime);
		animation.setFillAfter(true);
		mImageView.startAnimation(animation);
		SlideFromX = SlideToX;

		// Scrolls so the target sits about two slider widths from the left edge, clamped at 0.
		// Example: SlideToX 600 and width 150 scroll to 300.
		int a = SlideToX - toWidth * 2;
		a = a>0?a:0;
		mHorizontalScrollView.scrollTo(a,
				mHorizontalScrollView.getScrollY());

		if (currentIndex>=0&&currentIndex<tabviews.length){	
			tabviews[currentIndex].invalidate(); //刷新
		}
	}

	/**
	 * 改变ImageView的大小
	 * 
	 * @param imageView
	 * @param newWidth
	 * @param newHeight
	 */
	public void setNewImageView(ImageView imageView, int newWidth, int newHeight) {
		// 得到原始大小
		if (newWidth==0){
			// Keeps the scaled bitmap at least one pixel wide; newHeight has no such guard.
			newWidth = 1;
		}
		// The drawable must be a BitmapDrawable, or this cast throws. Because the result is set
		// back on the view, each call scales the previous result. Example: 300x10 to 150x84 uses
		// scales 0.5 and 8.4.
		Bitmap oldbm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		int oldWidth = oldbm.getWidth();
		int oldHeight = oldbm.getHeight();

		// 计算比例
		float widthScale = (float) newWidth / oldWidth;
		float heightScale = (float) newHeight / oldHeight;
		Log.i(TAG, "newWidth===" + newWidth+"newHeight===" + newHeight+"widthScale===" + widthScale+"heightScale==="+heightScale);
		
		// 得到新尺寸
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix .postScale(widthScale, heightScale);
		
		int imageW = oldbm.getWidth();
		int imageH = oldbm.getHeight();
		Log.i(TAG, "imageW===" + imageW+",imageH==="+imageH);
		if (imageW==0||imageH==0){
			imageW = w;
			imageH = h;
		}
		if (isFirst){
			h = oldbm.getHeight();
			w = oldbm.getWidth();
			Log.i(TAG, "h===" + h+",w==="+w);
			isFirst = false;
		}
		// Crops the source to imageW by imageH before scaling. When the bitmap reports a zero
		// size, that crop falls back to the shared w and h.
		newbm = Bitmap.createBitmap(oldbm, 0, 0, imageW, imageH, matrix, true);
		imageView.setImageBitmap(newbm);
	}

	/**
	 * 更改控件大小,并返回新控件
	 * 
	 * @param context
	 * @param imageView
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public ImageView getNewImageView(Context context, ImageView imageView,
			int newWidth, int newHeight) {

		// 得到原始大小
		Bitmap oldbm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		// Leaves the given view unchanged and returns a new ImageView holding the scaled copy.
		int width = oldbm.getWidth();
		int height = oldbm.getHeight();

		// 计算比例
		float widthScale = (float) newWidth / width;
		float heightScale = (float) newHeight / height;

		// 得到新尺寸
		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);
		Bitmap newbm = Bitmap.createBitmap(oldbm, 0, 0, oldbm.getWidth(),
				oldbm.getHeight(), matrix, true);

		ImageView newImageView = new ImageView(context);
		newImageView.setImageBitmap(newbm);
		return newImageView;
	}

	/**
	 * 获取图片宽度
	 * 
	 * @param imageView
	 * @return
	 */
	public int getImageViewWidth(ImageView imageView) {
		int iViewWidth = 0;
		// Any failure, such as a missing or non-bitmap drawable, yields 0 instead of an exception.
		try {
			Drawable drawImage = imageView.getDrawable();
			BitmapDrawable bd = (BitmapDrawable) drawImage;
			Bitmap bitmapOrg = bd.getBitmap();
			iViewWidth = bitmapOrg.getWidth();
		} catch (Exception e) {
			e.getMessage();
		}

		return iViewWidth;
	}

	/**
	 * 获取图片高度
	 * 
	 * @param imageView
	 * @return
	 */
	public int getImageViewHeight(ImageView imageView) {
		// Despite its name, this variable holds the bitmap height, and the method returns 0 on any
		// failure.
		int iViewWidth = 0;
		try {
			Drawable drawImage = imageView.getDrawable();
			BitmapDrawable bd = (BitmapDrawable) drawImage;
			Bitmap bitmapOrg = bd.getBitmap();
			iViewWidth = bitmapOrg.getHeight();
		} catch (Exception e) {
			e.getMessage();
		}
		return iViewWidth;
	}

	/**
	 * 滚动Tab监听器
	 * 
	 */
	public interface OnColumnTitleSwitchListener {
		public void onSubTitleSwitchListener(int PreviousPos, int NextPos);
	}

	/**
	 * 绑定3级分类页标题事件监听机制
	 * 
	 * @param listen
	 */
	public void setOnColumnTitleSwitchListener(
			OnColumnTitleSwitchListener listen) {

		SwitchListener = listen;
	}

	/**
	 * 清除标签的数据
	 */
	public void clearTabBarView() {
		// Removes the inflated strip and the character count, but ColumnTitleList, tabviews and
		// SlideFromX keep their values.
		WordsNum = 0;
		removeAllViews();
	}

	/**
	 * 刷新滚动条，以及位置
	 * 
	 * @param currentIndex
	 *            当前点击的ID
	 */
	public void freshAnimalScroll(int currentIndex) {
		// currentIndex must be a valid child index. The tab's width and left edge come from
		// layout, so before the first layout both are 0 and the slider is sized to 1 pixel.
		View currentTabView = tabLinearLayout.getChildAt(currentIndex);
		TextView currentTextView = (TextView) currentTabView
				.findViewById(R.id.text_c_title_item_name);

		View lastTabView = tabLinearLayout.getChildAt(lastTabViewID);
		lastTabView.findViewById(R.id.text_c_title_item_name);
		setSlideSizeLocation(tabviews[currentIndex].getWidth(), tabviews[currentIndex].getLeft(), currentIndex);
		animationTextView = currentTextView;
		animationCurrentIndex = currentIndex;
		index = currentIndex;
		/*
		 * 更新ID
		 */
		lastTabViewID = tabviews[currentIndex].getId();
	}

	/**
	 * Passes fling and scroll events to the default handler; fling is logged first.
	 */
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i(TAG, "onFling");
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}


}
