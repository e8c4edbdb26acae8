/*
 * Feeds an expandable list where each group row shows an up or down arrow and each child row shows
 * a name with a follow label. Rows come from setData, which stores the StringUtils.deepCopy
 * result; group and child views then read that list by position. Tapping a follow label reports
 * the outer positions newsGroup and newsChild, plus the group and child positions, to the Myclick
 * callback. subcribeColumn and cancelSubcribeColumn post add or delete requests through
 * SubscribeNewsListService. When the server answers "true", they flip the label and update the
 * application's subscribeColumn list, so the two calls toggle each other.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.ChildSonChildNewsBean;
import com.talvonix.product.memberCenter.beans.ChildSonNewsBean;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.Myclick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ChildSonNewsAdapter extends BaseExpandableListAdapter {

	private Context context;
	private Myclick myclick;
	/**
	 * Rows for both levels; a group's children are the items of its getList().
	 */
	private  List<ChildSonNewsBean> list = new ArrayList<>();
	/**
	 * These two values are passed unchanged to Myclick and are read when a label is tapped, so
	 * setGroupOrChild also affects rows already bound.
	 */
	private  int newsGroup;
	private  int newsChild;


	public ChildSonNewsAdapter(Context context, List<ChildSonNewsBean> list,
							   Myclick myclick , int newsGroup , int newsChild) {
		this.context = context;
		this.myclick = myclick;
		this.newsGroup =  newsGroup;
		this.newsChild =  newsChild;
		setData(list);
	}

	/**
	 * Replaces the rows and refreshes only when child_list is non-null and has at least one item,
	 * so an empty list keeps the current rows. A failed copy is printed and also leaves the rows
	 * as they were.
	 */
	public void setData(List<ChildSonNewsBean> child_list){
		try {
			List<ChildSonNewsBean> childlist = StringUtils.deepCopy(child_list);
			if (child_list!=null && child_list.size() > 0){
				list.clear();
				list.addAll(childlist);
				notifyDataSetChanged();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Does not refresh any view; the new values reach Myclick on the next tap.
	 */
	public void setGroupOrChild(int newsGroup, int newsChild){
		this.newsGroup = newsGroup;
		this.newsChild = newsChild;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null or empty reports 0 children, so it expands to nothing.
		return list.get(groupPosition).getList()!=null && list.get(groupPosition).getList().size() > 0 ?
				list.get(groupPosition).getList().size() : 0;
	}

	/**
	 * Group and child objects are not exposed: callers get null, every id is 0, and hasStableIds
	 * is false.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class GroupViewHolder {
		ImageView childson_im;
	}

	class ChildViewHolder {
		TextView son_name_tv;
		TextView son_follow_tv;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_son_news, parent, false);
			groupViewHolder = new GroupViewHolder();
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.childson_im = (ImageView) convertView.findViewById(R.id.childson_im);
		ChildSonNewsBean childSonNewsBean = list.get(groupPosition);
		// The group bean's follow flag picks the arrow: item_son_down when false, item_son_up when
		// true.
		if (!childSonNewsBean.isFollow()) {
			groupViewHolder.childson_im.setBackgroundResource(R.drawable.item_son_down);
		} else {
			groupViewHolder.childson_im.setBackgroundResource(R.drawable.item_son_up);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,  boolean isLastChild,
							 View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_son_son_news, parent, false);
			childViewHolder = new ChildViewHolder();
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		childViewHolder.son_name_tv =(TextView)convertView.findViewById(R.id.son_name_tv);
		childViewHolder.son_follow_tv =(TextView)convertView.findViewById(R.id.son_follow_tv);
		List<ChildSonChildNewsBean> childSonChildNewsBeans = list.get(groupPosition).getList();
		if (childSonChildNewsBeans!=null){
			final ChildSonChildNewsBean childSonChildNewsBean = childSonChildNewsBeans.get(childPosition);
			 final ChildViewHolder holder =childViewHolder;
			if (!TextUtils.isEmpty(childSonChildNewsBean.getName())) {
				Log.d("LogUtils", "name是：" + childSonChildNewsBean.getName());
				childViewHolder.son_name_tv.setText(childSonChildNewsBean.getName());
			}
			// Unfollowed children get the "+关注" (follow) label in group colours; followed ones get
			// "已关注" (followed) with the already-followed background and colour.
			if (!childSonChildNewsBean.isFollow()){
				childViewHolder.son_follow_tv.setText("+关注");
				childViewHolder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape);
				childViewHolder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_group));
				childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						subcribeColumn(childSonChildNewsBean,holder);
					}
				});
			}else if (childSonChildNewsBean.isFollow()){
				childViewHolder.son_follow_tv.setText("已关注");
				childViewHolder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape_already);
				childViewHolder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
				childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelSubcribeColumn(childSonChildNewsBean,holder);
					}
				});
			}
		}
		// The tag holds the adapter's whole row list, not the child bean, and the tapped view
		// passed to Myclick carries it.
		childViewHolder.son_follow_tv.setTag(list);
		childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first argument is always 1; groupPosition and childPosition are the values
				// captured when this row was bound.
				myclick.OnSonChildClick(1, v, newsGroup, newsChild, groupPosition, childPosition);
			}
		});
		return convertView;
	}

	/**
	 * Because children report as not selectable, ExpandableListView does not dispatch child click
	 * events for them, and taps are handled on the follow label instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * Posts an add-subscription request for one child column and, on a "true" reply, switches the
	 * holder's label to the followed state.
	 */
	private void subcribeColumn(final ChildSonChildNewsBean column, final ChildViewHolder holder){
		final ReaderApplication readApp = ReaderApplication.getInstace();
		Account account = readApp.getAccountInfo();
		// Without a logged-in account or member, the request goes out as user "0" with an empty
		// name.
		String userId = "0";
		String userName = "";
		if (account != null) {
			Account.MemberEntity user = account.getMember();
			if (user != null) {
				userId = user.getUid();
				userName = user.getNickname();
			}
		}
		HashMap<String, String> subscribeInfo = new HashMap<String, String>();
		final HashMap<String, String> strResult = new HashMap<String, String>();
		String submitServer = readApp.columnServer + "/api/subscribe/addSubscribe";
		// Integer.valueOf throws NumberFormatException for a non-numeric column id before any
		// request is sent; the coordinates are sent as strings.
		subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap(ReaderApplication.siteid + "", Integer.valueOf(column.getId()),
				readApp.locationUtil.getLongitude() + "", readApp.locationUtil.getLatitude() + ""
				, readApp.locationUtil.getLocationStr(), userId, userName, readApp.deviceId);
		SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo,
				new CallBackListener<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(String result) {
						try {
							// Only the exact text "true" counts as success; for any other reply
							// the label stays as it was.
							if (result.equals("true")) {
								holder.son_follow_tv.setText("已关注");
								holder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape_already);
								holder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
								// The label now calls cancelSubcribeColumn, so repeated successful
								// taps alternate between subscribing and cancelling.
								holder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelSubcribeColumn(column,holder);
									}
								});
								// Each success appends one Column to the app-wide subscribeColumn
								// list, holding only the id and the name.
								Column subscribedColumn = new Column();
								subscribedColumn.setColumnId(Integer.valueOf(column.getId()));
								subscribedColumn.setColumnName(column.getName());
								ReaderApplication.getInstace().subscribeColumn.add(subscribedColumn);
								Toast.makeText(context,"您已成功定制此栏目！",Toast.LENGTH_SHORT).show();
								strResult.put("success", "true");
							} else if (result.equals("false")) {
								strResult.put("success", "false");
							} else {
								// Any other reply is parsed as a JSON object and each key is
								// copied as a string. For example, {"success":false,"msg":"x"}
								// gives success="false" and msg="x"; text that is not JSON throws,
								// and the exception is printed.
								JSONObject jsonResult = new JSONObject(result);
								Iterator iter2 = jsonResult.keys();
								while (iter2.hasNext()) {
									String key = iter2.next().toString();
									strResult.put(key, jsonResult.get(key).toString());
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					@Override
					public void onFail(String result) {
						// Only a toast is shown; the label is not changed.
						Toast.makeText(context,"订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Counterpart of subcribeColumn: posts a delete request with site id, column id, user id and
	 * device id, and on "true" returns the label to the unfollowed state.
	 */
	public void cancelSubcribeColumn(final ChildSonChildNewsBean column, final ChildViewHolder holder) {
		final ReaderApplication readApp = ReaderApplication.getInstace();
		final HashMap<String, String> strResult = new HashMap<String, String>();
        HashMap<String, String> subscribeInfo;
		Account account = readApp.getAccountInfo();
		// User id falls back to "0" when no account or member is present.
		String userId = "0";
		if (account != null) {
			Account.MemberEntity user = account.getMember();
			if (user != null) {
				userId = user.getUid();
				user.getNickname();
			}
		}
		String submitServer = readApp.columnServer + "/api/subscribe/deleteSubscribe";
        subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap(ReaderApplication.siteid + "", Integer.valueOf(column.getId()),
                userId,readApp.deviceId);
		SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo,
				new CallBackListener<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(String result) {
						try {
							if (result.equals("true")) {
								holder.son_follow_tv.setText("+关注");
								holder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape);
								holder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_group));
								holder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										subcribeColumn(column,holder);
									}
								});

								// Every entry with this column's id is removed, not just the
								// first. Removal goes through the iterator so the loop does not
								// throw ConcurrentModificationException.
								Iterator<Column> iterator = ReaderApplication.getInstace().subscribeColumn.iterator();
								while (iterator.hasNext()) {
									Column c = iterator.next();
									if (c.getColumnId() == Integer.valueOf(column.getId()).intValue()) {
										iterator.remove();
									}
								}

								strResult.put("success", "true");
								Toast.makeText(context,"您已成功取消定制此栏目！",Toast.LENGTH_SHORT).show();
							} else if (result.equals("false")) {
								strResult.put("success", "false");
							} else {
								JSONObject jsonResult = new JSONObject(result);
								Iterator iter2 = jsonResult.keys();
								while (iter2.hasNext()) {
									String key = iter2.next().toString();
									strResult.put(key, jsonResult.get(key).toString());
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					@Override
					public void onFail(String result) {
						Toast.makeText(context,"取消订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
					}
				});

	}
}
