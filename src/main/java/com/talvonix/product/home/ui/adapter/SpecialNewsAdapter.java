/*
 * Builds the rows of a short news list for one column from a list of string maps, choosing a
 * layout for each row from its articleType and bigPic fields and opening a matching screen when a
 * row is tapped. The constructor and InitTopListIndex split the data into leading headline items
 * and ordinary items. getCount, getItemViewType and getView then map each list position onto a
 * data index through GetTopIndex and GetListIndex, with position 0 kept for a header or a column
 * icon in some column styles. getView calls getItemViewType first, which also updates the
 * isBigMode field that the binding step reads to choose image fields and placeholders. The static
 * fields is2Gor3G, isChecked and fontStyle are shared by every instance and decide whether images
 * load from the network and which typeface row text gets.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.DataColumnHeaderView;
import com.talvonix.product.view.DynamicHeightImageView;
import com.talvonix.product.view.LocHeaderView;
import com.talvonix.product.view.SelfadaptionImageView;
import com.talvonix.product.widget.NewHeaderView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ArrayAdapter but overrides getCount, getItem and getView, so rows are read from dataList
 * rather than through the superclass. dataList starts as the same list object given to super;
 * setData and setChannelData later repoint only dataList, while the superclass keeps the original
 * reference.
 */
public class SpecialNewsAdapter extends ArrayAdapter<HashMap<String, String>>
{

    private static final String TAG = "SpecialNewsAdapter";
    /**
     * Must stay one above the largest row type id below (TYPE_5_BIG is 18, so 19). ListView keeps
     * one recycler bin per type and expects every getItemViewType result to lie between 0 and this
     * count minus 1, so adding a row type means raising this value too.
     */
    final int VIEW_COUNTER = 19;
    /**
     * Row type ids returned by getItemViewType and switched on in getView. Each *_BIG variant
     * shares the binding code of its base type and differs only in layout and in which image
     * fields are tried first. The ids do not follow declaration order: the big variants sit at 15
     * to 18, after TYPE_COLUMN_ICON at 14.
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
    final int TYPE_COLUMN_ICON = 14;
    final int TYPE_2_BIG = 15;
    final int TYPE_5_BIG = 18;
    final int TYPE_11_BIG = 16;
    final int TYPE_6_BIG = 17;
    /**
     * Assigned each time a column-icon row is created and read by the bind step later in the same
     * getView call, so it always points at the newest icon view.
     */
    private DynamicHeightImageView columnIconImage;
    private String politicalsituationId;
    /**
     * Overwritten by dealSpecial with the tapped row's linkID just before that value goes into the
     * Intent, so it holds the last topic opened.
     */
    private String specialnodeid;
    private int votenodeid;
    private int votetype;
    /**
     * Written while a TYPE_12 row binds and read by that row's click handler only at tap time. It
     * therefore holds the URL of whichever TYPE_12 row was bound last, not of the row that was
     * tapped.
     */
    private String psImageUrl;
    private static final int TYPE_BIG = 0;//大图
    private static final int TYPE_L1R2 = 1;//左一右二
    private static final int TYPE_L2R1 = 2;//左二右一
    /**
     * Static, so every adapter instance shares it. getNetType writes it as a side effect and the
     * constructor then sets it to true. Image loading consults it only while isChecked is true,
     * and true then means a placeholder in place of a network image.
     */
    public static boolean is2Gor3G;
    final String COLUMTYPE_IMAGE = "NewsImagePage";
    /**
     * Column styles compared as strings against String.valueOf(columnStyle). For these two styles
     * row 0 is a header view, the constructor forces topArticleNum to 0, and GetListIndex shifts
     * every later position down by one.
     */
    final String LOCATION_CHANNEL = String.valueOf(205);
    final String DATA_CHANNEL = String.valueOf(212);
    /**
     * Both are recreated empty each time the general TYPE_1 header binds; pagetitles is sized to
     * topArticleNum and its slots stay null.
     */
    public String[] pagetitles;
    public List<ImageView> imageViews;
    private ArrayList<HashMap<String, String>> pageData;
    private View emptyView;
    private File fontfile;
    private String iconUrl;
    private Column goPSListColumn;

    public static final String BIG_TYPE_IMAGE = "";
    public static final String SMALL_TYPE_IMAGE = "";
    public static final String Middle_TYPE_IMAGE = "";

    private LayoutInflater inflater = null;
    /**
     * Backing list for every index in this class. setData and setChannelData replace it and
     * setClear empties it in place. It must be non-null when InitTopListIndex runs, and the
     * constructor calls that method right after assigning it.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    /**
     * Filled with the headline maps each time the general TYPE_1 header binds, and returned by
     * getTopData. It is cleared before being refilled, so it never keeps headlines from an earlier
     * bind.
     */
    private ArrayList<HashMap<String, String>> topDataList = null;
    /**
     * Server prefix put in front of any image path that does not contain "http". Example: a path
     * "/img/a.jpg" becomes pubServer + "/img/a.jpg", while a full URL is left as it is.
     */
    private String pubServer = null;

    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private ReaderApplication readApp = null;

    /**
     * Built in the constructor as "&size=" + the NewsListTopImageSize string resource +
     * "&resolution=" + the application's screen resolution.
     */
    private String imageTopSize = "&size=";
    /**
     * Starts as a query fragment to which the constructor appends the numeric column id: id 42
     * gives "&columnId=42". This whole string, not the bare number, is what the header views and
     * the "columnId" extras receive. The constructor parameter of the same name hides this field,
     * which is why the constructor writes this.columnId.
     */
    private String columnId = "&columnId=";
    private Column currentColumn;//栏目的信息

    private int topNum = 0;
    /**
     * Number of leading data items treated as headlines, shown in the TYPE_1 header rather than as
     * ordinary rows. The constructor forces it to 0 for styles 216, 205 and 212, and
     * InitTopListIndex lowers it to the data size when fewer items exist.
     */
    private int topArticleNum = 0;//头条个数
    /**
     * Data indexes of the ordinary, non-headline items in list order, rebuilt by InitTopListIndex;
     * GetListIndex reads it for the general column styles.
     */
    private List arrForIndex = new ArrayList();
    /**
     * Data indexes of the headline items; InitTopListIndex always fills it with 0 up to
     * topArticleNum minus 1, in order.
     */
    private List<Integer> topArticleListIndex = new ArrayList<Integer>();
    /**
     * type is written on most getItemViewType calls and is returned unchanged when the mapped data
     * index lies past the list end, so that case yields the type of the previous call. getView and
     * getItemViewType use local variables with the same names.
     */
    public int currentID, type;
    private boolean isFromVideo = false;
    private boolean isFromMaintain = false;
    /**
     * Static and shared. When false, every row loads its image from the network; only when it is
     * true does is2Gor3G choose between a network load and a placeholder.
     */
    public static boolean isChecked;
    /**
     * Holds, as a string, the data index of the first ended activity row found while binding
     * TYPE_3 rows. It stays empty until one is found; after that only a row with that same index
     * passes the check.
     */
    private String endActivity = "";

    /**
     * When non-null and non-empty, rows of most types created from then on use the compact search
     * layout, which has only a title and a time view.
     */
    private List<String> mKeyWords = null;

    private ArrayList<Column> itemColumns = new ArrayList<Column>();//子节点集合
    private boolean isFromSearch = false;//是否从搜索过来
    /**
     * Static and shared. A value of 0 applies Typeface.DEFAULT and 1 the app's typeface to row
     * text; the constructor resets it to -1, which leaves typefaces untouched until some caller
     * assigns it afterwards.
     */
    public static int fontStyle;//字体风格
    private SharedPreferences fontStyleMsg;
    /**
     * Read from a string resource; only the exact value "yes" builds a NewHeaderView for the
     * TYPE_1 header outside styles 205 and 212.
     */
    private String isNewHeaderView;

    private Weather weatherResult;
    private boolean isDay;

    /**
     * Column path sent with every click event and put into the detail Intents; the constructor
     * falls back to the parent column name when no Column object is given.
     */
    private String fullNodeName;

    /**
     *专题
     */
    private int isRel = 0; //0表示稿件单独配置标签，1表示稿件从栏目拷贝标签
    /**
     * tag and isRel are fields rather than locals, so a row whose isRel is blank keeps the isRel
     * of the last row that had one. Most row types then reset tag to empty before testing it.
     */
    private String tag = "";
    private boolean isMyFocus = false;//是否我的关注
    private int columnStyle;// 栏目类型
    /**
     * Set by getItemViewType from a row's bigPic field, and only when that field is non-blank, so
     * it carries over to later rows that lack it. getView relies on getItemViewType having just
     * run for the same position before it reads this value.
     */
    private int isBigMode = 0;//1图片稿件大图模式
    /**
     * Recomputed on every dealItemClick from whether the row's extproperty text contains
     * "integral"; false when extproperty is blank.
     */
    private boolean isScore = false;//判断正文是否有积分稿件
    private int channelParentColumnId;//频道ID
    /**
     * The parent Activity when the given one is embedded in another, otherwise the given one.
     * Screens are started, Glide requests are made and resources are read through it, so launches
     * go through the outer activity.
     */
    Activity activity;
    Context mContext;

    /**
     * Keeps the given list as both the ArrayAdapter's data and dataList, then splits it into
     * headline and ordinary indexes. InitTopListIndex has to run after dataList and topArticleNum
     * are assigned; currentColumn is set later because that method does not read it. The writes to
     * is2Gor3G and fontStyle here change those static values for every existing instance as well.
     */
    public SpecialNewsAdapter(Activity context, ArrayList<HashMap<String, String>> data, int iParentId, String iParentName, int iTopArticleNum, int columnId, int columnStyle, Column column) {
        super(context, 0, data);
        this.columnStyle = columnStyle;
        if (COLUMTYPE_IMAGE.equals(columnStyle)) {
            iTopArticleNum = 0;
        }
        activity = context.getParent() == null ? context : context.getParent();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        dataList = data;
        // Styles 216, 205 and 212 put their own item at row 0 (a column icon or a header view), so
        // no data items are set aside as headlines for them.
        if(216 == columnStyle || 205 == columnStyle || 212 == columnStyle) {
            this.topArticleNum = 0;
        }else {
            this.topArticleNum = iTopArticleNum;
        }
        Log.i(TAG, "AAA-this.topArticleNum:" + this.topArticleNum);
        readApp = (ReaderApplication) activity.getApplication();
        pubServer = readApp.pubServer;

        thisParentColumnId = iParentId;
        thisParentColumnName = iParentName;
        channelParentColumnId = columnId;
        this.columnId = this.columnId + columnId;
        imageTopSize = imageTopSize + mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
        isNewHeaderView = mContext.getString(R.string.isNewHeaderView);

        // getNetType runs for its result and its side effect, then the value is replaced by true.
        // After construction is2Gor3G is therefore true whatever the network, and rows show
        // placeholders whenever isChecked is true.
        is2Gor3G = getNetType(mContext);
        /** 不显示图片 */
        is2Gor3G = true;
        Log.i(TAG, "is2Gor3G===" + is2Gor3G);

        InitTopListIndex();
        fontStyleMsg = context.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        fontStyle = -1;
        this.currentColumn = column;
        Log.i(TAG, "currentColumn===" + currentColumn);
        if (column != null) {
            fullNodeName = column.getFullNodeName();
        } else {
            fullNodeName = thisParentColumnName;
        }
        topDataList = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Delegates with columnStyle 0, which takes the general path in getCount, GetListIndex,
     * getItemViewType and getView.
     */
    public SpecialNewsAdapter(Activity context, ArrayList<HashMap<String, String>> data,int iParentId,String iParentName, int iTopArticleNum, int columnId, Column currentColumn) {
        this(context,data,iParentId,iParentName,iTopArticleNum,columnId,0, currentColumn);
    }

    /**
     * Same as the constructor above but with no headline items, so every data item becomes an
     * ordinary row and no header row is counted.
     */
    public SpecialNewsAdapter(Activity context, ArrayList<HashMap<String, String>> data,int iParentId,String iParentName, int columnId, Column currentColumn) {
        this(context,data,iParentId,iParentName,0,columnId,0, currentColumn);
    }

    public void setFormVideo(boolean isFormVideo) {
        this.isFromVideo = isFormVideo;
    }

    public void setFromMaintain(boolean isFromMaintain) {
        this.isFromMaintain = isFromMaintain;
    }

    public void setChannelColumns(ArrayList<Column> columns) {
        itemColumns = columns;
    }

    public void setPSListColumn(Column policeColumn) {
        goPSListColumn = policeColumn;
    }

    public void setFromSearch(boolean isFromSearch) {
        this.isFromSearch = isFromSearch;
    }

    /**
     * The stored values reach LocHeaderView only when a style-205 header view is created; a header
     * view that already exists is not updated by a later call.
     */
    public void setWeatherData(boolean isDayTime, Weather forecastResult) {
        this.isDay = isDayTime;
        this.weatherResult = forecastResult;
    }

    //初始化列表的小标，也就是从头条排除掉，不在普通列表显示
    public void InitTopListIndex() {
        // Rebuilds both index lists from dataList: the first topArticleNum indexes become
        // headlines and all others stay ordinary, in order. Example: five items with topArticleNum
        // 2 give headlines [0, 1] and ordinary [2, 3, 4]; with topArticleNum 0 the loop stops
        // before adding anything and all five are ordinary.
        topArticleListIndex.clear();
        arrForIndex.clear();

        for( int j = 0 ; j < dataList.size() ; j++ ) {
            if( topArticleListIndex.size() == topArticleNum )
                break;
            Integer inttmp = new Integer(j);
            topArticleListIndex.add(inttmp);
        }

        // Clamps the headline count to what exists. Example: 3 requested with 2 items leaves
        // topArticleNum at 2, which keeps getCount and the header bind from reading past the list.
        this.topArticleNum = topArticleListIndex.size();

        // A set of the headline indexes gives a constant-time membership test for each item; the
        // loop below walks dataList only to count positions and never reads the maps.
        Set st = new HashSet();
        /**
         *  取普通列表
         */
        Iterator<Integer> itTop = topArticleListIndex.iterator();
        while(itTop.hasNext()){
            Integer intvalue = itTop.next();
            st.add(new Integer(intvalue.intValue()));
        }
        int nIndex = 0;
        Iterator<HashMap<String, String>> it = dataList.iterator();
        while(it.hasNext()) {
            it.next() ;
            if( !st.contains(nIndex) ) {
                arrForIndex.add(new Integer(nIndex));
            }
            nIndex++;
        }
    }

    //头条在原始新闻列表中的索引
    public int GetTopIndex( int nIndex ){
        // Returns -1 for a headline beyond the current count. The header bind asks only for 0 up
        // to topArticleNum minus 1, which InitTopListIndex keeps within range.
        if( topArticleListIndex.size() <= nIndex )
            return -1;

        return topArticleListIndex.get(nIndex).intValue();
    }

    /**
     * Turns a row number, meaning the position minus any header offset, into a data index. Style
     * 216 returns it unchanged. Styles 205 and 212, whose topArticleNum the constructor sets to 0,
     * subtract one because their row 0 is the header: row 3 gives data index 2. Every other style
     * looks the number up in arrForIndex and gets -1 past its end.
     */
    public int GetListIndex(int nIndex) {
        if(216 == columnStyle) {
            return nIndex;
        }else if(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
            if(topArticleNum == 0) {
                return nIndex - 1;
            }else {
                return nIndex;
            }
        }
        if(nIndex >= arrForIndex.size())
            return -1;
        return (Integer) arrForIndex.get(nIndex);
    }

    /**
     * Works in three stages. getItemViewType picks the row type and updates isBigMode; the row's
     * holder is then taken from a recycled view's tag, or a layout is inflated and tagged; finally
     * the holder is filled from the data map and a click listener is attached. A recycled view is
     * reused only when it carries a tag, and ListView hands back only views of the same type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HashMap<String, String> thisMap = null;
        // These start empty so that the values copied into final variables for the click listeners
        // are empty strings, not null, when a branch never assigns them; imageUrl, for example,
        // stays empty whenever the placeholder path is taken.
        String title = "", time = "", absText = "", readCount = "", commentCount = "", fileId = "", imageUrl = "";
        int currentID = -1;

        ViewCache viewCache = null;
        ViewNewCacheHead viewNewCacheHead = null;
        ViewLocCacheHead viewLocCacheHead = null;
        ActivityItemViewCache activityItemCache = null;
        AdViewCache adCache = null;
        ImageItemViewCache imageItemCache = null;
        BallotItemViewCaceh ballotItemCache = null;
        IntgralMallItemViewCache intgralMallItemCache = null;
        ViewSpotItemViewCache viewspotItemCache = null;
        ViewCacheHeadChannel viewCacheHeadChannel = null;
        PoliticalSituationViewCache psItemCache = null;
        ViewDataColumnCacheHead viewDataColumnCacheHead = null;
        Holder holder = null;

        // Must run before the binding below: besides returning the type, it writes isBigMode for
        // this row, which the image code reads to choose between the small and big fields.
        final int type = getItemViewType(position);
        // nCnt is the number of header rows before the ordinary items on the general path: 1 when
        // headlines exist, else 0. Example: topArticleNum 2 and position 3 give GetListIndex(2),
        // the third ordinary item, which is data index 4.
        int nCnt = 1;
        nCnt = (topArticleNum > 0) ? nCnt : 0;

        // Each holder is read back by type. The TYPE_1 branch repeats the checks used at creation
        // so that the cast matches the header view that was actually built for this column.
        if (convertView != null && convertView.getTag() != null) {
            switch (type) {
                case TYPE_1:
                    if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                        viewLocCacheHead = (ViewLocCacheHead) convertView.getTag();
                    }else if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("212")) {
                        viewDataColumnCacheHead = (ViewDataColumnCacheHead) convertView.getTag();
                    }else if(isNewHeaderView != null && isNewHeaderView.equals("yes")) {
                        viewNewCacheHead = (ViewNewCacheHead) convertView.getTag();
                    }
                    break;
                case TYPE_3:
                    activityItemCache = (ActivityItemViewCache) convertView.getTag();
                    break;
                case TYPE_4:
                    adCache = (AdViewCache) convertView.getTag();
                    break;
                case TYPE_6:
                case TYPE_6_BIG:
                    imageItemCache = (ImageItemViewCache) convertView.getTag();
                    break;
                case TYPE_2:
                case TYPE_5:
                case TYPE_7:
                case TYPE_11:
                case TYPE_2_BIG:
                case TYPE_11_BIG:
                case TYPE_5_BIG:
                    viewCache = (ViewCache) convertView.getTag();
                    break;
                case TYPE_8:
                    ballotItemCache = (BallotItemViewCaceh) convertView.getTag();
                    break;
                case TYPE_9:
                    intgralMallItemCache = (IntgralMallItemViewCache) convertView.getTag();
                    break;
                case TYPE_10:
                    viewspotItemCache = (ViewSpotItemViewCache) convertView.getTag();
                    break;
                case TYPE_13:
                    holder = (Holder) convertView.getTag();
                    break;
                case TYPE_SUBCOLUMN:
                    viewCacheHeadChannel = (ViewCacheHeadChannel) convertView.getTag();
                    break;
                case TYPE_COLUMN_ICON:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    // Three header kinds: style 205 builds a LocHeaderView with the weather values
                    // from setWeatherData, style 212 a DataColumnHeaderView, and any other column
                    // a NewHeaderView, but only when isNewHeaderView is "yes". columnId here is
                    // the field holding the "&columnId=" query fragment.
                    if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                        // 有天气,日期
                        convertView = new LocHeaderView(mContext,thisParentColumnId,thisParentColumnName, columnId, currentColumn, readApp, isDay, weatherResult);
                        viewLocCacheHead = new ViewLocCacheHead();
                        viewLocCacheHead.locheaderView = (LocHeaderView) convertView;
                        convertView.setTag(viewLocCacheHead);
                    }else if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("212")) {
                        convertView = new DataColumnHeaderView(mContext, null, thisParentColumnId, thisParentColumnName, columnId);
                        viewDataColumnCacheHead = new ViewDataColumnCacheHead();
                        viewDataColumnCacheHead.dataColumnHeaderView = (DataColumnHeaderView) convertView;
                        convertView.setTag(viewDataColumnCacheHead);
                    }else if(isNewHeaderView != null && isNewHeaderView.equals("yes")) {
                        convertView = new NewHeaderView(mContext,thisParentColumnId,thisParentColumnName, columnId, topArticleNum, currentColumn);
                        viewNewCacheHead = new ViewNewCacheHead();
                        viewNewCacheHead.newHeaderView = (NewHeaderView) convertView;
                        viewNewCacheHead.newHeaderView.setRatio(1.3333);
                        convertView.setTag(viewNewCacheHead);
                    }
                    break;
                case TYPE_3:
                    // With search keywords present the compact search layout is inflated. It has
                    // only a title and a time view, so every other field of the holder stays null
                    // for such rows.
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        convertView = inflater.inflate(R.layout.search_listview_item,parent,false);
                        activityItemCache = new ActivityItemViewCache();
                        activityItemCache.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
                        activityItemCache.activity_start_end_time = (TextView)convertView.findViewById(R.id.time);

                        convertView.setTag(viewCache);
                    } else {
                        convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
                        activityItemCache = new ActivityItemViewCache();
                        activityItemCache.imageView_top = (ImageView) convertView.findViewById(R.id.imageView_top);
                        activityItemCache.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
                        activityItemCache.activity_start_end_time = (TextView)convertView.findViewById(R.id.activity_start_end_time);
                        activityItemCache.end_line = (TextView)convertView.findViewById(R.id.end_line);
                        activityItemCache.end_assist  = (TextView)convertView.findViewById(R.id.end_assist);
                        activityItemCache.activity_status = (TextView)convertView.findViewById(R.id.activity_status);
                        convertView.setTag(activityItemCache);
                    }
                    break;
                case TYPE_4:
                    convertView = inflater.inflate(R.layout.store_ad_item,parent,false);
                    adCache = new AdViewCache();
                    adCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                    adCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
                    adCache.image1 = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
                    adCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
                    convertView.setTag(adCache);
                    break;
                case TYPE_6:
                case TYPE_6_BIG:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        convertView = inflater.inflate(R.layout.search_listview_item,parent,false);
                        imageItemCache = new ImageItemViewCache();
                        imageItemCache.image_title = (TextView) convertView.findViewById(R.id.news_item_title);
                        imageItemCache.timeView = (TextView)convertView.findViewById(R.id.time);

                        convertView.setTag(viewCache);
                    } else {
                        // TYPE_6_BIG uses the big image-list layout and TYPE_6 the three-thumbnail
                        // layout; both fill the same holder fields, so the binding below is shared
                        // between them.
                        if (type == TYPE_6_BIG) {
                            convertView = inflater.inflate(R.layout.xinhua_imagelist_big, parent, false);
                            imageItemCache = new ImageItemViewCache();
                            imageItemCache.image_title = (TextView) convertView.findViewById(R.id.imagelist_tv);
                            imageItemCache.imagelist_image1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                            imageItemCache.imagelist_image2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                            imageItemCache.imagelist_image3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                            imageItemCache.timeView = (TextView)convertView.findViewById(R.id.time);
                            imageItemCache.tag = (TextView)convertView.findViewById(R.id.tv_newsitem_tag);
                            imageItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
                            imageItemCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
                            imageItemCache.station = (LinearLayout) convertView.findViewById(R.id.image_station);
                        } else {
                            convertView = inflater.inflate(R.layout.specialimagelistview_item, parent, false);
                            imageItemCache = new ImageItemViewCache();
                            imageItemCache.image_title = (TextView) convertView.findViewById(R.id.imagelist_tv);
                            imageItemCache.imagelist_image1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                            imageItemCache.imagelist_image2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                            imageItemCache.imagelist_image3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                            imageItemCache.timeView = (TextView)convertView.findViewById(R.id.time);
                            imageItemCache.tag = (TextView)convertView.findViewById(R.id.tv_newsitem_tag);
                            imageItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
                            imageItemCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
                            imageItemCache.station = (LinearLayout)convertView.findViewById(R.id.image_station);
                        }
                        convertView.setTag(imageItemCache);
                    }
                    break;
                case TYPE_7:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        convertView = inflater.inflate(R.layout.search_listview_item,parent,false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView)convertView.findViewById(R.id.time);

                        convertView.setTag(viewCache);
                    } else {
                        convertView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView)convertView.findViewById(R.id.time);
                        viewCache.tagView = (TextView)convertView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.station = convertView.findViewById(R.id.station);
                        viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
                        convertView.setTag(viewCache);
                    }
                    break;
                case TYPE_8:
                    convertView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
                    ballotItemCache = new BallotItemViewCaceh();
                    ballotItemCache.ballotImageView = (ImageView) convertView.findViewById(R.id.ballot_imageView_top);
                    ballotItemCache.ballotTitleView = (TextView) convertView.findViewById(R.id.ballot_item_title);
                    ballotItemCache.ballotAbstractView = (TextView) convertView.findViewById(R.id.ballot_item_abstract);
                    convertView.setTag(ballotItemCache);
                    break;
                case TYPE_9:
                    // Points goods take the scenic-spot row: its price line shows the points, its
                    // place line the stock, its tag the hot mark.
                    convertView = inflater.inflate(R.layout.newslistview_item_viewspot,parent,false);
                    intgralMallItemCache = new IntgralMallItemViewCache();
                    intgralMallItemCache.IntgralMallTitle = (TextView) convertView.findViewById(R.id.news_item_title);
                    intgralMallItemCache.IntgralMallImage = (ImageView) convertView.findViewById(R.id.news_item_image);
                    intgralMallItemCache.IntgralMallScore = (TextView) convertView.findViewById(R.id.tv_newsitem_discount);
                    intgralMallItemCache.IntgralMallSurplus = (TextView) convertView.findViewById(R.id.tv_newsitem_position);
                    intgralMallItemCache.IntgralMallHotSign = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
                    convertView.setTag(intgralMallItemCache);
                    break;
                case TYPE_10:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        convertView = inflater.inflate(R.layout.search_listview_item,parent,false);
                        viewspotItemCache = new ViewSpotItemViewCache();
                        viewspotItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewspotItemCache.timeView = (TextView)convertView.findViewById(R.id.time);

                        convertView.setTag(viewCache);
                    } else {
                        convertView = inflater.inflate(R.layout.newslistview_item_viewspot,parent,false);
                        viewspotItemCache = new ViewSpotItemViewCache();
                        viewspotItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewspotItemCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                        viewspotItemCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                        viewspotItemCache.timeView = (TextView)convertView.findViewById(R.id.time);
                        viewspotItemCache.tag = (TextView)convertView.findViewById(R.id.tv_newsitem_tag);
                        viewspotItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
                        viewspotItemCache.discount = (TextView) convertView.findViewById(R.id.tv_newsitem_discount);
                        viewspotItemCache.position = (TextView) convertView.findViewById(R.id.tv_newsitem_position);
                        convertView.setTag(viewspotItemCache);
                    }
                    break;
                case TYPE_2:
                case TYPE_5:
                case TYPE_11:
                case TYPE_2_BIG:
                case TYPE_11_BIG:
                case TYPE_5_BIG:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        convertView = inflater.inflate(R.layout.search_listview_item,parent,false);
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewCache.timeView = (TextView)convertView.findViewById(R.id.time);

                        convertView.setTag(viewCache);
                    } else {
                        // The three big types share one layout and the other three share another;
                        // both are looked up with the same ids, so a single ViewCache fill follows
                        // either choice.
                        if (type == TYPE_2_BIG || type == TYPE_11_BIG || type == TYPE_5_BIG) {
                            convertView = inflater.inflate(R.layout.xinhua_newlist_big, parent, false);
                        } else {
                            convertView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
                        }
                        viewCache = new ViewCache();
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                        viewCache.timeView = (TextView)convertView.findViewById(R.id.time);
                        viewCache.tagView = (TextView)convertView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
                        viewCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
                        viewCache.station = convertView.findViewById(R.id.new_station);
                        convertView.setTag(viewCache);
                    }

                    break;
                case TYPE_13:
                    if (mKeyWords != null && mKeyWords.size() > 0) {
                        convertView = inflater.inflate(R.layout.search_listview_item,parent,false);
                        holder = new Holder();
                        holder.textView = (TextView) convertView.findViewById(R.id.news_item_title);
                        holder.time = (TextView)convertView.findViewById(R.id.time);

                        convertView.setTag(viewCache);
                    } else {
                        holder = new Holder();
                        // Inflated with no parent, so unlike the other types the layout's root
                        // layout parameters are not applied here.
                        convertView = inflater.inflate(R.layout.gjdw_imagelist_big1, null);
                        holder.imageView1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                        holder.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
                        holder.imageView2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                        holder.imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                        holder.gridLinearLayout = (RelativeLayout) convertView.findViewById(R.id.grid_linearlayout);
                        holder.textView = (TextView) convertView.findViewById(R.id.image_item_textview);
                        holder.count_pic_tv = (TextView) convertView.findViewById(R.id.count_pic_tv);
                        holder.time = (TextView)convertView.findViewById(R.id.time);
                        holder.readCount_tv = (TextView) convertView.findViewById(R.id.readCount_tv);
                        holder.tag = (TextView)convertView.findViewById(R.id.tv_newsitem_tag);
                        holder.station = convertView.findViewById(R.id.new_station);
                        convertView.setTag(holder);
                    }
                    break;
                // No tag is set on this view, so the reuse check above never matches it and each
                // bind builds a new DynamicHeightImageView; columnIconImage then points at that
                // new view for the load further down.
                case TYPE_COLUMN_ICON:
                    columnIconImage = new DynamicHeightImageView(mContext);
                    columnIconImage.setHeightRatio(0.4531);
                    columnIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    convertView = columnIconImage;
                    break;
            }
        }

        // Binding stage. Each data-row case maps the position to a data index with the same rule,
        // position minus 1 for style 216 and GetListIndex(position - nCnt) otherwise, then fills
        // the holder and sets a new click listener, because a recycled view still carries the
        // listener of the row it showed before.
        switch (type) {
            case TYPE_1:
                if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                }else if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("212")) {
                }else {
                    // For the general header this copies the headline maps into topDataList in
                    // headline order and hands them to NewHeaderView when that view is in use.
                    // Styles 205 and 212 bind nothing here, since their header views receive their
                    // data through their constructors.
                    imageViews = new ArrayList<ImageView>(); // 头条 View 抽取 imageView
                    pagetitles = new String[topArticleNum];// 存储标题  抽取 title;
                    pageData = new ArrayList<HashMap<String, String>>();
                    topDataList.clear();
                    // GetTopIndex cannot return -1 in this loop, since i stays below topArticleNum
                    // and InitTopListIndex clamps that count to the data size.
                    for (int i = 0; i < topArticleNum; i++) {
                        int realItemIndex = GetTopIndex(i);
                        HashMap<String, String> dataMap = dataList.get(realItemIndex);
                        topDataList.add(dataMap);
                    }

                    if(null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                        viewLocCacheHead.locheaderView.updateDataSet(imageViews,pagetitles);
                    } else if(isNewHeaderView != null && isNewHeaderView.equals("yes")){
                        viewNewCacheHead.newHeaderView.updateDataList(topDataList);
                    }
                }

                break;
            case TYPE_2:
            case TYPE_5:
            case TYPE_2_BIG:
            case TYPE_5_BIG: {
                int index2 = 0;
                if(216 == columnStyle) {
                    index2 = position - 1;
                }else {
                    index2 = GetListIndex(position - nCnt);
                }
                currentID = index2;
                Log.i("AAA", "AAA-city-currentID:" + currentID);
                Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");
                // publishtime goes through DateUtils.transRelativeTime before display, so the raw
                // timestamp from the map is never shown directly.
                time = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
                if (viewCache.timeView != null) {
                    viewCache.timeView.setText(time);
                }
                readCount = MapUtils.getString(thisMap, "countClick");
                commentCount = MapUtils.getString(thisMap, "commentCount");
                setViewDispaly(viewCache, true, true, true);
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(readCount + "人阅读");
                }
                if (viewCache.commentCountTV != null) {
                    viewCache.commentCountTV.setText(commentCount);
                }
                viewCache.titleView.setText(title);
                //专题开始
                if (viewCache.tagView != null) {
                    // isRel chooses the tag source: 0 takes the row's own tag, 1 takes the column
                    // name after its last "~". Example: "News~Local~Sports" gives "Sports"; a name
                    // with no "~" yields -1 from lastIndexOf and is kept whole.
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    Log.i(TAG, "tag===" + tag);
                    // tag is reset to empty here, so the check below always takes the hiding
                    // branch for these types; the lookup above still updates the shared isRel and
                    // tag fields.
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
                //专题结束

                if (isFromMaintain) {
                    // 隔行切换背景色
                    switch (currentID % 2) {
                        // The parity of the data index, not of the position, picks the background:
                        // index 0 gets white and index 1 fix_item. In this mode the image block
                        // below is skipped entirely and imageUrl stays empty.
                        case 0:
                            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 1:
                            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fix_item));
                            break;
                        default:
                            break;
                    }
                } else if (isBigMode == 0) {
                    String imageName = MapUtils.getString(thisMap, "picSmall");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picMiddle");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picBig");
                    }
                    if (StringUtils.isBlank(imageName) || viewCache.imageView == null) {
                        if (viewCache.imageView != null) {
                            viewCache.imageView.setVisibility(View.GONE);
                            viewCache.imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        imageName = "" + imageName;
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        // Loading rule shared by all row types: with isChecked false the image
                        // always loads from the network; with it true, an is2Gor3G of true shows
                        // only the placeholder. The placeholder is set before Glide starts so a
                        // recycled view does not briefly show the previous row's picture.
                        if (!isChecked) {
                            // Any path that lacks "http" anywhere in it is treated as relative and
                            // gets pubServer in front; a path that contains it is used unchanged.
                            if (imageName.indexOf("http") < 0)
                                imageUrl = pubServer + imageName;
                            else
                                imageUrl = imageName;
                            viewCache.imageView.setImageResource(R.drawable.nflogo);
                            if (!StringUtils.isBlank(imageUrl)) {
                                Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewCache.imageView);
                            }
                        } else {
                            if (is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            } else {
                                if (imageName.indexOf("http") < 0)
                                    imageUrl = pubServer + imageName;
                                else
                                    imageUrl = imageName;
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                    Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(viewCache.imageView);
                                }
                            }
                        }
                    }
                } else {
                    // Big mode takes picMiddle, then picBig, then picSmall. Unlike small mode, a
                    // missing image leaves the view visible with whatever drawable it already had,
                    // and loads use the big default drawable without centerCrop.
                    String imageName = MapUtils.getString(thisMap, "picMiddle");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picBig");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picSmall");
                    }
                    if (StringUtils.isBlank(imageName) || viewCache.imageView == null) {
                        if (viewCache.imageView != null) {
                            viewCache.imageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageName = "" + imageName;
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (imageName.indexOf("http") < 0)
                                imageUrl = pubServer + imageName;
                            else
                                imageUrl = imageName;
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(imageUrl)) {
                                Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                Glide.with(this.activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        } else {
                            if (is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (imageName.indexOf("http") < 0)
                                    imageUrl = pubServer + imageName;
                                else
                                    imageUrl = imageName;
                                viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                    Glide.with(this.activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(viewCache.imageView);
                                }
                            }
                        }
                    }
                }

                // Typeface handling depends on the mode flags: in maintain mode style 0 leaves the
                // time view alone, and style 1 applies the app typeface only outside video and
                // maintain modes.
                if (fontStyle == 0) {
                    Typeface mTypeface = Typeface.DEFAULT;
                    if (isFromMaintain) {
                        viewCache.titleView.setTypeface(mTypeface);
                        viewCache.abstractView.setTypeface(mTypeface);
                    } else {
                        viewCache.titleView.setTypeface(mTypeface);
                        viewCache.abstractView.setTypeface(mTypeface);
                        viewCache.timeView.setTypeface(mTypeface);
                    }
                } else if (fontStyle == 1 && !isFromVideo && !isFromMaintain) {
                    Typeface mTypeface = readApp.getTypeface();
                    viewCache.titleView.setTypeface(mTypeface);
                    viewCache.abstractView.setTypeface(mTypeface);
                    viewCache.timeView.setTypeface(mTypeface);
                }

                // Values are copied into finals for the listener. urlNews is whatever imageUrl
                // ended up as, which stays empty when the placeholder path was taken or in
                // maintain mode. The final local type decides the target; TYPE_5 and TYPE_5_BIG
                // are the only ViewCache types routed to dealAdItemClick.
                final TextView titleNews = viewCache == null ? null : viewCache.titleView;
                final TextView abstractNews = viewCache == null ? null : viewCache.abstractView;
                final HashMap<String, String> thisMapNews = thisMap;
                final int currentIDNews = currentID;
                final String urlNews = imageUrl;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "SpecialNewsAdapter4-type-" + getItemViewType(position));
                        // 4 类稿件按广告链接方式打开
                        if (TYPE_5 != type && TYPE_5_BIG != type) {
                            dealItemClick(titleNews, abstractNews, thisMapNews, currentIDNews, urlNews);
                        } else {
                            dealAdItemClick(titleNews, abstractNews, thisMapNews, currentIDNews);
                        }
                    }
                });

                // 设置已读未读
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    // Only when read marking is enabled: a read item's title and abstract get
                    // #a7a7a7, an unread one its normal colors. Both branches set colors because a
                    // recycled view may still carry the other state.
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if(viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if(isFromMaintain) {
                            if(viewCache.abstractView != null) {
                                viewCache.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if(viewCache.abstractView != null) {
                                viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }
                        }
                    }
                }
                break;
            }
            // Activity rows, which articleType 7 and 72 both map to; the image, the time window
            // and the ended status all come from the row's fields.
            case TYPE_3: {
                int index = 0;

                if(216 == columnStyle) {
                    index = position - 1;
                }else {
                    index = GetListIndex(position - nCnt);
                }
                currentID = index;
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");
                activityItemCache.news_item_title.setText(title);

                /**
                 * 如果是搜索频道，隐藏相关暂无活动的影藏和时间的显示
                 */
                if (isFromSearch) {
                    // In search mode the image, status, title and time are all hidden, including
                    // the title whose text was just set above.
                    activityItemCache.imageView_top.setVisibility(View.GONE);
                    activityItemCache.activity_status.setVisibility(View.GONE);
                    if (activityItemCache.number_entries != null) {
                        activityItemCache.number_entries.setVisibility(View.GONE);
                    }
                    activityItemCache.news_item_title.setVisibility(View.GONE);
                    activityItemCache.activity_start_end_time.setVisibility(View.GONE);
                } else {
                    String imageName = MapUtils.getString(thisMap, "picSmall");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picMiddle");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picBig");
                    }
                    if (!StringUtils.isBlank(imageName)) {
                        imageName = "" + imageName;
                        activityItemCache.imageView_top.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (imageName.indexOf("http") < 0)
                                imageUrl = pubServer + imageName;
                            else
                                imageUrl = imageName;
                            if (!StringUtils.isBlank(imageUrl)) {
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(activityItemCache.imageView_top);
                            }
                        } else {
                            if (is2Gor3G) {
                                activityItemCache.imageView_top.setBackgroundResource(R.drawable.default_grid);
                            } else {
                                if (imageName.indexOf("http") < 0)
                                    imageUrl = pubServer + imageName;
                                else
                                    imageUrl = imageName;
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(activityItemCache.imageView_top);
                                }
                            }
                        }
                    } else {
                        activityItemCache.imageView_top.setVisibility(View.GONE);
                    }
                }

                //是否活动结束
                String extproperty = MapUtils.getString(thisMap, "extproperty");
                String endTime = null;
                String stratTime = null;
                String inteCount = "";
                String nowCount = "";
                // The first and last characters of extproperty are dropped before parsing:
                // "[{"endTime":"x"}]" becomes "{"endTime":"x"}". If parsing fails, from stays null
                // and the next catch absorbs the resulting exception, leaving the times null and
                // the counts empty; a null endTime then fails to parse below and the status is
                // hidden.
                if (extproperty.length() > 0) {
                    extproperty = extproperty.substring(1, extproperty.length() - 1);
                    JSONObject from = null;
                    try {
                        from = new JSONObject(extproperty);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        endTime = from.getString("endTime");
                        stratTime = from.getString("stratTime");
                        inteCount = from.getString("inteCount");
                        nowCount = from.getString("nowCount");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (activityItemCache.number_entries != null) {
                        activityItemCache.number_entries.setText(nowCount+ "/" + inteCount);
                    }
                    activityItemCache.activity_start_end_time.setVisibility(View.VISIBLE);
                    activityItemCache.activity_start_end_time.setText("活动时间:"+stratTime );
                    int color = activity.getResources().getColor(R.color.activity_start_end_time);
                    activityItemCache.activity_start_end_time.setTextColor(color);

                    // The activity counts as ended once the parsed end time is not after now. The
                    // time must match "yyyy-MM-dd HH:mm", and any parse failure hides the status.
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String strStatus = "进行中";
                    try {
                        activityItemCache.activity_status.setVisibility(View.VISIBLE);
                        if (!sdf.parse(endTime).after(date)) {
                            strStatus = "已结束";
                            activityItemCache.activity_status.setBackgroundColor(Color.GRAY);
                            // endActivity records the data index of the first ended row; later
                            // binds mark end_line and end_assist only for a row with that same
                            // index.
                            String currentIDStr= ""+currentID;

                            if("".equals(endActivity) || currentIDStr.equals(endActivity)) {
                                activityItemCache.end_line.setVisibility(View.VISIBLE);
                                activityItemCache.end_assist.setVisibility(View.VISIBLE);
                                endActivity = currentIDStr;
                            }
                        } else {
                            int colorID = activity.getResources().getColor(R.color.activity_status_background);
                            activityItemCache.activity_status.setBackgroundColor(colorID);
                        }
                        activityItemCache.activity_status.setText(strStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activityItemCache.activity_status.setVisibility(View.GONE);
                    }

                    // These two lines run after the try whatever its outcome, so end_line and
                    // end_assist end hidden on every bind of this type; only the endActivity
                    // record made above persists.
                    activityItemCache.end_line.setVisibility(View.GONE);
                    activityItemCache.end_assist.setVisibility(View.GONE);
                } else {
                    activityItemCache.activity_start_end_time.setVisibility(View.GONE);
                }

                if (fontStyle == 0) {
                    Typeface mTypeface = Typeface.DEFAULT;
                    activityItemCache.news_item_title.setTypeface(mTypeface);
                    activityItemCache.activity_start_end_time.setTypeface(mTypeface);
                    activityItemCache.activity_status.setTypeface(mTypeface);
                    activityItemCache.end_line.setTypeface(mTypeface);
                } else if (fontStyle == 1) {
                    // Style 1 here loads the font file from the assets on every bind, instead of
                    // taking readApp.getTypeface() as the other row types do.
                    Typeface mTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
                    activityItemCache.news_item_title.setTypeface(mTypeface);
                    activityItemCache.activity_start_end_time.setTypeface(mTypeface);
                    activityItemCache.activity_status.setTypeface(mTypeface);
                    activityItemCache.end_line.setTypeface(mTypeface);
                }

                String theContentUrl = MapUtils.getString(thisMap, "contentUrl");

                final TextView titleView = null == activityItemCache ? null : activityItemCache.news_item_title;
                final HashMap<String, String> thisMap1 = thisMap;
                final int currentID2 = currentID;
                // Rows whose contentUrl contains "getArticleContent" open the native detail
                // screen; any other URL is opened as a link through dealAdItemClick.
                if (theContentUrl.contains("getArticleContent")) {
                    final String url = imageUrl;
                    convertView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View arg0) {
                            dealItemClick(titleView, null, thisMap1, currentID2, url);
                        }
                    });

                } else {
                    convertView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View arg0) {
                            dealAdItemClick(titleView, null, thisMap1, currentID2);
                        }
                    });
                }

                if(ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(null != activityItemCache.news_item_title) {
                            activityItemCache.news_item_title.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if(null != activityItemCache.activity_start_end_time) {
                            activityItemCache.activity_start_end_time.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(null != activityItemCache.news_item_title) {
                            activityItemCache.news_item_title.setTextColor(Color.parseColor("#414347"));
                        }
                        if(null != activityItemCache.activity_start_end_time) {
                            activityItemCache.activity_start_end_time.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            // Rows for articleType 8, opened as links. The image is tried in the order picMiddle,
            // picSmall, picBig, and setRatio(3) is applied to the image view on every bind.
            case TYPE_4:
                int index4 = 0;
                if(216 == columnStyle) {
                    index4 = position - 1;
                }else {
                    index4 = GetListIndex(position - nCnt);
                }
                currentID = index4;
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");
                adCache.titleView.setText(title);

                readCount = MapUtils.getString(thisMap, "countClick");
                adCache.readCountTV.setText(readCount + "人阅读");
                //专题开始
                if (adCache.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    tag = "";
                    if (!StringUtils.isBlank(tag)) {
                        adCache.tag.setText(tag);
                        adCache.tag.setVisibility(View.VISIBLE);
                    } else {
                        adCache.tag.setVisibility(View.GONE);
                    }
                }
                //专题结束
                imageUrl = MapUtils.getString(thisMap, "picMiddle");
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picSmall");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picBig");
                }
                // Set on each bind rather than at creation, so a recycled view always gets the
                // same ratio before the image is loaded into it.
                adCache.image1.setRatio(3);
                if (!StringUtils.isBlank(imageUrl)) {
                    imageUrl = "" + imageUrl;
                    adCache.image1.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (imageUrl.indexOf("http") < 0)
                            imageUrl = pubServer + imageUrl;
                        adCache.image1.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(imageUrl)) {
                            Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(adCache.image1);
                        }
                    } else {
                        if (is2Gor3G) {
                            adCache.image1.setImageResource(R.drawable.list_image_default_logo);
                        } else {
                            if (imageUrl.indexOf("http") < 0)
                                imageUrl = pubServer + imageUrl;
                            if (!StringUtils.isBlank(imageUrl)) {
                                Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(adCache.image1);
                            }
                        }
                    }
                } else {
                    adCache.image1.setBackgroundResource(R.drawable.list_image_default_logo);
                }

                final HashMap<String, String> thisMapAd = thisMap;
                final int currentIDAd = currentID;
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dealAdItemClick(null, null, thisMapAd, currentIDAd);
                    }
                });


                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(adCache.titleView != null) {
                            adCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(adCache.titleView != null) {
                            adCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                    }

                }

                break;
            // Image-gallery rows for articleType 1; the title, relative time, read and comment
            // counts are filled before the thumbnails.
            case TYPE_6:
            case TYPE_6_BIG:
                int index5 = 0;
                if(216 == columnStyle) {
                    index5 = position - 1;
                }else {
                    index5 = GetListIndex(position - nCnt);
                }
                currentID = index5;
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");
                imageItemCache.image_title.setText(title);

                time = MapUtils.getString(thisMap, "publishtime");
                String timeStr = DateUtils.transRelativeTime(time);
                imageItemCache.timeView.setText(timeStr);
                if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                    isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                }
                if (isRel == 0) {
                    tag = MapUtils.getString(thisMap, "tag");
                } else if (isRel == 1) {
                    tag = MapUtils.getString(thisMap, "colName");
                    tag = tag.substring(tag.lastIndexOf("~") + 1);
                }
                tag = "";
                if (!StringUtils.isBlank(tag) && imageItemCache.tag != null) {
                    imageItemCache.tag.setText(tag);
                    imageItemCache.tag.setVisibility(View.VISIBLE);
                    imageItemCache.station.setVisibility(View.VISIBLE);
                } else if (imageItemCache.tag != null) {
                    imageItemCache.tag.setVisibility(View.GONE);
                    imageItemCache.station.setVisibility(View.GONE);
                }

                readCount = MapUtils.getString(thisMap, "countClick");
                if (imageItemCache.readCountTV != null) {
                    imageItemCache.readCountTV.setText(readCount + "人阅读");
                }

                commentCount = MapUtils.getString(thisMap, "commentCount");
                if (imageItemCache.commentCountTV != null) {
                    imageItemCache.commentCountTV.setText(commentCount);
                }

                // imageN holds the three thumbnail slots in order and URLs fill them from the
                // first slot, so gaps close up. Example: pic0 and pic2 present give two URLs
                // loaded into image1 and image2, while image3 is not touched.
                List<String> imageUrls = new ArrayList<String>();
                List<ImageView> imageN = new ArrayList<ImageView>();

                imageN.add(imageItemCache.imagelist_image1);
                imageN.add(imageItemCache.imagelist_image2);
                imageN.add(imageItemCache.imagelist_image3);

                if(isBigMode == 0) {

                    String imgUrl0 = MapUtils.getString(thisMap, "pic0");
                    if (!StringUtils.isBlank(imgUrl0)) {
                        // These URLs get ".2" appended and, unlike the single-image rows, no
                        // pubServer prefix.
                        imageUrls.add(imgUrl0 + ".2");
                    }
                    String imgUrl1 = MapUtils.getString(thisMap, "pic1");
                    if (!StringUtils.isBlank(imgUrl1)) {
                        imageUrls.add(imgUrl1 + ".2");
                    }
                    String imgUrl2 = MapUtils.getString(thisMap, "pic2");
                    if (!StringUtils.isBlank(imgUrl2)) {
                        imageUrls.add(imgUrl2 + ".2");
                    }

                    if (imageUrls.size() > 0) {
                        for (int i = 0; i < imageUrls.size(); i++) {
                            imageN.get(i).setImageResource(R.drawable.nflogo);

                            if (!isChecked) {
                                imageUrl = imageUrls.get(i);
                                if (!imageUrl.equals("")) {
                                    Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(imageN.get(i));
                                } else {
                                    imageN.get(i).setImageResource(R.drawable.nflogo);
                                }
                            } else {
                                if (is2Gor3G) {
                                    imageN.get(i).setImageResource(R.drawable.nflogo);
                                } else {
                                    imageUrl = imageUrls.get(i);
                                    if (!imageUrl.equals("")) {
                                        Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(imageN.get(i));
                                    } else {
                                        imageN.get(i).setImageResource(R.drawable.nflogo);
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Big mode adds exactly one URL, chosen from picMiddle, picBig, picSmall in
                    // that order, so only the first slot is loaded. When isChecked and is2Gor3G
                    // are both true, the slot keeps the default set at the top of the loop.
                    String imageName = MapUtils.getString(thisMap, "picMiddle");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picBig");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(thisMap, "picSmall");
                    }

                    imageUrls.add(imageName);

                    int i=0;
                    if (imageUrls.size() > 0) {
                        for (i = 0; i < imageUrls.size(); i++) {
                            imageN.get(i).setImageResource(R.drawable.list_image_default_big);

                            if (!isChecked) {
                                imageUrl = imageUrls.get(i);
                                if (!imageUrl.equals("")) {
                                    Glide.with(this.activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(imageN.get(i));
                                } else {
                                    imageN.get(i).setImageResource(R.drawable.list_image_default_big);
                                }
                            } else if (!is2Gor3G) {
                                imageUrl = imageUrls.get(i);
                                if (!imageUrl.equals("")) {
                                    Glide.with(this.activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(imageN.get(i));
                                } else {
                                    imageN.get(i).setImageResource(R.drawable.list_image_default_big);
                                }
                            }
                        }
                    }

                }
                if (fontStyle == 0) {
                    Typeface mTypeface = Typeface.DEFAULT;

                    imageItemCache.image_title.setTypeface(mTypeface);
                } else if (fontStyle == 1) {
                    Typeface mTypeface = readApp.getTypeface();

                    imageItemCache.image_title.setTypeface(mTypeface);
                }

                final TextView title5 =  imageItemCache == null ? null : imageItemCache.image_title;
                final HashMap<String, String> thisMap5 = thisMap;
                final int currentID5 = currentID;

                // Gallery rows open the image viewer through dealImageItemClick, whichever layout
                // variant was used.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dealImageItemClick(title5, null, thisMap5, currentID5);
                    }
                });


                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(imageItemCache.image_title != null) {
                            imageItemCache.image_title.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(imageItemCache.image_title != null) {
                            imageItemCache.image_title.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }


                break;
            // Special-topic rows for articleType 3. The image prefers picMiddle and a missing one
            // shows the big default, while the abstract falls back to the title when attAbstract
            // is blank.
            case TYPE_7:
                int index6 = 0;
                if(216 == columnStyle) {
                    index6 = position - 1;
                }else {
                    index6 = GetListIndex(position - nCnt);
                }
                currentID = index6;
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");
                viewCache.titleView.setText(title);
                // The time view is hidden on every bind of this type, so no publish time shows for
                // topic rows.
                viewCache.timeView.setVisibility(View.GONE);

                imageUrl = MapUtils.getString(thisMap, "picMiddle");
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picBig");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picSmall");
                }
                Log.i(TAG, "SpecialNewsAdapter-TYPE_7-imageName-" + imageUrl);
                if (!StringUtils.isBlank(imageUrl)) {
                    viewCache.imageView.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (imageUrl.indexOf("http") < 0)
                            imageUrl = pubServer + imageUrl;
                        if (!StringUtils.isBlank(imageUrl)) {
                            Glide.with(this.activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big)
                                    .into(viewCache.imageView);
                        }
                    } else {
                        if (is2Gor3G) {
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                        } else {
                            if (imageUrl.indexOf("http") < 0)
                                imageUrl = this.pubServer + imageUrl;
                            if (!StringUtils.isBlank(imageUrl)) {
                                Glide.with(this.activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        }
                    }
                } else {
                    viewCache.imageView.setVisibility(View.VISIBLE);
                    viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                }

                absText = MapUtils.getString(thisMap, "attAbstract");
                if (!StringUtils.isBlank(absText)) {
                    viewCache.abstractView.setText(absText);
                } else {
                    viewCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
                }
                readCount = MapUtils.getString(thisMap, "countClick");
                setViewDispaly(viewCache, true, true, true);
                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(readCount + "人阅读");
                }
                //专题开始
                if (viewCache.tagView != null && viewCache.station != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewCache.tagView.setText(tag);
                        viewCache.tagView.setVisibility(View.VISIBLE);
                        viewCache.station.setVisibility(View.VISIBLE);
                    } else {
                        viewCache.tagView.setText("专题");
                        viewCache.tagView.setVisibility(View.VISIBLE);
                        viewCache.station.setVisibility(View.VISIBLE);
                    }
                    // Runs after either branch above, so the tag text is cleared and both views
                    // are hidden on every bind of this type.
                    viewCache.tagView.setText("");
                    viewCache.tagView.setVisibility(View.GONE);
                    viewCache.station.setVisibility(View.GONE);
                }
                //专题结束
                if (fontStyle == 0) {
                    Typeface mTypeface = Typeface.DEFAULT;
                    viewCache.titleView.setTypeface(mTypeface);
                    viewCache.abstractView.setTypeface(mTypeface);

                } else if (fontStyle == 1) {
                    Typeface mTypeface = readApp.getTypeface();
                    viewCache.titleView.setTypeface(mTypeface);
                    viewCache.abstractView.setTypeface(mTypeface);
                }

                MapUtils.getString(thisMap, "contentUrl");

                final HashMap<String, String> thisMap6 = thisMap;
                // Tapping opens the special-topic screen through dealSpecial instead of a news
                // detail, so the topic's linkID rather than its fileId selects the content.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dealSpecial(thisMap6);
                    }
                });

                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if(viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if(viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }

                }

                break;
            // Ballot rows for articleType 68; tapping calls dealBallot with the row's map.
            case TYPE_8:

                int index7 = 0;
                if(216 == columnStyle) {
                    index7 = position - 1;
                }else {
                    index7 = GetListIndex(position - nCnt);
                }
                currentID = index7;
                thisMap = dataList.get(currentID);
                ballotItemCache.ballotTitleView.setText(MapUtils.getString(thisMap, "title"));
                absText = MapUtils.getString(thisMap, "attAbstract");
                if (!StringUtils.isBlank(absText)) {
                    ballotItemCache.ballotAbstractView.setText(absText);
                } else {
                    ballotItemCache.ballotAbstractView.setText(MapUtils.getString(thisMap, "title"));
                }
                // Image order here is picSmall, picMiddle, picBig, the same as the small-mode news
                // rows; a missing image hides the view.
                imageUrl = MapUtils.getString(thisMap, "picSmall");
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picMiddle");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picBig");
                }
                if (!StringUtils.isBlank(imageUrl)) {
                    imageUrl = "" + imageUrl;
                    ballotItemCache.ballotImageView.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (imageUrl.indexOf("http") < 0)
                            imageUrl = pubServer + imageUrl;
                        if (!StringUtils.isBlank(imageUrl)) {
                            Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(ballotItemCache.ballotImageView);
                        }
                    } else {
                        if (is2Gor3G) {
                            ballotItemCache.ballotImageView.setBackgroundResource(R.drawable.list_image_default_logo);
                        } else {
                            if (imageUrl.indexOf("http") < 0)
                                imageUrl = pubServer + imageUrl;
                            if (!StringUtils.isBlank(imageUrl)) {
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(ballotItemCache.ballotImageView);
                            }
                        }
                    }
                } else {
                    ballotItemCache.ballotImageView.setVisibility(View.GONE);
                }

                if (fontStyle == 0) {
                    Typeface mTypeface = Typeface.DEFAULT;
                    ballotItemCache.ballotTitleView.setTypeface(mTypeface);
                    ballotItemCache.ballotAbstractView.setTypeface(mTypeface);
                } else if (fontStyle == 1) {
                    Typeface mTypeface = readApp.getTypeface();
                    ballotItemCache.ballotTitleView.setTypeface(mTypeface);
                    ballotItemCache.ballotAbstractView.setTypeface(mTypeface);
                }

                final HashMap<String, String> thisMap7 = thisMap;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dealBallot(thisMap7);
                    }
                });

                // 设置已读未读
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(ballotItemCache.ballotTitleView != null) {
                            ballotItemCache.ballotTitleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if(ballotItemCache.ballotAbstractView != null) {
                            ballotItemCache.ballotAbstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(ballotItemCache.ballotTitleView != null) {
                            ballotItemCache.ballotTitleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if(ballotItemCache.ballotAbstractView != null) {
                            ballotItemCache.ballotAbstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }

                }

                break;
            // Points-goods rows for articleType 70; the image follows the same small-first order
            // and loading rule as the news rows.
            case TYPE_9: {
                int index8 = 0;
                if(216 == columnStyle) {
                    index8 = position - 1;
                }else {
                    index8 = GetListIndex(position - nCnt);
                }
                currentID = index8;
                thisMap = dataList.get(currentID);
                // The hot mark shows only when the data index is 0, so it depends on the item's
                // place in dataList and not on the visible row.
                if (currentID == 0) {
                    intgralMallItemCache.IntgralMallHotSign.setVisibility(View.VISIBLE);
                } else {
                    intgralMallItemCache.IntgralMallHotSign.setVisibility(View.GONE);
                }
                intgralMallItemCache.IntgralMallTitle.setText(MapUtils.getString(thisMap, "title"));

                String imageName = MapUtils.getString(thisMap, "picSmall");
                if (StringUtils.isBlank(imageName)) {
                    imageName = MapUtils.getString(thisMap, "picMiddle");
                }
                if (StringUtils.isBlank(imageName)) {
                    imageName = MapUtils.getString(thisMap, "picBig");
                }
                if (!StringUtils.isBlank(imageName)) {
                    imageName = "" + imageName;
                    intgralMallItemCache.IntgralMallImage.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (imageName.indexOf("http") < 0)
                            imageUrl = pubServer + imageName;
                        else
                            imageUrl = imageName;
                        if (!StringUtils.isBlank(imageUrl)) {
                            Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(intgralMallItemCache.IntgralMallImage);
                        }
                    } else {
                        if (is2Gor3G) {
                            intgralMallItemCache.IntgralMallImage.setBackgroundResource(R.drawable.list_image_default_logo);
                        } else {
                            if (imageName.indexOf("http") < 0)
                                imageUrl = pubServer + imageName;
                            else
                                imageUrl = imageName;
                            if (!StringUtils.isBlank(imageUrl)) {
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(intgralMallItemCache.IntgralMallImage);
                            }
                        }
                    }
                } else {
                    intgralMallItemCache.IntgralMallImage.setBackgroundResource(R.drawable.list_image_default_logo);
                }

                String extproperty = MapUtils.getString(thisMap, "extproperty");
                String inteScore = "";
                String inteCount = "";

                // extproperty is parsed as a flat JSON object; the points and stock strings stay
                // empty when it is blank or yields an empty map.
                if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                    HashMap<String, String> extprop = JsonUtils.toHashMap(extproperty);

                    if (extprop != null && extprop.size() > 0) {
                        inteScore = MapUtils.getString(extprop, "inteScore");
                        inteCount = MapUtils.getString(extprop, "inteCount");
                    }

                }


                intgralMallItemCache.IntgralMallScore.setText(inteScore);
                intgralMallItemCache.IntgralMallSurplus.setText(inteCount);

                final HashMap<String, String> thisMap8 = thisMap;
                // tempImageUrl is the final imageUrl, which stays empty when the placeholder path
                // was taken.
                final String tempImageUrl = imageUrl;
                final int currentID8 = currentID;

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dealItemClick(null,null,thisMap8,currentID8,tempImageUrl);
                    }
                });

                break;
            }
            // Scenic-spot rows for articleType 71; tapping opens the normal detail screen through
            // dealItemClick with the resolved image URL.
            case TYPE_10: {
                int index9 = 0;
                if(216 == columnStyle) {
                    index9 = position - 1;
                }else {
                    index9 = GetListIndex(position - nCnt);
                }
                currentID = index9;
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");

                time = MapUtils.getString(thisMap, "publishtime");
                timeStr = DateUtils.transRelativeTime(time);
                String extPro = MapUtils.getString(thisMap, "extproperty");
                String pos = MapUtils.getString(thisMap, "keyWord");
                // keyWord fills the place line, which is hidden when blank so a recycled row does
                // not keep the previous text.
                if (!StringUtils.isBlank(pos)) {
                    viewspotItemCache.position.setText(pos);
                    viewspotItemCache.position.setVisibility(View.VISIBLE);
                } else {
                    viewspotItemCache.position.setVisibility(View.GONE);
                }

                HashMap<String, String> extPromap = null;
                if (!StringUtils.isBlank(extPro)) {
                    // A non-blank discountUrl in extproperty makes the discount line visible; a
                    // blank extproperty or a missing key hides it.
                    extPromap = JsonUtils.json2Map(extPro);
                }
                if (extPromap != null) {
                    String discountStr = MapUtils.getString(extPromap, "discountUrl");
                    if (!StringUtils.isBlank(discountStr)) {
                        viewspotItemCache.discount.setVisibility(View.VISIBLE);
                    } else {
                        viewspotItemCache.discount.setVisibility(View.GONE);
                    }
                } else {
                    viewspotItemCache.discount.setVisibility(View.GONE);
                }


                viewspotItemCache.timeView.setText(timeStr);


                // The read count here comes from readCount, not countClick, and is shown without
                // the reader suffix used by the other rows.
                readCount = MapUtils.getString(thisMap, "readCount");
                if (viewspotItemCache.readCountTV != null) {
                    viewspotItemCache.readCountTV.setText(readCount);
                }

                viewspotItemCache.titleView.setText(title);
                //专题开始
                if (viewspotItemCache.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
                    }
                    if (!StringUtils.isBlank(tag)) {
                        viewspotItemCache.tag.setText(tag);
                        viewspotItemCache.tag.setVisibility(View.VISIBLE);
                    } else {
                        viewspotItemCache.tag.setVisibility(View.GONE);
                    }
                }
                //专题结束
                String imageName = MapUtils.getString(thisMap, "picSmall");
                if (StringUtils.isBlank(imageName)) {
                    imageName = MapUtils.getString(thisMap, "picMiddle");
                }
                if (StringUtils.isBlank(imageName)) {
                    imageName = MapUtils.getString(thisMap, "picBig");
                }
                if (!StringUtils.isBlank(imageName)) {
                    imageName = "" + imageName;
                    viewspotItemCache.imageView.setVisibility(View.VISIBLE);
                    if (!isChecked) {
                        if (imageName.indexOf("http") < 0)
                            imageUrl = pubServer + imageName;
                        else
                            imageUrl = imageName;
                        viewspotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(imageUrl)) {
                            Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                            Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(viewspotItemCache.imageView);
                        }
                    } else {
                        if (is2Gor3G) {
                            viewspotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                        } else {
                            if (imageName.indexOf("http") < 0)
                                imageUrl = pubServer + imageName;
                            else
                                imageUrl = imageName;
                            viewspotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
                            if (!StringUtils.isBlank(imageUrl)) {
                                Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewspotItemCache.imageView);
                            }
                        }
                    }
                } else {
                    viewspotItemCache.imageView.setVisibility(View.GONE);
                }
                // In video mode only the title and time get the default typeface, in maintain mode
                // the title and abstract, otherwise all three. Style 1 is skipped in both of those
                // modes.
                if (fontStyle == 0) {
                    Typeface mTypeface = null;
                    if (isFromVideo) {
                        mTypeface = Typeface.DEFAULT;
                        viewspotItemCache.titleView.setTypeface(mTypeface);
                        viewspotItemCache.timeView.setTypeface(mTypeface);
                    } else if (isFromMaintain) {
                        mTypeface = Typeface.DEFAULT;
                        viewspotItemCache.titleView.setTypeface(mTypeface);
                        viewspotItemCache.abstractView.setTypeface(mTypeface);
                    } else {
                        mTypeface = Typeface.DEFAULT;
                        viewspotItemCache.titleView.setTypeface(mTypeface);
                        viewspotItemCache.abstractView.setTypeface(mTypeface);
                        viewspotItemCache.timeView.setTypeface(mTypeface);
                    }
                } else if (fontStyle == 1) {
                    if (!isFromVideo && !isFromMaintain) {
                        Typeface mTypeface = readApp.getTypeface();
                        viewspotItemCache.titleView.setTypeface(mTypeface);
                        viewspotItemCache.abstractView.setTypeface(mTypeface);
                        viewspotItemCache.timeView.setTypeface(mTypeface);
                    }
                }


                final TextView titleView9 = viewspotItemCache == null ? null : viewspotItemCache.titleView;
                final TextView abstract9 = viewspotItemCache == null ? null : viewspotItemCache.abstractView;
                final int currentID9 = currentID;
                final String tempImageUrl9 = imageUrl;
                final HashMap<String, String> thisMap9 = thisMap;


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dealItemClick(titleView9,abstract9,thisMap9,currentID9,tempImageUrl9);
                    }
                });
                // 设置已读未读
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));

                    if(isRead) {
                        if(viewspotItemCache.titleView != null) {
                            viewspotItemCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if(viewspotItemCache.abstractView != null) {
                            viewspotItemCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(viewspotItemCache.titleView != null) {
                            viewspotItemCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if(isFromMaintain) {
                            if(viewspotItemCache.abstractView != null) {
                                viewspotItemCache.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if(viewspotItemCache.abstractView != null) {
                                viewspotItemCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }
                        }
                    }

                }

                break;
            }
            // Rows for articleType 6, which open LivingListItemDetailActivity through dealLive;
            // the image follows small or big mode like the news rows.
            case TYPE_11:
            case TYPE_11_BIG:

                int index10_11 = 0;
                if(216 == columnStyle) {
                    index10_11 = position - 1;
                }else {
                    index10_11 = GetListIndex(position - nCnt);
                }
                currentID = index10_11;
                thisMap = dataList.get(currentID);
                viewCache.titleView.setText(MapUtils.getString(thisMap, "title"));

                if(isBigMode == 0) {

                    imageUrl = MapUtils.getString(thisMap, "picSmall");
                    if (StringUtils.isBlank(imageUrl)) {
                        imageUrl = MapUtils.getString(thisMap, "picMiddle");
                    }
                    if (StringUtils.isBlank(imageUrl)) {
                        imageUrl = MapUtils.getString(thisMap, "picBig");
                    }
                    if (!StringUtils.isBlank(imageUrl)) {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (imageUrl.indexOf("http") < 0)
                                imageUrl = pubServer + imageUrl;
                            viewCache.imageView.setImageResource(R.drawable.nflogo);
                            if (!StringUtils.isBlank(imageUrl)) {
                                Log.i(TAG, "TYPE_11===imageUrl===" + imageUrl);
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewCache.imageView);
                            } else {
                                viewCache.imageView.setVisibility(View.GONE);
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            if (is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.nflogo);
                            } else {
                                if (imageUrl.indexOf("http") < 0)
                                    imageUrl = pubServer + imageUrl;
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(viewCache.imageView);
                                }
                            }
                        }
                    } else {
                        viewCache.imageView.setVisibility(View.GONE);
                        viewCache.imageView.setImageResource(R.drawable.nflogo);
                    }
                }
                else
                {
                    imageUrl = MapUtils.getString(thisMap, "picMiddle");
                    if (StringUtils.isBlank(imageUrl)) {
                        imageUrl = MapUtils.getString(thisMap, "picBig");
                    }
                    if (StringUtils.isBlank(imageUrl)) {
                        imageUrl = MapUtils.getString(thisMap, "picSmall");
                    }

                    if (!StringUtils.isBlank(imageUrl)) {
                        viewCache.imageView.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (imageUrl.indexOf("http") < 0)
                                imageUrl = pubServer + imageUrl;
                            viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(imageUrl)) {
                                Log.i(TAG, "TYPE_11===imageUrl===" + imageUrl);
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(viewCache.imageView);
                            }
                        } else {
                            if (is2Gor3G) {
                                viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (imageUrl.indexOf("http") < 0)
                                    imageUrl = pubServer + imageUrl;
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(viewCache.imageView);
                                }
                            }
                        }
                    } else {
                        // In big mode a missing image keeps the view visible with whatever
                        // drawable it already had.
                        viewCache.imageView.setVisibility(View.VISIBLE);
                    }
                }

                absText = MapUtils.getString(thisMap, "attAbstract");
                if (!StringUtils.isBlank(absText)) {
                    viewCache.abstractView.setText(absText);
                } else {
                    viewCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
                }

                time = MapUtils.getString(thisMap, "publishtime");
                timeStr = DateUtils.transRelativeTime(time);
                Log.i(TAG, "TYPE_11===displayTime===" + timeStr);
                viewCache.timeView.setText(timeStr);
                readCount = MapUtils.getString(thisMap, "countClick");

                if (viewCache.readCountTV != null) {
                    viewCache.readCountTV.setText(readCount + "人阅读");
                }

                //专题开始
                if (viewCache.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);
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
                //专题结束

                if (fontStyle == 0) {
                    Typeface mTypeface = Typeface.DEFAULT;
                    viewCache.titleView.setTypeface(mTypeface);
                    viewCache.abstractView.setTypeface(mTypeface);

                } else if (fontStyle == 1) {
                    Typeface mTypeface = readApp.getTypeface();
                    viewCache.titleView.setTypeface(mTypeface);
                    viewCache.abstractView.setTypeface(mTypeface);
                }

                MapUtils.getString(thisMap, "contentUrl");

                final HashMap<String, String> thisMapSubject = thisMap;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dealLive(thisMapSubject);
                    }
                });

                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }

                        if(viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(viewCache.titleView != null) {
                            viewCache.titleView.setTextColor(Color.parseColor("#414347"));
                        }

                        if(viewCache.abstractView != null) {
                            viewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }

                break;
            // Binds through psItemCache and stores the resolved photo URL in the psImageUrl field,
            // which the click handler reads only when tapped.
            case TYPE_12:
                int index12 = 0;
                if(216 == columnStyle) {
                    index12 = position - 1;
                }else {
                    index12 = GetListIndex(position - nCnt);
                }
                currentID = index12;
                thisMap = dataList.get(currentID);
                title = MapUtils.getString(thisMap, "title");
                psItemCache.pslist_username.setText(title);
                imageUrl = MapUtils.getString(thisMap, "picSmall");
                //如果小图为空，则取大图中图
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picMiddle");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapUtils.getString(thisMap, "picBig");
                }
                // In search mode the photo is hidden and no URL is resolved, so psImageUrl keeps
                // its previous value.
                if (isFromSearch) {//不显示图片
                    psItemCache.pslist_userphoto.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isBlank(imageUrl)) {
                        imageUrl = "" + imageUrl;
                        psItemCache.pslist_userphoto.setVisibility(View.VISIBLE);
                        if (!isChecked) {
                            if (imageUrl.indexOf("http") < 0)
                                imageUrl = pubServer + imageUrl;
                            if (!StringUtils.isBlank(imageUrl)) {
                                psImageUrl = imageUrl;
                                Log.i(TAG, "TYPE_12===imageUrl===" + imageUrl);
                                Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(psItemCache.pslist_userphoto);
                            }
                        } else {
                            if (is2Gor3G) {
                                psItemCache.pslist_userphoto.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (imageUrl.indexOf("http") < 0)
                                    imageUrl = pubServer + imageUrl;
                                if (!StringUtils.isBlank(imageUrl)) {
                                    psImageUrl = imageUrl;
                                    Glide.with(this.activity).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(psItemCache.pslist_userphoto);
                                }
                            }
                        }
                    } else {
                        psItemCache.pslist_userphoto.setImageResource(R.drawable.list_image_default_big);
                    }
                }

                String introtitle = MapUtils.getString(thisMap, "introtitle");
                if (!StringUtils.isBlank(introtitle)) {
                    psItemCache.pslit_userinfo.setText(introtitle);
                } else {
                    psItemCache.pslit_userinfo.setText("");
                }

                final HashMap<String, String> thisMap12 = thisMap;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dealPoliticalSituation(thisMap12, psImageUrl);
                    }
                });

                break;
            // The click target depends on articleType: 0 opens the news detail, 6 the live screen,
            // and anything else the image viewer, with a blank value defaulting to 1. A
            // non-numeric articleType makes Integer.parseInt throw.
            case TYPE_13:
                int index13 = 0;
                if(216 == columnStyle) {
                    index13 = position - 1;
                }else {
                    index13 = GetListIndex(position - nCnt);
                }
                currentID = index13;
                Log.i(TAG, "image执行了getview方法，position===" + position);
                thisMap = dataList.get(currentID);
                fileId = MapUtils.getString(thisMap, "fileId");
                String imageUrlTemp = MapUtils.getString(thisMap, "picSmall");
                String imageTilte = MapUtils.getString(thisMap, "title");
                String imageCount = MapUtils.getString(thisMap, "picCount");
                time = MapUtils.getString(thisMap, "publishtime");
                timeStr = DateUtils.transRelativeTime(time);
                readCount = MapUtils.getString(thisMap, "countClick");

                commentCount = MapUtils.getString(thisMap, "commentCount");
                if (holder.commentCountTV != null) {
                    holder.commentCountTV.setText(commentCount);
                }
                if (holder.textView != null) {
                    holder.textView.setText(imageTilte);
                }
                if (holder.readCount_tv != null) {
                    holder.readCount_tv.setText(readCount + "人阅读");
                }
                if (holder.time != null) {
                    holder.time.setText(timeStr);
                }

                // 专题
                if (holder.tag != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
                        isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
                    }
                    if (isRel == 0) {
                        tag = MapUtils.getString(thisMap, "tag");
                    } else if (isRel == 1) {
                        tag = MapUtils.getString(thisMap, "colName");
                        tag = tag.substring(tag.lastIndexOf("~") + 1);

                    }
                    Log.i(TAG, "category===" + tag);
                    tag = "";
                    if (!StringUtils.isBlank(tag)) {
                        holder.tag.setText(tag);
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.station.setVisibility(View.VISIBLE);
                    } else {
                        holder.tag.setVisibility(View.GONE);
                        holder.station.setVisibility(View.GONE);
                    }
                }
                //专题结束

                String extProperty = MapUtils.getString(thisMap, "extproperty");
                int detailsStyle = 1;
                if (extProperty != null && !StringUtils.isBlank(extProperty)) {
                    HashMap<String, String> extPromap = JsonUtils.toHashMap(extProperty);
                    if (extPromap != null && extPromap.size() > 0) {
                        detailsStyle = MapUtils.getInteger(extPromap, "detailsStyle");
                    }
                }

                imageN = new ArrayList<ImageView>();
                imageN.add(holder.imageView1);
                imageN.add(holder.imageView2);
                imageN.add(holder.imageView3);
                String images = MapUtils.getString(thisMap, "threePhotosUrl");
                Log.i(TAG, "images===" + images);
                String imageTemp = null;
                if (images != null) {
                    try {
                        if (!images.trim().equals("")) {
                            // Takes the text between the first "[" and the last "]": "[a,b]" gives
                            // "a,b". A string with no "]" makes substring throw, which the catch
                            // absorbs, leaving imageTemp null.
                            imageTemp = images.substring(images.indexOf("[") + 1, images.lastIndexOf("]"));
                            Log.i(TAG, "imageTemp===" + imageTemp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Only the first slot is loaded, from picMiddle, picBig or picSmall in that order,
                // with no pubServer prefix added.
                String imageName = MapUtils.getString(thisMap, "picMiddle");
                if (StringUtils.isBlank(imageName)) {
                    imageName = MapUtils.getString(thisMap, "picBig");
                }
                if (StringUtils.isBlank(imageName)) {
                    imageName = MapUtils.getString(thisMap, "picSmall");
                }
                String imageUrl0 = imageName;

                int showStyle = 1;
                if (!StringUtils.isBlank(MapUtils.getString(thisMap, "articleType"))) {
                    showStyle = Integer.parseInt(MapUtils.getString(thisMap, "articleType"));
                }

                // When isChecked is false the load has no placeholder and no centerCrop, unlike
                // the checked branch below, so the default set just before stays until Glide
                // replaces it.
                if (!StringUtils.isBlank(imageUrl0)) {
                    Log.i(TAG, "大图稿件有图片");
                    if (!isChecked) {
                        imageN.get(0).setImageResource(R.drawable.list_image_default_big);
                        if (!StringUtils.isBlank(imageUrl0)) {
                            Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                            Glide.with(this.activity).load(imageUrl0).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imageN.get(0));
                        }
                    } else {
                        if (is2Gor3G) {
                            imageN.get(0).setImageResource(R.drawable.list_image_default_big);
                        } else {
                            imageN.get(0).setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(imageUrl0)) {
                                Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
                                Glide.with(this.activity).load(imageUrl0).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(imageN.get(0));
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "大图稿件没有图片");
                    imageN.get(0).setImageResource(R.drawable.list_image_default_big);
                }

                final int style = showStyle;
                final String url = imageUrlTemp;
                final int currentID13 = currentID;
                final TextView textView = holder.textView == null ? null : holder.textView;
                final HashMap<String, String> imageMap1 = thisMap;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(style==0){
                            dealItemClick(textView,null,imageMap1,currentID13,url);
                        }else if(style==6){
                            dealLive(imageMap1);
                        }else {
                            dealImageItemClick(textView, null, imageMap1, currentID13);
                        }

                    }
                });

                // 设置已读未读
                if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, mContext,
                            MapUtils.getInteger(thisMap, "fileId"));
                    if(isRead) {
                        if(holder.textView != null) {
                            holder.textView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if(holder.textView != null) {
                            holder.textView.setTextColor(Color.parseColor("#414347"));
                        }
                    }

                }

                break;
            // Loads the column's pad icon into the view created above; currentColumn has to be
            // non-null for this row type.
            case TYPE_COLUMN_ICON:
                Glide.with(this.activity).load(currentColumn.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_logo)
                        .into(columnIconImage);
                break;
        }
        return convertView;
    }

    private void setViewDispaly(ViewCache cache, boolean displayReadCount, boolean displayCommentCount, boolean displayTimeView) {
    }

    /**
     * Sends the click event and browse task, then opens LivingListItemDetailActivity with a
     * SeeLiving built from the map. The SeeLiving fileId is the row's linkID, while the "newsid"
     * extra is the row's own fileId.
     */
    protected void dealLive(HashMap<String, String> thisMap) {

        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG,"SpecialNewsAdapter-dealLive-thisMap-" +thisMap.toString());
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity,LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        // Integer.valueOf throws NumberFormatException if fileId is blank or not numeric, so the
        // screen is not opened in that case.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens XHSpecialActivity for the topic named by the row's linkID, passed as "specialnodeid",
     * with the row's fileId as "newsid".
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {

        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        specialnodeid = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(activity,XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    protected void dealPoliticalSituation(HashMap<String, String> thisMap, String imageUrl) {
    }

    protected void dealBallot(HashMap<String, String> thisMap) {
    }

    /**
     * Replaces the list and recomputes the headline and ordinary indexes; the rows are not redrawn
     * until notifyDataSetChanged is called.
     */
    public void setData(ArrayList<HashMap<String, String>> data) {
        dataList = data;
        InitTopListIndex();
    }

    /**
     * Swaps only dataList; arrForIndex and topArticleListIndex keep describing the previous list
     * until InitTopListIndex runs.
     */
    public void setChannelData(ArrayList<HashMap<String, String>> data) {
        dataList = data;
    }

    /**
     * Empties the list object in place, so any other holder of the same list, such as the caller,
     * sees it empty too; the index lists are left as they were.
     */
    public void setClear(){
        if (dataList!=null)
            dataList.clear();
    }

    /**
     * Every branch caps the row count at five, and an empty list on the general path gives 0.
     */
    @Override
    public int getCount() {
        // Style 216 counts row 0, the column icon, plus one row per item: 3 items give 4 rows, 10
        // items give 5, and a null list gives 1.
        if(216 == columnStyle) {
            int size =  dataList == null ? 1 : dataList.size() + 1;
            if(size > 5) {
                return 5;
            } else {
                return  dataList != null ? 1 + dataList.size() : 1;
            }
        }else if(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) || DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
            // For 205 and 212 topArticleNum is always 0, since the constructor sets it so and
            // InitTopListIndex can only lower it; the count is then the header plus one row per
            // item, exactly as for 216.
            if(topArticleNum == 0) {
                int size =  dataList == null ? 1 : dataList.size() + 1;
                if(size > 5) {
                    return 5;
                } else {
                    return  dataList != null ? 1 + dataList.size() : 1;
                }
            }else {
                int size =  dataList == null || dataList.size() <= topArticleNum ? 2 : dataList.size() - topArticleNum + 2;
                if(size > 5) {
                    return 5;
                } else {
                    return  dataList != null && dataList.size() > topArticleNum ? 2 + (dataList.size() - topArticleNum) : 2;
                }
            }
        } else {

            // An empty list gives no rows at all, so no header shows either; a null list falls
            // through and counts 1.
            if (this.dataList != null &&
                    this.dataList.size() == 0) {
                return 0;
            }

            // Without headlines there is one row per item: 3 items give 3 rows, 8 items give 5.
            if (topArticleNum == 0) {
                int size =  this.dataList == null || this.dataList.size() <= topArticleNum ? 1 : (this.dataList.size()  -topArticleNum);
                if(size > 5) {
                    return 5;
                }else {
                    return  this.dataList != null && this.dataList.size() > topArticleNum ? (this.dataList.size() - topArticleNum) : 1;
                }
            } else {
                // With headlines the header takes one row and the ordinary items follow: 6 items
                // with 2 headlines give 1 + 4 = 5, and 2 items with 2 headlines give 1, the header
                // alone.
                int size =  dataList == null || dataList.size() <= topArticleNum ? 1 : (dataList.size() - topArticleNum + 1);
                if(size > 5) {
                    return 5;
                }else {
                    return  dataList != null && dataList.size() > topArticleNum ? 1 + (dataList.size() - topArticleNum) : 1;
                }

            }
        }

    }


    /**
     * Position 0 is the column icon for style 216 and a header for 205, 212, or any style that has
     * headlines. Other positions are mapped to a data index the way getView maps them, typed by
     * the item's articleType, then switched to a *_BIG variant when isBigMode is 1. As side
     * effects it writes the type and isBigMode fields.
     */
    @Override
    public int getItemViewType(int position) {
        int currentID = -1;

        // The style-216 test here uses the int columnStyle, while the index adjustment below reads
        // the Column's string style; both have to report 216 for the two to agree.
        if(216 == columnStyle && position == 0) {
            type = TYPE_COLUMN_ICON;
        }else if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
            type = TYPE_1;
        }else if( DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
            type = TYPE_1;
        }else if (topArticleNum != 0 && position == 0) {
            type = TYPE_1;
        }else {
            int nCnt = topArticleNum > 0 ? 1 : 0;
            currentID = GetListIndex(position - nCnt);

            // When the Column's style is "216", GetListIndex has returned the position unchanged,
            // so subtracting one matches the position minus 1 used in getView.
            if (currentColumn!= null && currentColumn.getColumnStyle().equalsIgnoreCase("216")) {
                currentID = currentID - 1;
            }

            Log.i(TAG, "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);
            // A -1 from GetListIndex, meaning a position past the ordinary items, yields 1, which
            // is TYPE_2.
            if (currentID<0) {
                return 1;
            }

            // Past the end of dataList no branch runs and the type field keeps the value from the
            // previous call.
            if(currentID<dataList.size())
            {
                HashMap<String, String> thisMap = dataList.get(currentID);
                String headerType = MapUtils.getString(thisMap, "articleType");
                Log.i(TAG, "SpecialNewsAdapter-headerType===" + headerType);

                if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
                    isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
                }
                // articleType codes map to row types; any unknown or blank code falls back to
                // TYPE_2, and 7 and 72 share TYPE_3.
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
                } else if ("70".equals(headerType)) {
                    type = TYPE_9;
                } else if ("71".equals(headerType)) {
                    type = TYPE_10;
                } else if ("72".equals(headerType)) {
                    type = TYPE_3;
                } else if ("6".equals(headerType)) {
                    type = TYPE_11;
                } else {
                    type = TYPE_2;
                }

                // Only TYPE_2, TYPE_5, TYPE_6 and TYPE_11 have big variants; isBigMode may come
                // from an earlier row when this item has no bigPic.
                if (type == TYPE_5 && isBigMode == 1) {
                    type = TYPE_5_BIG;
                }
                if (type == TYPE_2 && isBigMode == 1) {
                    type = TYPE_2_BIG;
                }
                if (type == TYPE_11 && isBigMode == 1) {
                    type = TYPE_11_BIG;
                }
                if (type == TYPE_6 && isBigMode == 1) {
                    type = TYPE_6_BIG;
                }
            }
        }
        return type;
    }

    /**
     * Has to match VIEW_COUNTER; ListView reads it once per adapter to size its recycler bins.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    /**
     * Indexes dataList with the raw position, without the header offset or headline mapping that
     * getView and getItemViewType apply.
     */
    @Override
    public HashMap<String, String> getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    /**
     * Opens NewsDetailService.NewsDetailActivity for an ordinary article after sending the click
     * event and browse task. The title is greyed at once with the same color getView uses for read
     * items. The fileId goes under both "theNewsID" and "news_id", and the parent column id under
     * both "thisParentColumnId" and "column_id".
     */
    protected void dealItemClick(TextView title,TextView abstractText,HashMap<String, String> thisMap,int currentID, String imageUrl){
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (null != title) {
            title.setTextColor(Color.parseColor("#a7a7a7"));
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl",imageUrl);
        bundle.putString("columnId", columnId);

        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            // The whole dataList goes into the bundle only for rows whose extproperty contains
            // "integral"; other rows send just their own fields.
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList",dataList);
        }

        // totalCounter and currentID give the detail screen the item's data index within the full
        // list, headline items included.
        bundle.putInt("totalCounter",dataList.size());
        bundle.putInt("currentID",  currentID);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", thisParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", thisParentColumnName);
        bundle.putString("fullNodeName", fullNodeName);

        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens ImageViewActivity for an image article with its share and content URLs. fileId is
     * passed both as a string under "fileId" and as an int under "news_id", and fullNodeName is
     * added only when a Column was given.
     */
    protected void dealImageItemClick(TextView title,TextView abstractText,HashMap<String, String> thisMap,int currentID){
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if(null != title) {
            title.setTextColor(Color.parseColor("#a7a7a7"));
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG,"点击查看某一个图片");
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
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));

        if(currentColumn != null) {
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }

        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A non-empty videoUrl is played by the system video viewer when InfoHelper reports a network,
     * with a toast when no app can play it or there is no network. Otherwise contentUrl opens in
     * LinkWebViewActivity.
     */
    protected void dealAdItemClick(TextView title,TextView abstractText,HashMap<String, String> thisMap,int currentID){
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (null != title) {
            title.setTextColor(Color.parseColor("#a7a7a7"));
        }
        String url = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap,"videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        if(videoUrl!=null&&!videoUrl.equals("")){
            Log.i(TAG,"广告稿件中有视频资源");
            if(InfoHelper.checkNetWork(mContext))
            {
                Log.i(TAG,"开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }else {
            Log.i(TAG,"广告稿件中没有视频资源");


            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }
            Log.i(TAG,"SpecialNewsAdapter-dealAdItemClick-thisMap:"+thisMap.toString());
            Intent intent = new Intent(activity,LinkWebViewActivity.class);
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            if (currentColumn != null) {
                bundle.putString("fullNodeName", currentColumn.getFullNodeName());
            }
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("SpecialNewsAdapter", "Nothing available to handle " + intent);
            }
        }


    }

    /**
     * Returns false on Wi-Fi and true on any other active connection, writing the same value into
     * the static is2Gor3G. Any exception, such as info being null with no active network or a null
     * extra info on mobile, returns false without changing is2Gor3G.
     */
    public static boolean getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            String typeName = info.getTypeName().toLowerCase();
            if (typeName.equalsIgnoreCase("wifi")) {
                // WIFI
                is2Gor3G = false;

            } else {
                // MOBILE
                String _strSubTypeName = info.getExtraInfo().toLowerCase();
                is2Gor3G = true;

            }

        } catch (Exception e) {
            return false;
        }
        return is2Gor3G;
    }

    /**
     * 搜索关键字高亮
     */
    public static String matcherSearchTitle(String title, String word) {
        // Wraps every case-insensitive match of word in a red font tag for HTML display: title
        // "Java and java" with word "JAVA" gives "<font color='#ff0000'>Java</font> and <font
        // color='#ff0000'>java</font>". Pattern.quote makes regex characters in word literal, and
        // quoteReplacement stops a $ or \ in a match from being read as a group reference. A null
        // word is searched as the text "null".
        String keyword = title;
        String wordReg = "(?i)" + Pattern.quote(String.valueOf(word));
        StringBuffer sb = new StringBuffer();

        Matcher m = Pattern.compile(wordReg).matcher(keyword);

        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color='" + "#ff0000" + "'>" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        keyword = sb.toString();
        Log.i("Utils", keyword);

        Log.i("Utils", keyword);

        return keyword;
    }

    /**
     * Affects only rows created after the call; rows recycled from their tags keep the layout they
     * were built with.
     */
    public void setSearchKeyWords(List<String> keyWords){
        mKeyWords = keyWords;
    }


    /**
     * 返回头部栏目的数据
     */
    public ArrayList<HashMap<String, String>> getTopData() {
        // Returns the live list, which the next header bind clears and refills.
        return topDataList;
    }

    /**
     * Turns full-width brackets, exclamation mark, colon, comma, curly double quotes and
     * parentheses into their ASCII forms, deletes 『 and 』, and trims: "【Title】：" becomes
     * "[Title]:".
     */
    public static String stringFilter(String str) {
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":").replaceAll("，",",").replaceAll("“", "\"").replaceAll("”","\"").replaceAll("（", "(").replaceAll("）", ")");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Reads headingChartStyle from the extproperty JSON of the item at the given data index,
     * defaulting to 1 when extproperty is blank or parses to an empty map.
     */
    private int getHeadingChartStyle(int position){
        HashMap<String, String> theMap = dataList.get(position);
        String extProperty = MapUtils.getString(theMap, "extproperty");
        int headingChartStyle = 1;
        if (extProperty != null && !StringUtils.isBlank(extProperty)) {
            HashMap<String, String> extPromap = JsonUtils.toHashMap(extProperty);
            if (extPromap != null && extPromap.size() > 0) {
                headingChartStyle = MapUtils.getInteger(extPromap, "headingChartStyle");
            }
        }
        return headingChartStyle;
    }

    /**
     * Views of the TYPE_13 image-article row; the search layout fills only textView and time.
     */
    static class Holder{
        TextView textView;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        RelativeLayout gridLinearLayout;
        TextView abstract_tv;
        TextView time;
        TextView commentCountTV;
        TextView count_pic_tv;
        TextView readCount_tv;
        TextView tag;
        View station;
    }

    /**
     * 回帖百家头文件
     */
    private static final class ViewPSCacheHead {
    }

    /**
     * 数据栏目头文件
     */
    private static final class ViewDataColumnCacheHead {
        DataColumnHeaderView dataColumnHeaderView = null;
    }

    /**
     * 地方频道头文件
     */
    private static final class ViewLocCacheHead {
        LocHeaderView locheaderView = null;
    }

    /**
     * 客户新频道的头文件
     */
    private static final class ViewNewCacheHead {
        /**
         * Tag of the general header row, kept so that the TYPE_1 reuse path can cast it back and
         * update the same NewHeaderView.
         */
        NewHeaderView newHeaderView = null;
    }

    // 封装子栏目
    private static final class ViewCacheHeadChannel {
    }

    private static final class ViewCacheHeadLine {
    }

    //人才和投食需求栏目
    private static final class ViewSpotItemViewCache {
        /**
         * Views of the TYPE_10 row; TYPE_9 uses the same layout but keeps its own holder,
         * IntgralMallItemViewCache.
         */
        TextView readCountTV = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tag = null;
        TextView discount = null;
        TextView position = null;
    }

    //俱乐部积分商城栏目
    private static final class IntgralMallItemViewCache {
        TextView IntgralMallTitle;
        ImageView IntgralMallImage;
        TextView IntgralMallScore;
        TextView IntgralMallSurplus;
        TextView IntgralMallHotSign;
    }

    //俱乐部投票
    private static final class BallotItemViewCaceh {
        TextView ballotTitleView = null;
        TextView ballotAbstractView = null;
        ImageView ballotImageView = null;
        TextView ballotStatusView = null;
    }

    //俱乐部文字列表栏目
    private static final class ImageItemViewCache {
        /**
         * Filled by TYPE_6 and TYPE_6_BIG; the three image slots are filled in order by the
         * binding code, first slot first.
         */
        TextView image_title = null;
        TextView timeView = null;
        TextView tag = null;
        TextView readCountTV = null;
        public TextView commentCountTV;
        ImageView imagelist_image1 = null;
        ImageView imagelist_image2 = null;
        ImageView imagelist_image3 = null;
        LinearLayout station = null;
    }

    //俱乐部优惠券
    private static final class CouponItemViewCache {
        ImageView coupon_imageView = null;
        TextView coupon_item_title = null;
        TextView coupon_start_end_time = null;
    }

    //俱乐部活动
    private static final class ActivityItemViewCache {
        /**
         * end_line, end_assist and the status view exist only in activitylist_item; the search
         * layout leaves them and the image null.
         */
        ImageView imageView_top = null;
        TextView news_item_title = null;
        TextView activity_start_end_time = null;
        TextView activity_status = null;
        TextView end_line = null;
        TextView end_assist = null;
        TextView number_entries = null;
    }

    /**
     * Holder for TYPE_4 rows; image1 is a SelfadaptionImageView so that the bind can set its
     * ratio.
     */
    private static final class AdViewCache {
        TextView titleView = null;
        TextView tag = null;
        TextView readCountTV = null;
        SelfadaptionImageView image1 = null;
    }

    private static final class FoodViewCache {
        TextView titleView = null;
        TextView phoneView = null;
        ImageView imageView = null;
        TextView addressView = null;
    }

    private static final class ViewCache {

        /**
         * Shared by TYPE_2, TYPE_5, TYPE_7, TYPE_11 and their big variants. Which fields are null
         * depends on the layout: the search layout sets only titleView and timeView, and station
         * comes from new_station or from station.
         */
        TextView readCountTV = null;
        TextView commentCountTV = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tagView = null;
        View station;
    }

    //政民互动
    final private static class PoliticalSituationViewCache {
        TextView pslist_username;
        TextView pslist_text;
        TextView pslit_userinfo;
        ImageView pslist_userphoto;
    }
}
