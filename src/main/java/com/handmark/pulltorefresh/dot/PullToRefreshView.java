/*
 * Turns a vertical LinearLayout into a container that shows a pull-down header and a pull-up
 * footer around one AdapterView, ScrollView or WebView child declared in XML. The whole effect is
 * driven by one value, the header's top margin: it rests at minus the header height so the header
 * is hidden, rises toward 0 as the user drags down, and falls below minus the header height as the
 * user drags up, which pushes the content up and reveals the footer. onInterceptTouchEvent uses
 * isRefreshViewScroll to decide when the content is at an edge and sets pullState. onTouchEvent
 * then moves the margin and, on release, either starts headerRefreshing/footerRefreshing or
 * resets. Callers must end each refresh with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.handmark.pulltorefresh.dot;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvonix.cidian.R;
import com.talvonix.product.util.ScreenAdapter;

/**
 * 这是一个可以下拉刷新和上拉弹出更多的视图，可以在 AdapterView或者ScrollView 布局中使用
 * 可以直接在AdapterView和ScrollView中赋值和初始化的数据所在视图
 *
 */
public class PullToRefreshView extends LinearLayout {

	private static final String TAG = "PullToRefreshView";
	// 刷新的状态
	private static final int pullDownState = 1; // 下拉状态(用来显示头部刷新状态)
	private static final int pullUpState = 0; // 上拉状态(用来显示底部刷新状态)
	/**
	 * Chooses which edge the current drag works on; only isRefreshViewScroll changes it, so a drag
	 * handled straight in onTouchEvent (empty adapter) reuses the last value.
	 */
	private int pullState = pullDownState; // 默认是下拉头部状态
	// 刷新和上拉更多监听器
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	// 刷新的状态
	private int headerState;
	/**
	 * Each holds pullToRefresh, releaseToRefresh or refreshing; while either is refreshing,
	 * isRefreshViewScroll refuses to take over new drags.
	 */
	private int footerState;
	private static final int pullToRefresh = 2; // 下拉刷新状态
	private static final int releaseToRefresh = 3; // 松开刷新状态
	private static final int refreshing = 4; // 正在刷新状态

	private LayoutInflater inflater;
	private RelativeLayout headerView;
	private ViewGroup footerView;
	// 标题的文本提示
	private String headerPullLabel;
	private String headerReleaseLabel;
	private String headerRefreshingLabel;
	// 底部内容的文本提示
	private String footPullLabel;
	private String footReleaseLabel;
	private String footRefreshingLabel;
	// 是否可以上拉刷新下拉加载
	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreDataStatus = true;
	// 内容中的箭头和提示信息
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private ImageView headerImageView;
	private TextView headerTextView;
	private ImageView headerImgLeft;
	private ImageView headerImgRight;
	private ImageView footerImageView;
	private TextView footerTextView;
	// 是否显示头部箭头，参数为TRUE就显示，否则就显示进度条
	private boolean displayArrow = false;
	// 底部进度栏
	private ProgressBar footerProgressBar;
	// 最后滑动的坐标
	private int lastMotionY;
	// 拦截滑动的最小距离，不大于0时不限制
	private int interceptSensibility = Integer.MIN_VALUE;
	// 头部和底部的高度
	private int headerViewHeight;
	/**
	 * Both heights start equal; the footer counts as fully shown once the margin reaches
	 * -(headerViewHeight + footerViewHeight).
	 */
	private int footerViewHeight;
	// 内容视图
	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	/**
	 * At most one of these is expected to be set; isRefreshViewScroll checks them in the order
	 * adapterView, scrollView, webView.
	 */
	private WebView webView;

	// 对ScrollView和ListView视图支持的包装类
	public PullToRefreshView(Context context) {
		// mContext is assigned here only after init() has run.
		super(context);
		init();
		mContext = context;
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化操作
	 */
	private void init() {
		headerPullLabel = getContext().getString(R.string.lt_pull_to_refresh_pull_label);
		headerRefreshingLabel = getContext().getString(R.string.lt_pull_to_refresh_refreshing_label);
		headerReleaseLabel = getContext().getString(R.string.lt_pull_to_refresh_release_label);
		footPullLabel = getContext().getString(R.string.lt_pull_to_refresh_footer_pull_label);
		footReleaseLabel = getContext().getString(R.string.lt_pull_to_refresh_footer_release_label);
		footRefreshingLabel = getContext().getString(R.string.lt_pull_to_refresh_footer_refreshing_label);
		// One shared height, taken from ScreenAdapter.ComputeWidth(87); it also sets the hidden
		// header margin and the thresholds in onTouchEvent.
		footerViewHeight = headerViewHeight = ScreenAdapter.getInstance(getContext()).ComputeWidth(87);

		// 初始化动画
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// The rotations spin 180 degrees about the image centre in 250 ms and keep their end
		// angle, so the arrow stays flipped until the next animation.
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		// The inflater must be set before addHeaderView, which uses it.
		inflater = LayoutInflater.from(getContext());
		// 为顶部视图初始化
		addHeaderView();
	}

	/**
	 * 添加头部刷新视图
	 */
	private void addHeaderView() {
		// Runs in the constructor, before any XML children are added, so the header always ends up
		// as child 0.
		headerView = (RelativeLayout) inflater.inflate(R.layout.lt_common_refresh_header, this, false);
		headerImageView = (ImageView) headerView.findViewById(R.id.header_refresh_image);
		headerTextView = (TextView) headerView.findViewById(R.id.header_refresh_text);
		headerProgressContainer = (RelativeLayout) headerView.findViewById(R.id.header_refresh_progress_container);
		headerContainer = (RelativeLayout) headerView.findViewById(R.id.header_progress_container);
		headerImgLeft = (ImageView) headerView.findViewById(R.id.header_refresh_imgLeft);
		headerImgRight = (ImageView) headerView.findViewById(R.id.header_refresh_imgRight);
		//在右上角放上点
		((MarginLayoutParams) headerContainer.getLayoutParams()).rightMargin = DynamicSize.getVerticalSmallInterval(getContext());
		headerContainer.getLayoutParams().width = ScreenAdapter.getInstance(getContext()).ComputeWidth(48);

		// A negative top margin equal to the header height shifts the header exactly out of sight
		// above this view.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, headerViewHeight);
		// 使得头部是隐藏的 即负数
		lp.topMargin = -headerViewHeight;
		// 对header参数的设置
		formatHeadView();
		//添加头部Container
		addView(headerView, lp);


	}

	private void formatHeadView() {
		formatIndicatorText(headerTextView);
		formatIndicatorImg(headerImageView);
	}

	private void formatIndicatorText(TextView textView) {
		// Size is set in raw pixels because DynamicSize returns a pixel value.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DynamicSize.getContentFontSizeSmall(textView.getContext()));
		textView.setTextColor(getResources().getColor(R.color.text_dark));
	}

	private void formatIndicatorImg(ImageView imageView) {
		// Applied to both the header and footer arrow so they share one size and spacing.
		imageView.getLayoutParams().height = ScreenAdapter.getInstance(mContext).ComputeWidth(28);
		imageView.getLayoutParams().width = ScreenAdapter.getInstance(mContext).ComputeWidth(23);
		((MarginLayoutParams) imageView.getLayoutParams()).rightMargin = DynamicSize.getVerticalSmallestInterval(imageView.getContext());
	}

	private RelativeLayout footerContainer; // 进度条的Container

	/**
	 * 添加底部刷新视图（上拉加载视图）
	 */
	private void addFooterView() {
		// Called from onFinishInflate, after the XML children, so the footer becomes the last
		// child.
		footerView = (ViewGroup) inflater.inflate(R.layout.lt_common_refresh_footer, this, false);
		footerImageView = (ImageView) footerView.findViewById(R.id.footer_load_image);
		footerTextView = (TextView) footerView.findViewById(R.id.footer_load_text);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_progress);
		footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_progress_container);
		//在右上角放上点
		((MarginLayoutParams) footerContainer.getLayoutParams()).rightMargin = DynamicSize.getVerticalSmallInterval(getContext());
		footerContainer.getLayoutParams().width = ScreenAdapter.getInstance(mContext).ComputeWidth(48);
		((MarginLayoutParams) footerContainer.getLayoutParams()).leftMargin = ScreenAdapter.getInstance(getContext()).ComputeWidth(200);

		// Unlike the header, the footer has no negative margin; it sits below the content and
		// shows only when the header margin pushes everything up.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, footerViewHeight);
		layoutParams.gravity = Gravity.CENTER;
		formatFooterView();
		//添加底部Container
		addView(footerView, layoutParams);
	}

	private void formatFooterView() {
		formatIndicatorImg(footerImageView);
		formatIndicatorText(footerTextView);
	}

	/**
	 * 在xml布局文件初始化完成执行相关的布局操作
	 */
	@Override
	protected void onFinishInflate() {
		// Children from XML are attached by this point, so the footer lands after the content and
		// initContentAdapterView can find it.
		super.onFinishInflate();

		
		// 添加底部布局
		addFooterView();
		// 为 AdapterView 或者 ScollView 提供设置的值
		initContentAdapterView();

		// Applies a setDisplayArrow call made before inflation finished, when setDisplayArrow
		// returned early.
		if (displayArrow)
			headerImageView.setVisibility(View.VISIBLE);
		else
			headerImageView.setVisibility(View.GONE);
	}

	/**
	 * 为 AdapterView或者ScrollView赋值，
	 * 这样就可以根据他们来判读是上拉 还是下拉
	 */
	private void initContentAdapterView() {
		// 获取这个PullToRefreshView下一共有多少个孩子
		int count = getChildCount();
		// 少于3个的话，打印错误日志
		if (count < 3) {
			// Three children are expected: header, the content view, footer.
			Log.e(TAG, "子view的个数小于3----------------");
		}
		// PullToRefreshView里面只有一个AdapterView或者ScrollView
		// 所以这里就做一个判断，这里如果不正确就不会再刷新
		View view = null;
		// Stops before the last child, the footer; a later matching child overwrites an earlier
		// one.
		for (int i = 0; i < count - 1; ++i) {
			view = getChildAt(i);
			if (view instanceof AdapterView<?>) { // 判断是否是AdapterView继承容器，例如ListView，GridView类等容器
				adapterView = (AdapterView<?>) view;
			}
			// 判断是否是ScrollView
			if (view instanceof ScrollView) {  
				scrollView = (ScrollView) view; // 说明是ScrollView
			}
			if (view instanceof WebView) {  
				webView = (WebView) view; // 说明是WebView
			}
		}
		
		// Without any content view isRefreshViewScroll never claims a drag, so pulling does
		// nothing.
		if (adapterView == null && scrollView == null) {
			Log.e(TAG, "view为空-------------------");
		}

	}
	
	  /**
	   * Optional veto: if it returns false, this view never intercepts that event.
	   */
	  private OnInterceptTouchEventListener interceptTouchEventListener;  
		public interface OnInterceptTouchEventListener {  
			 boolean onInterceptTouchEvent(MotionEvent ev);
		} 
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lets a listener stop interception, so a nested view keeps the gesture.
		if(interceptTouchEventListener!=null && !interceptTouchEventListener.onInterceptTouchEvent(ev)){
			return false;
		}
		// Raw screen Y keeps deltas stable while the header margin moves this view's content.
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 首先拦截down事件,记录y坐标
			lastMotionY = y;
			// 如果adapterView为空的话
			if (adapterView != null && adapterView.getAdapter() != null && adapterView.getAdapter().isEmpty()) {
				// With an adapter that is present but empty there is nothing to scroll, so the
				// whole gesture is taken from the first touch.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY > 0 是向下运动,< 0是向上运动
			int deltaY = y - lastMotionY;
			// Intercepting here hands the rest of the gesture to onTouchEvent.
			if (isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each MOVE adds a damped delta to the header margin; UP or CANCEL checks how far the
		// margin got and either commits a refresh or snaps back.
		int y = (int) event.getRawY();  
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 首先拦截down事件,记录Y坐标
			lastMotionY = y;
			// 如果adapterView为空的话
			if (adapterView != null && adapterView.getAdapter() != null && adapterView.getAdapter().isEmpty()) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY > 0 是向下运动,< 0是向上运动
			int deltaY = y - lastMotionY;
			// Refresh only runs when the edge is enabled and has a listener; otherwise the event
			// is not consumed.
			if (pullState == pullDownState) { // 下来刷新模式
				if (enablePullTorefresh && onHeaderRefreshListener != null) {
					headerPrepareToRefresh(deltaY);
				} else {
					return false;
				}
			} else if (pullState == pullUpState) { // 上提刷新模式
				if (enablePullLoadMoreDataStatus && onFooterRefreshListener != null) {
					footerPrepareToRefresh(deltaY);
				} else {
					return false;
				}
			}
			// Resetting the anchor after each move makes deltaY the step since the last event, not
			// the total drag.
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The same margin is read for both directions: near 0 means header shown, far below
			// minus the header height means footer shown.
			int topMargin = getHeaderTopMargin();
			// 下拉刷新
			if (pullState == pullDownState) {
				if (topMargin >= 0) {
					// 开始刷新
					headerRefreshing();
				} else {
					// 还没有执行刷新，重置
					setHeaderTopMargin(-headerViewHeight);
				}
			} else if (pullState == pullUpState) { // 上拉加载
				// With both heights 87, the footer loads only once the margin is at or below -174.
				if (Math.abs(topMargin) >= headerViewHeight + footerViewHeight) {
					// 开始执行footer 刷新
					footerRefreshing();
				} else {
					// 还没有执行刷新，重置
					setHeaderTopMargin(-headerViewHeight);
				}
			}
			break;
		}

		return false;
	}

	/**
	 * 是否应该到了父View,即PullToRefreshView滑动
	 * 
	 * @param deltaY
	 *            , deltaY > 0 是向下运动,< 0是向上运动
	 * @return
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Moves no larger than a positive interceptSensibility are ignored; at its default,
		// Integer.MIN_VALUE, there is no threshold.
		if (Math.abs(deltaY) <= interceptSensibility && interceptSensibility > 0) {
			return false;
		}
		// 如果是向上滑动,并且没有启动上拉刷新
		if (deltaY < 0 && !enablePullLoadMoreDataStatus)
			return false;

		// 如果是下拉刷新,并且没有启动
		if (deltaY > 0 && !enablePullTorefresh)
			return false;

		// Ignores new drags while a refresh is still running, so it cannot be restarted until the
		// matching complete call.
		if (headerState == refreshing || footerState == refreshing) {
			return false;
		}
		// 对于ListView和GridView
		// 如果是adapterView的话
		if (adapterView != null) {
			// 大于0 的话，需要下拉，是从刷新那边下来的距离
			if (deltaY > 0) {
				// 如果下拉刷新启动不了，就直接返回
				if (!enablePullTorefresh || onHeaderRefreshListener == null){
					return false;
				}
				// 获取adapterView的第一个孩子
				View child = adapterView.getChildAt(0);
				// A list with no laid-out rows is treated as being at the top.
				if (child == null) { 
					// 如果adapterview没有子项，直接允许下拉
					return true;
				}
				// 表示已经是顶部
				if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					pullState = pullDownState;
					return true;
				}
				// Also counts as top when row 0 sits within 11 px of the list's top padding, e.g.
				// padding 10 and top 20 gives 10, which passes.
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				// 第一个子项的顶部与padding top相差不超过11像素，也认为已经到了顶部
				if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 11) { // 第一个item是不是可见
					pullState = pullDownState;
					return true;  
				}
			} else if (deltaY < 0) { // 向上拉
				// 如果pull to load刷新启动不了，就直接返回
				if (!enablePullLoadMoreDataStatus || onFooterRefreshListener == null){
					return false;
				}
				
				// Bottom means the last laid-out row ends within this view's height and is the
				// adapter's last item; a list with no rows never starts a footer pull.
				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (lastChild == null) {  
					// 如果adapterview没有子项
					return false; // 内容刚好全部显示完,上拉也不会刷新.
				}
				// 最后一个子view的Bottom小于父View的高度说明item的内容没有填满adapterview
				if (lastChild.getBottom() <= getHeight() 
						&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					pullState = pullUpState; // 说明是上拉刷新
					return true;
				}
			}
		}
		// 对于ScrollView
		if (scrollView != null) {
			// 子scroll view
			View child = scrollView.getChildAt(0);
			// For a ScrollView, top is scrollY 0; bottom is its single child's measured height not
			// exceeding this view's height plus scrollY.
			if (deltaY > 0 && scrollView.getScrollY() == 0) { // 是顶部
				if(!enablePullTorefresh || onHeaderRefreshListener == null){
					return false;
				}
				pullState = pullDownState;
				return true;
			} else if (deltaY < 0 && (child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) { 
				// 子View的高度不超过父View的高度加上已滚动的距离
				// 也就是说子View的底部已经出现在了父View的底部
				if(!enablePullLoadMoreDataStatus || onFooterRefreshListener == null){
					return false;
				}
				pullState = pullUpState;
				return true;
			}
		}
		//对于webView
		if(webView != null){
			// Content height times scale gives the WebView's scrollable height in pixels, compared
			// with the visible bottom edge.
			float height = webView.getContentHeight() * webView.getScale();
			float webViewHeight = webView.getHeight() + webView.getScrollY();
			if(deltaY > 0 && webView.getScrollY() == 0){ //顶部
				if(!enablePullTorefresh || onHeaderRefreshListener == null){
					return false;
				}
				pullState = pullDownState;
				return true;
			}else if(deltaY < 0 && (height - webViewHeight) < 3){ //底部
				if(!enablePullLoadMoreDataStatus || onFooterRefreshListener == null){
					return false;
				}
				pullState = pullUpState;
				return true;
			}
		}
		// Reached when no content view is at the relevant edge, so the child keeps the gesture.
		return false;
	}
	
	private RelativeLayout headerContainer; // 箭头和图片的Container
	private RelativeLayout headerProgressContainer; // 进度条的Container

	/**
	 * 下拉刷新准备过程
	 *
	 * @param deltaY
	 *            Y轴滑动的距离
	 */
	private void headerPrepareToRefresh(int deltaY) {
		// Switches the label to release once the margin reaches 0, i.e. the header is fully shown;
		// headerState guards against restarting the flip on every move.
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// 当header view的topMargin>=0时，说明已经完全显示出来了,修改headerView的提示状态
		if (newTopMargin >= 0 && headerState != releaseToRefresh) {
			headerTextView.setText(headerReleaseLabel);
			if (displayArrow) {
				headerImageView.clearAnimation();
				headerImageView.startAnimation(flipAnimation);
			}
			headerState = releaseToRefresh;
		} else if (newTopMargin < 0 && newTopMargin > -headerViewHeight) {	// 拖动时没有释放
			// Between hidden and fully shown the state returns to pullToRefresh; at exactly
			// -headerViewHeight neither branch runs.
			if (displayArrow) {
				headerImageView.clearAnimation();
				headerImageView.startAnimation(flipAnimation);
			}
			headerTextView.setText(headerPullLabel);
			headerState = pullToRefresh;
		}
	}

	/**
	 * 底部刷新准备过程
	 * 
	 * @param deltaY
	 *            Y轴滑动的距离
	 */
	private void footerPrepareToRefresh(int deltaY) {
		// The footer counts as fully shown once the margin has fallen by both heights; smaller
		// drags keep the pull label.
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// 是不是 padding 已经全部露出来了
		if (Math.abs(newTopMargin) >= (headerViewHeight + footerViewHeight) && footerState != releaseToRefresh) {
			// 修改上拉提示
			footerTextView.setText(footReleaseLabel);
			footerImageView.clearAnimation();
			footerImageView.startAnimation(flipAnimation);
			footerState = releaseToRefresh;
		} else if (Math.abs(newTopMargin) < (headerViewHeight + footerViewHeight)) {	// 拖动时没有释放
			// 提示向上
			footerImageView.clearAnimation();
			footerImageView.startAnimation(flipAnimation);

			footerTextView.setText(footPullLabel);
			footerState = pullToRefresh;
		}
	}

	/**
	 * 修改头部的TopMargin的大小
	 * 
	 * @param deltaY
	 *            Y轴滑动举例
	 * @return
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();

		// A 0.3 damping factor means 100 px of finger travel moves the margin 30 px, so revealing
		// an 87 px header takes about 290 px.
		float newTopMargin = params.topMargin + deltaY * 0.3f; // deltaY

		// 这里对上拉做一下限制,因为当前上拉后然后不释放手指直接下拉,会把下拉刷新给触发了
		// 表示如果是在上拉后一段距离,然后直接下拉
		if (deltaY > 0 && pullState == pullUpState && Math.abs(params.topMargin) <= headerViewHeight) {
			// Freezes the margin when a footer drag reverses into the header's range, so one
			// gesture cannot start the header; the opposite case below does the same for a header
			// drag pushed upward.
			return params.topMargin; 
		}

		// 表示如果是在下拉后一段距离,然后直接上拉
		if (deltaY < 0 && pullState == pullDownState && Math.abs(params.topMargin) >= headerViewHeight) {
			return params.topMargin;
		}

		// Truncating to int drops fractions on each step, so many small moves add up to slightly
		// less than 0.3 of the total.
		params.topMargin = (int) newTopMargin;

		headerView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}
	/**
	 * 是否显示箭头
	 * */
	public void setDisplayArrow(boolean displayArrow) {
		// The value is always stored; views are touched only after onFinishInflate has created the
		// footer.
		this.displayArrow = displayArrow;
		if (headerImageView == null || footerImageView == null){
			return;
		}
		if (displayArrow){
			headerImageView.setVisibility(View.VISIBLE);
			headerProgressContainer.setVisibility(View.GONE);
		}else{
			headerImageView.setVisibility(View.GONE);
			headerProgressContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始执行头部更新
	 */
	public void headerRefreshing(boolean fireEvent) {
		// Pins the header fully shown at margin 0 and starts the side dots' animations until
		// onHeaderRefreshComplete clears them.
		headerState = refreshing;
		setHeaderTopMargin(0);
		headerImgLeft.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_left));
		headerImgRight.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_right));
		if(displayArrow) {
			headerImageView.setVisibility(View.GONE);
			headerImageView.clearAnimation();
			headerImageView.setImageDrawable(null);
		}
		headerProgressContainer.setVisibility(View.VISIBLE);
		headerTextView.setText(headerRefreshingLabel);
		// fireEvent false shows the refreshing state without calling the listener, e.g. for a
		// refresh started by code.
		if (onHeaderRefreshListener != null && fireEvent)
			onHeaderRefreshListener.onHeaderRefresh(this);
	}
	
	/**
	 * Used on release in onTouchEvent, so a user pull always notifies the listener.
	 */
	public void headerRefreshing() {
		headerRefreshing(true);
	}
	
	/**
	 * 开始底部刷新
	 */
	public void footerRefreshing() {
		// Holds the margin at -(header + footer height), keeping the footer in view while loading.
		footerState = refreshing;
		int top = headerViewHeight + footerViewHeight;
		setHeaderTopMargin(-top);
		footerImageView.clearAnimation();
		footerImageView.setVisibility(View.GONE);
		footerProgressBar.setVisibility(View.VISIBLE);
		footerTextView.setText(footRefreshingLabel);
		if (onFooterRefreshListener != null)
			onFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 设置顶部距离，用来隐藏头部
	 * 
	 * @param topMargin
	 *            The new top margin, in pixels.
	 */
	private void setHeaderTopMargin(int topMargin) {
		// Updates the layout params and re-applies them so the LinearLayout lays out again with
		// the new offset.
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * 下拉刷新完成重置
	 */
	public void onHeaderRefreshComplete() {
		// The hide animation starts from margin 0, the position headerRefreshing leaves the header
		// at.
		springBack();
		headerImgLeft.clearAnimation();
		headerImgRight.clearAnimation();
		if(displayArrow) {
			headerImageView.setVisibility(View.VISIBLE);
			headerProgressContainer.setVisibility(View.GONE);
			headerImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		} else {
			headerProgressContainer.setVisibility(View.VISIBLE);
		}
		headerTextView.setText(headerPullLabel);
		headerState = pullToRefresh;
	}

	@TargetApi(12)
	private void springBack() {
		// Below API 12 there is no ValueAnimator, so the header is hidden at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			setHeaderTopMargin(-headerViewHeight);
			return;
		}

		// Only the fraction is used; with DecelerateInterpolator(2) the fraction is 1-(1-t)^4, so
		// halfway through the 800 ms it is 0.9375 and an 87 px header sits at -81.
		ValueAnimator headerTopMarginAnim = ValueAnimator.ofInt(0, headerViewHeight);

		headerTopMarginAnim.setDuration(800);
		headerTopMarginAnim.setInterpolator(new DecelerateInterpolator(2));
		headerTopMarginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();

				// Each frame sets the margin from 0 toward -headerViewHeight, ending exactly
				// hidden when the fraction reaches 1.
				setHeaderTopMargin(-(int) (headerViewHeight * fraction));
			}
		});

		headerTopMarginAnim.start();
	}

	/**
	 * 上拉加载完成后的重置 
	 */
	public void onFooterRefreshComplete() {
		// Snaps straight back to the resting margin, with no animation unlike the header.
		setHeaderTopMargin(-headerViewHeight);
		footerImageView.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		footerTextView.setText(footPullLabel);
		footerState = pullToRefresh;
	}

	/**
	 * 获取申明的上边距
	 * 
	 * @return
	 */
	private int getHeaderTopMargin() {
		// Single source of both header and footer visibility, read on release in onTouchEvent.
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 设置下拉刷新回调接口
	 * @param headerRefreshListener
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		// A null listener disables header pulls, since both isRefreshViewScroll and onTouchEvent
		// require one.
		onHeaderRefreshListener = headerRefreshListener;
	}
	
	/**
	 * 设置上拉刷新回调接口
	 * @param footerRefreshListener
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		onFooterRefreshListener = footerRefreshListener;
	}
	
	/**
	 * 是否启动下拉刷新功能
	 * @return
	 */
	public boolean isEnablePullTorefresh() {
		return enablePullTorefresh;
	}
	
	/**
	 * 设置是否禁用下拉刷新的功能
	 * @param enablePullTorefresh
	 */
	public void setEnablePullTorefresh(boolean enablePullTorefresh) {
		this.enablePullTorefresh = enablePullTorefresh;
	}
	
	/**
	 * 是否启动上拉刷新状态
	 * @return
	 */
	public boolean isEnablePullLoadMoreDataStatus() {
		return enablePullLoadMoreDataStatus;
	}
	
	/**
	 * 设置禁用 上拉刷新
	 * @param enablePullLoadMoreDataStatus
	 */
	public void setEnablePullLoadMoreDataStatus(boolean enablePullLoadMoreDataStatus) {
		this.enablePullLoadMoreDataStatus = enablePullLoadMoreDataStatus;
		// footerView exists only after onFinishInflate, so this setter must be called after
		// inflation.
		if(!enablePullLoadMoreDataStatus) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * New labels are used the next time a state change sets text; the text already shown is not
	 * updated.
	 */
	public String getHeaderPullLabel() {
		return headerPullLabel;
	}

	public void setHeaderPullLabel(String headerPullLabel) {
		this.headerPullLabel = headerPullLabel;
	}

	public String getHeaderReleaseLabel() {
		return headerReleaseLabel;
	}

	public void setHeaderReleaseLabel(String headerReleaseLabel) {
		this.headerReleaseLabel = headerReleaseLabel;
	}

	public String getHeaderRefreshingLabel() {
		return headerRefreshingLabel;
	}

	public void setHeaderRefreshingLabel(String headerRefreshingLabel) {
		this.headerRefreshingLabel = headerRefreshingLabel;
	}

	public String getFootPullLabel() {
		return footPullLabel;
	}

	public void setFootPullLabel(String footPullLabel) {
		this.footPullLabel = footPullLabel;
	}

	public String getFootReleaseLabel() {
		return footReleaseLabel;
	}

	public void setFootReleaseLabel(String footReleaseLabel) {
		this.footReleaseLabel = footReleaseLabel;
	}

	public String getFootRefreshingLabel() {
		return footRefreshingLabel;
	}

	public void setFootRefreshingLabel(String footRefreshingLabel) {
		this.footRefreshingLabel = footRefreshingLabel;
	}

	/**
	 * 下拉刷新监听
	 *
	 */
	public interface OnHeaderRefreshListener {
		/**
		 * Called on the UI thread from touch handling; the implementer must call
		 * onHeaderRefreshComplete when done.
		 */
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载监听
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Set only by the one-argument constructor, after init() has run.
	 */
	private Context mContext;

	public OnInterceptTouchEventListener getInterceptTouchEventListener() {
		return interceptTouchEventListener;
	}

	public void setInterceptTouchEventListener(
			OnInterceptTouchEventListener interceptTouchEventListener) {
		// A null listener removes the veto, restoring the default interception rules.
		this.interceptTouchEventListener = interceptTouchEventListener;
	}
	
	
	

}
