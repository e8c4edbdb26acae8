/*
 * Loads discovery columns and their article lists through DiscoveryNewsListService, parses the
 * JSON or Gson replies into Column objects and string maps, and hands the results to up to four
 * view interfaces. The list view comes from the six-argument constructor or its setter; the show,
 * add and search views come only from their setters, and each must be set before the calls that
 * use it. loadNewsListData serves both initialized and onMyRefresh, and shares the isFirstPage,
 * isRefresh and listViewOfNews fields with them. A left-panel column request that succeeds starts
 * a right-panel request for its first column, and isLeft picks the panel for each request.
 */
package com.talvonix.product.discovery.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.discovery.model.ApiDiscoveryNewsList;
import com.talvonix.product.discovery.model.DiscoveryNewsListService;
import com.talvonix.product.discovery.view.AddDiscoveryView;
import com.talvonix.product.discovery.view.NewsDiscoveryListView;
import com.talvonix.product.discovery.view.SearchDiscoveryView;
import com.talvonix.product.discovery.view.ShowDiscoveryView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDiscoveryPresenterIml implements Presenter {

	private String TAG = NewsDiscoveryPresenterIml.class.getSimpleName();
	private Context mContext;
	private ReaderApplication readApp;

	/**
	 * Set only in initialized, to true when no network is found, and passed unchanged to the
	 * service on every list load.
	 */
	private boolean isFirstPage;

	private ListViewOfNews listViewOfNews;

	private int theParentColumnId;

	private NewsDiscoveryListView mDiscoveryColumnListView;
	private ShowDiscoveryView mShowDiscoveryView;
	private AddDiscoveryView mAddDiscoveryView;
	private SearchDiscoveryView mSearchDiscoveryView;

	private String phoneIMEI;
	/**
	 * Stays "-1" when the two-argument constructor is used, and is then sent as is in the list
	 * URL.
	 */
	private String userId = "-1";

	private boolean isRefresh = false;
	/**
	 * Read only at the moment a column request is built, so each request's panel is fixed by the
	 * last left or right call made before it.
	 */
	private boolean isLeft = false;//用于处理两个listView
	
	/**
	 * Leaves mDiscoveryColumnListView null, phoneIMEI null and the parent column 0, so
	 * initialized, onMyRefresh and the failure paths of both submit calls need
	 * setmDiscoveryColumnListView called first.
	 */
	public NewsDiscoveryPresenterIml(Context context,ReaderApplication readApp){
        this.mContext = context;
        this.readApp = readApp;
    }

	public NewsDiscoveryPresenterIml(Context context, NewsDiscoveryListView mDiscoveryColumnListView, int parentColumnid,
									 String phoneIMEI, String userId, ReaderApplication readApp) {
		this.mContext = context;
		this.mDiscoveryColumnListView = mDiscoveryColumnListView;
		this.theParentColumnId = parentColumnid;
		this.phoneIMEI = phoneIMEI;
		this.userId = userId;
		this.readApp = readApp;
	}

	public NewsDiscoveryListView getmDiscoveryColumnListView() {
		return mDiscoveryColumnListView;
	}

	public void setmDiscoveryColumnListView(NewsDiscoveryListView mDiscoveryColumnListView) {
		this.mDiscoveryColumnListView = mDiscoveryColumnListView;
	}

	public void setShowDiscoveryViewView(ShowDiscoveryView mShowDiscoverView){
		this.mShowDiscoveryView = mShowDiscoverView;
	}

	public void setAddDiscoveryView(AddDiscoveryView addDiscoverView){
		this.mAddDiscoveryView = addDiscoverView;
	}

	public void setSearchDiscoveryView(SearchDiscoveryView searchDiscoveryView){
		this.mSearchDiscoveryView = searchDiscoveryView;
	}



	@Override
	public void initialized() {
		mDiscoveryColumnListView.showLoading();//加载首页面loadingview
		// checkNetWork returning false gives isFirstPage true, and returning true gives false.
		isFirstPage = InfoHelper.checkNetWork(mContext) ? false : true;
		
		loadNewsListData();
	}
	
	/**
	 * 加载首页栏目列表数据(数据分为从网络加载和数据库加载)
	 */
	private void loadNewsListData() {
		// New collections on each load, so a refresh starts empty and never merges with the
		// previous result; the callback fills them in place.
		final ArrayList<Column> userSubscribeColumn = new ArrayList<Column>();
		// Keyed by columnId; each value is the raw "list" string of that column's articles, parsed
		// later by getSubscribeColumnArticalsList.
		final HashMap<Integer, Object> map = new HashMap<Integer, Object>();
		final HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

		String subscribeUrl = ApiDiscoveryNewsList.getNewsListUrl(readApp.columnServer,
				readApp.siteid, userId, phoneIMEI, theParentColumnId);

		DiscoveryNewsListService.getInstance().loadDiscoveryNewsList(isFirstPage, subscribeUrl,
				new CallBackListener<String>() {

					@Override
					public void onStart() {
						//loading
						mDiscoveryColumnListView.showLoading();
					}

					@Override
					public void onSuccess(String str) {
						String strColumnArticals = StringUtils.delHTMLTag(str);
						try {
							int columnArrayCount = 0;
							if (!com.galvovex.mobile.common.StringUtils.isBlank(strColumnArticals)) {
								// The payload is parsed as an object whose "list" array holds one
								// entry per column; a missing "list" makes org.json throw, which
								// lands in the catch below with no columns.
								String data = ResultUtil.getData(strColumnArticals);
								JSONObject jsonObject = new JSONObject(data);
								JSONArray columnArray = jsonObject.getJSONArray("list");
								if (columnArray != null)
									columnArrayCount = columnArray.length();

								if (columnArrayCount != 0) {
									for (int i = 0, len = columnArray.length(); i < len; i++) {
										JSONObject columnMasterObject = (JSONObject) columnArray.get(i);
										// Each entry needs a "column" object with columnId and
										// columnName, which getInt and getString require; icons
										// and link default to "" and a missing style becomes "0".
										// A bad entry throws and ends the loop, but columns
										// already added are kept.
										JSONObject columnObject = (JSONObject) columnMasterObject.get("column");

										Column column = new Column();
										column.setColumnId(columnObject.getInt("columnId"));
										column.setColumnName(columnObject.getString("columnName"));
										column.setPhoneIcon(columnObject.optString("phoneIcon", ""));
										column.setPadIcon(columnObject.optString("padIcon", ""));
										column.setLinkUrl(columnObject.optString("linkUrl", ""));
										column.setColumnStyle(String.valueOf(columnObject.optInt("columnStyle", 0)));
										userSubscribeColumn.add(column);
										// Two entries with the same columnId overwrite each other
										// here, so that id keeps only the last entry's articles
										// while the column list holds both.
										map.put(column.getColumnId(), columnMasterObject.getString("list"));

									}
								}
							}
						} catch (Exception e) {
							// After a parse error the method still reports what it collected,
							// which may be an empty list.
							e.printStackTrace();
						}

						mDiscoveryColumnListView.getUserSubscribeColumnInfo(userSubscribeColumn);
						// readApp.subscribeColumn becomes this same list object, so the loop below
						// reads its size from it.
						readApp.subscribeColumn = userSubscribeColumn;

						if (userSubscribeColumn != null && userSubscribeColumn.size() > 0
								&& map != null) {
							for (int i = 0, len = readApp.subscribeColumn.size(); i < len; i++) {
								//获取自定义栏目频道id
								Column c = userSubscribeColumn.get(i);
								if (c != null) {
									int columnId = c.getColumnId();
									// Each column's article list is rebuilt from its string in
									// map; a column whose string fails to parse gets an empty
									// list, not a missing key.
									ArrayList<HashMap<String, String>> arr = getSubscribeColumnArticalsList(
											map, columnId);
									columnArticles.put(columnId, arr);
								}
							}
						}
						mDiscoveryColumnListView.getSubscribeColumnArticalsList(columnArticles);
						mDiscoveryColumnListView.hideLoading();
						// isRefresh is set only by onMyRefresh and never cleared here, so once a
						// refresh has run, every later successful load also calls
						// onRefreshComplete on the stored list view.
						if (isRefresh) {
							listViewOfNews.onRefreshComplete();
						}
					}

					@Override
					public void onFail(String str) {
						mDiscoveryColumnListView.hideLoading();
						// On failure the view gets an empty column list and no article map, and
						// onRefreshComplete is not called.
						mDiscoveryColumnListView.showError("");
						mDiscoveryColumnListView.getUserSubscribeColumnInfo(userSubscribeColumn);
					}
				});

	}

	/**
	 * 将文章数据转化成集合
	 *
	 * @param map
	 * @param columnId
	 * @return ArrayList<HashMap<String,String>>
	 */
	private ArrayList<HashMap<String, String>> getSubscribeColumnArticalsList(
			HashMap<Integer, Object> map, int columnId) {
		ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
		if (map != null)
			try {
				// Parse failures, including a column with no stored string, are caught below and
				// yield an empty list.
				JSONArray docsList = new JSONArray((String) map.get(columnId));
				if (docsList != null && docsList.length() > 0) {
					int listSize = docsList.length();
					for (int i = 0; i < listSize; i++) {
						// Each article object is flattened to strings with toString, for example
						// {"title":"A","id":5} becoming title "A" and id "5"; nested objects stay
						// as their JSON text.
						JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
						HashMap<String, String> columnsMap = new HashMap<String, String>();
						Iterator<?> iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							String value = jsonObj.get(key).toString();
							columnsMap.put(key, value);
						}
						// Objects with no keys are dropped, so the result can be shorter than the
						// JSON array.
						if (columnsMap.size() > 0) {
							columnList.add(columnsMap);
							columnsMap = null;
						}
					}
				}

			} catch (Exception e) {
				// The error is discarded and the articles collected before it are returned.
				e.getStackTrace();
				e.getMessage();
			}

		return columnList;
	}

	//下拉刷新后重新获取栏目
	public void onMyRefresh(ListViewOfNews listView) {
		// The list view must be stored before the load starts, because the success callback calls
		// onRefreshComplete on it.
		this.listViewOfNews = listView;
		this.isRefresh = true;
		loadNewsListData();
	}

	//添加栏目
	public void submitAddColumn(final Column column,String userId,String userName,String phoneIMEI){
		final HashMap<String,String> resultMap = new HashMap<>();
		final HashMap<String,String> strResult = new HashMap<>();
		// The endpoint is columnServer plus PLATFORM_CONTEXT_PATH plus the add path, and the form
		// carries site id, longitude and latitude turned to strings with + "", the location text,
		// and the user's details.
		String submitServer = readApp.columnServer + readApp.PLATFORM_CONTEXT_PATH + "/api/subscribe/addSubscribe";
		HashMap<String,String> subcribeInfo = ApiDiscoveryNewsList.getAddDiscoveryMap(readApp.siteid + "", column.getColumnId(),
				readApp.locationUtil.getLongitude() + "",
				readApp.locationUtil.getLatitude() + "",
				readApp.locationUtil.getLocationStr(), userId, userName,phoneIMEI);

		DiscoveryNewsListService.getInstance().submitDiscoveryColumn(submitServer,subcribeInfo,
				new CallBackListener<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String result) {
						Log.i(TAG, "Add==onSuccess: result" + result);

						try {
							// The reply is sorted three ways: code "0" stores success "true", the
							// literal text "false" stores success "false", and anything else has
							// its top-level keys copied as strings. If parsing throws, the map
							// keeps whatever was put in before the error.
							if (ResultUtil.getCode(result).equals("0")) {
								strResult.put("success","true");
							} else if (result.equals("false")) {
								strResult.put("success","false");
							} else {
								JSONObject jsonResult = new JSONObject(result);
								Iterator<?> iter = jsonResult.keys();
								while (iter.hasNext()) {
									String key = iter.next().toString();
									String value = jsonResult.get(key).toString();
									strResult.put(key,value);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// "Add" tells the view which action this result belongs to; the view gets
						// the same Column that was submitted.
						mShowDiscoveryView.showSubmitSubscribeResult("Add",column,strResult);
					}

					@Override
					public void onFail(String result) {
						// On failure the map is empty, and both the list view and the show view
						// are called, so both must be set.
						mDiscoveryColumnListView.showError("");
						mShowDiscoveryView.showSubmitSubscribeResult("Add",column,strResult);
					}
				});

	}

	//取消栏目
	public void submitCancelColumn(final Column column,String userId,String phoneIMEI){
		final HashMap<String,String> resultMap = new HashMap<>();
		final HashMap<String,String> strResult = new HashMap<>();
		// Same request shape as submitAddColumn, without location or user name.
		String submitServer = readApp.columnServer + readApp.PLATFORM_CONTEXT_PATH + "/api/subscribe/deleteSubscribe";
		HashMap<String,String> subcribeInfo = ApiDiscoveryNewsList.getCancelDiscoveryMap(readApp.siteid + "",
				column.getColumnId(), userId,phoneIMEI);

		DiscoveryNewsListService.getInstance().submitDiscoveryColumn(submitServer, subcribeInfo,
				new CallBackListener<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String result) {
						Log.i(TAG, "Cancel==onSuccess: result:" + result);

						try {
							// Same three-way reply handling as the add call.
							if (ResultUtil.getCode(result).equals("0")) {
								strResult.put("success","true");
							} else if (result.equals("false")) {
								strResult.put("success","false");
							} else {
								JSONObject jsonResult = new JSONObject(result);
								Iterator<?> iter = jsonResult.keys();
								while (iter.hasNext()) {
									String key = iter.next().toString();
									String value = jsonResult.get(key).toString();
									strResult.put(key,value);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The tag is the exact string "Cancle", and a view telling add from cancel
						// must compare against it as written.
						mShowDiscoveryView.showSubmitSubscribeResult("Cancle", column,strResult);
					}

					@Override
					public void onFail(String result) {
						mDiscoveryColumnListView.showError("");
						mShowDiscoveryView.showSubmitSubscribeResult("Cancle", column,strResult);
					}
				});
	}

	private void getDiscoverySubscribeColumn(int theParentColumnId){
		final ArrayList<Column> subscribeColumn = new ArrayList<Column>();

		// The URL is built from the parent column id alone, without site, user or device values.
		String serverUrl = ApiDiscoveryNewsList.getDiscoveryColumnsUrl(theParentColumnId);
		final boolean left = isLeft;
		DiscoveryNewsListService.getInstance().getDiscoveryColumns(serverUrl, new CallBackListener<String>() {
			@Override
			public void onStart() {
				// The panel is taken from isLeft when the request is made, so a later left or
				// right call does not change which panel receives this result.
				if(left)
					mAddDiscoveryView.showLoading();
				else
					mAddDiscoveryView.showRightLoading();
			}

			@Override
			public void onSuccess(String strColumn) {

				// A reply that Gson cannot map, or one with no columns, leaves the list empty, and
				// the chosen panel still receives it.
				ColumnsResponse subColumnsResponse = GsonUtils.string2Object(strColumn,ColumnsResponse.class);
				if(subColumnsResponse != null && subColumnsResponse.columns != null
						&& subColumnsResponse.columns.size() > 0){
					subscribeColumn.addAll(subColumnsResponse.columns);
				}
				if(left){
					// After the left panel is filled, its first column's id is requested for the
					// right panel, so the right panel follows the left list's first item; an empty
					// left list starts no right request.
					mAddDiscoveryView.getLeftSubscribeColumn(subscribeColumn);
					if(subscribeColumn != null && subscribeColumn.size() > 0){
						Column column = subscribeColumn.get(0);
						int leftFirstItemColumnId = column.getColumnId();
						// This call sets isLeft to false before the nested request reads it.
						getRightDiscoverySubscribeColumn(leftFirstItemColumnId);
					}
				}else{
					mAddDiscoveryView.getRightSubscribeColumn(subscribeColumn);
				}
			}

			@Override
			public void onFail(String result) {
				// The chosen panel still gets the empty list after the error.
				mAddDiscoveryView.showError("");
				if(left)
					mAddDiscoveryView.getLeftSubscribeColumn(subscribeColumn);
				else
					mAddDiscoveryView.getRightSubscribeColumn(subscribeColumn);
			}
		});
	}

	public void getLeftDiscoverySubscribeColumn(int theParentColumnId){
		// isLeft must be set before getDiscoverySubscribeColumn, which copies it when the request
		// is built.
		this.isLeft = true;
		getDiscoverySubscribeColumn(theParentColumnId);
	}

	public void getRightDiscoverySubscribeColumn(int theParentColumnId){
		this.isLeft = false;
		getDiscoverySubscribeColumn(theParentColumnId);
	}

	private void getSearchColum(String keyWords, int theParentColumnId){
		String serverUrl = ApiDiscoveryNewsList.getSearchColumnUrl(keyWords, theParentColumnId);
		DiscoveryNewsListService.getInstance().getSearchDiscoveryColumns(serverUrl, new CallBackListener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				ArrayList<HashMap<String, String>> resList = new ArrayList<HashMap<String, String>>();
				try {
					if (!com.galvovex.mobile.common.StringUtils.isBlank(result)) {
						// The reply must be a JSON array of objects; each object is flattened to
						// string values, and a blank reply gives an empty list.
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject object = (JSONObject) jsonArray.get(i);
							Iterator<?> iter = object.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = object.get(key).toString();
								map.put(key, value);
							}
							resList.add(map);
							map = null;
						}
					} else {
						resList.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse error throws away every entry already read, so partial replies
					// show as no data.
					resList.clear();
				}
				// convertReslut can still return an empty list when every entry lacks a numeric
				// columnId or topCount; the view then gets an empty list instead of null, with no
				// error.
				if (resList.size() > 0) {
					ArrayList<Column> columns = convertReslut(resList);
					mSearchDiscoveryView.getSearchSubscribeColumns(columns);
				} else {
					mSearchDiscoveryView.showError("没有数据");
					mSearchDiscoveryView.getSearchSubscribeColumns(null);
				}

			}

			@Override
			public void onFail(String result) {
				// On failure the view gets an empty message and null, like the no-data case but
				// without its text.
				mSearchDiscoveryView.showError("");
				mSearchDiscoveryView.getSearchSubscribeColumns(null);
			}
		});
	}

	//解析数据
	private ArrayList<Column> convertReslut(ArrayList<HashMap<String,String>> result){
		ArrayList<Column> datas = new ArrayList<Column>();
		if (result != null && result.size() > 0) {
			int size = result.size();
			for (int i = 0; i < size; i++) {
				Column column = new Column();
				HashMap<String, String> map = result.get(i);
				if (map != null) {
					// Every entry must carry numeric "columnId" and "topCount". An entry with a
					// missing or non-numeric value is skipped.
					try {
						column.setColumnId(Integer.parseInt(map.get("columnId")));
						column.setColumnTopNum(Integer.parseInt(map.get("topCount")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						continue;
					}
					column.setColumnName(map.get("columnName"));
					// The phone icon fills the image URL, and padIcon, linkUrl and the other
					// fields are copied as strings, null when absent.
					column.setColumnImgUrl(map.get("phoneIcon"));
					column.setPadIcon(map.get("padIcon"));
					column.setLinkUrl(map.get("linkUrl"));
					// columnType and columnStyle are set only when non-blank, so a blank value
					// keeps whatever Column holds by default.
					if (!com.galvovex.mobile.common.StringUtils.isBlank(map.get("columnType"))) {
						column.setColumnType(map.get("columnType"));
					}
					if (!com.galvovex.mobile.common.StringUtils.isBlank(map.get("columnStyle"))) {
						column.setColumnStyle(map.get("columnStyle"));
					}
					column.setColumnValue(map.get("columnvalue"));
					// Only "true" in any letter case gives true; a missing or other value gives
					// false.
					column.setForbidden(Boolean.parseBoolean(map.get("isForbidden")));
					column.setDescription(map.get("description"));
					// The full node name is the same as columnName.
					column.setFullNodeName(map.get("columnName"));
					datas.add(column);
				}
				map = null;
			}
		}
		return datas;
	}

	//最后去调网络请求栏目接口
	public void getSearchDiscoveryColumns(String keyWords,int theParentColumnId) {
		// Public entry point for search; results and errors reach the search view only.
		getSearchColum(keyWords,theParentColumnId);
	}
}
