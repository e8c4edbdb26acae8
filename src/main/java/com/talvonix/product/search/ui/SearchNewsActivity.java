/*
 * Runs the news search screen. A keyword from the magnifier, the keyboard search key, a history
 * row, incoming extras or a province dialog goes to startSearch. startSearch asks
 * SearchPresenterIml for one page at offset start, hides the history list and keyboard, and moves
 * the keyword to the front of a history list kept in mCache under "searchHistoryList". Results
 * return through loadSearchData, which fills mData for SearchNewsAdapter; reaching the bottom
 * calls onMyGetBootom for the next page, 20 rows later. The magnifier and keyboard paths set
 * isFirst true and start to 0, so the first page replaces older rows and shows the loading mask.
 * Tapping a result opens a screen chosen by its articleType.
 */
package com.talvonix.product.search.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.search.SearchNewsAdapter;
import com.talvonix.product.search.presenter.SearchPresenterIml;
import com.talvonix.product.search.view.SearchView;
import com.talvonix.product.util.RegexStringUtils;
import com.talvonix.product.util.SoftInputManager;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索
 */

public class SearchNewsActivity extends NewsListBaseActivity implements
		SearchView, NewsListBaseActivity.ListViewOperationInterface, TextView.OnEditorActionListener {

	/**
	 * The bound view fields are set by SearchNewsActivity$$ViewBinder and set to null by its
	 * unbind, so they are valid only between those calls.
	 */
	@Bind(R.id.bt_search_searchbt)
	ImageView btSearchSearchbt;
	@Bind(R.id.et_search_keyword)
	TypefaceEditText etSearchKeyword;
	@Bind(R.id.bt_search_clearbt)
	ImageView btSearchClearbt;
	@Bind(R.id.lv_search_searchresult)
	ListViewOfNews lvSearchSearchresult;
	@Bind(R.id.tv_no_data)
	TextView tvNoData;
	@Bind(R.id.ll_search_loading_mask)
	LinearLayout llSearchLoadingMask;
	@Bind(R.id.search_cancle)
	TextView searchCancle;
	@Bind(R.id.del_search_history)
	ImageView delSearchHistory;
	@Bind(R.id.searchHint)
	TextView searchHint;
	@Bind(R.id.search_history_lv)
	ListView searchHistoryLv;
	/**
	 * Created in initView from the keyword box; startSearch uses it to close the keyboard, so no
	 * search may start before initView.
	 */
	private SoftInputManager softInputManager;

	/**
	 * Extras kept for initData, which reads columnId and keyWordsStr from them; the field stays
	 * null when the screen opens without extras.
	 */
	private Bundle bundle = null;
	/**
	 * The trimmed keyword of the last search; later pages and the history entry use it even if the
	 * box text has changed since.
	 */
	private String mKeyWordsStr;
	private SearchPresenterIml mSearchPresenterIml = null;

	private SearchNewsAdapter mAdapter;
	/**
	 * Rows gathered across all pages; the adapter is built on this same list, and a first page
	 * clears it.
	 */
	public ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

	/**
	 * Grows by 20 per page in onMyGetBootom, for example 0, 20 and 40 for the first three pages.
	 */
	protected int start = 0; // 从第几条数据开始请求，默认从第0条数据开始请求
	private String columnId;

	/**
	 * Newest keyword first, with no duplicates; initData replaces it with the cached list, which
	 * the code guards against being null.
	 */
	private List<String> searchHistoryList = new ArrayList<String>();
	private SearchHistoryAdapter searchHistoryAdapter;

	public SearchNewsActivity() {
	}

	/**
	 * 是否隐藏顶部栏
	 */
	@Override
	protected boolean isHideNavigation() {
    return false;
	}

	@Override
	protected boolean isRefreshData() {
    return false;
	}

	@Override
	protected boolean isGetBootomData() {
    return true;
	}

	@Override
	protected String ActivityTitle() {
    return "搜索";
	}

	@Override
	protected boolean ActivityIsBackUp() {
    return true;
	}

	/**
	 * Province index shared by the dialog's choice listener and its confirm listener.
	 */
	int index;
	@OnClick({ R.id.bt_search_searchbt, R.id.bt_search_clearbt })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_search_searchbt: // 搜索“放大镜”
			// A new search from the magnifier restarts paging: isFirst makes loadSearchData
			// replace rows instead of appending, and lets the loading mask show.
			isFirst = true;
			start = 0;
			// 获取输入框内容
			mKeyWordsStr = etSearchKeyword.getText().toString().trim();
			startSearch();
			break;
		case R.id.bt_search_clearbt:
			// Only the box is emptied; results and history stay as they are.
			etSearchKeyword.setText(null);
			break;
		default:
			break;
		}
	}

	// 创建数组
	public void testSpinner1(View v) {
		final String[] province = new String[] { "北京", "天津", "上海", "重庆", "河北",
				"河南", "山东", "山西", "广东", "广西", "湖南", "湖北", "江西", "安徽", "海南",
				"江苏", "四川", "陕西", "青海", "甘肃", "内蒙古", "新疆", "西藏", "黑龙江",
				"吉林", "辽宁" };

		// Reset to 0 to match the preselected item given to setSingleChoiceItems, so confirming
		// without a tap picks the first province.
		index = 0;
		AlertDialog provinceDialog = new AlertDialog.Builder(this)   
				.setTitle("选择您搜素的省份")
				.setSingleChoiceItems(province, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// 保存选中值，待会用  
								index = which;
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 用户单击确定后，将选中省份填入搜索框并开始搜索
								String selectedProvince = province[index];
								etSearchKeyword.setText(selectedProvince);
								mKeyWordsStr=selectedProvince;
								// This path leaves isFirst and start as they were, unlike the
								// button and keyboard paths.
								startSearch();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		provinceDialog.show();// 显示对话框   
	}


	@Override
	public void showLoading() {
		// The mask appears only for a first page; later pages load without it.
		if (isFirst) {
			llSearchLoadingMask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		if (isFirst) {
			llSearchLoadingMask.setVisibility(View.GONE);
		}
	}

	/**
	 * Exceptions and network errors show nothing; only showError reports to the user, as a long
	 * toast.
	 */
	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showError(String msg) {
		ToastUtils.showLong(mContext, msg);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_search;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// initData reads this field, so the extras must be stored before initData runs.
		bundle = extras;
	}

	@Override
	protected void initView() {
		softInputManager = SoftInputManager.from(etSearchKeyword);
		etSearchKeyword.setOnEditorActionListener(this);
		// Hands this activity to the base class as the ListViewOperationInterface for the result
		// list.
		setListView(lvSearchSearchresult, this);
		initAdapter();
		lvSearchSearchresult.setOnItemClickListener(new SearchOnItemClickListener());

		searchCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		delSearchHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the saved copy, then empties the in-memory list the history adapter
				// reads, so both end up empty; the adapter is created in initData.
				mCache.remove("searchHistoryList");//清除缓存数据
				if (searchHistoryList != null){//先判断searchHistoryList集合中是否有数据，如果有清除其中数据
					searchHistoryList.clear();
				}
				searchHistoryAdapter.notifyDataSetChanged(); // 刷新列表数据
			}
		});
		
	}

	@Override
	protected void initData() {
		super.initData();
		// The cached list may replace the initial empty one with null; getCount and startSearch
		// both guard against that.
		searchHistoryList = mCache.getAsList("searchHistoryList");//获得搜索历史列表
		searchHistoryAdapter = new SearchHistoryAdapter(); //初始化adapter
		searchHistoryLv.setAdapter(searchHistoryAdapter); // 添加adapter
		
		// Falls back to "0" both when there are no extras and when the extras lack columnId.
		columnId = bundle != null ? bundle.getString("columnId", "0") : "0";
		// startSearch needs this presenter, so no search can run before this line.
		mSearchPresenterIml = new SearchPresenterIml(mContext, readApp, this, columnId);
		// 获取已缓存赋值的Bundle变量
		if (bundle != null) {
			mKeyWordsStr = bundle.getString("keyWordsStr");
		}
		// A keyword passed in starts a search at once and is shown in the box; isFirst and start
		// keep their current values.
		if (!StringUtils.isBlank(mKeyWordsStr)) {
			etSearchKeyword.setText(mKeyWordsStr);
			startSearch();
		}
	}

	@Override
	protected void initListener() {
	}

	/**
	 * Example: with history [b, a], a search for a gives [a, b], and the new list is saved to
	 * mCache.
	 */
	private void startSearch() {
		mSearchPresenterIml.searchNews(mKeyWordsStr, start);

		//搜索请求后将搜索历史隐藏
		searchHistoryLv.setVisibility(View.GONE);
		//搜索的同时收起输入法
		softInputManager.hide();

		if (searchHistoryList == null){
			searchHistoryList = new ArrayList<String>();
		}
		// A blank keyword is still sent to the presenter but is never recorded in history.
		if (!com.galvovex.mobile.common.StringUtils.isBlank(mKeyWordsStr)){//判断搜索值不等于null或者空字符串
			if (searchHistoryList.contains(mKeyWordsStr)){ //判断搜索历史里是否有搜索值，如果有先移除
				searchHistoryList.remove(mKeyWordsStr);
			}
			searchHistoryList.add(0,mKeyWordsStr); //添加搜索值
			mCache.putList("searchHistoryList", searchHistoryList);//保存搜索历史
		}
	}

	@Override
	public void loadSearchData(ArrayList<HashMap<String, String>> result,
			boolean mHasMore) {
		Log.i(TAG_LOG, TAG_LOG + "-loadSearchData-0-" + result.size()
				+ "-mHasMore-" + mHasMore);
		isHashMore = mHasMore;
		// On a first page the old rows are dropped and the list redrawn at once, so an empty
		// result does not leave the previous keyword's rows on screen.
		if (isFirst) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		// Any rows switch the header from history to results: the hint text changes and the
		// clear-history icon hides.
		if (result.size() > 0) {
			searchHint.setText("搜索结果");
			searchHint.setTextColor(Color.parseColor("#000000"));
			delSearchHistory.setVisibility(View.GONE);
			mData.addAll(result);
			mAdapter.setData(mData);
			try {
				// The keyword is split for highlighting; if splitting fails, only the highlighting
				// is lost and the rows still show.
				mAdapter.setKeyWords(RegexStringUtils
						.splitKeyWordsStr(mKeyWordsStr));
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvNoData.setVisibility(View.GONE);
		} else if (isFirst) {
			tvNoData.setVisibility(View.VISIBLE);
		}
		if (isFirst) {
			// Cleared after the first response, so later pages from onMyGetBootom append rows and
			// skip the mask.
			isFirst = false;
		}

		lvSearchSearchresult.onRefreshComplete();
		addFootViewForListView(mHasMore);
	}

	@Override
	public void addFootViewForListView(boolean hasMore) {
		// With more rows the footer text is set, and the footer is added only when the list does
		// not already report exactly one; with hasMore false the footer is left untouched.
		if (hasMore) {
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_search_text));
			if (listViewOfNews.getFooterViewsCount() != 1) {
				listViewOfNews.addFooterView(footerView);
			}
			if (footerView.iprogressBar != null) {
				footerView.iprogressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyGetBootom() {
		// 如果有更多数据，继续从第start条数据开始请求
		if (isHashMore) {
			// The page size is fixed at 20, and the request reuses the last searched keyword
			// rather than the box text.
			start = start + 20;
			mSearchPresenterIml.searchNews(mKeyWordsStr, start);
		}
	}

	private class SearchOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions run one ahead of mData, so position 1 maps to mData.get(0); a tap on the
			// row after the last result, or any later row, is ignored.
			int thePosition = position - 1;
			if (thePosition >= mData.size()) {
				return;
			}
			HashMap<String, String> itemMap = mData.get(thePosition);
			String headerType=MapUtils.getString(itemMap,"articleType");
			// articleType picks the handler: "1" dealImageItemClick, "3" dealSpecial, "6"
			// dealLive, "8" dealAdItemClick. Any other type opens the article screen when
			// contentUrl contains getArticleContent, and the web view otherwise.
			if (headerType.equalsIgnoreCase("1")) {
				dealImageItemClick(itemMap);
			} else if (headerType.equalsIgnoreCase("3")) {//专题
				dealSpecial(itemMap);
			} else if (headerType.equalsIgnoreCase("6")) {
				dealLive(itemMap);
			} else if (headerType.equalsIgnoreCase("8")) {
				dealAdItemClick(itemMap);
			} else {
                String contentUrl = MapUtils.getString(itemMap, "contentUrl");
                if (contentUrl.contains("getArticleContent")) {
                    dealItemClick(itemMap);
                } else {
                    dealAdItemClick(itemMap);
                }
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard search action is consumed; other actions return false so the editor
		// keeps its default handling. Unlike the button, this path also empties mData before the
		// request.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			isFirst = true;
			start = 0;
			mData.clear();
			// 获取输入框内容
			mKeyWordsStr = etSearchKeyword.getText().toString().trim();
			startSearch();
			return true;
		}
		return false;
	}

	protected void initAdapter() {
		// The adapter receives mData itself, the same list that loadSearchData appends to.
		mAdapter = new SearchNewsAdapter(this, mData, 0, "", 0, 0, 0,
				null);
		lvSearchSearchresult.setAdapter(mAdapter);
	}

	// 处理一般新闻
	private void dealItemClick(HashMap<String, String> thisMap) {
		Intent intent = new Intent();
		Bundle bundle1 = new Bundle();
		// Passes fileId as news_id and a fixed column_id of 0, not this screen's columnId.
		bundle1.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle1.putInt("news_id", MapUtils.getInteger(thisMap,"fileId"));
		bundle1.putInt("column_id",0);
		bundle1.putString("theTitle", MapUtils.getString(thisMap,"title"));

		intent.putExtras(bundle1);
		intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);

		mContext.startActivity(intent);
	}

	// 处理图片新闻
	private void dealImageItemClick(HashMap<String, String> thisMap) {
		Intent intent = new Intent();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("news_id", MapUtils.getInteger(thisMap,"fileId"));
		bundle1.putInt("column_id", 0);
		bundle1.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		intent.putExtras(bundle1);
		intent.setClass(mContext, ImageViewActivity.class);
		mContext.startActivity(intent);
	}

	// 处理广告新闻
	private void dealAdItemClick(HashMap<String, String> thisMap) {
		// contentUrl is sent both as the page to load and as shareUrl, and picSmall is passed as
		// imageUrl2.
		String thisLinkUrl = MapUtils.getString(thisMap, "contentUrl");

		Intent intent = new Intent();
		Bundle bundle1 = new Bundle();
		bundle1.putString("URL", thisLinkUrl);
		bundle1.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
		bundle1.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
		bundle1.putString("title", MapUtils.getString(thisMap, "title"));
		bundle1.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
		bundle1.putString("title", MapUtils.getString(thisMap, "title"));
		bundle1.putString("isHasShare", "true");
		intent.putExtras(bundle1);
		intent.setClass(mContext, LinkWebViewActivity.class);
		mContext.startActivity(intent);
	}
	private void dealSpecial(HashMap<String, String> thisMap) {
		// The special screen is keyed by linkID, with fileId passed as newsid.
		String specialnodeid = MapUtils.getString(thisMap, "linkID");

		Intent intent1 = new Intent(mContext, XHSpecialActivity.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("specialnodeid", specialnodeid);
		bundle1.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
		intent1.putExtras(bundle1);
		mContext.startActivity(intent1);
	}

	private void dealLive(HashMap<String, String> thisMap) {
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		// The live record's fileId comes from linkID, while the item's own fileId goes into
		// newsid; Integer.valueOf throws if that value is not numeric.
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");

		Intent intent = new Intent(mContext, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	class SearchHistoryAdapter extends BaseAdapter {
		/**
		 * Counts straight from searchHistoryList, so editing the list and calling
		 * notifyDataSetChanged is enough to update the rows; a null list shows none.
		 */
		@Override
		public int getCount() {
			int result = 0;
			if (searchHistoryList != null){
				result = searchHistoryList.size();
			}
			return result;
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId are unused here; getView reads searchHistoryList directly.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is reused only when it carries a ViewHolder tag; otherwise it is inflated
			// fresh and bound through a new ViewHolder.
			if (convertView == null || convertView.getTag() == null){
				convertView = View.inflate(mContext, R.layout.search_history_item, null);
			    holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag(); 
			}

			//标题
			holder.searchHistoryTv.setText(searchHistoryList.get(position));
			// Both listeners are set again on every call, because a recycled row may now show a
			// different position; each one captures the position it was drawn for.
			holder.delItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by index, then redraws the list and rewrites the cache so the two
					// match.
					searchHistoryList.remove(position);//移除当前点击的条目
					searchHistoryAdapter.notifyDataSetChanged();//刷新适配器
					mCache.putList("searchHistoryList", searchHistoryList);//保存搜索历史
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a history entry searches it directly, and startSearch moves it to
					// the front of the history.
					mKeyWordsStr = searchHistoryList.get(position); //拿到当前点击的搜索历史值赋值为mKeyWordsStr
					etSearchKeyword.setText(mKeyWordsStr);		   //一键输入搜索历史记录
					etSearchKeyword.setSelection(mKeyWordsStr.length());//将搜索框光标放置在搜索框内容末尾
					startSearch();                 //拿取搜索值开始搜索内容
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds one history row's views; the constructor binds them through ButterKnife, so the row
	 * layout must contain both ids.
	 */
	class ViewHolder {
		@Bind(R.id.search_history_tv)
		TextView searchHistoryTv;
		@Bind(R.id.del_search_history_item)
		ImageView delItem;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
