/*
 * Downloads a set of columns for offline reading, one column at a time. For each column it fetches
 * the news list and stores it in ACache, then fetches and stores every plain article in that list
 * (articleType 0). downloadNext drives the sequence: each column ends by calling it again, either
 * from a background task's onPostExecute or directly when the list response has no body. Every
 * cache key written is collected in cacheKeyList, and the whole list is saved under an
 * offlineDownloadKey entry when the run completes or is cancelled. The article loop runs on an
 * AsyncTask worker thread, so progress reaches the NumberProgressBar through a Handler.
 */
package com.talvonix.product.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.HttpDownloader;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.view.updateversionprogress.NumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 离线下载（逐个下载多个栏目）
 *
 */
public class OfflineDownloadUtil {

	/**
	 * Message codes handled by mHandler; a message whose what matches none of these is ignored by
	 * both handlers.
	 */
	private final int SET_MAX_PROGRESS = 10;
	private final int SET_CURRENT_PROGRESS = 11;
	private final int RESET_PROGRESS = 12;
	private final int DOWNLOAD_NEXT = 13;
	
	/**
	 * Checked only at the start of downloadNext, so a cancel takes effect after the current column
	 * has finished.
	 */
	public boolean isCancle = false;

	/**
	 * Index of the next column to download; downloadNext increments it right after starting a
	 * column.
	 */
	int finishColumnIndex = 0;

	List<Column> mColumns = new ArrayList<Column>();
	private Context mContext;

	public ACache mCache;
	private HttpDownloader downloader = new HttpDownloader();

	private final String TAG = getClass().getSimpleName();
	private Handler mHandler;
	private final ReaderApplication readApp;

	private NumberProgressBar mProgressBar;

	AlertDialog.Builder mBuilder;
	int totalNum = 0;
	private int imageCount;

	int currentProgress;

	private TextView textViewPro;
	private TextView textColumnNum;

	private TextView textDownToast;
	private CallBackListener callBackListener;

	public OfflineDownloadUtil(Context mContext, NumberProgressBar mProgressBar, AlertDialog.Builder aBuilder,
			List<Column> data, CallBackListener callBackListener) {
		super();
		this.mContext = mContext;
		this.mProgressBar = mProgressBar;
		mColumns.clear();
		mColumns.addAll(data);
		this.mBuilder = aBuilder;
		// 统计的是图文
		for (ListIterator<Column> it = mColumns.listIterator(); it.hasNext();) {
			Column entry = it.next();
			// The ListIterator's remove lets the list shrink while it is being walked; only
			// columns with style index 101 stay.
			if (entry.getColumnStyleIndex() != 101)
				it.remove();
		}
		readApp = (ReaderApplication) this.mContext.getApplicationContext();
		currentProgress = 0;
		this.mCache = ACache.get(ReaderApplication.applicationContext);
		this.callBackListener = callBackListener;
		// A Handler created without a Looper binds to the thread running the constructor. That
		// thread must therefore have a Looper, normally the UI thread, for the worker's progress
		// messages to reach the bar.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SET_MAX_PROGRESS:
					mProgressBar.setMax(msg.arg1);
					break;
				case SET_CURRENT_PROGRESS:
					mProgressBar.setProgress(msg.arg1);
					break;
				case RESET_PROGRESS:
					mProgressBar.setProgress(0);
					break;
				}
			}
		};
	}
	
	public OfflineDownloadUtil(Context mContext, NumberProgressBar mProgressBar, TextView textPro,
			TextView textColumnNum, TextView textDownToast, List<Column> data, CallBackListener callBackListener) {
		super();
		this.mContext = mContext;
		this.mProgressBar = mProgressBar;
		mColumns.clear();
		mColumns.addAll(data);
		this.textViewPro = textPro;
		this.textColumnNum = textColumnNum;
		this.textDownToast = textDownToast;

		// 统计的是图文/数字报
		for (ListIterator<Column> it = mColumns.listIterator(); it.hasNext();) {
			Column entry = it.next();
			// Columns with style 101 or 201 are kept, and the label then shows how many remain;
			// for example, 3 kept columns show "3".
			if (entry.getColumnStyleIndex() != 201 && entry.getColumnStyleIndex() != 101)
				it.remove();
		}
		textColumnNum.setText(String.valueOf(mColumns.size()));
		readApp = (ReaderApplication) this.mContext.getApplicationContext();
		currentProgress = 0;
		this.mCache = ACache.get(ReaderApplication.applicationContext);
		this.callBackListener = callBackListener;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SET_MAX_PROGRESS:
					mProgressBar.setMax(msg.arg1);
					// totalNum is remembered only by this constructor's handler, because only this
					// one has a percentage label to fill.
					totalNum = msg.arg1;
					break;
				case SET_CURRENT_PROGRESS:
					mProgressBar.setProgress(msg.arg1);
					if (totalNum > 0) {
						// Integer percentage of articles finished. For example, arg1 3 with
						// totalNum 8 gives 300 / 8 = 37, shown as "37%". The totalNum check avoids
						// dividing by zero while it is still 0.
						String mCurrentDrawText = String.format("%d", msg.arg1 * 100 / totalNum);
						textViewPro.setText(mCurrentDrawText + "%");
					}
					break;
				case RESET_PROGRESS:
					mProgressBar.setProgress(0);
					break;
				}
			}
		};
	}

	// 继续下载下一个栏目
	public void downloadNext() {
		if (isCancle) {
			// On cancel, the keys gathered so far are saved, so articles already cached are still
			// listed, and then failure is reported with a cancel message.
			mCache.putList("offlineDownloadKey" + ReaderApplication.siteid, cacheKeyList);
			cacheKeyList.clear();
			callBackListener.onFail("已取消");
			return;
		}
		// The index is bumped after downloadColumn returns. Because the request is only enqueued,
		// its callback runs later, and the next downloadNext call sees the following column.
		if (finishColumnIndex < mColumns.size()) {
			mProgressBar.setProgress(0);
			downloadColumn(mColumns.get(finishColumnIndex));
			finishColumnIndex++;
		} else {
			// All columns are done: persist the collected keys, empty the list and report success.
			mCache.putList("offlineDownloadKey" + ReaderApplication.siteid, cacheKeyList);
			cacheKeyList.clear();
			
			callBackListener.onSuccess("完成");
		}
	}

	private void downloadColumn(Column column) {
		Log.d(TAG, "download--columnlist--" + column.getColumnName());

		final String url = ApiNewsList.getNewsListUrl(readApp.columnServer, column.getColumnId(), 0L, 0, 0);
		Call service = ApiNewsList.getInstance().getNewsList(url);
		service.enqueue(new retrofit2.Callback() {
			@Override
			public void onResponse(Call call, Response ob) {
				// A failed HTTP status or a network error reports onFail(null) without calling
				// downloadNext, so later columns are not attempted.
				if (ob != null && ob.isSuccess()) {
					if (ob.body() != null && ob.body().toString() != null) {
						Log.d(TAG, "download--columnlist--success");

						String str = ob.body().toString();
						// HTML tags are stripped from the whole body before it is cached and
						// parsed. The key contains the request URL and the site id, so each
						// column's list gets its own entry.
						str = StringUtils.delHTMLTag(str);

						final String cacheKey = "news_list_" + url + "_siteID_" + ReaderApplication.siteid;
						mCache.put(cacheKey, str);
						cacheKeyList.add(cacheKey);
						downLoadArticleContent(str);
					} else {
						// A response with no body skips this column and moves straight on to the
						// next one.
						downloadNext();
					}
				} else {
					if (callBackListener != null) {
						callBackListener.onFail(null);
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				if (callBackListener != null) {
					callBackListener.onFail(null);
				}
			}
		});
	}

	ArrayList<String> cacheKeyList = new ArrayList<String>();

	private void downLoadArticleContent(String content) {
		new DownloadArticleContentTask().execute(content);
	}

	/**
	 * 下载栏目的图片
	 * 
	 * @param columnNewsList
	 */
	private void downloadColumnImage(String columnNewsList) {
		new DownloadImageAsyncTask().execute(columnNewsList);
	}

	private void downArticleImage(List<String> imageUrl) {
		// target.get() blocks until Glide has the file in its disk cache, so this must be called
		// from a worker thread. A failure on one URL is printed, and the loop continues with the
		// next URL.
		for (String url : imageUrl) {
			if (!StringUtils.isBlank(url)) {
				// 阻塞等待图片下载到缓存
				FutureTarget<File> target = Glide.with(mContext).load(url).downloadOnly(40, 30);
				try {
				    File cacheFile = target.get();
				} catch (InterruptedException e) {
				    e.printStackTrace();
				} catch (ExecutionException e) {
				    e.printStackTrace();
				}
			}
		}
	}

	public void cancle() {
		isCancle = true;
	}

	private void downloadArticleFromUrl(HashMap<String, String> thisMap) {
		Log.d(TAG, "download--articlecontent--" + thisMap.get("title"));
		// Blocking download on the calling thread. The key combines column id, file id and site
		// id, and it is added to cacheKeyList so it is saved with the run.
		String dataStr = downloader.download(thisMap.get("contentUrl"));
		String cacheKey = "news_detail_" + thisMap.get("colID") + "_" + thisMap.get("fileId") + "_siteID_"
				+ ReaderApplication.siteid;
		mCache.put(cacheKey, dataStr);
		cacheKeyList.add(cacheKey);
		Log.d(TAG, "download--articlecontent--success");
	}

	/**
	 * 根据文章类型获取图片
	 * 
	 * @param imageMap
	 * @return
	 */
	private List<String> getImageByType(HashMap imageMap) {
		// For articleType "1", pic0 to pic2 come first with ".0" appended; then picBig, picMiddle
		// and picSmall are added for any type, and blank values are skipped. For example, type "1"
		// with pic0 "a.jpg" and picSmall "s.jpg" gives ["a.jpg.0", "s.jpg"].
		List<String> result = new ArrayList<String>();
		String articleType = MapUtils.getString(imageMap, "articleType");
		if ("1".equals(articleType)) {
			String pic0 = MapUtils.getString(imageMap, "pic0");
			if (!StringUtils.isBlank(pic0)) {
				// 增加.0
				result.add(pic0 + ".0");
			}

			String pic1 = MapUtils.getString(imageMap, "pic1");
			if (!StringUtils.isBlank(pic1)) {
				// 增加.0
				result.add(pic1 + ".0");
			}

			String pic2 = MapUtils.getString(imageMap, "pic2");
			if (!StringUtils.isBlank(pic2)) {
				// 增加.0
				result.add(pic2 + ".0");
			}
		}
		String picBig = MapUtils.getString(imageMap, "picBig");
		if (!StringUtils.isBlank(picBig)) {
			result.add(picBig);
		}
		String picMiddle = MapUtils.getString(imageMap, "picMiddle");
		if (!StringUtils.isBlank(picMiddle)) {
			result.add(picMiddle);
		}

		String picSmall = MapUtils.getString(imageMap, "picSmall");
		if (!StringUtils.isBlank(picSmall)) {
			result.add(picSmall);
		}
		return result;
	}

	class DownloadImageAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String str = params[0];
			// Counts processed articles, reset for each run of this task; each article's images
			// are fetched one after another before the count goes up.
			imageCount = 0;
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			try {
				// Any JSON error is ignored and leaves valueMap empty.
				if (!StringUtils.isBlank(str) && str.contains("list")) {
					JSONObject jsonObj = new JSONObject(str);
					String list = jsonObj.getString("list");

					if (!StringUtils.isBlank(list)) {
						valueMap.put("version", "0");
						valueMap.put("hasMore", true);
						valueMap.put("articles", list);
					}
				}
			} catch (Exception ex) {

			}

			ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(valueMap);
			if (dataLists != null && dataLists.size() > 0) {
				for (HashMap<String, String> thisMap : dataLists) {
					List<String> imageAr = getImageByType(thisMap);
					if (imageAr != null && imageAr.size() > 0)
						downArticleImage(imageAr);
					imageCount++;
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Chains to the next column once the images are done.
			downloadNext();
		}
	}

	class DownloadArticleContentTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String str = params[0];
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			try {
				if (!StringUtils.isBlank(str) && str.contains("list")) {
					JSONObject jsonObj = new JSONObject(str);

					String list = jsonObj.getString("list");

					if (!StringUtils.isBlank(list)) {
						// The list text is wrapped with version "0" and hasMore true, in the form
						// passed to ReaderHelper.getColumnArticalsList.
						valueMap.put("version", "0");
						valueMap.put("hasMore", true);
						valueMap.put("articles", list);
					}
				}
			} catch (Exception ex) {
				// A parse error ends the task early; onPostExecute still runs, so the chain
				// continues with the next column.
				return null;
			}

			ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(valueMap);
			// Only articles whose articleType is 0 are kept for content download, and their count
			// becomes the bar's maximum.
			for (ListIterator<HashMap<String, String>> it = dataLists.listIterator(); it.hasNext();) {
				HashMap<String, String> entry = it.next();
				if (MapUtils.getInteger(entry, "articleType") != 0)
					it.remove();
			}

			Message message = mHandler.obtainMessage();
			message.what = SET_MAX_PROGRESS;
			message.arg1 = dataLists.size();
			message.sendToTarget();
			// Articles are fetched one after another on this worker thread, and the bar gets i + 1
			// after each one; with 4 articles it reads 1, 2, 3, 4 out of 4.
			for (int i = 0; i < dataLists.size(); i++) {
				HashMap<String, String> thisMap = dataLists.get(i);

				downloadArticleFromUrl(thisMap);

				message = mHandler.obtainMessage();
				message.what = SET_CURRENT_PROGRESS;
				message.arg1 = i + 1;
				message.sendToTarget();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d(TAG, "download--allarticles--success");
			// Runs on the UI thread and hands control back to downloadNext, which starts the next
			// column or finishes the run.
			downloadNext();
		}
	}
}
