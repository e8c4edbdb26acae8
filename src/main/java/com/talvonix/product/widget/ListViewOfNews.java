/*
 * A ListView with a pull-down refresh header and a callback for reaching the bottom. The header is
 * measured up front and hidden by a negative top padding. While the list sits at its top, each
 * touch move opens the header by a third of the finger's travel and steps through the states DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING; releasing in RELEASE_To_REFRESH calls the
 * refresh listener. The owner then calls onRefreshComplete, which collapses the header and stores
 * the current time under the column key in SharedPreferences for the elapsed-time label. The list
 * receives its own scroll events, forwards them to any outer listener, and calls the bottom
 * listener once per arrival at the end. A search-bar height registered through addHeaderView makes
 * a release animate with a Scroller, either showing that bar or hiding the whole header.
 */
package com.talvonix.product.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.VertifyUtils;

import java.util.ArrayList;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 下拉刷新新闻列表，滚动到底部时获取更多新闻信息
 *
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "ListViewOfNews";
	/**
	 * Finger travel is divided by this to give header padding, so the header opens by one third of
	 * the drag; the same divided distance is compared with headContentHeight to arm the release.
	 */
	private static final int RATIO = 3;
	/**
	 * Length in milliseconds of the Scroller animations that snap the search bar open or shut.
	 */
	private static final int SCROLL_DURATION = 200;
	private OnListViewRefreshListener refreshListener;
	private OnListViewGetBottomListener getBottomListener;
	private LayoutInflater inflater;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private MaterialProgressBar progressBar;
	private Activity activity;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private Scroller scroller;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored;
	/**
	 * Total height hidden above the list when collapsed: the refresh header plus any search-bar
	 * height added by addHeaderView. headContentHeight stays the refresh header's height alone.
	 */
	private int headHeight;
	private int headContentWidth;
	private int headContentHeight;
	private int searchContentHeight;

	/**
	 * Y of the touch where the current pull began, recorded only while the first visible item is
	 * position 0.
	 */
	private int startY;
	/**
	 * First visible position from the latest onScroll; a pull can start only when this is 0,
	 * meaning the header row is at the top.
	 */
	private int firstItemIndex;

	private int state;
	/**
	 * Set when a pull crosses into RELEASE_To_REFRESH; cleared on release or when the PULL header
	 * is restyled.
	 */
	private boolean isBack;

	/**
	 * onTouchEvent also compares state with the literals 1 and 0 for PULL_To_REFRESH and
	 * RELEASE_To_REFRESH, so these values must stay as they are.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	// 实现了当前页面的标记
	private String currentColumnId = "";
	// 是否在触摸时更新刷新时间的显示
	private boolean isTitleDateInfo = true;
	// 保存各栏目上次刷新的时间
	private SharedPreferences mReadMsg;
	private Context mContext;
	private boolean isLastRow = false;
	private boolean isRefreshable;
	private GestureDetector mGestureDetector;
	private boolean isLoaded = true;
	/**
	 * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; it decides whether later moves in
	 * that gesture may be intercepted.
	 */
	private float yLast;
	/**
	 * True while the list is being dragged or flinging, as reported by onScrollStateChanged;
	 * onInterceptTouchEvent then claims every event.
	 */
	private boolean isScrolling = false;
	// 和栏目查看有关的
	private ArrayList<Column> columns = new ArrayList<Column>();
	private int theColumnIndex;

	public ListViewOfNews(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		// Drives the search-bar snap; computeScroll copies its current Y into the header's top
		// padding.
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(
				R.layout.listview_refresh_header, null);
		// Default store for last-refresh times keyed by column id; initColumnDateInfo can replace
		// it.
		mReadMsg = context.getSharedPreferences("columnId", Context.MODE_PRIVATE);
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		progressBar = (MaterialProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		// 此处调用自定义测量的方法
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();
		// A padding of minus the header's own height pushes the whole header above the list's top
		// edge, so it stays hidden until a pull reduces that padding.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// Added as a non-selectable header with no data, so list position 0 is this header.
		addHeaderView(headView, null, false);

		// Starts equal to headContentHeight; addHeaderView enlarges it by the search-bar height.
		headHeight = headView.getMeasuredHeight();

		// Goes to super because the overridden setOnScrollListener only stores an outer listener,
		// while the list itself must get scroll events for load-more and interception.
		super.setOnScrollListener(this);
		// 实现上下两箭头的上下切换过程
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
		// 创建是不可刷新
		setRefreshable(false);
		// 用于控制当前View的可滚动性
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	/**
	 * Clears the guard, so onScroll may call the bottom listener again even while the list is
	 * still at its end.
	 */
	public void loadingStop() {
		isLoading = false;
	}

	/**
	 * Stops onScroll from calling the bottom listener on every scroll frame at the end; cleared by
	 * loadingStop or by scrolling away from the end.
	 */
	private boolean isLoading;
	/**
	 * Listener given through setOnScrollListener; it receives each scroll event before this class
	 * handles it.
	 */
	private AbsListView.OnScrollListener mOuterOnScrollListener;

	public LinearLayout getHeaderView() {
		return headView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super runs first so ListView keeps its own touch tracking, even though its return value
		// is ignored. A list in motion claims all events. Otherwise a move whose down point lay
		// within the top 200 px is left to the children, and other events are intercepted when
		// YScrollDetector sees a mostly vertical scroll.
		super.onInterceptTouchEvent(ev);
		if (isScrolling) {
			return true;
		}
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			yLast = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// 按下位置在顶部200像素以内时不拦截
			if (yLast < 200) {
				return false;
			}
			break;
		}
		default:
			break;
		}
		return mGestureDetector.onTouchEvent(ev);
	}

	// 要实现分页的逻辑，那么滑动位置以及当前页面的个数需要被记录
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// The outer listener runs first, before this call possibly fires the bottom listener.
		if (mOuterOnScrollListener != null) {
			mOuterOnScrollListener.onScroll(view, firstVisiableItem,
					visibleItemCount, totalItemCount);
		}
		firstItemIndex = firstVisiableItem;

		// 计算处屏幕的底部的位置，因为这个是我们稍后需要用到
		if (firstVisiableItem + visibleItemCount > totalItemCount - 1) {
			// The enclosing test first + visible > total - 1 means the last item is at least
			// partly on screen. For first 5, visible 10, total 15, the sum 15 > 14 fires; with
			// first 4 the sum 14 does not. Requiring first > 0 keeps a list shorter than the
			// screen from firing straight away.
			if (firstVisiableItem > 0 && !isLoading) {
				// 滚动到底部，获取下一页的数据
				onGetBottom();
				// 开始加载更多的标记为true
				isLoading = true;
			}
		} else {

			// Leaving the end re-arms the bottom callback.
			isLoading = false;
		}
	}

	// isLastRow，是用于监听的，这个对外是透明的
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOuterOnScrollListener != null) {
			mOuterOnScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
			onGetBottom();
			isLastRow = false;
		}
		// Any state but idle, whether a touch scroll or a fling, makes onInterceptTouchEvent claim
		// every event.
		isScrolling = (scrollState != SCROLL_STATE_IDLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull handling runs only after setonRefreshListener or setRefreshable(true); in every
		// case the event still goes to ListView afterwards, so normal scrolling continues.
		if (isRefreshable()) {
			// The elapsed-time text is rebuilt once per refresh cycle: isTitleDateInfo turns false
			// here, and only onRefreshComplete or onRefreshing turn it back on.
			setRefreshDate();
			isTitleDateInfo = false;

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// A new touch stops any search-bar snap, so the finger takes over from the current
				// padding.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				// A start point is taken only when the header row is first visible; otherwise
				// ACTION_MOVE records one if the list reaches the top partway through the gesture.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					lastY = startY;

				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				int paddingTop = headView.getPaddingTop();
				// Release does nothing while a refresh is running. Otherwise a short pull
				// collapses the header or snaps the search bar, and a pull past the threshold
				// starts the refresh and calls the listener.
				if (state != REFRESHING && state != LOADING) {
					@SuppressWarnings("unused")
					int thisHashCode = state;
					if (state == PULL_To_REFRESH) {
						// 当没有显示搜索栏的时候，置为DONE,隐藏下拉刷新的头部
						if (!isShowSearch) {
							state = DONE;
						}
						// 如果带有搜索栏
						if (isShowSearch) {
							// With a search bar, the Scroller decides whether the bar stays
							// visible, and searchBarScroll may set state to DONE before the header
							// is restyled.
							searchBarScroll(paddingTop);
						}
						changeHeaderViewByState();
					}

					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}

				// Reset so the next touch records a fresh start point.
				isRecored = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				lastY = tempY;
				// Moves of 25 px or less from the start are ignored and left to normal list
				// scrolling.
				if (Math.abs(tempY - startY) > 25) {
					if (state != REFRESHING && isRecored && state != LOADING) {
						if (state == RELEASE_To_REFRESH) {
							setSelection(0);
							// Moving back up below the threshold drops to PULL_To_REFRESH;
							// reaching or passing the start point cancels to DONE.
							if (((tempY - startY) / RATIO < headContentHeight)
									&& (tempY - startY) > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();
							}

							else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
							}
						}
						if (state == PULL_To_REFRESH) {
							setSelection(0);
							// With headContentHeight 60, a drag of 180 px gives 60 and arms the
							// release; 179 px gives 59 by integer division and stays in
							// PULL_To_REFRESH.
							if ((tempY - startY) / RATIO >= headContentHeight) {
								state = RELEASE_To_REFRESH;
								isBack = true;
								changeHeaderViewByState();
							} else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
							}
						}
						// From DONE, any downward drag begins a pull; the checks run in sequence,
						// so one move can pass through several states.
						if (state == DONE && (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}

						// 1 is PULL_To_REFRESH, and padding = -headContentHeight + drag / RATIO;
						// for example -60 + 150 / 3 = -10, which leaves 50 px of the header
						// showing.
						if (state == 1) {
							headView.setPadding(0, -1 * headContentHeight
									+ (tempY - startY) / RATIO, 0, 0);
						}
						// 0 is RELEASE_To_REFRESH; the same formula lets the header open past its
						// full height as the drag grows.
						if (state == 0) {
							headView.setPadding(0, (tempY - startY) / RATIO
									- headContentHeight, 0, 0);
						}
					}
					// Once a move passes the 25 px threshold, the parent is told not to intercept
					// for the rest of this gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			}

		}
		return super.onTouchEvent(event);
	}

	private float lastY;

	@Override
	public void computeScroll() {
		// Called while drawing; as long as the Scroller runs, each frame sets the header's top
		// padding to its current Y and posts another redraw.
		if (scroller.computeScrollOffset()) {
			Log.d("li.tl", "------------scroll : " + scroller.getCurrY());
			getHeaderView().setPadding(0, scroller.getCurrY(), 0, 0);
			postInvalidate();
		}

	}

	/**
	 * True from addHeaderView until removeHeader; while true, a release in PULL_To_REFRESH goes
	 * through searchBarScroll.
	 */
	private boolean isShowSearch = false;

	@Override
	public void addHeaderView(View v) {
		// Overrides only the one-argument form. v is measured but not passed to super here; its
		// height is added to headHeight and the header is collapsed by the new total. Each call
		// adds the height again, and null is ignored.
		if (v == null) {
			return;
		}
		measureView(v);
		searchContentHeight = v.getMeasuredHeight();
		isShowSearch = true;
		// 加上搜索栏的高度
		headHeight += searchContentHeight;
		headView.setPadding(0, -1 * headHeight, 0, 0);
	}

	public void removeHeader() {
		// 需要清理搜索栏的标志位
		isShowSearch = false;
		// 删除搜索栏的时候，需要将刷新控件的高度降低
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
	}

	private void searchBarScroll(int paddingTop) {
		// headHeight + paddingTop is how many pixels of the header show at release. Showing only
		// the bar targets padding -(headHeight - searchContentHeight); hiding everything targets
		// -headHeight, and startScroll gets target - paddingTop as dy. Example: header 60, bar 40,
		// headHeight 100, paddingTop -65: 35 px showing exceeds 30, so it scrolls by +5 to -60.
		if (headHeight + paddingTop == searchContentHeight) {
			return;
		}
		if (headHeight + paddingTop > searchContentHeight * 0.75) {
			// 滚动显示searchbar
			scroller.startScroll(0, paddingTop, 0, -(headHeight
					- searchContentHeight) - paddingTop, SCROLL_DURATION);
			postInvalidate();
		} else if (headHeight + paddingTop > 0
				&& headHeight + paddingTop < searchContentHeight * 0.25) {
			// startY - lastY < 0 means the finger ended below where it started, a downward drag,
			// which reveals the bar; an upward drag hides everything and ends in DONE.
			if (startY - lastY < 0) {
				scroller.startScroll(0, paddingTop, 0, -(headHeight
						- searchContentHeight) - paddingTop, SCROLL_DURATION);
				postInvalidate();
			} else {
				state = DONE;
				scroller.startScroll(0, paddingTop, 0, -(headHeight) - paddingTop, SCROLL_DURATION);
				postInvalidate();
			}
		} else {// 中间地带，按滑动方向决定显示或隐藏searchbar
			// This branch also covers nothing showing at all, where headHeight + paddingTop <= 0.
			if (startY - lastY < 0) {
				scroller.startScroll(0, paddingTop, 0, -(headHeight
						- searchContentHeight) - paddingTop, SCROLL_DURATION);
				postInvalidate();
			} else {
				state = DONE;
				scroller.startScroll(0, paddingTop, 0, -(headHeight) - paddingTop, SCROLL_DURATION);
				postInvalidate();
			}
		}
	}

	@SuppressLint("NewApi")
	private void changeHeaderViewByState() {
		// Only REFRESHING and DONE set the padding here; in PULL and RELEASE the padding comes
		// from onTouchEvent or the Scroller.
		switch (state) {
		case REFRESHING:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + "2:");
			progressBar.setVisibility(View.VISIBLE);
			progressBar.requestLayout(); // re-request the layout
			progressBar.requestFocus(); // request focus on the visible
			// While refreshing, the header is pinned at a 6 dp top padding instead of following
			// the finger.
			headView.setPadding(0, VertifyUtils.dip2px(mContext, 6.0f), 0, 0);
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(mContext
					.getString(R.string.pull_to_refresh_refreshing_label));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_To_REFRESH:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + "0");
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			tipsTextview.setText(mContext
					.getString(R.string.pull_to_refresh_release_label));
			break;
		case PULL_To_REFRESH:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + "1");
			progressBar.setVisibility(View.GONE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.VISIBLE);
			if (isBack) {
				isBack = false;
				tipsTextview.setText(mContext
						.getString(R.string.pull_to_refresh_pull_label));
			} else {
				tipsTextview.setText(mContext
						.getString(R.string.pull_to_refresh_pull_label));
			}
			break;
		case DONE:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + "3");
			// Collapsing by headHeight also hides any search-bar height.
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(mContext
					.getString(R.string.pull_to_refresh_pull_label));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setonRefreshListener(OnListViewRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Supplying a listener is what turns pull-to-refresh on; the view starts out
		// non-refreshable.
		setRefreshable(true);
	}

	public void setOnGetBottomListener(OnListViewGetBottomListener l) {
		this.getBottomListener = l;

	}

	public void onRefreshComplete() {
		// The owner must call this after a refresh, or the header stays in REFRESHING and ignores
		// further pulls. It stores the current time under currentColumnId with a synchronous
		// commit and re-enables the elapsed-time text.
		state = DONE;
		Date mDate = new Date();
		mReadMsg.edit().putLong(currentColumnId, mDate.getTime()).commit();
		changeHeaderViewByState();
		isTitleDateInfo = true;
	}

	public void onRefreshing() {
		// Shows the refreshing header from code without calling the refresh listener.
		state = REFRESHING;
		changeHeaderViewByState();
		isTitleDateInfo = true;
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void onGetBottom() {
		if (getBottomListener != null) {
			getBottomListener.onGetBottom();
		}
	}

	private void measureView(View child) {
		// Measures a view that has no parent yet, so its height is known before layout. Missing
		// params default to full width and wrap content; a positive fixed height is measured
		// exactly, and anything else is measured unspecified so the view reports its natural
		// height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {

		// This is an overload, not an override of ListView.setAdapter(ListAdapter); only calls
		// whose argument is statically typed as BaseAdapter record the current time as the
		// column's last refresh.
		Date mDate = new Date();
		mReadMsg.edit().putLong(currentColumnId, mDate.getTime()).commit();
		super.setAdapter(adapter);
	}

	/**
	 * 设定日期
	 * 
	 * @param mDate
	 */
	public void initColumnDateInfo(SharedPreferences mDate, Context mcon) {
		// mcon must be an Activity, or the cast below throws ClassCastException; the preferences
		// passed in replace the ones opened in init.
		mReadMsg = mDate;
		mContext = mcon;
		activity = (Activity) mcon;
	}

	/**
	 * 设定记录刷新时间所用的栏目标记
	 * 
	 * @param columnId
	 */
	public void setDateByColumnId(int columnId) {
		// The column id becomes the preferences key; until this is called, every list uses the
		// same default key.
		currentColumnId = String.valueOf(columnId);
		Log.i(TAG, "ListViewOfNews===currentColumnId===" + currentColumnId);
	}

	public void setRefreshDate() {
		// Builds the text from now and the stored time, using 0 when the column has no entry;
		// DateUtils.compressData does the formatting.
		if (isTitleDateInfo) {
			String strDateInfo;
			Date nowDate = new Date();

			Long mnDate = nowDate.getTime();
			Long mfDate = mReadMsg.getLong(currentColumnId, 0);
			strDateInfo = DateUtils.compressData(mnDate, mfDate);
			lastUpdatedTextView.setText(strDateInfo + "更新");
		}
	}

	public void setColumnIndex(int index) {
		theColumnIndex = index;
	}

	public void setColumns(ArrayList<Column> columnList) {
		columns = columnList;
	}

	public boolean isRefreshable() {
		return isRefreshable;
	}

	public void setRefreshable(boolean isRefreshable) {
		this.isRefreshable = isRefreshable;
	}

	public int getFirstItemIndex() {
		// 只记录了当前项目的位置
		return firstItemIndex;
	}

	public interface OnListViewRefreshListener {
		public void onRefresh();
	}

	public interface OnListViewGetBottomListener {
		public void onGetBottom();
	}

	public AbsListView.OnScrollListener getOnScrollListener() {
		return mOuterOnScrollListener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stores the listener instead of replacing the list's own; onScroll and
		// onScrollStateChanged forward each event to it.
		mOuterOnScrollListener = l;
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// A scroll counts as vertical when |distanceY| >= |distanceX|, so an exact 45-degree
			// drag is vertical; onInterceptTouchEvent returns this verdict.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

}
