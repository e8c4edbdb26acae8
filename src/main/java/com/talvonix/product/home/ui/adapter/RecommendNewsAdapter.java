/*
 * Binds a list of article maps to list rows, choosing one of seventeen row types per row from the
 * column style and each item's articleType and bigPic fields. InitTopListIndex rebuilds two index
 * lists that getCount, getItemViewType and getView all read: the first topArticleNum items feed
 * one banner row at position 0, and the remaining items map to the rows after it. Styles 216, 205
 * and 212 instead reserve row 0 for an icon or header and shift every item down by one. getView
 * reuses or inflates a row through a per-type view cache, fills it, and attaches a click listener
 * that reports the click, submits a browse task and opens a detail, live, topic, image, web or
 * video screen. Deleting a row collapses it, removes the item from dataList, flags the row's cache
 * for a fresh inflate and refreshes the list. Fields such as type, isBigMode, isRel and tag are
 * overwritten while rows are bound, so they hold the values of the last row handled.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.bean.Weather;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.digital.utils.JsonUtils;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.DataColumnHeaderView;
import com.talvonix.product.view.DynamicHeightImageView;
import com.talvonix.product.view.LocHeaderView;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.view.SelfadaptionImageView;
import com.talvonix.product.widget.NewHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表适配器
 */

@SuppressWarnings("rawtypes")
public class RecommendNewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	private static final String TAG = "RecommendNewsAdapter";
	/**
	 * 浏览图片列表用的列表名数组
	 */
	public String[] pagetitles;

	/**
	 * 画册的缩略图
	 */
	public List<ImageView> imageViews;

	/**
	 * 当前正在点击列表的id
	 */
	public int currentID;
	public static final String SMALL_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	public static final String BIG_TYPE_IMAGE = "";
	/**
	 * Last value computed by getItemViewType. The method writes it on most calls and returns it
	 * unchanged when the mapped item index is past the end of dataList, so in that case it carries
	 * the previous row's type.
	 */
	public int type;
	/**
	 * Passed unchanged, together with weatherResult, to the LocHeaderView built for style 205.
	 */
	private boolean isDay;
	private Weather weatherResult;
	/**
	 * Static, so every adapter instance shares it; it selects which of two Glide request chains
	 * each row uses to load its pictures.
	 */
	public static boolean isChecked = false;
	
	//列表条目类型的总数
	final int VIEW_COUNTER = 17;
	/**
	 * Row 0 when it shows the banner or the header of style 205 or 212.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	final int TYPE_8 = 7;
	/**
	 * The constant names skip 9 and 12, but the values stay contiguous from 8 on, which the
	 * view-type count relies on.
	 */
	final int TYPE_10 = 8;
	final int TYPE_11 = 9;
	final int TYPE_13 = 10;   //多图合一
	final int TYPE_COLUMN_ICON = 11;
	/**
	 * Each _BIG variant replaces its base type when the item's bigPic field parses to 1.
	 */
	final int TYPE_2_BIG = 12;
	final int TYPE_11_BIG = 13;
	final int TYPE_6_BIG = 14;
	final int TYPE_5_BIG = 15;
	final int TYPE_7_BIG = 16;

	//栏目类型
	final String COLUMTYPE_IMAGE = "NewsImagePage";
	//栏目样式，定位频道
	final String LOCATION_CHANNEL = String.valueOf(205);
	//栏目样式，数据频道
	final String DATA_CHANNEL = String.valueOf(212);
	/**
	 * Written by getItemViewType only when an item has a non-blank bigPic and read again by
	 * getView, so an item without bigPic keeps the mode of the last item whose type was computed.
	 */
	private int isBigMode = 0;  //值为1或者0即可
	/**
	 * The parent activity when this one is embedded in another, otherwise the given activity; it
	 * starts every screen, owns the Glide requests and has its window dimmed by the dislike popup.
	 */
	Activity activity;
	Context mContext;
    private LayoutInflater inflater = null;
	/**
	 * Source of every row: all row-to-item mapping indexes into it and deleteCell removes items
	 * from it directly.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	/**
	 * Rebuilt on each bind of the banner row with the banner items and handed to NewHeaderView.
	 */
	private ArrayList<HashMap<String, String>> topDataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Prefix added to image names that contain no "http", turning relative paths into full URLs.
	 */
	private String pubServer = null;
	/**
	 * When true, activity rows hide their picture, status, title and time.
	 */
	private boolean isFromSearch = false;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private ReaderApplication readApp = null;
	private boolean isFromVideo = false;
	/**
	 * Recomputed on every dealItemClick from the clicked item's extproperty.
	 */
	private boolean isScore;
	/**
	 * Shared scratch values for row tags: isRel keeps its previous value when an item's isRel is
	 * blank, and tag is recomputed for each bound row.
	 */
	private int isRel = 0;
	private String tag = "";
	private ArrayList<View> listCell = new ArrayList<View>();
	private String iconUrl;
	private View emptyView;

	private String isNewHeaderView;
	/**
	 * Completed in the constructor to "&size=" plus the NewsListTopImageSize string, then
	 * "&resolution=" plus the application's screen resolution.
	 */
	private String imageTopSize = "&size=";
	/**
	 * After the constructor this holds the query fragment, e.g. column id 12 gives "&columnId=12";
	 * that fragment, not the bare id, is what the header views and detail bundles receive.
	 */
	private String columnId = "&columnId=";
	/**
	 * Number of items shown in the banner; forced to 0 for styles 216, 205 and 212 and lowered to
	 * the list size by InitTopListIndex.
	 */
	private int topArticleNum;
	/**
	 * Numeric column style; 216, 205 and 212 each have their own row-0 and row-mapping rules,
	 * every other value uses the banner layout.
	 */
	private int columnStyle ;

	/**
	 * True when the current column's style is "214"; forwarded with every article click event.
	 */
	private	boolean isRecommend;

	/**
	 * dataList indices shown in the banner, in order.
	 */
	private List<Integer> topArticleListIndex = new ArrayList<Integer>();

	/**
	 * dataList indices of every item not in the banner, in order; GetListIndex maps a list row to
	 * an item through it.
	 */
	private List arrForIndex = new ArrayList();
	private int topNum = 0;
	private String psImageUrl;

	/**
	 * currentID of the ended activity that shows the end divider, kept as a string; empty until
	 * the first ended activity is bound.
	 */
	private String endActivity = "";

	/**
	 *
	 * @param parentActivity
	 * @param dataList
	 * @param iParentId
	 * @param iParentName
	 * @param topArticleNum
	 */
	public RecommendNewsAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> dataList,
								int iParentId, String iParentName, int topArticleNum, int columnId, int columnStyle, Column currentColumn) {
		// The list also goes to super, but getCount, getItem and getView are overridden, so rows
		// are driven by the dataList field.
		super(parentActivity, 0, dataList);
		//设置当前用户是否是喜欢看型
		if(currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("214")){
			isRecommend = true;
		}
		this.columnStyle = columnStyle;

		if ("NewsImagePage".equals(columnStyle)) {
			topArticleNum = 0;
		}
		// getParent() is non-null when this activity is embedded in another; the outer activity is
		// then used for navigation, image loading and the window.
		activity = parentActivity.getParent() == null? parentActivity: parentActivity.getParent();
		mContext=parentActivity;
		inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		//定位频道、推荐频道和数据频道不显示顶部轮播
		if (216 != columnStyle && 205 != columnStyle && 212 != columnStyle) {
			this.topArticleNum = topArticleNum;
		} else {
			this.topArticleNum = 0;
		}

		Loger.i(TAG, "AAA-this.topArticleNum:" + this.topArticleNum);

		// The cast expects the application object to be a ReaderApplication; pubServer, the screen
		// resolution and taskSubmitUtil all come from it.
		readApp = (ReaderApplication)activity.getApplication();
		pubServer = readApp.pubServer;
		thisParentColumnId = iParentId;
		thisParentColumnName= iParentName;
		this.columnId = this.columnId + columnId;

		imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution="+readApp.screenResolution;

		isNewHeaderView = mContext.getString(R.string.isNewHeaderView);

		// Runs before currentColumn is assigned because the index build only reads dataList and
		// topArticleNum.
		InitTopListIndex();

		this.currentColumn = currentColumn;
		Loger.i(TAG, "currentColumn===" +  this.currentColumn);
		if (currentColumn != null) {
			// Without a column, fullNodeName falls back to the parent column name; every click
			// event reports it.
			fullNodeName = currentColumn.getFullNodeName();
		} else {
			fullNodeName = thisParentColumnName;
		}

		// Two thirds of the screen height with integer division, e.g. 1920 px gives 1920 / 3 * 2 =
		// 1280 and 1000 px gives 333 * 2 = 666.
		height = mContext.getApplicationContext().getResources()
				.getDisplayMetrics().heightPixels / 3 * 2;
	}
	private String fullNodeName;
	private int height;
	private Column currentColumn;

	public RecommendNewsAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> dataList,
								int iParentId, String iParentName, int columnId,  Column currentColumn) {
		// Delegates with topArticleNum 0 and columnStyle 0, so no banner is kept and the default
		// row mapping applies, e.g. 4 items give 4 rows.
		this(parentActivity, dataList, iParentId, iParentName, 0, columnId,0, currentColumn);
	}


	/**
	 * Splits the dataList indices into banner indices and list indices. The first
	 * min(topArticleNum, size) indices go to topArticleListIndex and every other index, in order,
	 * to arrForIndex; for 5 items and topArticleNum 2 this gives [0, 1] and [2, 3, 4]. It must run
	 * whenever dataList or topArticleNum changes, since row counting and row mapping read both
	 * lists.
	 */
	public void InitTopListIndex() {
		topArticleListIndex.clear();
		arrForIndex.clear();

		for (int j = 0; j < dataList.size(); j++) {
			if (topArticleListIndex.size() == topArticleNum) {
				break;
			}

			topArticleListIndex.add(new Integer(j));
		}

		//修正topArticleNum
		topArticleNum = topArticleListIndex.size();

		// topArticleNum has just been lowered to the number of banner indices actually taken, e.g.
		// 3 requested from a 2-item list becomes 2; the set lets each index be tested for banner
		// membership in one lookup.
		Set st = new HashSet();
		Iterator<Integer> itTop = topArticleListIndex.iterator();
		while (itTop.hasNext()) {
			Integer intvalue = itTop.next();
			st.add(new Integer(intvalue));
		}

		// Walks the whole list by position so arrForIndex keeps the original order of the
		// non-banner items.
		int nIndex = 0;
		Iterator<HashMap<String, String>> it = dataList.iterator();
		while (it.hasNext()) {
			it.next();
			if (!st.contains(nIndex)) {
				arrForIndex.add(new Integer(nIndex));
			}
			nIndex++;
		}
	}

	/**
	 * Returns the dataList index of the nIndex-th banner item, or -1 when nIndex is past the
	 * banner.
	 */
	public int GetTopIndex(int nIndex) {
		if (topArticleListIndex.size() <= nIndex) {
			return -1;
		}
		return topArticleListIndex.get(nIndex);
	}

	/**
	 * Maps a list row, already reduced by the banner row, to a dataList index. Style 216 returns
	 * the row unchanged and styles 205 and 212 subtract one for their header row; otherwise
	 * arrForIndex is used, e.g. with banner [0, 1] row 0 maps to item 2, and -1 marks a row past
	 * the end.
	 */
	public int GetListIndex(int nIndex) {
		if (216 == columnStyle) {
			return nIndex;
		}
		if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			// These styles have topArticleNum 0 after the constructor, so the header at row 0 is
			// skipped by subtracting one, e.g. row 3 shows item 2.
			if (topArticleNum == 0) {
				return nIndex - 1;
			} else {
				return nIndex;
			}
		}
		if (nIndex >= arrForIndex.size()) {
			return -1;
		}
		// arrForIndex is a raw list, so the element is read back through its string form.
		return Integer.parseInt(arrForIndex.get(nIndex) + "");
	}

	// 设置数据源
	public void setData(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		// 初始化top信息
		InitTopListIndex();
	}

	/**
	 * Also swaps the column read by getItemViewType, the header rows and dealImageItemClick, while
	 * fullNodeName and isRecommend keep the values taken in the constructor.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList, Column currentColumn) {
		this.currentColumn = currentColumn;
		this.dataList = dataList;
		// 初始化top信息
		InitTopListIndex();
	}

	@Override
	public int getCount(){
		// Style 216 adds one icon row to the items, e.g. 5 items give 6 rows, and a null list
		// still yields the icon row alone.
		if(216 == columnStyle) {
			return dataList != null? dataList.size()+1:1;
		}
		// 如果列表为空，我们也会生成一个banner
		if(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			if (topArticleNum == 0) {
				// A null list still yields the single header row.
				return dataList != null? dataList.size()+1:1;
			} else {
				// With a banner this counts header, banner and the remaining items, e.g. 6 items
				// with topArticleNum 2 give 6 - 2 + 2 = 6 rows.
				return dataList != null && dataList.size() > topArticleNum ? (dataList.size()-topArticleNum+2):2;
			}
		} else {

			// Only a non-null empty list returns 0; a null list falls through and reports one row.
			if (dataList!=null && dataList.size() == 0) {
				return 0;
			} else {

				if (topArticleNum == 0) {
					// topArticleNum is 0 here and the list is not empty, so the count is the list
					// size; the fallback of 1 only applies to a null list.
					return dataList != null && dataList.size() > topArticleNum ? dataList.size()-topArticleNum : 1;
				} else {
					// The banner collapses its items into one row, e.g. 5 items with topArticleNum
					// 2 give 5 - 2 + 1 = 4 rows; a list no longer than the banner counts only the
					// banner row.
					return dataList != null && dataList.size() > topArticleNum ? (dataList.size()-topArticleNum+1):1;
				}
			}
		}
	}

	/* 显示方式 */
	@Override
	public int getItemViewType(int position) {
		//栏目图标
		if(216 == columnStyle && position==0) {
			// Row 0 of style 216 is the column icon image, which no item backs.
			type = TYPE_COLUMN_ICON;
			return type;
		}
		//定位频道和数据频道两种特殊类型
		if(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position==0) {
			// Row 0 of styles 205 and 212 is their header whether or not a banner is configured.
			type = TYPE_1;
			return type;
		}

		if(DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position==0) {
			type = TYPE_1;
			return type;
		}

		//根据banner的条数
		if (topArticleNum != 0 && position == 0) {
			// With a banner, row 0 is the banner, and nCnt below removes it from the row number
			// before mapping.
			type = TYPE_1;
		} else {
            int nCnt = 0;
            if (topArticleNum > 0) {
                nCnt = 1;
            }
			// Mirrors the row-to-item mapping in getView so the chosen layout fits the item bound
			// there.
			int currentID = GetListIndex(position - nCnt);
			// For style 216 GetListIndex returns the row unchanged, so one is subtracted for the
			// icon row, matching position - 1 in getView.
			if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("216") ) {
					currentID -=1;
			}

			// A negative index, from GetListIndex's -1 or the style-216 shift, returns the plain
			// article type without touching the type field.
			if(currentID<0){
				return TYPE_2;
			}
			if (currentID < dataList.size()) {
				HashMap<String, String> thisMap = dataList.get(currentID);
				String headerType = MapUtils.getString(thisMap, "articleType");
				// isBigMode changes only when bigPic is present; a non-numeric value makes
				// parseInt throw.
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
					isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));

				}
				// articleType picks the base row: 7 and 72 activity, 8 ad, 4 ad-path article, 1
				// image set, 3 topic, 68 ballot, 71 on-site, 6 live, and any other value the plain
				// article.
				if ("7".equals(headerType)) {
					type = TYPE_3;
				} else if ("8".equals(headerType)) {
					type = TYPE_4;
				} else if ("4".equals(headerType)) {
					type = TYPE_5;
				} else if ("1".equals(headerType)) {
					type = TYPE_6;
				} else if ("3".equals(headerType)) {
					type = TYPE_7;
				} else if ("68".equals(headerType)) {
					type = TYPE_8;
				} else if ("71".equals(headerType)) {
					type = TYPE_10;
				} else if ("72".equals(headerType)) {
					type = TYPE_3;
				} else if ("6".equals(headerType)) {
					type = TYPE_11;
				}else {
					type =TYPE_2;
				}
				// bigPic 1 swaps five base types for their big layouts, e.g. articleType 1 with
				// bigPic 1 becomes TYPE_6_BIG; the other types ignore it.
				if (type==TYPE_5&&isBigMode==1) {
					type = TYPE_5_BIG;
				}
				if (type==TYPE_2&&isBigMode==1) {
					type = TYPE_2_BIG;
				}
				if (type==TYPE_11&&isBigMode==1) {
					type = TYPE_11_BIG;
				}
				if (type==TYPE_6&&isBigMode==1) {
					type = TYPE_6_BIG;
				}
				if (type==TYPE_7&&isBigMode==1) {
					type = TYPE_7_BIG;
				}
			}
		}
		// When the index is past dataList, this returns whatever the type field held from the
		// previous call.
		return type;
	}

	// 显示类型总数
	@Override
	public int getViewTypeCount() {
		return VIEW_COUNTER;
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		// Indexes dataList by the raw position; the row-to-item mapping is applied only in getView
		// and getItemViewType.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	/**
	 * Builds or reuses the row view in the switch on type, then binds it in the if chain below.
	 * Each item branch maps the row to currentID, fills text and pictures from the item map, wires
	 * the delete and row click listeners, and colours the title by read state. The returned
	 * rowView is either the reused convertView or the view just built.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String imageUrl = "";
		String imageName = "";
		// nCnt is 1 when a banner occupies row 0, so list rows are numbered from 0 after it.
		int nCnt = 0;
		if (topArticleNum > 0) {
			nCnt = 1;
		}

		final int type = getItemViewType(position);
		ViewCache viewCache = null;
		ViewNewCacheHead viewNewCache = null;
		ViewLocCacheHead viewLocCache = null;
		ActivityItemViewCache viewActivityItemCache = null;
		AdViewCache adViewCache = null;
		ImageItemViewCache viewImageItemCache = null;
		ViewSpotItemViewCache spotItemCache = null;
		Holder holder=null;

		// 复用的条目带有对应类型的ViewCache，被删除过的条目需要重新加载布局
		boolean canReuse = convertView != null && convertView.getTag() != null;
		// Starts as the recycled view; each case replaces it only when it must build a new row.
		View tempView = convertView;
		switch(type) {
		case TYPE_1:
			// ListView recycles within one view type, so the tag here is the cache this type
			// created; the style checks decide which header cache class to expect.
			if (canReuse) {
				if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
					viewLocCache = (ViewLocCacheHead) convertView.getTag();
				} else if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
					viewNewCache = (ViewNewCacheHead) convertView.getTag();
				}
			} else if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
				// The style-205 header is built once per view and gets the weather fields as they
				// are at creation.
				tempView = new LocHeaderView(mContext,  thisParentColumnId, thisParentColumnName, columnId, currentColumn,  readApp, isDay, weatherResult);
				viewLocCache = new ViewLocCacheHead();
				viewLocCache.locheaderView = (LocHeaderView) tempView;
				tempView.setTag(viewLocCache);
			}else if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("212")) {
				// The style-212 header keeps only a cache holding the view; getView returns it
				// before any binding for this style.
				tempView = new DataColumnHeaderView(mContext, null, thisParentColumnId, thisParentColumnName, columnId);
				ViewDataColumnCacheHead cache = new ViewDataColumnCacheHead();
				cache.dataColumnHeaderView =  (DataColumnHeaderView) tempView;
				tempView.setTag(cache);
			}else if(isNewHeaderView != null && isNewHeaderView.equals("yes")) {
				// The banner size passed to the header is clipped to the list, e.g. topArticleNum
				// 3 with 2 items gives 2.
				int topCount = Math.min(topArticleNum, dataList.size());
				tempView = new NewHeaderView(mContext, thisParentColumnId, thisParentColumnName, columnId, topCount,currentColumn);
				viewNewCache = new ViewNewCacheHead();
				viewNewCache.newHeaderView = (NewHeaderView) tempView;
				viewNewCache.newHeaderView.setRatio(1.3333);
				tempView.setTag(viewNewCache);
			}
			break;
		case TYPE_2:
		case TYPE_5:
		case TYPE_7:
		case TYPE_11:
		case TYPE_2_BIG:
		case TYPE_11_BIG:
		case TYPE_5_BIG:
		case TYPE_7_BIG:
			// needInflate is set by deleteCell on a collapsed row, whose view is GONE with a
			// shrunken height, so such a view is never reused and a new layout is inflated
			// instead.
			if (canReuse && !((ViewCache) convertView.getTag()).needInflate) {
				viewCache = (ViewCache)convertView.getTag();
			} else {
				int layoutId;
				// TYPE_7 takes the small topic layout, TYPE_2, TYPE_5 and TYPE_11 the standard
				// item layout, and the four _BIG types share the big layout.
				if (type == TYPE_7) {
					layoutId = R.layout.recommend_item_special_small;
				} else if (type == TYPE_2 || type == TYPE_5 || type == TYPE_11) {
					layoutId = R.layout.recommend_newslistview_item;
				} else {
					layoutId = R.layout.recommend_newlist_big;
				}
				// attachToRoot false gives the root its layout params from the parent without
				// adding it, which is what ListView expects of getView.
				tempView = inflater.inflate(layoutId, parent,false);// 加载XML布局
				viewCache = new ViewCache();
				viewCache.titleView = (TextView) tempView.findViewById(R.id.news_item_title);
				viewCache.abstractView = (TextView) tempView.findViewById(R.id.news_item_abstract);
				viewCache.imageView = (ImageView) tempView.findViewById(R.id.news_item_image);
				viewCache.timeView = (TextView) tempView.findViewById(R.id.time);
				viewCache.tagView = (TextView) tempView.findViewById(R.id.tv_newsitem_tag);
				viewCache.readCountTV =	(TextView) tempView.findViewById(R.id.readCount_tv);
				viewCache.commentCountTV = (TextView) tempView.findViewById(R.id.commentCount_tv);
				// station is the divider beside the tag and is shown or hidden together with it.
				viewCache.station = tempView.findViewById(R.id.new_station);
				viewCache.sourceView = (TextView) tempView.findViewById(R.id.source_tv);
				viewCache.deleteImageView = (ImageView) tempView.findViewById(R.id.delete_ico);
				tempView.setTag(viewCache);
			}
			break;
		case TYPE_3:  // 活动
			if (canReuse) {
				viewActivityItemCache = (ActivityItemViewCache)convertView.getTag();
			} else {
				tempView = inflater.inflate(R.layout.activitylist_item,	parent, false);// 加载XML布局
				viewActivityItemCache = new ActivityItemViewCache();
				viewActivityItemCache.imageView_top = (ImageView) tempView.findViewById(R.id.imageView_top);
				viewActivityItemCache.news_item_title = (TextView) tempView.findViewById(R.id.news_item_title);
				viewActivityItemCache.activity_start_end_time = (TextView) tempView	.findViewById(R.id.activity_start_end_time);
				viewActivityItemCache.end_line = (TextView) tempView.findViewById(R.id.end_line);
				viewActivityItemCache.end_assist = (TextView)tempView.findViewById(R.id.end_assist) ;
				viewActivityItemCache.activity_status = (TextView) tempView .findViewById(R.id.activity_status);
				tempView.setTag(viewActivityItemCache);
			}
			break;
		case TYPE_4:  // 广告
			if (canReuse && !((AdViewCache) convertView.getTag()).needInflate) {
				adViewCache = (AdViewCache) convertView.getTag();
			} else {
				tempView = inflater.inflate(R.layout.recommend_store_ad_item,	parent, false);// 加载XML布局
				adViewCache = new AdViewCache();
				adViewCache.titleView = (TextView) tempView.findViewById(R.id.imagelist_tv);
				adViewCache.readCountTV = (TextView) tempView	.findViewById(R.id.readCount_tv);
				adViewCache.image1 = (SelfadaptionImageView) tempView .findViewById(R.id.iamgelist_iv1);
				adViewCache.tag = (TextView) tempView.findViewById(R.id.tv_newsitem_tag);
				adViewCache.sourceView = (TextView) tempView.findViewById(R.id.source_tv);
				adViewCache.deleteImageView = (ImageView) tempView.findViewById(R.id.delete_ico);
				tempView.setTag(adViewCache);
			}
			break;
		case TYPE_6:// 图专预览图片
		case TYPE_6_BIG:
			if (canReuse && !((ImageItemViewCache) convertView.getTag()).needInflate) {
				viewImageItemCache = (ImageItemViewCache) convertView.getTag();
			} else {
				// TYPE_6 uses the three-picture layout and TYPE_6_BIG the big one; both fill the
				// same cache fields.
				int layoutId = type == TYPE_6 ? R.layout.recommend_imagelistview_item : R.layout.recommend_imagelist_big;
				tempView = inflater.inflate(layoutId, parent, false);// 加载XML布局
				viewImageItemCache = new ImageItemViewCache();
				viewImageItemCache.image_title = (TextView) tempView.findViewById(R.id.imagelist_tv);
				viewImageItemCache.imagelist_image1 = (ImageView) tempView.findViewById(R.id.iamgelist_iv1);// 放第一張圖片
				viewImageItemCache.imagelist_image2 = (ImageView) tempView.findViewById(R.id.iamgelist_iv2);// 放第2张圖片
				viewImageItemCache.imagelist_image3 = (ImageView) tempView.findViewById(R.id.iamgelist_iv3);// 放第3张圖片
				viewImageItemCache.timeView = (TextView) tempView.findViewById(R.id.time);
				viewImageItemCache.tag = (TextView) tempView.findViewById(R.id.tv_newsitem_tag);
				viewImageItemCache.readCountTV = (TextView) tempView	.findViewById(R.id.readCount_tv);
				viewImageItemCache.commentCountTV = (TextView) tempView.findViewById(R.id.commentCount_tv);
				viewImageItemCache.station = (LinearLayout) tempView.findViewById(R.id.image_station);
				viewImageItemCache.sourceView = (TextView) tempView.findViewById(R.id.source_tv);
				viewImageItemCache.deleteImageView =  (ImageView) tempView.findViewById(R.id.delete_ico);
				tempView.setTag(viewImageItemCache);
			}
			break;
		case TYPE_8:  // 投票
			if (!canReuse) {
				tempView = inflater.inflate(R.layout.ballotlistview_item, parent,false);// 加载XML布局
				BallotItemViewCaceh ballotCache = new BallotItemViewCaceh();
				ballotCache.ballotImageView = (ImageView) tempView.findViewById(R.id.ballot_imageView_top);
				ballotCache.ballotTitleView = (TextView) tempView.findViewById(R.id.ballot_item_title);
				ballotCache.ballotAbstractView = (TextView) tempView.findViewById(R.id.ballot_item_abstract);
				tempView.setTag(ballotCache);
			}
			break;
		case TYPE_10:  // 现场
			if (canReuse) {
				spotItemCache = (ViewSpotItemViewCache)convertView.getTag();
			} else {
				tempView = inflater.inflate(R.layout.newslistview_item_viewspot,parent, false);// 加载XML布局
				spotItemCache = new ViewSpotItemViewCache();
				spotItemCache.titleView = (TextView) tempView.findViewById(R.id.news_item_title);
				spotItemCache.abstractView = (TextView) tempView.findViewById(R.id.news_item_abstract);
				spotItemCache.imageView = (ImageView) tempView.findViewById(R.id.news_item_image);
				spotItemCache.timeView = (TextView) tempView.findViewById(R.id.time);
				spotItemCache.tag = (TextView) tempView.findViewById(R.id.tv_newsitem_tag);
				spotItemCache.readCountTV = (TextView) tempView	.findViewById(R.id.readCount_tv);
				spotItemCache.discount = (TextView) tempView.findViewById(R.id.tv_newsitem_discount);
				spotItemCache.position = (TextView) tempView.findViewById(R.id.tv_newsitem_position);
				tempView.setTag(spotItemCache);
			}
			break;
		case TYPE_13:  // 多图合一
			if (canReuse && !((Holder) convertView.getTag()).needInflate) {
				holder = (Holder)convertView.getTag();
			} else {
				holder = new Holder();
				// Inflated with a null parent, so the root's layout params are not resolved
				// against the list.
				tempView = inflater.inflate(R.layout.recommend_imagelist_big1, null);// 加载XML布局
				holder.imageView1 = (ImageView) tempView.findViewById(R.id.iamgelist_iv1);
				holder.commentCountTV = (TextView) tempView.findViewById(R.id.commentCount_tv);
				holder.imageView2 = (ImageView) tempView.findViewById(R.id.iamgelist_iv2);
				holder.imageView3 = (ImageView) tempView.findViewById(R.id.iamgelist_iv3);
				holder.gridLinearLayout = (RelativeLayout)tempView.findViewById(R.id.grid_linearlayout);
				holder.textView = (TextView) tempView.findViewById(R.id.image_item_textview);   // 文字
				holder.count_pic_tv = (TextView)tempView.findViewById(R.id.count_pic_tv);  // 显示图片数量
				holder.time = (TextView)tempView.findViewById(R.id.time);  //显示时间
				holder.readCount_tv = (TextView)tempView.findViewById(R.id.readCount_tv);
				holder.tag = (TextView) tempView.findViewById(R.id.tv_newsitem_tag);
				holder.station = tempView.findViewById(R.id.new_station);
				holder.sourceView = (TextView) tempView.findViewById(R.id.source_tv);
				holder.deleteImageView = (ImageView) tempView.findViewById(R.id.delete_ico);
				tempView.setTag(holder);
			}
			break;

		case TYPE_COLUMN_ICON:
			// A new icon view replaces the columnIconImage field each time one is built; a
			// recycled icon row keeps its view while the field keeps the last one created.
			if (!canReuse) {
				columnIconImage = new DynamicHeightImageView(mContext);
				columnIconImage.setHeightRatio(0.4531);
				columnIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				tempView = columnIconImage;
			}
			break;
		default:
			break;
		}


		// final so the click and delete listeners below can capture the row.
		final View rowView = tempView;
		int currentID = 0;
		if (type == TYPE_1) {
			// Headers of styles 205 and 212 bind themselves, so they are returned before any
			// banner data is gathered.
			if (currentColumn != null && (currentColumn.getColumnStyle().equalsIgnoreCase("205")
					|| currentColumn.getColumnStyle().equalsIgnoreCase("212"))) {
				return rowView;
			}
			// Collects the banner items through GetTopIndex, e.g. topArticleListIndex [0, 1]
			// copies items 0 and 1 into topDataList.
			int topCount = Math.min(topArticleNum, dataList.size());
			pagetitles = new String[topCount];
			topDataList.clear();
			for (int i = 0; i < topCount; i++) {
				int realItemIndex = GetTopIndex(i);
				HashMap<String, String> dataMap = dataList.get(realItemIndex);
				Loger.i(TAG, "RecommendNewsAdapter-AAA-realPosition-" + realItemIndex);
				Loger.i(TAG, "RecommendNewsAdapter-AAA-topDataList-" + dataMap.toString());
				topDataList.add(dataMap);
			}
			if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
				viewLocCache.locheaderView.updateDataSet(imageViews, pagetitles);
				return rowView;
			}
			// Only the NewHeaderView built when isNewHeaderView is "yes" receives the collected
			// banner items.
			if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
				viewNewCache.newHeaderView.updateDataList(topDataList);
			}
		} else if (type == TYPE_13) {
			// TYPE_13 is the multi-image row bound through Holder. The click target
			// depends on articleType: 0 opens an article, 6 opens a live item, and anything else
			// opens the image viewer.
			if(216 == columnStyle) {
				// Style 216 skips the icon row by subtracting one; every other style goes through
				// GetListIndex with the banner offset removed, the same choice each item branch
				// below makes.
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> mapItems = dataList.get(currentID);

			// picSmall is kept for the article click, while the displayed picture follows the
			// picMiddle, picBig, picSmall order below.
			String tempImageUrl =  MapUtils.getString(mapItems, "picSmall");
			String imageTilte = MapUtils.getString(mapItems, "title");
			String time = DateUtils.transRelativeTime(MapUtils.getString(mapItems, "publishtime"));
			String readCount = MapUtils.getString(mapItems, "countClick");
			String commentCount = MapUtils.getString(mapItems, "commentCount");
			// Count views are filled and then hidden, the same treatment every branch gives its
			// read and comment counts.
			if (holder.commentCountTV!=null) {
				holder.commentCountTV.setText(commentCount);
				holder.commentCountTV.setVisibility(View.GONE);
			}
			if(holder.textView != null) {
				holder.textView.setText(imageTilte);
			}
			if(holder.readCount_tv != null) {
				holder.readCount_tv.setText(readCount+"人阅读");
				holder.readCount_tv.setVisibility(View.GONE);
			}
			if(holder.time != null) {
				holder.time.setText(time);
			}
			
			String source = MapUtils.getString(mapItems, "source");
			if (!StringUtils.isBlank(source) && holder.sourceView != null) {
				holder.sourceView.setText(source);
			}
			holder.sourceView.setVisibility(View.GONE);
			if (holder.tag != null) {
				// A blank isRel keeps the value left by an earlier row, since the field is shared
				// across rows.
				if (!StringUtils.isBlank(MapUtils.getString(mapItems, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(mapItems, "isRel"));
				}
				if(isRel == 0){
					 tag = MapUtils.getString(mapItems, "tag");
				}else if(isRel == 1){
					// colName is cut after its last "~", e.g. "Home~Local" gives "Local"; with no
					// "~" lastIndexOf returns -1 and the whole name is kept.
					tag = MapUtils.getString(mapItems, "colName");
					tag = tag.substring(tag.lastIndexOf("~") +1 );
				}

				tag = "";  //标签不显示
				Loger.i(TAG, "category===" + tag);
				if (!StringUtils.isBlank(tag)) {
					holder.tag.setText(tag);
					holder.tag.setVisibility(View.VISIBLE);
					holder.station.setVisibility(View.VISIBLE);
				} else {
					holder.tag.setVisibility(View.GONE);
					holder.station.setVisibility(View.GONE);
				}
			}
			
			// imageN orders the holder's three pictures; this branch fills only the first.
			List<ImageView> imageN = new ArrayList<ImageView>();
			imageN.add(holder.imageView1);
			imageN.add(holder.imageView2);
			imageN.add(holder.imageView3);
			String images = MapUtils.getString(mapItems, "threePhotosUrl");
			Loger.i(TAG, "images===" + images);
			// The bracketed part of threePhotosUrl is extracted only for logging; a value without
			// brackets makes substring(0, -1) throw, and the exception is printed.
			if(images != null){
				try {
					if (!images.trim().equals("")) {
						String imageTemp = images.substring(images.indexOf("[")+1, images.lastIndexOf("]"));
						Loger.i(TAG, "imageTemp===" + imageTemp);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//大图模式显示图片，一张就可以
			String imageUrlTemp = MapUtils.getString(mapItems, "picMiddle");
			// Big-picture order: picMiddle first, then picBig, then picSmall.
			if (StringUtils.isBlank(imageUrlTemp)) {
				imageUrlTemp = MapUtils.getString(mapItems, "picBig");
			}
			if (StringUtils.isBlank(imageUrlTemp)) {
				imageUrlTemp = MapUtils.getString(mapItems, "picSmall");
			}

			if(! StringUtils.isBlank(imageUrlTemp)) {
				Loger.i(TAG, "大图稿件有图片");
				// isChecked changes only the Glide chain: the unchecked path loads with neither
				// centerCrop nor placeholder, the checked path adds both.
				if(!isChecked) {
					// 显示单张图
					imageN.get(0).setImageResource(R.drawable.list_image_default_big);
					if(!StringUtils.isBlank(imageUrlTemp)) {
						Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl);
						Glide.with(activity).load(imageUrlTemp).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).
								into(imageN.get(0));
					}
				} else {
					imageN.get(0). setImageResource(R.drawable.list_image_default_big);
					if(!StringUtils.isBlank(imageUrlTemp)) {
						Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl);
						Glide.with(activity).load(imageUrlTemp).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).
								placeholder(R.drawable.list_image_default_big).
								into(imageN.get(0));
					}
				}
			} else {
				//无图片
				Loger.i(TAG, "大图稿件没有图片");
				imageN.get(0).setImageResource(R.drawable.list_image_default_big);
			}

			// showStyle defaults to 1 when articleType is blank, which routes the click to the
			// image viewer.
			int showStyle = 1;
			if(!StringUtils.isBlank(MapUtils.getString(mapItems, "articleType"))) {
				showStyle = Integer.parseInt(MapUtils.getString(mapItems, "articleType"));
			}
			// Copies into finals so the anonymous listeners can capture them.
			final int tempShowStyle = showStyle;
			final String tempImage = tempImageUrl;
			final TextView titleView = (holder == null?null:holder.textView);
			final int tempcurrentID = currentID;
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(tempShowStyle == 0) {
						dealItemClick(titleView, null, mapItems, tempcurrentID,tempImage);
					}else if (tempShowStyle==6) {
						dealLive(mapItems);
					}else{
						dealImageItemClick(titleView, null, mapItems, tempcurrentID);
					}
				}
			});
			
			final String tempTitle = MapUtils.getString(mapItems, "title");
			final ImageView btn = (holder==null?null:holder.deleteImageView);
			// The delete button collapses the row, removes the item at tempcurrentID and reports
			// the article id; the button is hidden right after being wired.
			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Loger.i(TAG, "title:" + tempTitle);
					btn.setImageResource(R.drawable.deleteicon_press);  //删除按钮
					// deleteCell removes by the dataList index captured when the row was bound.
					deleteCell(rowView, tempcurrentID, type);
					structureJson(MapUtils.getString(mapItems, "fileId"));
				}
			});
			holder.deleteImageView.setVisibility(View.GONE);
			
			//判断是否显示已经点击过的
			if(ReadStatusHelper.isReadStatusMarked(mContext)) {
				boolean isRead = ReadStatusHelper.isRead(this.activity, mContext, MapUtils.getInteger(mapItems, "fileId"));
				if(isRead) {
					if (holder.textView != null) {
						holder.textView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				}else {
					if (holder.textView != null) {
						holder.textView.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
			
			
		} else if (type == TYPE_11 || type == TYPE_11_BIG) {
			// TYPE_11 and TYPE_11_BIG (articleType "6") open
			// through dealLive.
			if(216 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> mapItems = dataList.get(currentID);

			// Sets the title first; the picture chosen next depends on isBigMode as left by
			// getItemViewType for this row, or for an earlier row when bigPic was blank.
			viewCache.titleView.setText(MapUtils.getString(mapItems, "title"));

			//判断栏目的显示方式
			if (isBigMode == 0) {    //不是大图模式

				//显示图片
				imageName = MapUtils.getString(mapItems, "picSmall");
				// Small mode looks for picSmall, then picMiddle, then picBig; big mode starts with
				// picMiddle, then picBig, then picSmall.
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(mapItems, "picMiddle");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(mapItems, "picBig");
				}

				if (!StringUtils.isBlank(imageName)) {
					viewCache.imageView.setVisibility(View.VISIBLE);
					if (!isChecked) {
						String imageUrl1;
						// A name without "http" is treated as relative, e.g. "/img/a.jpg" becomes
						// pubServer + "/img/a.jpg"; indexOf finds "http" anywhere in the name, not
						// only at its start.
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName;
						}else {
							imageUrl1 = imageName;
						}

						// The default logo is set before the load so the recycled picture does not
						// show while Glide fetches.
						viewCache.imageView.setImageResource(R.drawable.nflogo);    //默认图片
						if(!StringUtils.isBlank(imageUrl1)) {
							Loger.i(TAG, "TYPE_11===imageUrl===" + imageUrl1);
							Glide.with(activity).load(imageUrl1) .centerCrop() .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).
									placeholder(R.drawable.nflogo) .into(viewCache.imageView);
						}else {
							viewCache.imageView.setVisibility(View.GONE);   //默认图片
							viewCache.imageView.setImageResource(R.drawable.nflogo);
						}
					} else {
						String imageUrl1;
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName;
						}else {
							imageUrl1 = imageName;
						}
						if(!StringUtils.isBlank(imageUrl1)) {
							Glide.with(activity).load(imageUrl1) .centerCrop() .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).
									placeholder(R.drawable.nflogo).into(viewCache.imageView);
						}
					}
				} else {
					//无图片
					viewCache.imageView.setVisibility(View.GONE);   //默认图片
					viewCache.imageView.setImageResource(R.drawable.nflogo);
				}
			} else {    //大图模式
				//显示图片
				imageName = MapUtils.getString(mapItems, "picMiddle");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(mapItems, "picBig");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(mapItems, "picSmall");
				}

				if(!StringUtils.isBlank(imageName)) {
					viewCache.imageView.setVisibility(View.VISIBLE);
					if(!isChecked) {
						String imageUrl1;
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName;
						}else {
							imageUrl1 = imageName;
						}

						viewCache.imageView.setImageResource(R.drawable.list_image_default_big);    //默认图片
						if(!StringUtils.isBlank(imageUrl1)) {
							Loger.i(TAG, "TYPE_11===imageUrl===" + imageUrl1);
							Glide.with(activity).load(imageUrl1) .centerCrop() .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).
									placeholder(R.drawable.list_image_default_big) .into(viewCache.imageView);
						}
					} else {
						String imageUrl1;
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName;
						}else {
							imageUrl1 = imageName;
						}

						if(!StringUtils.isBlank(imageUrl1)) {
							Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);

						}
					}
				} else {
					//无图片
					viewCache.imageView.setVisibility(View.VISIBLE);
				}
			}

			//正文文本摘要
			String abStr = MapUtils.getString(mapItems, "attAbstract");
			// Without an abstract the title fills both the title and the abstract views.
			if (!StringUtils.isBlank(abStr)) {
				viewCache.abstractView.setText(abStr);
			} else {
				//没有获取到摘要，所以显示标题
				viewCache.abstractView.setText(MapUtils.getString(mapItems, "title"));
			}
			
			//来源显示
			String source = MapUtils.getString(mapItems, "source");
			if (!StringUtils.isBlank(source) && viewCache.sourceView != null) {
				viewCache.sourceView.setText(source);
			}
			// The source text is written, then its view is hidden in this branch.
			viewCache.sourceView.setVisibility(View.GONE);
			
			// 时间
			String publishtime = MapUtils.getString(mapItems, "publishtime");
			String displayTime = DateUtils.transRelativeTime(publishtime);
			Loger.i(TAG, "TYPE_11===displayTime===" + displayTime);
			viewCache.timeView.setText(displayTime);

			//显示阅读数
			String readCount = MapUtils.getString(mapItems, "countClick");
			if (viewCache.readCountTV != null) {
				viewCache.readCountTV.setText(readCount+"人阅读");
				viewCache.readCountTV.setVisibility(View.GONE);
			}

			//标签显示
			if (viewCache.tagView != null) {
				if (!StringUtils.isBlank(MapUtils.getString(mapItems, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(mapItems, "isRel"));
				}
				if(isRel == 0){
					tag = MapUtils.getString(mapItems, "tag");
				}else if(isRel == 1){
					tag = MapUtils.getString(mapItems, "colName");
					tag = tag.substring(tag.lastIndexOf("~") +1 );
				}

				// Cleared right after being computed, as in the multi-image branch, so the tag and
				// its divider stay hidden.
				tag = "";
				if (!StringUtils.isBlank(tag)) {
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.station.setVisibility(View.VISIBLE);
				} else {
					viewCache.tagView.setVisibility(View.GONE);
					viewCache.station.setVisibility(View.GONE);
				}
			}

			final int tempcurrentID = currentID;
			
			// 列表右边删除按钮显示与点击事件
			final ImageView btn = (viewCache==null?null:viewCache.deleteImageView);
			// Same delete wiring as the multi-image branch, capturing this row's dataList index
			// and type.
			viewCache.deleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn.setImageResource(R.drawable.deleteicon_press);  //删除按钮
					deleteCell(rowView, tempcurrentID, type);
					structureJson(MapUtils.getString(mapItems, "fileId"));

				}
			});
			viewCache.deleteImageView.setVisibility(View.GONE);

			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dealLive(mapItems);
				}
			});
			
			// 显示已读未读
			if(ReadStatusHelper.isReadStatusMarked(mContext)) {
					boolean isRead = ReadStatusHelper.isRead(this.activity, mContext, MapUtils.getInteger(mapItems, "fileId"));
					if(isRead) {
						if (viewCache.titleView != null) {
							viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
						}
					}else {
						if (viewCache.titleView != null) {
							viewCache.titleView.setTextColor(Color.parseColor("#414347"));
						}
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
		} else if (type == TYPE_2 || type == TYPE_5|| type == TYPE_2_BIG|| type == TYPE_5_BIG) {   //普通列表
			// TYPE_2, TYPE_5, TYPE_2_BIG and TYPE_5_BIG are all bound
			// through ViewCache. Style 216 has the icon row at position 0 and no banner, so row n
			// shows item n-1.
			if (216 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			Loger.i("AAA", "AAA-city-currentID:" + currentID);
			Loger.i("AAA", "AAA-city-dataListsize:" + dataList.size());

			// thisMap is final so both listeners act on the item bound here, not on whatever the
			// row shows after recycling.
			final HashMap<String, String> thisMap = dataList.get(currentID);
			String titleStr = MapUtils.getString(thisMap, "title");
			String publishtime = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtils.transRelativeTime(publishtime);
			// The layouts of these types may lack a time view, so it is checked before use.
			if (viewCache.timeView != null) {
				viewCache.timeView.setText(displayTime);
			}
			
			//来源显示
			String source = MapUtils.getString(thisMap, "source");
			if (!StringUtils.isBlank(source) && viewCache.sourceView != null) {
				viewCache.sourceView.setText(source);
			}
			viewCache.sourceView.setVisibility(View.GONE);
			
			//显示阅读数和评论数
			String readCount = MapUtils.getString(thisMap, "countClick");
			String commentCount = MapUtils.getString(thisMap, "commentCount");
			if (viewCache.readCountTV != null) {
				viewCache.readCountTV.setText(readCount+"人阅读");
				viewCache.readCountTV.setVisibility(View.GONE);
			}
			if (viewCache.commentCountTV != null) {
				viewCache.commentCountTV.setText(commentCount);   
				viewCache.commentCountTV.setVisibility(View.GONE);
			}
			
			viewCache.titleView.setText(titleStr);
			// 标签显示
			if (viewCache.tagView != null) {
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
				}
				if(isRel == 0){
					tag = MapUtils.getString(thisMap, "tag");
				}else if(isRel == 1){
					tag = MapUtils.getString(thisMap, "colName");
					tag = tag.substring(tag.lastIndexOf("~") +1 );
				}
				Loger.i(TAG, "tag===" + tag);
				tag = "";
				if (!StringUtils.isBlank(tag)) {
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.station.setVisibility(View.VISIBLE);
				} else {
					viewCache.tagView.setVisibility(View.GONE);
					viewCache.station.setVisibility(View.GONE);
				}
			}
			// 大图与小图的处理
			if(isBigMode == 0) {
				imageName = MapUtils.getString(thisMap, "picSmall");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picMiddle");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}
				if(!StringUtils.isBlank(imageName) && viewCache.imageView != null) {
					imageName = "" + imageName;
					viewCache.imageView.setVisibility(View.VISIBLE);
					if(!isChecked) {
						// 显示单张图
						String imageUrl1 = "";
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName ;
						}else {
							imageUrl1 = imageName;
						}
						viewCache.imageView.setImageResource(R.drawable.nflogo);
						if(!StringUtils.isBlank(imageUrl1)) {
							Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
							Glide.with(activity).load(imageUrl1).centerCrop().crossFade(). diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewCache.imageView);
						}
						// imageUrl records the resolved picture URL so the row click can pass it
						// to the detail screen as imageUrl and leftImageUrl.
						imageUrl = imageUrl1;
					} else {
						// 显示单张图
						String imageUrl1 = "";
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer +  imageName;
						}else {
							imageUrl1 = imageName;
						}
						viewCache.imageView.setImageResource(R.drawable.nflogo);
						if(!StringUtils.isBlank(imageUrl1)) {
							Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
							Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewCache.imageView);
						}
						imageUrl = imageUrl1;
					}
				} else {
					// 无图
					if (viewCache.imageView != null) {
						viewCache.imageView.setVisibility(View.GONE);
						viewCache.imageView.setImageResource(R.drawable.nflogo);
					}
				}
			}else {
				imageName = MapUtils.getString(thisMap, "picMiddle");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picSmall");
				}
				if(!StringUtils.isBlank(imageName) && viewCache.imageView != null) {
					imageName = "" + imageName;
					viewCache.imageView.setVisibility(View.VISIBLE);
					if(!isChecked) {
						// 显示单张图
						String imageUrl1 = "";
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName ;
						}else {
							imageUrl1 = imageName;
						}
						viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
						if(!StringUtils.isBlank(imageUrl1)) {
							Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
							// Big mode loads without centerCrop, leaving the fit to the view's own
							// scale type.
							Glide.with(activity).load(imageUrl1).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
						}
						imageUrl = imageUrl1;
					} else {
						// 显示单张图
						String imageUrl1 = "";
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName ;
						}else {
							imageUrl1 = imageName;
						}
						viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
						if(!StringUtils.isBlank(imageUrl1)) {
							Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
							Glide.with(activity).load(imageUrl1).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
						}
						imageUrl = imageUrl1;
					}
				} else {
					// 无图
					if (viewCache.imageView != null) {
						viewCache.imageView.setVisibility(View.VISIBLE);
					}
				}
			}
			final int tempcurrentID = currentID;
			// 删除按钮显示处理与点击事件
			final String tempTitle = MapUtils.getString(thisMap, "title");
			final ImageView btn = (viewCache == null?null:viewCache.deleteImageView);
			viewCache.deleteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Loger.i(TAG, "titleStr:" + tempTitle);
					btn.setImageResource(R.drawable.deleteicon_press);  //删除按钮
					deleteCell(rowView,tempcurrentID, type);
					structureJson(MapUtils.getString(thisMap, "fileId"));
				}
			});
			viewCache.deleteImageView.setVisibility(View.GONE);

			final TextView titleView = (viewCache == null?null:viewCache.titleView);
			final TextView abstrctview = (viewCache == null?null:viewCache.abstractView);
			final String tempImageUrl = imageUrl;
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Loger.i(TAG, "RecommendNewsAdapter4-type-" + getItemViewType(position));
					// TYPE_5 and TYPE_5_BIG (articleType "4") open
					// through the ad path; the other types in this branch open as articles.
					if (TYPE_5 == type || TYPE_5_BIG == type) {
						dealAdItemClick(titleView, abstrctview, thisMap, tempcurrentID);
					}else {
						dealItemClick(titleView, abstrctview, thisMap,tempcurrentID, tempImageUrl);
					}

				}
			});

			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					boolean isRead = ReadStatusHelper.isRead(this.activity,mContext, MapUtils.getInteger(thisMap, "fileId"));
	
					// 改变视图显示
					if (isRead) { //已读
	
						if (viewCache.titleView != null) {
							viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {   //未读
						
						if (viewCache.titleView != null) {
							viewCache.titleView.setTextColor(Color.parseColor("#414347"));
						}
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
		} 
		
		
		else if (type == TYPE_7 || type == TYPE_7_BIG) { //专题
			// TYPE_7 and TYPE_7_BIG (articleType "3") open through
			// dealSpecial.
			if(216 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);

			viewCache.titleView.setText(MapUtils.getString(thisMap, "title"));
			String publishtime = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtils.transRelativeTime(publishtime);
			viewCache.timeView.setText(displayTime);

            //判断栏目的显示方式
            String theFileName = "";
            // The topic picture name follows the same small and big lookup orders as the live
            // branch.
            if(isBigMode == 0) {

			//显示图片
			imageName = MapUtils.getString(thisMap, "picSmall");
			if(StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}
			if(StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}
		}else {
				//显示图片
				imageName = MapUtils.getString(thisMap, "picMiddle");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picSmall");
				}
			}
			theFileName = imageName;
			Loger.i(TAG, "RecommendNewsAdapter-TYPE_7-imageName-"+theFileName);

			// Unlike the other branches, the topic picture is always made visible and falls back
			// to list_image_default_big when no name is found.
			if(!StringUtils.isBlank(theFileName)) {
				// 顶部大图
				viewCache.imageView.setVisibility(View.VISIBLE);
				if(!isChecked) {
					String imageUrl1 = "";
					if (theFileName.indexOf("http") < 0) {
						imageUrl1 = pubServer + theFileName ;
					}else {
						imageUrl1 = theFileName;
					}
					if(!StringUtils.isBlank(imageUrl1)) {
						Glide.with(activity).load(imageUrl1).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
					}
				} else {
					String imageUrl1 = "";
					if (theFileName.indexOf("http") < 0) {
						imageUrl1 = pubServer + theFileName;
					}else {
						imageUrl1 = theFileName;
					}
					if(!StringUtils.isBlank(imageUrl1)) {
						Glide.with(activity).load(imageUrl1).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
					}
				}
			} else {
				// 顶部大图
				viewCache.imageView.setVisibility(View.VISIBLE);
				viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
			}
			
			//摘要显示
			String abStr = MapUtils.getString(thisMap, "attAbstract");
			if (!StringUtils.isBlank(abStr)) {
				viewCache.abstractView.setText(abStr);
			} else {
				//没有摘要，显示标题
				viewCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
			}

			//显示阅读数
			String readCount = MapUtils.getString(thisMap, "countClick");
			if (viewCache.readCountTV != null) {
				viewCache.readCountTV.setText(readCount+"人阅读");
				viewCache.readCountTV.setVisibility(View.GONE);
			}

			//标签显示
			if (viewCache.tagView != null && viewCache.station != null) {
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
				}
				if(isRel == 0){
					tag = MapUtils.getString(thisMap, "tag");
				}else if(isRel == 1){
					tag = MapUtils.getString(thisMap, "colName");
					tag = tag.substring(tag.lastIndexOf("~") +1 );
				}
				tag = "";
				if (!StringUtils.isBlank(tag)) {
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.station.setVisibility(View.VISIBLE);
				} else {
					viewCache.tagView.setVisibility(View.GONE);
					viewCache.station.setVisibility(View.GONE);
				}
			}
			
			// 来源显示
			String source = MapUtils.getString(thisMap, "source");
			if(!StringUtils.isBlank(source) && viewCache.sourceView != null) {
				viewCache.sourceView.setText(source);
			}
			viewCache.sourceView.setVisibility(View.GONE);

			final String tempTitle = MapUtils.getString(thisMap, "title");
			final int tempcurrentID = currentID;
			// 右侧删除按钮显示与点击事件
			final ImageView btn = (viewCache == null?null:viewCache.deleteImageView);
			viewCache.deleteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Loger.i(TAG, "title:" + tempTitle);
					btn.setImageResource(R.drawable.deleteicon_press);  //删除按钮
					deleteCell(rowView,tempcurrentID, type);
					structureJson(MapUtils.getString(thisMap, "fileId"));
				}
			});
			viewCache.deleteImageView.setVisibility(View.GONE);
			
			//点击事件处理
			rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// dealSpecial opens the topic screen by the item's linkID rather than its
					// fileId.
					dealSpecial(thisMap);
				}
			});
			//显示已读、未读的处理
			if(ReadStatusHelper.isReadStatusMarked(mContext)){
				boolean isRead = ReadStatusHelper.isRead(this.activity, mContext, MapUtils.getInteger(thisMap, "fileId"));
				if(isRead) {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				}else {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
		} // 图专预览图片
		else if (type == TYPE_6 || type == TYPE_6_BIG) {
			// TYPE_6 and TYPE_6_BIG (articleType "1"): in small mode the row
			// shows up to three pictures from pic0..pic2; in big mode it shows one.
			if(216 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> dataItem = dataList.get(currentID);
			String titleStr = MapUtils.getString(dataItem, "title");
			String publishtime = MapUtils.getString(dataItem, "publishtime");
			String displayTime = DateUtils.transRelativeTime(publishtime);
			viewImageItemCache.image_title.setText(titleStr);
			viewImageItemCache.timeView.setText(displayTime);
			//设置标签
			if (!StringUtils.isBlank(MapUtils.getString(dataItem, "isRel"))) {
				isRel = Integer.parseInt(MapUtils.getString(dataItem, "isRel"));
			}
			if(isRel == 0){
				tag = MapUtils.getString(dataItem, "tag");
			}else if(isRel == 1){
				tag = MapUtils.getString(dataItem, "colName");
				tag = tag.substring(tag.lastIndexOf("~") +1 );
			}
			tag = "";
			if (!StringUtils.isBlank(tag)) {
				viewImageItemCache.tag.setText(tag);
				viewImageItemCache.tag.setVisibility(View.VISIBLE);
				viewImageItemCache.station.setVisibility(View.VISIBLE);
			} else {
				viewImageItemCache.tag.setVisibility(View.GONE);
				viewImageItemCache.station.setVisibility(View.GONE);
			}
			
			//设置阅读数与评论数
			String readCount = MapUtils.getString(dataItem, "countClick");
			if (viewImageItemCache.readCountTV != null) {
				viewImageItemCache.readCountTV.setText(readCount+"人阅读");
				viewImageItemCache.readCountTV.setVisibility(View.GONE);
			}
			
			String commentCount = MapUtils.getString(dataItem, "commentCount");
			if (viewImageItemCache.commentCountTV != null) {
				viewImageItemCache.commentCountTV.setText(commentCount);
				viewImageItemCache.commentCountTV.setVisibility(View.GONE);
			}
			
			//设置来源
			String source = MapUtils.getString(dataItem, "source");
			// Unlike the other branches, the source view's visibility is left as the layout sets
			// it.
			if (!StringUtils.isBlank(source) && viewImageItemCache.sourceView != null) {
				viewImageItemCache.sourceView.setText(source);
			}
			
			// 图片显示
			ArrayList<String> imageUrls = new ArrayList<String>();
			
			List<ImageView> imageN = new ArrayList<ImageView>();
			imageN.add(viewImageItemCache.imagelist_image1);
			imageN.add(viewImageItemCache.imagelist_image2);
			imageN.add(viewImageItemCache.imagelist_image3);

			// Small mode fills up to three pictures from pic0, pic1 and pic2 in that order,
			// appending ".2" to each name; e.g. only pic0 and pic2 present gives two URLs, placed
			// into the first and second picture views.
			if(isBigMode == 0) {
				String imgUrl0 = MapUtils.getString(dataItem, "pic0");
				if (!StringUtils.isBlank(imgUrl0)) {
					imageUrls.add(imgUrl0 + ".2");
				}
				String imgUrl1 = MapUtils.getString(dataItem, "pic1");
				if (!StringUtils.isBlank(imgUrl1)) {
					imageUrls.add(imgUrl1 + ".2");
				}
				String imgUrl2 = MapUtils.getString(dataItem, "pic2");
				if (!StringUtils.isBlank(imgUrl2)) {
					imageUrls.add(imgUrl2 + ".2");
				}

				if (imageUrls.size() > 0) {
					for(int i=0;i<imageUrls.size();i++) {
						imageN.get(i).setImageResource(R.drawable.nflogo);
						if (!isChecked) {
							String imageUrl1 = imageUrls.get(i);
							if (!imageUrl1.equals("")) {
								Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(imageN.get(i));
							}else {
								imageN.get(i).setImageResource(R.drawable.nflogo);
							}
							
						} else {
							String imageUrl1 = imageUrls.get(i);
							if (!imageUrl1.equals("")) {
								Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(imageN.get(i));
							}else {
								imageN.get(i).setImageResource(R.drawable.nflogo);
							}
						}
					}
				}
			}else {
				imageName = MapUtils.getString(dataItem, "picMiddle");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(dataItem, "picBig");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(dataItem, "picSmall");
				}
				
				// The chosen name is added even when empty; the empty check in the loop then shows
				// the default big picture instead of loading.
				imageUrls.add(imageName);

				if (imageUrls.size() > 0) {
					for(int i=0;i<imageUrls.size();i++) {
						imageN.get(i).setImageResource(R.drawable.list_image_default_big);
						if (!isChecked) {
							String imageUrl1 = imageUrls.get(i);
							if (!imageUrl1.equals("")) {
								Glide.with(activity).load(imageUrl1).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(imageN.get(i));
							}else {
								imageN.get(i).setImageResource(R.drawable.list_image_default_big);
							}

						} else {
							String imageUrl1 = imageUrls.get(i);
							if (!imageUrl1.equals("")) {
								Glide.with(activity).load(imageUrl1).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(imageN.get(i));
							}else {
								imageN.get(i).setImageResource(R.drawable.list_image_default_big);
							}
						}
					}
				}
			}

			final int tempCurrentID = currentID;
			final TextView titleView = viewImageItemCache.image_title;
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//跳转图集详情界面
					dealImageItemClick(titleView, null, dataItem, tempCurrentID);
				}
			});
			
			
			final String tempTitle = MapUtils.getString(dataItem, "title");
			final ImageView btn = (viewImageItemCache == null?null:viewImageItemCache.deleteImageView);
			viewImageItemCache.deleteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Loger.i(TAG, "title:" + tempTitle);
					btn.setImageResource(R.drawable.deleteicon_press);  //删除按钮
					deleteCell(rowView,tempCurrentID, type);
					structureJson(MapUtils.getString(dataItem, "fileId"));
				}
			});
			viewImageItemCache.deleteImageView.setVisibility(View.GONE);
			
			//判断是否显示已经点击过的
			if(ReadStatusHelper.isReadStatusMarked(mContext)){
				boolean isRead = ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(dataItem, "fileId"));
				if(isRead) {

					if (viewImageItemCache.image_title != null) {
						viewImageItemCache.image_title.setTextColor(Color.parseColor("#a7a7a7"));   //灰色
					}
				}else {
					if (viewImageItemCache.image_title != null) {
						viewImageItemCache.image_title.setTextColor(Color.parseColor("#414347"));   //黑色
					}
				}
			}
		
		
		} 
		
		// 活动
		else if (type == TYPE_3) {
			// TYPE_3 is used for articleType "7" and "72".
			if(216 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> hashMap = dataList.get(currentID);
			String title = MapUtils.getString(hashMap, "title");
			viewActivityItemCache.news_item_title.setText(title);

			if(isFromSearch) {
				viewActivityItemCache.imageView_top.setVisibility(View.GONE);
				viewActivityItemCache.activity_status.setVisibility(View.GONE);
				viewActivityItemCache.number_entries.setVisibility(View.GONE);
				viewActivityItemCache.news_item_title.setVisibility(View.GONE);
				viewActivityItemCache.activity_start_end_time.setVisibility(View.GONE);
			}else {
				//设置图片
				imageName = MapUtils.getString(hashMap, "picSmall");
				if(StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(hashMap, "picMiddle");
				}
				if(StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(hashMap, "picBig");
				}
				if (!StringUtils.isBlank(imageName)) {
					imageName = "" + imageName;
					viewActivityItemCache.imageView_top.setVisibility(View.VISIBLE);
					if (!isChecked) {
						String imageUrl1 = "";
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName;
						}else {
							imageUrl1 = imageName;
						}
						if(!StringUtils.isBlank(imageUrl1)) {
							Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewActivityItemCache.imageView_top);
						}
						imageUrl = imageUrl1;
					} else {
						String imageUrl1 = "";
						if (imageName.indexOf("http") < 0) {
							imageUrl1 = pubServer + imageName;
						}else {
							imageUrl1 = imageName;
						}
						if(!StringUtils.isBlank(imageUrl1)) {
							Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewActivityItemCache.imageView_top);
						}
						imageUrl = imageUrl1;
					}
				} else {
					// 无图
					viewActivityItemCache.imageView_top.setVisibility(View.GONE);
				}

			}
			
			// 时间、状态
			String extproperty = MapUtils.getString(hashMap, "extproperty");
			// The first and last characters are dropped before parsing, so a value wrapped in one
			// extra pair of brackets parses as the inner JSON object.
			if (extproperty.length()>0) {
				extproperty = extproperty.substring(1, extproperty.length()-1);
				JSONObject jo = null;
				// A parse failure leaves jo null; the getString calls below then throw and are
				// caught, leaving the time fields null or empty.
				try {
					jo = new JSONObject(extproperty);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				String endTime = null;
				String stratTime = null;
				String inteCount = "";
				String newCount = "";
				
				// Keys are read in order, so a missing key stops the rest, e.g. no stratTime
				// leaves inteCount and newCount empty.
				try {
					endTime = jo.getString("endTime");
					stratTime = jo.getString("stratTime");
					inteCount = jo.getString("inteCount");
					newCount = jo.getString("nowCount");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if (viewActivityItemCache.number_entries != null) {
					viewActivityItemCache.number_entries.setText(newCount+"/"+inteCount);
				}
				viewActivityItemCache.activity_start_end_time.setVisibility(View.VISIBLE);
				
				viewActivityItemCache.activity_start_end_time.setText("活动时间" +":"+stratTime );
				viewActivityItemCache.activity_start_end_time.setTextColor(activity.getResources().getColor(R.color.activity_start_end_time));
				Date date = new Date();
				// endTime must use the pattern yyyy-MM-dd HH:mm; a null or differently formatted
				// value throws, is caught below, and the status view keeps the text of the
				// recycled row.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				viewActivityItemCache.end_line.setVisibility(View.GONE);
				viewActivityItemCache.end_assist.setVisibility(View.GONE);
				String strStatus = "";
				try {
					Date endDate = sdf.parse(endTime);
					// An end time after now marks the activity as running; otherwise it is ended
					// and its status drawn grey.
					if (endDate.after(date)) {
						strStatus = "进行中";
						viewActivityItemCache.activity_status.setBackgroundColor(activity.getResources().getColor(R.color.activity_status_background));
					} else {
						strStatus = "已结束";
						viewActivityItemCache.activity_status.setBackgroundColor(Color.GRAY);
						String currentIdText = ""+currentID;
						// Only one ended activity carries the end divider: the first one bound
						// stores its currentID in endActivity, and later binds show the divider
						// only for that same ID, e.g. ID 4 stores "4" and ID 6 then stays without
						// it.
						if ("".equals(endActivity) || currentIdText.equals(endActivity)) {
							viewActivityItemCache.end_line.setVisibility(View.VISIBLE);
							viewActivityItemCache.end_assist.setVisibility(View.VISIBLE);
							endActivity = currentIdText;
						}

					}
					viewActivityItemCache.activity_status.setText(strStatus);
				} catch (Exception e) {
					// 结束时间无法解析时不显示活动状态
				}

			} else {
				viewActivityItemCache.activity_start_end_time.setVisibility(View.GONE);
			}
			String contentUrl = MapUtils.getString(hashMap, "contentUrl");
			final TextView titleView = (viewActivityItemCache == null?null:viewActivityItemCache.news_item_title);
			// Activities whose contentUrl contains getArticleContent open as articles with the
			// picture URL; the rest go through the web or video path of dealAdItemClick.
			if(contentUrl.contains("getArticleContent")) {
				final String tempImageUrl = imageUrl;
				final int tempCurrentID = currentID;
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dealItemClick(titleView, null, hashMap, tempCurrentID, tempImageUrl);
					}
				});
			}else {
				final int tempCurrentID = currentID;
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dealAdItemClick(titleView, null, hashMap, tempCurrentID);
					}
				});
			}

			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
					boolean isRead = ReadStatusHelper.isRead(this.activity,mContext, MapUtils.getInteger(hashMap, "fileId"));
	
					// 改变视图显示
					if (isRead) { //已读
	
						if (viewActivityItemCache.news_item_title != null) {
							viewActivityItemCache.news_item_title.setTextColor(Color.parseColor("#a7a7a7"));
						}
						if (viewActivityItemCache.activity_start_end_time != null) {
							viewActivityItemCache.activity_start_end_time.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {   //未读
						
						if (viewActivityItemCache.news_item_title != null) {
							viewActivityItemCache.news_item_title.setTextColor(Color.parseColor("#414347"));
						}
						if (viewActivityItemCache.activity_start_end_time != null) {
							viewActivityItemCache.activity_start_end_time.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
		}
		// 广告
		else if (type == TYPE_4) {
			// TYPE_4 is used for articleType "8".
			if(216 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> hashMap = dataList.get(currentID);
			adViewCache.titleView.setText(MapUtils.getString(hashMap, "title"));
			adViewCache.readCountTV.setText(MapUtils.getString(hashMap, "countClick") + "人阅读");
			adViewCache.readCountTV.setVisibility(View.GONE);
			if (adViewCache.tag != null) {
				if (!StringUtils.isBlank(MapUtils.getString(hashMap, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(hashMap, "isRel"));
				}
				if(isRel == 0){
					tag = MapUtils.getString(hashMap, "tag");
				}else if(isRel == 1){
					tag = MapUtils.getString(hashMap, "colName");
					tag = tag.substring(tag.lastIndexOf("~") +1 );
				}
				tag = "";
				if (!StringUtils.isBlank(tag)) {
					adViewCache.tag.setText(tag);
					adViewCache.tag.setVisibility(View.VISIBLE);
				} else {
					adViewCache.tag.setVisibility(View.GONE);
				}
			}
			String source = MapUtils.getString(hashMap, "source");
			if (!StringUtils.isBlank(source) && adViewCache.sourceView != null) {
				adViewCache.sourceView.setText(source);
			}
			// Ads prefer picMiddle, then picSmall, then picBig.
			imageName = MapUtils.getString(hashMap, "picMiddle");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(hashMap, "picSmall");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(hashMap, "picBig");
			}
			adViewCache.image1.setRatio(3.0F);
			if (!StringUtils.isBlank(imageName)) {
				imageName = "" + imageName;
				adViewCache.image1.setVisibility(View.VISIBLE);
				if (!isChecked) {
					String imageUrl1;
					if (imageName.indexOf("http") < 0) {
						imageUrl1 = pubServer + imageName;
					}else {
						imageUrl1 = imageName;
					}
					adViewCache.image1.setImageResource(R.drawable.list_image_default_logo);
					if(!StringUtils.isBlank(imageUrl1)) {
						Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(adViewCache.image1);
					}
				} else {
					String imageUrl1;
					if (imageName.indexOf("http") < 0) {
						imageUrl1 = pubServer + imageName;
					}else {
						imageUrl1 = imageName;
					}
					if(!StringUtils.isBlank(imageUrl1)) {
						Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
						Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(adViewCache.image1);
					}
				}
			} else {
				adViewCache.image1.setBackgroundResource(R.drawable.list_image_default_logo);
			}

			final String tempTitle = MapUtils.getString(hashMap, "title");
			final int tempCurrentID = currentID;
			final ImageView btn = (adViewCache == null?null:adViewCache.deleteImageView);
			adViewCache.deleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Loger.i(TAG, "title:" + tempTitle);
					btn.setImageResource(R.drawable.deleteicon_press);  //删除按钮
					deleteCell(rowView, tempCurrentID, type);
					structureJson(MapUtils.getString(hashMap, "fileId"));
				}
			});
			adViewCache.deleteImageView.setVisibility(View.GONE);
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Titles are passed as null, so clicking an ad does not grey its title at
					// once.
					dealAdItemClick(null, null, hashMap, tempCurrentID);
				}
			});

			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				boolean isRead = ReadStatusHelper.isRead(this.activity, mContext, MapUtils.getInteger(hashMap, "fileId"));
				if (isRead) {
					if (adViewCache.titleView != null) {
						adViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else if (adViewCache.titleView != null) {
					adViewCache.titleView.setTextColor(Color.parseColor("#414347"));
				}
			}
		}
		
		else if (type == TYPE_COLUMN_ICON) {
			// Loads into the columnIconImage field, the icon view built most recently, and reads
			// the icon from currentColumn, which must be non-null for this row.
			Glide.with(activity).load(currentColumn.getPadIcon())
					.centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.list_image_default_logo)
					.into(columnIconImage);
		}
		// 现场
		else if (type == TYPE_10) {
			// TYPE_10 is used for articleType "71".
			if(216 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> hashMap = dataList.get(currentID);
			String title = MapUtils.getString(hashMap, "title");
			String publishtime = MapUtils.getString(hashMap, "publishtime");

			String displayTime = DateUtils.transRelativeTime(publishtime);

			String extproperty = MapUtils.getString(hashMap, "extproperty");
			// keyWord, when present, is shown in the position label.
			String keyWord = MapUtils.getString(hashMap, "keyWord");
			if (!StringUtils.isBlank(keyWord)) {

				//设置分类
				spotItemCache.position.setText(keyWord);
				spotItemCache.position.setVisibility(View.VISIBLE);
			} else {
				spotItemCache.position.setVisibility(View.GONE);
			}
			HashMap<String, String> extPropertyMap = null;
			if (!StringUtils.isBlank(extproperty)) {
				// extproperty is parsed into a map by JsonUtils; a non-blank discountUrl in it
				// shows the discount label.
				extPropertyMap = JsonUtils.json2Map(extproperty);
			}
			if (extPropertyMap != null) {
				String discountUrl = MapUtils.getString(extPropertyMap, "discountUrl");
				if(!StringUtils.isBlank(discountUrl)){
					spotItemCache.discount.setVisibility(View.VISIBLE);
				}else {
					spotItemCache.discount.setVisibility(View.GONE);
				}
			} else {
				spotItemCache.discount.setVisibility(View.GONE);
			}
			spotItemCache.timeView.setText(displayTime);

			//显示阅读数
			String readCount = MapUtils.getString(hashMap, "readCount");
			if (spotItemCache.readCountTV != null) {
				spotItemCache.readCountTV.setText(readCount);
			}

			spotItemCache.titleView.setText(title);

			if (spotItemCache.tag != null) {
				if (!StringUtils.isBlank(MapUtils.getString(hashMap, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(hashMap, "isRel"));
				}
				if(isRel == 0){
					tag = MapUtils.getString(hashMap, "tag");
				}else if(isRel == 1){
					tag = MapUtils.getString(hashMap, "colName");
					tag = tag.substring(tag.lastIndexOf("~") +1 );
				}
				// Unlike the other branches, the computed tag is not cleared here, so a non-blank
				// tag is shown.
				if (!StringUtils.isBlank(tag)) {
					spotItemCache.tag.setText(tag);
					spotItemCache.tag.setVisibility(View.VISIBLE);
				} else {
					spotItemCache.tag.setVisibility(View.GONE);
				}
			}

			imageName = MapUtils.getString(hashMap, "picSmall");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(hashMap, "picMiddle");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(hashMap, "picBig");
			}

			if (!StringUtils.isBlank(imageName)) {
				imageName = "" + imageName;
				spotItemCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					// 显示单张图
					String imageUrl1 = "" ;
					//不是http开头的有可能是相对路径
					if (imageName.indexOf("http") < 0) {
						imageUrl1 = pubServer + imageName;
					}else {
						imageUrl1 = imageName;
					}
					spotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);   //默认图片
					if(!StringUtils.isBlank(imageUrl1)) {
						Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
						Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(spotItemCache.imageView);
					}
					imageUrl = imageUrl1;
				} else {
					// 显示单张图
					String imageUrl1 = "";
					if (imageName.indexOf("http") < 0) {
						imageUrl1 = pubServer + imageName;
					}else {
						imageUrl1 = imageName;
					}
					spotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
					if(!StringUtils.isBlank(imageUrl1)) {
						Loger.d("devlog","NewsAdapter imageUrl == "+imageUrl1);
						Glide.with(activity).load(imageUrl1).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(spotItemCache.imageView);
					}
					imageUrl = imageUrl1;
					}
			} else {
				spotItemCache.imageView.setVisibility(View.GONE);
			}
			//摘要
			try {
				// The abstract lookup is wrapped so a failure leaves the row bound without it.
				String abStr = MapUtils.getString(hashMap, "attAbstract");
				if (!StringUtils.isBlank(abStr)) {
					spotItemCache.abstractView.setText(abStr);
				} else {
					spotItemCache.abstractView.setText(MapUtils.getString(hashMap, "title"));
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			final TextView titleView = (spotItemCache == null?null:spotItemCache.titleView);
			final TextView abstrctview = (spotItemCache == null?null:spotItemCache.abstractView);
			final String tempImageUrl = imageUrl;
			final int tempCurrentID = currentID;
			final ViewSpotItemViewCache tempViewCache = spotItemCache;
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dealItemClick(titleView, abstrctview, hashMap, tempCurrentID, tempImageUrl);
				}
			});

			//判断是否显示点击过的
			if(ReadStatusHelper.isReadStatusMarked(mContext)){
					boolean isRead = ReadStatusHelper.isRead(this.activity,
							mContext, MapUtils.getInteger(hashMap, "fileId"));
					if (isRead) {
						if (tempViewCache.titleView != null)
							tempViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
						if (tempViewCache.abstractView != null)
							tempViewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}else {
						if (tempViewCache.titleView != null)
							tempViewCache.titleView.setTextColor(Color.parseColor("#414347"));
						if (tempViewCache.abstractView != null)
							tempViewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
			}
		} 
		
		return rowView;

	}

	/**
	 * Builds a SeeLiving from the item and opens LivingListItemDetailActivity after reporting the
	 * click and submitting the browse task. The live id comes from linkID, while newsid is fileId
	 * parsed with Integer.valueOf, which throws on a blank or non-numeric fileId.
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		//提交点击事件
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
		//更新任务
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		SeeLiving seeLiving = new SeeLiving();
		Loger.i(TAG, "RecommendNewsAdapter-dealLive-thisMap-"+ thisMap.toString());
		seeLiving.countPraise = (MapUtils.getInteger(thisMap, "countPraise"));
		seeLiving.fileId = (MapUtils.getString(thisMap, "linkID"));
		seeLiving.title = (MapUtils.getString(thisMap, "title"));
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.content = MapUtils.getString(thisMap, "attAbstract");

		seeLiving.url = MapUtils.getString(thisMap, "url");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");

		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putString("sourceType", "1");
		// 统计用
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private String specialnodeid;

	/**
	 * 跳转专题
	 * @param thisMap
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		//提交点击事件
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
		//更新任务
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		// linkID is also kept in the specialnodeid field, which holds the last topic opened.
		specialnodeid = MapUtils.getString(thisMap, "linkID");

		Intent intent = new Intent(activity, XHSpecialActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 跳转逻辑
	protected void dealItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, int tempcurrentID,String tempimageUrl) {
		// Reports the click to both event utilities and the browse task, greys the title at once,
		// and opens NewsDetailActivity with the row's indices and column details.
		String fileID = MapUtils.getString(thisMap, "fileId");
		EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileID, fullNodeName, isRecommend);
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileID, fullNodeName);
		//更新任务
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		// 表示点击过了
		if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", tempimageUrl);
		bundle.putString("columnId", this.columnId);
		String extproperty = MapUtils.getString(thisMap, "extproperty");
		// isScore is true when extproperty contains "integral"; only then is the whole dataList
		// serialized into the bundle with the usual fields.
		if (extproperty==null||StringUtils.isBlank(extproperty)) {
			isScore = false;
		} else {
			isScore = extproperty.contains("integral");
		}
		bundle.putBoolean("isScore", isScore);
		if (isScore) {
			bundle.putSerializable("dataList", dataList);
		}

		// 传递参数
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", tempcurrentID);
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName", thisParentColumnName);
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", thisParentColumnId);
		bundle.putString("leftImageUrl", tempimageUrl);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}
	
	// 画册以及图专，组图预览，都可以使用的跳转逻辑
	protected void dealImageItemClick(TextView titleView, TextView abstractView,
									  HashMap<String, String> thisMap, int tempcurrentID) {
		// Reports the click like dealItemClick, then opens ImageViewActivity with the item's
		// content and share URLs, version and articleType.
		String fileID = MapUtils.getString(thisMap, "fileId");
		EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileID, fullNodeName, isRecommend);
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileID, fullNodeName);
		//更新任务
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Loger.i(TAG, "点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("columnId", columnId);
		bundle.putInt("theParentColumnId", thisParentColumnId);
		// 点赞
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("theParentColumnName", thisParentColumnName);
		bundle.putString("version", MapUtils.getString(thisMap, "version"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));

		bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));

		// Here fullNodeName is taken straight from the column, so it is left out when no column is
		// set.
		if (currentColumn != null) {
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		}
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", thisParentColumnId);

		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	// 广告的跳转逻辑
	protected void dealAdItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, int tempcurrentID) {
		// Opens a web page for contentUrl unless the item has a videoUrl, in which case a system
		// video player is asked to play it.
		String fileID = MapUtils.getString(thisMap, "fileId");
		EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileID, fullNodeName, isRecommend);
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileID, fullNodeName);
		//更新任务
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		String url = MapUtils.getString(thisMap, "contentUrl");

		//先查看是否有视频的链接
		String videoUrl = MapUtils.getString(thisMap, "videoUrl");
		Loger.i(TAG, "要播放的url====" + videoUrl);

		if (videoUrl==null||videoUrl.equals("")) {    //网页路径
			Loger.i(TAG, "广告稿件中没有视频资源");
			if(url.startsWith("HTTP://")){
				url = "http"+url.substring(4);
			}else if (url.startsWith("HTTPS://")) {
				url = "https"+url.substring(5);
			}
			Loger.i(TAG, "RecommendNewsAdapter-dealAdItemClick-thisMap:"+ thisMap.toString());
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);
			Bundle bundle = new Bundle();
			//设置整个页面的分享链接地址
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			// Without a column, fullNodeName holds the parent column name.
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putString("isHasShare", "true");
			intent.putExtras(bundle);
			// A missing handler is logged instead of crashing.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Loger.w(TAG, "Nothing available to handle " + intent);
			}

		} else{      //视频播放
			Loger.i(TAG, "广告稿件中有视频资源");
			// The video path checks the network first and shows a toast when it is unavailable.
			if (InfoHelper.checkNetWork(mContext)) {   //网络连接正常
				Loger.i(TAG, "开始播放视频了");
				Uri uri = Uri.parse(videoUrl);

				//调用系统自带的播放器
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				// setDataAndType replaces the type set above, and any result returns to the
				// activity under request code 202.
				intent.setDataAndType(uri, "video/*");
				try {
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			}else {
				//没网提示
				Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public static String stringFilter(String str)  {     
        str = str.replaceAll("\u3010", "[").replaceAll("\u3011","]")  
              .replaceAll("\uff01","!").replaceAll("\uff1a",":")  
              .replaceAll("\uff0c",",").replaceAll("\u201c","\"")  
              .replaceAll("\u201d","\"").replaceAll("\uff08","(").replaceAll("\uff09",")");  
        // A character class removes both corner brackets in one pass.
        String regEx1  =  "[\u300e\u300f]";
        Pattern p = Pattern.compile(regEx1);
        return p.matcher(str).replaceAll("").trim();
    } 
	
	private Column goPSListColumn;
	
	//定义动画周期
	final static int ANIMATION_DURATION = 500;
	
	//删除条目的动画，结束后移除数据并标记条目需要重新加载布局
		private void deleteCell(final View v, final int index, final int type){
			// Collapses the row and, when the animation ends, removes the item at index from
			// dataList, flags the row's cache so the collapsed view is not reused, and refreshes
			// the list. The removal waits for the end so the shrinking row keeps showing its item.
			// TYPE_1, TYPE_3, TYPE_8 and TYPE_10 rows fall to the default and get no flag.
			Animation.AnimationListener al = new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation arg0) {
					// index is a dataList position captured at bind time; items after it shift
					// down by one.
					dataList.remove(index);
					switch (type) {
					case TYPE_2:
					case TYPE_5:
						ViewCache viewCache = (ViewCache) v.getTag();
						viewCache.needInflate = true;
						break;
					case TYPE_4:
						AdViewCache adCache = (AdViewCache) v.getTag();
						adCache.needInflate = true;
						break;
					case TYPE_6:
						ImageItemViewCache imageItemCache = (ImageItemViewCache) v.getTag();
						imageItemCache.needInflate = true;
						break;
					case TYPE_7:
						ViewCache viewCache2 = (ViewCache) v.getTag();
						viewCache2.needInflate = true;
						break;
					case TYPE_11:
						ViewCache viewCache3 = (ViewCache) v.getTag();
						viewCache3.needInflate = true;
						break;
					case TYPE_13:
						Holder holder = (Holder) v.getTag();
						holder.needInflate = true;
						break;
					case TYPE_2_BIG:
					case TYPE_11_BIG:
					case TYPE_5_BIG:
					case TYPE_7_BIG:
						ViewCache viewCache4 = (ViewCache) v.getTag();
						viewCache4.needInflate = true;
						break;
					case TYPE_6_BIG:
						ImageItemViewCache imageItemCache1 = (ImageItemViewCache) v.getTag();
						imageItemCache1.needInflate = true;
						break;
					default:
						break;
					}

					// The refresh makes ListView rebuild its rows, and the flagged cache forces a
					// fresh layout for the collapsed view.
					notifyDataSetChanged();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}
			};

			collapse(v, al);
		}
        
		//Collapse动画  
	    private void collapse(final View v, Animation.AnimationListener al) {  
	        // Shrinks the view from its measured height to zero over ANIMATION_DURATION ms, e.g.
	        // 300 px at interpolatedTime 0.25 gives 300 - 75 = 225 px, and hides it on the final
	        // frame instead of setting height 0.
	        final int initialHeight = v.getMeasuredHeight();  

	        Animation anim = new Animation()  
	        {  
	            @Override  
	            protected void applyTransformation(float interpolatedTime, Transformation t)  
	            {  
	                if (interpolatedTime == 1)  
	                {  
	                    v.setVisibility(View.GONE);  
	                }  
	                else  
	                {  
	                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);  
	                    v.requestLayout();  
	                }  
	            }  

	            @Override  
	            public boolean willChangeBounds() {  
	                // Tells the framework the view's bounds change while the animation runs.
	                return true;  
	            }  
	        };  

	        if(al!=null){  
	            anim.setAnimationListener(al);  
	        }  
	        anim.setDuration(ANIMATION_DURATION);  
	        v.startAnimation(anim);  
	    }  
	    
	   
	    /**
	     * Tells the dismiss listener whether the delete button should stay in its pressed state.
	     */
	    private boolean sureDelete = false;
	    RecommendUnEnjoyAdapter unenjoyAdapter = null;
	    /**
	     * Filled on the background thread of showDialog and read on the UI thread after it
	     * finishes, with quality inserted first.
	     */
	    private ArrayList<String> reasons = new ArrayList<String>();
	    private HashMap<String, Object> resMap = new HashMap<String, Object>();
	    private String resJson = "";
	    /**
	     * Shows a centred popup of reasons for disliking an article, dims the window to alpha 0.7
	     * and loads the reasons in an AsyncTask; dismissing the popup restores alpha 1.
	     */
	    private void showDialog (final View deleteView, final View view, final int index, final int type, final String articleId) {
	    	sureDelete = false;
	    	// Starting height before the reasons arrive; onPostExecute resizes the popup.
	    	final int unenjoyPopupHeight = 400;
	    	View layout = LayoutInflater.from(mContext).inflate(R.layout.recommend_enjoy, null);
	    	final TextView unenjoyTextView = (TextView) layout.findViewById(R.id.recommend_enjoy_unenjoy);
	    	final NfProgressBar progressBar = (NfProgressBar) layout.findViewById(R.id.recommend_enjoy_progressbar);
	    	final GridView unenjoyGridView = (GridView) layout.findViewById(R.id.recommend_enjoy_gridview);
	    	unenjoyPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, unenjoyPopupHeight, true); 
	    	unenjoyPopup.setOutsideTouchable(true);
			// A background drawable is set so that touches outside close the popup.
			unenjoyPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	    	unenjoyPopup.showAtLocation(deleteView, Gravity.CENTER, 0, 0); 
	    	//加阴影效果
	    	WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
	    	lp.alpha = 0.7f; //0.0-1.0
	    	activity.getWindow().setAttributes(lp);
	    	
	    	new AsyncTask<Void, Void, Void>(){

				@Override
				protected void onPreExecute() {
					reasons.clear();
					progressBar.setVisibility(View.VISIBLE);
					unenjoyGridView.setVisibility(View.GONE);
				}

				@Override
				protected Void doInBackground(Void... params) {
					// getkeywords runs off the UI thread; quality goes first and every keyword
					// follows, and a failed cast stops the list where it is.
					resMap = EventSubmitUtil.getInstance(readApp).getkeywords(articleId);
					if (resMap != null && resMap.size() > 0) {
						try {
							String quality = (String)resMap.get("quality");
							reasons.add(0, quality);
							JSONArray keys = (JSONArray)resMap.get("keywords");
							if (keys != null && keys.length() > 0) {
								int size = keys.length();
								for (int i = 0; i < size; i++) {
									String str = (String)keys.get(i);
									reasons.add(str);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					progressBar.setVisibility(View.GONE);
					unenjoyGridView.setVisibility(View.VISIBLE);
					// Height is 200 plus 100 per pair of reasons rounded up, e.g. 5 reasons give 3
					// pairs and 500; no reasons keep 200.
					int tempUnenjoyPopupHeight = 200;
					int time = 1;
					if (reasons != null && reasons.size() > 0) {
						int size = reasons.size();
						if (size % 2 == 0) {
							time = size/2;
						} else if (size % 2 == 1) {
							time = size/2 + 1;
						}
						tempUnenjoyPopupHeight = tempUnenjoyPopupHeight + time*100;
					}
					unenjoyAdapter = new RecommendUnEnjoyAdapter(mContext, reasons);
					unenjoyGridView.setAdapter(unenjoyAdapter);
					unenjoyPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, tempUnenjoyPopupHeight);
				}
	    		
	    	}.execute();
	       
	    	//监听关闭事件
	        unenjoyPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
	        {

	            @Override
	            public void onDismiss()
	            {
	            	// The pressed icon set on click goes back to normal unless a delete was
	            	// confirmed.
	            	if (!sureDelete) {
	            		((ImageView)deleteView).setImageResource(R.drawable.deleteicon_normal);
	            	}
	                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
	    	    	lp.alpha = 1f; //0.0-1.0
	    	    	activity.getWindow().setAttributes(lp);
	            }


	        });
	    	// Confirming dismisses and clears the popup before starting the delete animation.
	    	unenjoyTextView.setOnClickListener(new View.OnClickListener() {
	    		
				@Override
				public void onClick(View v) {
					//销毁对话框
			    	unenjoyPopup.dismiss();
			    	unenjoyPopup = null;
			    	sureDelete = true;
					deleteCell(view, index, type);
				}
			});
	    	unenjoyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    		@Override
	    		public void onItemClick(
	    				AdapterView<?> parent,
	    				View view,
	    				int position,
	    				long id) {
	    			// Selecting a reason marks it in the grid adapter and turns the prompt into a
	    			// confirm button.
	    			unenjoyAdapter.setCurrentIndex(position);
	    			unenjoyTextView.setText("确定");
	    		}
	    	});
	    }
	    
	    //提交不喜欢该稿件的原因
	    private void structureJson(String articleId) {
	    	// Sends a dislike record with a fixed quality reason for the given article id; errors
	    	// are printed and ignored.
	    	try {
	    		JSONObject jsonArticelRecordDatas = new JSONObject();
				jsonArticelRecordDatas.put("quality", "质量太差");
				EventSubmitUtil.getInstance(readApp).nofavarticleDateAnaly(articleId, jsonArticelRecordDatas.toString());
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
	    }
		/**
		 * Tag of the style-205 header row.
		 */
		private static final class ViewLocCacheHead {
			LocHeaderView locheaderView = null;
		}
		/**
		 * Tag of the NewHeaderView banner row.
		 */
		private static final class ViewNewCacheHead {
			NewHeaderView newHeaderView = null;
		}

		/**
		 * Tag of the style-212 header row.
		 */
		private static final class ViewDataColumnCacheHead {
			DataColumnHeaderView dataColumnHeaderView = null;
		}
		
		/**
		 * Tag of every plain, ad-path, topic and live row, small and big; views missing from a
		 * layout stay null, which is why most binding code checks them.
		 */
		private static final class ViewCache {
			/**
			 * Set by deleteCell once the row has collapsed; getView then inflates a new layout
			 * instead of reusing this view.
			 */
			public boolean needInflate;
			TextView readCountTV = null;
			TextView commentCountTV = null;
			TextView titleView = null;
			TextView abstractView = null;
			ImageView imageView = null;
			ImageView deleteImageView = null;
			TextView timeView = null;
			TextView tagView = null;
			TextView sourceView = null;
			View station;
		}

		private static final class  FoodViewCache{
			
			TextView titleView = null;
			TextView phoneView = null;
			ImageView imageView = null;
			TextView addressView = null;
			
		}
		// 广告稿件ViewCache
		private static final class AdViewCache {
			/**
			 * Set by deleteCell on a collapsed ad row so getView inflates it again.
			 */
			public boolean needInflate;
			TextView titleView = null;
			TextView tag = null;
			TextView readCountTV = null;
			TextView sourceView = null;
			SelfadaptionImageView image1 = null;
			ImageView deleteImageView = null;
		}
		
		
		// 活动稿件ViewCache
		private static final class ActivityItemViewCache {
			public boolean needInflate;
			ImageView imageView_top = null;
			TextView news_item_title = null;
			TextView activity_start_end_time = null;
			TextView activity_status = null;
			TextView end_line = null;
			TextView end_assist = null;
			TextView number_entries = null;
		}

		// 优惠券稿件ViewCache
		private static final class CouponItemViewCache {
			ImageView coupon_imageView = null;
			TextView coupon_item_title = null;
			TextView coupon_start_end_time = null;
		}
		
		// 图片稿件ViewCache
		private static final class ImageItemViewCache {
			/**
			 * Set by deleteCell on a collapsed image-set row so getView inflates it again.
			 */
			public boolean needInflate;
			TextView image_title = null;
			TextView timeView = null;
			TextView tag = null;
			// 阅读数
			TextView readCountTV = null;
			ImageView imagelist_image1 = null;
			ImageView imagelist_image2 = null;
			ImageView imagelist_image3 = null;
			ImageView deleteImageView = null;
			TextView sourceView = null;
			public TextView commentCountTV;
			LinearLayout station=null;
		}
		
		// 投票稿件ViewCache
		private static final class BallotItemViewCaceh {
			public boolean needInflate;
			TextView ballotTitleView = null;
			TextView ballotAbstractView = null;
			ImageView ballotImageView = null;
			TextView ballotStatusView = null;

		}
		
		// 现场稿件ViewCache
		private static final class ViewSpotItemViewCache {
			public boolean needInflate;
			TextView readCountTV = null;
			TextView titleView = null;
			TextView abstractView = null;
			ImageView imageView = null;
			TextView timeView = null;
			TextView tag = null;
			TextView discount = null;
			TextView position = null;
		}
		
		/**
		 * Tag of TYPE_13 rows, bound in the multi-image branch of getView.
		 */
		static class Holder {
			public boolean needInflate;
			ImageView imageView1;
			ImageView imageView2;
			ImageView imageView3;
			TextView  abstract_tv;
			TextView  textView;  
			TextView  time;      
			TextView  count_pic_tv;   //显示图片数量
			RelativeLayout gridLinearLayout;
			// 阅读数
			TextView readCount_tv;
			TextView tag;
			View station;
			TextView sourceView;
			ImageView deleteImageView;
			TextView commentCountTV;
		}
		
		/**
		 * Created anew by each showDialog call and cleared when a dislike is confirmed.
		 */
		private PopupWindow unenjoyPopup;
		/**
		 * The icon view built most recently; the style-216 icon row loads its picture into it.
		 */
		private DynamicHeightImageView columnIconImage;
	
}
