/*
 * Shows one URL in a WebView with JavaScript on, no cache and zoom off. A looping loading
 * animation runs until the page finishes, and a reload panel appears on error. The object given to
 * setWebViewJSObject becomes the "android" bridge: onCreateView adds it before the first load, and
 * setBridgeFor then keeps it on link clicks, reloads and retries only for pages whose scheme, host
 * and port match the social server. A downward fling while the page is at its top, when the
 * txt_refresh hint is showing, reloads the page. setUrl only stores the address.
 */
package com.talvonix.product.social;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talvonix.product.R;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.social.webview.AdvancedWebView;

public class SocialWebViewFragment extends Fragment implements AdvancedWebView.Listener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private String url="";
	private WebView webview;
	ImageView bookLoading = null;
	AnimationDrawable loadingAnimation;
	View rootView;
	ValueCallback<Uri> mUploadMessage;
	TextView txt_refresh;

	int curMenu=R.id.rb_book;
	SingleViewAdapter ada;
	/**
	 * Default bridge; SocialFragment replaces it through setWebViewJSObject before this fragment's
	 * view is created.
	 */
	private Object webViewJSObject=new JavaScriptObject(getActivity());
	
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_webview_load, container, false); 
		
		AppContext.setUserCookie(getActivity());
		webview=(WebView)rootView.findViewById(R.id.webview);
		bookLoading = (ImageView) rootView.findViewById(R.id.bookloading);
		loadingAnimation=(AnimationDrawable)bookLoading.getBackground();
		txt_refresh=(TextView)rootView.findViewById(R.id.txt_refresh);
		rootView.findViewById(R.id.lay_reload).setOnClickListener(this);
		 
		webview.setFocusable(true);
		webview.setFocusableInTouchMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		//设置自适应屏幕，两者合用
	    webview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小

	    webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
	    // LOAD_NO_CACHE makes every load, reloads included, fetch from the network.
	    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webview.getSettings().setBuiltInZoomControls(false);
	    webview.getSettings().setSupportZoom(false);
	    webview.getSettings().setDisplayZoomControls(false); 
	    webview.setInitialScale(70);
	    webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在WebView内侧显示
	    webview.setWebChromeClient(new WebChromeClient());
	    webview.setWebViewClient( new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// For http and https links the bridge is added or removed to suit the target,
					// and false lets the WebView load it. Any other scheme returns true, so a tel:
					// link, for example, is neither loaded nor handled here.
					if(url.startsWith("http:") || url.startsWith("https:")){
						setBridgeFor(webview, webViewJSObject, url);
					}
					return !(url.startsWith("http:") || url.startsWith("https:"));
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				 super.onPageFinished(view, url);
		
				 // Ends the loading indicator once the page has finished loading.
				 loadingAnimation.stop();
				 bookLoading.setVisibility(View.GONE);
			}
			 
		});
	    if(webViewJSObject!=null){
			webview.addJavascriptInterface(webViewJSObject, "android");
		}
		AppContext.setUserCookie(getActivity());
		loadingAnimation.setOneShot(false);
		loadingAnimation.start();
		bookLoading.setVisibility(View.VISIBLE);
		
		// During a drag, the refresh hint shows only while the page is at its top. Every event
		// then goes to the gesture detector, and a true result consumes it, so the WebView does
		// not also handle it.
		webview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_MOVE){
					if(isTop()){
						txt_refresh.setVisibility(View.VISIBLE);
						txt_refresh.bringToFront();
					}else{
						txt_refresh.setVisibility(View.INVISIBLE);
					}
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});
		webview.loadUrl(url);
		return rootView;
	}
	public void setUrl(String url){
		this.url=url;
	}
	
	public void reload(){
		// The bridge is set for the current url before loading, so reloads follow the same
		// own-page rule as link clicks.
		setBridgeFor(webview, webViewJSObject, url);
		webview.loadUrl(url);
		loadingAnimation.setOneShot(false);
		loadingAnimation.start();
		bookLoading.setVisibility(View.VISIBLE);
	}
	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		
	}

	@Override
	public void onPageFinished(String url) {
		rootView.findViewById(R.id.lay_reload).setVisibility(View.GONE);
		loadingAnimation.stop();
		// Hides the reload panel, then after 500 ms fades the loading image out over another 500
		// ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ObjectAnimator animator = ObjectAnimator.ofFloat(bookLoading, "alpha", 1f, 0f).setDuration(500);
				animator.start();
			}
		}, 500);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		// Stops the loading indicator and brings the reload panel to the front; clicking the panel
		// retries through onClick.
		loadingAnimation.stop();
		bookLoading.setVisibility(View.GONE);
		rootView.findViewById(R.id.lay_reload).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.lay_reload).bringToFront();
	}
	
	

	@Override
	public void onDownloadRequested(String url, String suggestedFilename,
			String mimeType, long contentLength, String contentDisposition,
			String userAgent) {
		
	}

	@Override
	public void onExternalPageRequest(String url) {
		
	}
	
	public void setWebViewJSObject(Object jsObject){
		webViewJSObject=jsObject;
	}

	/**
	 * The "android" bridge goes only to pages of the app's own social server (scheme, host and port of
	 * V2_SOCIAL_SERVER); a page of any other site is loaded without it.
	 */
	public static void setBridgeFor(WebView webview, Object jsObject, String pageUrl){
		// A null object also removes the bridge. Adding and removing both take effect from the
		// next page load, which is why callers run this before loadUrl.
		if(jsObject!=null && isOwnPage(pageUrl)){
			webview.addJavascriptInterface(jsObject, "android");
		}else{
			webview.removeJavascriptInterface("android");
		}
	}

	private static boolean isOwnPage(String pageUrl){
		// Uri.getPort returns -1 when no port is written, so a page that names a port explicitly
		// does not match a server URL that omits it. A null server host gives false, and a null
		// page host fails equalsIgnoreCase.
		Uri own=Uri.parse(UrlConstants.V2_SOCIAL_SERVER);
		Uri page=Uri.parse(pageUrl);
		return own.getHost()!=null && own.getHost().equalsIgnoreCase(page.getHost())
				&& own.getPort()==page.getPort() && own.getScheme().equalsIgnoreCase(page.getScheme());
	}

	@Override
	public void onClick(View v) {
			if(v.getId()==R.id.lay_reload){
				loadingAnimation.start();
				bookLoading.setVisibility(View.VISIBLE);
				// Same steps as reload(), except the animation's one-shot flag is left as it is.
				setBridgeFor(webview, webViewJSObject, url);
				webview.loadUrl(url);
			}
	}
	private boolean isTop(){
		// webnow equals the height exactly when getScrollY() is 0. With a height of 1200, scrollY
		// 0 gives 1200 and true, while scrollY 30 gives 1230 and false.
		float webnow=webview.getHeight()+webview.getScrollY();
		if(webnow==webview.getHeight())
			return true;
		else 
			return false;
	}
	
	GestureDetector.SimpleOnGestureListener sg=new GestureDetector.SimpleOnGestureListener(){

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Flings with a vertical speed under 100 px/s are consumed with no action. A downward
			// drag over 200 px reloads if the hint is showing, then hides it: a start at y 300 and
			// an end at y 550 is 250 down and reloads. An upward drag over 200 px is consumed, and
			// anything else goes to the default.
			if(Math.abs(velocityY)<100){//没有明显的上下移动速度梯度不过滤
				return true;
			}else if(e2.getRawY()-e1.getRawY()>200){//向下
				if(txt_refresh.getVisibility()==View.VISIBLE){
					reload();
					txt_refresh.setVisibility(View.INVISIBLE);
				}
				return true;
			}else if(e1.getRawY()-e2.getRawY()>200){
				return true;
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		
	};
	GestureDetector mGestureDetector=new GestureDetector(getActivity(),sg);

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		reload();
	}
	public void gotoBookComment(String bookID) {
			// escape the id so it stays inside the quoted JavaScript string
			String safeId=String.valueOf(bookID).replace("\\", "\\\\").replace("'", "\\'");
			// Calls the findAddTopicObjectId function of the page currently loaded in the WebView.
			webview.loadUrl("javascript:findAddTopicObjectId('"+safeId+"')");
	}
}
