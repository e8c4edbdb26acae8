/*
 * Shows the column tree in an expandable list, loading a group's contents only when that group is
 * opened. onViewCreated first fetches the member's subscribed columns into
 * readApp.subscribeColumn, so that isSub can mark followed items. Only then does it ask the
 * presenter for the top-level columns. showMoreData sorts each reply by currCustomizedNewsBean and
 * currChildNewsBean: with neither set the reply becomes the groups; with a group set it becomes
 * that group's children; with a child set it becomes that child's items, and the next sibling is
 * requested. A click that opens an unloaded group starts such a walk, and staleReplies counts
 * replies left behind by an interrupted walk so that they are dropped.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseLazyFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.memberCenter.adapter.NewsOneListXzAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.ChildNewsBean;
import com.talvonix.product.memberCenter.beans.ChildSonNewsBean;
import com.talvonix.product.memberCenter.beans.CustomizedNewsBean;
import com.talvonix.product.memberCenter.presenter.NewsGetPresentImpl;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义信息界面
 */

public class CustomizedNewsFragmentXz extends BaseLazyFragment implements BaseListView {

	/**
	 * Package-private so that the generated ViewBinder can assign it directly; it is null again
	 * after unbind.
	 */
	@Bind(R.id.fragment_news_ell)
	ExpandableListView fragment_news_ell;

	private NewsGetPresentImpl newsGetPresentImpl;
	public  Account account;
	public  ReaderApplication readApp = null;
	/**
	 * Read in onCreate and written by updateAccountInfo under the same "login_siteID_" plus site
	 * id key.
	 */
	public  ACache mCache = ACache.get(ReaderApplication.applicationContext);
	private NewsOneListXzAdapter newsOneListAdapter;
	private List<CustomizedNewsBean> list = new ArrayList<>();

	/**
	 * 栏目数
	 */
	List<Column> parentColumnList;
	Column currentColumn = null;
	ChildNewsBean currentNewsBean = null;
	List<ChildNewsBean> secordColumnList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (readApp == null) {
			readApp = (ReaderApplication) activity.getApplication();
		}
		String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
		Log.i(TAG_LOG, TAG_LOG + "-BaseFragment-account_str-" + account_str);
		// An account is parsed only from a non-blank cached string. Otherwise account stays null,
		// and the subscription request then goes out for user id "0".
		if (account_str != null && !account_str.trim().equals("")) {
			account = com.talvonix.product.memberCenter.beans.Account.objectFromData(account_str);
		}
	}

	/**
	 * Redraws with the data the adapter already holds. The adapter is created in
	 * initViewsAndEvents, so this must not be called before that.
	 */
	public void refesh() {
		newsOneListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The same lookup as in onCreate, so the presenter and the subscription URL below get a
		// non-null application.
		if (readApp == null) {
			readApp = (ReaderApplication) activity.getApplication();
		}
		//请求网络信息
		newsGetPresentImpl = new NewsGetPresentImpl(mContext, this, readApp);
		// The presenter reads columnId when a load starts, so it has to be set before each
		// loadMoreData call.
		newsGetPresentImpl.columnId = "";
		newsGetPresentImpl.initialized();
		// The member's subscriptions come first, so that the rows show the channels already followed.
		String userId = account != null ? account.getMember().getUid() : "0";
		// Column loading waits for this callback, so both onSuccess and onFail must go on to call
		// loadMoreData, or the list never fills.
		SubscribeNewsListService.getInstance().loadSubscribeNewsList(false, ApiSubscribeNewsList.getNewsListUrl(readApp.columnServer,
				ReaderApplication.siteid, userId, readApp.deviceId, 0), new CallBackListener<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					// The reply's data part is read as an object whose list array holds entries
					// with a column field, and each column string is parsed into a Column.
					JSONArray followed = new JSONObject(ResultUtil.getData(result)).getJSONArray("list");
					// The old set is cleared only after the reply has parsed up to list, so a
					// malformed reply keeps the previous subscriptions. A failure inside the loop
					// leaves only part of the set.
					readApp.subscribeColumn.clear();
					for (int i = 0; i < followed.length(); i++) {
						readApp.subscribeColumn.add(GsonUtils.string2Object(followed.getJSONObject(i).getString("column"), Column.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a JSONException too, so the columns load whether or not the
				// subscriptions were read.
				newsGetPresentImpl.loadMoreData();
			}

			@Override
			public void onFail(String result) {
				// On failure the columns still load, and readApp.subscribeColumn keeps its
				// previous contents.
				newsGetPresentImpl.loadMoreData();
			}
		});
	}

	/**
	 * Reads the account held by the application, not the account field parsed in onCreate.
	 */
	public Account getAccount() {
		return readApp.getAccountInfo();
	}

	/**
	 * Only the cache is written; the account field is parsed from it again on the next onCreate.
	 */
	public void updateAccountInfo(String accountInfo) {
		mCache.put("login_siteID_" + ReaderApplication.siteid, accountInfo);
	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_news;
	}

	@Override
	protected void initViewsAndEvents() {
		// The adapter shares customizedNewsBeanList by reference, and showMoreData fills it.
		newsOneListAdapter = new NewsOneListXzAdapter(getActivity(), customizedNewsBeanList);
		fragment_news_ell.setAdapter(newsOneListAdapter);
		// 去除样式
		fragment_news_ell.setGroupIndicator(null);
		fragment_news_ell.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The state is read before the click takes effect, so an expanded group is about
				// to collapse.
				if (parent.isGroupExpanded(groupPosition)) {
					// 展开的收缩
					Log.d("LogUtils", "关" + parent.isGroupExpanded(groupPosition));
					customizedNewsBeanList.get(groupPosition).setIm_lines(false);
					newsOneListAdapter.setData(customizedNewsBeanList);
				} else {
					CustomizedNewsBean cnb = customizedNewsBeanList.get(groupPosition);
					cnb.setIm_lines(true);
					List<ChildNewsBean> ccnbList = cnb.getList();
					// A group with a null or empty child list has never been loaded, so opening it
					// starts a walk. A loaded group is only redrawn.
					if (ccnbList == null || ccnbList.size() <1) {
						// Records whether the previous walk was still waiting for a child's reply;
						// that reply will still arrive and must then be skipped.
						boolean childPending = currChildNewsBean != null;
						// Clearing the child cursor sends the next reply to the group branch of
						// showMoreData, which fills this group.
						currCustomizedNewsBean = cnb;
						currChildNewsBean = null;
						// The group's id was stored as a string when the groups were built, so it
						// goes to the presenter unchanged.
						newsGetPresentImpl.columnId = cnb.getColumnId();
						newsGetPresentImpl.loadMoreData();
						// Counted after the request, since a cached reply arrives within it.
						if (childPending) {
							staleReplies++;
						}
					}
					newsOneListAdapter.setData(customizedNewsBeanList);
					// 闭合的展开
					Log.d("LogUtils", "开" + parent.isGroupExpanded(groupPosition));
				}
				// Returning false leaves the actual expand or collapse to ExpandableListView.
				return false;
			}
		});
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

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

	public void showMoreData_01(List newData) {
		if (currentNewsBean != null && secordColumnList.size() > 0) {
			ArrayList<ChildSonNewsBean> childSonNewsBeanList = new ArrayList<>();
			if (newData != null) {
				for (int j = 0; j < newData.size(); j++) {
					Column column = (Column) newData.get(j);
					ChildSonNewsBean childSonChildNewsBean = new ChildSonNewsBean();
					childSonChildNewsBean.setName(column.getColumnName());
					childSonChildNewsBean.setFollow(false);
					childSonChildNewsBean.setId(String.valueOf(column.columnId));
					childSonNewsBeanList.add(childSonChildNewsBean);
				}
				if (childSonNewsBeanList.size() > 0) {
					currentNewsBean.setList(childSonNewsBeanList);
				}
			}
			//遍历
			//判断是不是最后一个
			if (secordColumnList.indexOf(currentNewsBean) != secordColumnList.size() - 1) {
				//请求下一项
				currentNewsBean = secordColumnList.get(secordColumnList.indexOf(currentNewsBean) + 1);
				newsGetPresentImpl.columnId = String.valueOf(currentNewsBean.getId());
				newsGetPresentImpl.loadMoreData();
			} else {
				newsOneListAdapter.setData(list);
				newsOneListAdapter.notifyDataSetChanged();
			}
		} else if (currentColumn != null) {
			currentColumn.setSubColumnList(newData);
			//遍历
			if (parentColumnList != null) {
				//判断是不是最后一个
				if (parentColumnList.indexOf(currentColumn) != parentColumnList.size() - 1) {
					//请求下一项
					currentColumn = parentColumnList.get(parentColumnList.indexOf(currentColumn) + 1);
					newsGetPresentImpl.columnId = String.valueOf(currentColumn.columnId);
					newsGetPresentImpl.loadMoreData();
				} else {
					for (int i = 0; i < parentColumnList.size(); i++) {
						Column parentColumn = parentColumnList.get(i);
						CustomizedNewsBean customizedNewsBean = new CustomizedNewsBean();
						customizedNewsBean.setName(parentColumn.getColumnName());
						customizedNewsBean.setIm_lines(false);
						ArrayList<ChildNewsBean> childNewsBeanList = new ArrayList<>();
						if (parentColumn.getSubColumnList() != null) {
							for (int j = 0; j < parentColumn.getSubColumnList().size(); j++) {
								Column subColumn = parentColumn.getSubColumnList().get(j);
								ChildNewsBean childNewsBean = new ChildNewsBean();
								childNewsBean.setName(subColumn.getColumnName());
								childNewsBean.setId(subColumn.getColumnId());
								childNewsBean.setFollow(false);
								childNewsBeanList.add(childNewsBean);
								secordColumnList.add(childNewsBean);
							}
						}
						customizedNewsBean.setList(childNewsBeanList);
						list.add(customizedNewsBean);
					}
					if (secordColumnList != null && secordColumnList.size() > 0) {
						currentColumn = null;
						currentNewsBean = secordColumnList.get(0);
						newsGetPresentImpl.columnId = String.valueOf(currentNewsBean.getId());
						newsGetPresentImpl.loadMoreData();
					}
				}
			}
		} else {
			parentColumnList = newData;
			//遍历
			if (parentColumnList != null && parentColumnList.size() > 0) {
				currentColumn = parentColumnList.get(0);
				newsGetPresentImpl.columnId = String.valueOf(currentColumn.columnId);
				newsGetPresentImpl.loadMoreData();
			}
		}
	}

	/**
	 * Groups shown by the adapter. They are appended only from replies that arrive while neither
	 * cursor is set, which is the top-level reply.
	 */
	private List<CustomizedNewsBean> customizedNewsBeanList = new ArrayList<>();
	/**
	 * The group whose walk is running. It is set by a group click and never cleared, so after the
	 * first click no reply is read as top-level again.
	 */
	private CustomizedNewsBean currCustomizedNewsBean = null;
	/**
	 * The child whose items the next reply carries; null once the group's last child has answered.
	 */
	private ChildNewsBean currChildNewsBean = null;
	/**
	 * Replies still owed to child requests that a later group click left behind; they are skipped.
	 */
	private int staleReplies = 0;

	/**
	 * Example: group G opens with an empty list, so G is requested. Its reply [c1, c2] fills G and
	 * requests c1; c1's reply fills c1 and requests c2; c2's reply fills c2 and clears the cursor.
	 * If G2 is clicked while c1 is pending, staleReplies becomes 1 and the next reply to arrive is
	 * dropped.
	 */
	@Override
	public void showMoreData(List newData) {
		if (staleReplies > 0) {
			staleReplies--;
			return;
		}
		// The child cursor is checked first. A group click or the last child's reply clears it,
		// so until then every response lands in this branch.
		if (currChildNewsBean != null) {
			// A null or empty reply leaves the child's list as it was, but the walk still moves on
			// to the next sibling.
			if (newData != null && newData.size() > 0) {
				ArrayList<ChildSonNewsBean> childSonNewsBeanList = new ArrayList<>();
				for (int j = 0; j < newData.size(); j++) {
					Column column = (Column) newData.get(j);
					ChildSonNewsBean childSonChildNewsBean = new ChildSonNewsBean();
					childSonChildNewsBean.setName(column.getColumnName());
					// The followed state comes from the subscriptions loaded in onViewCreated
					// before any column request.
					childSonChildNewsBean.setFollow(readApp.isSub(column));
					childSonChildNewsBean.setId(String.valueOf(column.columnId));
					childSonNewsBeanList.add(childSonChildNewsBean);
				}
				// The adapter is not handed the data again here; the child's items are set on the
				// bean the adapter already holds.
				currChildNewsBean.setList(childSonNewsBeanList);

			}
			List<ChildNewsBean> siblings = currCustomizedNewsBean.getList();
			// indexOf finds the child in its group's list by equals. For the last child, next
			// equals size, and the walk ends.
			int next = siblings.indexOf(currChildNewsBean) + 1;
			if (next < siblings.size()) {
				currChildNewsBean = siblings.get(next);
				newsGetPresentImpl.columnId = currChildNewsBean.getId() + "";
				newsGetPresentImpl.loadMoreData();
			} else {
				// Only the child cursor is cleared; currCustomizedNewsBean stays set, so the next
				// reply goes to the group branch.
				currChildNewsBean = null;
			}
		} else if (currCustomizedNewsBean != null) {
			// A null or empty group reply sets nothing and requests nothing, so the group stays
			// unloaded and opening it again retries.
			if (newData != null && newData.size() > 0) {
				ArrayList<ChildNewsBean> cnbl = new ArrayList<>();
				for (int j = 0; j < newData.size(); j++) {
					Column column = (Column) newData.get(j);
					ChildNewsBean cnb = new ChildNewsBean();
					cnb.setName(column.getColumnName());
					cnb.setId(column.getColumnId());
					cnb.setFollow(readApp.isSub(column));
					cnbl.add(cnb);
				}
				currCustomizedNewsBean.setList(cnbl);
				// The adapter shows the group's children now, before their own items have arrived.
				newsOneListAdapter.setData(customizedNewsBeanList);
				// Children are requested one at a time: each becomes current just before its own
				// request, and its reply moves the cursor on to the next child.
				currChildNewsBean = cnbl.get(0);
				newsGetPresentImpl.columnId = currChildNewsBean.getId() + "";
				newsGetPresentImpl.loadMoreData();
			}
		} else {
			// Top-level reply: an empty or null list adds no groups.
			if (newData != null && newData.size() > 0) {
				for (int i = 0; i < newData.size(); i++) {
					Column column = (Column) newData.get(i);
					CustomizedNewsBean customizedNewsBean = new CustomizedNewsBean();
					customizedNewsBean.setName(column.getColumnName());
					customizedNewsBean.setIm_lines(false);
					// A null child list marks the group as not yet loaded for the click listener.
					customizedNewsBean.setList(null);
					// The id is kept as a string so that the click listener can pass it straight
					// to the presenter.
					customizedNewsBean.setColumnId(column.getColumnId() + "");
					customizedNewsBeanList.add(customizedNewsBean);
				}
				// The adapter is handed the groups only when at least one column arrived.
				newsOneListAdapter.setData(customizedNewsBeanList);
			}
		}

	}

	@Override
	public void showRefreashData(List newData) {
		System.out.println();
	}

	/**
	 * While staleReplies is above zero, this call only lowers the count, as with any other reply.
	 */
	@Override
	public void showEmpty() {
		// A failed request is answered like an empty one, so the walk and the count go on.
		showMoreData(null);
	}
}
