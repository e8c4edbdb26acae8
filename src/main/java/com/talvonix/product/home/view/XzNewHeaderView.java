/*
 * Builds a banner of top stories that scrolls sideways. It sits at the head of a news column and
 * shows a dot row and a "current/total" counter. The constructor inflates the layout and connects
 * a RollPagerView to the inner TopNewsPagerAdapter. It then builds one dot per expected article,
 * so initHeaderInfo must run before initDot, which looks up its container in the inflated page.
 * updateDataList hands the same list to the adapter and to the click path. onPageSelected records
 * the visible index, which the click listener then uses to pick the story and open the screen that
 * matches its articleType. For column style 205 an extra switch-city page is added after the
 * stories.
 */
package com.talvonix.product.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.SwitchLocationActivity;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ReadRecordUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.DynamicHeightImageView;
import com.talvonix.product.widget.RollViewPager.LoopPagerAdapter;
import com.talvonix.product.widget.RollViewPager.RollPagerView;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sizes itself from its width and ratio in onMeasure, and listens to its own pager so the dots and
 * the counter follow page changes.
 */
public class XzNewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {
	private static final String TAG = "XzNewHeaderView";
	LayoutInflater inflater;
	private DynamicHeightImageView vignetting;
	private TypefaceTextView firstNum;
	private TypefaceTextView secondNum;
	
	private LinearLayout news_loc_header;
	private LinearLayout news_loc_viewpager_bg;
	public RollPagerView viewPager;
	private LinearLayout header_dots;
	
	/**
	 * Created once in initHeaderInfo and kept, so updateDataList can push new data into the pager
	 * that is already attached.
	 */
	private TopNewsPagerAdapter topNewsPagerAdapter;//顶图滚动
	/**
	 * Width divided by height; onMeasure divides the measured width by it to get this view's
	 * height.
	 */
	private double ratio = 1.2f;
	private XzNewHeaderView instance = null;
	private Context mContext = null;
	public Activity mActivity = null;
	private View singlePage;
	/**
	 * Expected story count, fixed at construction; it sets the dot count and the "/total" text,
	 * and onPageSelected divides by it.
	 */
	private int topArticleNum = 0;
	/**
	 * Replaced by the list given to updateDataList; the click listener reads it by
	 * currentViewPagerItem, so it must hold the same items the adapter shows.
	 */
	private ArrayList<HashMap<String, String>> topDataList = new ArrayList<HashMap<String, String>>();
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String columnId = "";
	private ArrayList<View> dots_top = null;
	/**
	 * Index into topDataList of the page on screen, already reduced modulo topArticleNum.
	 */
	private int currentViewPagerItem = 0;
	/**
	 * Index of the dot that is focused now, so onPageSelected can reset it before focusing the
	 * next one.
	 */
	private int oldPosition = 0;
	private Column currentColumn;

	public XzNewHeaderView(Context context, int iParentId, String iParentName, String columnId, int topArticleNum, Column column){
		super(context);
		this.thisParentColumnId = iParentId;
		this.thisParentColumnName = iParentName;
		// The id comes from column, so the columnId argument does not affect what is stored here.
		this.columnId = column.getColumnId() + "";
		this.topArticleNum = topArticleNum;
		this.currentColumn = column;
		initHeaderInfo(context);
		initDot();
	}

	private void initHeaderInfo(Context context) {
		instance = this;
		mContext = context;
		mActivity = (Activity) context;
		inflater = LayoutInflater.from(mContext);
		// Inflating with this view as root attaches the layout as its child, so singlePage is the
		// root returned by the inflater.
		singlePage = inflater.inflate(R.layout.xz_new_headerview, instance);
		viewPager = (RollPagerView) singlePage.findViewById(R.id.viewpager);
		// The adapter starts with the empty topDataList; pages appear once updateDataList supplies
		// data.
		topNewsPagerAdapter = new TopNewsPagerAdapter(viewPager, topDataList);
		viewPager.setAdapter(topNewsPagerAdapter);
		viewPager.getViewPager().addOnPageChangeListener(this);
		//顶图遮罩
		vignetting = (DynamicHeightImageView) singlePage.findViewById(R.id.vignetting);
		// Gives the overlay the same height-to-width proportion as the pager, so it covers the
		// picture exactly.
		vignetting.setHeightRatio(1.0 / viewPager.getRatio());
		
		firstNum = (TypefaceTextView) singlePage.findViewById(R.id.header_chosetag_firstnum);
		secondNum = (TypefaceTextView) singlePage.findViewById(R.id.header_chosetag_secondtnum);
		firstNum.setText(1+"");
		// The total is set once here; a later updateDataList with a different size does not change
		// it.
		secondNum.setText("/"+topArticleNum);
	}
	
	public void setRatio(double ratio){
		// This view's own height in onMeasure follows the new ratio too, along with the pager and
		// overlay.
		this.ratio = ratio;
		if(viewPager != null){
			viewPager.setRatio(ratio);
		}
		if(vignetting != null){
			vignetting.setHeightRatio(1.0/ratio);
		}
	}
	
	public void setVignetResource(int resource){
		vignetting.setBackgroundResource(resource);
	}
	/**
	 * 初始化
	 */
	private void initDot() {
		// Assumes topArticleNum already set and the layout inflated, which the constructor
		// guarantees by its call order.
		dots_top = new ArrayList<View>();
		this.header_dots = (LinearLayout) singlePage.findViewById(R.id.header_ll_dots);
		createDot();
	}
	/**
	 * 创建dot
	 */
	private void createDot() {
		// One dot per expected article; with topArticleNum 0 no dots are made and the row stays
		// empty.
		for(int i = 0; i < topArticleNum; i++){
			View dot = new View(mContext);
			// The dot size is 6dp converted to pixels, but the margins below are raw pixels and do
			// not scale with density.
			int dotSize = VertifyUtils.dip2px(mContext, 6);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
			layoutParams.setMargins(10, 6, 10, 6);
			// The first dot starts focused, matching the counter's initial "1".
			if(i == 0){
				dot.setBackgroundResource(R.drawable.xz_focused);
			}else{
				dot.setBackgroundResource(R.drawable.xz_normal);
			}
			
			header_dots.addView(dot, layoutParams);
			dots_top.add(dot);
		}
		
		// A single story needs no page indicator; INVISIBLE rather than GONE keeps the row's space
		// in the layout.
		if(dots_top.size() == 1){
			header_dots.setVisibility(View.INVISIBLE);
		}
	}
	
	public void updateDataList(ArrayList<HashMap<String, String>> data){
		// data must not be null here, since toString is called on it before any check.
		Log.i(TAG, "XzNewHeaderView-initHeaderInfo-"+data.toString());
		// The same list object is shared with the adapter, so the click listener and the pages
		// index the same items.
		this.topDataList = data;
		
		if(topNewsPagerAdapter != null){
			topNewsPagerAdapter.setData(data);
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Folds the pager position back into the story range and relies on topArticleNum above
		// zero. With 4 stories, position 6 gives index 2, dot 2 is focused, the counter shows 3
		// and oldPosition becomes 2.
		int index = position % topArticleNum;
		currentViewPagerItem = index;
		// oldPosition always refers to a valid dot because it only ever holds a previous index
		// value.
		dots_top.get(oldPosition).setBackgroundResource(R.drawable.xz_normal);
		dots_top.get(index).setBackgroundResource(R.drawable.xz_focused);
		if(firstNum!=null){
			//设置数字
			firstNum.setText(String.valueOf(index+1));
		}
		// Saved so the next selection can clear this dot.
		oldPosition = index;
		
		//样式205在末尾追加的切换城市页
		if(currentColumn.getColumnStyleIndex()==205 && position==topArticleNum){
			//数字不显示
			firstNum.setVisibility(View.GONE);
			// The switch-city page sits at position topArticleNum. With 4 stories and style 205,
			// position 4 maps to index 0, so dot 0 is focused but the counter is hidden.
			secondNum.setVisibility(View.GONE);
		}else{
			firstNum.setVisibility(View.VISIBLE);
			secondNum.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.toString(widthMeasureSpec);
        MeasureSpec.toString(heightMeasureSpec);
        
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height follows from the width alone; the parent's height constraint is ignored. With
        // the default 1.2f, widened to a double just above 1.2, a width of 1080 gives 899 after
        // the int cast.
        int parentHeight = (int) (parentWidth / ratio);
        MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.toString(widthSpecMode);
        MeasureSpec.toString(parentHeight);
        
        //按宽度和比例计算高度，并指定给子视图
        setMeasuredDimension(parentWidth, parentHeight);
        // Children get exact specs of this box, so the pager and overlay fill the height computed
        // from the ratio.
        measureChildren(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
	}
	
	/**
	 * One instance is attached to each story page in getView; on a tap it opens the story at
	 * currentViewPagerItem, not the page that was tapped.
	 */
	private class TopNewsOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			HashMap<String, String> data = topDataList.get(currentViewPagerItem);
			// The read is recorded before the branch, so it happens for every article type,
			// including the ones that only open a web page.
			ReadRecordUtil.readNews(data);
			Loger.i(TAG, "XzNewHeaderViewonClick: "+data.toString());
			String headerType = MapUtils.getString(data, "articleType");
			
			// The articleType codes are matched as strings. "1" opens the image viewer, "3" a
			// special topic, "6" a live item, "8" a web page and "2" a video.
			if(headerType.equalsIgnoreCase("1")){
				dealImageItemClick(data);
			}else if(headerType.equalsIgnoreCase("3")){
				dealSpecial(data);
				
			}else if(headerType.equalsIgnoreCase("6")){
				dealLive(data);
			}else if(headerType.equalsIgnoreCase("8")){
				dealAdItemClick(data); //广告
			}else if(headerType.equalsIgnoreCase("2")){
				dealVideoItemClick(data);
			}else{
				// Unlisted types open the native article view only when contentUrl points at
				// getArticleContent; any other URL opens in the web page screen.
				if(MapUtils.getString(data, "contentUrl").contains("getArticleContent")) {
					dealItemClick(data);
				} else {
					dealAdItemClick(data);
				}
			}
		
		}
	}
	
	private void dealItemClick(HashMap<String, String> thisMap) {
		// Reports the click before the detail screen opens; the second argument is passed empty
		// here, unlike the video path.
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putInt("news_id",
				MapUtils.getInteger(thisMap, "fileId"));
		// column_id carries the parent column id given to the constructor, not this view's own
		// columnId.
		bundle.putInt("column_id",thisParentColumnId);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
		intent.putExtras(bundle);
		intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
		mActivity.startActivity(intent);
	}
	protected void dealVideoItemClick(HashMap<String, String> thisMap){
		// Two click reports go out, each with the full node name of the column, before the browse
		// task is submitted.
		EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),currentColumn.getFullNodeName(),false);//阅读事件提交
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),currentColumn.getFullNodeName());
		
		//完成浏览新闻任务
		ReaderApplication.getInstace().taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl2",MapUtils.getString(thisMap,"picSmall"));
		bundle.putString("columnId", columnId);
		String extendFields =MapUtils.getString(thisMap,"extproperty");
		// theNewsID and news_id both carry fileId, and column_id repeats thisParentColumnId.
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName", thisParentColumnName);
		bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		bundle.putInt("news_id",
				MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", thisParentColumnId);
		bundle.putString("leftImageUrl",
				MapUtils.getString(thisMap, "picSmall"));
		intent.putExtras(bundle);
		intent.setClass(mActivity, DetailVideoActivity.class);
		// 进入详情
		mActivity.startActivity(intent);
	}
	
	private void dealImageItemClick(HashMap<String, String> thisMap) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("news_id",
				MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", thisParentColumnId);
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		intent.putExtras(bundle);
		intent.setClass(mActivity, ImageViewActivity.class);
		mActivity.startActivity(intent);
	}
	
	/**
	 * Opens contentUrl in the web page screen; for some vote links a login is required first.
	 */
	private void dealAdItemClick(HashMap<String, String> thisMap) {
		String url = MapUtils.getString(thisMap,"contentUrl");
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		// 投票页面需要登录判断
		if (url.contains("vote.html?")) {
			// 截取vType参数
			int uidIndex = url.lastIndexOf("&uid");
			String vType = url.substring(url.lastIndexOf("vType=")
					+ "vType=".length(), uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
			Log.i(TAG, "XzNewHeaderView--vType--" + vType);
			if (vType != null && vType.equals("0")) {
				// A vote of type 0 made while logged out shows a toast and opens the login screen;
				// the return means the vote page is not opened.
				if (!ReaderApplication.isLogins) {
					Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
					mActivity.startActivity(new Intent(mActivity, NewLoginActivity.class));
					return;
				} else {
					Account account = ReaderApplication.getInstace()
							.getAccountInfo();
					// The uid is added only when the account and its member are present; otherwise
					// the page opens without one.
					if (account != null && account.getMember() != null) {
						String uid = account.getMember().getUserid();
						bundle.putString("uid", uid);
					}
				}
			}
		}
		// shareUrl is the same contentUrl passed as "URL"; title is put twice, with the same value
		// both times.
		bundle.putString("shareUrl",MapUtils.getString(thisMap, "contentUrl"));//分享地址
		bundle.putInt("fileId",MapUtils.getInteger(thisMap, "fileId"));
		bundle.putString("title",MapUtils.getString(thisMap, "title"));
		bundle.putString("imageUrl2",MapUtils.getString(thisMap,"picSmall"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		bundle.putString("isHasShare", "true");
		intent.putExtras(bundle);
		intent.setClass(mActivity, LinkWebViewActivity.class);
		mActivity.startActivity(intent);
	}
	
	private void dealSpecial(HashMap<String, String> thisMap) {
		// A special topic is identified by linkID, while fileId goes to newsid.
		String specialnodeid = MapUtils.getString(thisMap, "linkID");
		Intent i = new Intent(mActivity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("imageUrl2", getImageResizeSmall(thisMap));
		bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
		i.putExtras(bundle);
		mActivity.startActivity(i);
	}
	
	/**
	 * Picks the smallest picture the item has: picSmall first, then picMiddle, then picBig if the
	 * earlier ones are blank.
	 */
	String getImageResizeSmall(HashMap<String, String> thisMap) {
		String picUrl = MapUtils.getString(thisMap, "picSmall");
		if (StringUtils.isBlank(picUrl)) {
			picUrl = MapUtils.getString(thisMap, "picMiddle");
		}
		if (StringUtils.isBlank(picUrl)) {
			picUrl = MapUtils.getString(thisMap, "picBig");
		}
		return picUrl;
	}
	
	private void dealLive(HashMap<String, String> thisMap) {
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		// The live item's fileId comes from linkID; the article's own fileId goes separately as
		// newsid below.
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		seeLiving.multimediaLink = MapUtils.getString(thisMap,
				"multimediaLink");
		Intent intent = new Intent(mActivity, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		// fileId must be a numeric string here; Integer.valueOf throws NumberFormatException
		// otherwise.
		bundle.putInt("newsid",
				Integer.valueOf(MapUtils.getString(thisMap,
						"fileId")));
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 当地新闻专用headerView
	 */
	private void initLocHeaderInfo(Context context) {
		instance = this;
		mContext = context;
		mActivity = (Activity) context;
		inflater = LayoutInflater.from(mContext);
		// Uses a different layout from initHeaderInfo, which has a switch-city block as well as
		// the pager.
		singlePage = inflater.inflate(R.layout.new_loc_headerview, instance);
		//没有顶图时显示切换城市布局，否则显示轮播图
		news_loc_header = (LinearLayout) singlePage.findViewById(R.id.news_loc_header);
		news_loc_viewpager_bg = (LinearLayout) singlePage.findViewById(R.id.news_loc_viewpager_bg);
		
		if(topArticleNum==0){
			news_loc_header.setVisibility(View.VISIBLE);
			news_loc_viewpager_bg.setVisibility(View.GONE);
			ImageView changecity = (ImageView) singlePage.findViewById(R.id.news_loc_header_changecity);
			// The switch-city screen opens only when the application has a location parent column;
			// otherwise the tap does nothing.
			changecity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ReaderApplication.getInstace().locParentColumn != null) {
						Intent i = new Intent(mActivity, SwitchLocationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("theParentColumnId", ReaderApplication.getInstace().locParentColumn.getColumnId());
						i.putExtras(bundle);
						mActivity.startActivity(i);
					}
				}
			});
		}
		else{
			news_loc_header.setVisibility(View.GONE);
			news_loc_viewpager_bg.setVisibility(View.VISIBLE);
			
			// Same pager, overlay and counter setup as initHeaderInfo, applied to the location
			// layout.
			viewPager = (RollPagerView) singlePage.findViewById(R.id.viewpager);
			topNewsPagerAdapter = new TopNewsPagerAdapter(viewPager, topDataList);
			viewPager.setAdapter(topNewsPagerAdapter);
			viewPager.getViewPager().addOnPageChangeListener(this);
			//顶图遮罩
			vignetting = (DynamicHeightImageView) singlePage.findViewById(R.id.vignetting);
			vignetting.setHeightRatio(1.0 / viewPager.getRatio());
			
			firstNum = (TypefaceTextView) singlePage.findViewById(R.id.header_chosetag_firstnum);
			secondNum = (TypefaceTextView) singlePage.findViewById(R.id.header_chosetag_secondtnum);
			firstNum.setText(1+"");
			secondNum.setText("/"+topArticleNum);
		}
	}

	/**
	 * Holds one story page's child views; getView stores it as that page's tag.
	 */
	static class ViewHolder {
		ImageView imgTopNewsImage;
		TextView title;
		TextView headerTag;
		TextView time;
		TextView readCount;
		TextView discussCount;

		ViewHolder(View view) {
			imgTopNewsImage = (ImageView) view.findViewById(R.id.img_top_news_image);
			title = (TextView) view.findViewById(R.id.title);
			headerTag = (TextView) view.findViewById(R.id.header_tag);
			time = (TextView) view.findViewById(R.id.time);
			readCount = (TextView) view.findViewById(R.id.read_count);
			discussCount = (TextView) view.findViewById(R.id.discuss_count);
		}
	}
	
	/**
	 * 顶图滚动适配器
	 * 
	 */
	private class TopNewsPagerAdapter extends LoopPagerAdapter {
		/**
		 * Shares its list with the outer topDataList once setData or the constructor has been
		 * given the same object.
		 */
		ArrayList<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();

		public TopNewsPagerAdapter(RollPagerView viewPager, ArrayList<HashMap<String, String>> pageData) {
			super(viewPager);
			this.pageData = pageData;
		}

		public void setData(ArrayList<HashMap<String, String>> pageData) {
			this.pageData = pageData;
			// Makes the pager rebuild its pages from the new list.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no pages at all, even for style 205.
			if(pageData==null){
				return 0;
			}
			//样式205在末尾多一页切换城市
			if(currentColumn.getColumnStyleIndex()==205){
				return pageData.size()+1;
			}
			//轮播图不循环
			if(pageData.size()==1){
				return pageData.size();
			}
			return super.getCount();
		}

		@Override
		public View getView(ViewGroup container, int position) {
			View view;
			// For style 205 the page just past the last story is the switch-city page. With 3
			// stories, position 3 builds it, and positions 0 to 2 build story pages.
			if(currentColumn.getColumnStyleIndex()==205 && position == pageData.size()){
				view = LayoutInflater.from(mContext).inflate(R.layout.news_loc_header_view, container, false);
				ImageView changCity = (ImageView) view.findViewById(R.id.news_loc_header_changecity);
				changCity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ReaderApplication.getInstace().locParentColumn != null) {
							Intent i = new Intent(mActivity, SwitchLocationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("theParentColumnId", ReaderApplication.getInstace().locParentColumn.getColumnId());
							i.putExtras(bundle);
							mActivity.startActivity(i);
						}
					}
				});
			}
			else{
				view = LayoutInflater.from(mContext).inflate(R.layout.top_new_viewpager_item_xz, container, false);
				ViewHolder holder = new ViewHolder(view);
				view.setTag(holder);

				// position is taken to lie within pageData; get throws IndexOutOfBoundsException
				// otherwise.
				HashMap<String, String> data = pageData.get(position);

				// Prefers the largest picture for the banner: picBig, then picMiddle, then
				// picSmall, the reverse of getImageResizeSmall.
				String ImageUrl = MapUtils.getString(data, "picBig");
				if(StringUtils.isBlank(ImageUrl)){
					ImageUrl = MapUtils.getString(data, "picMiddle");
				}
				if(StringUtils.isBlank(ImageUrl)){
					ImageUrl = MapUtils.getString(data, "picSmall");
				}
				String time = MapUtils.getString(data, "publishtime");
				time = DateUtils.transRelativeTimeXz(time);
				int isRel = 0;

				if(!StringUtils.isBlank(MapUtils.getString(data, "isRel"))){
					// isRel must be a numeric string when it is not blank, or parseInt throws.
					isRel = Integer.parseInt(MapUtils.getString(data, "isRel"));
				}
				if (isRel == 0) {
					MapUtils.getString(data, "mark");
				} else if(isRel == 1) {
					String  colName = MapUtils.getString(
							data, "colName");
					String lastStr = colName
							.substring(colName
									.lastIndexOf("~") + 1);
				}
				String colName = MapUtils.getString(
						data, "colName");
				String title = MapUtils.getString(data, "title");
				MapUtils.getString(data, "textTitle");
				String mark = MapUtils.getString(data, "attAbstract");
				
				String topicName = MapUtils.getString(data, "topicName");
				// A topic name, when present, replaces the column name as the title prefix.
				if(StringUtils.isBlank(topicName)){
					//如果联媒文章有多级栏目。一般取最后一级
					if(colName.length()>2){
						String[] cols = colName.split("~");
						if(cols.length>0){
							colName = cols[cols.length-1];
						}
					}
				}
				else{
					colName = topicName;
				}
				String titlePrefix = colName + "/";
				
				String fullTitle = titlePrefix + title;
				
				// The prefix length marks where the colored span ends, so only the column or topic
				// prefix and its slash are colored.
				int index = titlePrefix.length();
				SpannableString spannableString = new SpannableString(fullTitle);
				int color = Color.parseColor("#cbcbcb");
				
				String tempColor = "";
				// Uses topicColor, or colColor when topicColor is present but blank; a missing
				// topicColor key leaves the color empty.
				if(data.get("topicColor")!=null){
					tempColor = data.get("topicColor");
					if(StringUtils.isBlank(tempColor)){
						if(data.get("colColor")!=null){
							tempColor = data.get("colColor");

						}
					}
				}
				//没有专题名时使用默认红色
				if(StringUtils.isBlank(topicName)){
					tempColor = "#CD2026";
				}
				if(tempColor!=null){
					// A non-blank color must be a format Color.parseColor accepts, or it throws
					// IllegalArgumentException; a blank one falls back to the default.
					if(!StringUtils.isBlank(tempColor)){
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(tempColor)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					}else{
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CD2026")), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					}
				}else{
					spannableString.setSpan(new ForegroundColorSpan(color), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				}

				String countClick =MapUtils.getString(data, "countClick");
				// The click count is formatted for display, while the discuss count is shown raw.
				countClick = ColumnUtils.formatCount(countClick);
				String countDiscuss = MapUtils.getString(data, "countDiscuss");
				// When the app setting is on and the device is not on Wi-Fi, only the placeholder
				// is shown and no image is loaded; in every other case Glide loads the picture.
				if(ReaderApplication.getInstace().appConfigBean.isSetOpen){
					if(ReaderApplication.getInstace().appConfigBean.isConnWIFI){
						Glide.with(mContext)
						.load(ImageUrl)
						.placeholder(R.drawable.list_image_default_big)
						.crossFade()
						.into(holder.imgTopNewsImage);
					}else{
						holder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
					}
				}else{
					Glide.with(mContext)
					.load(ImageUrl)
					.placeholder(R.drawable.list_image_default_big)
					.crossFade()
					.into(holder.imgTopNewsImage);
				}
				holder.title.setText(spannableString);
				holder.headerTag.setText(mark);
				holder.time.setText(time);
				holder.readCount.setText(countClick);
				holder.discussCount.setText(countDiscuss);
				// Each story page gets its own listener, but all of them act on
				// currentViewPagerItem.
				view.setOnClickListener(new TopNewsOnClickListener());
			}
			return view;
		}

		@Override
		public int getRealCount() {
			//样式205在末尾多一页切换城市
			if(currentColumn.getColumnStyleIndex()==205){
				return pageData.size()+1;
			}
			return pageData.size();
		}
	}

}
