/*
 * Shows one row per column in the application's shared subscribeColumn list, each with the
 * column's icon and name and an embedded list of its articles that SpecialNewsAdapter renders from
 * the map given to setItemArticles. Tapping a row's header or its more view opens that column's
 * screen, and tapping an embedded article reports a click event and then routes the article, by
 * its articleType and isBigPic values, to an article, image, link or video, special or live
 * screen. Click handling passes state through instance fields: the parsed article map, the clicked
 * row's article list, fullNodeName, currentColumn and type are set in onItemClick and
 * dealOnItemClicked before the deal methods read them.
 */
package com.talvonix.product.discovery.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.adapter.SpecialNewsAdapter;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

// 发现的listview适配器
public class MyDiscoveryItemAdapter extends BaseAdapter {
    private String TAG = MyDiscoveryItemAdapter.class.getSimpleName();
    /**
     * Set by the constructor and replaced in dealOnItemClicked when an article's leaf column name
     * matches a subscribed column; the deal methods read its id and names for the launched screen.
     */
    private Column currentColumn;//选中的当前栏目

    private Context mContext;
    private ReaderApplication readApp;
    private Activity activity;
    /**
     * Passed unchanged to every child SpecialNewsAdapter and into the extras of each screen this
     * adapter opens.
     */
    private int theParentColumnId;//所属父级栏目

    /**
     * Sent as the node name with each article click event; falls back to the column name when the
     * full node name is blank.
     */
    private String fullNodeName;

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

    public MyDiscoveryItemAdapter() {
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here;
     * the activity is what starts every detail screen.
     */
    public MyDiscoveryItemAdapter(Context context, ReaderApplication readApp, int theParentId, Column column) {
        this.mContext = context;
        this.activity = (Activity) context;
        this.readApp = readApp;
        this.theParentColumnId = theParentId;
        this.currentColumn = column;
    }

    //子栏目文章集合
    HashMap<Integer, ArrayList<HashMap<String, String>>> itemArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

    /**
     * Keyed by column id; the map reference is stored as given, and only rows bound after this
     * call read it.
     */
    public void setItemArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> itemArticles) {
        this.itemArticles = itemArticles;
    }

    @Override
    public int getCount() {
        // The row count follows the application-wide subscribeColumn list, and a null list gives
        // zero rows.
        return readApp.subscribeColumn == null ? 0 : readApp.subscribeColumn.size();
    }

    @Override
    public Object getItem(int position) {
        return readApp.subscribeColumn.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each bind builds a
        // new child adapter and new listeners.
        View view = View.inflate(mContext, R.layout.subscribelist_item, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.subscribelist_item_column);
        NewUIRoundImageView imageView = (NewUIRoundImageView) view.findViewById(R.id.subscribelist_item_image);
        TextView textView = (TextView) view.findViewById(R.id.subscribelist_item_text);
        View more = view.findViewById(R.id.subscribelist_item_more);
        // 内部使用adapter:SpecialNewsAdapter
        MyListView listView = (MyListView) view.findViewById(R.id.subscribelist_item_LV);


        final Column column = readApp.subscribeColumn.get(position);

        if (column != null) {


            int columnId = column.getColumnId();
            String columnName = column.getColumnName();
            // fullNodeName is one field shared by all rows. Each bind overwrites it, and each
            // article click sets it again from the clicked row's column before the click event at
            // the top of dealOnItemClicked is reported.
            fullNodeName = column.getFullNodeName();
            if (StringUtils.isBlank(fullNodeName)) {
                fullNodeName = columnName;
            }
            textView.setText(columnName);
            // 加载应用中的缓存为栏目设置图片的方式
            String imageUrl = column.getPhoneIcon();
            // The phone icon is preferred, and the pad icon is used only when the phone icon is
            // blank.
            if (StringUtils.isBlank(imageUrl) == true) {
                imageUrl = column.getPadIcon();
            }
            // 加载图片设置
            if (readApp.appConfigBean.isSetOpen == true) {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(mContext)
                            .load(imageUrl)
                            .asBitmap()
                            .fitCenter()
                            .placeholder(R.drawable.discovery_listview_header)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.discovery_listview_header);
                }
            } else {
                Glide.with(mContext)
                        .load(imageUrl)
                        .asBitmap()
                        .fitCenter()
                        .placeholder(R.drawable.discovery_listview_header)
                        .into(imageView);
            }

            // 设置子栏目信息
            final ArrayList<HashMap<String, String>> dataList = itemArticles.get(columnId);
            if (dataList != null) {
                SpecialNewsAdapter adapter = new SpecialNewsAdapter(activity, dataList, theParentColumnId, "", column.getColumnId(), column);
                listView.setAdapter(adapter);
            }

            // 子栏目文章的点击处理
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The clicked item is turned into a string and parsed back into a map, so it
                    // must be in the form ReaderHelper.getArticleMapFromString understands.
                    Object obj = parent.getItemAtPosition(position);
                    Log.i(TAG, "onItemClicked: obj:" + obj + ",position:" + position);
                    // This assigns the thisMap field, not a local, so each click overwrites the
                    // map the previous click left.
                    thisMap = ReaderHelper.getArticleMapFromString(obj
                            .toString());
                    // A null or empty parse result drops the click without reporting an event.
                    if (thisMap != null && thisMap.size() > 0) {
                        Log.i(TAG, "thisMap===" + thisMap);
                        fullNodeName = column.getFullNodeName();
                        if (StringUtils.isBlank(fullNodeName)) {
                            fullNodeName = column.getColumnName();
                        }
                        // Here position is the article's index in the inner list, not the row
                        // index; it reaches the detail screen as currentID.
                        dealOnItemClicked(thisMap, dataList, position);
                    }
                }
            });
        }
        // The header and the more view both open the same column screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoColumn(column);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoColumn(column);
            }
        });
        return view;
    }

    private void intoColumn(Column column) {
        // The column click event is submitted before the screen is started.
        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
        Intent it = new Intent();
        Bundle bdl = new Bundle();
        Log.i(TAG, "intoColumn: column:"+column);
        // The column id is sent as a string and the whole Column is sent as a Serializable, along
        // with the parent id and a flag marking the subscribe list as the source.
        bdl.putString("thisAttID", "" + column.getColumnId());
        bdl.putSerializable("column", column);
        bdl.putInt("theParentColumnID", theParentColumnId);
        bdl.putString("columnName", column.getColumnName());
        bdl.putBoolean("isFromSubscribe", true);
        it.putExtras(bdl);
        it.setClass(activity, NewsDiscoveryDetailActivity.class);
        activity.startActivity(it);
    }

    /*******************************以下为子栏目点击事件*******/

    public int type;

    // 处理栏目点击事件
    protected void dealOnItemClicked(HashMap<String, String> thisMap, ArrayList<HashMap<String, String>> dataList, int position) {
        // 提交点击事件数据
        XY5EventSubmitUtil
                .getInstance(readApp)
                .submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        /** 设置加载图片 */
        String contentUrl = MapUtils.getString(thisMap, "contentUrl");                    //文章的url
        String headerType = MapUtils.getString(thisMap, "articleType");            //文章Type类型
        // The image url falls back from picSmall to picMiddle to picBig; for example, a blank
        // picSmall and a picMiddle of "m.jpg" give "m.jpg".
        String url = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(thisMap, "picBig");
        }

        // A nonzero isBigPic overrides the article type, so articleType "7" with isBigPic "1"
        // routes as type 13, not 2; a non-numeric isBigPic throws NumberFormatException.
        if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isBigPic"))) {
            int isBig = Integer.parseInt(MapUtils.getString(thisMap, "isBigPic"));
            if (isBig != 0) {
                headerType = "Big";
            }
        }

        // Any articleType not listed, blank included, falls to type 1, the plain article route;
        // "82" and "6" both give type 10.
        if ("7".equals(headerType)) { //图片
            type = 2;
        } else if ("8".equals(headerType)) {//图说
            type = 3;
        } else if ("4".equals(headerType)) {//广告
            type = 4;
        } else if ("1".equals(headerType)) {
            type = 5;
        } else if ("3".equals(headerType)) {
            type = 6;
        } else if ("Big".equals(headerType)) {
            type = 13;
        } else if ("68".equals(headerType)) {//专题集
            type = 7;
        } else if ("70".equals(headerType)) {//问政
            type = 8;
        } else if ("71".equals(headerType)) {//新闻活动
            type = 9;
        } else if ("82".equals(headerType)) {//现场列表
            type = 10;
        } else if ("6".equals(headerType)) {//现场列表
            type = 10;
        } else {
            type = 1;
        }

        // Stored so dealItemClick can send this row's article count as totalCounter.
        itemDataList = dataList;
        String colName = MapUtils.getString(thisMap, "colName");
        // Takes the text after the last "~": "A~B~C" gives "C", and a name with no "~" is kept
        // whole because lastIndexOf returns -1.
        String leafColName = colName.substring(colName.lastIndexOf("~") + 1);
        // The first subscribed column with an equal name wins; with no match, currentColumn keeps
        // whatever value it held before.
        for (int i = 0; i < readApp.subscribeColumn.size(); i++) {
            if (StringUtils.isBlank(leafColName) == false) {
                if (leafColName.equals(readApp.subscribeColumn.get(i).getColumnName()) == true) {
                    currentColumn = readApp.subscribeColumn.get(i);
                    break;
                }
            }
        }
        // Types 3 and 4 go to the link or video handler, and 1, 8 and 9 open the article detail
        // screen.
        if (4 == type || 3 == type) { //处理广告
            dealAdItemClick(null, null, thisMap, position);
        } else if (1 == type || 8 == type || 9 == type) {
            dealItemClick(null, null, thisMap, position, url);
        } else if (2 == type) {
            // A picture article whose contentUrl contains "getArticleContent" opens as a normal
            // article; any other is opened as a link or video.
            if (contentUrl.contains("getArticleContent")) {
                dealItemClick(null, null, thisMap, position, url);
            } else {
                dealAdItemClick(null, null, thisMap, position);
            }

        } else if (5 == type) {
            dealImageItemClick(null, null, thisMap, position);
        } else if (6 == type) {
            dealSpecial(thisMap);
        } else if (7 == type) {//专题集不处理
        } else if (10 == type) {
            dealLive(thisMap);
        } else if (13 == type) {
            // For the big picture route the original articleType decides: blank or "0" opens the
            // article screen, and any other number, such as "7", opens the image viewer; a
            // non-numeric value throws NumberFormatException.
            int showStyle = 0;
            if (!StringUtils.isBlank(MapUtils.getString(thisMap, "articleType"))) {
                showStyle = Integer.parseInt(MapUtils.getString(thisMap, "articleType"));
            }
            if (showStyle == 0) {
                dealItemClick(null, null, thisMap, position, url);
            } else {
                dealImageItemClick(null, null, thisMap, position);
            }
        }
    }

    /**
     * Builds a SeeLiving from the article map, taking its fileId from linkID, and passes the
     * article's own fileId as newsid; Integer.valueOf throws NumberFormatException if fileId is
     * not numeric.
     */
    protected void dealLive(HashMap<String, String> thisMap) {
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, TAG + "-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        // 直播列表具体内容
        seeLiving.url = MapUtils.getString(thisMap, "url");
        // 直播列表具体视频的链接：
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The article's linkID is passed as the special node id and its fileId as newsid.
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
     * Every call in this class passes null views, so the text color step is skipped, and currentID
     * is the article's index in the clicked row's list.
     */
    protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, int currentID, String
            imageUrl) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl);
        // Column id and names come from currentColumn as resolved in dealOnItemClicked, while the
        // parent id comes from the constructor.
        bundle.putString("columnId", "" + currentColumn.getColumnId());
        MapUtils.getString(thisMap, "extproperty");
        bundle.putInt("totalCounter", itemDataList.size());
        bundle.putInt("currentID", currentID);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", theParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", currentColumn.getColumnName());
        // This screen receives the column name as fullNodeName, whereas dealImageItemClick sends
        // the column's full node name.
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
     * Opens the image viewer with the article's share and content urls, ids, version, title and
     * type, marked as not collected.
     */
    protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, int currentID) {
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
        bundle.putString("columnId", "" + currentColumn.getColumnId());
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
     * An article with a video url is played in an external video player; otherwise its contentUrl
     * opens in the in-app web view with sharing enabled.
     */
    protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, int currentID) {
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        String url = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        // 如果广告稿件中，有视频资源，则不跳转url页面，而是直接跳出手机中安装的视频播放器，播放该广告中的视频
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
                    // Started for a result with request code 202, so any result returns to the
                    // hosting activity; with no player installed a toast is shown instead.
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
            Log.i(TAG, TAG + "-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            // The possibly rewritten url goes in the URL extra, while shareUrl in the bundle keeps
            // the contentUrl exactly as received.
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            try {
                // If no activity can handle the intent, the failure is only logged and nothing is
                // shown to the user.
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        }
    }


    // 内部使用的属性
    private HashMap<String, String> thisMap = new HashMap<String, String>();
    /**
     * The article list of the row clicked last, read only for the totalCounter extra.
     */
    private ArrayList<HashMap<String, String>> itemDataList = new ArrayList<HashMap<String, String>>();

}
