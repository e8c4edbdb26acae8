/*
 * Fills a list with one row per InsertModuleBean in modules. Module type 0 becomes a titled row
 * holding a nested article list run by NewsAdapter, and module type 1 becomes a titled horizontal
 * RecyclerView of columns run by RecommendColumnAdapter. Callers hand in data through the setters
 * before the list asks for rows, and getCount, getItem and getItemViewType all read the same
 * modules list. The click handlers turn one article map of string fields into an Intent with
 * Bundle extras and start a detail, image, special, live or web screen on the hosting Activity.
 * dealOnItemClicked picks the handler from articleType, isBigPic and contentUrl, and first
 * resolves currentColumn from the app's subscribed columns; the public int field type is rewritten
 * by both rendering and click routing.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * ListView adapter whose rows are built from modules; click routing shares the type field with
 * getView.
 */
public class MyScribeItemAdapter2 extends BaseAdapter {
    /**
     * Tag for every Log call below.
     */
    private String TAG = "MyScribeItemAdapter";
    /**
     * Row and click codes. getViewTypeCount returns TYPE_RECOMMEND_SUBSCRIBE + 1 = 17, so every
     * constant from 0 to 16 is a valid view type id for the ListView recycler. dealOnItemClicked
     * reuses TYPE_2 to TYPE_13 as a routing code for article clicks.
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
    private final int TYPE_RECOMMEND_ARTICALE_COLUMN = 14;
    private final int TYPE_RECOMMEND_COLUMNS = 15;
    private final int TYPE_RECOMMEND_SUBSCRIBE = 16;
    private Context mContext;
    /**
     * Both constructors cast the context, so they throw ClassCastException unless it is an
     * Activity; every startActivity call below goes through this field.
     */
    private Activity activity;
    private ReaderApplication readApp;
    /**
     * Sent to NewsAdapter and into the click bundles as the parent column id.
     */
    private int theParentColumnId;
    /**
     * Set by the constructors and replaced by dealOnItemClicked when a subscribed column matches
     * the clicked article. dealItemClick, dealImageItemClick and dealAdItemClick read it directly,
     * so it must be non-null before they run.
     */
    private Column currentColumn;
    /**
     * Written by getItemViewType, getView and dealOnItemClicked, so it holds whichever code was
     * set last.
     */
    public int type;
    /**
     * setItemArticles replaces this map reference wholesale.
     */
    HashMap<Integer, ArrayList<HashMap<String, String>>> itemArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    private boolean isSubscribeArticle;

    private HashMap<String, String> thisMap = new HashMap<String, String>();

    /**
     * Set by dealOnItemClicked to the list the click came from; its size goes out as totalCounter.
     */
    private ArrayList<HashMap<String, String>> itemDataList = new ArrayList<HashMap<String, String>>();

    /**
     * Source for every row. setModules may set it to null, and then getCount is 0 and getItem
     * returns null.
     */
    private ArrayList<InsertModuleBean> modules = new ArrayList<InsertModuleBean>();
    private LayoutInflater inflater = null;
    /**
     * Null when the first constructor is used; it is passed unchanged to NewsAdapter and
     * RecommendColumnAdapter.
     */
    private Fragment sourceFrament;

    /**
     * Builds an adapter with no source fragment.
     */
    public MyScribeItemAdapter2(Context context, ReaderApplication application, int parentColumnId,
                                Column column
    ) {
        mContext = context;
        activity = (Activity) context;
        readApp = application;
        theParentColumnId = parentColumnId;
        currentColumn = column;
        inflater = LayoutInflater.from(mContext);

    }

    /**
     * Same as the first constructor, but also keeps the fragment for the nested adapters.
     */
    public MyScribeItemAdapter2(Context context, ReaderApplication application, Fragment soureFragment, int parentColumnId,
                                Column column
    ) {
        mContext = context;
        activity = (Activity) context;
        readApp = application;
        theParentColumnId = parentColumnId;
        currentColumn = column;
        inflater = LayoutInflater.from(mContext);
        this.sourceFrament = soureFragment;

    }

    /**
     * Leaves context, activity, inflater and readApp null, so getView and the click handlers need
     * one of the other constructors.
     */
    public MyScribeItemAdapter2() {
    }


    public void setItemArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> itemArticles) {
        this.itemArticles = itemArticles;
    }

    /**
     * Stores the given list reference; the caller must still notify the list that the data
     * changed.
     */
    public void setModules(ArrayList<InsertModuleBean> modules) {
        this.modules = modules;
    }


    @Override
    public int getCount() {
        // Zero when modules is null.
        int count = 0;
        if (modules != null) {
            count = modules.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end, and an empty or null list, give null instead of throwing.
        if (modules != null &&
                modules.size() > 0 && position < modules.size()) {
            return modules.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself, so ids are not stable across data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // 16 + 1 = 17 types, enough for every constant up to TYPE_RECOMMEND_SUBSCRIBE.
        return TYPE_RECOMMEND_SUBSCRIBE + 1;
    }

    /**
     * Module type 0 maps to the article-list row and 1 to the recommended-columns row. A null
     * bean, any other module type, or an out-of-range position gets TYPE_1, an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        // Resets the shared field before each lookup, so a null bean or unknown type leaves
        // TYPE_1.
        type = TYPE_1;
        if (modules != null &&
                modules.size() > 0 && position < modules.size()) {
            InsertModuleBean bean = modules.get(position);
            if (bean != null) {
                if (bean.type == 0) {
                    type = TYPE_RECOMMEND_ARTICALE_COLUMN;
                } else if (bean.type == 1) {
                    type = TYPE_RECOMMEND_COLUMNS;
                }
            }
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewSubscribeChoiceHolder choiceHolder = null;
        ViewSubscribeColumnsHolder columnsHolder = null;
        ViewSubscribeHolder holder = null;
        // The row type is computed first; the inflate branch and the bind branch below both switch
        // on it.
        type = getItemViewType(position);
        ArrayList<HashMap<String, String>> articleList = null;
        View convertView = view;
        // A view without a tag is the plain View from the default branch, so it is never reused
        // and a fresh row is built.
        if (convertView == null || convertView.getTag() == null) {
            switch (type) {
                case TYPE_RECOMMEND_ARTICALE_COLUMN:
                    // Inflated against the parent without attaching, so the root takes its layout
                    // params from the list.
                    convertView = inflater.inflate(R.layout.subscribelist_choice, parent, false);
                    choiceHolder = new ViewSubscribeChoiceHolder();
                    choiceHolder.choiceLayout = convertView.findViewById(R.id.subscribelist_choice_column);
                    choiceHolder.choiceTextView = convertView.findViewById(R.id.subscribelist_choice_text);
                    choiceHolder.choiceMore = convertView.findViewById(R.id.subscribelist_choice_more);
                    choiceHolder.choiceListView = convertView.findViewById(R.id.subscribelist_choice_LV);
                    convertView.setTag(choiceHolder);
                    break;
                case TYPE_RECOMMEND_COLUMNS:
                    // Inflated with no parent, so the root's layout attributes are not resolved
                    // against the list.
                    convertView = View.inflate(mContext, R.layout.subscribelist_number, null);
                    columnsHolder = new ViewSubscribeColumnsHolder();
                    columnsHolder.columnsLayout = convertView.findViewById(R.id.subscribelist_number_column);
                    columnsHolder.textView = convertView.findViewById(R.id.subscribelist_number_text);
                    columnsHolder.columnsMore = convertView.findViewById(R.id.subscribelist_number_more);
                    columnsHolder.recyclerView = convertView.findViewById(R.id.recommendlist_number_view);
                    // The spacing decoration is added only when the row is created, so a recycled
                    // row does not pile up extra decorations.
                    columnsHolder.recyclerView.addItemDecoration(new RecommendColumnAdapter.SpaceItemDecoration(readApp.appConfigBean.contentMargin));
                    convertView.setTag(columnsHolder);
                    break;
                case TYPE_RECOMMEND_SUBSCRIBE:
                    convertView = inflater.inflate(R.layout.togethersubscribelist_item, parent, false);
                    holder = new ViewSubscribeHolder();
                    holder.textView = convertView.findViewById(R.id.subscribelist_item_text);
                    holder.listView = convertView.findViewById(R.id.subscribelist_item_LV);
                    convertView.setTag(holder);
                    break;
                default:
                    // A module of a type not shown here gets an empty row.
                    convertView = new View(mContext);
                    break;
            }
        } else {
            // The ListView only hands back a convertView of the same view type, so the tag cast
            // matches the holder made for that type.
            switch (type) {
                case TYPE_RECOMMEND_ARTICALE_COLUMN:
                    choiceHolder = (ViewSubscribeChoiceHolder) convertView.getTag();
                    break;
                case TYPE_RECOMMEND_COLUMNS:
                    columnsHolder = (ViewSubscribeColumnsHolder) convertView.getTag();
                    break;
                case TYPE_RECOMMEND_SUBSCRIBE:
                    holder = (ViewSubscribeHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_RECOMMEND_ARTICALE_COLUMN:
                position = position - 0;
                // getItemViewType gives this type only for a non-null bean, so the bean is used
                // without a null check.
                InsertModuleBean moduleArticle = modules.get(position);
                // The module's list is turned into text and parsed by ReaderHelper.getArticals
                // into one map per article.
                String data = moduleArticle.data.list.toString();
                // A Column is built from the module title and its target column, and carries name,
                // id and style into NewsAdapter.
                Column column = new Column();
                column.setColumnName(moduleArticle.title);
                column.setColumnId(moduleArticle.targetColumn.id);
                column.setColumnStyle(moduleArticle.targetColumn.style);
                // articleList stays null when the list text is blank or parsing throws, and
                // NewsAdapter is then built with a null list.
                try {
                    if (!StringUtils.isBlank(data)) {
                        articleList = ReaderHelper.getArticals(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                choiceHolder.choiceTextView.setText(moduleArticle.title);
                // A new NewsAdapter is created on every bind, recycled rows included, so the
                // nested list always shows this module's articles.
                NewsAdapter articleAdapter = new NewsAdapter(activity, articleList, theParentColumnId, column.getColumnName(), 0,
                        column.getColumnId(), column.getColumnStyleIndex(),
                        column, sourceFrament);
                articleAdapter.setShowColumnData(true);
                articleAdapter.setSubscribeArticle(true);
                choiceHolder.choiceListView.setAdapter(articleAdapter);
                break;
            case TYPE_RECOMMEND_COLUMNS:
                // A new horizontal layout manager is set on each bind, replacing the one left by
                // the last module shown in this row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                columnsHolder.recyclerView.setLayoutManager(linearLayoutManager);
                // TypeToken keeps the generic element type so Gson builds Column objects rather
                // than maps.
                Type cType = new TypeToken<ArrayList<Column>>() {
                }.getType();
                InsertModuleBean module = modules.get(position);
                if(module!=null){
                    columnsHolder.textView.setText(module.title);
                    // Unlike the article branch, this parse is not inside a try block, so
                    // malformed JSON propagates out of getView.
                    ArrayList<Column> columnList = new Gson().fromJson(module.data.list.toString(), cType);
                    // subIDs is filled only while the app has a subscribed column list. The split
                    // stops at the first bad token and keeps what came before it: "3,5,x" gives
                    // {3, 5}. A null subIDs string throws inside the try and leaves the set empty.
                    Set<Integer> subIDs = new HashSet<Integer>();
                    if(readApp.subscribeColumn!=null){
                        String str = module.subIDs;
                        try {
                            String[] mysub = str.split(",");
                            for (String id : mysub) {
                                subIDs.add(Integer.valueOf(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The recycler gets a new adapter over the parsed columns on every bind.
                    final RecommendColumnAdapter columnAdapter = new RecommendColumnAdapter(mContext, sourceFrament, columnList);
                    columnsHolder.recyclerView.setAdapter(columnAdapter);
                }
                break;
            case TYPE_RECOMMEND_SUBSCRIBE:
                break;

        }
        return convertView;
    }

    /**
     * Submits the column click event before opening the discovery screen. The column id goes in as
     * text under thisAttID, and isFromSubscribe is always true.
     */
    private void intoColumn(Column column) {

        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
        Intent it = new Intent();
        Bundle bdl = new Bundle();
        Log.i(TAG, "intoColumn: column:" + column);
        bdl.putString("thisAttID", column.getColumnId() + "");
        bdl.putSerializable("column", column);
        bdl.putInt("theParentColumnID", this.theParentColumnId);
        bdl.putString("columnName", column.getColumnName());
        bdl.putBoolean("isFromSubscribe", true);
        it.putExtras(bdl);
        it.setClass(activity, NewsDiscoveryDetailActivity.class);
        activity.startActivity(it);

    }


    /**
     * Routes a click on one article map. The image URL falls back from picSmall to picMiddle to
     * picBig, and a nonzero isBigPic overrides articleType with "Big". articleType then becomes a
     * TYPE_ code: "7", "8", "4", "1", "3", "68", "70" and "71" each get their own code, "82" and
     * "6" both give TYPE_11, and anything else gives TYPE_2.
     */
    protected void dealOnItemClicked(HashMap<String, String> thisMap, ArrayList<HashMap<String, String>> dataList, int position) {
        String contentUrl = MapUtils.getString(thisMap, "contentUrl");
        String articleType = MapUtils.getString(thisMap, "articleType");
        String url = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(thisMap, "picBig");
        }
        // isBigPic must be numeric when present, or parseInt throws. For example, isBigPic "1"
        // with articleType "7" becomes "Big", so the click routes as TYPE_13.
        if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isBigPic"))) {
            int isBig = Integer.parseInt(MapUtils.getString(thisMap, "isBigPic"));
            if (isBig != 0)
                articleType = "Big";
        }
        if ("7".equals(articleType)) {
            type = TYPE_3;
        } else if ("8".equals(articleType)) {
            type = TYPE_4;
        } else if ("4".equals(articleType)) {
            type = TYPE_5;
        } else if ("1".equals(articleType)) {
            type = TYPE_6;
        } else if ("3".equals(articleType)) {
            type = TYPE_7;
        } else if ("Big".equals(articleType)) {
            type = TYPE_13;
        } else if ("68".equals(articleType)) {
            type = TYPE_8;
        } else if ("70".equals(articleType)) {
            type = TYPE_9;
        } else if ("71".equals(articleType)) {
            type = TYPE_10;
        } else if ("82".equals(articleType)) {
            type = TYPE_11;
        } else if ("6".equals(articleType)) {
            type = TYPE_11;
        } else {
            type = TYPE_2;
        }

        // Kept so dealItemClick can report the list size as totalCounter.
        itemDataList = dataList;
        String colName = MapUtils.getString(thisMap, "colName");
        // Keeps the text after the last "~": "a~b~Sports" gives "Sports". With no "~", lastIndexOf
        // gives -1 and substring(0) keeps the whole name.
        colName = colName.substring(colName.lastIndexOf("~") + 1);
        // Picks the first subscribed column whose name equals colName. With no match,
        // currentColumn keeps its earlier value.
        for (int i = 0; i < readApp.subscribeColumn.size(); i++) {
            Column columnTemp = readApp.subscribeColumn.get(i);
            if (!StringUtils.isBlank(colName) && colName.equals(columnTemp.getColumnName())) {
                currentColumn = columnTemp;
                break;
            }
        }
        // Codes 4 and 5 go to the web or video path, while 2, 9 and 10 open the article detail.
        if (TYPE_5 == type || TYPE_4 == type) {
            dealAdItemClick(null, null, thisMap, position);

        } else if (TYPE_2 == type || TYPE_9 == type || TYPE_10 == type) {
            dealItemClick(null, null, thisMap, position, url);
        } else if (TYPE_3 == type) {
            // A TYPE_3 item whose contentUrl contains getArticleContent opens as an article; any
            // other URL goes to the web or video path.
            if (contentUrl.contains("getArticleContent")) {
                dealItemClick(null, null, thisMap, position, url);
            } else {
                dealAdItemClick(null, null, thisMap, position);
            }

        } else if (TYPE_6 == type) {
            dealImageItemClick(null, null, thisMap, position);
        } else if (TYPE_7 == type) {
            dealSpecial(thisMap);
        } else if (TYPE_8 == type) {
        } else if (TYPE_11 == type) {
            dealLive(thisMap);
        } else if (TYPE_13 == type) {
            // Re-reads the raw articleType, not "Big": 0 or blank opens the article detail and any
            // other number opens the image viewer. For example, isBigPic "1" with articleType "1"
            // opens the image viewer.
            int showStyle = 0;
            if (!StringUtils.isBlank(MapUtils.getString(thisMap, "articleType")))
                showStyle = Integer.parseInt(MapUtils.getString(thisMap, "articleType"));
            if (showStyle == 0) {
                dealItemClick(null, null, thisMap, position, url);
            } else {
                dealImageItemClick(null, null, thisMap, position);
            }
        }

    }

    /**
     * Copies the live fields into a SeeLiving and opens the live detail. newsid comes from
     * Integer.valueOf on fileId, which throws on a non-numeric id.
     */
    protected void dealLive(HashMap<String, String> thisMap) {
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, TAG + "-dealLive-thisMap-" + thisMap.toString());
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
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * linkID becomes specialnodeid for the special screen, and fileId becomes newsid.
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {
        String specialnodeid = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Opens the article detail. A non-null textView is greyed before opening; the calls in this
     * class pass null. currentID is the list position, and the column id and name come from
     * currentColumn.
     */
    protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
                                 int currentID, String imageUrl) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", currentColumn.getColumnId() + "");
        MapUtils.getString(thisMap, "extproperty");
        // Reports the size of the list recorded by dealOnItemClicked.
        bundle.putInt("totalCounter", itemDataList.size());
        bundle.putInt("currentID", currentID);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", theParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", currentColumn.getColumnName());
        bundle.putString("fullNodeName", currentColumn.getColumnName());
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", theParentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Opens the image viewer with the article's share and content URLs. isCollect is always false,
     * and fileId is sent both as a string and as news_id.
     */
    protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
                                      int currentID) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", currentColumn.getColumnId() + "");
        bundle.putInt("theParentColumnId", theParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("theParentColumnName", currentColumn.getColumnName());
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        if (currentColumn != null) {
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", theParentColumnId);
        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A non-empty videoUrl plays the video when the network is up, and shows a toast otherwise.
     * With no video, contentUrl opens in LinkWebViewActivity with the share extras.
     */
    protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
                                   int currentID) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        String url = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        if (videoUrl != null && !videoUrl.equals("")) {
            Log.i(TAG, "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(mContext)) {
                Log.i(TAG, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setDataAndType on the next line sets both the URI and the MIME type, replacing
                // this setType.
                videoIntent.setType("video/*");
                videoIntent.setDataAndType(uri, "video/*");
                try {
                    // The result returns to the hosting activity under this request code. If no
                    // app can play the video, a toast is shown instead of a crash.
                    activity.startActivityForResult(videoIntent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i(TAG, "广告稿件中没有视频资源");
            // Lower-case an upper-case scheme prefix
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }
            Log.i(TAG, TAG + "-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent webIntent = new Intent(activity, LinkWebViewActivity.class);
            webIntent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
            // Writes title again with the same value.
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            // Reads currentColumn without a null check, so it must be set.
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
            bundle.putString("isHasShare", "true");
            webIntent.putExtras(bundle);
            // If no activity can handle the intent, the error is logged instead of crashing.
            try {
                activity.startActivity(webIntent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "Nothing available to handle " + webIntent);
            }
        }
    }


    /**
     * Holder for TYPE_RECOMMEND_SUBSCRIBE rows; getView fills only textView and listView.
     */
    private class ViewSubscribeHolder {
        RelativeLayout layout;
        TextView textView;
        ImageView imageView;
        View more;
        TextView timeView;
        MyListView listView;
    }

    /**
     * Cached in the row tag so a recycled article row skips findViewById.
     */
    private class ViewSubscribeChoiceHolder {
        RelativeLayout choiceLayout;
        TextView choiceTextView;
        TextView choiceMore;
        MyListView choiceListView;
    }

    /**
     * Cached in the row tag; its recycler already has the spacing decoration added when the row
     * was created.
     */
    private class ViewSubscribeColumnsHolder {
        RelativeLayout columnsLayout;
        TextView textView;
        TextView columnsMore;
        RecyclerView recyclerView;
    }

}
