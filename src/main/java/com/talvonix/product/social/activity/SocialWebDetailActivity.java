/*
 * Shows the web page whose URL and title come from the intent, inside an AdvancedWebView, with a
 * looping loading animation that is hidden once the page finishes. A JavaScriptObject is exposed
 * to page scripts as "android", and each http or https navigation goes through
 * SocialWebViewFragment.setBridgeFor before it loads in place. Links with any other scheme are
 * blocked. When a result arrives for JavaScriptObject.WORK_UPDATE_REQ with RESULT_OK, the original
 * URL is loaded again.
 */
package com.talvonix.product.social.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.ImageCacheActivity;
import com.talvonix.product.social.JavaScriptObject;
import com.talvonix.product.social.SocialWebViewFragment;
import com.talvonix.product.social.webview.AdvancedWebView;
import com.talvonix.product.social.webview.jsbridge.BridgeWebViewClient;
import com.talvonix.product.social.webview.jsbridge.DefaultHandler;

/**
 * Web页面
 */
public class SocialWebDetailActivity extends ImageCacheActivity implements
		AdvancedWebView.Listener {

	/**
	 * Intent extra keys for the page to open and the top bar title.
	 */
	public static String URL_KEY = "url";
	public static String TITLE_KEY = "title";

	public String url = "";
	public String title = "详情";
	ImageView bookLoading = null;
	AnimationDrawable loadingAnimation;

	private AdvancedWebView mWebView;

	/**
	 * Holds the file chooser callback that the page passed to openFileChooser.
	 */
	ValueCallback<Uri> mUploadMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.social_web);

		title = getIntent().getStringExtra(TITLE_KEY);
		url = getIntent().getStringExtra(URL_KEY);
		this.setTopBarTitle(title);
		// jso has to exist before the web client and addJavascriptInterface below, since both hand
		// it to the WebView.
		jso = new JavaScriptObject(this);

		mWebView = (AdvancedWebView) findViewById(R.id.webview);
		bookLoading = (ImageView) findViewById(R.id.bookloading);
		loadingAnimation = (AnimationDrawable) bookLoading.getBackground();
		mWebView.setListener(this, this);

		// Returning true consumes every long press, so the WebView's default long-press handling
		// does not run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		mWebView.setDefaultHandler(new DefaultHandler());

		mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					// Only pages of the app's own social server get the "android" bridge
					SocialWebViewFragment.setBridgeFor(mWebView, jso, url);
					return false;
				}

				// Non-http(s) links are not loaded
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			// The overloads with three, two and one argument all forward to the single-argument
			// one, which stores the callback and calls pickFile.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				pickFile();
			}
		});

		mWebView.addJavascriptInterface(jso, "android");
		mWebView.setGeolocationEnabled(true);

		// The animation loops instead of playing once, and it runs until onPageFinished stops it.
		loadingAnimation.setOneShot(false);
		loadingAnimation.start();
		// The URL is loaded last, so the client, bridge and listener set above already apply to
		// the first page.
		mWebView.loadUrl(url);
	}



	public void setTopBarTitle(String t) {
		title = t;
		TextView titleTextView = (TextView) findViewById(R.id.tv_title_top_bar);
		titleTextView.setText(title);
	}

	public void goBack(View view) {
		finish();
	}

	JavaScriptObject jso;

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
	}

	/**
	 * Stops the frames right away, and after 500 ms hides the loading image and runs a 500 ms fade
	 * on it.
	 */
	public void onPageFinished(String url) {
		loadingAnimation.stop();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				bookLoading.setVisibility(View.GONE);
				ObjectAnimator.ofFloat(bookLoading, "alpha", 1f, 0.0f)
						.setDuration(500).start();
			}
		}, 500);
	}

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
	}

	

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType,
			long contentLength, String contentDisposition, String userAgent) {
	}

	@Override
	public void onExternalPageRequest(String url) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Reloads the starting URL only when this request code comes back with RESULT_OK, so the
		 // page shows the updated work.
		 if (requestCode == JavaScriptObject.WORK_UPDATE_REQ){
             if (resultCode == RESULT_OK){
            	 mWebView.loadUrl(url);
             }
        }
	}
}
