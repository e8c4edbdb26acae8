/*
 * Builds a horizontally scrollable row of column-title tabs with a sliding indicator image under
 * the selected tab. setTabBar must be called first: it stores the context and selected index,
 * reports that index to the home callback, wraps the callback as the switch listener, then
 * inflates the layout, copies the column names and builds the tabs. A tap or a call to
 * freshAnimalScroll resizes the indicator bitmap to the tab's width and animates it from the
 * previous x to the tab's left. When the animation ends, the target title turns red and the
 * listener receives its index. SlideFromX, lastTabViewID and the animation* fields carry state
 * from one move to the next.
 */
package com.talvonix.product.home.view;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsToorBarView extends LinearLayout {
	
	public static interface OnColumnTitleSwitchListener {

		void onSubTitleSwitchListener(int pageID,int size);

	}

	/**
	 * Set by setTabBar to forward page IDs to the home column callback; onAnimationEnd calls it
	 * directly, so it must be set before any slide finishes.
	 */
	protected OnColumnTitleSwitchListener SwitchListener;
	protected String TAG = "TabBarView";
	protected Context mContext;
	private View tabsview = null;
	private HorizontalScrollView mHorizontalScrollView = null;
	private FrameLayout mFrameLayout = null;
	protected ImageView mImageView = null;
	/**
	 * Each entry maps "ItemText" to one column name, in the same order as the tab ids.
	 */
	protected ArrayList<HashMap<String, String>> ColumnTitleList = new ArrayList<HashMap<String, String>>();
	private TranslateAnimation animation;
	private LinearLayout tabLinearLayout;
	/**
	 * Sized in setTabBar from the input list; slot i holds the tab whose id is i.
	 */
	private View[] tabviews;
	private TextView textNameView;
	protected ImageButton arrow_left;
	protected ImageButton arrow_right;
	private Bitmap newbm;
	private int mCurrentIndex = 0;// 传进来要设置选中状态的索引
	private int ScreenWidth = 0;// 屏幕宽度
	private float clumnWidth = 0;// 栏目名称总宽度
	private float WordSize = 0;// 字号大小
	public int WordsNum = 0;// 字数
	private float WordsWidths = 0;// 字总宽度
	private int SpaceWidth = 0;// Item空隙宽度
	private int SpaceWidths = 0;// Item空隙总宽度
	private int SlideHeight = 0;// 滑条高度
	private int FirstSlideWidth = 0;// 第一个滑条宽度
	private int FirstSlideToX = 0;// 第一个滑条
	/**
	 * Reassigned after every slide so the next TranslateAnimation starts where the last one ended.
	 */
	private int SlideFromX = 0;// 滑动前X坐标
	private int SlideTime = 250;// 滑动时间
	private int lastTabViewID = 0;// 上次点击的ID
	private float OtherSpace;// 剩余的空间
	private boolean start;
	private Animation.AnimationListener imageViewAnimationListener;
	private int animationCurrentIndex = 0;// 滑动结束需要改变颜色的Position
	private TextView animationTextView;// 滑动结束需要改变颜色的TextView
	private TextView lastTextView;// 上一个点击的旧TextView
	private TextView lastTextViewOther;// 用于计算滑条起始位置的前面的TextView

	public NewsToorBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsToorBarView(Context context) {
		super(context);
	}

	public void setTabBar(Context context,
			ArrayList<Column> columntitlelist,int thisColumnIndex,
			final HomeActivity.HomeColumnCallBack columnCallBack) {
		mContext=context;
		mCurrentIndex=thisColumnIndex;
		lastTabViewID=thisColumnIndex;
		// The initial index is reported once here; setLayout then sets animationCurrentIndex to -1
		// so the end of the first slide does not report it again.
		columnCallBack.callBack(thisColumnIndex);
		setOnColumnTitleSwitchListener(new OnColumnTitleSwitchListener() {
			@Override
			public void onSubTitleSwitchListener(int pageID,int size) {
				columnCallBack.callBack(pageID);
			}
		});
		// size() is called directly, so a null list throws here before initData's null check runs.
		tabviews = new View[columntitlelist.size()];
		// initView must run before setLayout, which adds tabs to tabLinearLayout and resizes
		// mImageView.
		initView();// 初始化view
		initData(columntitlelist);
		setLayout();
	}

	/** 初始化布局 */
	private void initView() {
		tabsview = LayoutInflater.from(mContext).inflate(
				R.layout.main_column_list, null);// 栏目导航布局
		addView(tabsview);
		arrow_left = (ImageButton) tabsview.findViewById(R.id.arrow_left);
		arrow_right = (ImageButton) tabsview.findViewById(R.id.arrow_right);
		mHorizontalScrollView = (HorizontalScrollView) tabsview
				.findViewById(R.id.horizontalview);
		mFrameLayout = (FrameLayout) tabsview
				.findViewById(R.id.frame_column_list);
		mImageView = (ImageView) tabsview
				.findViewById(R.id.column_slide_bar_dif);
		mImageView.setVisibility(View.GONE);
		tabLinearLayout = (LinearLayout) tabsview
				.findViewById(R.id.layout_webnav);
		imageViewAnimationListener = new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animationTextView!= null)
					animationTextView.setTextColor(getResources().getColor(
							R.color.red));

				if (animationCurrentIndex >=0)
					SwitchListener.onSubTitleSwitchListener(animationCurrentIndex,ColumnTitleList.size());
			}
		};
	}

	/**
	 * @param columntitlelist
	 *            初始化数据
	 */
	private void initData(ArrayList<Column> columntitlelist) {
		if (columntitlelist != null) {
			if (columntitlelist.size() != 0) {
				// The old titles are replaced only by a non-empty list; a null or empty list keeps
				// the previous entries.
				ColumnTitleList.clear();
				for (int i = 0; i < columntitlelist.size(); i++) {
					String columnName = columntitlelist.get(i).getColumnName();
					HashMap<String, String> itemData = new HashMap<String, String>();
					itemData.put("ItemText", columnName);
					ColumnTitleList.add(itemData);
				}
			}
		}
		// setLayout compares this width with the estimated title width to choose the row's
		// gravity.
		ScreenWidth=mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** 简单设置布局 */
	public void setLayout() {
		for (int i = 0; i < ColumnTitleList.size(); i++) {
			final int columnSize=ColumnTitleList.size();
			final int currentIndex=i;
			String strName = ColumnTitleList.get(i).get("ItemText").toString();
			View tabview = LayoutInflater.from(mContext).inflate(
					R.layout.column_title_view_item, null);
			// The id equals the position, so the click handler can store it in lastTabViewID as an
			// index.
			tabview.setId(i);
			textNameView = ((TextView) tabview
					.findViewById(R.id.text_c_title_item_name));
			textNameView.setText(strName);
			// Accumulates across calls; clearTabBarView resets it to 0.
			WordsNum += strName.length();
			// Size, spacing and slide height come from the first tab only, so every tab is assumed
			// to share its style.
			if (WordSize == 0)
				WordSize = textNameView.getTextSize();
			if (SpaceWidth == 0)
				SpaceWidth = textNameView.getPaddingLeft() * 2;
			// Text size plus twice the top padding plus 30 px; for example, 40 px text with 10 px
			// padding gives 80.
			if (SlideHeight == 0)
				SlideHeight = (int) (textNameView.getTextSize()
						+ textNameView.getPaddingTop() * 2 + 30);
			tabviews[i] = tabview;

			tabview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View itemView) {
					Log.i(TAG, "点击了tabview");
					// currentIndex and columnSize are per-tab final copies of the loop values.
					View currentTabView=tabLinearLayout.getChildAt(currentIndex);
					TextView currentTextView=((TextView)currentTabView.findViewById(R.id.text_c_title_item_name));
					View lastTabView=tabLinearLayout.getChildAt(lastTabViewID);
					TextView lastTextView=((TextView)lastTabView.findViewById(R.id.text_c_title_item_name));
					lastTextView
							.setTextColor(mContext.getResources().getColor(
									R.color.red));
					
					for (int j = 0; j < columnSize; j++) {
						if (j!= lastTabViewID){
							View viewTemp=tabLinearLayout.getChildAt(lastTabViewID);
							TextView textView=((TextView)viewTemp.findViewById(R.id.text_c_title_item_name));
							textView.setTextColor(mContext.getResources()
									.getColor(R.color.tabview_columnName));
						}
					}
					// The tab's left edge within the row is the slide target; -1 means no tabviews
					// entry is invalidated.
					setSlideSizeLocation(itemView.getWidth(),
							itemView.getLeft(), -1);
					
					Log.i(TAG,"itemView.getLeft()===" + itemView.getLeft());
					
					// The target is recorded after the animation starts and before it ends, so
					// onAnimationEnd colors and reports this tab.
					animationTextView=currentTextView;//切换item监听时候需要改变颜色
					animationCurrentIndex=currentIndex;
					index=currentIndex;//移动滑条时候用到这个数据
					lastTabViewID=itemView.getId();
				}
			});
			
			tabLinearLayout.addView(tabview);
		}
		animationCurrentIndex=-1;// 初始选中项已在setTabBar中回调
		View lastTabView=tabLinearLayout.getChildAt(mCurrentIndex);
		lastTextView=((TextView)lastTabView.findViewById(R.id.text_c_title_item_name));
		// A raw 100 has zero mode bits, so it is read as an UNSPECIFIED MeasureSpec and the title
		// measures at its natural width.
		lastTextView.measure(100, 100);
		animationTextView=lastTextView;//切换item监听时候需要改变颜色
		start=true;
		int sildToX=0;
		Log.i(TAG, "mCurrentIndex: " + mCurrentIndex);
		if (mCurrentIndex > 0) {
			// 累加选中项之前各项的宽度作为滑条的目标位置
			for (int i = 1; i <= mCurrentIndex; i++) {
				// For mCurrentIndex 2, with earlier titles measuring 80 and 120 px, sildToX
				// becomes 200.
				View lastTabViewOther=tabLinearLayout.getChildAt(mCurrentIndex-i);
				lastTextViewOther=(TextView)lastTabViewOther.findViewById(R.id.text_c_title_item_name);
				lastTextViewOther.measure(100, 100);
				sildToX+=lastTextViewOther.getMeasuredWidth();
			}
			setSlideSizeLocation(lastTextView.getMeasuredWidth(), sildToX, -1);
		} else {
			// The first tab needs no slide, so the indicator is resized in place and the title is
			// turned red here, because no animation end will do it.
			setNewImageView(mImageView, lastTextView.getMeasuredWidth(),SlideHeight);
			lastTextView.setTextColor(getResources().getColor(R.color.red));
			SlideFromX=0;
		}
		// Estimated row width is character count times text size plus the padding of every tab.
		// For example, 20 chars at 40 px plus 5 tabs with 20 px spacing gives 900; on a 1080 px
		// screen with 48 px arrows, 84 px remain and the row is centered.
		WordsWidths = WordSize * WordsNum;
		SpaceWidths = SpaceWidth * ColumnTitleList.size();
		clumnWidth = WordsWidths + SpaceWidths;
		Log.i(TAG,"WordSize:" + WordSize + ",SpaceWidth: " + SpaceWidth+ ",clumnWidth:" + clumnWidth);
		OtherSpace = ScreenWidth- clumnWidth- getImageViewWidth(arrow_left) * 2;
		if (OtherSpace >= 0) 
			tabLinearLayout.setGravity(Gravity.CENTER);
		else
			tabLinearLayout.setGravity(Gravity.LEFT);
	}

	/**
	 * 设置滑条宽度高度和位置
	 * @param toWidth
	 * @param SlideToX
	 * @param currentIndex
	 */
	public void setSlideSizeLocation(int toWidth, int SlideToX, int currentIndex) {
		setNewImageView(mImageView, toWidth,SlideHeight);
		tabsview.invalidate();
		
		// setFillAfter keeps the indicator drawn at the end point, because the view's real
		// position never changes.
		animation = new TranslateAnimation(SlideFromX, SlideToX, 0, 0);
		
		animation.setDuration(SlideTime);
		animation.setFillAfter(true);
		
		mImageView.startAnimation(animation);
		// Updated right away, so a quick second tap starts from this target rather than from the
		// indicator's on-screen position.
		SlideFromX=SlideToX;//将滑动到的坐标赋值给下次移动要的起点
		
		animation.setAnimationListener(imageViewAnimationListener);
	
		// Leaves about two tab widths visible to the left of the target; a target of 500 with
		// width 100 scrolls to 300, and negative values clamp to 0.
		int scrollX = SlideToX - toWidth * 2;
		scrollX = scrollX > 0 ? scrollX : 0;
		mHorizontalScrollView.scrollTo(scrollX,mHorizontalScrollView.getScrollY());
		
		// Click paths pass -1 to skip this.
		if (currentIndex >= 0 && currentIndex < tabviews.length)
			tabviews[currentIndex].invalidate();
	}

	/**
	 * Static and shared by every instance; filled from the indicator's first bitmap only while
	 * isFirst is true.
	 */
	private static int defaultHeight;// 默认高度
	private static int defaultWidth;// 默认宽度
	public static boolean isFirst;

	/**
	 * @param imageView
	 * @param newWidth
	 * @param newHeight
	 *            缩放图片
	 */
	public void setNewImageView(ImageView imageView, int newWidth, int newHeight) {
		if (newWidth == 0)
			newWidth = defaultWidth;
		// The drawable must be a BitmapDrawable. Each call rescales the bitmap from the previous
		// call, with scales relative to its current size: 200×10 resized to 100×60 gives scales
		// 0.5 and 6.
		Bitmap oldbm = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); // 原位图，//从imageview控件中获取

		float widthScale = (float) newWidth / oldbm.getWidth();
		float heightScale = (float) newHeight / oldbm.getHeight();
		Log.i(TAG, "newWidth===" + newWidth + "newHeight===" + newHeight
				+ "widthScale===" + widthScale + "heightScale==="
				+ heightScale);
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postScale(widthScale, heightScale);// 长和宽放大缩小的比例

		int imageW = oldbm.getWidth();
		int imageH = oldbm.getHeight();
		Log.i(TAG, "imageW===" + imageW + ",imageH===" + imageH);

		if (imageW == 0 || imageH == 0) {
			imageW = defaultWidth;
			imageH = defaultHeight;
		}
		if (isFirst) {
			defaultHeight = oldbm.getHeight();
			defaultWidth = oldbm.getWidth();
			Log.i(TAG, "h===" + defaultHeight + ",w===" + defaultWidth);
			isFirst = false;
		}
		// The matrix yields a filtered scaled copy, which replaces the image so the next call
		// starts from it.
		newbm = Bitmap.createBitmap(oldbm, 0, 0, imageW, imageH, matrix, true);
		// 这时newbm为缩放以后的图片，然后更新所显示

		imageView.setImageBitmap(newbm);
	}

	/**
	 * @param context
	 * @param imageView
	 * @param newWidth
	 * @param newHeight
	 *            获取新的ImageView
	 */
	public ImageView getNewImageView(Context context, ImageView imageView,
			int newWidth, int newHeight) {
		// Same scaling as setNewImageView, but the source view is left as is and the result goes
		// on a new ImageView.
		Bitmap oldbm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		float widthScale = (float) newWidth / oldbm.getWidth();
		float heightScale = (float) newHeight / oldbm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);
		Bitmap newbm = Bitmap.createBitmap(oldbm, 0, 0, oldbm.getWidth(),
				oldbm.getHeight(), matrix, true);
		ImageView newImageView = new ImageView(context);
		newImageView.setImageBitmap(newbm);
		return newImageView;
	}

	/**
	 * @param imageView
	 * @return
	 * 获取iamgeView 的宽度
	 */
	public int getImageViewWidth(ImageView imageView) {
		// Returns 0 when there is no drawable or it is not a BitmapDrawable, because the exception
		// is caught.
		int iViewWidth = 0;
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
	 * @param imageView
	 * @return
	 * 获取iamgeView 的高度
	 */
	public int getImageViewHeight(ImageView imageView) {
		int iViewHeight = 0;
		try {
			Drawable drawImage = imageView.getDrawable();
			BitmapDrawable bd = (BitmapDrawable) drawImage;
			Bitmap bitmapOrg = bd.getBitmap();
			iViewHeight = bitmapOrg.getHeight();
		} catch (Exception e) {
			e.getMessage();
		}
		return iViewHeight;
	}

	public void setOnColumnTitleSwitchListener(OnColumnTitleSwitchListener listen) {
		SwitchListener = listen;
	}


	/** 清除多有设置*/
	public void clearTabBarView() {
		// Only the character count is reset; WordSize, SpaceWidth and SlideHeight keep their
		// values, and the inflated layout is removed, so setTabBar must run again.
		WordsNum = 0;
		removeAllViews();
	}
	
	 /**
	 * @param currentIndex
	 * 移动滑条
	 */
	public void freshAnimalScroll(int currentIndex) {
		// Moves the indicator for a page change made elsewhere; getWidth and getLeft are 0 until
		// the row has been laid out.
		View currentTabView=tabLinearLayout.getChildAt(currentIndex);
		TextView currentTextView= ((TextView)currentTabView.findViewById(R.id.text_c_title_item_name));
		// The target shows this color until onAnimationEnd turns it red.
		currentTextView.setTextColor(mContext.getResources().getColor(R.color.tabview_columnName));
		
		View lastTabView=tabLinearLayout.getChildAt(lastTabViewID);
		TextView lastTextView= ((TextView)lastTabView.findViewById(R.id.text_c_title_item_name));
		lastTextView .setTextColor(mContext.getResources().getColor(R.color.text_color_333));
		
		setSlideSizeLocation(tabviews[currentIndex].getWidth(),tabviews[currentIndex].getLeft(), currentIndex);
		
		animationTextView=currentTextView;//切换item监听时候需要改变颜色
		animationCurrentIndex=currentIndex;
		index=currentIndex;//移动滑条时候用到这个数据
		lastTabViewID=tabviews[currentIndex].getId();
	}
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				final float distanceX, final float distanceY) {
			// A non-negative OtherSpace means that all titles fit on screen.
			float of = OtherSpace;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i(TAG, "onFling");
			if (OtherSpace >= 0)
				return super.onFling(e1, e2, velocityX, velocityY);
			if ((e1.getX() - e2.getX()) > 100) {
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			if (e2.getX() - e1.getX() > 0) {
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	/**
	 * Set on each slide to the target position.
	 */
	private int index; 
}
