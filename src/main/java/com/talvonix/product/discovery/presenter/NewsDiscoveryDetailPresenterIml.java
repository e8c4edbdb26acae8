/*
 * Loads the article list of one discovery column into a DiscoveryDetailView and reports the
 * column's article count. initialized shows loading, requests page 0 and calls getColumn.
 * loadNewsListData turns the "list" reply into rows through ReaderHelper and records the last
 * row's fileId as a cursor. It then calls getHasMore, which requests the following page only to
 * set the view's hasMore flag. The isLoadMore field decides whether rows are appended or replace
 * the list; getNetData and getNextDataFromNet set it before loading.
 */
package com.talvonix.product.discovery.presenter;

import android.content.Context;
import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.discovery.model.DiscoveryNewsListService;
import com.talvonix.product.discovery.view.DiscoveryDetailView;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDiscoveryDetailPresenterIml implements Presenter {
	private static final String TAG = NewsDiscoveryDetailPresenterIml.class
			.getSimpleName();
	private DiscoveryDetailView mNewsDiscoveryListView;
	private int page;
	/**
	 * Starts false, so the first load from initialized replaces the list and hides the loading
	 * indicator.
	 */
	private boolean isLoadMore;
	/**
	 * Set to true when the requested page is 0 and passed to NewsListService.loadNewsList.
	 */
	private boolean isFirstPage;
	private boolean isRefresh;
	private Column currentColumn;
	private Context mContext;
	private ReaderApplication readApp;
	/**
	 * Paging cursor: set to the lastdocID argument at the start of each load, then overwritten
	 * with the last row's fileId when rows arrive.
	 */
	public int thisLastdocID;
	private int theParentColumnId;

	public NewsDiscoveryDetailPresenterIml(Context context, DiscoveryDetailView newsColumnListView,
                                           Column column, int theParentColumnId, ReaderApplication readApp) {
		this.mContext = context;
		this.mNewsDiscoveryListView = newsColumnListView;
		this.currentColumn = column;
		this.theParentColumnId = theParentColumnId;
		this.readApp = readApp;
	}

	@Override
	public void initialized() {
		mNewsDiscoveryListView.showLoading();
		// 获取新闻列表
		loadNewsListData(0, 0, 0);
		// 获取栏目文章数量
		getColumn();
	}
	// 获取栏目文章数量
	public void getColumn() {
		int columnId = currentColumn.getColumnId();
		String url = ApiNewsList.getColumnURL(readApp.pubServer, columnId);
		DiscoveryNewsListService.getInstance().getColumnData(url, new CallBackListener<String>() {
			// Starts at 0, so a reply without "artCount", a JSON parse failure or a failed request
			// all report 0 articles.
			int artNum;
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				try{
					JSONObject jsonObj = new JSONObject(result);
					if(jsonObj.has("artCount")){
                         artNum=jsonObj.getInt("artCount");
                      }
				}catch (JSONException e){
					e.printStackTrace();
				}
				// Still reported as success when parsing failed.
				mNewsDiscoveryListView.getColumnData(true, artNum);
			}

			@Override
			public void onFail(String result) {
					mNewsDiscoveryListView.getColumnData(false, artNum);
			}
		});
	}
	// 获取新闻列表
	public void loadNewsListData(final int columnVersion, int lastdocID, final int page) {
		Log.i(TAG, TAG + "loadNewsListData--time");
		thisLastdocID = lastdocID;
		// Passed to getHasMore, which adds one to it to look ahead to the next page.
		final int temppage = page;
		isFirstPage = page == 0 ? true : false;
		CallBackListener<String> callBackListener = new CallBackListener<String>() {
			@Override
			public void onStart() {
				// Exactly one of the two flags is true: a fresh load or an append.
				mNewsDiscoveryListView.startLoadNetData(!isLoadMore, isLoadMore);
			}

			@Override
			public void onSuccess(String object) {
				String s = StringUtils.delHTMLTag(object);
				int count;
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObj = null;
				try {
					if (!com.galvovex.mobile.common.StringUtils.isBlank(s)) {
						// Without "list" in the text, the map stays empty.
						if (s.contains("list")) {
							jsonObj = new JSONObject(s);
							String articles = jsonObj.getString("list");
							if (!com.galvovex.mobile.common.StringUtils.isBlank(articles)) {
								// The map carries the raw "articles" JSON string and is converted
								// by ReaderHelper.getColumnArticalsList. It is filled only when
								// "list" is non-blank.
								map.put("version", "0");
								map.put("hasMore", true);
								map.put("articles", articles);
							}

							if (jsonObj.has("num")) {
								// "num" is read as a string. A non-numeric value throws
								// NumberFormatException, which the empty catch swallows;
								// "articles" is already in the map, so the rows are still shown.
								count = Integer.valueOf(jsonObj.getString("num"));
								if (count > 0) {
									EventSubmitUtil.getInstance(readApp).submitRecShowEvent(currentColumn.getColumnName(), count);
								}

							} else {
								map.put("recommendCount", "0");
							}

						}
					}
				} catch (Exception e) {

				}
				// Parse failures are swallowed, so the rows are built from whatever the map held
				// before the failure.
				ArrayList<HashMap<String, String>> dataLists = null;
				dataLists = ReaderHelper.getColumnArticalsList(map);
				int dataSize = dataLists.size();
				// Example: rows ending with fileId "8812" set the cursor to 8812, and the view and
				// getHasMore receive 8812. With no rows, the cursor stays at the lastdocID passed
				// in.
				if (dataSize > 0) {
					HashMap<String, String> lastItem = dataLists.get(dataSize - 1);
					if (lastItem != null && lastItem.containsKey("fileId"))
						thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
					mNewsDiscoveryListView.setLastArticleId(thisLastdocID);
				} else {
					mNewsDiscoveryListView.setLastArticleId(thisLastdocID);
				}
				// The look-ahead is started before the view receives these rows, and its result
				// arrives asynchronously.
				getHasMore(thisLastdocID, temppage);
				Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + thisLastdocID);
				Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);

				if (isLoadMore) {
					mNewsDiscoveryListView.getNextData(dataLists);
				} else {
					mNewsDiscoveryListView.getNewData(dataLists);
					mNewsDiscoveryListView.hideLoading();
				}
			}

			@Override
			public void onFail(String error) {
				// Loading is hidden and an empty error is shown for both fresh loads and appends.
				mNewsDiscoveryListView.hideLoading();
				mNewsDiscoveryListView.showError("");
			}
		};
		// Column style "214" takes this branch, which only builds and logs a URL.
		if (currentColumn.getColumnStyle() != null && currentColumn.getColumnStyle().equals(String.valueOf(214))) {
			String urlParams =readApp.columnServer+UrlConstants.URL_GET_COLUMN_ARTICLES;
			Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
		} else {
			String urlParams = ApiNewsList.getColumnNewsListUrl(readApp.columnServer, currentColumn.getColumnId(), 0, thisLastdocID, page);
			Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
			NewsListService.getInstance().loadNewsList(isFirstPage, urlParams,callBackListener);
		}
	}

	/**
	 * Resets the page to 0, the cursor to 0 and isLoadMore to false, so the reply replaces the
	 * list.
	 */
	public void getNetData() {
		page = 0;
		isRefresh = true;
		isLoadMore = false;
		loadNewsListData(0, 0, 0);
	}
	/**
	 * 从网络获取更多页面新闻列表数据
	 */
	public void getNextDataFromNet(int thisLastdocID) {
		// The page is incremented before loading: after getNetData it goes from 0 to 1. The caller
		// supplies the cursor, normally the value the view received through setLastArticleId.
		page = page + 1;
		isRefresh = false;
		isLoadMore = true;
		loadNewsListData(0, thisLastdocID, page);
	}

	/**
	 * 点击栏目菜单获取网络
	 */
	public void selectedColumnGetNetData(Column column) {
		currentColumn = column;
		isRefresh = true;
		isLoadMore = false;
		loadNewsListData(0, 0, 0);
	}

	public void getHasMore(int thisLastdocID,int page) {
		// Only the local copy changes, not the page field. Example: after page 0 with cursor 8812,
		// this requests page 1 after 8812 through getNewsListUrl, which also takes the account
		// info and column.
		page = page+1;
		String urlParams = ApiNewsList.getNewsListUrl(readApp.columnServer, currentColumn.getColumnId(), 0L, thisLastdocID, page, readApp.getAccountInfo(), currentColumn);
		Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
		NewsListService.getInstance().loadMoreNewsList(urlParams,  new CallBackListener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String object) {
				String s = StringUtils.delHTMLTag(object);
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObj = null;
				try {
					if (!com.galvovex.mobile.common.StringUtils.isBlank(s)) {
						if (s.contains("list")) {
							jsonObj = new JSONObject(s);
							String articles = jsonObj.getString("list");
							if (!com.galvovex.mobile.common.StringUtils.isBlank(articles)) {

								map.put("version", "0");
								map.put("hasMore", true);
								map.put("articles", articles);
							}
						}
					}
				} catch (Exception e) {

				}
				ArrayList<HashMap<String, String>> dataLists = null;
				dataLists = ReaderHelper.getColumnArticalsList(map);
				int dataSize = dataLists.size();
				// Any row in the look-ahead page means more data exists.
				if (dataSize > 0) {
					mNewsDiscoveryListView.setHasMore(true);
				} else {
					mNewsDiscoveryListView.setHasMore(false);
				}
			}

			@Override
			public void onFail(String error) {
				// A failed look-ahead turns off hasMore and also shows an error.
				mNewsDiscoveryListView.setHasMore(false);
				mNewsDiscoveryListView.showError("");
			}
		});
	}




}
