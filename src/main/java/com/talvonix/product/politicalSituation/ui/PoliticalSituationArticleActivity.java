/*
 * Shows one leader's profile from a record passed in the intent, with two tabs: a resume text
 * downloaded over HTTP and a paged list of related news. onCreate reads the extras into fields,
 * binds the views, fills the header, starts the resume download and then runs MyAsyncTask, which
 * loads the first 20 news rows into DataAdapterFactory and checks whether a second page exists.
 * Reaching the list bottom calls getNextData, which loads the next page on a worker thread and
 * appends it on the main thread through a Handler. The paging cursor (thisLastdocID,
 * thisRowNumber) and the flags isHashMore and isLoaded are shared by these steps and decide
 * footer, spinner and empty-view visibility. Tapping a row records click events and opens the news
 * detail screen.
 */
package com.talvonix.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.adapter.DataAdapterFactory;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.RegexStringUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 领导详情页，展示简历与相关新闻
 */
public class PoliticalSituationArticleActivity extends BaseActivity {
	private String TAG = "PoliticalSituationArticleActivity";
	private ImageView psArticle_userphoto;
	private TextView psArticle_username;
	private TextView psArticle_info;
	private TextView psArticle_job;
	private LinearLayout back;
	private TextView psArticle_resume,psArticle_relatednews;
	private TextView resumeText;
	private ListViewOfNews relateNewsListView;// 相关新闻listview
	private RelateNewsAdapter adapter;
	private Html.ImageGetter imgGetter;
	/**
	 * Leader record from the "thisMap" extra; getIntentData replaces it, and fillData binds no
	 * header field when it is null or empty.
	 */
	private HashMap<String,String> thisMap=new HashMap<String,String>();
	/**
	 * Related news rows; MyAsyncTask replaces it with the list read back from DataAdapterFactory,
	 * and its size feeds the empty check and the detail screen's "totalCounter".
	 */
	private ArrayList<HashMap<String,String>> dataList=new ArrayList<HashMap<String,String>>();
	/**
	 * Stays -1 when the "politicalsituationId" extra is missing or blank; it is the column id for
	 * every news request and the DataAdapterFactory key.
	 */
	private int politicalsituationId=-1;
	private int parentColumnId;//父栏目Id
	private String parentColumnName;// 父栏目名称
	private String fullNodeName; // 全节点名称
	private LinearLayout local_ps_header_no_data_ll; // 无新闻连接失败效果的UI
	private ScrollView contentScrollView;//简历内容滚动区域
	private NfProgressBar politicalSituation_progressbar;
	private String psImageUrl;//图片地址
	private String psArticlejob;//职务
	private String psArticleResume;//简历内容
	private String contentUrl;//简历内容地址
	
	private int[] thisLastdocID = new int[] { 0 };// 栏目下最后一条数据的lastdocid ，初始值是0;
	/**
	 * Paging cursor, read to build each next-page request; MyAsyncTask resets both entries to 0
	 * before the first page.
	 */
	private int[] thisRowNumber = new int[] { 0 };// 栏目下最后一条数据的行数
	private FooterView footerView = null;
	/**
	 * Written on background threads and read on the main thread; it decides whether the footer
	 * stays, and getNextData does nothing while it is false.
	 */
	private boolean isHashMore = false;// 是否还有更多
	private boolean isScore=false;//是否是积分样式

	private List<String> mKeyWords = null;
	public int fontStyle;
	private SharedPreferences fontStyleMsg;
	/**
	 * False from MyAsyncTask's start until its onPostExecute; the related-news tab handler uses it
	 * to choose between spinner and empty view.
	 */
	private boolean isLoaded=false;// 是否加载完成
	@SuppressLint("InlinedApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		instance = this;
		readApp = (ReaderApplication) getApplication();
		fontStyleMsg = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);

		// getIntentData must run first because fillData reads thisMap. setContentView must come
		// before initView, and initView before showRelatedNewsTab and the task, since they all use the
		// views it looks up.
		getIntentData();
		setContentView(R.layout.politicalsituation_article);
		initView();
		fillData();
		showRelatedNewsTab();
		// On API 13 and up executeOnExecutor with the thread pool lets this load run beside the
		// resume download started in fillData instead of queuing behind it.
		MyAsyncTask mTask=new MyAsyncTask();
		if (Build.VERSION.SDK_INT <= 12) {
			mTask.execute();
		} else {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	/**
	 * Makes related news the tab shown first: its tab gets the highlighted background and white
	 * text, the list shows and the resume scroll hides; unlike the tab's click handler it leaves
	 * the spinner and empty view alone.
	 */
	private void showRelatedNewsTab(){
		psArticle_relatednews.setBackgroundResource(R.drawable.psarticle_textbg_cornner2);
		psArticle_resume.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
		psArticle_relatednews.setTextColor(getResources().getColor(R.color.white));
		psArticle_resume.setTextColor(getResources().getColor(R.color.text_color_222));
		relateNewsListView.setVisibility(View.VISIBLE);
		contentScrollView.setVisibility(View.GONE);
	}
	/**
	 * Binds the header from thisMap and starts the resume download. The photo loads through Glide
	 * with a placeholder, or the placeholder becomes the background when "url" is blank.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void fillData(){
		if(thisMap!=null&&thisMap.size()>0){
			String imageUrl=MapUtils.getString(thisMap, "url");
			if(!StringUtils.isBlank(imageUrl)){
				String imageUrlStr = imageUrl;
				Log.d(TAG, "NewsAdapter imageUrl == " + imageUrlStr);
				Glide.with(instance)
				.load(imageUrlStr)
				.centerCrop()
				.placeholder(R.drawable.images_album_default_ps_leader1)
				.crossFade()
				.into(psArticle_userphoto);
			}else{
				psArticle_userphoto.setBackgroundResource(R.drawable.images_album_default_ps_leader1);
			}
			
			psArticle_username.setText(MapUtils.getString(thisMap,"title"));
			// "description" is preferred for the info line; when it is blank the "duty" value
			// fills it, so duty then shows on both the info and job lines.
			String title=MapUtils.getString(thisMap, "description");
			if(!StringUtils.isBlank(title)){
				psArticle_info.setText(title);
			}else{
				psArticle_info.setText(MapUtils.getString(thisMap, "duty"));
			}
			psArticlejob=MapUtils.getString(thisMap, "duty");
			if(!StringUtils.isBlank(psArticlejob)){
				psArticle_job.setText(psArticlejob);
			}else{
				// Set to empty rather than left alone so no layout text shows when duty is blank.
				psArticle_job.setText("");
			}
			
			// For example id "7" and siteid 3 give columnServer + "leader?id=7&siteId=3".
			contentUrl=readApp.columnServer + "leader?id="+ MapUtils.getString(thisMap,"id")+"&siteId="+ReaderApplication.siteid;
			Log.i(TAG, "contentUrl===" + contentUrl);
			// Both branches run the same task; only the executor differs, as for MyAsyncTask in
			// onCreate.
			if (Build.VERSION.SDK_INT <= 12) {
				new AsyncTask<Void, Void, String>() {	
					@Override
					protected String doInBackground(Void... params) {
						// getContent blocks on the network, so it runs here off the main thread;
						// psArticleResume is written from this worker thread.
						psArticleResume=getContent(contentUrl);
						return psArticleResume;
					}		
					@Override
					protected void onPostExecute(String result) {
						// A null result means the download or parsing failed, and the resume view
						// keeps its current text.
						if(result!=null){
							resumeText.setText(result);
						}
						
					}
				}.execute();
			} else {
				new AsyncTask<Void, Void, String>() {	
					@Override
					protected String doInBackground(Void... params) {
						psArticleResume=getContent(contentUrl);
						return psArticleResume;
					}		
					@Override
					protected void onPostExecute(String result) {
						if(result!=null){
							resumeText.setText(result);
						}
						
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		
			
		}
	}
	/**
	 * Copies the launch extras into fields; onCreate calls it before fillData, which needs
	 * thisMap.
	 */
	@SuppressLint("NewApi") private void getIntentData(){
		Intent intent=getIntent();
		
		if(intent!=null){
			Bundle b=intent.getExtras();
			if(b!=null){
				thisMap=(HashMap<String, String>) b.getSerializable("thisMap");
				if (!StringUtils.isBlank(b.getString("politicalsituationId","")))
				{
					// The extra must be a decimal integer string; other text makes parseInt throw
					// NumberFormatException.
					politicalsituationId=Integer.parseInt(b.getString("politicalsituationId"));
				}
				Log.i(TAG,"thisMap==="+thisMap);
				parentColumnName = b.getString("parentColumnName", "");
				parentColumnId = b.getInt("parentColumnId", -1);
				// A blank "fullNodeName" extra falls back to the parent column name, so both
				// detail-screen launches always send a node name.
				String fullNodeName = b.getString("fullNodeName");
				if (!StringUtils.isBlank(fullNodeName)) {
					this.fullNodeName = fullNodeName;
				} else {
					this.fullNodeName = parentColumnName;
				}
				//图片地址
				psImageUrl=b.getString("imageUrl",MapUtils.getString(thisMap, "imageUrl"));
				Log.i(TAG,"psImageUrl==="+psImageUrl+",imageUrl==="+MapUtils.getString(thisMap,"imageUrl"));
			}
		}
	}
	
	private void initView(){
		// Turns an image source into a drawable loaded from a local file path, bounded to its
		// intrinsic size so Html renders it at natural size.
		imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				drawable = Drawable.createFromPath(source); // 从本地路径加载图片
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};


		// The footer starts in the loading state; it joins the list only in
		// MyAsyncTask.onPostExecute, once paging is known.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		psArticle_userphoto=(ImageView)findViewById(R.id.psarticle_photo);
		psArticle_username=(TextView)findViewById(R.id.psarticle_username);
		psArticle_info=(TextView)findViewById(R.id.psarticle_info);
		psArticle_job=(TextView)findViewById(R.id.psarticle_job);
		
		contentScrollView=(ScrollView)findViewById(R.id.psarticleresume_content_scroll);
		psArticle_resume=(TextView)findViewById(R.id.psarticle_resume);
		psArticle_relatednews=(TextView)findViewById(R.id.psarticle_relatednews);
		resumeText=(TextView)findViewById(R.id.psarticleresume_content);
		local_ps_header_no_data_ll=(LinearLayout)findViewById(R.id.local_ps_header_no_data_ll);
		politicalSituation_progressbar=(NfProgressBar)findViewById(R.id.politicalSituation_progressbar);
		
		//设置相关新闻
		relateNewsListView=(ListViewOfNews)findViewById(R.id.psarticlerelatenews_newslist);
		// Each time the list reports its bottom, getNextData tries to load the next page.
		relateNewsListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				getNextData();
				
			}
		});
		back=(LinearLayout)findViewById(R.id.psarticle_left);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Resume tab: shows the scroll view and hides the list, the empty view and the spinner,
		// because those belong only to the news tab.
		psArticle_resume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				psArticle_resume.setBackgroundResource(R.drawable.psarticle_textbg_cornner2);
				psArticle_relatednews.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
				psArticle_resume.setTextColor(getResources().getColor(R.color.white));
				psArticle_relatednews.setTextColor(getResources().getColor(R.color.text_color_222));
				contentScrollView.setVisibility(View.VISIBLE);
				relateNewsListView.setVisibility(View.GONE);
				local_ps_header_no_data_ll.setVisibility(View.GONE);
				politicalSituation_progressbar.setVisibility(View.GONE);
				
			}
		});
		psArticle_relatednews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				psArticle_resume.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
				psArticle_relatednews.setBackgroundResource(R.drawable.psarticle_textbg_cornner2);
				psArticle_relatednews.setTextColor(getResources().getColor(R.color.white));
				psArticle_resume.setTextColor(getResources().getColor(R.color.text_color_222));
				contentScrollView.setVisibility(View.GONE);
				relateNewsListView.setVisibility(View.VISIBLE);
				// The spinner shows while the first page is still loading; the empty view shows
				// only after loading finished with no rows.
				politicalSituation_progressbar.setVisibility(isLoaded?View.GONE:View.VISIBLE);
				if (dataList.size() == 0&&isLoaded) {
					Log.e(TAG, TAG + "-onPostExecute-" + (isLoaded?View.VISIBLE:View.GONE));
					local_ps_header_no_data_ll.setVisibility(isLoaded?View.VISIBLE:View.GONE);
				}
			}
		});
	
	}
	
	//获取文本内容
	public String getContent(String theContentUrl) {
		if (StringUtils.isBlank(theContentUrl)&&!theContentUrl.startsWith("http://")) {
			return null;
		}
		// Downloads the URL, decodes the body as UTF-8 and hands it to
		// ReaderHelper.getHeaderArticleDetail for the resume text; any exception returns null, and
		// finally closes the stream and disconnects.
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(theContentUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			// Timeouts are in milliseconds: about 12.2 s to connect and 32.2 s to read.
			urlConn.setConnectTimeout(12220);
			urlConn.setReadTimeout(32220);
			
			inputStream = urlConn.getInputStream();
			byte[] buffer = FileUtils.toBytes(inputStream);
			String jsonContent = new String(buffer, "UTF-8");
			return ReaderHelper.getHeaderArticleDetail(jsonContent);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
	
	/**
	 * Loads the first page of related news in the background and sets the footer, spinner and
	 * empty view once it finishes.
	 */
	private class MyAsyncTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			// Resetting the cursor makes the first page start from the beginning even if the task
			// runs again.
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			isLoaded=false;
			// The spinner appears only when the news tab is the one showing.
			if(relateNewsListView.getVisibility()==View.VISIBLE)
				politicalSituation_progressbar.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// 初始刷新时要将版本号传为 0; 栏目下第一页新闻最后一条的 lastdocid 传为 0 , 每页行数默认为20
			ReaderHelper.columnTextFilesDocGenerate(mContext,
					readApp.columnServer, politicalsituationId,
					0, 0, 0, 20,parentColumnId);
			// Reads back the page just generated, with last doc id 0 and 20 rows, from the local
			// store.
			HashMap<String, Object> map = ReaderHelper
					.getColumnAtricalsMap(mContext,
							politicalsituationId,
							0, 20, FileUtils.getStorePlace(),parentColumnId);
			// A null map leaves dataList unchanged, so the empty path below runs if it had no
			// rows.
			if (map != null) {
				// The rows are stored under politicalsituationId and read back, so dataList is the
				// list getNextData later extends.
				DataAdapterFactory.setDataList(instance,
						ReaderHelper.getColumnArticalsList(map),
						politicalsituationId);
				dataList = DataAdapterFactory.getDataList(instance,
						politicalsituationId);
			}
			// The cursor comes from the loaded rows: 20 rows whose last fileId is "5123" give
			// thisRowNumber 20 and thisLastdocID 5123; a last row without fileId keeps 0.
			if (dataList != null && dataList.size() > 0) {
				thisRowNumber[0] = dataList.size();
				HashMap<String, String> lastItem = dataList.get(thisRowNumber[0] - 1);
				if (lastItem != null){
					if(lastItem.containsKey("fileId")){
						thisLastdocID[0] = Integer.parseInt(lastItem.get("fileId").toString());
						}
				}

			}
			// Only a full page of exactly 20 can have a next page. The probe's rows are discarded;
			// only a non-empty result sets isHashMore, and getNextData fetches the page again.
			if (dataList.size() == 20) {
				ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticleMore(
						mContext,
						readApp.columnServer,
						politicalsituationId,
						ReaderApplication.columnVersion,
						thisLastdocID[0], thisRowNumber[0], 20,parentColumnId);
				if (moreList != null && moreList.size() > 0) {
					isHashMore = true;
				}else {
					isHashMore = false;
				}
			}else {
				isHashMore = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The footer goes on before setAdapter, which older ListView versions need for
			// footers; the count check keeps it from being added twice.
			if(relateNewsListView.getFooterViewsCount()!= 1){
				relateNewsListView.addFooterView(footerView);
			}
			if(relateNewsListView.getVisibility()==View.VISIBLE)
				politicalSituation_progressbar.setVisibility(View.GONE);
			// Set before the row check so a later tap on the news tab can show the empty view.
			isLoaded=true;
			if (dataList != null && dataList.size() > 0) {
				adapter=new RelateNewsAdapter();
				adapter.setData(dataList);
				relateNewsListView.setAdapter(adapter);
				// With no further page the footer is removed, so the bottom loading row
				// disappears.
				if (!isHashMore) {
					relateNewsListView.removeFooterView(footerView);
				}else {
					if (relateNewsListView.getFooterViewsCount() != 1) {
						relateNewsListView.addFooterView(footerView);
					}
				}
				
			}else{
				// The empty view shows now only if the news tab is visible; otherwise the tab's
				// click handler shows it later using isLoaded.
				Log.e(TAG, TAG + "-onPostExecute-");
				if(relateNewsListView.getVisibility()==View.VISIBLE)
					local_ps_header_no_data_ll.setVisibility(View.VISIBLE);
			}
		}
		
	}
	// 加载更多
		private void getNextData() {
			// Loads the next page on a worker thread, appends it on the main thread, moves the
			// cursor and then probes again to decide whether the footer stays.
			ReaderApplication.isManualFlush = true;
			if (!isHashMore) {
				return;
			}
			if (isHashMore) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
				footerView.setProgressVisibility(View.VISIBLE);
			}
			// Created with no Looper argument on the calling (main) thread, so handleMessage runs
			// on the UI thread and may touch views.
			final Handler handler = new Handler() {
				@SuppressWarnings("unchecked")
				public void handleMessage(Message msg) {
					footerView.setTextView(mContext.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					ArrayList<HashMap<String, String>> allList = DataAdapterFactory
							.getDataList(instance,
									politicalsituationId);
					// With new rows, they are appended to the list stored under
					// politicalsituationId and the total becomes the current counter.
					int newCounter = ReaderHelper.getColumnArticalsCount(map);
					if (newCounter > 0) {
						ArrayList<HashMap<String, String>> newList = ReaderHelper
								.getColumnArticalsList(map);
						if(newList!=null&&allList!=null){
							allList.addAll(newList);
							DataAdapterFactory.setDataList(instance, allList,
									politicalsituationId);
							DataAdapterFactory.setCurrentCounter(instance, allList.size());
						}
						readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
						// For example 20 old rows plus 20 new give thisRowNumber 40, and the new
						// page's last fileId becomes thisLastdocID.
						thisRowNumber[0] = readApp.currentCounter;
						thisLastdocID[0] = Integer.parseInt(newList.get(newCounter - 1).get("fileId"));
					}
					// Loading stops and the adapter refreshes even when no rows came back, so the
					// list never stays in the loading state.
					relateNewsListView.loadingStop();
					adapter.setData(allList);
					adapter.notifyDataSetChanged();
					
					//获取下一页数据
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ArrayList<HashMap<String, String>> moreList = ReaderHelper
									.getColumnArticleMore(
											mContext,
											readApp.columnServer,
											politicalsituationId,
											ReaderApplication.columnVersion,
											 thisLastdocID[0],
											 thisRowNumber[0], 20,parentColumnId);
	
							if (moreList != null && moreList.size() > 0) {
								isHashMore = true;
							}else {
								isHashMore = false;
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (!isHashMore) {
								relateNewsListView.removeFooterView(footerView);
							}else {
								if (relateNewsListView.getFooterViewsCount() != 1) {
									relateNewsListView.addFooterView(footerView);
								}
							}
						}
					}.execute();
				}
			};

			// Generates and reads the page after the cursor with the current column version, then
			// posts the resulting map (possibly null) to the handler.
			new Thread() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer,  politicalsituationId,
							ReaderApplication.columnVersion,
							thisLastdocID[0], thisRowNumber[0], 20,parentColumnId);
					HashMap<String, Object> map = ReaderHelper
							.getColumnAtricalsMap(mContext,
									politicalsituationId,
									thisLastdocID[0], 20, FileUtils.getStorePlace(),parentColumnId);
					Message msg = handler.obtainMessage(0, map);
					handler.sendMessage(msg);
				}
			}.start();
		}

		/**
		 * Row-tap handler used by the adapter: records the click with both event utils and a
		 * browse-news task, then opens NewsDetailActivity. The file id is sent as both "theNewsID"
		 * and "news_id", and the column id as "columnId" (string) and "column_id" (int).
		 */
		protected void dealItemClick(HashMap<String, String> thisMap) {
		
			EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(
					MapUtils.getString(thisMap, "fileId"),
					MapUtils.getString(thisMap, "colName"), false);
			
			XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(
					MapUtils.getString(thisMap, "fileId"),
					MapUtils.getString(thisMap, "colName"));
			
			// 做积分任务记录
			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("columnId", politicalsituationId+"");// 当前列表所在栏目的ID
			String extproperty=MapUtils.getString(thisMap, "extproperty");
			bundle.putInt("theNewsID",  MapUtils.getInteger(thisMap,"fileId"));
			bundle.putInt("thisParentColumnId", politicalsituationId);
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap,"countPraise"));// 获取点赞数
			bundle.putString("thisParentColumnName", parentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putInt("news_id",  MapUtils.getInteger(thisMap,"fileId")); // 新闻id
			bundle.putInt("column_id", politicalsituationId); // 栏目id
			bundle.putString("leftImageUrl", NewsAdapter.getImageResizeSmall(thisMap));
			bundle.putString("theTitle", MapUtils.getString(thisMap,"title"));
			intent.putExtras(bundle);
			intent.setClass(mContext,
					NewsDetailService.NewsDetailActivity.class);
			mContext.startActivity(intent);
		}

		/**
		 * 描述:点击事件回调(单个新闻的点击)
		 * 
		 * @param thisMap
		 * @param currentID
		 * @param imageUrl
		 */
		protected void dealItemClick(HashMap<String, String> thisMap, int currentID,String imageUrl) {
			// Routes a tap by the row's contentUrl: longer than 5 characters and not containing
			// "getArticleContent" opens LinkWebViewActivity; otherwise NewsDetailActivity opens
			// for result with request code 201.
			EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(
					MapUtils.getString(thisMap,"fileId"), fullNodeName);
			Log.i(TAG, "点击了新闻");
			String url = MapUtils.getString(thisMap,"contentUrl");
			if (null != url && url.length() > 5 && !url.contains("getArticleContent")) {
				if (url.startsWith("HTTP://")) {
					url = "http"+url.substring(4);
				} else if (url.startsWith("HTTPS://")) {
					url = "https"+url.substring(5);
				}
				Intent intent = new Intent(instance,LinkWebViewActivity.class);
				intent.putExtra("URL", url);
				Bundle bundle = new Bundle();
				// shareUrl keeps the row's contentUrl as stored, before any scheme change.
				bundle.putString("shareUrl",MapUtils.getString(thisMap,"contentUrl"));
				bundle.putString("imageUrl",MapUtils.getString(thisMap,"imageUrl"));
				bundle.putInt("theNewsID",MapUtils.getInteger(thisMap,"fileId"));
				bundle.putInt("thisParentColumnId", politicalsituationId);
				bundle.putString("thisParentColumnName", parentColumnName);
				bundle.putString("title", MapUtils.getString(thisMap,"title"));
				bundle.putString("fullNodeName", fullNodeName);
				intent.putExtras(bundle);
				try {
					instance.startActivity(intent);
					instance.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				} catch (ActivityNotFoundException ex) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			} else {
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent =new Intent();
				Bundle bundle=new Bundle();
				Log.i(TAG,"点击查看新闻详情页");
				bundle.putString("imageUrl",MapUtils.getString(thisMap,"imageUrl"));
				Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
				bundle.putString("columnId",politicalsituationId+"");// 当前列表所在栏目的ID
				boolean isSearchResult = false;
				// A non-empty keyword list marks the launch as a search result.
				if (mKeyWords != null && mKeyWords.size() > 0) {
					isSearchResult = true;
				}
				
				//判断是否是积分文章
				String extproperty=MapUtils.getString(thisMap, "extproperty");
				// isScore is true only when extproperty contains "integral", and only then is the
				// whole dataList put into the bundle.
				if(extproperty!=null&&!StringUtils.isBlank(extproperty)){
					if(extproperty.contains("integral")){
						isScore=true;
					}else{
						isScore=false;
					}
				}else{
					isScore=false;
				}	
				bundle.putBoolean("isScore",isScore);
				if(isScore){
					bundle.putSerializable("dataList", dataList);
				}
				bundle.putBoolean("isSearchResult", isSearchResult);
				// totalCounter is the row count and currentID the caller's index.
				bundle.putInt("totalCounter",dataList.size());// 数据总数
				bundle.putInt("currentID",currentID);// 编号
				bundle.putInt("theNewsID",MapUtils.getInteger(thisMap,"fileId"));
				bundle.putInt("thisParentColumnId",politicalsituationId);
				bundle.putString("thisParentColumnName",parentColumnName);
				bundle.putString("fullNodeName", fullNodeName);
				intent.putExtras(bundle);
				intent.setClass(instance,NewsDetailService.NewsDetailActivity.class);
				startActivityForResult(intent, 201);
			}
		}
	
	/**
	 * 
	 * 描述:相关新闻 Adapter
	 *  
	 */
	private class RelateNewsAdapter extends  BaseAdapter{
		/**
		 * Row source; setData swaps the reference without notifying, so callers call
		 * notifyDataSetChanged, and getCount gives 0 for a null list.
		 */
		private ArrayList<HashMap<String , String>> dataLists =new ArrayList<HashMap<String,String>>();
		public void setData(ArrayList<HashMap<String , String>>  datas){
			dataLists=datas;
		}
		@Override
		public int getCount() {
			return dataLists==null?0:dataLists.size();
		}

		@Override
		public Object getItem(int position) {
			return dataLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New views get their children cached in a ViewHolder; recycled views reuse it through
			// the tag.
			if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.psarticlerelatenews_list_item, parent, false);
			holder=new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.relatenews_listitem);
			holder.time = (TextView) convertView.findViewById(R.id.relatenews_time);
			holder.tag = (TextView) convertView.findViewById(R.id.relatenews_newsitem_tag);
			holder.station=convertView.findViewById(R.id.relatenews_station);
			holder.readCount=(TextView)convertView.findViewById(R.id.relatenews_readCount_tv);
			convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
				final HashMap<String, String> thisMap=dataLists.get(position);
				if(thisMap!=null){
					Log.i(TAG,"thisMap==="+thisMap);
					String text = MapUtils.getString(thisMap, "title");
					String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
					// publishtime is shown as a time relative to now.
					String displayTime = DateUtils.transRelativeTime(publishtimeStr);
					holder.time.setText(displayTime);
					// With search keywords, matches are marked in the title and the marked text is
					// rendered as HTML.
					if (mKeyWords != null && mKeyWords.size() > 0) {
						// 需要标红
						text = RegexStringUtils.markString(mKeyWords, text);
						holder.title.setText(Html.fromHtml(text));
					} else {
						holder.title.setText(text);
					}
					String readCounter=MapUtils.getString(thisMap, "countClick");
					if(!StringUtils.isBlank(readCounter))
					holder.readCount.setText(readCounter+"人阅读");
					
				
					// Tag and station show together only when both views exist in the layout and
					// the row has a non-blank category.
					if(holder.tag!=null){
						if(holder.station!=null){
							String category=MapUtils.getString(thisMap, "category");
							if(!StringUtils.isBlank(category)){
							holder.tag.setText(category);
							holder.tag.setVisibility(View.VISIBLE);
							holder.station.setVisibility(View.VISIBLE);
							}else{
								holder.tag.setVisibility(View.GONE);
								holder.station.setVisibility(View.GONE);
							}
						}
					}
					
				
				}
					
				// The listener is set on each bind so a recycled view opens the row it shows now.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						dealItemClick(thisMap);

					}


				});
			
			return convertView;
		}

		/**
		 * Caches the row's child views so getView skips findViewById on recycled rows.
		 */
		private class ViewHolder{
			 TextView title;// 新闻标题
			 TextView time;// 发布时间
			 TextView tag;// 新闻标签
			 View station;// 台标
			 TextView readCount;// 阅读人数统计
					
			
		}
		
	}
	
}
