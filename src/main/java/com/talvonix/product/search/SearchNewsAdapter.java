/*
 * Turns a list of string-keyed article rows into ListView rows for a search or news column.
 * getItemViewType sorts each row by its articleType, bigPic and module keys and by the current
 * column's style or id. getView then takes one of two paths. Inserted-module rows come from
 * getRecommendView, which builds each one once and caches it by position. All other rows get a
 * layout from createNewContentView plus a holder whose setData fills text, images and the click
 * listener. A click passes through dealClick to one of the deal* methods, which start detail, web,
 * video or live screens. The row list, the current column, the module cache and the public type
 * field are shared by all of these, and setData replaces the list and empties the cache together.
 */
package com.talvonix.product.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.talvonix.product.askgov.adapter.AskGovListAdapter;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.bean.Weather;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.FocusData;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.presenter.QuestionListPresenterImpl;
import com.talvonix.product.question.ui.adapter.QuestionRecommendAdapter;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ReadRecordUtil;
import com.talvonix.product.util.RegexStringUtils;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.SelfadaptionImageView;
import com.talvonix.product.widget.TagTextView;
import com.talvonix.product.widget.TypefaceTextView;
import com.talvonix.product.widget.TypefaceTextViewInCircle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Each item is one article as a HashMap of strings. Keys read here include title, colName,
 * colColor, mark, articleType, bigPic, module, fileId, resourceId, the pic* image keys, countClick
 * and countDiscuss.
 */
public class SearchNewsAdapter extends ArrayAdapter<HashMap<String, String>> {

	private static final String TAG = "NewsAdapter";

	/**
	 * Returned by getViewTypeCount. ListView needs every value from getItemViewType to lie between
	 * 0 and this count minus one. The largest type constant is 22, so 23 covers 0 through 22.
	 */
	final int VIEW_COUNTER = 23;

	// 资讯
	final int TYPE_NEWS = 1;

	/**
	 * Chosen in getItemViewType when a plain news row's bigPic value parses to 1.
	 */
	final int TYPE_NEWS_BIG = 2;

	// 图集
	final int TYPE_IMAGES = 3;

	/**
	 * A gallery row whose bigPic is 1. It uses the single-image store_ad_item layout instead of
	 * the three-thumbnail layout.
	 */
	final int TYPE_IMAGES_BIG = 4;

	// 专题
	final int TYPE_SPECIAL = 5;

	/**
	 * A special-topic row whose bigPic is 1. A tap still goes through dealSpecial, the same as
	 * TYPE_SPECIAL.
	 */
	final int TYPE_SPECIAL_BIG = 6;

	// 直播
	final int TYPE_LIVE = 7;

	/**
	 * A live row whose bigPic is 1. getItemViewType turns it into TYPE_COLUMN_LIVE when the
	 * current column has style index 225.
	 */
	final int TYPE_LIVE_BIG = 8;

	// 广告
	final int TYPE_AD = 9;

	// 活动
	final int TYPE_ACTIVITY = 11;
	// 视频
	final int TYPE_VIDEO = 12;

	/**
	 * A video row whose bigPic is 1. setData formats a duration only for this type, and dealClick
	 * sends it to dealVideoItemClick.
	 */
	final int TYPE_VIDEO_BIG = 20;
	// 推荐
	final int TYPE_RECOMMEND_ARTICALE_COLUMN = 13;
	/**
	 * Together with 13, these values mark inserted-module rows (see isInsertModule).
	 * getItemViewType maps module.type 0, 1, 2, 3 and 4 to 13, 14, 16, 17 and 18.
	 */
	final int TYPE_RECOMMEND_SUBCRIBE_COLUMNS = 14;
	final int TYPE_RECOMMEND_QUESTION_BAR = 16;
	final int TYPE_RECOMMEND_ASK_GOV = 17;
	final int TYPE_RECOMMEND_ACTIVITY = 18;
	
	//直播
	final int TYPE_COLUMN_LIVE = 19;
	
	//广告位
	final int TYPE_COLUMN_BIGAD = 21;
	/**
	 * Rows whose articleType string is "21" or "22" map straight to these two types. setData also
	 * skips read-status marking and the last-position marker for those two articleType values.
	 */
	final int TYPE_COLUMN_SMALLAD = 22;

	/**
	 * When true, the non-238 branch of setData leaves the title without the "topicName/" prefix.
	 */
	public boolean TOPIC_SOURCE = false;
	
	/**
	 * When true, a tag whose row has a non-blank colColor is drawn in the day theme colour instead
	 * of the fixed dark colour.
	 */
	public boolean isDefaultColor = false;

	/**
	 * Scratch value written by getItemViewType and returned as-is for out-of-range positions.
	 * Several checks in BaseItemViewCache.setData read this field, not their articleType argument,
	 * so they see whatever type was computed last.
	 */
	public int type;

	public List<ImageView> imageViews;

	public String[] pagetitles;

	private boolean isDay;

	/**
	 * Passed to the detail screen as myfocusData, but only when isMyFocus is true.
	 */
	private FocusData focusData;

	final String COLUMTYPE_IMAGE = "NewsImagePage";

	private LayoutInflater inflater = null;
	/**
	 * getCount, getItem and getView read this field, not the list the ArrayAdapter superclass was
	 * built with. A setData call therefore changes what they see without touching the superclass's
	 * reference.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	private ArrayList<HashMap<String, String>> topDataList = new ArrayList<HashMap<String, String>>();
	private String pubServer = null;

	private int thisParentColumnId = 0;// 父栏目的ID,也就是当前栏目的ID
	private String thisParentColumnName = "";
	/**
	 * Recomputed on each article or video click: it is true when the row's extproperty contains
	 * "integral". When true, the whole dataList is added to the detail bundle.
	 */
	private boolean isScore; // 判断是否有稿件获取积分

	private ReaderApplication readApp = null;
	Activity activity;
	/**
	 * The constructor appends the configured top-image size and "&resolution=" with the app's
	 * screen resolution to this prefix.
	 */
	private String imageTopSize = "&size=";

	/**
	 * The constructor appends the numeric column id, so id 57 gives "&columnId=57". That string is
	 * passed as the "columnId" extra to the detail screens.
	 */
	private String columnId = "&columnId=";

	private boolean isFromSearch = false; // 是否是从搜索页点击进入的

	private int isRel = 0; // 默认不是关联的

	/**
	 * Set through setIsMyFocus. dealItemClick forwards it and, when it is true, forwards focusData
	 * as well.
	 */
	private boolean isMyFocus = false;

	/**
	 * Set through setScribeArticle and forwarded unchanged in the dealItemClick bundle as
	 * scribeArticle.
	 */
	private boolean scribeArticle = false;
	/***
	 * 新加标记新文章
	 */
	private int lastPostionFileId = -1;
	/**
	 * When true, getView inflates a new row on every call instead of reusing convertView, and
	 * setData shows the tagNum badge for rows that have an image.
	 */
	private boolean isDisplayTagNum = false;
	/**
	 * Passed with each title to RegexStringUtils.markString so matching words are marked. Until
	 * setKeyWords is called it is null.
	 */
	private List<String> mKeyWords = null;
	/**
	 * Sent with every click event and put in most detail bundles. It comes from the column's full
	 * node name, or from the parent column name when no column was given.
	 */
	private String fullNodeName;

	/**
	 * Null when either shorter constructor is used. The last-position marker calls onMyRefresh
	 * only when this is non-null.
	 */
	private final NewsColumnListFragment mView;

	/**
	 * Maps a list position to the module view built for it, so module rows are not rebuilt on
	 * scroll. Both setData overloads clear it.
	 */
	private HashMap<Integer, View> recommendMap;

	/**
	 * May be null. Style index 238, style index 225 and column id 10001 each switch layouts, types
	 * and text rules across getItemViewType, createNewContentView and setData.
	 */
	private Column currentColumn;

	/**
	 * Becomes true only when the column's style string equals "214", ignoring case. It is passed
	 * along with click events to EventSubmitUtil.
	 */
	private boolean isRecommend;

	private int columnStyle;

	/**
	 * The row whose fileId equals this value shows lastPositionView. The default of -1 matches no
	 * row as long as file ids are non-negative.
	 */
	public void setLastPostionFileId(int lastPostionFileId) {
		this.lastPostionFileId = lastPostionFileId;
	}

	public boolean isDisplayTagNum() {
		return isDisplayTagNum;
	}

	public void setDisplayTagNum(boolean displayTagNum) {
		this.isDisplayTagNum = displayTagNum;
	}

	/**
	 * Main constructor. topArticleNum is not read in the shown code. If mColumn is non-null, its
	 * getColumnStyle must also be non-null, because the "214" check calls equalsIgnoreCase on it.
	 */
	public SearchNewsAdapter(Activity activity,
                             ArrayList<HashMap<String, String>> dataList, int iParentId,
                             String iParentName, int topArticleNum, int columnId, int columnStyle,
                             Column mColumn, NewsColumnListFragment view) {
		super(activity, 0, dataList);
		mView = view;
		this.recommendMap = new HashMap<>();
		if (mColumn != null && mColumn.getColumnStyle().equalsIgnoreCase("214")) {
			isRecommend = true;
		}
		this.columnStyle = columnStyle;
		if (COLUMTYPE_IMAGE.equals(columnStyle)) {
		}
		// Inside a host activity, such as a tab container, the parent is used so startActivity
		// calls go through it. mContext keeps the original activity for inflating views and
		// reading resources.
		this.activity = activity.getParent() == null ? activity : activity.getParent();
		this.mContext = activity;
		this.inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		this.readApp = (ReaderApplication) (this.activity.getApplication());
		this.pubServer = this.readApp.pubServer;
		this.thisParentColumnId = iParentId;
		this.thisParentColumnName = iParentName;
		this.columnId += columnId;
		// Builds the size query from a string resource and the resolution kept by
		// ReaderApplication.
		this.imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution="
				+ this.readApp.screenResolution;
		this.currentColumn = mColumn;
		Log.i(TAG, "currentColumn===" + currentColumn);
		// The name for click events falls back to the parent column name when no column is given.
		if (mColumn != null)
			this.fullNodeName = mColumn.getFullNodeName();
		else
			this.fullNodeName = this.thisParentColumnName;
	}

	/**
	 * Same as the main constructor without a fragment, so the last-position marker has nothing to
	 * refresh.
	 */
	public SearchNewsAdapter(Activity activity,
                             ArrayList<HashMap<String, String>> dataList, int iParentId,
                             String iParentName, int topArticleNum, int columnId, int columnStyle,
                             Column mColumn) {
		this(activity, dataList, iParentId, iParentName, topArticleNum, columnId,
				columnStyle, mColumn, null);
	}

	/**
	 * Shortest form: topArticleNum and columnStyle are 0 and there is no fragment.
	 */
	public SearchNewsAdapter(Activity activity,
                             ArrayList<HashMap<String, String>> dataList, int iParentId,
                             String iParentName, int columnId, Column mColumn) {
		this(activity, dataList, iParentId, iParentName, 0, columnId, 0, mColumn);
	}

	/**
	 * Set to the activity passed to the constructor, even when activity is replaced by its parent.
	 */
	Context mContext;

	/**
	 * Finds the row type first, because module rows skip convertView reuse and use the position
	 * cache in getRecommendView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		if (isInsertModule(type)) {
			Log.i("AAA", "AAA" + "-city" + "-currentID:" + position);
			Log.i("AAA", "AAA" + "-city" + "-dataListsize:" + dataList.size());
			// The module JSON is parsed on every call. Only title, mark, showMore, targetColumn
			// and type are read after the first build.
			InsertModuleBean mod = GsonUtils.string2Object(dataList.get(position).get("module"), InsertModuleBean.class);
			return getRecommendView(position, mod, type);
		}
		// With tag numbers on, a new row is inflated on every call, so a recycled row never
		// carries an old badge.
		if (isDisplayTagNum) {
			convertView = createNewContentView(type, convertView, parent);
		} else {
			// ListView passes back only convertViews of the same view type, so a tagged
			// convertView already holds the matching holder. An untagged one is rebuilt.
			if (convertView == null || convertView.getTag() == null) {
				convertView = createNewContentView(type, convertView, parent);
			}
		}

		// Fonts are applied on each bind because a reused row may have been inflated before the
		// typeface changed.
		FontChangeUtil.applyFonts(mContext, convertView, readApp.getTypeface());
		// 循环利用convertView中的控件
		BaseItemViewCache viewCache = (BaseItemViewCache) convertView.getTag();

		Log.i("AAA", "AAA" + "-city" + "-dataListsize:" + dataList.size());
		HashMap<String, String> thisMap = dataList.get(position);
		// The holder fills this row's views and sets its click listener. The passed type is what
		// dealClick uses later to choose a screen.
		viewCache.setData(thisMap, mContext, convertView, readApp, type);
		return convertView;
	}
	
	/**
	 * 是否为插入的推荐模块
	 */
	private boolean isInsertModule(int type){
		boolean isMod;
		int typeTmp = type;
		isMod = typeTmp == TYPE_RECOMMEND_ARTICALE_COLUMN 
				|| typeTmp == TYPE_RECOMMEND_SUBCRIBE_COLUMNS 
				|| typeTmp == TYPE_RECOMMEND_QUESTION_BAR 
				|| typeTmp == TYPE_RECOMMEND_ASK_GOV 
				|| typeTmp == TYPE_RECOMMEND_ACTIVITY;
		return isMod;
	}

	/**
	 * Builds an inserted-module row once per position and caches it. Later calls refresh only the
	 * title, mark, "more" button, icon and top divider. The nested list built the first time stays
	 * as it was until setData drops the cache.
	 */
	private View getRecommendView(int position, final InsertModuleBean module, int type) {
		View result = recommendMap.get(position);
		// When the previous row is also a module, this row's top divider is hidden so two stacked
		// modules share one divider. At position 0, index -1 is out of range, so the type field's
		// last value is used.
		boolean hiddenTopdivider = isInsertModule(getItemViewType(position-1));
		if (result == null) {
			ArrayList<HashMap<String, String>> moduleArticles = null;
			switch (type) {
			case TYPE_RECOMMEND_ARTICALE_COLUMN:
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView list = (ListView) result.findViewById(R.id.recommend_list_view);
				list.setDividerHeight(0);
				// The module's list is turned back into a JSON string and parsed as article rows.
				// If it is blank or parsing throws, moduleArticles stays null.
				String data = module.data.list.toString();
				try {
					if (!StringUtils.isBlank(data)) {
						moduleArticles = ReaderHelper.getArticals(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The nested article list needs currentColumn to be non-null. If parsing failed
				// above, moduleArticles stays null and the nested adapter shows zero rows, because
				// getCount treats a null list as empty.
				SearchNewsAdapter adapter1 = new SearchNewsAdapter(activity,
						moduleArticles,thisParentColumnId,
						currentColumn.getColumnName(), 0, currentColumn.getColumnId(),
						currentColumn.getColumnStyleIndex(),currentColumn);
				list.setAdapter(adapter1);
				break;
			// Parses the recommended columns. When the app keeps a subscribed-column list, each
			// column whose id appears in module.subIDs is added to that shared list.
			case TYPE_RECOMMEND_SUBCRIBE_COLUMNS:
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_columns, null);
				RecyclerView recyclerView = (RecyclerView) result.findViewById(R.id.recommend_list_view);
				LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(linearLayoutManager);
				java.lang.reflect.Type cType = new TypeToken<ArrayList<Column>>() {
				}.getType();
				ArrayList<Column> columnList = new Gson().fromJson(module.data.list.toString(), cType);
				// module.subIDs is split on commas, so "3,7" gives ids 3 and 7, and a recommended
				// column with id 7 is then added. A non-numeric id or a null subIDs throws; the
				// catch stops the loop and keeps any columns already added.
				Set<Integer> subIDs = new HashSet<>();
				if (readApp.subscribeColumn != null){
					String str = module.subIDs;
					try {
						String[] mysub =  str.split(",");
						for (String id : mysub){
							subIDs.add(Integer.valueOf(id));
						}
						for (Column c : columnList){
							if (subIDs.contains(c.getColumnId())){
								readApp.subscribeColumn.add(c);
							}
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}
				break;
			// Uses the same nested-list layout as article modules, with dividers hidden.
			case TYPE_RECOMMEND_ACTIVITY:
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView actlist = (ListView) result.findViewById(R.id.recommend_list_view);
				java.lang.reflect.Type  actType= new TypeToken<ArrayList<ActivityBean>>() {
				}.getType();
				GsonUtils.string2List(module.data.list.toString(),actType);
				actlist.setDividerHeight(0);
				break;
			case TYPE_RECOMMEND_QUESTION_BAR:
				// The follow list is reloaded with the module's ids only when they are non-blank.
				// Since the view is cached, this happens once per position until setData clears
				// the cache.
				String followIds = module.subIDs;
				if (!StringUtils.isBlank(followIds)) {
					QuestionListPresenterImpl.reloadFollow(followIds);
				}
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView questionBarlist = (ListView) result.findViewById(R.id.recommend_list_view);
				questionBarlist.setDividerHeight(0);
				java.lang.reflect.Type  qaType= new TypeToken<ArrayList<QuestionListBean>>() {
				}.getType();
				ArrayList<QuestionListBean> qaList = new Gson().fromJson(module.data.list.toString(), qaType);
				QuestionRecommendAdapter questionBarAdapter = new QuestionRecommendAdapter(activity, qaList);
				questionBarlist.setAdapter(questionBarAdapter);
				break;
			case TYPE_RECOMMEND_ASK_GOV:
				// A throwaway Column with style 222 is handed to AskGovListAdapter as its column
				// context.
				Column c = new Column();
				c.setColumnStyle(222);
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView asklist = (ListView) result.findViewById(R.id.recommend_list_view);
				asklist.setDividerHeight(0);
				ArrayList<AskGovBean> askList = GsonUtils.string2AskGovList(module.data.list.toString());
				AskGovListAdapter askAdapter = new AskGovListAdapter(activity,askList,c);
				asklist.setAdapter(askAdapter);
				break;
			default:
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView list_ = (ListView) result.findViewById(R.id.recommend_list_view);
				list_.setDividerHeight(0);
				String data_ = module.data.list.toString();
				try {
					if (!StringUtils.isBlank(data_)) {
						moduleArticles = ReaderHelper.getArticals(data_);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SearchNewsAdapter adapter1_ = new SearchNewsAdapter(activity,
						moduleArticles,thisParentColumnId,
						currentColumn.getColumnName(), 0, currentColumn.getColumnId(),
						currentColumn.getColumnStyleIndex(),currentColumn);
				list_.setAdapter(adapter1_);
				break;
			}
			// Caches the built view for this position, so later calls only refresh the header
			// parts below.
			recommendMap.put(position, result);
		} 
		// Header fields are looked up on every call and skipped when this module's layout does not
		// have them.
		TextView title = (TextView) result.findViewById(R.id.news_item_title); 
		if (title != null){
			title.setText(module.title);
		}
		TextView  tag = (TextView) result.findViewById(R.id.tv_newsitem_tag);
		if (tag != null) {
			tag.setText(module.mark);
		}
		View more = result.findViewById(R.id.show_more); 
		if (module.showMore()){
			more.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.GONE);
		}
		// The listener is replaced on every call, so "more" opens the module from this call, not
		// the one the view was first built from.
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intoColumn(module);
			}
		});
		NewUIRoundImageView image = (NewUIRoundImageView) result.findViewById(R.id.news_item_image); 
		View defaultImage = result.findViewById(R.id.news_item_image_default); 
		// An icon is shown only when the target column has style 216 and a non-blank icon URL.
		// With no target column, the icon views keep whatever visibility they already had.
		if (module.targetColumn != null){
			String url = module.targetColumn.icon;
			if (216 == module.targetColumn.style){
				if (!StringUtils.isBlank(url)){
					defaultImage.setVisibility(View.GONE);
					
					image.setVisibility(View.VISIBLE);
					Glide.with(mContext)
							.load(url)
							.asBitmap()
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(image);
				} else {
					defaultImage.setVisibility(View.VISIBLE);
					image.setVisibility(View.GONE);
				}
			} else {
				defaultImage.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
			}
		}
		
		View item_top_divider = result.findViewById(R.id.item_top_divider);
		if (hiddenTopdivider) {
			if (item_top_divider != null)
				item_top_divider.setVisibility(View.GONE);
		} else {
			if (item_top_divider != null)
				item_top_divider.setVisibility(View.VISIBLE);
		}
		return result;
	}
	
	/**
	 * Alternative module builder with the same per-position cache. Any type except subscribed
	 * columns gets a nested article list. Subscribed columns get the other layout, and up to two
	 * columns are collected. There is no header refresh step.
	 */
	private View getRecommendViewXz(int position, final InsertModuleBean module, int type) {
		View result = recommendMap.get(position);
		if (result == null) {
			ArrayList<HashMap<String, String>> moduleArticles = null;
			if (type != TYPE_RECOMMEND_SUBCRIBE_COLUMNS){
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView list = (ListView) result.findViewById(R.id.recommend_list_view);
				list.setDividerHeight(0);
				String data = module.data.list.toString();
				try {
					if (!StringUtils.isBlank(data)) {
						moduleArticles = ReaderHelper.getArticals(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SearchNewsAdapter adapter1 = new SearchNewsAdapter(activity,
						moduleArticles,thisParentColumnId,
						currentColumn.getColumnName(), 0, currentColumn.getColumnId(),
						currentColumn.getColumnStyleIndex(),currentColumn);
				list.setAdapter(adapter1);
			} else {
				result = View.inflate(mContext, R.layout.newslistview_item_recommend_columns_xz, null);
				result.findViewById(R.id.gv_arcth);
				java.lang.reflect.Type cType = new TypeToken<ArrayList<Column>>() {
				}.getType();
				ArrayList<Column> columnList = new Gson().fromJson(module.data.list.toString(), cType);
				ArrayList<Column> colList = new ArrayList<>();
				
				if (columnList != null){
					int i=0;
					// 最多取两个栏目
					for (Column col : columnList){
						// The counter stops after two entries, so a list of five columns yields
						// its first two.
						if (i==2)break;
						i++;
						colList.add(col);
					}
				}
			}
			
			recommendMap.put(position, result);
		} 
		
		return result;
	}
	
	/**
	 * module.type uses the same codes as getItemViewType. 0 opens the target column with its own
	 * style. 1 opens the target id with style 215. 2, 3 and 4 open styles 107, 222 and 221. Any
	 * other value, or type 0 or 1 without a target, does nothing.
	 */
	private void intoColumn(InsertModuleBean module){
		Column c = new Column();
		switch (module.type) {
		case 0:
			if (module.targetColumn != null){
				c.setColumnName(module.title);
				c.setColumnStyle(module.targetColumn.style);
				c.setColumnId(module.targetColumn.id);
				ColumnUtils.startColumnActiity(mContext, c, readApp);
			}
			break;
			
		case 1:
			if (module.targetColumn != null){
				c.setColumnName(module.title);
				c.setColumnId(module.targetColumn.id);
				c.setColumnStyle(215);
				ColumnUtils.startColumnActiity(mContext, c, readApp);
			}
			break;
			
		case 2:
			// Cases 2 to 4 set only a name and a fixed style, with no column id.
			c.setColumnName(module.title);
			c.setColumnStyle(107);
			ColumnUtils.startColumnActiity(mContext, c, readApp);
			break;
		case 3:
			c.setColumnName(module.title);
			c.setColumnStyle(222);
			ColumnUtils.startColumnActiity(mContext, c, readApp);
			break;
		case 4:
			c.setColumnName(module.title);
			c.setColumnStyle(221);
			ColumnUtils.startColumnActiity(mContext, c, readApp);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks, in order: column id 10001, the big and small ad types, style index 238, then the row
	 * type. Each branch inflates a layout, fills a holder and stores it as the view's tag. An
	 * unknown type returns convertView unchanged.
	 */
	private View createNewContentView(int type, View convertView, ViewGroup parent) {
		BaseItemViewCache viewCache = null;

		View convertView2 = null;

		// This check runs before the ad types, so every row in column 10001 gets this layout.
		// getItemViewType also returns TYPE_NEWS for that column.
		if (null != currentColumn && currentColumn.columnId == 10001) {
			convertView2 = inflater.inflate(R.layout.store_ad_item_baige, parent, false);
			viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2.findViewById(R.id.imagelist_tv);
			viewCache.imageView = (SelfadaptionImageView) convertView2.findViewById(R.id.iamgelist_iv1);
			viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
			viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.imageCount = (TextView) convertView2.findViewById(R.id.image_count);
			viewCache.videoIcon = (ImageView) convertView2.findViewById(R.id.video_icon);
			viewCache.videoLength = (TextView) convertView2.findViewById(R.id.video_length);
			// Only this layout fills tagNum, in addition to the fields the ad layouts fill.
			viewCache.tagNum = (TextView) convertView2.findViewById(R.id.tagNum);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);

			return convertView2;
		}

		// Big and small ad rows differ only in the layout inflated. Their holders are filled
		// identically.
		if (type == TYPE_COLUMN_BIGAD) {
			convertView2 = inflater.inflate(R.layout.xz_gg_w_big_normal, parent, false);
			viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2.findViewById(R.id.imagelist_tv);
			viewCache.imageView = (SelfadaptionImageView) convertView2.findViewById(R.id.iamgelist_iv1);
			viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
			viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.imageCount = (TextView) convertView2.findViewById(R.id.image_count);
			viewCache.videoIcon = (ImageView) convertView2.findViewById(R.id.video_icon);
			viewCache.videoLength = (TextView) convertView2.findViewById(R.id.video_length);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);
			return convertView2;
		}
		if (type == TYPE_COLUMN_SMALLAD) {
			convertView2 = inflater.inflate(R.layout.xz_gg_w_banner, parent, false);
			viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2.findViewById(R.id.imagelist_tv);
			viewCache.imageView = (SelfadaptionImageView) convertView2.findViewById(R.id.iamgelist_iv1);
			viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
			viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.imageCount = (TextView) convertView2.findViewById(R.id.image_count);
			viewCache.videoIcon = (ImageView) convertView2.findViewById(R.id.video_icon);
			viewCache.videoLength = (TextView) convertView2.findViewById(R.id.video_length);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);
			return convertView2;
		}
		// Columns with style index 238 use the store_ad_item2 layout for every row type except the
		// two ad types.
		if (null != currentColumn
				&& (currentColumn.getColumnStyleIndex() == 238)) {
			convertView2 = inflater.inflate(R.layout.store_ad_item2, parent, false);
			viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2.findViewById(R.id.imagelist_tv);
			viewCache.imageView = (SelfadaptionImageView) convertView2.findViewById(R.id.iamgelist_iv1);
			viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
			viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.imageCount = (TextView) convertView2.findViewById(R.id.image_count);
			viewCache.videoIcon = (ImageView) convertView2.findViewById(R.id.video_icon);
			viewCache.videoLength = (TextView) convertView2.findViewById(R.id.video_length);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);
			return convertView2;
		}
		switch (type) {
			case TYPE_NEWS:
			case TYPE_SPECIAL:
			case TYPE_VIDEO:

				// The app config decides whether the thumbnail is on the left or right. For
				// TYPE_LIVE below, the left option uses a live-specific layout.
				if (readApp.appConfigBean.imageIsLeft) {
					convertView2 = inflater
							.inflate(R.layout.newslistview_item, parent, false);
				} else {
					convertView2 = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
				}

				viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.mediaIcon = (ImageView) convertView2.findViewById(R.id.news_item_mediaicon);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2
					.findViewById(R.id.news_item_title);
				viewCache.abstractView = (TextView) convertView2.findViewById(R.id.news_item_abstract);
				viewCache.imageView = (ImageView) convertView2.findViewById(R.id.news_item_image);
				viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
				viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
				viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
				viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
				viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
				// The image frame and tagNum exist only in some of these layouts, so they are
				// assigned only when found.
				if (null != convertView2.findViewById(R.id.news_item_image_frame))
				viewCache.imageViewFrameLayout = (FrameLayout) convertView2.findViewById(R.id.news_item_image_frame);
				if (null != convertView2.findViewById(R.id.tagNum)) {
				viewCache.tagNum = (TextView) convertView2.findViewById(R.id.tagNum);
				}
				initViewStyle(viewCache);
				convertView2.setTag(viewCache);
				break;
			// Gallery rows get a holder with three image slots. Its setData loads pic0, pic1 and
			// pic2 into them.
			case TYPE_IMAGES:
			{
				convertView2 = inflater.inflate(R.layout.imagelistview_item, parent, false);
					ImageItemViewCache imageItemCache = new ImageItemViewCache();

					imageItemCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
					imageItemCache.lastPositionView = convertView2
							.findViewById(R.id.lastposition);

					imageItemCache.titleView = (TextView) convertView2
							.findViewById(R.id.imagelist_tv);
					imageItemCache.imageView = (ImageView) convertView2
							.findViewById(R.id.iamgelist_iv1);
					imageItemCache.imageView2 = (ImageView) convertView2
							.findViewById(R.id.iamgelist_iv2);
					imageItemCache.imageView3 = (ImageView) convertView2
							.findViewById(R.id.iamgelist_iv3);
					imageItemCache.tagView = (TagTextView) convertView2
							.findViewById(R.id.tv_newsitem_tag);
					imageItemCache.detail0 = (TextView) convertView2
							.findViewById(R.id.detail0);
					imageItemCache.detail1 = (TextView) convertView2
							.findViewById(R.id.detail1);
					imageItemCache.detail2 = (TextView) convertView2
							.findViewById(R.id.detail2);
					imageItemCache.detail3 = (TextView) convertView2
							.findViewById(R.id.detail3);
					imageItemCache.imageCount = (TextView) convertView2
							.findViewById(R.id.image_count);
					initViewStyle(imageItemCache);
					convertView2.setTag(imageItemCache);
				}
				break;
			// All big-image types and ads share one layout with a SelfadaptionImageView. That lets
			// setData set the image's aspect ratio from the app config.
			case TYPE_IMAGES_BIG:
			case TYPE_SPECIAL_BIG:
		case TYPE_NEWS_BIG:
		case TYPE_LIVE_BIG:
		case TYPE_AD:
		case TYPE_VIDEO_BIG:
			convertView2 = inflater.inflate(R.layout.store_ad_item, parent, false);
				viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2
					.findViewById(R.id.imagelist_tv);
				viewCache.imageView = (SelfadaptionImageView) convertView2.findViewById(R.id.iamgelist_iv1);
			viewCache.tagView = (TagTextView) convertView2
					.findViewById(R.id.tv_newsitem_tag);
			viewCache.detail0 = (TextView) convertView2
					.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.imageCount = (TextView) convertView2.findViewById(R.id.image_count);
			viewCache.videoIcon = (ImageView) convertView2.findViewById(R.id.video_icon);
			viewCache.videoLength = (TextView) convertView2.findViewById(R.id.video_length);
			if(null != convertView2.findViewById(R.id.news_item_image_frame))
				viewCache.imageViewFrameLayout = (FrameLayout) convertView2.findViewById(R.id.news_item_image_frame);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);
			break;
		// Activity rows fill only their own fields and skip initViewStyle, so card margins do not
		// apply to them.
		case TYPE_ACTIVITY: {
			convertView2 = inflater.inflate(R.layout.activitylist_item, parent, false);
			ActivityItemViewCache viewActivityItemCache = new ActivityItemViewCache();
			viewActivityItemCache.imageView = (ImageView) convertView2.findViewById(R.id.imageView_top);
			viewActivityItemCache.titleView = (TextView) convertView2.findViewById(R.id.news_item_title);
			viewActivityItemCache.activity_start_end_time = (TextView) convertView2.findViewById(R.id.activity_start_end_time);
			viewActivityItemCache.end_line = (TextView) convertView2.findViewById(R.id.end_line);
			viewActivityItemCache.end_assist = (TextView) convertView2.findViewById(R.id.end_assist);
			viewActivityItemCache.activity_status = (TextView) convertView2.findViewById(R.id.activity_status);
			convertView2.setTag(viewActivityItemCache);
			break;
		}
		// The live layout has an image-title spacer. setData shows it when an image URL exists and
		// hides it when none does.
		case TYPE_COLUMN_LIVE:
			convertView2 = inflater.inflate(R.layout.newslistview_live_item, parent, false);
			viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.mediaIcon = (ImageView) convertView2.findViewById(R.id.news_item_mediaicon);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2
					.findViewById(R.id.news_item_title);
			viewCache.abstractView = (TextView) convertView2.findViewById(R.id.news_item_abstract);
			viewCache.imageView = (ImageView) convertView2.findViewById(R.id.news_item_image);
			viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
			((ViewCache) viewCache).imageTitleSpace = convertView2.findViewById(R.id.news_item_image_title_space);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);
			break;
		case TYPE_LIVE:

				if (readApp.appConfigBean.imageIsLeft) {
					convertView2 = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
				} else {
					convertView2 = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
				}

				viewCache = new ViewCache();
			viewCache.cardView = (LinearLayout) convertView2.findViewById(R.id.news_item_cardview);
			viewCache.mediaIcon = (ImageView) convertView2.findViewById(R.id.news_item_mediaicon);
			viewCache.lastPositionView = convertView2
					.findViewById(R.id.lastposition);
			viewCache.titleView = (TextView) convertView2
					.findViewById(R.id.news_item_title);
			viewCache.abstractView = (TextView) convertView2.findViewById(R.id.news_item_abstract);
			viewCache.imageView = (ImageView) convertView2.findViewById(R.id.news_item_image);
			viewCache.detail0 = (TextView) convertView2.findViewById(R.id.detail0);
			viewCache.detail1 = (TextView) convertView2.findViewById(R.id.detail1);
			viewCache.detail2 = (TextView) convertView2.findViewById(R.id.detail2);
			viewCache.detail3 = (TextView) convertView2.findViewById(R.id.detail3);
			viewCache.tagView = (TagTextView) convertView2.findViewById(R.id.tv_newsitem_tag);
			((ViewCache) viewCache).imageTitleSpace = convertView2.findViewById(R.id.news_item_image_title_space);
			initViewStyle(viewCache);
			convertView2.setTag(viewCache);
			break;
		// No layout is known for this type, so the incoming view is returned unchanged.
		default:
			convertView2 = convertView;
			break;
		}
		// Only some layouts contain topicDisplayName. When present, it is attached to the holder
		// created above.
		if (convertView2.findViewById(R.id.topicDisplayName) != null){
			viewCache.topicDisplayName = (TextView) convertView2.findViewById(R.id.topicDisplayName);
		}
		return convertView2;
	}

	/**
	 * Holder for gallery rows. The base setData runs first, then three thumbnails are filled from
	 * pic0, pic1 and pic2.
	 */
	private final class ImageItemViewCache extends BaseItemViewCache {
		ImageView imageView2 = null;
		ImageView imageView3 = null;

		@Override
		public void setData(HashMap<String, String> thisMap, Context context, View convertView,
				ReaderApplication readApp, int articleType) {
			super.setData(thisMap, context, convertView, readApp, articleType);
			ArrayList<String> imageUrls = new ArrayList<String>();
			ArrayList<ImageView> imageN = new ArrayList<ImageView>();
			imageN.add(imageView);
			imageN.add(imageView2);
			imageN.add(imageView3);

			String imgUrl0 = MapUtils.getString(thisMap, "pic0");
			// ".0" is appended to each non-blank URL, so "a.jpg" becomes "a.jpg.0". Blank values
			// stay as they are, and their slot is hidden below.
			imageUrls.add(StringUtils.isBlank(imgUrl0) ? imgUrl0 : imgUrl0 + ".0");

			String imgUrl1 = MapUtils.getString(thisMap, "pic1");
			imageUrls.add(StringUtils.isBlank(imgUrl1) ? imgUrl1 : imgUrl1 + ".0");

			String imgUrl2 = MapUtils.getString(thisMap, "pic2");
			imageUrls.add(StringUtils.isBlank(imgUrl2) ? imgUrl2 : imgUrl2 + ".0");
			// Each slot is first reset to the placeholder, so a recycled row never briefly shows
			// an earlier row's picture.
			for (int i = 0; i < imageN.size(); i++) {
				imageN.get(i).setImageResource(R.drawable.nflogo);
				if (imageUrls.size() > 0 && i < imageUrls.size()) {
					String imageUrl = imageUrls.get(i);

					if (StringUtils.isBlank(imageUrl)) {
						imageN.get(i).setVisibility(View.INVISIBLE);
					} else {
						imageN.get(i).setVisibility(View.VISIBLE);

						// When isSetOpen is on, images load only if isConnWIFI is also on.
						// Otherwise the placeholder stays. With isSetOpen off, images always load.
						if (readApp.appConfigBean.isSetOpen) {
							if (readApp.appConfigBean.isConnWIFI) {
								Glide.with(activity)
										.load(imageUrl)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(imageN.get(i));
							} else {
								imageN.get(i).setImageResource(R.drawable.nflogo);
							}
						} else {
							Glide.with(activity)
									.load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(imageN.get(i));
						}
					}
				} else {
					imageN.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Adds the spacer used by live layouts. setData checks for this subclass before touching it.
	 */
	final class ViewCache extends BaseItemViewCache {
		View imageTitleSpace;
	}

	/**
	 * Holder for activity rows. Its fields are filled in createNewContentView, and binding uses
	 * the base setData.
	 */
	final class ActivityItemViewCache extends BaseItemViewCache {

		TextView activity_start_end_time = null;
		TextView activity_status = null;
		TextView end_line = null;
		TextView end_assist = null;
	}

	/**
	 * Base row holder. Any field is null when the inflated layout lacks that view, so setData
	 * checks most fields before use.
	 */
	private class BaseItemViewCache {
		Drawable cardBgDrawable = null;
		TextView titleView = null;
		ImageView imageView = null;
		FrameLayout imageViewFrameLayout = null;
		TextView abstractView = null;
		TextView detail0 = null;
		TextView detail1 = null;
		TextView detail2 = null;
		TextView detail3 = null;
		TagTextView tagView = null;
		LinearLayout cardView = null;
		View lastPositionView = null;
		ImageView mediaIcon = null;
		TextView imageCount = null;
		TextView videoLength = null;
		ImageView videoIcon = null;
		TextView topicName = null;
		TextView tagNum = null;
		TextView topicDisplayName = null;

		/**
		 * 当条点击事件
		 */
		public final void dealClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
				String imageUrl, int articleType) {
			// Fast repeat taps are dropped before anything is recorded or started.
			if (ColumnUtils.isFastClick()) {
				return;
			}
			// The read record and read status are saved before routing, so the row can show as
			// read when the list is next bound.
			ReadRecordUtil.readNews(thisMap);
			ReadStatusHelper.newsRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"));
			// Chooses the handler from the row type passed to setData, not from the row's raw
			// articleType.
			switch (articleType) {
			case TYPE_AD:
				dealAdItemClick(textView, abstractView, thisMap);
				break;
			case TYPE_VIDEO:
			case TYPE_VIDEO_BIG:
				dealVideoItemClick(textView, abstractView, thisMap, imageUrl);
				break;
			case TYPE_IMAGES:
			case TYPE_IMAGES_BIG:
				dealImageItemClick(textView, abstractView, thisMap);
				break;
			case TYPE_SPECIAL:
			case TYPE_SPECIAL_BIG:
				dealSpecial(thisMap);
				break;
			case TYPE_LIVE:
			case TYPE_LIVE_BIG:
			case TYPE_COLUMN_LIVE:
				dealLive(thisMap);
				break;
			case TYPE_NEWS:
			case TYPE_NEWS_BIG:
			default:
				if (MapUtils.getInteger(thisMap, "articleType") == 4 || MapUtils.getInteger(thisMap, "articleType") == 12) {
					// 资讯栏目中的这两种稿件类型按广告稿件处理
					dealAdItemClick(textView, abstractView, thisMap);
				} else {
					dealItemClick(textView, abstractView, thisMap, imageUrl);
				}
				break;
			}
		}

		/**
		 * Codes: 0 gives relative publish time, 1 the comment count, 2 the read count, 3 the app
		 * name. For example, countDiscuss "12" gives "12人评论". Blank text hides the view.
		 */
		public void setDetailText(TextView textView, int type, HashMap<String, String> thisMap) {
			String text = null;
			switch (type) {
			case 0: // 发布时间
				String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
				text = DateUtils.transRelativeTimeXz(publishtimeStr);
				break;
			case 1: // 评论数
				String commentCount = MapUtils.getString(thisMap, "countDiscuss");
				text = commentCount + "人评论";
				break;
			case 2: // 阅读数
				String readCount = MapUtils.getString(thisMap, "countClick");
                // Columns with style index 225 label the count 人参与 instead of 人阅读.
                if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225){
                    text = readCount + "人参与";
                } else {
                    text = readCount + "人阅读";
                }
				break;
			case 3: // 来源
				// text is still null here, so code 3 always shows the app name.
				if (StringUtils.isBlank(text)) {
					text = mContext.getResources().getString(R.string.app_name);
				}
				break;
			default:
				break;
			}
			if (textView != null) {
				if (!StringUtils.isBlank(text)) {
					textView.setText(text);
					textView.setVisibility(View.VISIBLE);
				} else {
					textView.setVisibility(View.GONE);
				}
			} else {
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
			}

		}

		// 给视图赋值
		public void setData(final HashMap<String, String> thisMap, Context context, View convertView,
				ReaderApplication readApp, final int articleType) {

			if (articleType == TYPE_COLUMN_BIGAD) {
				RelativeLayout google_doubleclick_ad_view = (RelativeLayout) convertView
						.findViewById(R.id.google_doubleclick_ad_view);
			}
			if (articleType == TYPE_COLUMN_SMALLAD) {
				RelativeLayout google_doubleclick_ad_view = (RelativeLayout) convertView
						.findViewById(R.id.google_doubleclick_ad_view11);
			}

			// The marked title goes through Html.fromHtml, so any HTML markup that markString adds
			// is rendered, not shown as text.
			String titleStr = MapUtils.getString(thisMap, "title");
			// 匹配搜索的关键字，对搜索的关键字标红
			String titleStr1 = RegexStringUtils.markString(mKeyWords, titleStr);
			
			String tag = MapUtils.getString(thisMap, "mark");
			
			String mediaUrl = MapUtils.getString(thisMap, "videoUrl");

			if (titleView != null) {
				titleView.setText(Html.fromHtml(titleStr1));
			}

			if (topicName != null) {
				String text = MapUtils.getString(thisMap, "colName");
				if (StringUtils.isBlank(text)) {
					text = mContext.getResources().getString(R.string.app_name);
				} else {
					if (text != null) {
						// colName is a "~"-separated path, and only its last segment is shown. For
						// example, "News~Local~Sports" gives "Sports".
						String[] colNames = text.split("~");
						text = colNames[colNames.length - 1];
					}
					topicName.setText(text);
					topicName.setVisibility(View.VISIBLE);
				}
			}

			// Outside style-238 columns, a non-blank topicName prefixes the title. For example,
			// "Election" and "Vote" give "Election/Vote". This is skipped for live rows, for
			// column 10001 and when TOPIC_SOURCE is set.
			if (currentColumn != null && currentColumn.getColumnStyleIndex() != 238) {
				if (thisMap.get("topicName") != null) {
					String topicName = MapUtils.getString(thisMap, "topicName");
					String topicColor = "";

					if (!StringUtils.isBlank(topicName)) {
						if (!StringUtils.isBlank(topicColor)) {
							String str = "<font color='" + topicColor.trim() + "'>" + topicName + "/</font>" + titleStr1;
							titleView.setText(Html.fromHtml(str));
						} else {
							// Reads the adapter's shared type field, not articleType.
							if (type != TYPE_LIVE && currentColumn.getColumnId() != 10001) {
								if (!TOPIC_SOURCE) {
									titleView.setText(topicName + "/" + titleStr1);
								}
							}
						}
					}
				}
			}
			if (tagView != null) {
				String text = MapUtils.getString(thisMap, "colName");
				if (StringUtils.isBlank(text)) {
					text = mContext.getResources().getString(R.string.app_name);
				} else {
					if (text != null) {
						String[] colNames = text.split("~");
						text = colNames[colNames.length - 1];
						tagView.setText(text);
					}

					// The tag colour changes only when a mark exists and the shared type field is
					// not TYPE_LIVE. A blank colColor uses the day theme colour.
					if (tag != null){
						if (type != TYPE_LIVE){
							if (thisMap.get("colColor") != null && !StringUtils.isBlank(thisMap.get("colColor"))) {
								if (isDefaultColor) {
									tagView.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
								}else {
									String colColor = thisMap.get("colColor").trim();
									tagView.setTextColor(Color.parseColor("#0c0c0d"));
								}

							} else {
								tagView.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
							}
						}
					}
					tagView.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, "tag===" + tag);

				// Per-type overrides: ads show 广告 with tag style 101, specials show 专题 in detail1,
				// live rows show the last colName segment with style 200, column-live rows show
				// the mark with style 104, big galleries hide the tag, and all others show a
				// non-blank mark with style 200.
				if (type == TYPE_AD) {
					tagView.setText("广告");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(101);
				} else if (type == TYPE_SPECIAL || type == TYPE_SPECIAL_BIG) {
					detail1.setVisibility(View.VISIBLE);
					detail1.setText("专题");
				} else if (type == TYPE_LIVE || type == TYPE_LIVE_BIG) {
					String colName = thisMap.get("colName");
					if (!StringUtils.isBlank(colName)) {
						String[] colNames = colName.split("~");
						text = colNames[colNames.length - 1];
						tagView.setText(text);
					}
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				} else if (type == TYPE_COLUMN_LIVE) {
					if (!StringUtils.isBlank(tag)) {
						tagView.setType(104);
						tagView.setText(tag);
						tagView.setVisibility(View.VISIBLE);
					} else {
						tagView.setVisibility(View.GONE);
					}
				} else if (type == TYPE_IMAGES_BIG) {
					tagView.setVisibility(View.GONE);
				} else {
					if (!StringUtils.isBlank(tag)) {
						tagView.setText(tag);
						tagView.setVisibility(View.VISIBLE);
						tagView.setType(200);
					}
				}

				// Looked up directly in the row view each time, because the holder's topicName
				// field is not filled by createNewContentView.
				TextView topicName = (TextView) convertView.findViewById(R.id.topicName);
				// In style-238 columns the label's background comes from colColor, or from #ef4023
				// when colColor is blank. colName must be non-null here, since it is split without
				// a check.
				if (currentColumn != null && currentColumn.getColumnStyleIndex() == 238) {
					if (topicName != null) {
						String[] colNames = thisMap.get("colName").split("~");
						String col = thisMap.get("colColor");
						if (!StringUtils.isBlank(col)) {
							topicName.setBackgroundColor(Color.parseColor(thisMap.get("colColor")));
							text = colNames[colNames.length - 1];
							topicName.setText(text);
						} else {
							text = colNames[colNames.length - 1];
							topicName.setBackgroundColor(Color.parseColor("#ef4023"));
							topicName.setText(text);
						}
					}
					String topicName2 = thisMap.get("topicName");
					if (!StringUtils.isBlank(topicName2)) {
						titleView.setText(topicName2 + "/" + titleStr1);
						String topicColor = "";
						if (!StringUtils.isBlank(topicColor)) {
							titleView.setText(topicName2 + "/" + titleStr1);
						} else {
							titleView.setText(topicName2 + "/" + titleStr1);
						}
					}
				} else if (topicName != null){
					// In column 10001 the label shows the last colName segment. Elsewhere it shows
					// topicName, or the colName segment when colColor is set and topicName is
					// blank.
					if (currentColumn != null && currentColumn.getColumnId() == 10001){
						String[] colNames = thisMap.get("colName").split("~");
						text = colNames[colNames.length - 1];
						topicName.setText(text);
					} else {
						String topicName2 = thisMap.get("topicName");
						if (!StringUtils.isBlank(topicName2)) {
							topicName.setText(topicName2);
						}
						String col = thisMap.get("colColor");
						if (!StringUtils.isBlank(col)) {
							topicName.setBackgroundColor(Color.parseColor(thisMap.get("colColor")));
							String colName = thisMap.get("colName");
							if (!StringUtils.isBlank(topicName2)) {
								topicName.setText(topicName2);
							} else if (!StringUtils.isBlank(colName)) {
								String[] colNames = colName.split("~");
								text = colNames[colNames.length - 1];
								topicName.setText(text);
							}
						}
					}
				}
			}

			// Chooses the main image URL by type. Galleries get none, because their holder loads
			// its own. Big types and ads prefer the middle image and set an aspect ratio. Live
			// rows prefer the middle image. All others prefer the small image with ratio 1.73.
			String imageUrl2;
			if (articleType == TYPE_IMAGES) {
				imageUrl2 = null;
			} else if (articleType == TYPE_NEWS_BIG || articleType == TYPE_IMAGES_BIG
					|| articleType == TYPE_SPECIAL_BIG || articleType == TYPE_LIVE_BIG
					|| articleType == TYPE_VIDEO_BIG) {
				imageUrl2 = getImageResizeBig(thisMap);
				if (imageView != null && imageView instanceof SelfadaptionImageView) {
					((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsBigImageRatio);
				}
			} else if (articleType == TYPE_AD) {
				imageUrl2 = getImageResizeBig(thisMap);
				if (imageView != null && imageView instanceof SelfadaptionImageView) {
					((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsAdImageRatio);
				}
			} else if (articleType == TYPE_LIVE || articleType == TYPE_COLUMN_LIVE) {
				imageUrl2 = getImageResizeBig(thisMap);
			} else {
				if (imageView != null && imageView instanceof SelfadaptionImageView) {
					((SelfadaptionImageView) imageView).setRatio(1.73f);
				}
				imageUrl2 = getImageResizeSmall(thisMap);
			}
			// Kept final so the click listener below can pass the same URL to the detail screen.
			final String imageUrl = imageUrl2;
			if (!StringUtils.isBlank(imageUrl) && imageView != null) {
				if (this instanceof ViewCache && ((ViewCache) this).imageTitleSpace != null) {
					((ViewCache) this).imageTitleSpace.setVisibility(View.VISIBLE);
				}
				imageView.setVisibility(View.VISIBLE);
				if (this instanceof ViewCache && ((ViewCache) this).imageViewFrameLayout != null)
					((ViewCache) this).imageViewFrameLayout.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(imageUrl) && !imageUrl.equals("")) {
					Log.d("dev", "NewsAdapter imageUrl2 == " + imageUrl);
					Log.i(TAG, "setData: isSetOpen:" + readApp.appConfigBean.isSetOpen + ",isConnWIFI:"
							+ readApp.appConfigBean.isConnWIFI);
					// Same rule as gallery thumbnails: with isSetOpen on, images load only on
					// isConnWIFI. This branch loads without centerCrop.
					if (readApp.appConfigBean.isSetOpen) {
						if (readApp.appConfigBean.isConnWIFI) {
							Glide.with(context)
									.load(imageUrl)
									.crossFade()
									.diskCacheStrategy(
											DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(imageView);
						} else {
							imageView.setImageResource(R.drawable.nflogo);
						}
					} else {
						Glide.with(context)
								.load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(
										DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(imageView);
					}
				}
				// Audio links, such as "talk.mp3", get the mp3 icon. Any other non-blank media URL
				// gets the generic media icon.
				if (!StringUtils.isBlank(mediaUrl)) {
					if (mediaIcon != null) {
						if (mediaUrl.endsWith(".mp3")) {
							mediaIcon.setImageResource(R.drawable.media_icon_mp3);
						} else {
							mediaIcon.setImageResource(R.drawable.media_icon);
						}
						mediaIcon.setVisibility(View.VISIBLE);
					}
				} else {
					if (mediaIcon != null) {
						mediaIcon.setVisibility(View.INVISIBLE);
					}
				}
				// Shows the badge only when tag numbers are on and the image is visible. A missing
				// "tagnum" key displays "null", because String.valueOf turns null into "null".
				if (isDisplayTagNum
						&& tagNum != null
						&& imageView.getVisibility() == View.VISIBLE) {
					((TextView) convertView.findViewById(R.id.tagNum))
							.setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.tagNum))
							.setText(String.valueOf(thisMap.get("tagnum")));
				}
			} else {
				// With no image, the image and its frame are hidden, except in style-238 or 10001
				// columns and when the shared type field is TYPE_LIVE, where the image area stays.
				if (imageView != null) {
					if (this instanceof ViewCache && ((ViewCache) this).imageTitleSpace != null) {
						((ViewCache) this).imageTitleSpace.setVisibility(View.GONE);
					}
					if ((currentColumn == null || (currentColumn
							.getColumnStyleIndex() != 238 && currentColumn
							.getColumnId() != 10001)) && type != TYPE_LIVE) {
						imageView.setVisibility(View.GONE);
						if (imageViewFrameLayout != null)
							imageViewFrameLayout.setVisibility(View.GONE);
					}
					if (mediaIcon != null) {
						mediaIcon.setVisibility(View.INVISIBLE);
					}
				}
			}
			// A blank URL is still given to Glide with the placeholder. This replaces whatever
			// request the recycled view held.
			if (imageView != null && StringUtils.isBlank(imageUrl)) {
				Glide.with(context)
						.load(imageUrl)
						.centerCrop()
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo)
						.into(imageView);
			}

			// Seconds become H:MM:SS, with hours left out when zero. For example, 3725 gives
			// "1:02:05" and 59 gives "00:59". This reads the shared type field, and the layout
			// must contain videoLength and videoIcon.
			if (type == TYPE_VIDEO_BIG){
				int duration = MapUtils.getInteger(thisMap, "duration");
				int hours = duration / 60 / 60;
				String hoursStr = "";
				if (hours > 0){
					hoursStr = hours + ":";
				}
				int minutes = duration / 60 % 60;
				String minutesStr;
				if (minutes < 10){
					minutesStr = "0" + minutes + ":";
				} else {
					minutesStr = minutes + ":";
				}
				int seconds = duration % 60;
				String secondsStr;
				if (seconds < 10){
					secondsStr = "0" + seconds;
				} else {
					secondsStr = "" + seconds;
				}
				Log.e(TAG, "time = " + hours + minutes + seconds);
				videoLength.setText(hoursStr + minutesStr + secondsStr);
				videoLength.setVisibility(View.VISIBLE);
				videoIcon.setVisibility(View.VISIBLE);
			} else {
				if (videoLength != null && videoIcon != null){
					videoLength.setVisibility(View.GONE);
					videoIcon.setVisibility(View.GONE);
				}
			}

			// Style-225 columns show only the read count (code 2). Others use the detail codes
			// from the app config.
			List<Integer> detailList;
			if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225){
				detailList = getTypeColumnLive();
			} else {
				detailList = readApp.appConfigBean.itemDetailList;
			}
			// detail0 uses the first code, and detail2 the third when there are at least three.
			// detail1 is hidden when there is one code or none, and detail2 is hidden when there
			// are fewer than three codes, except in style-238 columns. With codes [0,1,2], detail0
			// shows the publish time and detail2 the read count.
			if (detailList != null && detailList.size() > 0) {
				if (detailList.size() > 0) {
					setDetailText(detail0, (int) detailList.get(0), thisMap);
				}
				if (detailList.size() <= 1 && detail1 != null) {
					detail1.setVisibility(View.GONE);
				}
				if (detailList.size() > 2) {
					setDetailText(detail2, (int) detailList.get(2), thisMap);
				} else {
					if (currentColumn == null
							|| currentColumn.getColumnStyleIndex() != 238) {
						if (detail2 != null)
							detail2.setVisibility(View.GONE);
					}
				}
				// detail3, when the layout has one, shows the formatted click count.
				if (detail3 != null){
					detail3.setText(ColumnUtils.formatCount(MapUtils.getString(thisMap, "countClick")));
				}
			}

			// A non-numeric picCount is caught, leaving 0, so the count badge is hidden.
			int pic = 0;
			String picStr = MapUtils.getString(thisMap, "picCount");
			try {
				if (!StringUtils.isBlank(picStr)) {
					pic = Integer.valueOf(picStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imageCount != null) {
				if (pic > 0) {
					imageCount.setText("" + pic);
					imageCount.setVisibility(View.VISIBLE);
				} else {
					imageCount.setVisibility(View.GONE);
				}
			}

			// The listener is set again on each bind, so a recycled row opens the current row's
			// data.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dealClick(titleView, abstractView, thisMap, imageUrl, articleType);
				}
			});

			// Rows with articleType 21 or 22 skip read-status colouring and the last-position
			// marker.
			if (MapUtils.getInteger(thisMap, "articleType") != 21 && MapUtils.getInteger(thisMap, "articleType") != 22) {
				if (ReadStatusHelper.isReadStatusMarked(context)) {
					boolean isRead = ReadStatusHelper.isRead(activity, context,
							MapUtils.getInteger(thisMap, "fileId"));
					// When read marking is on, a read row's abstract turns grey (#a7a7a7) and an
					// unread row's takes the configured title colour.
					if (isRead) {
						if (titleView != null && currentColumn != null && currentColumn.getColumnStyleIndex() != 225) {
							currentColumn.getColumnStyleIndex();
						}
						if (abstractView != null) {
							abstractView.setTextColor(Color.parseColor("#a7a7a7"));
						}
					} else {
						if (titleView != null && currentColumn != null) {
							currentColumn.getColumnStyleIndex();
						}
						if (abstractView != null) {
							abstractView.setTextColor(readApp.appConfigBean.titleColor);
						}
					}
				}
				// A non-blank fileId is parsed with Integer.valueOf, so a non-numeric id throws
				// here. The matching row's marker refreshes the fragment when tapped.
				if (lastPositionView != null && !StringUtils.isBlank(thisMap.get("fileId"))) {
					int fileId = Integer.valueOf(thisMap.get("fileId"));
					if (lastPostionFileId == fileId) {
						lastPositionView.setVisibility(View.VISIBLE);
						lastPositionView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (null != mView) {
									mView.onMyRefresh();
								}
							}
						});
					} else {
						lastPositionView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * When cards are on, the card gets left, top and right margins equal to cardMargin and a
	 * bottom margin of 0. Any exception is caught and printed, so row creation continues.
	 */
	private void initViewStyle(BaseItemViewCache viewCache) {
		try {
			// set card view margin
			if (readApp.appConfigBean.isCard) {
				if (viewCache.cardView != null) {
					int cardMargin = readApp.appConfigBean.cardMargin;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							viewCache.cardView.getLayoutParams());
					lp.setMargins(cardMargin, cardMargin, cardMargin, 0);
					viewCache.cardView.setLayoutParams(lp);
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							viewCache.cardView.getLayoutParams());
					lp.setMargins(0, 0, 0, 0);
					viewCache.cardView.setLayoutParams(lp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the click event and browse task, then opens the live detail screen. linkID is used as
	 * the id when it is non-blank, otherwise fileId. newsid parses fileId, so a blank fileId
	 * throws.
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
				fullNodeName);
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		SeeLiving seeLiving = new SeeLiving();
		Log.i(TAG, "NewsAdapter-dealLive-thisMap-" + thisMap.toString());
			seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
			if (StringUtils.isBlank(MapUtils.getString(thisMap, "linkID"))) {
				seeLiving.fileId = MapUtils.getString(thisMap, "fileId");
			} else {
				seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
			}
			seeLiving.title = MapUtils.getString(thisMap, "title");
			seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
			seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
			seeLiving.url = MapUtils.getString(thisMap, "url");
			seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");

			Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("seeLiving", seeLiving);
			bundle.putString("sourceType", "1");
			bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putString("titleImageUrl", MapUtils.getString(thisMap, "picMiddle"));
			intent.putExtras(bundle);
			activity.startActivity(intent);
	}

	/**
	 * Sends the click event and browse task, then opens the special-topic screen, passing the
	 * row's linkID as specialnodeid.
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
				fullNodeName);

		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		specialnodeid = MapUtils.getString(thisMap, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("imageUrl2", getImageResizeSmall(thisMap));
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Holds the linkID from the most recent special-topic click.
	 */
	private String specialnodeid;
	private Weather weatherResult;

	/**
	 * Replaces the list and drops cached module views. Callers must call notifyDataSetChanged
	 * themselves.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		recommendMap.clear();
	}

	/**
	 * Also swaps the column. That changes the layout choice and the type mapping for every later
	 * bind.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList, Column mColumn) {
		this.currentColumn = mColumn;
		this.dataList = dataList;
		recommendMap.clear();
	}

	@Override
	public int getCount() {

		return null == dataList ? 0 : dataList.size();
	}

	/**
	 * Column style 238 and column id 10001 make every row TYPE_NEWS. Otherwise the type comes from
	 * articleType, the module and bigPic. For example, articleType "6" with bigPic "1" in a
	 * style-225 column gives 6 → TYPE_LIVE_BIG → TYPE_COLUMN_LIVE (19).
	 */
	@Override
	public int getItemViewType(int position) {

		if (currentColumn != null && currentColumn.getColumnStyleIndex() == 238) {
			return TYPE_NEWS;
		}
		if (null != currentColumn && currentColumn.columnId == 10001) {
			return TYPE_NEWS;
		}
		// An out-of-range position skips classification and returns the type field's last value.
		if (position >= 0 && position < dataList.size()) {
			HashMap<String, String> thisMap = dataList.get(position);
			// articleType must be present, because equals is called on it.
			String headerType = MapUtils.getString(thisMap, "articleType");
			int isBigMode = 0;
			if (headerType.equals(String.valueOf(TYPE_COLUMN_BIGAD))) {
				return TYPE_COLUMN_BIGAD;
			}

			if (headerType.equals(String.valueOf(TYPE_COLUMN_SMALLAD))) {
				return TYPE_COLUMN_SMALLAD;
			}
			if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
				// bigPic must be numeric when non-blank. Integer.parseInt throws otherwise, and
				// nothing here catches it.
				isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
			}
			// A non-blank module outranks every articleType except 21 and 22, which are checked
			// above. A module.type outside 0–4 leaves the type field as the previous call set it.
			if (!StringUtils.isBlank(thisMap.get("module"))) {
				InsertModuleBean moduleBean = GsonUtils.string2Object(thisMap.get("module"), InsertModuleBean.class);
				if (moduleBean.type == 4) {
					type = TYPE_RECOMMEND_ACTIVITY;
				} else if (moduleBean.type == 1) {
					type = TYPE_RECOMMEND_SUBCRIBE_COLUMNS;
				} else if (moduleBean.type == 0) {
					type = TYPE_RECOMMEND_ARTICALE_COLUMN;
				} else if (moduleBean.type == 2) {
					type = TYPE_RECOMMEND_QUESTION_BAR;
				} else if (moduleBean.type == 3) {
					type = TYPE_RECOMMEND_ASK_GOV;
				}
			} else if ("7".equals(headerType)) {
				type = TYPE_ACTIVITY; // 活动
			} else if ("8".equals(headerType)) {
				type = TYPE_AD; // 广告流
			} else if ("1".equals(headerType)) {
				type = TYPE_IMAGES; // 图集
			} else if ("3".equals(headerType)) {
				type = TYPE_SPECIAL; // 专题
			} else if ("72".equals(headerType)) {
				type = TYPE_ACTIVITY; // 活动
			} else if ("6".equals(headerType)) {
				type = TYPE_LIVE; // 直播
			} else if ("2".equals(headerType)) {
				type = TYPE_VIDEO; // 视频
			} else {
				type = TYPE_NEWS;
			}
			// Upgrades apply only when bigPic is exactly 1. Live rows are upgraded before the
			// style-225 check, so both live types end as TYPE_COLUMN_LIVE there.
			if (type == TYPE_NEWS && isBigMode == 1) {
				type = TYPE_NEWS_BIG;
			}
			if (type == TYPE_LIVE && isBigMode == 1) {
				type = TYPE_LIVE_BIG;
			}
			if (type == TYPE_IMAGES && isBigMode == 1) {
				type = TYPE_IMAGES_BIG;
			}
			if (type == TYPE_SPECIAL && isBigMode == 1) {
				type = TYPE_SPECIAL_BIG;
			}
			if ((type == TYPE_LIVE || type == TYPE_LIVE_BIG) && currentColumn != null
					&& currentColumn.getColumnStyleIndex() == 225) {
				type = TYPE_COLUMN_LIVE;
			}
			if (type == TYPE_VIDEO && isBigMode == 1){
				type = TYPE_VIDEO_BIG;
			}

		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNTER;
	}

	/**
	 * Reads this adapter's list, matching getCount and getView.
	 */
	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * The position doubles as the id, so ids change when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int location) {
		return location;
	}

	public List<String> getKeyWords() {
		return mKeyWords;
	}

	/**
	 * Takes effect on the next bind. Nothing here refreshes the list.
	 */
	public void setKeyWords(List<String> mKeyWords) {
		this.mKeyWords = mKeyWords;
	}

	/**
	 * Opens an article. theNewsID and news_id come from resourceId, not fileId. Style-238 columns
	 * open the image viewer with picContent. All others open the news detail screen.
	 */
	protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
			String imageUrl) {

		System.out.println("dealItemClick  == " + System.currentTimeMillis());

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl2", imageUrl);
		bundle.putString("columnId", columnId);
		String extproperty = MapUtils.getString(thisMap, "extproperty");
		if (extproperty != null && !StringUtils.isBlank(extproperty)) {
			isScore = extproperty.contains("integral");
		} else {
			isScore = false;
		}
		bundle.putBoolean("isScore", isScore);
		if (isScore) {
			bundle.putSerializable("dataList", dataList);
		}
		bundle.putBoolean("isMyFocus", isMyFocus);
		if (isMyFocus) {
			bundle.putSerializable("myfocusData", focusData);
		}
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "resourceId"));
		MapUtils.getInteger(thisMap, "resourceId");
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "resourceId"));
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName", thisParentColumnName);
		bundle.putInt("column_id", thisParentColumnId);
		bundle.putString("leftImageUrl", imageUrl);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		bundle.putBoolean("scribeArticle", scribeArticle);

		// 如果是图片消息，跳转到简单的图片浏览界面
		if (null != currentColumn && currentColumn.getColumnStyleIndex() == 238) {
			bundle.putString("content", MapUtils.getString(thisMap, "picContent"));
			if (null != currentColumn)
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			intent.putExtras(bundle);
			intent.setClass(activity, ImageViewActivity.class);
		} else {
			intent.putExtras(bundle);
			intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		}
		activity.startActivity(intent);
	}

	/**
	 * Sends both click events and the browse task, then opens the video detail screen. Here
	 * theNewsID and news_id come from fileId.
	 */
	protected void dealVideoItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
			String imageUrl) {
			EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(
					MapUtils.getString(thisMap, "fileId"), fullNodeName,
					isRecommend);
			XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
					fullNodeName);
			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl2", imageUrl);
			bundle.putString("columnId", columnId);
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				isScore = extproperty.contains("integral");
			} else {
				isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if (isScore) {
				bundle.putSerializable("dataList", dataList);
			}
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
			bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("column_id", thisParentColumnId);
			bundle.putString("leftImageUrl", imageUrl);
			intent.putExtras(bundle);
			intent.setClass(activity, DetailVideoActivity.class);
			activity.startActivity(intent);
	}

	/**
	 * Sends both click events and the browse task, then opens the image viewer with the gallery's
	 * share and content URLs, version and text.
	 */
	protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
			EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
					fullNodeName, isRecommend);
			XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
					fullNodeName);

			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
			bundle.putString("columnId", columnId);
			bundle.putInt("theParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
			bundle.putString("theParentColumnName", thisParentColumnName);
			bundle.putString("version", MapUtils.getString(thisMap, "version"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("content", MapUtils.getString(thisMap, "picContent"));
			bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
			if (null != currentColumn)
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("column_id", thisParentColumnId);
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			activity.startActivity(intent);
	}

	/**
	 * A non-empty videoUrl opens an external video player when the network is up. Otherwise the
	 * contentUrl opens in the in-app web view.
	 */
	protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
			EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
					fullNodeName, isRecommend);
			XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),
					fullNodeName);
			readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
			String url = MapUtils.getString(thisMap, "contentUrl");
			String videoUrl = MapUtils.getString(thisMap, "videoUrl");
			Log.i(TAG, "要播放的url====" + videoUrl);
			if (videoUrl != null && !videoUrl.equals("")) {
				Log.i(TAG, "广告稿件中有视频资源");
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i(TAG, "开始播放视频了");
					Uri uri = Uri.parse(videoUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					intent.setType("video/*");
					intent.setDataAndType(uri, "video/*");
					try {
						// Started for result with request code 202. If no app can play the video,
						// a toast is shown.
						activity.startActivityForResult(intent, 202);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}

			} else {
				Log.i(TAG, "广告稿件中没有视频资源");
				if (url.startsWith("HTTP://")) {
					url = "http" + url.substring(4);
				} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Log.i(TAG, "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);
			Bundle bundle = new Bundle();
			// vType is read after the last "vType=", up to the last "&uid" after it or the end. For example,
			// "vote.html?id=3&vType=0&uid=" gives "0".
			if (url.contains("vote.html?")) {
				int uidIndex = url.lastIndexOf("&uid");
				String urlvType = url.substring(url.lastIndexOf("vType=") + "vType=".length(),
						uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
				Log.i(TAG, "NewsAdapter--vType--" + urlvType);
				// A vType of "0" needs login. Logged-out users see a toast and go to the login
				// screen, and the web view is not opened. Logged-in users have their user id added
				// as uid when the account has one.
				if (urlvType != null && urlvType.equals("0")) {
					if (!ReaderApplication.isLogins) {
						Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
						activity.startActivity(new Intent(activity, NewLoginActivity.class));
						return;
					} else {
						Account account = ReaderApplication.getInstace().getAccountInfo();
						if (account != null && account.getMember() != null) {
							String uid = account.getMember().getUserid();
							bundle.putString("uid", uid);
						}
					}
				}
			}
			// title is put twice with the same value. isHasShare is passed as the string "true",
			// not as a boolean.
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putString("isHasShare", "true");

			intent.putExtras(bundle);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}
	}

	/**
	 * Replaces full-width brackets, punctuation and quotes with ASCII ones, removes 『 and 』, and
	 * trims. For example, "【通知】：开会" gives "[通知]:开会".
	 */
	public static String stringFilter(String str) {
		String s = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":")
				.replaceAll("，", ",").replaceAll("“", "\"").replaceAll("”", "\"").replaceAll("（", "(")
				.replaceAll("）", ")");
		String regEx = "[『』]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(s).replaceAll("").trim();
	}

	public void setIsMyFocus(boolean isMyFocus) {

		this.isMyFocus = isMyFocus;
	}

	public void setFocusDataInfo(FocusData focusData) {
		this.focusData = focusData;
	}

	/**
	 * Tries picSmall, then picMiddle, then picBig. If all are blank, the picBig value is returned.
	 */
	public static String getImageResizeSmall(HashMap<String, String> thisMap) {

		String imageName = MapUtils.getString(thisMap, "picSmall");
		if (StringUtils.isBlank(imageName)) {
			imageName = MapUtils.getString(thisMap, "picMiddle");
		}
		if (StringUtils.isBlank(imageName)) {
			imageName = MapUtils.getString(thisMap, "picBig");
		}
		return imageName;
	}

	/**
	 * Tries picMiddle, then picBig, then picSmall. If all are blank, the picSmall value is
	 * returned.
	 */
	public static String getImageResizeBig(HashMap<String, String> thisMap) {
		String imageName = MapUtils.getString(thisMap, "picMiddle");
		if (StringUtils.isBlank(imageName)) {
			imageName = MapUtils.getString(thisMap, "picBig");
		}
		if (StringUtils.isBlank(imageName)) {
			imageName = MapUtils.getString(thisMap, "picSmall");
		}
		return imageName;
	}

	/**
	 * A single code 2, which setDetailText renders as the read or participant count.
	 */
	private ArrayList<Integer> getTypeColumnLive(){
		ArrayList<Integer> itemDetailList = new ArrayList<Integer>();
		// 只显示阅读数
		itemDetailList.add(2);
		return itemDetailList;
	}


	public void setScribeArticle(boolean scribeArticle) {
		this.scribeArticle = scribeArticle;
	}

	/**
	 * Looks up six row views in its constructor. Each text view is cast to a Typeface subclass, so
	 * the layout must use those widget types.
	 */
	static class ViewHolder {
		ImageView imgTopNewsImage;
		TextView title;
		TextView headerTag;
		TextView time;
		TextView readCount;
		TextView discussCount;

		ViewHolder(View view) {
			imgTopNewsImage = (ImageView) view.findViewById(R.id.news_item_image);
			title = (TypefaceTextViewInCircle) view.findViewById(R.id.news_item_title);
			headerTag = (TypefaceTextView) view.findViewById(R.id.news_item_abstract);
			time = (TypefaceTextView) view.findViewById(R.id.time);
			readCount = (TypefaceTextView) view.findViewById(R.id.read_count);
			discussCount = (TypefaceTextView) view.findViewById(R.id.discuss_count);
		}
	}
}
