/*
 * Loads a paged interaction list, 20 items at a time, for the list kind given by type, and feeds
 * it to InteractionListView. initialized and getNetData start from cursor 0 and replace the list,
 * while getNextDataFromNet continues after a given lastdocID and appends. Replies are parsed with
 * Gson into AskGovBean items, and the last item's fileId becomes the cursor the view keeps for the
 * next request.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.view.InteractionListView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyPresenterIml implements Presenter {
	private final static String TAG = MyPresenterIml.class.getSimpleName();

	private Context mContext;

	private InteractionListView mNewsColumnListView;
	/**
	 * Fixed at construction: 5001 selects paikeGroupId, 5002 selects baoliaoGroupId, and any other
	 * value sends no group id.
	 */
	private int type;

	public int thisLastdocID;// 接口返回的lastdocID，下次接口访问需要使用。
	private int tempThisRowNumber;// 第一次获取接口给的是0.
	private boolean isFirstPage;// 是否是第一次加载列表。

	private boolean isRefresh; // 下拉刷新
	private boolean isLoadMore;//上拉加载更多
	private ReaderApplication readApp;

	public MyPresenterIml(Context context,
						  InteractionListView newsColumnListView, int type, ReaderApplication readApp) {
		this.mContext = context;
		this.mNewsColumnListView = newsColumnListView;
		this.type = type;
		this.readApp=readApp;
	}

	@Override
	public void initialized() {
		mNewsColumnListView.showLoading();
		loadNewsListData(0, 0, 0, 0);
	}

	/**
	 * 加载新闻列表数据
	 */
	public void loadNewsListData(int columnVersion, int lastdocID, int thisRowNumber,int startid) {
		Log.i(TAG, TAG + "loadNewsListData--time");
		// A reset load passes 0 here, so paging starts over from the beginning.
		thisLastdocID = lastdocID;
		tempThisRowNumber = thisRowNumber;
		// RowNumber为0表示第一页
		if (thisRowNumber == 0) {
			isFirstPage = true;
		} else
			isFirstPage = false;

		// Captured when the request is built, so a later mode change does not reroute this reply;
		// onStart instead reads isLoadMore when it runs.
		final boolean loadMore = isLoadMore;
		CallBackListener<String> callBackListener = new CallBackListener<String>() {
			@Override
			public void onStart() {
				mNewsColumnListView.startLoadNetData(!isLoadMore,
						isLoadMore);
			}

			@Override
			public void onSuccess(String data) {
				List<AskGovBean> dataLists = null;
				try{
					if(!StringUtils.isBlank(data)){
						Type listType = new TypeToken<ArrayList<AskGovBean>>() {}.getType();
						dataLists = new Gson().fromJson(data, listType);
						// A full page of 20 sets hasMore true, and fewer, such as 12, sets it
						// false; a blank reply sets neither.
						if(dataLists!=null&&dataLists.size()==20){
							mNewsColumnListView.setHasMore(true);
						}else{
							mNewsColumnListView.setHasMore(false);
						}
					}
				}catch(Exception e){

				}
				// A blank reply or a parse error leaves null, which ends the load with
				// showError("") and skips the list update.
				if (dataLists == null) {
					mNewsColumnListView.hideLoading();
					mNewsColumnListView.showError("");
					return;
				}
				int dataSize = dataLists.size();
				if(dataSize>0){
					AskGovBean lastItem = dataLists
							.get(dataSize-1);
					// The last item's fileId becomes the cursor for the next page.
					thisLastdocID = lastItem.getFileId();
					mNewsColumnListView.setLastArticleId(thisLastdocID);
				}else{
					// On an empty page the cursor sent with the request is kept.
					mNewsColumnListView.setLastArticleId(thisLastdocID);
				}
				if (isFirstPage) {
					tempThisRowNumber = 20;
				}
				Log.i(TAG, TAG+"-loadNewsListData-thisLastdocID:"+thisLastdocID);
				Log.i(TAG, TAG+"-loadNewsListData-isLoadMore:"+isLoadMore);
				// Loading more appends through getNextData without touching the loading view; a
				// refresh replaces the list and hides it.
				if (loadMore) {
					mNewsColumnListView.getNextData(dataLists);
				} else {
					mNewsColumnListView.getNewData(dataLists);
					mNewsColumnListView.hideLoading();
				}
			}

			@Override
			public void onFail(String error) {
				mNewsColumnListView.hideLoading();
				mNewsColumnListView.showError("");
			}
		};
		String groupID = null;
		if (5001 == type) {
			groupID = readApp.paikeGroupId;
		} else if (5002 == type) {
			groupID = readApp.baoliaoGroupId;
		}
		// The page size of 20 must match the full-page check above.
		String urlParams = ApiNewsList.getInteractionListUrl(readApp.columnServer, ReaderApplication.siteid, startid, 20, groupID,lastdocID);
		Log.i(TAG, TAG+"-loadNewsListData-urlParams:"+urlParams);
		NewsListService.getInstance().loadNewsList(isFirstPage, urlParams,
				callBackListener);
	}

	/**
	 * 获取最新数据
	 */
	public void getNetData(int startid) {
		isRefresh = true;
		isLoadMore = false;
		loadNewsListData(0, 0, 0,startid);
	}

	/**
	 * 获取下一页数据
	 */
	public void getNextDataFromNet(int thisLastdocID, int thisRowNumber,int startid) {
		isRefresh = false;
		isLoadMore = true;
		loadNewsListData(0, thisLastdocID, thisRowNumber,startid);
	}

}
