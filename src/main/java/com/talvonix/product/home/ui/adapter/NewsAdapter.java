/*
 * Feeds an Android list with article rows, each a HashMap of string fields, and picks for each row
 * one of the view ids declared below and the layout that goes with it. getView asks
 * getItemViewType for the row's id. Rows whose module JSON names a recommendation block go to
 * getRecommendView, which builds a nested list or carousel once per position and keeps it in
 * recommendMap. Every other row gets a layout from createNewContentView, whose tag is a view
 * cache; the cache's setData fills title, tag, image, detail texts and click handlers from the
 * map, and its dealClick passes taps on after a login and fast-click check. The list, the current
 * column and the type field are shared mutable state: setData replaces the list and clears the
 * module cache, and getItemViewType both reads and writes type. The deal* methods and the static
 * helpers start detail, video, image, live, special and ad screens with bundles built from the
 * same row maps.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.talvonix.product.book.ActivityColumnBookList;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.common.AppConfigBean;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.home.view.GridBookView;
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
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ReadRecordUtil;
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
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 文章列表适配器
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {
    private static final String TAG = "NewsAdapter";
    /**
     * getViewTypeCount returns this count, and Android's adapter contract needs every id from
     * getItemViewType to lie in the range 0 to count minus one; the largest id declared here is
     * 22, so all of them fit.
     */
    final int VIEW_COUNTER = 23;//文章列表样式个数
    final int TYPE_NEWS = 0;//普通文章
    final int TYPE_BOOK = 1;//书籍
    final int TYPE_NEWS_BIG = 2;//文章大图
    final int TYPE_IMAGES = 3;//图集
    final int TYPE_IMAGES_BIG = 4;//图集大图
    final int TYPE_SPECIAL = 5;//专题
    final int TYPE_SPECIAL_BIG = 6;//专题大图
    final int TYPE_LIVE = 7;//直播
    final int TYPE_LIVE_BIG = 8;//直播大图
    final int TYPE_AD = 9;//广告
    final int TYPE_ACTIVITY = 11;//活动
    final int TYPE_VIDEO = 12;//视频
    final int TYPE_VIDEO_BIG = 20;//视频大图
    /**
     * Chosen when articleType is "10". getView always inflates a fresh view for this id, and
     * createNewContentView builds the row's book grid from the module JSON at inflation time.
     */
    final int TYPE_COLUMN_COMMON = 10;//顶部栏目（书籍类列表）
    /**
     * The ids 13, 14, 16, 17 and 18 form the insert-module group tested by isInsertModule;
     * getItemViewType maps module.type 0, 1, 2, 3 and 4 onto 13, 14, 16, 17 and 18 in that order.
     */
    final int TYPE_RECOMMEND_ARTICALE_COLUMN = 13;//插播栏目(文章)
    final int TYPE_RECOMMEND_SUBCRIBE_COLUMNS = 14;//推荐订阅
    final int TYPE_RECOMMEND_QUESTION_BAR = 16;//问答
    final int TYPE_RECOMMEND_ASK_GOV = 17;//问政
    final int TYPE_RECOMMEND_ACTIVITY = 18;//活动（推荐）
    /**
     * Replaces TYPE_LIVE and TYPE_LIVE_BIG when the current column's style index is 225, whatever
     * the row's bigPic value.
     */
    final int TYPE_COLUMN_LIVE = 19;//专栏直播大图
    /**
     * Ids 21 and 22 come straight from articleType "21" and "22". These rows skip read-status
     * colouring, the last-read marker and, after the login check, the whole tap handling in
     * dealClick.
     */
    final int TYPE_COLUMN_BIGAD = 21;
    final int TYPE_COLUMN_SMALLAD = 22;
    /**
     * When true, setData leaves the title without the row's topicName prefix.
     */
    public boolean TOPIC_SOURCE = false;//专题来源
    /**
     * When true, the tag text keeps the day theme colour even if the row carries its own colColor.
     */
    public boolean isDefaultColor = false;

    /**
     * Used only by the last-read marker's click, which casts it to NewsColumnListFragment and asks
     * it to refresh; the shorter constructors pass null, and then that click does nothing.
     */
    private final Fragment mView;

    /**
     * Holds the finished view of each insert-module row, keyed by list position, so scrolling back
     * does not parse the module JSON again. Both setData overloads clear it because the same
     * positions then hold other rows.
     */
    private HashMap<Integer, View> recommendMap;
    /**
     * Set when the column's style string is "214"; it is passed to EventSubmitUtil with each
     * article click from the deal* methods.
     */
    private boolean isRecommend;
    private Column currentColumn;
    final String COLUMTYPE_IMAGE = "NewsImagePage";//栏目类型：图
    /**
     * Written by getItemViewType as its result and read back through NewsAdapter.this.type by
     * setData and the tag logic. It therefore holds the id from the most recent getItemViewType
     * call, which is not always the row currently being bound.
     */
    public int type;
    public List<ImageView> imageViews;
    public String[] pagetitles;
    private Weather weatherResult;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> dataList = null;
    private ArrayList<HashMap<String, String>> topDataList = new ArrayList<HashMap<String, String>>();
    private int columnStyle;
    private String pubServer = null;
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private String fullNodeName;
    private ReaderApplication readApp = null;
    /**
     * The constructor appends the size resource and the screen resolution, giving
     * "&size=<size>&resolution=<resolution>".
     */
    private String imageTopSize = "&size=";
    /**
     * The constructor appends the numeric id, so column 57 gives "&columnId=57"; the detail
     * bundles pass this whole string under the key "columnId".
     */
    private String columnId = "&columnId=";
    private boolean isFromSearch = false; //是否是搜索页面

    Context mContext;
    Activity activity;

    private int isRel = 0;//0 非关联 1 关联
    private boolean isScore;//判断该文章列表中item是否是有积分信息的
    private boolean isMyFocus;//判断是否为我的关注进入投票页面
    private FocusData focusData;//我的关注中点击item所携带的焦点图的具体信息
    private boolean isDay;
    private boolean scribeArticle = false;
    private boolean isDisplayTagNum = false;
    private List<String> mKeyWords = null;
    private boolean isSubscribeArticle = false;

    /**
     * 设置最后阅读条目
     */
    private int lastPostionFileId = -1;

    /**
     * -1 marks no row. The value takes effect for rows bound afterwards, where setData shows the
     * last-position view on the row whose fileId equals it, so the caller must refresh the list
     * for the marker to move.
     */
    public void setLastPostionFileId(int fileId) {
        this.lastPostionFileId = fileId;
    }

    public boolean isDisplayTagNum() {
        return isDisplayTagNum;
    }

    /**
     * When true, getView inflates every row afresh instead of reusing views, and setData shows the
     * tagnum text on rows whose image is visible.
     */
    public void setDisplayTagNum(boolean displayTagNum) {
        isDisplayTagNum = displayTagNum;
    }

    /**
     * Delegates with a null fragment, so in adapters built this way the last-read marker cannot
     * trigger a refresh.
     */
    public NewsAdapter(Activity activity,
                       ArrayList<HashMap<String, String>> dataList, int iParentId,
                       String iParentName, int topArticleNum, int columnId, int columnStyle, Column currentColumn) {
        this(activity,dataList,iParentId,iParentName,topArticleNum,columnId,columnStyle,currentColumn,null);
    }

    /**
     * Delegates with topArticleNum 0 and columnStyle 0, leaving the fragment null as well.
     */
    public NewsAdapter(Activity activity,ArrayList<HashMap<String, String>> dataList, int iParentId,
                       String iParentName, int columnId, Column currentColumn) {
        this(activity,dataList,iParentId,iParentName,0,columnId,0,currentColumn);
    }

    /**
     * Keeps two contexts: activity is the top-level one (the parent when the given activity is
     * embedded) and is used to start screens and load images, while mContext is the given activity
     * and is used for inflation, resources and toasts.
     */
    public NewsAdapter(Activity activity,
                       ArrayList<HashMap<String, String>> dataList, int iParentId,
                       String iParentName, int topArticleNum, int columnId,
                       int columnStyle, Column currentColumn, Fragment view) {

        // ArrayAdapter never inflates resource 0 because getView is overridden; getCount, getItem
        // and getView read the dataList field rather than the base class's list.
        super(activity, 0, dataList);
        this.mView = view;
        recommendMap = new HashMap<>();
        // The comparison is on the style string, ignoring case; a null column or null style leaves
        // isRecommend false.
        if (currentColumn != null && currentColumn.getColumnStyle() != null && currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            isRecommend = true;
        }
        this.columnStyle = columnStyle;
        if (COLUMTYPE_IMAGE.equals(columnStyle)) {
        }

        this.activity = (activity.getParent() == null) ? activity : activity.getParent();
        this.mContext = activity;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
        // The cast requires the application object to be a ReaderApplication. readApp then
        // supplies pubServer, screen resolution, app config, login state and the subscribed
        // columns used while binding rows.
        readApp = (ReaderApplication) this.activity.getApplication();
        pubServer = readApp.pubServer;
        thisParentColumnId = iParentId;
        thisParentColumnName = iParentName;
        this.columnId += columnId + "";
        imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
        this.currentColumn = currentColumn;
        Log.i(TAG, "currentColumn===" + this.currentColumn);
        // Without a column, fullNodeName falls back to the parent column name. It is sent with
        // every click event and passed to the detail screens.
        if (currentColumn != null) {
            this.fullNodeName = currentColumn.getFullNodeName();
        } else {
            this.fullNodeName = thisParentColumnName;
        }
    }

    /**
     * The view id is computed first because the call also updates the type field that setData
     * reads. Insert-module rows return a cached or newly built module view; every other row is
     * bound through the view cache stored as the convertView tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        HashMap<String, String> thisMap = dataList.get(position);

        // Module rows ignore convertView, since the list may hand back a view that belonged to
        // another row; getRecommendView keys its own cache by position instead.
        if (isInsertModule(type)) {
            Log.i("AAA","AAA-city-currentID:"+position);
            Log.i("AAA","AAA-city-dataListsize:"+dataList.size());
            // The module JSON is parsed again here, after getItemViewType has already parsed it
            // once to choose the id.
            InsertModuleBean mod =
                    GsonUtils.string2Object(dataList.get(position).get("module"),InsertModuleBean.class);
            return getRecommendView(position,mod,type);
        }

        // A recycled view is reused only when tag numbers are off, the row is not a book-column
        // row and the view carries a cache. Book-column rows are always rebuilt because their
        // grid, title and look-more target are fixed at inflation.
        if (isDisplayTagNum) {
            convertView = createNewContentView(type, convertView, parent, thisMap);
        } else if (type == TYPE_COLUMN_COMMON) {
            convertView = createNewContentView(type, convertView, parent, thisMap);
        } else if (convertView == null || convertView.getTag() == null) {
            convertView = createNewContentView(type, convertView, parent, thisMap);
        }
        // Fonts are applied on every bind, to reused and new views alike.
        FontChangeUtil.applyFonts(mContext, convertView, readApp.getTypeface());
        // Each branch of createNewContentView sets a BaseItemViewCache subclass as the tag, so the
        // cast holds; the subclass override of setData runs, which is how image-set rows also fill
        // their three thumbnails.
        BaseItemViewCache viewCache_ = (BaseItemViewCache) convertView.getTag();
        Log.i("AAA","AAA-city-dataListsize:"+dataList.size());
        viewCache_.setData(thisMap,mContext,convertView,readApp,type);
        return convertView;
    }

    /**
     * True only for the five insert-module ids, the values getItemViewType derives from a module's
     * type.
     */
    private boolean isInsertModule(int type) {
        boolean isMod = false;
        if(type==TYPE_RECOMMEND_ARTICALE_COLUMN
                ||type==TYPE_RECOMMEND_SUBCRIBE_COLUMNS
                ||type==TYPE_RECOMMEND_QUESTION_BAR
                ||type==TYPE_RECOMMEND_ASK_GOV
                ||type==TYPE_RECOMMEND_ACTIVITY){
            isMod = true;
        }
        return isMod;
    }

    /**
     * Builds a module row once per position and reuses it on later calls; the title, mark, more
     * button, target icon and top divider are refreshed on every call from the module passed in.
     */
    private View getRecommendView(final int position, final InsertModuleBean module, int type) {
        View result = recommendMap.get(position);
        // The top divider is hidden when the row above is also a module, so two stacked modules
        // show one divider. For position 0 the lookup is for -1, which returns the current type
        // field unchanged; for other positions the call also rewrites the type field with the
        // previous row's id.
        boolean hiddenTopdivider =  isInsertModule(getItemViewType(position-1));
        if(result==null)
        {
            ArrayList<HashMap<String, String>> articleList = null;
            switch (type){
                // Activity modules: the module's list JSON becomes ActivityBean objects shown in
                // an inner ListView without dividers.
                case TYPE_RECOMMEND_ACTIVITY:
                {
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView actlist = (ListView) result.findViewById(R.id.recommend_list_view);
                    Type actType = new TypeToken<ArrayList<ActivityBean>>(){}.getType();
                    ArrayList<ActivityBean> actLists = (ArrayList<ActivityBean>)
                            GsonUtils.string2List(module.data.list.toString(),actType);
                    actlist.setDividerHeight(0);
                    ActivityRecommendAdapter actAdapter =new ActivityRecommendAdapter(activity, actLists);
                    actlist.setAdapter(actAdapter);
                }
                break;
                case TYPE_RECOMMEND_ASK_GOV:
                {
                    // AskGovListAdapter receives a bare column whose only setting is style 222,
                    // together with the parsed ask-gov beans.
                    Column c = new Column();
                    c.setColumnStyle(222);
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView asklist = (ListView) result.findViewById(R.id.recommend_list_view);
                    asklist.setDividerHeight(0);
                    ArrayList<AskGovBean> askList =
                            GsonUtils.string2AskGovList(module.data.list.toString());
                    AskGovListAdapter askAdapter =new AskGovListAdapter(activity, askList,c);
                    asklist.setAdapter(askAdapter);
                }
                break;
                case TYPE_RECOMMEND_QUESTION_BAR:
                {
                    // subIDs is a comma-separated id string; when it is non-blank it is handed to
                    // QuestionListPresenterImpl.reloadFollow before the question list is built.
                    String followIds = module.subIDs;
                    if(!StringUtils.isBlank(followIds)){
                        QuestionListPresenterImpl.reloadFollow(followIds);
                    }
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView questionBarlist = (ListView) result.findViewById(R.id.recommend_list_view);
                    questionBarlist.setDividerHeight(0);
                    Type qaType = new TypeToken<ArrayList<QuestionListBean>>(){}.getType();
                    ArrayList<QuestionListBean> qaList =
                            (ArrayList<QuestionListBean>) new Gson().fromJson(module.data.list.toString(),qaType);
                    QuestionRecommendAdapter questionBarAdapter = new QuestionRecommendAdapter(activity,qaList);
                    questionBarlist.setAdapter(questionBarAdapter);
                }
                break;
                case TYPE_RECOMMEND_SUBCRIBE_COLUMNS:
                {
                    // Recommended columns scroll horizontally in a RecyclerView, spaced by
                    // contentMargin from the app config.
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_columns,null);
                    RecyclerView recyclerView= (RecyclerView) result.findViewById(R.id.recommend_list_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    Type cType = new TypeToken<ArrayList<Column>>(){}.getType();
                    ArrayList<Column> columnList = (ArrayList<Column>)
                            new Gson().fromJson(module.data.list.toString(),cType);
                    //已订阅的频道加入订阅列表
                    Set<Integer> subIDs = new HashSet<>();
                    // Columns whose id appears in subIDs are appended to the app-wide
                    // subscribeColumn list: subIDs "4,9" with recommended ids 4, 7 and 9 appends
                    // columns 4 and 9. A null subIDs or a non-numeric id throws inside the try,
                    // which stops the appending at that point and is only printed.
                    if(readApp.subscribeColumn!=null) {
                        String subIdList = module.subIDs;
                        try {
                            String[] mysub = subIdList.split(",");
                            for (String id : mysub) {
                                subIDs.add(Integer.valueOf(id));
                            }
                            for (Column c : columnList) {
                                if (subIDs.contains(c.getColumnId())) {
                                    readApp.subscribeColumn.add(c);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    RecommendColumnAdapter adapter = new RecommendColumnAdapter(mContext,columnList);
                    recyclerView.addItemDecoration(new RecommendColumnAdapter.SpaceItemDecoration(
                            readApp.appConfigBean.contentMargin));
                    recyclerView.setAdapter(adapter);
                }
                break;
                default:
                {
                    // Article modules: the list JSON becomes row maps through
                    // ReaderHelper.getArticals, shown by a nested NewsAdapter with the current
                    // column's name, id and style index. A blank list or a parse exception leaves
                    // articleList null, which the nested adapter's getCount treats as empty;
                    // currentColumn must be non-null on this path.
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView list = (ListView) result.findViewById(R.id.recommend_list_view);
                    list.setDividerHeight(0);
                    String data = module.data.list.toString();
                    try {
                        if (!StringUtils.isBlank(data)) {
                            articleList = ReaderHelper.getArticals(data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    NewsAdapter articleAdapter=new NewsAdapter(activity,articleList,thisParentColumnId,
                            currentColumn.getColumnName(),0,currentColumn.getColumnId(),
                            currentColumn.getColumnStyleIndex(),currentColumn);
                    list.setAdapter(articleAdapter);
                }
                break;
            }
            // The view is cached even when its inner list is empty, so later calls skip the switch
            // and only refresh the header fields below.
            recommendMap.put(position,result);
        }

        // Title and tag lookups tolerate layouts without those views, but both module layouts must
        // contain show_more, which is used without a null check.
        TextView title =
                (TextView) result.findViewById(R.id.news_item_title);
        if(title!=null)
        {
            title.setText(module.title);
        }
        TextView tag =
                (TextView) result.findViewById(R.id.tv_newsitem_tag);

        if(tag!=null)
        {
            tag.setText(module.mark);
        }

        View more =
                result.findViewById(R.id.show_more);
        // module.showMore decides the button's visibility; its click opens the module's target
        // through intoColumn.
        if(module.showMore()){
            more.setVisibility(View.VISIBLE);
        }else {
            more.setVisibility(View.GONE);
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoColumn(module);
            }
        });
        NewUIRoundImageView image = (NewUIRoundImageView)
                result.findViewById(R.id.news_item_image);
        View defaultImage =
                result.findViewById(R.id.news_item_image_default);
        // The icon is loaded only for a target column of style 216 with a non-blank icon URL; any
        // other target shows the default image view instead. Without a target column neither view
        // is touched, so a cached view keeps its earlier state.
        if(module.targetColumn!=null){
            String url=module.targetColumn.icon;
            if((216 == module.targetColumn.style || 216 == module.targetColumn.style)
                    && !StringUtils.isBlank(url)){
                defaultImage.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(image);
            }else{
                defaultImage.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
            }
        }

        View item_top_divider = result.findViewById(R.id.item_top_divider);
        if(hiddenTopdivider){
            if(item_top_divider!=null)
                item_top_divider.setVisibility(View.GONE);
        }else{
            if(item_top_divider!=null)
                item_top_divider.setVisibility(View.VISIBLE);
        }
        return result;
    }
    /**
     * Variant of getRecommendView that shares recommendMap: subscription modules show at most the
     * first two columns in a GridView through RecommendColumnXzAdapter, every other module type
     * gets the nested article list, and no header fields are refreshed afterwards.
     */
    private View getRecommendViewXz(final int position, final InsertModuleBean module, int type) {
        View result = recommendMap.get(position);
        if(result==null)
        {
            ArrayList<HashMap<String, String>> articleList = null;
            switch (type){
                case TYPE_RECOMMEND_SUBCRIBE_COLUMNS:
                {
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_columns_xz, null);
                    GridView gv = (GridView) result.findViewById(R.id.gv_arcth);
                    Type cType = new TypeToken<ArrayList<Column>>() {
                    }.getType();
                    ArrayList<Column> columnList = (ArrayList<Column>)
                            new Gson().fromJson(module.data.list.toString(), cType);
                    ArrayList<Column> colList = new ArrayList<>();
                    if (columnList != null) {
                        // Copying stops after two entries, so four recommended columns yield a
                        // two-item grid, one column yields one item, and a null parse result an
                        // empty grid.
                        int i = 0;
                        for (Column c : columnList) {
                            if (i == 2) {
                                break;
                            }
                            i++;
                            colList.add(c);
                        }
                    }
                    RecommendColumnXzAdapter adapter = new RecommendColumnXzAdapter(mContext, colList);
                    gv.setAdapter(adapter);
                }
                break;
                default:
                {
                    result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView list = (ListView) result.findViewById(R.id.recommend_list_view);
                    list.setDividerHeight(0);
                    String data = module.data.list.toString();
                    try {
                        if (!StringUtils.isBlank(data)) {
                            articleList = ReaderHelper.getArticals(data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    NewsAdapter articleAdapter=new NewsAdapter(activity,articleList,thisParentColumnId,
                            currentColumn.getColumnName(),0,currentColumn.getColumnId(),
                            currentColumn.getColumnStyleIndex(),currentColumn);
                    list.setAdapter(articleAdapter);
                }
                break;
            }
            recommendMap.put(position,result);
        }
        return result;
    }
    /**
     * Opens the column behind an insert module's more button. module.type 0 uses the target
     * column's own id and style, and does nothing without a target column. Type 1 keeps the target
     * id with style 215, and also does nothing without one. Types 2 to 4 open a column that has only a name and a fixed style. Any
     * other type does nothing.
     */
    private void intoColumn(InsertModuleBean module){
        Column c = new Column();
        switch (module.type){
            case 0: {
                if(module.targetColumn!=null) {
                    c.setColumnName(module.title);
                    c.setColumnStyle(module.targetColumn.style);
                    c.setColumnId(module.targetColumn.id);
                    ColumnUtils.startColumnActiity(mContext, c, readApp);
                }
            }
            break;
            case 1: {
                if(module.targetColumn!=null) {
                    c.setColumnName(module.title);
                    c.setColumnId(module.targetColumn.id);
                    c.setColumnStyle(215);
                    ColumnUtils.startColumnActiity(mContext, c, readApp);
                }
            }
            break;
            case 2: {
                c.setColumnName(module.title);
                c.setColumnStyle(107);
                ColumnUtils.startColumnActiity(mContext, c, readApp);
            }
            break;
            case 3: {
                c.setColumnName(module.title);
                c.setColumnStyle(222);
                ColumnUtils.startColumnActiity(mContext, c, readApp);
            }
            break;
            case 4: {
                c.setColumnName(module.title);
                c.setColumnStyle(221);
                ColumnUtils.startColumnActiity(mContext, c, readApp);
            }
            break;
        }
    }

    /**
     * Inflates a row layout and attaches its view cache as the tag. The checks are ordered. A
     * column with style index 215 uses the subscription layout for every row type. Next come
     * book-column, big-ad and small-ad rows, then TYPE_BOOK rows (every row of a column with style
     * index 238 or id 10001), and only then the switch on type.
     */
    private View createNewContentView(int type, View convertView, ViewGroup parent, HashMap thisMap) {
        BaseItemViewCache viewCache = null;
        // Nothing from thisMap is read on this path; all content, including the column-icon click
        // used by style 215, is bound later in setData.
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 215) {
            convertView = inflater.inflate(R.layout.newslistview_item_subscribe, parent, false);
            viewCache = new ViewCache();
            viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            viewCache.mediaIcon = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
            viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
            viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
            viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
            ((ViewCache) viewCache).columnIcon = (ImageView) convertView.findViewById(R.id.column_item_image);
            ((ViewCache) (viewCache)).detail0 = (TextView) convertView.findViewById(R.id.detail0);
            ((ViewCache) (viewCache)).detail1 = (TextView) convertView.findViewById(R.id.detail1);
            ((ViewCache) (viewCache)).detail2 = (TextView) convertView.findViewById(R.id.detail2);
            ((ViewCache) (viewCache)).detail3 = (TextView) convertView.findViewById(R.id.detail3);
            viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            if (convertView.findViewById(R.id.news_item_image_frame) != null)
                ((ViewCache) (viewCache)).imageViewFrameLayout = (android.widget.FrameLayout) convertView.findViewById(R.id.news_item_image_frame);
            if (convertView.findViewById(R.id.tagNum) != null)
                ((ViewCache) (viewCache)).tagNum = (TextView) convertView.findViewById(R.id.tagNum);

            /*
             * 设置样式
             */
            initViewStyle(viewCache);
            convertView.setTag(viewCache);
            return convertView;
        } else if (type == TYPE_COLUMN_COMMON) {
            viewCache = new ViewCache();
            // The row's title and module fields must be present, since toString is called on them
            // directly. The module JSON must contain data.list; otherwise the catch below leaves a
            // row showing only the header text.
            String COLNAME = thisMap.get("title").toString();
            convertView = inflater.inflate(R.layout.activity_bookshuji_gridivew_list_item, parent, false);
            TextView tv_shuji_fenlei_name = ((TextView) convertView.findViewById(R.id.tv_shuji_fenlei_name));
            StringBuffer sb = new StringBuffer();
            sb.append(COLNAME);
            // The title is passed through Html.fromHtml, so HTML entities in it render as
            // characters.
            tv_shuji_fenlei_name.setText(Html.fromHtml(sb.toString()));
            String bookList = thisMap.get("module").toString();
            try {
                JSONObject json = new JSONObject(bookList);
                JSONObject dataJson = json.getJSONObject("data");
                ArrayList<Map<String, String>> bookHashMap = GsonUtils.string2ArrayListMap(dataJson.getJSONArray("list").toString());
                GridBookView myGridView = (GridBookView) (convertView.findViewById(R.id.mgv_shuji_fenlei_item));
                // The grid shows at most three books: a list of five is cut to its first three,
                // while a list of two is passed as it is.
                if (bookHashMap.size() > 3) {
                    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < 3; i++) {
                        list.add(bookHashMap.get(i));
                    }
                    myGridView.setData(list, "0");
                } else {
                    myGridView.setData(bookHashMap, "0");
                }
                // Both more links in this layout are hidden, so navigation goes only through the
                // look-more text view wired below.
                convertView.findViewById(R.id.lay_shuji_booklist_detail_more).setVisibility(View.GONE);
                convertView.findViewById(R.id.lay_bottom_more).setVisibility(View.GONE);
                // The tag is set here once the module JSON has parsed, or in the catch below. The
                // cache it holds has no views, so setData finds only null view fields for this row.
                convertView.setTag(viewCache);
                Column column = new Column();
                // "&middot;" is turned into "·" for the column name, while the header text itself
                // goes through Html.fromHtml.
                column.setColumnName(COLNAME.replace("&middot;", "·"));
                // resourceId becomes the id of the book list screen opened from the look-more
                // link; the column built here is captured by that listener.
                column.setColumnId(MapUtils.getInteger(thisMap, "resourceId"));
                TextView lookMoreView = (TextView) convertView.findViewById(R.id.tv_shuji_fenlei_look_more);
                lookMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        Bundle bdl = new Bundle();
                        bdl.putInt("thisAttID", column.getColumnId());
                        // The name is unescaped again and passed as plain text under "columnName",
                        // together with the serializable column and its id.
                        bdl.putString("columnName", Html.fromHtml(column.getColumnName().replace("&middot;", "·")) + "");
                        bdl.putSerializable("column", column);
                        it.putExtras(bdl);
                        it.setClass(activity, ActivityColumnBookList.class);
                        activity.startActivity(it);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                convertView.setTag(viewCache);
            }
            return convertView;
        } else if (type == TYPE_COLUMN_BIGAD) {
            // Big and small ad rows look up the same fields as the book and big-image layouts;
            // only the inflated layout differs.
            convertView = inflater.inflate(R.layout.xz_gg_w_big_normal, parent, false);
            viewCache = new ViewCache();
            viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
            viewCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            viewCache.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);

            viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
            viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
            viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
            viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
            viewCache.imageCount = (TextView) convertView.findViewById(R.id.image_count);
            viewCache.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewCache.videoLength = (TextView) convertView.findViewById(R.id.video_length);
            /*
             * 设置样式
             */
            initViewStyle(viewCache);
            convertView.setTag(viewCache);
            return convertView;
        } else if (type == TYPE_COLUMN_SMALLAD) {
            convertView = inflater.inflate(R.layout.xz_gg_w_banner, parent, false);
            viewCache = new ViewCache();
            viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
            viewCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            viewCache.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);

            viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
            viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
            viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
            viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
            viewCache.imageCount = (TextView) convertView.findViewById(R.id.image_count);
            viewCache.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewCache.videoLength = (TextView) convertView.findViewById(R.id.video_length);
            /*
             * 设置样式
             */
            initViewStyle(viewCache);
            convertView.setTag(viewCache);
            return convertView;
        } else if (type == TYPE_BOOK) {
            // Uses the same field set as the ad layouts but inflates store_ad_item2; no image
            // frame is looked up here, so setData's frame handling does nothing for these rows.
            convertView = inflater.inflate(R.layout.store_ad_item2, parent, false);
            viewCache = new ViewCache();
            viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
            viewCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            viewCache.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);

            viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
            viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
            viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
            viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
            viewCache.imageCount = (TextView) convertView.findViewById(R.id.image_count);
            viewCache.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            viewCache.videoLength = (TextView) convertView.findViewById(R.id.video_length);
            /*
             * 设置样式
             */
            initViewStyle(viewCache);
            convertView.setTag(viewCache);
            return convertView;
        } else {
            switch (type) {
                // All big-image variants and ads share store_ad_item, whose image is a
                // SelfadaptionImageView; setData later sets its aspect ratio from the app config
                // according to the row's id.
                case TYPE_AD:
                case TYPE_IMAGES_BIG:
                case TYPE_LIVE_BIG:
                case TYPE_SPECIAL_BIG:
                case TYPE_NEWS_BIG:
                case TYPE_VIDEO_BIG:
                    convertView = inflater.inflate(R.layout.store_ad_item, parent, false);
                    viewCache = new ViewCache();
                    viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                    viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                    viewCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                    viewCache.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
                    viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);

                    viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                    viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                    viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                    viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                    viewCache.imageCount = (TextView) convertView.findViewById(R.id.image_count);
                    viewCache.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
                    viewCache.videoLength = (TextView) convertView.findViewById(R.id.video_length);
                    if (convertView.findViewById(R.id.news_item_image_frame) != null) {
                        viewCache.imageViewFrameLayout = (android.widget.FrameLayout) convertView.findViewById(R.id.news_item_image_frame);

                    }
                    /*
                     * 设置样式
                     */
                    initViewStyle(viewCache);
                    convertView.setTag(viewCache);
                    break;
                case TYPE_IMAGES:

                    // Image sets get three thumbnail slots; ImageItemViewCache.setData fills them
                    // after the base binding has run.
                    convertView = inflater.inflate(R.layout.imagelistview_item,
                            parent, false);
                    ImageItemViewCache imageItemCache = new ImageItemViewCache();
                    imageItemCache.cardView = (LinearLayout) convertView
                            .findViewById(R.id.news_item_cardview);
                    imageItemCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                    imageItemCache.titleView = (TextView) convertView
                            .findViewById(R.id.imagelist_tv);
                    imageItemCache.imageView = (ImageView) convertView
                            .findViewById(R.id.iamgelist_iv1);
                    imageItemCache.imageView2 = (ImageView) convertView
                            .findViewById(R.id.iamgelist_iv2);
                    imageItemCache.imageView3 = (ImageView) convertView
                            .findViewById(R.id.iamgelist_iv3);
                    imageItemCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                    imageItemCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                    imageItemCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                    imageItemCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                    imageItemCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                    imageItemCache.imageCount = (TextView) convertView.findViewById(R.id.image_count);
                    /*
                     * 设置样式
                     */
                    initViewStyle(imageItemCache);
                    convertView.setTag(imageItemCache);

                    break;
                case TYPE_SPECIAL:
                case TYPE_VIDEO:
                case TYPE_NEWS:
                    // imageIsLeft in the app config picks between the image-left and image-right
                    // list layouts for plain, video and special rows.
                    if (readApp.appConfigBean.imageIsLeft) {
                        convertView = inflater.inflate(
                                R.layout.newslistview_item, parent, false);
                    } else {
                        convertView = inflater.inflate(
                                R.layout.newslistview_image_right_item, parent,
                                false);
                    }
                    viewCache = new ViewCache();
                    viewCache.cardView = (LinearLayout) convertView
                            .findViewById(R.id.news_item_cardview);
                    viewCache.mediaIcon = (ImageView) convertView
                            .findViewById(R.id.news_item_mediaicon);
                    viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                    viewCache.titleView = (TextView) convertView
                            .findViewById(R.id.news_item_title);
                    viewCache.abstractView = (TextView) convertView
                            .findViewById(R.id.news_item_abstract);
                    viewCache.imageView = (ImageView) convertView
                            .findViewById(R.id.news_item_image);
                    viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                    viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                    viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                    viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                    viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                    if (convertView.findViewById(R.id.news_item_image_frame) != null) {
                        viewCache.imageViewFrameLayout = (FrameLayout) convertView.findViewById(R.id.news_item_image_frame);
                    }
                    if (convertView.findViewById(R.id.tagNum) != null) {
                        viewCache.tagNum = (TextView) convertView.findViewById(R.id.tagNum);
                    }
                    /*
                     * 设置样式
                     */
                    initViewStyle(viewCache);
                    convertView.setTag(viewCache);

                    break;
                case TYPE_LIVE:
                    // Live rows have their own image-left layout but share the image-right layout
                    // with plain articles; imageTitleSpace is shown or hidden together with the
                    // image in setData.
                    if (readApp.appConfigBean.imageIsLeft) {
                        convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb3, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                    }
                    viewCache = new ViewCache();
                    viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                    viewCache.mediaIcon = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                    viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                    viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                    viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                    viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                    viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                    viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                    viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                    viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                    viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                    ((ViewCache) viewCache).imageTitleSpace = convertView.findViewById(R.id.news_item_image_title_space);
                    initViewStyle(viewCache);
                    convertView.setTag(viewCache);
                    break;
                case TYPE_COLUMN_LIVE:
                    // Reached only for rows in a column of style index 225, where getItemViewType
                    // turns live rows into TYPE_COLUMN_LIVE.
                    convertView = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                    viewCache = new ViewCache();
                    viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                    viewCache.mediaIcon = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                    viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                    viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                    viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                    viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                    viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                    viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                    viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                    viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                    viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                    ((ViewCache) viewCache).imageTitleSpace = convertView.findViewById(R.id.news_item_image_title_space);
                    initViewStyle(viewCache);
                    convertView.setTag(viewCache);
                    break;
                // Activity rows look up only the image, title and four activity fields; the base
                // setData still runs on this cache, and its null checks skip most of the views
                // left unset.
                case TYPE_ACTIVITY:
                    ActivityItemViewCache viewActivityItemCache = null;
                    convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
                    viewActivityItemCache = new ActivityItemViewCache();
                    viewActivityItemCache.imageView = (ImageView) convertView.findViewById(R.id.imageView_top);
                    viewActivityItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                    viewActivityItemCache.activity_start_end_time = (TextView) convertView.findViewById(R.id.activity_start_end_time);
                    viewActivityItemCache.end_line = (TextView) convertView.findViewById(R.id.end_line);
                    viewActivityItemCache.end_assist = (TextView) convertView.findViewById(R.id.end_assist);
                    viewActivityItemCache.activity_status = (TextView) convertView.findViewById(R.id.activity_status);
                    convertView.setTag(viewActivityItemCache);
                    break;
            }
        }
        if (convertView.findViewById(R.id.topicDisplayName) != null)
            viewCache.topicDisplayName = (TextView) convertView.findViewById(R.id.topicDisplayName);
        return convertView;
    }

    /**
     * Applies card spacing from the app config: with isCard and cardMargin 12 the card gets
     * margins 12, 12, 12 and 0 at the bottom; without cards every margin is 0. The new
     * LinearLayout.LayoutParams copies width and height from the current ones, and any exception,
     * such as missing layout params, is printed and ignored.
     */
    private void initViewStyle(BaseItemViewCache viewCache) {
        try {
            if (viewCache.cardView != null) {
                if (readApp.appConfigBean.isCard) {
                    int cardMargin = readApp.appConfigBean.cardMargin;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(cardMargin, cardMargin, cardMargin, 0);
                    viewCache.cardView.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    viewCache.cardView.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends the base binding with three thumbnails taken from the row's pic0, pic1 and pic2
     * fields.
     */
    private final class ImageItemViewCache extends BaseItemViewCache {
        ImageView imageView2 = null;
        ImageView imageView3 = null;

        @Override
        public void setData(HashMap<String, String> thisMap, Context context, View convertView, ReaderApplication readApp, int type) {
            super.setData(thisMap, context, convertView, readApp, type);

            ArrayList<String> imageUrls = new ArrayList<String>();
            ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
            imageViewList.add(super.imageView);
            imageViewList.add(imageView2);
            imageViewList.add(imageView3);

            String imgUrl0 = MapUtils.getString(thisMap, "pic0");
            // Each non-blank URL gets ".0" appended before loading, so "img/a.jpg" is requested as
            // "img/a.jpg.0"; blank ones stay blank and hide their slot below.
            imageUrls.add(StringUtils.isBlank(imgUrl0) ? imgUrl0 : imgUrl0 + ".0");
            String imgUrl1 = MapUtils.getString(thisMap, "pic1");
            imageUrls.add(StringUtils.isBlank(imgUrl1) ? imgUrl1 : imgUrl1 + ".0");
            String imgUrl2 = MapUtils.getString(thisMap, "pic2");
            imageUrls.add(StringUtils.isBlank(imgUrl2) ? imgUrl2 : imgUrl2 + ".0");
            // The URL list and the view list always hold three entries each, one URL per view.
            // Every slot is first reset to nflogo so a recycled view does not show the previous
            // row's picture, and a blank URL makes its slot INVISIBLE, which keeps the row's
            // three-column spacing.
            for (int i = 0; i < imageViewList.size(); i++) {
                imageViewList.get(i).setImageResource(R.drawable.nflogo);
                if (imageUrls.size() > 0 && i < imageUrls.size()) {
                    String imageUrl = imageUrls.get(i);
                    if (!StringUtils.isBlank(imageUrl)) {
                        imageViewList.get(i).setVisibility(View.VISIBLE);
                        // With isSetOpen on and no Wi-Fi connection a slot keeps only the
                        // placeholder; with isSetOpen off the image always loads, centre-cropped
                        // with a crossfade.
                        if (readApp.appConfigBean.isSetOpen) {
                            if (readApp.appConfigBean.isConnWIFI) {
                                Glide.with(activity).load(imageUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(imageViewList.get(i));
                            } else {
                                imageViewList.get(i).setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(activity).load(imageUrl)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageViewList.get(i));
                        }
                    } else {
                        imageViewList.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageViewList.get(i).setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Looks up a top-image row's views once; the casts require the layout to hold a
     * TypefaceTextViewInCircle title and TypefaceTextView instances for the other texts.
     */
    static class ViewHolder {
        ImageView imgTopNewsImage;
        TextView title;
        TextView headerTag;
        TextView time;
        TextView readCount;
        TextView discussCount;

        ViewHolder(View view) {
            imgTopNewsImage = (ImageView) view
                    .findViewById(R.id.news_item_image);
            title = (TypefaceTextViewInCircle) view
                    .findViewById(R.id.news_item_title);
            headerTag = (TypefaceTextView) view
                    .findViewById(R.id.news_item_abstract);
            time = (TypefaceTextView) view.findViewById(R.id.time);
            readCount = (TypefaceTextView) view.findViewById(R.id.read_count);
            discussCount = (TypefaceTextView) view
                    .findViewById(R.id.discuss_count);
        }
    }

    /**
     * The default cache type; imageTitleSpace is the spacer view that setData shows or hides
     * together with the image in live layouts.
     */
    final class ViewCache extends BaseItemViewCache {
        View imageTitleSpace;

    }

    /**
     * Cache for activity rows; its four extra fields are found at inflation, while the base
     * setData binds the shared ones.
     */
    final class ActivityItemViewCache extends BaseItemViewCache {
        TextView activity_start_end_time = null;
        TextView activity_status = null;
        TextView end_line = null;
        TextView end_assist = null;

    }

    /**
     * Reports the click, submits a browse task, then opens LivingListItemDetailActivity with a
     * SeeLiving built from the row. The live id is linkID when present, otherwise fileId. fileId
     * is also parsed for "newsid" and must be numeric, or Integer.valueOf throws
     * NumberFormatException.
     */
    protected void dealLive(HashMap<String, String> thisMap) {
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i("NewsAdapter","NewsAdapter-dealLive-thisMap-"+thisMap.toString());
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        if (StringUtils.isBlank(MapUtils.getString(thisMap, "linkID"))) {
            seeLiving.fileId = MapUtils.getString(thisMap, "fileId");
        } else {
            seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        }
        // The live title comes from linkName, not from the row's title field.
        seeLiving.title = MapUtils.getString(thisMap, "linkName");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity,
                LivingListItemDetailActivity.class);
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
     * Reports the click and opens XHSpecialActivity for the special node held in linkID, with the
     * image chosen by getImageResizeSmall.
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        // The node id is kept in the specialnodeid field as well as in the bundle, and the field
        // is overwritten on each special click.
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

    private String specialnodeid;

    /**
     * Swaps the list that getCount, getItem and getView read and drops cached module views.
     * Nothing here calls notifyDataSetChanged, so the caller has to.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
        recommendMap.clear();
    }

    /**
     * Like the one-argument setData, but also replaces currentColumn, which changes the
     * style-dependent ids and layouts of rows bound afterwards; the caller must still notify the
     * list.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList, Column currentColumn) {
        this.currentColumn = currentColumn;
        this.dataList = dataList;
        recommendMap.clear();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so an adapter built without articles shows no rows.
        return (dataList == null) ? 0 : dataList.size();
    }

    /**
     * Resolves a row's id in a fixed order: column overrides, ad article types, article type or
     * module type, then the big-picture and live-column upgrades. Example: articleType "6" with
     * bigPic "1" in a column of style index 225 becomes TYPE_LIVE, then TYPE_LIVE_BIG, then
     * TYPE_COLUMN_LIVE.
     */
    @Override
    public int getItemViewType(int position) {
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 238) {//如果为线下店电商，则只返回TYPE_BOOK
            return TYPE_BOOK;
        }
        if (currentColumn != null && currentColumn.columnId == 10001) {//手机台推荐不做分文章类型，只做图文样式
            return TYPE_BOOK;
        }
        // Positions outside the list, such as -1 from getRecommendView, return the previous result
        // without changing it; dataList must be non-null when this line is reached.
        if (position < 0 || position >= dataList.size())
            return type;
        HashMap<String, String> thisMap = dataList.get(position);
        String headerType = MapUtils.getString(thisMap, "articleType");
        // Ad article types, like the two column overrides above, return before the type field is
        // written, so the field keeps the id of an earlier row.
        if (headerType.equals(String.valueOf(21))) {
            return TYPE_COLUMN_BIGAD;
        }
        if (headerType.equals(String.valueOf(22))) {
            return TYPE_COLUMN_SMALLAD;
        }
        int isBigMode = 0;
        // bigPic must be blank or an integer string; only the value 1 triggers the big variants
        // below, and non-numeric text such as "yes" throws NumberFormatException.
        if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {//bigPic=1代表大图模式
            isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));

        }
        // articleType "10" wins over any module, because the module branch below is skipped for
        // it.
        if ("10".equals(headerType)) {
            type = TYPE_COLUMN_COMMON;
        }
        // Rows that carry a non-blank module skip this mapping. Apart from articleType "10", their
        // module's type picks one of the insert-module ids 13 to 18; a module type outside 0-4
        // keeps whatever value the type field already holds.
        if (StringUtils.isBlank(thisMap.get("module"))) {
            // Rows without a module map articleType strings to list ids: both "7" and "72" become
            // TYPE_ACTIVITY, and unlisted values such as "0" or "5" become TYPE_NEWS.
            if ("7".equals(headerType)) {
                type = TYPE_ACTIVITY;
            } else if ("8".equals(headerType)) {//广告
                type = TYPE_AD;
            } else if ("1".equals(headerType)) {//图集
                type = TYPE_IMAGES;
            } else if ("3".equals(headerType)) {//专题
                type = TYPE_SPECIAL;
            } else if ("72".equals(headerType)) {//活动
                type = TYPE_ACTIVITY;
            } else if ("6".equals(headerType)) {//直播
                type = TYPE_LIVE;
            } else if ("2".equals(headerType)) {//视频
                type = TYPE_VIDEO;
            } else {
                type = TYPE_NEWS;
            }
        } else if (!"10".equals(headerType)) {
            // The module JSON is parsed on every call, which happens for each bind and each
            // divider check; it must parse to a non-null bean.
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
        }
        // Big mode applies only to news, live, image-set, special and video rows; ads and
        // activities have no big variant.
        if (type == TYPE_NEWS && isBigMode == 1) {//文章，大图模式
            type = TYPE_NEWS_BIG;
        }
        if (type == TYPE_LIVE && isBigMode == 1) {//直播，大图模式
            type = TYPE_LIVE_BIG;
        }
        if (type == TYPE_IMAGES && isBigMode == 1) {//图集，大图模式
            type = TYPE_IMAGES_BIG;
        }

        if (type == TYPE_SPECIAL && isBigMode == 1) {//专题，大图模式
            type = TYPE_SPECIAL_BIG;
        }
        // Checked after the live upgrade, so both live ids map to TYPE_COLUMN_LIVE in a column of
        // style index 225, ignoring bigPic.
        if ((type == TYPE_LIVE || type == TYPE_LIVE_BIG) && currentColumn != null && currentColumn.getColumnStyleIndex() == 225)
            type = TYPE_COLUMN_LIVE;
        if (type == TYPE_VIDEO && isBigMode == 1) {//视频，大图模式
            type = TYPE_VIDEO_BIG;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        // Reads the dataList field rather than ArrayAdapter's list, so it follows setData.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int location) {
        // Ids are positions, so they change whenever the list is replaced.
        return location;
    }

    public List<String> getKeyWords() {
        return mKeyWords;
    }

    public void setKeyWords(List<String> keyWords) {
        this.mKeyWords = keyWords;
    }

    /**
     * Holds the views of one row layout, found once at inflation, and binds a row map to them;
     * fields a layout lacks stay null, and setData checks most of them before use.
     */
    private class BaseItemViewCache {
        Drawable cardBgDrawable = null;
        TextView titleView = null;
        ImageView imageView = null;
        android.widget.FrameLayout imageViewFrameLayout = null;

        TextView abstractView = null;
        TextView detail0 = null;
        TextView detail1 = null;
        TextView detail2 = null;
        TextView detail3 = null;
        TagTextView tagView = null;

        LinearLayout cardView = null;
        View lastPositionView = null;
        ImageView columnIcon;
        ImageView mediaIcon = null;
        TextView imageCount, videoLength;//图集数量，视频时长
        ImageView videoIcon;//视频icon
        TextView topicName;//推荐-文章（专题名）
        TextView tagNum;//文章标记数（用于界定是否标记过此文章）
        TextView topicDisplayName;

        /**
         * Users who are not logged in are sent to NewLoginActivity and nothing else happens. For
         * logged-in users, ad rows of ids 21 and 22 stop here; other rows are ignored during a
         * fast repeat tap, otherwise recorded in the read history, marked read, and handed to
         * ColumnUtils.dealClick with the current column.
         */
        public final void dealClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
                                    String imageUrl, int type) {
            ReaderApplication.getInstace();
            if (!ReaderApplication.isLogins) {
                Intent intent = new Intent();
                intent.setClass(activity, NewLoginActivity.class);
                activity.startActivity(intent);
                return;
            }
            if (type != TYPE_COLUMN_BIGAD && type != TYPE_COLUMN_SMALLAD) {
                if (ColumnUtils.isFastClick()) {
                    return;
                }
                ReadRecordUtil.readNews(thisMap);
                ReadStatusHelper.newsRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"));
                ColumnUtils.dealClick((Activity) mContext, null, null, thisMap, "", currentColumn);
            }
        }

        /**
         * Binds one row in order: title and topic prefix, tag, image, video length, detail texts,
         * image count, read state and last-read marker, then click handlers for the row, comments,
         * collection, sharing and follow. The type parameter is this row's id, while several
         * checks read NewsAdapter.this.type, the id from the latest getItemViewType call.
         */
        public void setData(HashMap<String, String> thisMap, Context context, View convertView, ReaderApplication readApp, int type) {
            if (type == TYPE_COLUMN_BIGAD) {
                RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.google_doubleclick_ad_view);
            }
            if (type == TYPE_COLUMN_SMALLAD) {
                RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.google_doubleclick_ad_view11);
            }
            // title, mark and videoUrl are read once here and reused by the listeners created
            // further down.
            String titleStr = MapUtils.getString(thisMap, "title");
            String tag = MapUtils.getString(thisMap, "mark");
            String mediaUrl = MapUtils.getString(thisMap, "videoUrl");
            if (titleView != null)
                titleView.setText(titleStr);

            if (topicName != null) {
                String text = MapUtils.getString(thisMap, "colName");
                if (StringUtils.isBlank(text)) {
                    text = context.getResources().getString(R.string.app_name);
                } else {
                    if (text != null) {
                        String[] colNames = text.split("~");
                        text = colNames[colNames.length - 1];
                    }

                    topicName.setText(text);
                    topicName.setVisibility(View.VISIBLE);
                }
            }
            String topicColor = "";
            // Outside columns of style index 238, a non-blank topicName prefixes the title:
            // topicName "Budget" with title "Vote passed" shows "Budget/Vote passed". The prefix
            // is skipped when the type field is TYPE_LIVE, in the column with id 10001 and when
            // TOPIC_SOURCE is set; the coloured HTML form is used only with a non-blank
            // topicColor.
            if (currentColumn != null && currentColumn.getColumnStyleIndex() != 238) {
                if (thisMap.get("topicName") != null) {
                    String topicName = MapUtils.getString(thisMap, "topicName");
                    if (!StringUtils.isBlank(topicName)) {
                        if (!StringUtils.isBlank(topicColor)) {
                            String str = "<font color='" + topicColor.trim() + "'>" + topicName + "/</font>" + titleStr;
                            titleView.setText(Html.fromHtml(str));
                        } else if(NewsAdapter.this.type != TYPE_LIVE &&
                                (currentColumn==null||
                                                currentColumn.columnId != 10001) &&
                                !NewsAdapter.this.TOPIC_SOURCE){
                            String str = topicName + "/" + titleStr;
                            titleView.setText(str);
                        }

                    }

                }
            }
            // The tag shows the last segment of colName split on "~", so "News~Local~City" shows
            // "City". When the row has a non-null mark and the type field is not TYPE_LIVE, the
            // colour comes from colColor, or the day theme colour when colColor is blank or
            // isDefaultColor is set; a malformed colColor makes Color.parseColor throw
            // IllegalArgumentException.
            if (tagView != null) {
                String text = MapUtils.getString(thisMap, "colName");
                if (StringUtils.isBlank(text)) {
                    text = context.getResources().getString(R.string.app_name);
                } else {
                    if (text != null) {
                        String[] colNames = text.split("~");
                        text = colNames[colNames.length - 1];
                    }
                    tagView.setText(text);
                    if (tag != null) {
                        if (NewsAdapter.this.type != TYPE_LIVE) {
                            if (thisMap.get("colColor") != null && !StringUtils.isBlank(thisMap.get("colColor"))) {
                                if (isDefaultColor) {
                                    tagView.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
                                } else {
                                    tagView.setTextColor(Color.parseColor(thisMap.get("colColor").trim()));
                                }
                            } else {
                                tagView.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
                            }
                        }
                    }
                    tagView.setVisibility(View.VISIBLE);

                }
                Log.i(TAG, "tag===" + tag);
                // Overrides by the type field: ads show "广告" with tag type 101, specials write
                // "专题" into detail1, live rows show colName's last segment with type 200,
                // column-live rows show the mark with type 104 or hide the tag, big image sets
                // hide it, and all others show a non-blank mark with type 200.
                if (NewsAdapter.this.type == TYPE_AD) {
                    tagView.setText("广告");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(101);
                } else if (NewsAdapter.this.type == TYPE_SPECIAL || NewsAdapter.this.type == TYPE_SPECIAL_BIG) {
                    detail1.setVisibility(View.VISIBLE);
                    detail1.setText("专题");

                } else if (NewsAdapter.this.type == TYPE_LIVE || NewsAdapter.this.type == TYPE_LIVE_BIG) {
                    String colName = thisMap.get("colName");
                    if (!StringUtils.isBlank(colName)) {
                        String[] colNames = colName.split("~");
                        colName = colNames[colNames.length - 1];
                        tagView.setText(colName);
                    }
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                } else if (NewsAdapter.this.type == TYPE_COLUMN_LIVE) {
                    if (!StringUtils.isBlank(tag)) {
                        tagView.setType(104);
                        tagView.setText(tag);
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else if (NewsAdapter.this.type == TYPE_IMAGES_BIG) {
                    tagView.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isBlank(tag)) {
                        tagView.setText(tag);
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setType(200);
                    }
                }

                // This is the layout's topicName view, not the unused field of the same name. In
                // style-238 columns it shows colName's last segment on the colColor background, or
                // on #ef4023 when colColor is blank, so colName must be present; the title gets
                // the topic prefix again.
                TextView textView = (TextView) convertView.findViewById(R.id.topicName);
                if (currentColumn != null && currentColumn.getColumnStyleIndex() == 238) {//标签的颜色
                    if (textView != null) {
                        String colName = thisMap.get("colName");
                        String[] colNames = colName.split("~");
                        String colColor = thisMap.get("colColor");

                        if (!StringUtils.isBlank(colColor)) {
                            textView.setBackgroundColor(Color.parseColor(thisMap.get("colColor")));
                            colName = colNames[colNames.length - 1];
                            textView.setText(colName);
                        } else {
                            colName = colNames[colNames.length - 1];
                            textView.setBackgroundColor(Color.parseColor("#ef4023"));
                            textView.setText(colName);
                        }
                    }
                    String topicName = thisMap.get("topicName");
                    if (!StringUtils.isBlank(topicName)) {
                        titleView.setText(topicName + "/" + titleStr);
                        if (!StringUtils.isBlank(topicColor)) {
                            titleView.setText(topicName + "/" + titleStr);
                        } else {
                            titleView.setText(topicName + "/" + titleStr);
                        }
                    }
                } else {
                    // currentColumn must be non-null here whenever the layout has this view. The
                    // column with id 10001 shows colName's last segment; other columns show
                    // topicName, and with a colColor take that background and fall back to
                    // colName's last segment when there is no topic.
                    if (textView != null) {
                        if(currentColumn.columnId==10001)//手机台推荐页面，栏目名称置顶显示
                        {
                            String colName = thisMap.get("colName");
                            String[] colNames = colName.split("~");
                            String col0Name = colNames[colNames.length - 1];
                            textView.setText(col0Name);
                        }
                        else {
                            String topicName = thisMap.get("topicName");
                            if (!StringUtils.isBlank(topicName)) {
                                textView.setText(topicName);
                            }
                            String colColor = thisMap.get("colColor");
                            if (!StringUtils.isBlank(colColor)) {
                                textView.setBackgroundColor(Color.parseColor(thisMap.get("colColor")));
                                String colName = thisMap.get("colName");
                                if (!StringUtils.isBlank(topicName)) {

                                    textView.setText(topicName);
                                } else if (!StringUtils.isBlank(colName)) {
                                    String[] colNames = colName.split("~");
                                    String topName = colNames[colNames.length - 1];
                                    textView.setText(topName);
                                }
                            }
                        }
                    }
                }
            }



            // Subscription layouts load the row's columnIcon as a centre-cropped bitmap over the
            // defaulthead placeholder.
            if (columnIcon != null) {
                //栏目icon
                Glide.with(context)
                        .load(thisMap.get("columnIcon"))
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaulthead)
                        .into(columnIcon);
            }
            String imageName;
            // Picks the image source and aspect ratio by the row's id. Big variants use
            // getImageResizeBig with newsBigImageRatio; image sets get null because
            // ImageItemViewCache loads their thumbnails; live rows use the big order without a
            // ratio; ads use newsAdImageRatio; every other row uses getImageResizeSmall with ratio
            // 1.73. Ratios apply only when the view is a SelfadaptionImageView.
            switch (type) {
                case TYPE_NEWS_BIG:
                case TYPE_IMAGES_BIG:
                case TYPE_SPECIAL_BIG:
                case TYPE_LIVE_BIG:
                case TYPE_VIDEO_BIG:
                    imageName = getImageResizeBig(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsBigImageRatio);
                    }
                    break;
                case TYPE_IMAGES:
                    imageName = null;
                    break;
                case TYPE_LIVE:
                case TYPE_COLUMN_LIVE:
                    imageName = getImageResizeBig(thisMap);
                    break;
                case TYPE_AD:
                    imageName = getImageResizeBig(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsAdImageRatio);
                    }
                    break;
                default:
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(1.73f);
                    }
                    imageName = getImageResizeSmall(thisMap);
                    break;
            }
            // A final copy, so the click listeners created below can capture the chosen URL.
            final String imageUrl2 = imageName;
            // With a URL and an image view, the image, its frame and the live spacer are made
            // visible before loading, which undoes an earlier hide on a recycled view.
            if (!StringUtils.isBlank(imageUrl2) && imageView != null) {
                if (this instanceof ViewCache) {
                    if (((ViewCache) this).imageTitleSpace != null)
                        ((ViewCache) this).imageTitleSpace.setVisibility(View.VISIBLE);
                }
                imageView.setVisibility(View.VISIBLE);
                if (this instanceof ViewCache) {
                    if (((ViewCache) this).imageViewFrameLayout != null)
                        ((ViewCache) this).imageViewFrameLayout.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isBlank(imageUrl2) && !imageUrl2.equals("")) {
                    Log.d("imgdebug", "NewsAdapter imageUrl2 == " + imageUrl2);
                    Log.i(TAG, "setData: isSetOpen:" + readApp.appConfigBean.isSetOpen + ",isConnWIFI:" + readApp.appConfigBean.isConnWIFI);
                    // With isSetOpen on and no Wi-Fi only nflogo is shown; otherwise Glide loads
                    // the picture with a crossfade, fit-centred when isSetOpen is off, caching
                    // both source and resized results on disk.
                    if (readApp.appConfigBean.isSetOpen) {
                        if (readApp.appConfigBean.isConnWIFI) {
                            Glide.with(context).load(imageUrl2)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl2)
                                .fitCenter()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(imageView);
                    }
                }
                // videoUrl decides the media badge: a URL ending in ".mp3" gets the audio icon,
                // any other non-blank URL the general media icon, and a blank one hides the badge
                // with INVISIBLE so the layout keeps its place.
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
                // In tag-number mode, rows with a visible image show the row's tagnum value in the
                // tagNum view.
                if (isDisplayTagNum && this.tagNum != null && imageView.getVisibility() == View.VISIBLE) {
                    ((TextView) convertView.findViewById(R.id.tagNum)).setVisibility(View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.tagNum)).setText(String.valueOf(thisMap.get("tagnum")));
                }
            } else {
                if (imageView != null) {
                    if (this instanceof ViewCache) {
                        if (((ViewCache) this).imageTitleSpace != null)
                            ((ViewCache) this).imageTitleSpace.setVisibility(View.GONE);
                    }
                    // Without an image, the view and its frame are removed with GONE, except in
                    // style-238 columns, the column with id 10001 and when the type field is
                    // TYPE_LIVE, where the empty image keeps its space.
                    if ((currentColumn == null ||
                            (currentColumn.getColumnStyleIndex() != 238
                                    && currentColumn.getColumnId() != 10001))//无图时隐藏图片控件（线下店电商、手机台推荐除外）
                            && NewsAdapter.this.type != TYPE_LIVE) {
                        imageView.setVisibility(View.GONE);
                        if (imageViewFrameLayout != null) {
                            imageViewFrameLayout.setVisibility(View.GONE);
                        }

                    }
                    if (mediaIcon != null) {
                        mediaIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // A blank URL is still passed to Glide with the nflogo placeholder, so any earlier
            // request on a recycled view is replaced.
            if (imageView != null) {
                if (StringUtils.isBlank(imageUrl2)) {//加载默认图片
                    Glide.with(context).load(imageUrl2)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(imageView);
                }
            }
            // The length is shown only when the type field is TYPE_VIDEO_BIG, and then videoLength
            // and videoIcon must exist. duration is in seconds: 3725 gives hour 1, minute 2,
            // second 5 and shows "1:02:05", while 65 shows "01:05" with no hour part.
            if (NewsAdapter.this.type == TYPE_VIDEO_BIG) {
                int duration = MapUtils.getInteger(thisMap, "duration");
                int time_hour = duration / 60 / 60;
                String time_hour_str = "";
                if (time_hour > 0) {
                    time_hour_str = time_hour + ":";
                }
                int time_minute = duration / 60 % 60;
                String time_minute_str = "";
                if (time_minute < 10) {
                    time_minute_str = "0" + time_minute + ":";
                } else {
                    time_minute_str = time_minute + ":";
                }
                int time_second = duration % 60;
                String time_second_str = "";
                if (time_second < 10) {
                    time_second_str = "0" + time_second;
                } else {
                    time_second_str = time_second + "";
                }
                Log.e("NewsAdapter", "time = " + time_hour + time_minute + time_second);
                videoLength.setText(time_hour_str + time_minute_str + time_second_str);
                videoLength.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                if (videoLength != null && videoIcon != null) {
                    videoLength.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                }
            }
            // detail2 always gets the relative publish time. With a non-empty detail list, detail0
            // gets the first entry, detail1 is hidden when the list has one entry, and detail3
            // shows the formatted countClick. Columns of style index 225 use the one-entry list
            // from getTypeColumnLive instead of the app config's list.
            List<Integer> detailList = null;
            if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                detailList = getTypeColumnLive();
            } else {
                detailList = readApp.appConfigBean.itemDetailList;
            }
            setDetailText(detail2, AppConfigBean.ITEM_DETAIL_TYPE_TIME, thisMap);//时间处理

            if (detailList != null && detailList.size() > 0) {
                if (detailList.size() > 0) {
                    setDetailText(detail0, detailList.get(0), thisMap);
                }
                if (detailList.size() <= 1 && detail1 != null) {
                    detail1.setVisibility(View.GONE);
                }
                if (detailList.size() <= 2 && currentColumn != null) {
                    currentColumn.getColumnStyleIndex();
                }
                if (detail3 != null)
                    detail3.setText(ColumnUtils.formatCount(MapUtils.getString(thisMap, "countClick")));
            }
            // picCount drives the image-count badge; blank or non-numeric text counts as 0, and 0
            // hides the badge.
            String picStr = MapUtils.getString(thisMap, "picCount");
            int pic = 0;
            try {
                if (!StringUtils.isBlank(picStr))
                    pic = Integer.valueOf(picStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (imageCount != null) {
                if (pic > 0) {
                    imageCount.setText(pic + "");
                    imageCount.setVisibility(View.VISIBLE);
                } else {
                    imageCount.setVisibility(View.GONE);
                }
            }
            // Ad article types 21 and 22 skip both the read colouring and the last-read marker.
            // With read-status marking on, the abstract turns #a7a7a7 for read rows and takes the
            // config title colour otherwise.
            if (MapUtils.getInteger(thisMap, "articleType") != 21 && MapUtils.getInteger(thisMap, "articleType") != 22) {
                if (ReadStatusHelper.isReadStatusMarked(context)) {
                    boolean isRead = ReadStatusHelper.isRead(activity, context, MapUtils.getInteger(thisMap, "fileId"));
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
                // The marker appears only on the row whose numeric fileId equals
                // lastPostionFileId. Tapping it asks the owning fragment to refresh, so mView must
                // be a NewsColumnListFragment or null.
                if (lastPositionView != null && !StringUtils.isBlank(thisMap.get("fileId"))) {
                    int fileId = Integer.valueOf(thisMap.get("fileId"));
                    if (lastPostionFileId == fileId) {
                        lastPositionView.setVisibility(View.VISIBLE);
                        lastPositionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mView != null) {
                                    ((NewsColumnListFragment) mView).onMyRefresh();
                                }
                            }
                        });
                    } else {
                        lastPositionView.setVisibility(View.GONE);
                    }
                }
            }
            // currentColumn must be non-null here. In style-215 columns only the icon and title
            // react: the icon opens NewsDiscoveryDetailActivity for the row's column as style 216
            // after a short toast, and the title goes through dealClick. Other columns make the
            // whole row clickable unless the type field is TYPE_COLUMN_COMMON.
            if (currentColumn.getColumnStyleIndex() == 215) {
                if (columnIcon != null)
                    columnIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Column column = new Column();
                            column.setColumnId(MapUtils.getInteger(thisMap, "columnId"));
                            column.setColumnName(MapUtils.getString(thisMap, "colName"));
                            column.setColumnStyle(216);
                            column.setPhoneIcon(thisMap.get("columnIcon"));
                            column.setPadIcon(thisMap.get("columnIcon"));
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("thisAttID", column.getColumnId() + "");
                            bundle.putSerializable("column", column);
                            bundle.putInt("theParentColumnID", column.columnId);
                            bundle.putString("columnName", column.getColumnName());
                            bundle.putBoolean("isFromSubscribe", true);
                            intent.setClass(activity, NewsDiscoveryDetailActivity.class);
                            Toast.makeText(activity, "自媒体", Toast.LENGTH_SHORT).show();
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                if (titleView != null)
                    titleView
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    dealClick(titleView, abstractView,
                                            thisMap, imageUrl2, type);
                                }
                            });
            } else {
                if (NewsAdapter.this.type != TYPE_COLUMN_COMMON) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dealClick(titleView, abstractView, thisMap, imageUrl2, type);
                        }
                    });

                }


            }
            // The comment icon opens the comment screen for the row's resourceId.
            ImageView commentImageView = (ImageView) convertView.findViewById(R.id.commentCount_ico);
            if (commentImageView != null) {
                commentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColumnUtils.startCommentActivity(mContext, false, MapUtils.getString(thisMap, "resourceId"), null, null, null);
                    }
                });
            }
            // Collect and uncollect are two stacked icons, and the cancel icon must exist whenever
            // the collect icon does. The collect click requires login; each click calls getcollect
            // with the row's article type and resourceId, passing 0 from collect and 1 from
            // uncollect, and on success swaps the visible icon. A failure leaves both icons as
            // they were.
            ImageView collectionImageView = (ImageView) convertView.findViewById(R.id.img_btn_detail_collect);
            ImageView collectionCancelImageView = (ImageView) convertView.findViewById(R.id.img_btn_detail_collect_cancle);
            if (collectionImageView != null) {
                final ImageView collectionCancelTarget = collectionCancelImageView;
                final ImageView collectionTarget = collectionImageView;
                collectionTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReaderApplication.getInstace();
                        if (!ReaderApplication.isLogins) {
                            Intent intent = new Intent();
                            intent.setClass(activity, NewLoginActivity.class);
                            activity.startActivity(intent);
                            return;
                        }
                        String userID = readApp.getAccountInfo().getUid();
                        com.talvonix.product.newsdetail.model.NewsDetailService.getInstance().
                                getcollect(
                                        readApp.columnServer, userID,
                                        1,
                                        String.valueOf(MapUtils.getInteger(thisMap, "articleType")),
                                        MapUtils.getString(thisMap, "resourceId"), 0, "", new CallBackListener<String>() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(String result) {
                                                collectionCancelTarget.setVisibility(View.VISIBLE);
                                                collectionTarget.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFail(String result) {
                                            }
                                        });
                    }
                });
                final ImageView collectionShown = collectionTarget;
                ImageView collectionCancelShown = collectionCancelTarget;
                collectionCancelShown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userID = readApp.getAccountInfo().getUid();
                        com.talvonix.product.newsdetail.model.NewsDetailService.getInstance().
                                getcollect(
                                        readApp.columnServer, userID,
                                        1,
                                        String.valueOf(MapUtils.getInteger(thisMap, "articleType")),
                                        MapUtils.getString(thisMap, "resourceId"), 1, "", new CallBackListener<String>() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(String result) {
                                                collectionTarget.setVisibility(View.VISIBLE);
                                                collectionCancelTarget.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFail(String result) {
                                            }
                                        });
                    }
                });
                // The starting state comes from readApp.isCollection for the row's resourceId, so
                // a recycled view shows the new row's state.
                if (readApp.isCollection(MapUtils.getString(thisMap, "resourceId"))) {
                    collectionCancelShown.setVisibility(View.VISIBLE);
                    collectionShown.setVisibility(View.GONE);
                } else {
                    collectionCancelShown.setVisibility(View.GONE);
                    collectionShown.setVisibility(View.VISIBLE);
                }
            }
            // Sharing sends the title as both title and text, with the picture from
            // getImageResizeSmall.
            ImageView shareView = (ImageView) convertView.findViewById(R.id.news_share_imageview);
            if (shareView != null) {
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareSDKUtils.getInstance(activity).showShare(titleStr, titleStr, "", getImageResizeSmall(thisMap), "", null);
                    }
                });
            }
            // The follow button reflects readApp.isSubByID for the row's columnId: followed
            // columns show "已关注" and unfollow on click, others show "+关注" and follow on click.
            // Both clicks check login first, and SubscribeUtil receives the button to update it.
            TextView son_follow_tv = (TextView) convertView.findViewById(R.id.son_follow_tv);
            if (son_follow_tv != null) {
                if (readApp.isSubByID(MapUtils.getInteger(thisMap, "columnId"))) {
                    son_follow_tv.setText("已关注");
                    son_follow_tv.setBackgroundResource(R.drawable.news_child_shape_already);
                    son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));

                    son_follow_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ReaderApplication.getInstace();
                            if (!ReaderApplication.isLogins) {
                                Intent intent = new Intent();
                                intent.setClass(activity, NewLoginActivity.class);
                                activity.startActivity(intent);
                                return;
                            }

                            Column column = new Column();
                            column.setColumnId(MapUtils.getInteger(thisMap, "columnId"));
                            SubscribeUtil.cancelSubcribeColumn(activity, column, son_follow_tv);
                        }
                    });
                } else {
                    son_follow_tv.setText("+关注");
                    son_follow_tv.setBackgroundResource(R.drawable.news_child_shape);
                    son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_group));

                    son_follow_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ReaderApplication.getInstace();
                            if (!ReaderApplication.isLogins) {
                                Intent intent = new Intent();
                                intent.setClass(activity, NewLoginActivity.class);
                                activity.startActivity(intent);
                                return;
                            }

                            Column column = new Column();
                            column.setColumnId(Integer.valueOf(MapUtils.getInteger(thisMap, "columnId")));
                            SubscribeUtil.subcribeColumn(activity, column, son_follow_tv);
                        }
                    });
                }
            }

        }

        /**
         * Formats one detail slot from the row by detail type: relative publish time, the discuss
         * count as "<n>人评论", or the click count as "120人阅读", which style-225 columns show as
         * "120人参与". An unlisted type sets null text, and a null textView leaves the slot
         * unchanged.
         */
        public void setDetailText(TextView textView,
                                  int type, HashMap<String, String> thisMap) {
            String text = null;
            switch (type) {

                case AppConfigBean.ITEM_DETAIL_TYPE_TIME:// time
                    String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
                    text = DateUtils.transRelativeTimeXz(publishtimeStr);
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_COMMENTNUM:
                    //评论
                    String commentCount = MapUtils.getString(thisMap, "countDiscuss");
                    text = commentCount + "人评论";
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_READNUM:// count
                    String readCount = MapUtils.getString(thisMap, "countClick");
                    if (NewsAdapter.this.currentColumn != null && NewsAdapter.this.currentColumn.getColumnStyleIndex() == 225) {
                        text = readCount + "人参与";
                    } else {
                        text = readCount + "人阅读";
                    }
                    break;

                case AppConfigBean.ITEM_DETAIL_TYPE_SOURCE:// name
                    // text is still null at this point, so the source slot always shows the app
                    // name.
                    if (StringUtils.isBlank(text)) {
                        text = mContext.getResources().getString(
                                R.string.app_name);
                    }
                    break;
            }
            if (textView != null)
                textView.setText(text);
        }
    }


    /**
     * 处理列表的点击事件
     */
    protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        System.out.println("dealItemClick  == " + System.currentTimeMillis());
        // Each click is reported to both event utilities and submits a browse task before the
        // bundle is built. Style-238 columns open ImageViewActivity with picContent; every other
        // column opens the article detail screen.
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        System.out.println("dealItemClick  == " + System.currentTimeMillis());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl);
        bundle.putString("columnId", columnId);
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            // isScore is kept on the adapter and is true when extproperty contains "integral";
            // only then is the whole row list serialized into the bundle.
            this.isScore = extproperty.contains("integral");
        } else {
            this.isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore)
            bundle.putSerializable("dataList", dataList);
        bundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus)
            bundle.putSerializable("myfocusData", focusData);
        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", thisParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", thisParentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        int fileId = MapUtils.getInteger(thisMap, "fileId");
        bundle.putInt("news_id", fileId);
        bundle.putInt("column_id", thisParentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        bundle.putBoolean("scribeArticle", scribeArticle);
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 238) {//线下店电商，点击文章，传入参数，跳转到图集界面
            bundle.putString("content", MapUtils.getString(thisMap, "picContent"));
            // For style-238 columns the earlier fullNodeName entry is overwritten with the
            // column's own full node name.
            if (currentColumn != null)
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
     * Reports the click like dealItemClick and builds the same bundle without the focus and
     * subscription entries, always opening DetailVideoActivity.
     */
    protected void dealVideoItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        EventSubmitUtil.getInstance(readApp)
                .submitArticleClickEvent(MapUtils
                        .getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(readApp)
                .submitArticleClickEvent(MapUtils
                        .getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl);
        bundle.putString("columnId", columnId);
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            this.isScore = extproperty.contains("integral");
        } else {
            this.isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore)
            bundle.putSerializable("dataList", dataList);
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
     * Reports the click and task, then delegates to ColumnUtils.dealClick with a null column,
     * whereas the view cache's dealClick passes currentColumn.
     */
    protected void dealBook(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        EventSubmitUtil.getInstance(readApp)
                .submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(readApp)
                .submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        ColumnUtils.dealClick((Activity) mContext, null, null, thisMap, "", null);
    }

    /**
     * Opens ImageViewActivity for a picture set with its share and content URLs, version, picture
     * content and article type; fileId goes as a string for statistics and as the int news_id, and
     * fullNodeName is set only when a column exists.
     */
    protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {

        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));//统计接口中需要传入
        bundle.putString("columnId", columnId);
        bundle.putInt("theParentColumnId", thisParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("theParentColumnName", thisParentColumnName);
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("content", MapUtils.getString(thisMap, "picContent"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        if (currentColumn != null)
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 广告的点击事件，分两步走
     * 1 是否有视频，如有就点击跳转至播放器 2 查看链接
     */
    protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        String url = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        // A null or empty videoUrl sends the ad to LinkWebViewActivity; any other value tries to
        // play the video instead.
        if (videoUrl == null || videoUrl.equals("")) {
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
            //判断广告网址是否为投票页面，需登录的投票先要求登录
            if (url.contains("vote.html?")) {
                // The vote type is the text after the last "vType=", up to the last "&uid" after it or the
                // end of the URL. In "...vote.html?id=3&vType=0&uid=" it is "0". Type "0" requires
                // a login and adds the member's user id to the bundle.
                int uidIndex = url.lastIndexOf("&uid");
                // When no "&uid" follows the last "vType=", the type runs to the end, so a URL
                // ending in "vType=1" yields "1", which requires no login.
                String urlvType = url.substring(url.lastIndexOf("vType=") + "vType=".length(), uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
                Log.i(TAG, "NewsAdapter--vType--" + urlvType);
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
            // The bundle adds the share URL, news id, title, small image and node name; isHasShare
            // is passed as the string "true".
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));//网址
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("isHasShare", "true");

            intent.putExtras(bundle);
            // A missing handler for the web view screen is only logged.
            try {
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        } else {
            Log.i(TAG, "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(mContext)) {
                //如果网络可用,则播放视频
                Log.i(TAG, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    // 播放
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                //提示未联网
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Converts full-width brackets, exclamation mark, colon, comma, quotes and parentheses to
     * ASCII, deletes 『 and 』, and trims, so "【通知】：开会" becomes "[通知]:开会". str must be non-null.
     */
    public static String stringFilter(String str) {

        str = str.replaceAll("【", "[");
        str = str.replaceAll("】", "]");
        str = str.replaceAll("！", "!");
        str = str.replaceAll("：", ":");
        str = str.replaceAll("，", ",");
        str = str.replaceAll("“", "\"");
        str = str.replaceAll("”", "\"");
        str = str.replaceAll("（", "(");
        str = str.replaceAll("）", ")");
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    /**
     * Read by dealItemClick, which adds myfocusData to the bundle only when this flag is true.
     */
    public void setIsMyFocus(boolean isMyFocus) {
        this.isMyFocus = isMyFocus;
    }

    public void setFocusDataInfo(FocusData focusData) {
        this.focusData = focusData;
    }

    /**
     * 获取缩略图
     */
    public static String getImageResizeSmall(HashMap<String, String> thisMap) {
        // Returns the first non-blank of picSmall, picMiddle and picBig; when all are blank it
        // returns picBig's value.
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
     * 获取大图
     */
    public static String getImageResizeBig(HashMap<String, String> thisMap) {
        // The same fallback starting from the larger picture: picMiddle, then picBig, then
        // picSmall.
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
     * Detail list for style-225 columns: the single entry 2, which setData hands to setDetailText
     * for detail0.
     */
    private ArrayList<Integer> getTypeColumnLive() {
        ArrayList<Integer> itemDetailList = new ArrayList<Integer>();
        itemDetailList.add(2);
        return itemDetailList;
    }

    /**
     * Passed to the detail screen under "scribeArticle" by dealItemClick.
     */
    public void setScribeArticle(boolean scribeArticle) {
        this.scribeArticle = scribeArticle;
    }

    private boolean isShowColumnData=false;
    public void setShowColumnData(boolean isShow) {
        this.isShowColumnData =  isShow;
    }
    public void setSubscribeArticle(boolean flag){
        isSubscribeArticle = flag;
    }
}
