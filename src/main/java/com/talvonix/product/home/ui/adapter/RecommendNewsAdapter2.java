/*
 * Backs a news-list ListView in which every row is a string map from dataList. getItemViewType
 * turns the row's articleType and bigPic fields into a layout type, and getView inflates or reuses
 * a row whose view-cache object fills in the title, tag label, images and detail texts. A tap goes
 * through dealClick, which records click events and then opens a detail, image, live, topic or web
 * screen. The delete icon opens a popup that loads dislike reasons in the background; confirming
 * collapses the row, removes it from dataList and marks the recycled view to be inflated again.
 * Recommendation rows are built once per position and kept in recommendMap instead of being
 * recycled.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.talvonix.product.common.AppConfigBean;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.FocusData;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.view.SelfadaptionImageView;
import com.talvonix.product.widget.TagTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻的通用适配器。
 */
public class RecommendNewsAdapter2 extends ArrayAdapter<HashMap<String, String>> {
    private static final String TAG = "NewsAdapter";
    /**
     * Must stay above every value getItemViewType can return, because ArrayAdapter recycling
     * expects view types from 0 to getViewTypeCount()-1; the largest type constant below is 18, so
     * adding a type of 20 or more means raising this too.
     */
    final int VIEW_COUNTER = 20;
    /**
     * Row layout types. The plain types share the small-image news layout, the _BIG variants and
     * TYPE_AD share store_ad_item, TYPE_IMAGES uses the three-image layout, and the recommend
     * types are drawn by getRecommendView rather than recycled.
     */
    final int TYPE_NEWS = 1;
    final int TYPE_NEWS_BIG = 2;
    final int TYPE_IMAGES = 3;
    final int TYPE_IMAGES_BIG = 4;
    final int TYPE_SPECIAL = 5;//专题
    final int TYPE_SPECIAL_BIG = 6;
    final int TYPE_LIVE = 7;
    final int TYPE_LIVE_BIG = 8;
    final int TYPE_AD = 9;//广告
    final int TYPE_ACTIVITY = 11;
    final int TYPE_VIDEO = 12;
    final int TYPE_RECOMMEND_ARTICALE_COLUMN = 13;
    final int TYPE_RECOMMEND_SUBCRIBE_COLUMN = 14;
    final int TYPE_RECOMMEND_COLUMNS = 15;
    final int TYPE_RECOMMEND_QUESTION_BAR = 16;
    final int TYPE_RECOMMEND_ASK_GOV = 17;
    final int TYPE_RECOMMEND_ACTIVITY = 18;
    final String COLUMTYPE_IMAGE = "NewsImagePage";

    private String pubServer; // 记住服务器地址
    private ReaderApplication app;

    private LayoutInflater inflater = null;

    /**
     * The rows being shown. getCount, getItem, getItemViewType and getView read this field, not
     * ArrayAdapter's own list, and deleteCell removes entries from it directly.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    private ArrayList<HashMap<String, String>> topDataList = new ArrayList<HashMap<String, String>>();

    /**
     * Starts as a query fragment. The constructor appends the configured top-image size and the
     * screen resolution, giving "&size=" + size + "&resolution=" + resolution.
     */
    private String imageTopSize = "&size=";
    /**
     * The constructor turns this into "&columnId=" followed by the numeric id, e.g.
     * "&columnId=35". It is passed as the "columnId" extra in that form, not as a bare number.
     */
    private String columnId = "&columnId=";
    private String fullNodeName;
    private String specialnodeid;
    /**
     * True when the current column's style is "214". Passed with every EventSubmitUtil click event
     * so recommend-channel clicks can be told apart.
     */
    private boolean isRecommend; //判断是不是推荐频道
    /**
     * Recomputed on each tap in dealItemClick and dealVideoItemClick from the row's extproperty,
     * so a value left from an earlier row is always overwritten before use.
     */
    private boolean isScore;
    private int columnStyle;
    Activity activity;
    Context mContext;
    /**
     * Parent column id and name from the constructor. They go into every detail-screen bundle, and
     * the name stands in for fullNodeName when no Column is given.
     */
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";

    private PopupWindow unenjoyPopup;//不喜欢提交原因popup
    private final NewsColumnListFragment mView;
    private boolean isFromSearch;
    private int isRel = 0;
    private boolean isMyFocus;// 是否我的关注列表  需要做统计
    private FocusData focusData; //关注数据
    /**
     * Dislike reasons for the open popup. Index 0 holds the quality value and the rest hold the
     * keywords. The list is cleared and refilled each time showDialog runs.
     */
    private ArrayList<String> reasons = new ArrayList<String>();//不喜欢原因list
    /**
     * Raw result of the keyword lookup. The confirm handler reads quality and keywords from it, so
     * it must be filled by the background task before confirm is pressed.
     */
    private HashMap<String, Object> resMap = new HashMap<String, Object>();// 不喜欢数据埋点回调
    private String resJson = "";//不喜欢数据埋点dialog弹出,等待用户提交的原因
    /**
     * Reset to false when the popup opens and set to true once a reason is confirmed. The dismiss
     * listener reads it to decide whether to put the normal delete icon back.
     */
    private boolean sureDelete = false;//确定是否删除
    public List<ImageView> imageViews;
    public String[] pagetitles;
    /**
     * Written by getItemViewType on every call and read by BaseItemViewCache.setData to choose the
     * tag label. getView calls getItemViewType for the same position right before binding, so
     * during a bind it holds that row's type.
     */
    public int type;
    private Column currentColumn;
    private Weather weatherResult;
    private boolean isDay;

    RecommendUnEnjoyAdapter unenjoyAdapter = null;
    /**
     * fileId of the row that shows the last-position marker. setData compares each bound row's
     * fileId with it.
     */
    private int lastPostionFileId = 0;
    /** 存储所有子的列表对象 **/
    private HashMap<Integer, View> recommendMap;

    /**
     * Only read during binding, so rows already on screen keep their marker until the list is
     * redrawn.
     */
    public void setLastPostionFileId(int lastPostionFileId) {
        this.lastPostionFileId = lastPostionFileId;
    }

    /**
     * The Column decides three things: the recommend flag (style "214"), fullNodeName, and later
     * the LIVE_BIG choice and nested adapters. The fragment is kept only so the last-position
     * marker can trigger its refresh. The hosting activity's Application must be a
     * ReaderApplication, or the cast below throws.
     */
    public RecommendNewsAdapter2(Activity activity, ArrayList<HashMap<String, String>> dataList,
                                 int iParentId, String iParentName, int topArticleNum, int columnId, int columnStyle, Column currentColumn, NewsColumnListFragment view) {
        super(activity, 0, dataList);
        mView = view;
        recommendMap = new HashMap<>();

        if (currentColumn != null) {
            if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
                isRecommend = true;
            }
        }

        this.columnStyle = columnStyle;

        if (COLUMTYPE_IMAGE.equals(columnStyle)) {
        }

        // When the activity is nested in a parent activity, the parent is used to start screens
        // and reach the application, while mContext stays the child activity for inflating views
        // and reading resources.
        this.activity = activity.getParent() == null ? activity : activity.getParent();
        this.mContext = activity;
        inflater = LayoutInflater.from(mContext);
        this.dataList = dataList;
        app = (ReaderApplication) this.activity.getApplication();
        pubServer = app.pubServer;
        this.thisParentColumnId = iParentId;
        this.thisParentColumnName = iParentName;
        this.columnId += columnId;
        // Example: with a size resource of "300" and a resolution of "720x1280", the field becomes
        // "&size=300&resolution=720x1280".
        this.imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + app.screenResolution;
        this.currentColumn = currentColumn;
        Log.i(TAG, "currentColumn===" + this.currentColumn);
        // Without a Column the parent column name serves as the node name sent with click events
        // and passed to detail screens.
        if (currentColumn != null) {
            fullNodeName = currentColumn.getFullNodeName();
        } else {
            fullNodeName = thisParentColumnName;
        }
    }

    /**
     * Passes no fragment, so tapping the last-position marker of rows from this adapter does
     * nothing.
     */
    public RecommendNewsAdapter2(Activity activity, ArrayList<HashMap<String, String>> dataList,
                                 int iParentId, String iParentName, int topArticleNum, int columnId, int columnStyle, Column currentColumn) {
        this(activity, dataList, iParentId, iParentName, topArticleNum, columnId, columnStyle, currentColumn, null);
    }

    /**
     * Short form with topArticleNum 0 and columnStyle 0. The recommend flag still depends only on
     * currentColumn.
     */
    public RecommendNewsAdapter2(Activity activity, ArrayList<HashMap<String, String>> dataList,
                                 int iParentId, String iParentName, int columnId, Column currentColumn) {
        this(activity, dataList, iParentId, iParentName, 0, columnId, 0, currentColumn);
    }

    /**
     * Recommend rows skip recycling and come from getRecommendView's per-position cache. Every
     * other row goes through two passes: the first creates a view and its tagged cache when there
     * is nothing to reuse, and the second either re-inflates a view that deleteCell marked or
     * takes the cache back from the tag. The row is then bound with setData and the app typeface
     * is applied.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemViewCache viewCache = null;
        int type = getItemViewType(position);
        // These two types return a cached or newly built container view and never use convertView,
        // so a container is not handed to other positions.
        if (type == TYPE_RECOMMEND_ARTICALE_COLUMN || type == TYPE_RECOMMEND_COLUMNS) {
            int recommendId = position;
            Log.i("AAA", "AAA-city-currentID:" + recommendId);
            Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
            HashMap<String, String> recommendData = dataList.get(recommendId);
            return getRecommendView(position, recommendData, type);

        } else {
            // 创建View，载入布局
            if (convertView == null || convertView.getTag() == null) {
                // Runs when there is no recycled view or it carries no cache tag. Each branch
                // stores its new cache as the view's tag, which the second switch below reads
                // back; on a fresh view needInflate is false, so nothing is inflated twice.
                switch (type) {
                    case TYPE_NEWS:
                    case TYPE_SPECIAL:
                    case TYPE_LIVE:
                    case TYPE_VIDEO:

                        // The appConfigBean flag chooses between the image-left and image-right
                        // layouts. Both must define the same view ids, because one ViewCache
                        // wiring serves both.
                        if (app.appConfigBean.imageIsLeft)
                            convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
                        else
                            convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                        viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                        viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                        viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                        viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                        viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                        viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_ico);
                        ((ViewCache) viewCache).imageTitleSpace = convertView.findViewById(R.id.news_item_image_title_space);
                        initViewStyle(viewCache);
                        convertView.setTag(viewCache);
                        break;
                    case TYPE_NEWS_BIG:
                    case TYPE_IMAGES_BIG:
                    case TYPE_SPECIAL_BIG:
                    case TYPE_LIVE_BIG:
                    case TYPE_AD:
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
                        viewCache.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_ico);
                        initViewStyle(viewCache);
                        convertView.setTag(viewCache);
                        break;
                    case TYPE_IMAGES:
                        convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                        ImageItemViewCache imageItemCache = new ImageItemViewCache();
                        imageItemCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                        imageItemCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                        imageItemCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                        imageItemCache.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                        imageItemCache.imageView2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                        imageItemCache.imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                        imageItemCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                        imageItemCache.detail0 = (TextView) convertView.findViewById(R.id.detail1);
                        imageItemCache.detail1 = (TextView) convertView.findViewById(R.id.detail2);
                        imageItemCache.detail2 = (TextView) convertView.findViewById(R.id.detail3);
                        imageItemCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                        imageItemCache.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_ico);
                        initViewStyle(imageItemCache);
                        convertView.setTag(imageItemCache);
                        break;
                    case TYPE_ACTIVITY:
                        convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
                        ActivityItemViewCache viewActivityItemCache = new ActivityItemViewCache();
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

            // Second pass: convertView now always carries a tag of this row's type family. A tag
            // whose needInflate is true belongs to a row that deleteCell collapsed to zero height,
            // so a fresh view is inflated instead of reusing the collapsed one.
            switch (type) {
                case TYPE_NEWS:
                case TYPE_SPECIAL:
                case TYPE_LIVE:
                case TYPE_VIDEO:
                    // needInflate is set only by deleteCell, after the collapse animation has
                    // hidden the view and shrunk its height.
                    if (((ViewCache) convertView.getTag()).needInflate) {
                        if (app.appConfigBean.imageIsLeft)
                            convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
                        else
                            convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                        viewCache = new ViewCache();
                        viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                        viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                        viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                        viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                        viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
                        viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail1);
                        viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail2);
                        viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                        viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_ico);
                        ((ViewCache) viewCache).imageTitleSpace = convertView.findViewById(R.id.news_item_image_title_space);
                        initViewStyle(viewCache);
                        convertView.setTag(viewCache);
                    } else {
                        viewCache = (ViewCache) convertView.getTag();
                    }
                    break;
                case TYPE_NEWS_BIG:
                case TYPE_IMAGES_BIG:
                case TYPE_SPECIAL_BIG:
                case TYPE_LIVE_BIG:
                case TYPE_AD:
                    if (((ViewCache) convertView.getTag()).needInflate) {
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
                        viewCache.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_ico);
                        initViewStyle(viewCache);
                        convertView.setTag(viewCache);
                    } else {
                        viewCache = (ViewCache) convertView.getTag();
                    }
                    break;
                case TYPE_IMAGES:
                    // A new cache is created first and kept only when re-inflating. Otherwise it
                    // is replaced by the cache stored on the recycled view's tag.
                    viewCache = new ImageItemViewCache();
                    if (((ImageItemViewCache) convertView.getTag()).needInflate) {
                        convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                        viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                        viewCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                        viewCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                        viewCache.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                        ((ImageItemViewCache) viewCache).imageView2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                        ((ImageItemViewCache) viewCache).imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                        viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                        viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail1);
                        viewCache.detail1 = (TextView) convertView.findViewById(R.id.detail2);
                        viewCache.detail2 = (TextView) convertView.findViewById(R.id.detail3);
                        viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                        viewCache.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_ico);
                        initViewStyle(viewCache);
                        convertView.setTag(viewCache);
                    } else {
                        viewCache = (ImageItemViewCache) convertView.getTag();
                    }
                    break;
                case TYPE_ACTIVITY:
                    // Activity rows get no initViewStyle call, so their cache has no card view or
                    // card background.
                    viewCache = (ActivityItemViewCache) convertView.getTag();

                    break;
            }

            Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
            // Binds the row's map into the cache. The position is also captured by the delete
            // listener as the index deleteCell removes.
            HashMap<String, String> thisMap = dataList.get(position);
            viewCache.setData(thisMap, mContext, convertView, app, type, position);
            // Runs after binding, so the typeface reaches every text view in the finished row,
            // including ones just made visible.
            FontChangeUtil.applyFonts(mContext, convertView, app.getTypeface());
            return convertView;
        }
    }

    /**
     * Builds a recommend container once for each position and returns the same View on later
     * calls, even if the rows have since shifted, because recommendMap is keyed by position.
     * Article-column rows hold a nested ListView adapter over the first two rows; column rows hold
     * a horizontal RecyclerView over app.columns.
     */
    private View getRecommendView(int position, HashMap<String, String> thisMap, int type) {
        View result = recommendMap.get(position);
        if (result == null) {
            if (type != TYPE_RECOMMEND_COLUMNS) {
                result = View.inflate(mContext, R.layout.newslistview_item_recommend_articlecolumn, null);
                ListView list = (ListView) result.findViewById(R.id.recommend_list_view);

                // 取列表前两条数据作为子列表内容
                ArrayList<HashMap<String, String>> firstTwoRows = new ArrayList<>();
                // With fewer than two rows, the exception from get is caught and the nested list
                // shows only the rows that were added, possibly none.
                try {
                    firstTwoRows.add(dataList.get(0));
                    firstTwoRows.add(dataList.get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The nested adapter reads name, id and style from currentColumn, so this path
                // needs a non-null Column. It gets no fragment, so its last-position marker does
                // nothing.
                RecommendNewsAdapter2 nestedAdapter = new RecommendNewsAdapter2(activity, firstTwoRows, thisParentColumnId, currentColumn.getColumnName(), 0, currentColumn.getColumnId(), currentColumn.getColumnStyleIndex(), currentColumn);
                list.setAdapter(nestedAdapter);
            } else {
                result = View.inflate(mContext, R.layout.newslistview_item_recommend_columns, null);
                RecyclerView recyclerView = (RecyclerView) result.findViewById(R.id.recommend_list_view);
                // The horizontal manager lays the columns out in one scrolling row. The item
                // decoration spaces them by the configured content margin.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                RecommendColumnAdapter adapter = new RecommendColumnAdapter(mContext, app.columns);
                recyclerView.addItemDecoration(new RecommendColumnAdapter.SpaceItemDecoration(app.appConfigBean.contentMargin));
                recyclerView.setAdapter(adapter);
            }
            // Cached even when the nested list is empty, so a later data change does not rebuild
            // this position's container.
            recommendMap.put(position, result);
        }
        return result;
    }

    /**
     * Builds a fresh row view for a type and tags it with a filled cache, using the same layouts
     * as getView's first pass. The delete icon is not looked up here, so setData attaches no
     * dislike listener to rows built by this method.
     */
    private View createNewContentView(int type, View convertView, ViewGroup parent) {
        BaseItemViewCache viewCache;
        switch (type) {
            case TYPE_NEWS:
            case TYPE_SPECIAL:
            case TYPE_LIVE:
            case TYPE_VIDEO:

                if (app.appConfigBean.imageIsLeft)
                    convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
                else
                    convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);

                viewCache = new ViewCache();
                viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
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
            case TYPE_NEWS_BIG:
            case TYPE_IMAGES_BIG:
            case TYPE_SPECIAL_BIG:
            case TYPE_LIVE_BIG:
            case TYPE_AD:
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
                initViewStyle(viewCache);
                convertView.setTag(viewCache);
                break;
            case TYPE_IMAGES:
                convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                ImageItemViewCache imageItemCache = new ImageItemViewCache();
                imageItemCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                imageItemCache.lastPositionView = convertView.findViewById(R.id.lastposition);
                imageItemCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                imageItemCache.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                imageItemCache.imageView2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                imageItemCache.imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                imageItemCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                imageItemCache.detail0 = (TextView) convertView.findViewById(R.id.detail1);
                imageItemCache.detail1 = (TextView) convertView.findViewById(R.id.detail2);
                imageItemCache.detail2 = (TextView) convertView.findViewById(R.id.detail3);
                imageItemCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
                initViewStyle(imageItemCache);
                convertView.setTag(imageItemCache);
                break;
            case TYPE_ACTIVITY:
                convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
                ActivityItemViewCache viewActivityItemCache = new ActivityItemViewCache();
                viewActivityItemCache.imageView = (ImageView) convertView.findViewById(R.id.imageView_top);
                viewActivityItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                viewActivityItemCache.activity_start_end_time = (TextView) convertView.findViewById(R.id.activity_start_end_time);
                viewActivityItemCache.end_line = (TextView) convertView.findViewById(R.id.end_line);
                viewActivityItemCache.end_assist = (TextView) convertView.findViewById(R.id.end_assist);
                viewActivityItemCache.activity_status = (TextView) convertView.findViewById(R.id.activity_status);
                convertView.setTag(viewActivityItemCache);
                break;

        }
        return convertView;
    }

    /**
     * Gives the card a pressed-state background and, in card mode, outer margins, then shows the
     * delete icon. Any exception is printed and leaves the row in its inflated style.
     */
    private void initViewStyle(BaseItemViewCache viewCache) {
        try {
            int pressedColor = mContext.getResources().getColor(R.color.background_list);
            int defaultColor = mContext.getResources().getColor(R.color.gray);
            // From API 21 a RippleDrawable draws the pressed colour over a plain card-colour fill.
            // The {} state in the array matches every other state and supplies the default ripple
            // colour.
            if (Build.VERSION.SDK_INT >= 21) {
                int colors[] = {pressedColor, defaultColor};
                int states[][] = {{android.R.attr.state_pressed}, {}};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                viewCache.cardBgDrawable = new RippleDrawable(colorStateList, new ColorDrawable(app.appConfigBean.cardBgColor), null);
            } else {
                // Before API 21 a StateListDrawable is used. Its states are checked in order, so
                // the focused entry must come before the empty catch-all state.
                viewCache.cardBgDrawable = new StateListDrawable();
                ((StateListDrawable) viewCache.cardBgDrawable).addState(new int[]{android.R.attr.state_focused}, mContext.getResources().getDrawable(R.color.background_list));
                ((StateListDrawable) viewCache.cardBgDrawable).addState(new int[]{}, new ColorDrawable(app.appConfigBean.cardBgColor));
            }

            viewCache.cardView.setBackgroundDrawable(viewCache.cardBgDrawable);

            // In card mode the card gets cardMargin on its left, top and right and none below, so
            // cards stacked vertically are separated only by the next card's top margin.
            if (app.appConfigBean.isCard) {
                if (viewCache.cardView != null) {
                    int cardMargin = app.appConfigBean.cardMargin;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(cardMargin, cardMargin, cardMargin, 0);
                    viewCache.cardView.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    viewCache.cardView.setLayoutParams(lp);
                }
            }

            // The icon is made visible for every styled row; tapping it is wired up in setData.
            if (viewCache != null && viewCache.deleteImageView != null) {
                viewCache.deleteImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * View holder shared by all row types. setData fills the title, tag label, image, detail
     * texts, read colour and last-position marker and sets the click listeners; subclasses add
     * type-specific views.
     */
    private class BaseItemViewCache {
        Drawable cardBgDrawable = null;
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;

        TextView detail0 = null;
        TextView detail1 = null;
        TextView detail2 = null;
        TextView detail3 = null;

        TagTextView tagView = null;
        LinearLayout cardView = null;

        View lastPositionView = null;
        ImageView deleteImageView = null;

        /**
         * Prefers the smallest picture: picSmall, then picMiddle, then picBig. For example, a row
         * with only picBig set returns picBig, and one with no picture returns whatever the last
         * lookup gave.
         */
        String getImageResizeSmall(HashMap<String, String> thisMap) {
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
         * Prefers the medium picture for large layouts: picMiddle, then picBig, then picSmall.
         */
        String getImageResizeBig(HashMap<String, String> thisMap) {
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
         * Sends a tap to the handler for the row's type. Every type not listed, such as TYPE_NEWS,
         * TYPE_NEWS_BIG, TYPE_VIDEO and TYPE_ACTIVITY, opens the regular news detail screen.
         */
        public final void dealClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl, int articleType) {
            switch (articleType) {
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
                    dealLive(thisMap);
                    break;
                case TYPE_AD:
                    dealAdItemClick(textView, abstractView, thisMap);
                    break;
                default:
                    dealItemClick(textView, abstractView, thisMap, imageUrl);
            }
        }

        /**
         * Fills one detail slot from a configured detail type. For example, a countDiscuss of "12"
         * shows "12人评论". An unknown type or blank text hides the view, so empty slots take no
         * space.
         */
        public void setDetailText(TextView textView, int type, HashMap<String, String> thisMap) {
            String text = null;
            switch (type) {
                case AppConfigBean.ITEM_DETAIL_TYPE_TIME:
                    String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
                    text = DateUtils.transRelativeTime(publishtimeStr);
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_COMMENTNUM:
                    String commentCount = MapUtils.getString(thisMap, "countDiscuss");
                    text = commentCount + "人评论";
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_READNUM:
                    String readCount = MapUtils.getString(thisMap, "countClick");
                    text = readCount + "人阅读";
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_SOURCE:
                    text = MapUtils.getString(thisMap, "source");
                    break;
            }

            if (textView != null) {
                if (!StringUtils.isBlank(text)) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Binds one row. The image key and aspect ratio depend on articleType, and images load
         * only when the app allows it. Configured detail types fill up to four slots. Both
         * listeners are replaced on every bind, so a recycled view always acts on the row it now
         * shows.
         */
        public void setData(HashMap<String, String> thisMap, Context context, View convertView,
                            ReaderApplication readApp, int articleType, int position) {
            String titleStr = MapUtils.getString(thisMap, "title");
            String tag = MapUtils.getString(thisMap, "tag");
            titleView.setText(titleStr);

            if (tagView != null) {
                Log.i("NewsAdapter", "tag===" + tag);
                tag = "";
                if (!StringUtils.isBlank(tag)) {
                    tagView.setText(tag);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                } else if (type == TYPE_AD) {
                    tagView.setText("广告");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(101);
                } else if (type == TYPE_SPECIAL || type == TYPE_SPECIAL_BIG) {
                    tagView.setText("专题");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                } else if (type == TYPE_LIVE || type == TYPE_LIVE_BIG) {
                    tagView.setText("直播");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }

            String imageName;
            // Small types use the small-picture lookup and small ratio, _BIG types the
            // medium-first lookup and big ratio, and ads the ad ratio. TYPE_IMAGES leaves
            // imageName null, so the single image is hidden here and ImageItemViewCache shows its
            // three images itself.
            switch (articleType) {
                default:
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsSmallImageRatio);
                    }
                    imageName = getImageResizeSmall(thisMap);

                    break;
                case TYPE_NEWS_BIG:
                case TYPE_IMAGES_BIG:
                case TYPE_SPECIAL_BIG:
                case TYPE_LIVE_BIG:
                    imageName = getImageResizeBig(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsBigImageRatio);
                    }
                    break;
                case TYPE_IMAGES:
                    imageName = null;
                    break;
                case TYPE_AD:
                    imageName = getImageResizeBig(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(readApp.appConfigBean.newsAdImageRatio);
                    }
                    break;
            }
            //设置图片
            if (!StringUtils.isBlank(imageName) && imageView != null) {
                // The spacer between image and title is shown or hidden together with the image,
                // so a row without a picture does not keep an empty gap.
                if (this instanceof ViewCache && ((ViewCache) this).imageTitleSpace != null) {
                    ((ViewCache) this).imageTitleSpace.setVisibility(View.VISIBLE);
                }
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.nflogo);
                String imageUrl = imageName;
                if (!StringUtils.isBlank(imageUrl)) {
                    Log.d("dbg", "NewsAdapter imageUrl == " + imageUrl);
                    // With the isSetOpen setting on, pictures load only on Wi-Fi and the logo
                    // placeholder stays otherwise. With it off, pictures always load, cached on
                    // disk in both original and resized forms.
                    if (readApp.appConfigBean.isSetOpen) {
                        if (readApp.appConfigBean.isConnWIFI) {
                            Glide.with(context).load(imageUrl)
                                    .centerCrop().crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo).into(imageView);

                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl)
                                .centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo).into(imageView);

                    }
                }
            } else if (imageView != null) {
                if (this instanceof ViewCache && ((ViewCache) this).imageTitleSpace != null) {
                    ((ViewCache) this).imageTitleSpace.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.GONE);
            }
            // Slot i shows detail type detailList[i], for up to four entries. Example: a list of
            // [TIME, COMMENTNUM] fills detail0 with the relative time and detail1 with the comment
            // count, and leaves detail2 and detail3 as they were.
            List<Integer> detailList = readApp.appConfigBean.itemDetailList;
            if (detailList != null && detailList.size() > 0) {

                if (detailList.size() > 0) {
                    setDetailText(detail0, detailList.get(0), thisMap);
                }
                if (detailList.size() > 1) {
                    setDetailText(detail1, detailList.get(1), thisMap);
                }
                if (detailList.size() > 2) {
                    setDetailText(detail2, detailList.get(2), thisMap);
                }
                if (detailList.size() > 3) {
                    setDetailText(detail3, detailList.get(3), thisMap);
                }
            }

            //删除按钮图片监听器
            if (((BaseItemViewCache) convertView.getTag()).deleteImageView != null)
            ((BaseItemViewCache) convertView.getTag()).deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position and the row's fileId go to the dislike popup. The
                    // position is the index that deleteCell will remove from dataList.
                    showDialog(view, convertView, position, articleType, MapUtils.getString(thisMap, "fileId"));

                }
            });

            // 监听事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // imageName is the picture chosen above and is passed on as the detail
                    // screen's image; for TYPE_IMAGES it is null.
                    dealClick(titleView, abstractView, thisMap, imageName, articleType);
                }
            });
            // 开启已读标记时，按是否已读设置标题颜色
            if (ReadStatusHelper.isReadStatusMarked(context)) {
                // Read rows get the read title colour and a grey abstract; unread rows get the
                // normal title colour on both. When marking is off, colours are left as they are,
                // including any grey set by an earlier tap.
                if (ReadStatusHelper.isRead(activity, context,
                        MapUtils.getInteger(thisMap, "fileId"))) {
                    if (titleView != null)
                        titleView.setTextColor(readApp.appConfigBean.titleIsReadColor);
                    if (abstractView != null)
                        abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                } else {
                    if (titleView != null)
                        titleView.setTextColor(readApp.appConfigBean.titleColor);
                    if (abstractView != null)
                        abstractView.setTextColor(readApp.appConfigBean.titleColor);
                }
            }

            // Each row must carry a numeric fileId. A missing or non-numeric value throws
            // NumberFormatException from here and breaks the bind.
            int fileId = Integer.valueOf(thisMap.get("fileId"));
            // Only the row whose fileId matches lastPostionFileId shows the marker. Tapping it
            // asks the owning fragment to refresh, and does nothing when no fragment was given.
            if (lastPositionView != null && lastPostionFileId == fileId) {
                lastPositionView.setVisibility(View.VISIBLE);
                lastPositionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mView != null) {
                            mView.onMyRefresh();
                        }
                    }
                });
            } else if (lastPositionView != null) {
                lastPositionView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holder for single-image rows. needInflate is set by deleteCell so that getView discards this
     * view instead of reusing it.
     */
    final class ViewCache extends BaseItemViewCache {
        View imageTitleSpace;
        public boolean needInflate;
    }

    /**
     * Holder for activity rows. The extra text views are looked up at inflation; only the shared
     * fields are filled by setData.
     */
    final class ActivityItemViewCache extends BaseItemViewCache {
        TextView activity_start_end_time = null;
        TextView activity_status = null;
        TextView end_line = null;
        TextView end_assist = null;
    }

    /**
     * Holder for three-image rows. It declares its own needInflate, which getView and deleteCell
     * read through this type. Its detail slots are wired one view later: slot 0 uses detail1, and
     * slots 2 and 3 both use detail3.
     */
    private final class ImageItemViewCache extends BaseItemViewCache {
        ImageView imageView2 = null;
        ImageView imageView3 = null;
        public boolean needInflate;


        @Override
        public void setData(HashMap<String, String> thisMap, Context context,
                            View convertView, ReaderApplication readApp, int articleType, int position) {
            // The base bind runs first and hides imageView because TYPE_IMAGES has no single
            // picture. The code below then turns it back on as the first of the three images.
            super.setData(thisMap, context, convertView, readApp, articleType, position);

            ArrayList<String> imageUrls = new ArrayList<String>();

            ArrayList<ImageView> imageN = new ArrayList<ImageView>();
            imageN.add(imageView);
            imageN.add(imageView2);
            imageN.add(imageView3);

            // Each present pic key gets ".0" appended. Blank keys are skipped, so URLs move
            // forward. Example: pic0 blank and pic1 "a" gives ["a.0"], shown in the first image
            // view.
            String imgUrl0 = MapUtils.getString(thisMap, "pic0");
            if (!StringUtils.isBlank(imgUrl0)) {
                imageUrls.add(imgUrl0 + ".0");
            }

            String imgUrl1 = MapUtils.getString(thisMap, "pic1");
            if (!StringUtils.isBlank(imgUrl1)) {
                imageUrls.add(imgUrl1 + ".0");
            }

            String imgUrl2 = MapUtils.getString(thisMap, "pic2");
            if (!StringUtils.isBlank(imgUrl2)) {
                imageUrls.add(imgUrl2 + ".0");
            }

            // When no pic key is present nothing below runs, so the three image views keep
            // whatever the recycled view last showed.
            if (imageUrls.size() > 0) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    imageN.get(i).setImageResource(
                            R.drawable.nflogo);
                    String imageUrl = imageUrls.get(i);

                    if (!imageUrl.equals("")) {
                        imageN.get(i).setVisibility(View.VISIBLE);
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
                                imageN.get(i).setImageResource(
                                        R.drawable.nflogo);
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

                    } else {
                        imageN.get(i).setVisibility(View.INVISIBLE);
                    }
                }
                // Views beyond the available URLs have pending Glide loads cancelled, so a late
                // load from an earlier row cannot fill them, and are made invisible so the layout
                // keeps its width.
                for (int i = imageUrls.size(); i < imageN.size(); i++) {
                    Glide.clear(imageN.get(i));
                    imageN.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Swaps the list reference only. The caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    public void setData(ArrayList<HashMap<String, String>> dataList, Column currentColumn) {
        this.currentColumn = currentColumn;
        this.dataList = dataList;
    }

    /**
     * A null list counts as empty, so the adapter can be attached before data arrives.
     */
    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Maps articleType to a layout: "7" and "72" to activity, "8" to ad, "1" to images, "3" to
     * topic, "6" to live, "2" to video, and anything else to news. A bigPic of 1 then upgrades
     * news, images, topic and live to their _BIG forms. Example: articleType "1" with bigPic "1"
     * gives TYPE_IMAGES_BIG.
     */
    @Override
    public int getItemViewType(int position) {
        // For a position outside the list, the type from the previous call is returned unchanged.
        if (position < dataList.size()) {
            HashMap<String, String> thisMap = dataList.get(position);
            String headerType = MapUtils.getString(thisMap, "articleType");

            // A non-blank bigPic that is not an integer throws NumberFormatException here.
            int isBigMode = 0;
            if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
                isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
            }
            if ("7".equals(headerType)) {
                type = TYPE_ACTIVITY;
            } else if ("8".equals(headerType)) {
                type = TYPE_AD;
            } else if ("1".equals(headerType)) {
                type = TYPE_IMAGES;
            } else if ("3".equals(headerType)) {
                type = TYPE_SPECIAL;
            } else if ("72".equals(headerType)) {
                type = TYPE_ACTIVITY;
            } else if ("6".equals(headerType)) {
                type = TYPE_LIVE;
            } else if ("2".equals(headerType)) {
                type = TYPE_VIDEO;
            } else {
                type = TYPE_NEWS;
            }
            if (type == TYPE_NEWS && isBigMode == 1) {
                type = TYPE_NEWS_BIG;
            }
            // Live rows are also drawn big whenever the current column's style is "225", whatever
            // bigPic says.
            if (type == TYPE_LIVE &&
                    ((currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("225")) ||
                            isBigMode == 1)) {
                type = TYPE_LIVE_BIG;
            }
            if (type == TYPE_IMAGES && isBigMode == 1) {
                type = TYPE_IMAGES_BIG;
            }
            if (type == TYPE_SPECIAL && isBigMode == 1) {
                type = TYPE_SPECIAL_BIG;
            }

        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    /**
     * Unlike getCount, this does not guard against a null list.
     */
    @Override
    public HashMap<String, String> getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when deleteCell removes rows.
     */
    @Override
    public long getItemId(int location) {
        return location;
    }

    /**
     * Records the click with both event submitters and the browse-news task, greys the title at
     * once, and opens the news detail screen. The article id goes in twice, as theNewsID and
     * news_id, and the image as imageUrl and leftImageUrl.
     */
    protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (textView != null)
            textView.setTextColor(Color.parseColor("#a7a7a7"));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnId);

        // Rows whose extproperty contains "integral" are scored articles. Only for those is the
        // whole dataList sent along, serialised into the bundle.
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty == null || StringUtils.isBlank(extproperty)) {
            isScore = false;
        } else {
            isScore = extproperty.contains("integral");
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }
        bundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            bundle.putSerializable("myfocusData", focusData);
        }

        // The total is the number of rows in this adapter's list at the moment of the tap.
        bundle.putInt("totalCounter", dataList.size());//取得列表新闻总数

        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));// 取得文章id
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
     * Same bundle as dealItemClick except for the title and the my-focus data, and the target is
     * the video detail screen.
     */
    protected void dealVideoItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (textView != null)
            textView.setTextColor(Color.parseColor("#a7a7a7"));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnId);

        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty == null || StringUtils.isBlank(extproperty)) {
            isScore = false;
        } else {
            isScore = extproperty.contains("integral");
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }

        bundle.putInt("totalCounter", dataList.size());//取得列表新闻总数

        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));// 取得文章id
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
     * Image galleries receive content and share URLs, version and articleType in addition to ids.
     * fullNodeName is added only when a Column is present.
     */
    protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (textView != null)
            textView.setTextColor(Color.parseColor("#a7a7a7"));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", columnId);// 取得文章所属栏目的ColumnID
        bundle.putInt("theParentColumnId", this.thisParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap,
                "countPraise"));
        bundle.putString("theParentColumnName", this.thisParentColumnName);// 取得当前栏目的名称
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        // Here fullNodeName comes straight from the Column, so the parent-name fallback used
        // elsewhere does not apply.
        if (currentColumn != null) {
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }

        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", this.thisParentColumnId);

        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Builds a SeeLiving from the row and opens the live detail screen. Only the second event
     * submitter is called for live rows. The live item's fileId is the row's linkID, while the
     * row's own fileId goes in as "newsid".
     */
    protected void dealLive(HashMap<String, String> thisMap) {
        XY5EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, "NewsAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // The row's fileId must parse as an int, or Integer.valueOf throws and the screen does not
        // open.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Topic rows open the topic screen keyed by the row's linkID. The value is also kept in the
     * specialnodeid field.
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {
        XY5EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        specialnodeid = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", this.specialnodeid);
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Ads carrying a videoUrl open an external player when the network is up and otherwise show a
     * toast. Ads without one open contentUrl in the in-app web view with sharing turned on.
     */
    protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
        XY5EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (textView != null)
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        String url = MapUtils.getString(thisMap, "contentUrl");

        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i("NewsAdapter", "要播放的url====" + videoUrl);
        if (videoUrl != null && !videoUrl.equals("")) {
            Log.i("NewsAdapter", "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(mContext)) {
                Log.i("NewsAdapter", "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   //添加特定Intent.Flag
                intent.setType("video/*");

                intent.setDataAndType(uri, "video/*");
                try {
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.i("NewsAdapter", "广告稿件中没有视频资源");
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }

            Log.i(TAG, "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());

            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            // Reads the node name from currentColumn with no null check, so ad rows need a Column.
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        }
    }


    /**
     * Turns full-width brackets, exclamation marks, colons, commas, quotes and parentheses into
     * ASCII, deletes 『 and 』, then trims. Example: "【标题】：好！" becomes "[标题]:好!".
     */
    public static String stringFilter(String str) {
        String s = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":")
                .replaceAll("，", ",").replaceAll("“", "\"")
                .replaceAll("”", "\"").replaceAll("（", "(")
                .replaceAll("）", ")");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        return p.matcher(s).replaceAll("").trim();
    }

    /**
     * When true, dealItemClick also passes focusData to the detail screen as "myfocusData".
     */
    public void setIsMyFocus(boolean isMyFocus) {
        this.isMyFocus = isMyFocus;
    }


    public void setFocusDataInfo(FocusData focusData) {
        this.focusData = focusData;
    }

    /**
     * Length of the row collapse in milliseconds.
     */
    static final int ANIMATION_DURATION = 500;


    /**
     * Collapses the row view, then removes the index from dataList and marks the view's cache so
     * getView inflates a fresh view instead of reusing the collapsed one. The index must still
     * point at the same row when the animation ends.
     */
    private void deleteCell(final View v, final int index, final int type) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removing in onAnimationEnd keeps the row on screen while it shrinks; removing
                // earlier would let notifyDataSetChanged rebind the view in mid-collapse.
                dataList.remove(index);
                ViewCache viewCache;
                switch (type) {
                    case TYPE_NEWS:
                    case TYPE_SPECIAL:
                    case TYPE_LIVE:
                        // The view's tag type must match the row type: ViewCache for the
                        // single-image families and ImageItemViewCache for TYPE_IMAGES. Other
                        // types are left unmarked.
                        viewCache = (ViewCache) v.getTag();
                        viewCache.needInflate = true;
                        break;
                    case TYPE_VIDEO:
                        viewCache = (ViewCache) v.getTag();
                        viewCache.needInflate = true;
                        break;
                    case TYPE_NEWS_BIG:
                    case TYPE_IMAGES_BIG:
                    case TYPE_SPECIAL_BIG:
                    case TYPE_LIVE_BIG:
                    case TYPE_AD:
                        ViewCache viewCache1 = (ViewCache) v.getTag();
                        viewCache1.needInflate = true;
                        break;
                    case TYPE_IMAGES:
                        ImageItemViewCache tag = (ImageItemViewCache) v.getTag();
                        tag.needInflate = true;
                        break;
                }
                // Redraws the list without the removed row, and getView re-inflates the marked
                // view when it is reused.
                notifyDataSetChanged();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        };

        collapse(v, al);
    }

    /**
     * Shrinks the view's height linearly from its measured height and hides it at the end.
     * Example: a 200 px row is 150 px at interpolated time 0.25 and GONE at 1.
     */
    private void collapse(final View v, Animation.AnimationListener al) {
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // At the final frame the view is set to GONE instead of height 0. Its layout
                // height stays at the last shrunk value, which is why deleteCell forces
                // re-inflation.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (al != null)
            anim.setAnimationListener(al);
        anim.setDuration(ANIMATION_DURATION);
        v.startAnimation(anim);

    }


    /**
     * Shows the dislike popup over the row, dims the window, and loads the article's quality and
     * keywords in the background as reasons. The user toggles reasons in a grid; confirming needs
     * at least one selected, sends the report and collapses the row. Dismissing restores the
     * window's brightness.
     */
    private void showDialog(final View deleteView, final View view, final int index, final int type, final String articleId) {
        float unenjoyPopupHeight = 250;
        sureDelete = false;
        final ArrayList<Integer> positions = new ArrayList<Integer>();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.recommend_enjoy, null);
        final TextView unenjoyTextView = (TextView) layout.findViewById(R.id.recommend_enjoy_unenjoy);
        final NfProgressBar progressBar = (NfProgressBar) layout.findViewById(R.id.recommend_enjoy_progressbar);
        final GridView unenjoyGridView = (GridView) layout.findViewById(R.id.recommend_enjoy_gridview);
        // The height is 250 dp converted to pixels. The last argument makes the popup focusable,
        // so outside taps and Back can dismiss it.
        unenjoyPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, VertifyUtils.dip2px(mContext, unenjoyPopupHeight), true);
        unenjoyPopup.setOutsideTouchable(true);
        unenjoyPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        unenjoyPopup.showAtLocation(deleteView, Gravity.CENTER, 0, 0);
        // Dims the whole activity window to 70% while the popup is open; the dismiss listener sets
        // it back to full.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        // The network lookup runs off the main thread. reasons is cleared in onPreExecute and
        // filled in doInBackground, and the grid adapter is created only in onPostExecute after
        // filling ends.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                reasons.clear();
                progressBar.setVisibility(View.VISIBLE);
                unenjoyGridView.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // A null or empty result leaves reasons empty, so the grid shows nothing to select
                // and confirm only shows the toast.
                resMap = EventSubmitUtil.getInstance(app).getkeywords(articleId);
                if (resMap != null && resMap.size() > 0) {
                    try {
                        String quality = (String) resMap.get("quality");
                        // Quality goes first, so grid position 0 is always the quality reason when
                        // a result came back.
                        reasons.add(0, quality);
                        JSONArray keys = (JSONArray) resMap.get("keywords");
                        if (keys != null && keys.length() > 0) {
                            int size = keys.length();

                            for (int i = 0; i < size; i++) {
                                String str = (String) keys.get(i);
                                reasons.add(str);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The spinner is swapped for the grid, and the popup is updated to the same 250 dp
                // height after the content changes.
                progressBar.setVisibility(View.GONE);
                unenjoyGridView.setVisibility(View.VISIBLE);
                float tempUnenjoyPopupHeight = 250;
                unenjoyAdapter = new RecommendUnEnjoyAdapter(mContext, reasons);
                unenjoyGridView.setAdapter(unenjoyAdapter);
                unenjoyPopup.update(ViewGroup.LayoutParams.MATCH_PARENT, VertifyUtils.dip2px(mContext, tempUnenjoyPopupHeight));
            }
        }.execute();

        // Unless a reason was confirmed, the delete icon gets its normal image back. In both cases
        // the window alpha returns to 1.
        unenjoyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!sureDelete) {
                    // 未确认删除时恢复删除图标
                    ((ImageView) deleteView).setImageResource(R.drawable.deleteicon_normal);
                }
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });


        // The selected positions only decide whether submitting is allowed. The JSON sent carries
        // the column's node name with all of the quality and keywords from the lookup.
        unenjoyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positions != null && positions.size() > 0) {

                    JSONObject json = new JSONObject();
                    try {
                        json.put("cname", currentColumn.getFullNodeName());
                        json.put("quality", resMap.get("quality"));
                        json.put("keywords", resMap.get("keywords"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resJson = json.toString();

                    // The row collapses with the index and type captured when the popup opened.
                    // The report is submitted only when the JSON string is not blank.
                    unenjoyPopup.dismiss();
                    positions.clear();
                    unenjoyPopup = null;
                    sureDelete = true;
                    deleteCell(view, index, type);
                    if (!StringUtils.isBlank(resJson))
                        EventSubmitUtil.getInstance(app).nofavarticleDateAnaly(articleId, resJson);
                } else {
                    ToastUtils.showShort(mContext, "您还没有选中理由");
                }
            }
        });

        // Tapping a reason toggles its grid position in positions. The list is kept as
        // insertion-ordered unique indices and handed to the grid adapter so it can redraw the
        // selection.
        unenjoyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int foundIndex = -1;
                int size = positions.size();
                for (int i = 0; i < size; i++) {
                    // The Integer element is unboxed for the comparison with the int position, so
                    // values are compared rather than object identity.
                    if (positions.get(i) == position) {
                        foundIndex = i;
                        break;
                    }
                }
                if (foundIndex != -1) {
                    positions.remove(foundIndex);
                } else {
                    positions.add(position);
                }
                unenjoyAdapter.setPositions(positions);

                // The confirm text turns the theme colour while at least one reason is selected
                // and goes back to dark grey when none is.
                if (positions.size() > 0) {
                    unenjoyTextView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                } else {
                    unenjoyTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_333));
                }
            }
        });
    }
}
