/*
 * Loads the interaction list for a column in pages of 20 and feeds it to InteractionListView.
 * initialized, getNetData and selectedColumnGetNetData request the first page with cursor 0, while
 * getNextDataFromNet requests the page after a given lastdocID. Each one sets isLoadMore first,
 * which decides whether the reply goes to getNewData or getNextData. Replies are parsed with Gson
 * into AskGovBean items, and the last item's fileId becomes the cursor that the view stores and
 * passes back for the next page. The column's style index picks the group id sent with the
 * request.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.view.InteractionListView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InteractionPresenterIml implements Presenter {
	private final static String TAG = InteractionPresenterIml.class.getSimpleName();

	private Context mContext;

	private InteractionListView mNewsColumnListView;
	private Column currentColumn;

	/**
	 * Cursor for the next page: it is set from the lastdocID argument on each load and replaced by
	 * the last item's fileId when a reply has items.
	 */
	public int thisLastdocID;// 接口返回的lastdocID，下次接口访问需要使用。
	private int tempThisRowNumber;// 第一次获取接口给的是0.
	private boolean isFirstPage;// 是否是第一次加载列表。

	private boolean isRefresh; // 下拉刷新
	private boolean isLoadMore;//上拉加载更多
	private ReaderApplication readApp;

	public InteractionPresenterIml(Context context,
                                   InteractionListView newsColumnListView, Column column, ReaderApplication readApp) {
		this.mContext = context;
		this.mNewsColumnListView = newsColumnListView;
		this.currentColumn = column;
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
		// A reset load passes 0 here, so the cursor starts over.
		thisLastdocID = lastdocID;
		tempThisRowNumber = thisRowNumber;
		// RowNumber为0表示第一页
		if (thisRowNumber == 0) {
			isFirstPage = true;
		} else
			isFirstPage = false;

		// Copied when the request is built, so onSuccess routes this reply by the mode it was sent
		// with even if a later call changes isLoadMore; onStart reads the field itself when it
		// runs.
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
						// Exactly 20 items, a full page, means more may follow: 20 sets hasMore
						// true, while 7 or 0 set it false; a blank reply sets neither.
						if(dataLists!=null&&dataLists.size()==20){
							mNewsColumnListView.setHasMore(true);
						}else{
							mNewsColumnListView.setHasMore(false);
						}
					}
				}catch(Exception e){

				}
				// A blank reply or a Gson error leaves dataLists null and ends in showError("");
				// an empty array is not treated as an error.
				if (dataLists != null) {
					int dataSize = dataLists.size();
					if(dataSize>0){
						AskGovBean lastItem = dataLists
								.get(dataSize-1);
						// The next cursor is the last item's fileId. The view stores
						// it and passes it back through getNextDataFromNet.
						thisLastdocID = lastItem.getFileId();
						mNewsColumnListView.setLastArticleId(thisLastdocID);
					}else{
						// An empty page keeps the cursor that was sent, so a later load asks for
						// the same position.
						mNewsColumnListView.setLastArticleId(thisLastdocID);
					}

					if (isFirstPage) {
						tempThisRowNumber = 20;
					}
					Log.i(TAG, TAG+"-loadNewsListData-thisLastdocID:"+thisLastdocID);
					Log.i(TAG, TAG+"-loadNewsListData-isLoadMore:"+isLoadMore);
					// Loading more appends through getNextData and leaves the loading view as it
					// is; a refresh replaces the list through getNewData and hides the loading
					// view.
					if (loadMore) {
						mNewsColumnListView.getNextData(dataLists);
					} else {
						mNewsColumnListView.getNewData(dataLists);
						mNewsColumnListView.hideLoading();
					}
				} else {
					mNewsColumnListView.hideLoading();
					mNewsColumnListView.showError("");
				}
			}

			@Override
			public void onFail(String error) {
				mNewsColumnListView.hideLoading();
				mNewsColumnListView.showError("");
			}
		};
		String groupID=null;
		// Style 5001 sends paikeGroupId, 5002 sends baoliaoGroupId, and any other style sends a
		// null group id.
		if (5001 == currentColumn.getColumnStyleIndex()) {
			groupID = readApp.paikeGroupId;
		} else if (5002 == currentColumn.getColumnStyleIndex()) {
			groupID = readApp.baoliaoGroupId;
		}
		// The page size of 20 here must match the full-page check above for hasMore to be right.
		String urlParams = ApiNewsList.getInteractionListUrl(readApp.columnServer,ReaderApplication.siteid, startid, 20, groupID,lastdocID);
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

	/**
	 * 切换栏目后获取数据
	 */
	public void selectedColumnGetNetData(Column column,int startid) {
		// The column is switched before loading, so the new column's style index picks the group
		// id.
		this.currentColumn = column;
		isRefresh = true;
		isLoadMore = false;
		loadNewsListData(0, 0, 0,startid);
	}

}
