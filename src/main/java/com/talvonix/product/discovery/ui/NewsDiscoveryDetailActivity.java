/*
 * Shows one column's detail screen: a header with logo, banner picture, title, description,
 * article and fan counts and a subscribe toggle, above a list of the column's articles (or its Q&A
 * adapter). onCreate reads the column from the Intent, builds the custom action bar and views,
 * fills the header, then hands loading to NewsDiscoveryDetailPresenterIml, which answers through
 * the DiscoveryDetailView callbacks (getNewData, getNextData, setHasMore, setLastArticleId).
 * Pull-to-refresh calls the presenter's getNetData, and reaching the list bottom calls
 * getNextDataFromNet with the last article id. Subscribe and unsubscribe go through
 * NewsDiscoveryPresenterIml, whose reply arrives in showSubmitSubscribeResult and updates the
 * application-wide subscribeColumn list. Scrolling slides the header up and fades its texts and
 * the action bar title.
 */
package com.talvonix.product.discovery.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.BaseFragmentActivity;
import com.talvonix.product.discovery.presenter.NewsDiscoveryDetailPresenterIml;
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.ui.adapter.DiscoveryDetailQuestionAdapter;
import com.talvonix.product.discovery.view.AlphaForegroundColorSpan;
import com.talvonix.product.discovery.view.DiscoveryDetailView;
import com.talvonix.product.discovery.view.KenBurnsView;
import com.talvonix.product.discovery.view.ShowDiscoveryView;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewsDiscoveryDetailActivity extends BaseFragmentActivity implements
		 DiscoveryDetailView, ShowDiscoveryView,
		SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "NewsDiscoveryDetaiActivity";
	/**
	 * Pixel height of the header panel, read from R.dimen.llheader_height1 in onCreate; it is the
	 * basis of mMinHeaderTranslation.
	 */
	private int mHeaderHeight;

	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();
	private TypedValue mTypedValue = new TypedValue();
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private SpannableString mSpannableString;

	private int columnId;
	private String columnName = "";
	// -需要有一个数据源
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private ReaderApplication readApp;
	private Context mContext;
	private View mPlaceHolderView;
	// -数据适配器
	private DiscoveryDetailQuestionAdapter questionAdapter;
	private NewsAdapter adapter;
	private int mMinHeaderTranslation;
	private View mHeader;
	private ImageView mHeaderLogo;
	private TypefaceTextView headerTitle;
	private TypefaceTextView headerAbstract;
	private TypefaceTextView headerArticleTitle;
	private TypefaceTextView headerArticleNum;
	private TypefaceTextView headerFans;
	private TypefaceTextView headerFansNum;
	private TypefaceTextView headerArticles;
	private TypefaceTextView headerQuestions;
	private TypefaceTextView headerTextView;
	private LinearLayout headerCare;
	private ImageView headerCareState;
	private View headerSplit;
	// --点击标志
	private String headerClickFlag = "articles";

	private LinearLayout top;
	private LinearLayout llHeader;
	private ListView mListView;
	private NewsDiscoveryDetailPresenterIml presenterIml;

	private SwipeRefreshLayout swipeRefreshLayout;
	private FooterView footerView;
	// -记录是否加载更多
	private boolean isLoading = false;
	/**
	 * Id of the last loaded article as reported by setLastArticleId; onGetBottom passes it to the
	 * presenter to request the next page.
	 */
	private int thisLastdocID = 0;
	// -判断是否有更多数据
	private boolean isHashMore = false;
	// -设置dirver
	private View split;
	private View back;
	private KenBurnsView mHeaderPicture;
	private ImageView mHeaderImageView;
	private Column column;
	// -计算actionbar高度
	private int mActionBarHeight;
	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	// -是否已经收藏。
	private boolean isSubscribe = false;

	private NewsDiscoveryPresenterIml newsDiscoveryPresenterIml;

	/**
	 * Same cache that getAccountInfo reads the logged-in account from, looked up with a key built
	 * from the site id.
	 */
	private ACache mCache = ACache
			.get(ReaderApplication.applicationContext);
	private String userId = "0";
	private String userName = "";
	private String phoneIMEI = "";
	// -防止重复点击
	private boolean isSubscribeClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		this.readApp = (ReaderApplication) getApplicationContext();
		// Must run first, because initView builds mSpannableString from columnName and
		// setHeaderData, getColumnAdapter and the presenter all read column.
		this.getIntentData();
		Account account = getAccountInfo();
		if (account != null) {
			Account.MemberEntity user = account.getMember();
			if (user != null) {
				userId = user.getUid();
				userName = user.getNickname();
			}
		}
		phoneIMEI = VertifyUtils.getIMEI(mContext);
		mSmoothInterpolator = new AccelerateDecelerateInterpolator();
		mHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.llheader_height1);
		// Lowest (most negative) Y translation the header may reach, so it can slide up until only
		// an action-bar-height strip remains; e.g. a 300px header with a 56px action bar gives
		// -244.
		mMinHeaderTranslation = -mHeaderHeight + getActionBarHeight();
		setContentView(R.layout.newsdiscoverydetatil_activity);
		// Must precede initView: initView sets click listeners on headerCare and back, which are
		// only found here in the custom action bar view, so the reverse order would call
		// setOnClickListener on null.
		setupActionBar();
		initView();
		setHeaderData();
		initFooterView();
		presenterIml = new NewsDiscoveryDetailPresenterIml(mContext, this,
				column, 0, readApp);
		presenterIml.initialized();
		newsDiscoveryPresenterIml = new NewsDiscoveryPresenterIml(mContext,
				readApp);
		newsDiscoveryPresenterIml.setShowDiscoveryViewView(this);
		setupListView();

	}

	private void initView() {
		this.swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.discoverydetial_swipe_refresh_widget);
		this.swipeRefreshLayout.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);
		this.swipeRefreshLayout.setOnRefreshListener(this);

		this.mListView = (ListView) this.findViewById(R.id.listview);
		// -llheader
		this.llHeader = (LinearLayout) this
				.findViewById(R.id.discoverydetail_ll);
		this.headerTitle = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_title);
		this.headerAbstract = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_abstract);
		this.headerArticleTitle = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_article_title);
		this.headerArticleNum = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_article_num);
		this.headerSplit = this
				.findViewById(R.id.discoverydetail_header_article_split);
		this.headerFans = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_article_fans);
		this.headerFansNum = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_article_fansnum);
		this.mHeaderImageView = (ImageView) findViewById(R.id.header_picture);
		// Empty placeholder inflated as the list's first header row, so the first real rows start
		// below the separately drawn header panel; getScrollY adds its height once it scrolls
		// away.
		this.mPlaceHolderView = getLayoutInflater().inflate(
				R.layout.view_header_discovery, mListView, false);
		// -设置top
		this.top = (LinearLayout) this.findViewById(R.id.top_header);
		// -设置header
		this.mHeader = this.findViewById(R.id.header);
		this.mHeaderLogo = (ImageView) this.findViewById(R.id.header_logo);
		this.mListView.addHeaderView(mPlaceHolderView);
		mActionBarTitleColor = getResources().getColor(R.color.black);
		mSpannableString = new SpannableString(columnName);
		this.questionAdapter = new DiscoveryDetailQuestionAdapter(mContext);
		mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(
				mActionBarTitleColor);
		// -这里注册监听器
		this.headerArticles = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_articles);
		this.headerQuestions = (TypefaceTextView) this
				.findViewById(R.id.discoverydetail_header_questions);

		this.headerArticles.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches tabs only when the other one is active; the article adapter is set back
				// only if getNewData has already created it, while tapping the current tab just
				// shows a toast.
				if (!StringUtils.isBlank(headerClickFlag)
						&& !headerClickFlag.equals("articles")) {
					headerClickFlag = "articles";
					if (adapter != null && mListView != null) {
						mListView.setAdapter(adapter);
					}
				} else {
					ToastUtils.showShort(mContext, "当前就是文章");
				}
			}
		});
		this.headerQuestions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isBlank(headerClickFlag)
						&& !headerClickFlag.equals("questions")) {
					headerClickFlag = "questions";
					if (questionAdapter == null) {
						questionAdapter = new DiscoveryDetailQuestionAdapter(
								mContext);
					}
					mListView.setAdapter(questionAdapter);
				} else {
					ToastUtils.showShort(mContext, "当前就是问答");
				}
			}
		});
		this.split = this.findViewById(R.id.discoverydetail_split);

		this.headerCare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReaderApplication.getInstace();
				if (!ReaderApplication.isLogins) {
					Intent intent = new Intent();
					intent.setClass(mContext, NewLoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// isSubscribeClicked blocks repeated taps until showSubmitSubscribeResult
					// clears it; isSubscribe picks cancel or add so one button toggles both ways.
					if (!isSubscribeClicked) {
						isSubscribeClicked = true;
						readApp.isSubscribe = true;
						if (isSubscribe) {
							newsDiscoveryPresenterIml.submitCancelColumn(column,
									userId, phoneIMEI);
						} else {
							newsDiscoveryPresenterIml.submitAddColumn(column,
									userId, userName, phoneIMEI);
						}
					} else {
						ToastUtils.showShort(mContext, "正在处理，请稍后");
					}
				}
			}
		});
		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void setupListView() {

		this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Both header layers move by the same computed scroll, capped at
				// mMinHeaderTranslation; e.g. scrollY 122 with a -244 cap gives -122, scrollY 400
				// stays at -244.
				final int scrollY = getScrollY();
				int tempScrollY = getScrollY();
				Loger.i(TAG, "tempScrollY:" + tempScrollY);
				mHeader.setTranslationY(Math.max(-scrollY,
						mMinHeaderTranslation));
				llHeader.setTranslationY(Math.max(-tempScrollY,
						mMinHeaderTranslation));
				// Fraction of the allowed slide already used, from 0 at the top to 1 when fully
				// collapsed; with -122 of -244 the ratio is 0.5.
				float ratio = clamp(mHeader.getTranslationY()
						/ mMinHeaderTranslation, 0.0f, 1.0f);
				// The header text alpha is 1.5 minus the ratio below 200px of scroll and 0.5 minus
				// the ratio from 200px on; e.g. ratio 0.8 gives 0.7 before the threshold and -0.3
				// after it.
				if (tempScrollY >= 200) {
					setHeaderAlpha(Math.abs(ratio - 1) - 0.5f);
				} else {
					setHeaderAlpha(Math.abs(ratio - 1) + 0.5f);
				}

				// The title stays hidden until the header is 80% collapsed, then fades in
				// linearly; ratio 0.9 gives 0.5, ratio 1 gives 1.
				setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
				// Pull-to-refresh is only allowed while the list sits at its very top, so the
				// swipe gesture does not fight normal scrolling.
				if (tempScrollY != 0) {
					swipeRefreshLayout.setEnabled(false);

				} else {
					swipeRefreshLayout.setEnabled(true);
				}
				// True when the last row is visible, e.g. first 5 plus 6 visible is 11, more than
				// 11 - 1; firstVisibleItem > 0 skips lists that fit on one screen, and isLoading
				// lets this fire once until the user scrolls away from the bottom again.
				if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 1)) {
					if (firstVisibleItem > 0 && !isLoading) {
						// --代表底部
						onGetBottom();
						isLoading = true;
					}
				} else {
					isLoading = false;
				}
			}
		});

	}

	// --设置可见度
	private void setHeaderAlpha(float alpha) {
		Loger.i(TAG, "alpha:" + alpha);
		this.headerTitle.setAlpha(alpha);
		this.headerAbstract.setAlpha(alpha);
		this.headerArticleTitle.setAlpha(alpha);
		this.headerArticleNum.setAlpha(alpha);
		this.headerSplit.setAlpha(alpha);
		this.headerFans.setAlpha(alpha);
		this.headerFansNum.setAlpha(alpha);

	}

	private void setTitleAlpha(float alpha) {
		this.headerTextView.setAlpha(alpha);
		this.headerTextView.setText(columnName);

	}

	/**
	 * Limits value to [min, max]; e.g. clamp(1.4, 0, 1) is 1 and clamp(-0.2, 0, 1) is 0.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	private int mActionBarTitleColor;

	@SuppressLint("NewApi")
	private void interpolate(View view1, View view2, float interpolation) {
		// Moves and scales view1 a fraction of the way toward view2's bounds; e.g. interpolation
		// 0.5 with widths 100 and 50 gives scaleX 1 + 0.5 * (0.5 - 1) = 0.75, and the translation
		// is that fraction of the distance between the two centres, corrected by the header's own
		// translation.
		getOnScreenRect(mRect1, view1);
		getOnScreenRect(mRect2, view2);
		float scaleX = 1.0f + interpolation * (mRect2.width() / mRect1.width()
				- 1.0f);
		float scaleY = 1.0f + interpolation
				* (mRect2.height() / mRect1.height() - 1.0f);
		float translationX = 0.5f * (interpolation * (mRect2.left + mRect2.right
				- mRect1.left - mRect1.right));
		float translationY = 0.5f
				* (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));
		view1.setTranslationX(translationX);
		view1.setTranslationY(translationY - mHeader.getTranslationY());
		view1.setScaleX(scaleX);
		view1.setScaleY(scaleY);
	}

	private RectF getOnScreenRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		return rect;
	}

	public int getScrollY() {
		// Estimates the scroll distance from the first visible child, assuming rows share its
		// height; e.g. position 2, row height 100, top -30 and a 400px placeholder gives 30 + 200
		// + 400 = 630, while with no children it returns 0.
		View c = mListView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mPlaceHolderView.getHeight();
		}
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		View customize = View
				.inflate(mContext, R.layout.discovery_toorbar_customize, null);
		this.headerTextView = (TypefaceTextView) customize
				.findViewById(R.id.tv_discovery_title);
		this.headerCare = (LinearLayout) customize
				.findViewById(R.id.discoverydetail_header_care);
		this.headerCareState = (ImageView) customize
				.findViewById(R.id.discoverydetail_header_care_state);
		this.back = customize.findViewById(R.id.back);
		actionBar.setCustomView(customize, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

	}

	private ImageView getActionBarIconView() {
		return (ImageView) findViewById(R.id.back);
	}

	public int getActionBarHeight() {
		// Zero means not yet computed, so the theme attribute is resolved once and then reused.
		if (mActionBarHeight != 0) {
			return mActionBarHeight;
		}
		getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue,
				true);
		mActionBarHeight = TypedValue.complexToDimensionPixelSize(
				mTypedValue.data, getResources().getDisplayMetrics());
		return mActionBarHeight;
	}

	public void getIntentData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				// A serialized Column is preferred; without one the id comes from the "thisAttID"
				// string, and Integer.parseInt throws NumberFormatException if that extra is
				// missing or not numeric.
				this.columnName = b.getString("columnName", "");
				this.column = (Column) b.getSerializable("column");
				if (this.column != null) {
					this.columnId = this.column.getColumnId();
				} else {
					this.columnId = Integer.parseInt(b.getString("thisAttID"));
				}
			}
		}
	}

	@Override
	public void loadLocalData(ArrayList<HashMap<String, String>> lists) {

	}

	@Override
	public void startLoadNetData(boolean is2Refresh, boolean is2LoadMore) {

	}

	@Override
	public void getNewData(ArrayList<HashMap<String, String>> datas) {
		// A refresh replaces the whole list rather than appending, then stops the swipe spinner
		// that onRefresh started.
		this.dataLists.clear();
		this.dataLists.addAll(datas);
		this.updateAdapterView();
		this.swipeRefreshLayout.setRefreshing(false);

	}

	@Override
	public void getNextData(ArrayList<HashMap<String, String>> datas) {
		// Empty pages are ignored so the adapter is not redrawn for nothing.
		if (datas.size() > 0) {
			Loger.i(TAG, "-getNextData-" + datas.size());
			this.dataLists.addAll(datas);
			this.updateAdapterView();
		}

	}

	@Override
	public void setHasMoretData(boolean hasMoretData, int thisLastdocID) {

	}

	@Override
	public void setLastArticleId(int lastArtId) {
		this.thisLastdocID = lastArtId;
	}

	@Override
	public void setHasMore(boolean isHasMore) {
		// Stored for onGetBottom, which asks for another page only while this is true; the footer
		// is shown or removed to match.
		isHashMore = isHasMore;
		this.addFootViewForListView(isHasMore);

	}

	@Override
	public void getColumnData(boolean success, int artCount) {
		if (success) {
			this.headerArticleNum.setText("" + artCount);
		} else {
			this.headerArticleNum.setText("" + artCount);
		}
	}

	public void initFooterView() {
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
	}

	public void addFootViewForListView(boolean isHasMore) {
		if (isHasMore) {
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			// This list adds no other footer, so a count of 1 means footerView is already attached
			// and is not added twice.
			if (mListView.getFooterViewsCount() != 1) {
				mListView.addFooterView(footerView);
			}
		} else {
			mListView.removeFooterView(footerView);
		}
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String errorMessage) {

	}

	@Override
	public void showException(String errorMessage) {

	}

	@Override
	public void showNetError() {

	}

	private void initAdapter() {
		adapter = getColumnAdapter();
		if (this.adapter != null && this.mListView != null) {
			this.mListView.setAdapter(adapter);
		}
	}

	private void updateAdapterView() {
		// The article adapter is created lazily on the first data delivery and attached to the
		// list there; later deliveries push the shared dataLists and refresh it.
		if (this.adapter != null) {
			this.adapter.setData(this.dataLists, this.column);
			this.adapter.notifyDataSetChanged();
		} else {
			this.initAdapter();
		}
	}

	/**
	 * -对adapter进行封装
	 */
	private NewsAdapter getColumnAdapter() {
		// Column style arrives as a string; a null style falls back to 0, while a non-numeric one
		// makes Integer.parseInt throw.
		int columnStyle = 0;
		if (column.getColumnStyle() != null) {
			columnStyle = Integer.parseInt(column.getColumnStyle());
		}
		NewsAdapter adapter = new NewsAdapter(this, dataLists, columnId, "",
				column.getColumnTopNum(), columnId, columnStyle, column);
		adapter.setScribeArticle(true);
		return adapter;

	}

	/**
	 * -下拉刷新
	 */
	@Override
	public void onRefresh() {
		Loger.i(TAG, "onRefresh");
		// Pull-to-refresh triggers a full reload; the result comes back through getNewData, which
		// ends the refresh animation.
		if (this.presenterIml != null) {
			this.presenterIml.getNetData();
		}

	}

	public void onGetBottom() {
		Loger.i(TAG, "onGetBottom");
		if (this.presenterIml != null) {
			// Bottom-of-list requests are sent only while the presenter has reported more data,
			// starting after thisLastdocID.
			if (this.isHashMore) {
				this.presenterIml.getNextDataFromNet(this.thisLastdocID);
			}
		}
	}

	/**
	 * 设置header的个性资料
	 */
	private void setHeaderData() {
		if (this.column != null) {
			String columnUrl = this.column.getPhoneIcon();
			if (!StringUtils.isBlank(columnUrl)) {
				// When appConfigBean.isSetOpen is on and isConnWIFI is off, the bundled
				// placeholder is shown instead of downloading; otherwise Glide loads the icon with
				// full disk caching.
				if (readApp.appConfigBean.isSetOpen) {
					if (readApp.appConfigBean.isConnWIFI) {
						Glide.with(this).load(columnUrl).asBitmap().centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.discoverydetial_header)
								.into(this.mHeaderLogo);
					} else {
						this.mHeaderLogo.setImageResource(R.drawable.discoverydetial_header);
					}
				} else {
					Glide.with(this).load(columnUrl).asBitmap().centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.discoverydetial_header)
							.into(this.mHeaderLogo);
				}

			}
			String columnHighUrl = this.column.getPadIcon();
			try {
				// Builds the large banner URL by prefixing the file name with "b-", e.g.
				// ".../img/a.jpg" becomes ".../img/b-a.jpg"; a URL with no "/" makes substring
				// throw, which is caught, leaving the original pad icon URL in place.
				columnHighUrl = columnHighUrl.substring(0,columnHighUrl.lastIndexOf("/"));
				String fineUrl = this.column.getPadIcon();
				fineUrl = fineUrl.substring(fineUrl.lastIndexOf("/")+1);
				columnHighUrl = columnHighUrl+"/b-"+fineUrl;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if (!StringUtils.isBlank(columnHighUrl)) {
				if (readApp.appConfigBean.isSetOpen) {
					if (readApp.appConfigBean.isConnWIFI) {
						Glide.with(this).load(columnHighUrl).fitCenter().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.default_image)
								.into(this.mHeaderImageView);
					} else {
						this.mHeaderImageView.setImageResource(R.drawable.list_image_default_big);
					}
				} else {
					Glide.with(this).load(columnHighUrl).fitCenter()
							.crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.default_image)
							.into(this.mHeaderImageView);
				}
			}
			this.headerTitle.setText(this.columnName);
			this.headerAbstract.setText(this.column.getDescription());
			this.headerFansNum.setText(this.column.getRssCount() + "");
			this.headerArticleNum.setText(this.column.getArtCount() + "");
			// Sets the toggle icon and isSubscribe from the application's subscription list, so
			// the first tap knows whether to add or cancel.
			if (this.isSub(column)) {
				this.headerCareState
						.setImageResource(R.drawable.subscribe_cancle);
				isSubscribe = true;
			} else {
				this.headerCareState
						.setImageResource(R.drawable.subscribe_plus);
				isSubscribe = false;
			}

		}

	}

	private boolean isSub(Column column) {
		// Linear scan matching by column id only, so a different Column instance with the same id
		// counts as subscribed.
		for (Column c : ReaderApplication.getInstace().subscribeColumn) {
			if (c.getColumnId() == column.getColumnId()) {
				return true;
			}
		}
		return false;
	}

	// ---获取个人信息
	public Account getAccountInfo() {
		Account account = null;
		// Returns null when nothing is cached or the cached text is only whitespace; onCreate then
		// keeps userId "0" and an empty userName.
		String account_str = mCache
				.getAsString("login_siteID_" + ReaderApplication.siteid);
		if (account_str != null && !account_str.trim().equals("")) {
			account = Account.objectFromData(account_str);
		}
		return account;
	}

	/**
	 * 服务器返回的结果
	 */
	@Override
	public void showSubmitSubscribeResult(String flag, Column column,
			HashMap<String, String> map) {
		// A null or empty reply is treated as a request failure; a reply without a "success" key
		// shows no message at all.
		if (map != null && map.size() > 0) {
			if (map.containsKey("success")) {
				String code = map.get("success");
				if (!StringUtils.isBlank(code) && "true".equals(code)) {
					// The flag is "Add" or "Cancle"; only a "success" value of exactly "true"
					// updates the shared list, the icon and isSubscribe.
					if ("Add".equals(flag)) {
						ToastUtils.showShort(mContext, "订阅成功");
						this.readApp.subscribeColumn.add(column);
						this.headerCareState
								.setImageResource(R.drawable.subscribe_cancle);
						isSubscribe = true;
					} else if ("Cancle".equals(flag)) {
						ToastUtils.showShort(mContext, "取消订阅成功");
						// Removes every entry with this column id through the iterator, which
						// avoids a ConcurrentModificationException while looping.
						Iterator<Column> columnIter = this.readApp.subscribeColumn
								.iterator();
						while (columnIter.hasNext()) {
							Column subscribed = columnIter.next();
							if (subscribed.getColumnId() == column.getColumnId()) {
								columnIter.remove();
							}
						}
						this.headerCareState
								.setImageResource(R.drawable.subscribe_plus);
						isSubscribe = false;
					}
				} else {
					if ("Add".equals(flag)) {
						ToastUtils.showShort(mContext, "订阅失败，请重试");
					} else if ("Cancle".equals(flag)) {
						ToastUtils.showShort(mContext, "取消订阅失败，请重试");
					}
				}
			}
		} else {
			ToastUtils.showShort(mContext, "请求失败");
		}
		// Cleared on every path, success or failure, so the subscribe button accepts taps again.
		isSubscribeClicked = false;
	}
}
