/*
 * Shows a campaign detail page in a WebView and lets the user sign up, comment, collect or share
 * it. initView creates and configures the WebView. initData reads the launching bundle and calls
 * loadUrl, which installs the page clients and then calls loadData to start the presenter. The
 * presenter reports back through refreshView, which stores the detail response, works out whether
 * places are full, updates the sign-up bar and loads the local active.html template; collection
 * state arrives through checkArticleIsCollected and handleCollectResult. Fields such as isFull,
 * opType, isCollect and detailResponse are shared between these callbacks and the click handler.
 */
package com.talvonix.product.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.VideoViewActivity;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.bean.ActivityDetailResponse;
import com.talvonix.product.campaign.presenter.ActivityDetailPresenterIml;
import com.talvonix.product.campaign.presenter.JoinPresenterIml;
import com.talvonix.product.campaign.view.JoinView;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.common.SharedPreferencesUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.v.ICollectView;
import com.talvonix.product.newsdetail.v.INewsDetailView;
import com.talvonix.product.provider.CollectProvider;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.widget.TypefaceEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for the detail, collect and join presenters; several of the interface
 * callbacks have empty bodies.
 */
public class NewsActivityDetailActivity extends BaseActivity implements INewsDetailView, ICollectView,JoinView{

	private static final String TAG = "NewsActivityDetailActivity";

	@Bind(R.id.view_btn_left)
	LinearLayout backBtn;
	@Bind(R.id.btn_share)
	ImageView shareBtn;
	@Bind(R.id.comment_image)
	ImageView commentBtn;
	@Bind(R.id.view_btn_collect)
	ImageView collectBtn;
	@Bind(R.id.view_btn_collect_cancle)
	ImageView cancleCollectBtn;
	@Bind(R.id.join_activity)
	TextView joinActivity;
	@Bind(R.id.comment_activity)
	TextView commentActivity;


	protected Activity instance;
	private Account accountInfo;
	private String userName;

	private SharedPreferences sp;
	private WindowManager.LayoutParams lp;
	private Window window;
	private PopupWindow joinWindow;
	private JoinPresenterIml presenter;


	@Bind(R.id.ll_webview)
	FrameLayout mLayoutNewDetal;
	@Bind(R.id.content_init)
	View webViewInit;
	@Bind(R.id.content_init_progressbar1)
	View nfProgressBar;  // 数据加载内容进度条
	WebView webView;

	@Bind(R.id.join_icon)
	ImageView joinIcon;
	@Bind(R.id.join_layout)
	FrameLayout joinLayout;

	@Bind(R.id.view_bottom_comment_num)
	TextView commentNumText;

	private String contentUrl;
	/**
	 * Sent as the comment source both when fetching the comment count and when opening the comment
	 * list.
	 */
	private int source = 6;
	private ActivityBean activityBean;

	/**
	 * Fallback font size index used when readerMsg holds no stored size.
	 */
	public int i_DEFAULT_FONT_SIZE = 0;
	private boolean isDataCorrect = true;
	private int theNewsID;
	/**
	 * Collect type sent to the collect server and to the collection check; the click handler sets
	 * it to 6 for article type 64.
	 */
	private String type = "6";
	private String collectType = "7";
	/**
	 * Set by testNumberIsFull once the detail response arrives and false until then, so the first
	 * setState call shows a running campaign as open.
	 */
	private boolean isFull;

	private boolean isCollect;
	/**
	 * Blocks a second collect request while one is in flight; handleCollectResult clears it.
	 */
	private boolean isLoadingCollect = false;
	/**
	 * Collect operation code: 0 while the article is not collected and 1 while it is, kept in step
	 * with isCollect.
	 */
	private int opType;
	private String fullNodeName;
	private SharedPreferences readerMsg;
	int thecommentCount;
	private int commentNum = 0;
	private int entryType;
	public String articleType;

	private TypefaceEditText etName;
	private TypefaceEditText etNum;
	private final String PHONE_ISNULL_INFO = "请输入手机号";
	private final String NAME_ISNULL_INFO = "请输入姓名";
	int participatorNum;
	private final String PHONE_FORMATE_INFO = "手机号码格式错误";
	int targetNum;
	private Button ok;
	private ActivityDetailResponse detailResponse;

	@Override
	protected boolean ActivityIsBackUp() {
		return false;
	}

	@Override
	protected String ActivityTitle() {
		return "活动详情";
	}

	@Override
	protected void initView() {

		window = getWindow();
		lp = window.getAttributes();
		presenter = new JoinPresenterIml(this,readApp);

		sp = getSharedPreferences("sharedImagePath", MODE_PRIVATE);
		account = getAccountInfo();
		if (account != null && account.getMember() != null) {
			userName = account.getMember().getUsername();
		}
		instance = this;
		mContext = this;
		accountInfo = getAccountInfo();
		// The WebView is created in code and added to the ll_webview frame, so onDestroy has to
		// remove and destroy it itself.
		webView = new WebView(this);

		mLayoutNewDetal.addView(webView);

		/**
		 * 根据不同的分辨率，装配 DefaultZoom
		 */
		int imgdensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;// 实例化DefaultZoom
		// Densities other than the three listed keep MEDIUM; for example 160 dpi gives MEDIUM, 120
		// gives CLOSE and 240 gives FAR.
		switch (imgdensity) {
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
		}

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);// 设置字号
		// Together with clearCache in loadUrl, this makes each visit fetch the page afresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webSettings.setDomStorageEnabled(true);// DOM Storage
		webSettings.setDefaultZoom(zoomDensity);
		webSettings.setAllowFileAccess(true);// 支持访问文件
		webSettings.setAllowContentAccess(true);// 支持内容访问
		webView.setScrollbarFadingEnabled(false);
		// The local template loads its article script with a script tag; its pages may not read other files
		if (Build.VERSION.SDK_INT >= 16) {
			// These two setters first exist at API 16, hence the version check.
			webSettings.setAllowFileAccessFromFileURLs(false);

			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		// 阅读一篇文章增加一次任务处理
		if (ReaderApplication.isLogins) {
			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		}

	}

	@Override
	protected void initData() {
		mContext = this;
		Intent intent = getIntent();
		// The launching intent is given the collect provider URI and an insert action before its
		// extras are read.
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction(Intent.ACTION_INSERT);
		readApp = (ReaderApplication) getApplication();
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
		Bundle bundle = intent.getExtras();

		// getExtras is dereferenced directly, so the activity must be started with extras;
		// theNewsID is 0 if the key is absent.
		theNewsID = bundle.getInt("theNewsID");

		this.fullNodeName = bundle.getString("fullNodeName");
		// 接收评论数
		thecommentCount = bundle.getInt("thecommentCount", 0);
		// Shows the count passed in at once; setNewsCommentNum later replaces it with the server
		// value.
		commentNumText.setText(thecommentCount+"");

		entryType = bundle.getInt("entryType");
		articleType = bundle.getString("articleType");
		// Entry type 1 swaps the bottom comment area for the comment_activity text, which OnClick
		// treats like the join button.
		if (entryType == 1) {
			commentActivity.setVisibility(View.VISIBLE);
			findViewById(R.id.comment_layout).setVisibility(View.GONE);
		}


		// The serialized ActivityBean under data is required, because setState and the URL below
		// dereference it.
		activityBean = (ActivityBean) bundle.getSerializable("data");

		// Runs before any server data arrives, so it reflects only the bean's status index, with
		// isFull still false.
		setState();

		// Without a content URL on the bean, one is built from the column server, site id and file
		// id, with the current milliseconds appended so each request differs, for example
		// columnServer + activityDetail?siteID=1&fileId=42&time= followed by the milliseconds.
		if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
			contentUrl = this.readApp.columnServer + "activityDetail?" + "siteID="
					+ ReaderApplication.siteid + "&fileId=" + activityBean.getFileId()
					+ "&time" + "=" + System.currentTimeMillis();
		} else {
			contentUrl = activityBean.getTheContentUrl();
		}

		bundle.containsKey("thecommentCount");
		Log.i(TAG, "NewsContentViewActivity==theNewsID=initParams=" + theNewsID);

		// The same key is read again, and the field is overwritten only when the value is not
		// blank.
		String fullNodeName = bundle.getString("fullNodeName");
		if (!StringUtils.isBlank(fullNodeName)) {
			this.fullNodeName = fullNodeName;
		}

		// contentSize comes from readerMsg here, but setDefaultContentSize later reads the ACache
		// copy once the page reaches full progress.
		contentSize = readerMsg.getInt("contentViewFontSize", i_DEFAULT_FONT_SIZE);
		// The progress bar stays visible and the content frame hidden until onPageFinished
		// reverses both.
		setLoading(true);
		showContentLayout(false);

		loadUrl(0);
	}

	@Override
	protected void initListener() {

	}

	/**
	 * Maps the status index to the sign-up bar: 0 means not started and 2 means ended; any other
	 * value shows full or open depending on isFull. Only the open case uses the theme colour, and
	 * every branch hides the join icon. Called from initData and again from refreshView once
	 * isFull is known.
	 */
	private void setState() {

		if (activityBean.getStatusIndex() == 0) {
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("活动未开始");
			commentActivity.setText("活动未开始");
			joinLayout.setBackgroundResource(R.color.gray);
		}else if(2 == activityBean.getStatusIndex()) {
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("活动已结束");
			commentActivity.setText("活动已结束");
			joinLayout.setBackgroundResource(R.color.gray);
		}else if(isFull){
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("报名人数已满");
			commentActivity.setText("报名人数已满");
			joinLayout.setBackgroundResource(R.color.gray);
		}else {
			joinIcon.setVisibility(View.GONE);
			joinActivity.setText("我要报名");
			commentActivity.setText("我要报名");
			joinLayout.setBackgroundResource(R.color.theme_color);
		}

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_activity_detail;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected boolean isHideNavigation() {
		return false;
	}

	@OnClick({R.id.view_btn_left,R.id.join_activity,R.id.comment_image,R.id.view_btn_collect,R.id.view_btn_collect_cancle,R.id.btn_share,R.id.comment_activity})
	public void OnClick(View v) {
		// One handler serves every bound control, because the ViewBinder routes all seven click
		// listeners here.
		switch (v.getId()) {
			case R.id.view_btn_left:
				// Back first steps through the WebView's history, for example after a link was
				// loaded into it, and closes the screen only when there is no history left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			// Both sign-up texts share this branch; a logged-out user gets a toast and the login
			// screen instead.
			case R.id.comment_activity:
			case R.id.join_activity:
				if (ReaderApplication.isLogins) {
					JoinIn();
				}else{
					ToastUtils.showShort(NewsActivityDetailActivity.this,"请先登录");
					Intent intent = new Intent(this, NewLoginActivity2.class);
					startActivity(intent);
				}
				break;
			case R.id.comment_image:
				if (ViewUtil.isFastDoubleClick()){
					return;
				}
				gotoCommentActivity(false);
				break;
			case R.id.view_btn_collect_cancle:
			case R.id.view_btn_collect:
				if (ReaderApplication.isLogins) {
					// A tap while a request is pending falls through to the wait toast instead of
					// sending a second request.
					if (!isLoadingCollect) {
						isLoadingCollect = true;
						if ("64".equals(articleType)) {
							type = "6";
						}
						// opType reflects the current collected state as last set by
						// checkArticleIsCollected or handleCollectResult; the reply comes back
						// through handleCollectResult.
						presenterIml.handleCollect(readApp.collectServer,
								ReaderApplication.siteid,
								type, theNewsID, opType,
								activityBean.imageUrl);
						// Returns here so that the wait toast below is shown only when a request
						// is already pending.
						return;
					}
					ToastUtils.showShort(mContext, "正在处理请稍后");
				} else {
					Intent intent = new Intent(mContext,  NewLoginActivity2.class);
					startActivity(intent);
				}

				break;
			case R.id.btn_share:
				if (ViewUtil.isFastDoubleClick())
				{
					return;
				}
				shareShow(null);
				break;
			default:
				break;
		}
	}

	/***
	 * 点击评论按钮的处理
	 */
	public void gotoCommentActivity(boolean isInput) {
		// 跳转评论列表页面

		Intent commentIntentViewer = new Intent(mContext, CommentActivity.class);
		// Carries the news id, the comment source, the bean's image and title, and the node name
		// to the comment screen.
		Bundle bundleVier = new Bundle();
		// 判断是否为编辑框评论,默认为列表页面评论
		bundleVier.putBoolean("isInput", isInput);
		bundleVier.putInt("newsid", theNewsID);
		bundleVier.putInt("source", source);

		bundleVier.putString("sourceType","6");
		bundleVier.putString("imageUrl", activityBean.getImageUrl());
		bundleVier.putString("title", activityBean.getTitle());
		bundleVier.putInt("type", 0);

		bundleVier.putBoolean("isPdf", false);

		bundleVier.putString("fullNodeName",
				fullNodeName);
		commentIntentViewer.putExtras(bundleVier);
		startActivity(commentIntentViewer);
	}

	/**
	 * Checks login again, then allows sign-up only for status index 1 with places left, passing
	 * the bean, news id, device id, share URL and title to JoinActivity. Status 0 shows a
	 * not-started toast and any other status an ended toast; a logged-out user is sent to login.
	 */
	private void JoinIn() {
		if (ReaderApplication.isLogins) {
			Toast.makeText(this,"我要报名",Toast.LENGTH_SHORT);
			if (1==activityBean.getStatusIndex()) {
				if (isFull) {
					Toast.makeText(this, "报名人数已满", Toast.LENGTH_SHORT).show();
				} else {
					Intent openCommentIntent = new Intent();
					Bundle commentBundle = new Bundle();
					commentBundle.putSerializable("data", activityBean);
					commentBundle.putInt("articleId", theNewsID);
					commentBundle.putString("deviceId", VertifyUtils.getIMEI(mContext));
					commentBundle.putString("articleUrl", activityBean.getShareUrl());
					commentBundle.putString("articleTitle", activityBean.getTitle());

					openCommentIntent.putExtras(commentBundle);
					openCommentIntent.setClass(mContext, JoinActivity.class);
					startActivity(openCommentIntent);
				}
			}else{
				if (activityBean.getStatusIndex() == 0) {
					Toast.makeText(this, "活动还没开始", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, NewLoginActivity2.class);
			startActivity(intent);
		}

	}

	/**
	 * Resets the WebView, installs the chrome and page clients, then calls loadData to start
	 * fetching; the template page itself is loaded later by LoadArticleUrl, once refreshView has
	 * the detail response.
	 */
	private void loadUrl(int increment) {
		// Keeps the WebView hidden behind the placeholder until progress reaches 100.
		webView.clearCache(true);
		webView.setVisibility(View.INVISIBLE);
		webViewInit.setVisibility(View.VISIBLE);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress 100 is reported for each completed load, including the template, so the
				// view event is submitted per load and the stored font size is reapplied to each
				// new page.
				if (progress == 100) {
					// 提交阅读事件
					EventSubmitUtil.getInstance(readApp).submitArticleViewEvent("" + theNewsID, fullNodeName);

					webViewInit.setVisibility(View.GONE);
					if (isDataCorrect) {
						webView.setVisibility(View.VISIBLE);
					}
					setDefaultContentSize();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webViewInit.setVisibility(View.VISIBLE);
				webView.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "shouldOverrideUrlLoading url = " + url);
				if (StringUtils.isBlank(url)) {
					return true;
				}
				if (url.startsWith("http://") || url.startsWith("https://") || (url.startsWith("file://") && isLocalPage())) {
					Log.i(TAG, "NewsActivityDetailActivity-shouldOverrideUrlLoading-url-" + url);
					webView.loadUrl(url);
				}
				if (url.contains("share://")) {
					if (url.contains("wechatmoments")) {
						shareShow(WechatMoments.NAME);
					} else if (url.contains("wechat")) {
						shareShow(Wechat.NAME);
					} else if (url.contains("qzone")) {
						shareShow(QQ.NAME);
					} else if (url.contains("sinaweibo")) {
						shareShow(SinaWeibo.NAME);
					}
					return true;
				}

				// onPhoneAndMapUrl returns true for any decoded URL starting with http, so the
				// video branch below is reached only by other schemes, such as a custom link that
				// embeds an http address.
				if (true == onPhoneAndMapUrl(url)) {
					return true;
				}

				//视频
				if (url.contains("video")) {
					if(url.indexOf("http") != -1){
						Uri uri = Uri.parse(url.substring(url.indexOf("http")));
						Intent intent = new Intent();
						intent.setClass(NewsActivityDetailActivity.this, VideoViewActivity.class);
						intent.putExtra("url",url.substring(url.indexOf("http")));
						NewsActivityDetailActivity.this.startActivityForResult(intent, 202);
					}else{
						ToastUtils.showShort(mContext,"视频路径或格式错误");
					}

				}


				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the progress bar and shows the content frame that initData hid.
				super.onPageFinished(view, url);
				NewsActivityDetailActivity.this.setLoading(false);
				NewsActivityDetailActivity.this.showContentLayout(true);
			}

		});

		webView.setOnTouchListener(new ZoomTypeListener());

		if (webView != null) {
			webView.loadUrl("javascript:funFromjs()");
		}
		loadData();
	}

	@Override
	protected void saveContentFontSize(int contentSize) {
		HashMap<String, Object> mapFontSize = new HashMap<String, Object>();
		mapFontSize.put("contentViewFontSize", contentSize);
		SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapFontSize);
		ACache.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteid, contentSize + "");
	}

	/**
	 * 设置新闻详情的默认字体
	 */
	protected void setDefaultContentSize() {
		// An absent or empty value, or the text null, falls back to size 0; otherwise the stored
		// text is parsed, so a stored 2 becomes changeFontSize('2') on the page.
		String contentSizeStr = ACache.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteid);
		if (contentSizeStr != null && !"".equalsIgnoreCase(contentSizeStr) && (!"null".equalsIgnoreCase(contentSizeStr))) {
			contentSize = Integer.parseInt(contentSizeStr);
		} else {
			contentSize = 0;
		}
		changeDefaultFontSize(contentSize);
	}

	@Override
	protected void changeDefaultFontSize(int contentSize) {
		// The size reaches the page's changeFontSize function as a quoted string, for example
		// javascript:changeFontSize('2').
		String baseJS = "javascript:changeFontSize('" + contentSize + "')";
		if (webView != null) {
			webView.loadUrl(baseJS);
		}
	}

	public void shareShow(final String plant) {
		// Both share events are submitted before the null check, so they are sent even when
		// nothing can be shared yet; until refreshView stores detailResponse, the method returns
		// without opening a share.
		EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + theNewsID, fullNodeName);
		// 提交分享事件
		XY5EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + theNewsID, fullNodeName);

		if (detailResponse == null) {
			return;
		}

		// The link is the activity share base, a slash and the news id; the title, content and
		// image come from the detail response.
		String shareUrl = readApp.activityShare + "/" + theNewsID;
		String shareTitle = detailResponse.title;
		if (null != detailResponse.subtitle) {
			try {
				detailResponse.subtitle.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ShareSDKUtils.getInstance(this).showShare(detailResponse.title, detailResponse.content, "",
				detailResponse.imageUrl, shareUrl, plant);

	}

	/**
	 * 判断是否是电话或者地图的url，电话则直接拨打
	 *
	 * @param url
	 * @return 已处理时返回 true
	 */
	private boolean onPhoneAndMapUrl(String url) {
		String s = decodeUrl(url);
		String urlTmp = s.replace("file:///", "");
		String urlMap = null;
		String phone = null;
		JSONObject jo = null;

		if (s.startsWith("http")) {
			return true;
		}

		try {
			jo = new JSONObject(urlTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null == jo) {
			return false;
		}

		try {
			// getString throws when the key is missing, which leaves urlMap null; the same holds
			// for phone below.
			urlMap = jo.getString("map");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			phone = jo.getString("numbers");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != urlMap) {
			return true;
		} else if (null != phone) {
			String[] phonearray = phone.split(",");
			if (isLocalPage()) {
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phonearray[0]));
				startActivity(phoneIntent);
			}
			return true;
		}
		return false;
	}

	/**
	 * 当前页面是否为本地模板页（file://）
	 */
	private boolean isLocalPage() {
		// Reads the WebView's current URL, so the answer changes as pages load; a null WebView or
		// URL counts as not local.
		String current = webView != null ? webView.getUrl() : null;
		return current != null && current.startsWith("file://");
	}


	/**
	 * 按 UTF-8 解码 url，失败时返回空串
	 */
	private String decodeUrl(String str) {
		try {
			return URLDecoder.decode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		markReadStatus();
		// The presenter is built with code 221, the news id and the content URL. It is created
		// even offline, so that setCollectButtonBg and the collect click can use it, but start
		// runs only with a network connection and a non-blank URL.
		presenterIml = new ActivityDetailPresenterIml(221,theNewsID,contentUrl);
		// 开始联网访问数据
		if (InfoHelper.checkNetWork(mContext) && !StringUtils.isBlank(contentUrl)) {// 连接到网络
			presenterIml.setView(this);
			presenterIml.setCollectView(this);
			presenterIml.start();
		}
		setNewsCommentNum();	// 设置新闻评论数量
		setCollectButtonBg();	// 设置收藏按钮的点击
	}

	ActivityDetailPresenterIml presenterIml;

	private void setCollectButtonBg() {

		// The answer comes back through checkArticleIsCollected, which sets the button visibility
		// and opType.
		presenterIml.checkCollection(readApp.collectServer,theNewsID,ReaderApplication.siteid, type);
	}


	/**
	 * 设置底部评论的评论数
	 */
	public void setNewsCommentNum() {
		NewsDetailService.getInstance().getNewsCommentCount(readApp.columnServer, theNewsID, source, new CallBackListener<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				// A non-empty result replaces the count from the bundle and an empty one leaves
				// it; on failure the count shows 0.
				if (result != null && result.length() > 0) {
					commentNumText.setText(result);
				}


			}

			@Override
			public void onFail(String result) {
				if(commentNumText != null) {
					commentNumText.setText("0");
				}
			}

		});
	}

	private void markReadStatus() {
		// Marks the article as read only when read-status marking is enabled.
		if (ReadStatusHelper.isReadStatusMarked(mContext)) {
			ReadStatusHelper.newsRead(instance, mContext, theNewsID);
		}
	}


	@Override
	public void setLoading(boolean isLoading) {
		nfProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showError(boolean flag, Throwable th) {

	}

	@Override
	public void showContentLayout(boolean flag) {
		mLayoutNewDetal.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refreshView(Object object) {

		// The presenter's result is cast to ActivityDetailResponse and its start and end times are
		// copied onto the bean. isFull is computed before setState so the bar reflects it, and
		// then the template page is loaded.
		detailResponse = (ActivityDetailResponse)object;
		activityBean.setStartTime(detailResponse.startTime);
		activityBean.setEndTime(detailResponse.endTime);

		testNumberIsFull();
		setState();
		LoadArticleUrl();
	}

	private void testNumberIsFull() {
		try{
			// targetNum is parsed from text: a target of 50 with 50 participants is full, and 51
			// with 50 is not. If parsing fails, the exception is swallowed and isFull keeps its
			// previous value.
			int tNum = Integer.valueOf(detailResponse.targetNum);
			int pNum = detailResponse.participatorNum;
			if(tNum>pNum){
				isFull = false;
			}else{
				isFull = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(View view) {

	}

	private static String TEMPLATE_URL = "";

	@Override
	public void showToast(String message) {

	}

	/**
	 * 装载URL模板
	 */
	private void LoadArticleUrl() {

		String tmplate = "file://" + this.getApplicationContext().getFilesDir() + "/TALVONIXReader/localClientTemplate/";
		TEMPLATE_URL = tmplate + "active.html";
		if (webView != null && (TEMPLATE_URL != null) && (!TEMPLATE_URL.trim().equals(""))) {
			Log.i(TAG, "NewsActivityDetailActivityTEMPLATE_URL===" + TEMPLATE_URL);
			webView.loadUrl(TEMPLATE_URL);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView was added in code, so here it is cleared of child views, destroyed and
		// nulled, which makes the null checks in changeDefaultFontSize, isLocalPage and
		// LoadArticleUrl skip it.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}


	@Override
	public void prepareToCollect() {
		// Both buttons stay unclickable until checkArticleIsCollected enables them again.
		collectBtn.setClickable(false);
		cancleCollectBtn.setClickable(false);
	}

	@Override
	public void checkArticleIsCollected(boolean flag) {
		collectBtn.setClickable(true);
		cancleCollectBtn.setClickable(true);
		// Exactly one of the two buttons is visible: collect when the article is not collected,
		// cancel when it is.
		if (flag) {
			isCollect = true;
			opType = 1;
			collectBtn.setVisibility(View.GONE);
			cancleCollectBtn.setVisibility(View.VISIBLE);
		} else {
			isCollect = false;
			opType = 0;
			collectBtn.setVisibility(View.VISIBLE);
			cancleCollectBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleCollectResult(final String response) {

		// Only the literal response true counts as success, and the state then flips; a collected
		// article, for example, becomes uncollected with opType 0. Any other response keeps the
		// state and shows an error toast.
		if (!StringUtils.isBlank(response) && "true".equals(response)) {

			EventSubmitUtil.getInstance(readApp).submitArticleFavoriteEvent("" + theNewsID, fullNodeName);


			if (isCollect) {
				ToastUtils.showShort(mContext, "已从我的收藏中移除");
				collectBtn.setVisibility(View.VISIBLE);
				cancleCollectBtn.setVisibility(View.GONE);
				isCollect = false;
				opType = 0;
			} else {
				ToastUtils.showShort(mContext, "收藏成功");
				collectBtn.setVisibility(View.GONE);
				cancleCollectBtn.setVisibility(View.VISIBLE);
				isCollect = true;
				opType = 1;
			}
		} else {
			ToastUtils.showShort(mContext,"收藏接口异常");
		}
		// Cleared on success and failure alike, so the next tap can send a new request.
		isLoadingCollect = false;

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}

	@Override
	public void JoinSucess(String result) {
		// An empty result shows a submit-failure toast; true dismisses the join popup if it is
		// showing and toasts success, false toasts a system error, and any other text is ignored.
		if(TextUtils.isEmpty(result)){
			Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}else {
			switch (result){
				case "true":
					if (joinWindow != null && joinWindow.isShowing()) {
						joinWindow.dismiss();
					}
					Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
					break;
				case "false":
					Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
}
