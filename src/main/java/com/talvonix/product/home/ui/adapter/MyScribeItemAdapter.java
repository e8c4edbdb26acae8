/*
 * Builds the rows of a list that shows the user's subscribed columns first and the inserted
 * recommendation modules after them. getCount, getItemViewType, getItem and getView all split a
 * position at the size of readApp.subscribeColumn: positions below it index that list, and later
 * positions index modules at position minus that size. Each row holds a nested article list or a
 * horizontal column strip, and taps on a header or its "more" view go through intoColumn to the
 * column detail screen. The type field is shared: getItemViewType, getView and dealOnItemClicked
 * each overwrite it. The deal* helpers read currentColumn and itemDataList, which
 * dealOnItemClicked sets before it calls them.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.widget.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MyScribeItemAdapter extends BaseAdapter {
	private String TAG = "MyScribeItemAdapter";
	/**
	 * Article maps for each subscribed column, keyed by column id; getView looks them up with the
	 * id of the subscribed column it is binding.
	 */
	HashMap<Integer, ArrayList<HashMap<String,String>>> itemArticles = new HashMap<Integer, ArrayList<HashMap<String,String>>>();
	private HashMap<String,String> thisMap = new HashMap<String,String>();
	/**
	 * Replaced by dealOnItemClicked with the list the clicked item came from; dealItemClick sends
	 * its size as totalCounter, so it is 0 until a click sets it.
	 */
	private ArrayList<HashMap<String,String>> itemDataList = new ArrayList<HashMap<String,String>>();
	private ArrayList<InsertModuleBean> modules = new ArrayList<>();
	private Context mContext;
	private Activity activity;
	private ReaderApplication readApp;
	private int theParentColumnId;
	private LayoutInflater inflater=null;
	/**
	 * Holds whichever row type or click category was computed last, because several methods write
	 * to it.
	 */
	public int type;
	/**
	 * TYPE_1 to TYPE_13 are click categories in dealOnItemClicked, and TYPE_1 is also the fallback
	 * row type; all stay below the three row types 14 to 16.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	final int TYPE_8 = 7;
	final int TYPE_9 = 8;
	final int TYPE_10 = 9;
	final int TYPE_11 = 10;
	final int TYPE_SUBCOLUMN = 11;
	final int TYPE_12 = 12;
	final int TYPE_13 = 13;
	private final int TYPE_RECOMMEND_ARTICALE_COLUMN = 14;//推荐区域-单条通稿
	private final int TYPE_RECOMMEND_COLUMNS= 15;//推荐区域-其他栏目
	private final int TYPE_RECOMMEND_SUBSCRIBE= 16;//已订阅区域
	/**
	 * Starts as the column given to the constructor; dealOnItemClicked may swap in a subscribed
	 * column with a matching name, and the detail launchers read its id and name.
	 */
	private Column currentColumn;
	/**
	 * @param context
	 * @param readApp
	 * @param theParentId 获取父栏目的id、
	 * @param column 传递过来的栏目
	 */
	public MyScribeItemAdapter(Context context,ReaderApplication readApp, int theParentId, Column column) {
		// The context is cast to Activity, so this constructor needs an Activity; any other
		// Context throws ClassCastException here.
		this.mContext = context;
		this.activity = (Activity) context;
		this.readApp = readApp;
		this.theParentColumnId = theParentId;
		this.currentColumn = column;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Leaves readApp, activity and inflater null, so the list methods need the other constructor.
	 */
	public MyScribeItemAdapter() {

	}

	/**
	 * Keeps the caller's map itself and does not refresh the list; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setItemArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> articles){
		this.itemArticles = articles;
	}
	/**
	 * A null list is accepted; getCount and getItemViewType treat it as no modules.
	 */
	public void setModules(ArrayList<InsertModuleBean> modules) {
		this.modules = modules;
	}
	
	/**
	 * 已订阅栏目数加推荐模块数
	 * @return  int
	 */
	@Override
	public int getCount() {
		// Example: 3 subscribed columns and 2 modules give 5 rows; null subscriptions with null
		// modules give 0.
		int size = 0;
		if(readApp.subscribeColumn!=null) {
			if(modules !=null){
				size = readApp.subscribeColumn.size()+modules.size();
			}else {
				size = readApp.subscribeColumn.size();
			}
		} else {
			if (modules !=null){
				size = modules.size();
			}
		}
		return size;
	}
	@Override
	public int getItemViewType(int position) {
		// An empty subscription list is handled like a null one. Example: with 3 subscriptions,
		// position 4 reads module index 1.
		if(readApp.subscribeColumn!=null && readApp.subscribeColumn.size()>0) {
			int size = readApp.subscribeColumn.size();
			// A module that is null or whose type is neither 0 nor 1 gets TYPE_1, which getView shows
			// as an empty row.
			type = TYPE_RECOMMEND_SUBSCRIBE;
			if (modules !=null && modules.size() >0 && position >=size){
				type = TYPE_1;
				InsertModuleBean articleBean = modules.get(position -size);
				if (articleBean != null){
					if (articleBean.type ==0){
						type = TYPE_RECOMMEND_ARTICALE_COLUMN;
					}else if (articleBean.type ==1){
						type = TYPE_RECOMMEND_COLUMNS;
					}
				}
			}
		} else {//订阅为空
			type = TYPE_1;
			// With no subscriptions, a position past the end of modules also gets TYPE_1.
			if (modules !=null && modules.size() >0 && position < modules.size()){
				InsertModuleBean articleBean = modules.get(position);
				if (articleBean != null){
					if (articleBean.type ==0){
						type = TYPE_RECOMMEND_ARTICALE_COLUMN;
					}else if (articleBean.type ==1){
						type = TYPE_RECOMMEND_COLUMNS;
					}
				}
			}
		}
		return type;
	}
	
	@Override
	public Object getItem(int position) {
		// Uses the same position split as getItemViewType, so the object returned matches the row
		// type.
		if(readApp.subscribeColumn!=null && readApp.subscribeColumn.size()>0) {
			int size = readApp.subscribeColumn.size();
			if (modules !=null && modules.size() >0) {
				if (position >= size) {
					return modules.get(position - size);
				}
				return readApp.subscribeColumn.get(position);
			}
			return readApp.subscribeColumn.get(position);
		} else {//订阅为空
			if (modules !=null && modules.size() >0 && position < modules.size()){
				return modules.get(position);
			}
		}
		return readApp.subscribeColumn.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the lists change.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Gives 17 types so that every value from 0 to TYPE_RECOMMEND_SUBSCRIBE fits; ListView
		// needs each row type below this count to recycle views.
		return TYPE_RECOMMEND_SUBSCRIBE + 1;
	}

	/**
	 * Linear scan that skips null entries; the caller must ensure subscribeColumn is not null.
	 */
	private boolean isSubscribed(int columnId) {
		for (Column s : readApp.subscribeColumn) {
			if (s != null && s.getColumnId() == columnId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewSubscribeHolder holder=null;
		ViewSubscribeColumnsHolder columnHolder = null;
		ViewSubscribeChoiceHolder choiceHolder = null;
		int size = 0;
		if (readApp.subscribeColumn !=null){
			size = readApp.subscribeColumn.size();
		}
		// Recomputed here because the shared field may hold a click category set by
		// dealOnItemClicked.
		type = getItemViewType(position);
		ArrayList<HashMap<String, String>> articleList = null;
	// ListView passes back only views of the same type, so the holder cast matches the type. The
	// bare View made for the default case has no tag, so it takes the inflate branch again and is
	// replaced each time.
	if (convertView != null && convertView.getTag() !=null){
		switch (type) {
			case TYPE_RECOMMEND_SUBSCRIBE:
				holder = (ViewSubscribeHolder) convertView.getTag();
				break;
			case TYPE_RECOMMEND_ARTICALE_COLUMN:
				choiceHolder = (ViewSubscribeChoiceHolder) convertView.getTag();
				break;
			case TYPE_RECOMMEND_COLUMNS:
				columnHolder = (ViewSubscribeColumnsHolder) convertView.getTag();
				break;
		}
	}else {
		switch (type) {
			case TYPE_RECOMMEND_SUBSCRIBE:
				convertView = inflater.inflate(R.layout.subscribelist_item,parent,false);
				holder = new ViewSubscribeHolder();

				holder.layout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_item_column);
				holder.imageView = (ImageView) convertView.findViewById(R.id.subscribelist_item_image);
				holder.textView = (TextView) convertView.findViewById(R.id.subscribelist_item_text);
				holder.more = convertView.findViewById(R.id.subscribelist_item_more);
				holder.listView = (MyListView) convertView.findViewById(R.id.subscribelist_item_LV);

				convertView.setTag(holder);
				break;
			case TYPE_RECOMMEND_ARTICALE_COLUMN:
				convertView = inflater.inflate(R.layout.subscribelist_choice, parent, false);
				choiceHolder = new ViewSubscribeChoiceHolder();
				choiceHolder.choiceLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_choice_column);
				choiceHolder.choiceTextView = (TextView) convertView.findViewById(R.id.subscribelist_choice_text);
				choiceHolder.choiceMore = (TextView) convertView.findViewById(R.id.subscribelist_choice_more);
				choiceHolder.choiceListView = (MyListView) convertView.findViewById(R.id.subscribelist_choice_LV);

				convertView.setTag(choiceHolder);
				break;
			case TYPE_RECOMMEND_COLUMNS:
				convertView = View.inflate(mContext, R.layout.subscribelist_number, null);
				columnHolder = new ViewSubscribeColumnsHolder();
				columnHolder.columnsLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_number_column);
				columnHolder.textView = (TextView) convertView.findViewById(R.id.subscribelist_number_text);
				columnHolder.columnsMore = (TextView) convertView.findViewById(R.id.subscribelist_number_more);
				columnHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recommendlist_number_view);
				// The spacing decoration is added only when the row is created, so recycled rows
				// do not stack extra spacing.
				columnHolder.recyclerView.addItemDecoration(new RecommendColumnAdapter.SpaceItemDecoration(
						readApp.appConfigBean.contentMargin));

				convertView.setTag(columnHolder);
				break;
			default:
				// A module of a type not shown here gets an empty row.
				convertView = new View(mContext);
				break;
		}
		
	}

		// Binding runs for new and recycled rows alike, so every field and listener is set again
		// for the current position.
		switch (type) {
			case TYPE_RECOMMEND_SUBSCRIBE:
				// For subscription rows the position is the index into subscribeColumn itself.
				final Column subscribeSolumn = readApp.subscribeColumn.get(position);
				if (subscribeSolumn != null) {
					final int id = subscribeSolumn.getColumnId();
					String Name = subscribeSolumn.getColumnName();
					holder.textView.setText(Name);//订阅标题
					String imgUrl = subscribeSolumn.getColumnImage();//订阅图片
					// When isSetOpen is on, the image loads only if isConnWIFI is true, and the
					// placeholder is shown otherwise; when it is off, the image always loads.
					if (readApp.appConfigBean.isSetOpen) {
						if(readApp.appConfigBean.isConnWIFI) {
							Glide.with(mContext).load(imgUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(holder.imageView);
						}else {
							holder.imageView.setImageResource(R.drawable.default_image);
						}
					}else {
						Glide.with(mContext).load(imgUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(holder.imageView);
					}

					// Null when no articles are stored for this column id; it is passed on to
					// NewsAdapter as it is.
					ArrayList<HashMap<String, String>> dataList = itemArticles.get(id);//获取订阅稿件

					// A new NewsAdapter is made on every bind, so scroll state inside the nested
					// list is not kept.
					NewsAdapter adapter = new NewsAdapter(activity,dataList, theParentColumnId, "", 0, subscribeSolumn
							.getColumnId(), subscribeSolumn.getColumnStyleIndex(), subscribeSolumn);
					adapter.setScribeArticle(true);
					holder.listView.setAdapter(adapter);
				}
				//点击后进入该栏目
				holder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//订阅加统计
						intoColumn(subscribeSolumn);
					}
				});
				holder.more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intoColumn(subscribeSolumn);
					}
				});
				break;
			case TYPE_RECOMMEND_ARTICALE_COLUMN:
				// Module rows come after the subscriptions, so the module index is position minus
				// the subscription count.
				final InsertModuleBean moduleArticle = modules.get(position - size);
				// data.list is turned back into text and reparsed into article maps. A blank
				// result or a parse failure leaves articleList null, and NewsAdapter gets null.
				String list = moduleArticle.data.list.toString();
				// A Column is built from the module's title and target column; it labels the row
				// and is the target of both tap listeners.
				Column column = new Column();
				column.setColumnName(moduleArticle.title);
				column.setColumnId(moduleArticle.targetColumn.id);
				column.setColumnStyle(moduleArticle.targetColumn.style);
				try {
					if(!StringUtils.isBlank(list)) {
						articleList = ReaderHelper.getArticals(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				choiceHolder.choiceTextView.setText(moduleArticle.title);
				NewsAdapter adapter = new NewsAdapter(activity, articleList, theParentColumnId, column.getColumnName(), 0, column
						.getColumnId(), column.getColumnStyleIndex(),column);
				adapter.setScribeArticle(true);
				choiceHolder.choiceListView.setAdapter(adapter);
				choiceHolder.choiceLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//订阅加统计
						intoColumn(column);
					}
				});
				choiceHolder.choiceMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intoColumn(column);
					}
				});
				break;
			case TYPE_RECOMMEND_COLUMNS:
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				columnHolder.recyclerView.setLayoutManager(linearLayoutManager);
				// TypeToken carries the generic list type to Gson, which plain ArrayList.class
				// would lose.
				Type cType = new TypeToken<ArrayList<Column>>() {
				}.getType();
				InsertModuleBean module = modules.get(position - size);
				if (module != null) {
					columnHolder.textView.setText(module.title);
					ArrayList<Column> columnList = null;
					// data.list is turned into JSON text and parsed into Column objects for the
					// horizontal strip.
					columnList = new Gson().fromJson(module.data.list.toString(), cType);//获得栏目的集合
					Set<Integer> subIDs = new HashSet<Integer>();
					if (readApp.subscribeColumn != null) {
						// subIDs is a comma list of column ids. Listed columns whose id is in it
						// and not yet subscribed are appended to readApp.subscribeColumn. Example:
						// subIDs "5,9", columns 5, 7 and 9, with 5 already subscribed, appends 9.
						String str = module.subIDs;
					 // A null subIDs, or a piece that is not a whole number, throws inside this
					 // try; the exception is caught and later columns are not added.
					 try {
						 String[] mysub = str.split(",");
						 for (String id : mysub) {
							 subIDs.add(Integer.valueOf(id));
						 }
						 for(Column c : columnList){
							 if (subIDs.contains(c.getColumnId()) && !isSubscribed(c.getColumnId())) {
								 // Appending grows subscribeColumn, which changes getCount and the
								 // position split the next time the list lays out.
								 readApp.subscribeColumn.add(c);
							 }
						 }
					 }catch (Exception e){
						 e.printStackTrace();
					 }
					}

					// The strip gets the parsed list even when nothing was added to the
					// subscriptions.
					RecommendColumnAdapter columnAdapter = new RecommendColumnAdapter(mContext, columnList);
					columnHolder.recyclerView.setAdapter(columnAdapter);
				}
				break;
		}

		return convertView;
	}
	private void intoColumn(Column column){
		// The click event is sent before the screen starts, so it is counted even if the launch
		// fails.
		XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
		// 启动订阅分列页面
		Intent it = new Intent();
		Bundle bdl = new Bundle();
		Log.i(TAG, "intoColumn: column:" + column);
		// The column id goes in as a string under thisAttID and the whole column as a serializable
		// extra.
		bdl.putString("thisAttID", column.getColumnId() + "");
		bdl.putSerializable("column", column);
		bdl.putInt("theParentColumnID", theParentColumnId);
		bdl.putString("columnName", column.getColumnName());
		bdl.putBoolean("isFromSubscribe", true);
		it.putExtras(bdl);
		it.setClass(activity,NewsDiscoveryDetailActivity.class);
		activity.startActivity(it);
	}
	/**
	 * Views of a subscription row: header, image, title, "more" view and nested article list.
	 */
	private class ViewSubscribeHolder{
		RelativeLayout layout;
		ImageView imageView;
		TextView textView;
		MyListView listView;
		View more;
	}
	/**
	 * Views of a recommended-columns row, with its horizontal RecyclerView.
	 */
	private class ViewSubscribeColumnsHolder{
		RelativeLayout columnsLayout;
		TextView textView;
		TextView columnsMore;
		RecyclerView recyclerView;
	}
	/**
	 * Views of a single-article module row and its nested article list.
	 */
	private class ViewSubscribeChoiceHolder{
		RelativeLayout choiceLayout;
		TextView choiceTextView;
		TextView choiceMore;
		MyListView choiceListView;
	}
	
	/**
	 * 根据不同的情况模拟点击
	 * @param thisMap 
	 * @param itemList 
	 * @param index 
	 */
	protected void dealOnItemClicked(HashMap<String, String> thisMap, ArrayList<HashMap<String, String>> itemList, int index) {
		// The image URL falls back from picSmall to picMiddle to picBig, taking the first one that
		// is not blank.
		String contentUrl = MapUtils.getString(thisMap, "contentUrl");
		String headerType = MapUtils.getString(thisMap, "articleType");
		String url = MapUtils.getString(thisMap, "picSmall");
		if(StringUtils.isBlank(url)){
			url = MapUtils.getString(thisMap, "picMiddle");
		}
		if(StringUtils.isBlank(url)){
			url = MapUtils.getString(thisMap, "picBig");
		}
		
		// A nonzero isBigPic replaces articleType with "Big"; a value that is not a number throws
		// NumberFormatException.
		if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isBigPic"))) {
			int isBig = Integer.parseInt(MapUtils.getString(thisMap, "isBigPic"));
			if (isBig != 0) {
				headerType = "Big";
			}
		}
		// The articleType string picks a click category; "82" and "6" both give TYPE_11, and any
		// other value gives TYPE_2.
		if("7".equals(headerType)){
			type = TYPE_3;
		}else if("8".equals(headerType)){
			type = TYPE_4;
		}else if("4".equals(headerType)){
			type = TYPE_5;
		}else if("1".equals(headerType)){
			type = TYPE_6;
		}else if("3".equals(headerType)){
			type = TYPE_7;
		}else if ("Big".equals(headerType)){
			type = TYPE_13;
		}else if ("68".equals(headerType)){
			type = TYPE_8;
		}else if ("70".equals(headerType)){
			type = TYPE_9;
		}else if ("71".equals(headerType)){
			type = TYPE_10;
		}else if ("82".equals(headerType)){
			type = TYPE_11;
		}else if ("6".equals(headerType)){
			type = TYPE_11;
		} else {
			type = TYPE_2;
		}
		itemDataList = itemList;
		String colName = MapUtils.getString(thisMap, "colName");
		// Keeps the text after the last "~": "a~b~News" becomes "News", and a name without "~"
		// stays whole because lastIndexOf gives -1.
		colName = colName.substring(colName.lastIndexOf("~")+1);
		// The first subscribed column with an equal name becomes currentColumn; with no match, the
		// previous one stays.
		for (int i = 0; i < readApp.subscribeColumn.size(); i++) {
			if(!StringUtils.isBlank(colName) && colName.equals(readApp.subscribeColumn.get(i).getColumnName())){
				currentColumn = readApp.subscribeColumn.get(i);
				break;
			}
		}
			// Each category goes to one launcher; TYPE_3 opens the article view only when
			// contentUrl contains "getArticleContent" and the ad path otherwise, and TYPE_8 does
			// nothing.
			if(TYPE_5 == type
					|| TYPE_4 == type){//广告类
				dealAdItemClick(null, null, thisMap, index);
			}else if (TYPE_2 == type
					|| TYPE_9 == type
					|| TYPE_10 == type){
					dealItemClick(null, null, thisMap, index, url);
			}else if(TYPE_3 == type){
				if(contentUrl.contains("getArticleContent")){
					dealItemClick(null, null, thisMap, index, url);
				}else{
					dealAdItemClick(null, null, thisMap, index);
				}
			}else if(TYPE_6 == type){
					dealImageItemClick(null, null, thisMap, index);
			}else if(TYPE_7 == type){
				dealSpecial(thisMap);
			} else if (TYPE_8 == type) {
				// 不处理
			} else if (TYPE_11 == type) {
				dealLive(thisMap);
			} else if (TYPE_13 == type) {
				// articleType is read again from the map, because headerType was overwritten with
				// "Big": blank or 0 opens the article view, any other number the image view.
				int showStyle = 0;
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "articleType"))) {
					showStyle = Integer.parseInt(MapUtils.getString(thisMap, "articleType"));
				}
					if (showStyle == 0) {
						dealItemClick(null, null, thisMap, index, url);
					} else {
						dealImageItemClick(null, null, thisMap, index);
					}
			}
	}
	/**
	 * 处理图文直播列表的点击事件
	 * @param thisMap
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		// The SeeLiving fileId comes from linkID, while newsid is parsed from fileId with
		// Integer.valueOf.
		SeeLiving seeLiving = new SeeLiving();
		Log.i(TAG,TAG+"-dealLive-thisMap-"+thisMap.toString());
		seeLiving.countPraise = MapUtils.getInteger(thisMap,"countPraise");
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.content = MapUtils.getString(thisMap, "attAbstract");			
		seeLiving.url = MapUtils.getString(thisMap, "url");			
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");			
			Intent intent = new Intent(activity,LivingListItemDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("seeLiving", seeLiving);
			bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
			intent.putExtras(bundle);
			activity.startActivity(intent);
	}
	
	/**
	 * 点击进入专题页面
	 * @param thisMap
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		// Opens the special-topic screen with linkID as specialnodeid and fileId as newsid.
		String specialnodeid = MapUtils.getString(thisMap, "linkID");
		Intent   intent = new Intent(activity,XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	/**
	 * 点击文章列表进新闻详情页
	 * @param tv
	 * @param abstractTv 
	 * @param thisMap 
	 * @param currentId 
	 * @param imageUrl 
	 */
	protected void dealItemClick(TextView tv, TextView abstractTv, HashMap<String, String> thisMap, int currentId, String imageUrl) {
		// Callers in this class pass null for tv, so the grey colour is applied only when a caller
		// supplies a view.
		if(tv!=null){
			tv.setTextColor(Color.parseColor("#a7a7a7"));				    		  
		}				    		  
		Intent   intent = new Intent();
		Bundle   bundle = new Bundle();
		bundle.putString("imageUrl2", imageUrl);
		// currentColumn must be set here, because its id and name are read without a null check.
		bundle.putString("columnId", currentColumn.getColumnId() + "");
		MapUtils.getString(thisMap, "extproperty");
		bundle.putInt("totalCounter", itemDataList.size());
		bundle.putInt("currentID", currentId);
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
		bundle.putInt("thisParentColumnId", theParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName",currentColumn.getColumnName());
		bundle.putString("fullNodeName",currentColumn.getColumnName());
		bundle.putInt("news_id", MapUtils.getInteger(thisMap,"fileId"));
		bundle.putInt("column_id", theParentColumnId);
		bundle.putString("leftImageUrl", imageUrl);

		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		// new 一个intent 带值跳转页面
		intent.putExtras(bundle);
		// Sends the article id, its position in the list and the list size, so the detail screen
		// knows where the item sits.
		intent.setClass(activity,NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 点击图片列表进图片详情页
	 * @param tv
	 * @param abstractTv 
	 * @param thisMap 
	 * @param currentId 
	 */
	protected void dealImageItemClick(TextView tv, TextView abstractTv, HashMap<String, String> thisMap, int currentId) {
		if(tv!=null){
			tv.setTextColor(Color.parseColor("#a7a7a7"));				    		  
		}				    		  
		Intent   intent = new Intent();
		Bundle   bundle = new Bundle();
		Log.i(TAG,"点击查看某一个图片");
		// Passes the content URL, version and article type through as strings for the image
		// viewer.
		bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putString("theContentUrl",  MapUtils.getString(thisMap, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId",  MapUtils.getString(thisMap, "fileId"));
		bundle.putString("columnId", currentColumn.getColumnId() + "");
		bundle.putInt("theParentColumnId", theParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("theParentColumnName",currentColumn.getColumnName());
		bundle.putString("version", MapUtils.getString(thisMap, "version"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
		if (currentColumn != null) {
			bundle.putString("fullNodeName",currentColumn.getFullNodeName());
		}
		bundle.putInt("news_id", MapUtils.getInteger(thisMap,"fileId"));
		bundle.putInt("column_id", theParentColumnId);
		// new 一个intent 带值跳转页面
		intent.putExtras(bundle);
		
		intent.setClass(mContext,ImageViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 点击广告列表处理广告稿件
	 * @param tv
	 * @param abstractTv
	 * @param thisMap
	 * @param currentId
	 */
	protected void dealAdItemClick(TextView tv, TextView abstractTv, HashMap<String, String> thisMap, int currentId) {
		if (tv != null) {
			tv.setTextColor(Color.parseColor("#a7a7a7"));
		}
		// A non-empty videoUrl goes to an outside video player when the network check passes;
		// otherwise contentUrl opens in the in-app web view.
		String url = MapUtils.getString(thisMap, "contentUrl");
		String videoUrl = MapUtils.getString(thisMap, "videoUrl");

		Log.i(TAG,"要播放的url===="+videoUrl);
		if (videoUrl != null && !videoUrl.equals("")) {
			//播放视频
			Log.i(TAG,"广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG,"开始播放视频了");
				Uri uri = Uri.parse(videoUrl);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				// setDataAndType sets the URI and the type together; setType on its own clears the
				// data, so this call is the one that counts.
				intent.setDataAndType(uri,"video/*");
				try {
					// The player's result comes back to the activity's onActivityResult with
					// request code 202; when no app can play it, a toast is shown.
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException ex) {
					//没有可播放该视频的应用
					Toast.makeText(mContext,"该视频无法播放",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}



		} else {//跳转到WebView播放
			Log.i(TAG,"广告稿件中没有视频资源");
			if(url.startsWith("HTTP://")){
				url = "http"+url.substring(4);
			}else if(url.startsWith("HTTPS://")){
				url = "https"+url.substring(5);
			}
			Log.i(TAG,TAG+"-dealAdItemClick-thisMap:"+thisMap.toString());
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);


			Bundle bundle = new Bundle();
			// shareUrl keeps the raw contentUrl, taken before the scheme was changed above.
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			bundle.putString("isHasShare", "true");
			intent.putExtras(bundle);

			// If no activity can handle the intent, the failure is only logged.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "Nothing available to handle "+ intent);
			}
		}
	}


}
