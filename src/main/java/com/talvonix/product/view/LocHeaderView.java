/*
 * A banner header that fills itself from a layout and shows three things: a looping pager of image
 * views with a title and an "n/m" page counter, a weather strip, and a change-city button. The
 * constructors store the column and weather input, then call initHeaderInfo, which binds the
 * pager, indicator, click handler and weather views. The context, weather views and weather values
 * are static, so the static setWeatherData updates whichever header last ran initHeaderInfo
 * through the first or third constructor. onMeasure sets the height from the width divided by
 * ratio.
 */
package com.talvonix.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.bean.Weather;
import com.talvonix.product.home.ui.SwitchLocationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocHeaderView extends LinearLayout {

	private static final String TAG = "LocHeaderView";
	/**
	 * Width-to-height ratio used by onMeasure. initHeaderInfo replaces it with the
	 * headrviewAspectRatio string resource when that string parses as a float.
	 */
	private float ratio = 1.7778f;
	private LocHeaderView instance = null;
	/**
	 * Static, so it is shared by every instance and by the static weather methods. It holds the
	 * context of the most recent header built with the first or third constructor.
	 */
	public static Context mContext = null;
	public List<ImageView> imageViews;
	private ReaderApplication readApp = null;
	public Activity mActivity = null;
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String columnId = "";
	private SharedPreferences fontStyleMsg;
	private View singlePage;
	public String[] pagetitles;
	public ViewPager viewPager;
	private TextView pagetitle;
	private TextView pageCount;
	private TextView changeCityTextInfo;
	private UnderlinePageIndicator indicator;
	private ArrayList<View> dots_top = null;
	private NewsPagerAdapter adapter;
	private LinearLayout header_dots;
	// 当前表示的计数的值，调用这个类的时候将其传入
	private int currentCounter = 0;
	// 当前viewpager显示的item
	private int currentViewPagerItem = 0;
	private int currentItem = 0;
	// 处理分页的handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 切换到当前的item
			viewPager.setCurrentItem(currentViewPagerItem);
		}
	};
	
	LayoutInflater inflater;
	private LinearLayout showChangCity;

	//头部布局
	private TextView locTopInfo;
	//天气图标
	private static ImageView weatherIcon;
	private static TextView weatherIconText;
    private static TextView temperatureText;
    
    private static TextView temperatureText2;
    
	/**
	 * The last weather values read. A header built with a null Weather reuses them.
	 */
	private static String icon = "";
	private static String iconText ="";
	private static String temperature = "";
	private static Weather weatherResult;
	private static String currentDay;
	private static boolean isDay;
	private Column currentColumn;

	/**
	 * 请求头部数据
	 * @param context
	 * @param iParentId
	 * @param iParentName
	 * @param columnId
	 * @param column
	 */
	public LocHeaderView(Context context, int iParentId, String iParentName, String columnId,
			Column column, ReaderApplication readApp2,boolean isTempDay,Weather tempWeather) {
		super(context);
		instance = this;
		mContext = context;
		mActivity = (Activity)context;
		this.readApp = readApp2;
		this.thisParentColumnId = iParentId;
		this.thisParentColumnName = iParentName;
		this.columnId = columnId;
		this.currentColumn = column;
		Log.i(TAG, "currentColumn==="+currentColumn);
		isDay = isTempDay;
		weatherResult =tempWeather;
		
		this.imageViews = new ArrayList<ImageView>();
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		//图标取自栏目的图标
		String columnImageUrl = currentColumn.getPadIcon();
		if(StringUtils.isBlank(columnImageUrl)){
			//如果平板图标为空则取手机图标
			columnImageUrl = currentColumn.getPhoneIcon();
		}
		if ((columnImageUrl != null) && (!StringUtils.isBlank(columnImageUrl))) {
			//是否没有图功能
			if (readApp.appConfigBean.isSetOpen) {
				// 没有Wi-Fi的时候不显示图片
				if (readApp.appConfigBean.isConnWIFI) {
					Glide.with(mContext).load(columnImageUrl).crossFade().centerCrop().into(imageView);
				} else {
					// 显示默认的图标
					imageView.setImageResource(R.drawable.list_image_default);
				}
			} else {
				//无图功能控制
				Glide.with(mContext).load(columnImageUrl).crossFade().centerCrop().into(imageView);
			}
		} else {
			// 显示默认的图标
			imageView.setImageResource(R.drawable.list_image_default);
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.imageViews.add(imageView);
		
		// 初始HeaderView布局
		initHeaderInfo(context, imageViews,pagetitles);
	}

	public LocHeaderView(Context context, List<ImageView> views, String[] titles) {
		super(context);
		initHeaderInfo(context, views, titles);
	}

	/**
	 * headlineView 主控入口
	 * @param context
	 * @param views
	 * @param pagetitles
	 * @param dataList
	 * @param topArticleNum
	 */
	public LocHeaderView(Context context,
			List<ImageView> views, String[] pagetitles,
			ArrayList<HashMap<String, String>> dataList, int iParentId,
			String iParentName, String columnId, int topArticleNum,
			 List topArticleListIndex, Column column,
			ReaderApplication readApp2,boolean isTempDay, Weather tempWeather) {
		super(context);
		instance = this;
		mContext = context;
		mActivity = (Activity)context;
		this.readApp = readApp2;
		this.dataList = dataList;
		this.thisParentColumnId = iParentId;
		this.thisParentColumnName = iParentName;
		this.columnId = columnId;
		// The clamped count is reset to 0 below, before initHeaderInfo runs.
		this.currentCounter = Math.min(topArticleNum, dataList.size());
		this.currentColumn = column;
		Log.i(TAG, "currentColumn==="+currentColumn);
		isDay = isTempDay;//是否白天
		weatherResult = tempWeather;
		this.currentCounter = 0;
		initHeaderInfo(context, views, pagetitles);
	}

	public String[] getPagetitles() {
		return pagetitles;
	}

	public void setPagetitles(String[] pagetitles) {
		this.pagetitles = pagetitles;
	}

	public List<ImageView> getImageViews() {
		return imageViews;
	}

	public void setImageViews(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	/**
	 * Sets the modulus for titles and the counter. For example, 3 makes position 7 show
	 * pagetitles[1] and "2/3".
	 */
	public void setHeaderCounter(int topArticleNum) {
		this.currentCounter = topArticleNum;
	}

	/**
	 * The constructors overwrite ratio from the resource, so a value set here after construction
	 * applies from the next measure pass.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	
	/**
	 * 头部的View的初始化赋值
	 * @param context
	 * @param views
	 * @param pagetitles
	 */
	private void initHeaderInfo(Context context, List<ImageView> views, String[] pagetitles) {
		this.pagetitles = pagetitles;
		fontStyleMsg = mContext.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		
		// 通过LayoutInflate实例化布局
		inflater = LayoutInflater.from(mContext);
		// Inflating with this view as root attaches the layout to it and returns this view. The
		// background set below therefore lands on the header itself.
		singlePage = inflater.inflate(R.layout.loc_headerview_mian, instance);
		if (singlePage != null) {
			singlePage.setBackgroundResource(R.drawable.list_image_default);
		}
		viewPager = (ViewPager) singlePage.findViewById(R.id.viewpager);
		pagetitle = (TextView) singlePage.findViewById(R.id.title);
		pageCount = (TextView) singlePage.findViewById(R.id.page_count_tv);
		// The adapter keeps the caller's list. updateDataSet swaps it for a new one.
		this.adapter = new NewsPagerAdapter(views);
		viewPager.setAdapter(adapter);

		indicator = (UnderlinePageIndicator) singlePage
				.findViewById(R.id.indicator);
		// The indicator takes over page-change callbacks, so PageChangeListener is registered on
		// it rather than on the pager.
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new PageChangeListener());
		indicator.setFades(false);

		changeCityTextInfo = (TextView) singlePage.findViewById(R.id.local_changecity_textinfo);
		
		//loc_top_textinfo
		locTopInfo = (TextView) singlePage.findViewById(R.id.loc_top_textinfo);
		// 配置宽高比
		String ratioStr = this.getResources().getString(R.string.headrviewAspectRatio);

		// If the string does not parse, ratio keeps its earlier value.
		try {
			ratio = Float.valueOf(ratioStr);
		} catch (Exception e) {
			Log.i(TAG, "当前配置的默认宽高比不正确，无法转换为浮点数");
		}
		
		showChangCity = (LinearLayout) singlePage.findViewById(R.id.loc_top_changcity);
		// Opens the location switcher, passing the parent column id under "theParentColumnId".
		showChangCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mActivity, SwitchLocationActivity.class);
				Bundle b = new Bundle();
				b.putInt("theParentColumnId",thisParentColumnId);
				it.putExtras(b);
				mActivity.startActivity(it);
			}
		});
		weatherIcon = (ImageView)singlePage.findViewById(R.id.loc_weather_icon);
		weatherIconText = (TextView)singlePage.findViewById(R.id.loc_weather_icon_text);
		temperatureText = (TextView)singlePage.findViewById(R.id.loc_weather_temperature_text);
		temperatureText2 = (TextView)singlePage.findViewById(R.id.loc_weather_temperature_text2);
		
		// With no Weather given, the static icon, text and temperature keep their last values.
		if (weatherResult != null) {
			icon=weatherResult.getIcon();
			iconText = weatherResult.getWeather();
			temperature = weatherResult.getTemperature();
		}
		if(!StringUtils.isBlank(icon)){
			String iconmen = getWeatherIcon(icon);
			if(iconmen != null){
				iconmen.equals("");
			}
		}
		//设置文本
		if(!StringUtils.isBlank(iconText) && !iconText.equals("null")){
			if(!StringUtils.isBlank(iconText)  && weatherIconText != null){
				weatherIconText.setText(iconText);
			}
			if(!StringUtils.isBlank(iconText)  && temperatureText2 != null){
				temperatureText2.setText("局部"+ iconText);
			}
			if(!StringUtils.isBlank(temperature)  && temperatureText != null){
				// Only the first two "/" parts are used. "12/20" shows "12°C/20°C"; "18" shows
				// "18°C".
				String temperatureParts[] = temperature.split("/");
				if(temperatureParts != null && temperatureParts.length>1){
					temperatureText.setText(temperatureParts[0]+"°C/"+temperatureParts[1]+"°C");
				}else{
					temperatureText.setText(temperature+"°C");
				}
			}
		}
	}
	
	/**
	 * 更新天气数据
	 * @param isTempDay
	 * @param tempWeather
	 */
	public static void setWeatherData(boolean isTempDay, Weather tempWeather) {
		isDay = isTempDay;//是否白天
		weatherResult = tempWeather;
		if (weatherResult != null) {
			icon=weatherResult.getIcon();
			iconText = weatherResult.getWeather();
			temperature = weatherResult.getTemperature();
		}
		if(!StringUtils.isBlank(icon)){
			String iconmen = getWeatherIcon(icon);
			if(iconmen != null){
				iconmen.equals("");
			}
		}
		//设置文本
		if(!StringUtils.isBlank(iconText) && !iconText.equals("null")){
			if(!StringUtils.isBlank(iconText)  && weatherIconText != null){
				weatherIconText.setText(iconText);
			}
			if(!StringUtils.isBlank(iconText)  && temperatureText2 != null){
				temperatureText2.setText("局部"+ iconText);
			}
			if(!StringUtils.isBlank(temperature)  && temperatureText != null){
				String temperatureParts[] = temperature.split("/");
				if(temperatureParts != null && temperatureParts.length>1){
					temperatureText.setText(temperatureParts[0]+"°C/"+temperatureParts[1]+"°C");
				}else{
					temperatureText.setText(temperature+"°C");
				}
			}
		}
		
		Log.i(TAG, "更新了天气数据完毕");
	}
	
	/**
	 * 根据日夜间模式拆分图标
	 * @param icon
	 * @return
	 */
	public static String getWeatherIcon(String icon) {
		String iconPath = null;
    	//判断日夜模式
		if(isDay){
			currentDay = "day";
		}else{
			currentDay ="night";
		}
    	String sorceDir = "icon/"+currentDay;
    	 
    	try {
			String[]	fileStr = mContext.getAssets().list(sorceDir);
			for (int i = 0; i < fileStr.length; i++) {
				if (fileStr[i].contains(icon)) {
					iconPath = "assets://"+sorceDir+"/"+fileStr[i];
					break;
				}
			}
		} catch (IOException e) {
			return "assets://icon/day/undefined.png";
		}
		return iconPath;
    }
	
	/**
	 * 小圆点索引
	 */
	private void initDot() {
		this.dots_top = new ArrayList<View>();
		header_dots = (LinearLayout) singlePage.findViewById(R.id.header_ll_dots);
		for (int i = 0; i < Math.min(currentCounter, dataList.size()); i++) {
			createDot(i, dots_top, header_dots, R.drawable.focused,
					R.drawable.normal);
		}
	}
	
	/**
	 * 创建每个小圆点
	 * @param i
	 * @param dots
	 * @param ll_dosts
	 * @param FocusedId
	 * @param NormalId
	 */
	private void createDot(int i, ArrayList<View> dots, LinearLayout ll_dosts,
			int FocusedId, int NormalId) {
		View view = new View(mContext);
		// Each dot is 20×20 pixels, with 8-pixel margins on the left, right and bottom.
		LayoutParams params = new LayoutParams(20, 20);
		params.setMargins(8, 0, 8, 8);
		if (i == 0)
			view.setBackgroundResource(FocusedId);
		else
			view.setBackgroundResource(NormalId);
		ll_dosts.addView(view, params);
		dots.add(view);
	}


	
	
	  //定义一个定时任务类
    private class MyRunnable implements Runnable{
        @Override
        public void run(){
        	// Advances one page, wrapping when currentCounter is positive. With a counter of 3,
        	// item 2 becomes 0.
        	currentViewPagerItem = currentViewPagerItem+1;
        	if(currentCounter > 0){
        		currentViewPagerItem = currentViewPagerItem%currentCounter;
            }
        	
            String strTopNewsCircleplayTimeSpace =
        		mActivity.getApplicationContext().getString(R.string.newslist_header_circleplay_time_space);
            if (strTopNewsCircleplayTimeSpace != null) {
    			try {
    				Integer.parseInt(strTopNewsCircleplayTimeSpace);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    }
    
	
	/**
	 * 切换面板的监听器，主要用于图片标题和页码
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			Log.i(TAG, "onPageSelected:position:-->" + position);

			// 当图片滑着的时候也更新position
			SharedPreferences sp = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
			// 编辑记录
			SharedPreferences.Editor editor = sp.edit();
			// 清除上一次的记录
			editor.remove("HeaderItem");
			editor.commit();
			// 将当前的记录重新插入
			editor.putInt("HeaderItem", position);
			editor.commit();

			currentItem = position;
			// The adapter reports up to 200 virtual positions, so the position is reduced modulo
			// currentCounter. Position 7 with a counter of 3 shows title index 1 and "2/3".
			if (pagetitles != null && currentCounter > 0) {
				pagetitle.setText(pagetitles[position % currentCounter]);
				pageCount.setText((position % currentCounter)+1+ "/"+ currentCounter);
			}
		}
	}
	
	/**
	 * The height spec is ignored. Height is the width divided by ratio, truncated, so 1080 /
	 * 1.7778 gives 607. Children are then measured at exactly that size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		String strWidth = MeasureSpec.toString(widthMeasureSpec);
		String strHeight = MeasureSpec.toString(heightMeasureSpec);

		int withSize = MeasureSpec.getSize(widthMeasureSpec);

		// 高度按宽高比计算
		int height = (int) (withSize / ratio);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		setMeasuredDimension(withSize, height);

		int withChildMeasureSpec = MeasureSpec.makeMeasureSpec(withSize, MeasureSpec.EXACTLY);
		int heightChildMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		measureChildren(withChildMeasureSpec, heightChildMeasureSpec);
	}
	
	/**
	 * An empty title array leaves everything unchanged. Otherwise it swaps in the new views and
	 * titles, clears the stored "HeaderItem", moves to item 0 with its title, and notifies the
	 * adapter and indicator so the pages are rebuilt.
	 */
	public void updateDataSet(List<ImageView> newViews, String[] newpagetitles) {
		if (newpagetitles.length == 0) {
			return;
		}

		// 根据切换源数据的不同，刷新数据
		adapter.setViews(newViews);
		this.pagetitles = newpagetitles;
		SharedPreferences sp = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		int lastItem = sp.getInt("HeaderItem", 0);
		// 编辑记录
		SharedPreferences.Editor editor = sp.edit();
		// 清除上一次的记录
		editor.remove("HeaderItem");
		editor.commit();
		lastItem = 0;
		// The array is non-empty at this point, so index 0 passes this check.
		if (lastItem < newpagetitles.length) {
			indicator.setCurrentItem(lastItem);
			pagetitle.setText(newpagetitles[lastItem]);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (indicator != null) {
			indicator.notifyDataSetChanged();
		}

		singlePage.postInvalidate();

	}
	
	/**
	 * 自定义的PagerView适配器
	 */
	private class NewsPagerAdapter extends PagerAdapter {

		List<ImageView> imageViews;

		public List<ImageView> getViews() {
			return imageViews;
		}
		public void setViews(List<ImageView> imageViews) {
			this.imageViews = imageViews;
		}
		public NewsPagerAdapter(List<ImageView> imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			if (imageViews == null || imageViews.size() == 0) {
				return 0;
			}
			if (imageViews.size() == 1) {
				return 1;
			}
			return 200;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			int id = arg1%imageViews.size() ;
            if(id<0){
               id = id + imageViews.size();
            }
			
			ImageView v = imageViews.get(id);
			// The same ImageView serves many virtual positions. It is removed from any current
			// parent first, because addView throws for a child that already has a parent.
			ViewParent vp = v.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(v);
			}
			((ViewGroup) arg0).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
	
}
