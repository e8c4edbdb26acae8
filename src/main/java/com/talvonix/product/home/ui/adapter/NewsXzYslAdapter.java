/*
 * Binds a list of article records, each a HashMap of string fields, to rows of one layout and
 * turns a tap on a row into navigation to a detail screen. getView fills the cached views of a
 * row, picks an image URL from a fallback chain, and loads it with Glide according to the app's
 * traffic setting and network state. It also attaches a click listener that passes the row's map
 * to dealClick. dealClick records the read, classifies the record with getItemViewType(HashMap),
 * and calls one handler per kind: live, special, images, video, ad or generic article. Each
 * handler submits click and task events, then starts an activity with a Bundle of the record's
 * fields. The constructor's context is cast to Activity on taps, so it must be an Activity.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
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
import com.talvonix.product.util.ReadRecordUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class NewsXzYslAdapter implements ListAdapter {
    private static final String TAG = "NewsXzYslAdapter";

    private LayoutInflater mLayoutInflater;
    /**
     * mContext and activity hold the same constructor context. activity is cast to Activity in
     * dealClick and in dealAdItemClick's video path.
     */
    Context mContext;
    Context activity;
    List<HashMap<String, String>> mColumns;

    private int columnStyle;
    /**
     * Kind codes returned by getItemViewType(HashMap) and switched on in dealClick. They only
     * route clicks, because getItemViewType(int) reports a single layout. The codes differ from
     * the articleType strings they come from: for example, articleType "1" maps to TYPE_IMAGES
     * (3).
     */
    final int TYPE_NEWS = 1;// 新闻
    final int TYPE_NEWS_BIG = 2;// 大图模式的新闻
    final int TYPE_IMAGES = 3;// 图片
    final int TYPE_IMAGES_BIG = 4;// 大图模式图片
    final int TYPE_SPECIAL = 5;// 专题
    final int TYPE_SPECIAL_BIG = 6;// 大图模式的专题
    final int TYPE_LIVE = 7;// 直播
    final int TYPE_LIVE_BIG = 8;// 大图模式直播
    final int TYPE_AD = 9;// 广告
    final int TYPE_ACTIVITY = 11;// 活动
    final int TYPE_VIDEO = 12;// 视频
    final int TYPE_VIDEO_BIG = 20;// 大图模式的视频
    final int TYPE_RECOMMEND_ARTICALE_COLUMN = 13;// 推荐新闻
    final int TYPE_RECOMMEND_SUBCRIBE_COLUMNS = 14;// 推荐订阅
    final int TYPE_RECOMMEND_QUESTION_BAR = 16;// 推荐问答
    final int TYPE_RECOMMEND_ASK_GOV = 17;// 政务
    final int TYPE_RECOMMEND_ACTIVITY = 18;// 活动
    final int TYPE_COLUMN_LIVE = 19;// 大型直播
    final int TYPE_COLUMN_BIGAD = 21;// 首焦轮播广告
    final int TYPE_COLUMN_SMALLAD = 22;// 首焦轮播广组图

    private String imageTopSize = "&size=";
    /**
     * Passed unchanged as the "columnId" extra by dealItemClick, dealVideoItemClick and
     * dealImageItemClick, so receivers get this literal text.
     */
    private String columnId = "&columnId=";
    /**
     * Only read here. Its style index can switch live records to TYPE_COLUMN_LIVE, and its full
     * node name fills the image screen's fullNodeName. While it is null, both uses are skipped.
     */
    private Column currentColumn;
    /**
     * Parent column id and name default to 0 and empty. They are sent as extras by the article,
     * video and image handlers.
     */
    private int thisParentColumnId = 0;// 父栏目ID
    private String thisParentColumnName = "";// 父栏目名称

    /**
     * Overwritten on every article or video click from the record's extproperty, then copied into
     * that click's Bundle, so no value carries between clicks.
     */
    private boolean isScore;
    private boolean isFromSearch = false;
    private int isRel = 0;
    /**
     * Sent to the event submitters and as the "fullNodeName" extra by every handler except the
     * image one, which uses the column's own value.
     */
    private String fullNodeName;
    /**
     * Set by dealSpecial from linkID just before it is copied into the Bundle.
     */
    private String specialnodeid;
    //统计相关
    private ReaderApplication readApp = ReaderApplication.getInstace();

    /**
     * Keeps the caller's list by reference without copying, so changes to it appear on the next
     * getCount or getView call.
     */
    public NewsXzYslAdapter(Context context, List<HashMap<String, String>> columns) {
        mContext = context;
        activity = context;
        mColumns = columns;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return mColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return mColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which fits hasStableIds() returning false: ids shift
        // whenever the list changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates a row and looks up its views into a ViewHolder stored as the tag, or reuses the
        // holder of a recycled row. The tag cast is sound because getViewTypeCount is 1, so every
        // convertView comes from the same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newslistview_item_xz_ysl_columns_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, String> thisMap = mColumns.get(position);
        // A null entry leaves the row as inflated or recycled: earlier content and the earlier
        // click listener stay in place.
        if (thisMap != null) {
            String imageUrl;
            // Takes the first non-blank of picBig, picMiddle, picSmall and colIcon. If all are
            // blank, the result is whatever colIcon holds.
            imageUrl = MapUtils.getString(thisMap, "picBig");
            if(StringUtils.isBlank(imageUrl)){
                imageUrl = MapUtils.getString(thisMap, "picMiddle");
            }
            if(StringUtils.isBlank(imageUrl)){
                imageUrl = MapUtils.getString(thisMap, "picSmall");
            }
            if(StringUtils.isBlank(imageUrl)){
                imageUrl = MapUtils.getString(thisMap, "colIcon");
            }
            String time = MapUtils.getString(thisMap, "publishtime");

            String colName = MapUtils.getString(thisMap, "colName");
            String title = MapUtils.getString(thisMap, "title");
            String newsTitle = MapUtils.getString(thisMap, "textTitle");
            String mark = MapUtils.getString(thisMap, "mark");
            String abstractInfo = MapUtils.getString(thisMap, "attAbstract");
            String readCount = MapUtils.getString(thisMap, "countClick");
            // The click count is reformatted by ColumnUtils.formatCount, while the discuss count
            // is shown as raw text.
            readCount = ColumnUtils.formatCount(readCount);
            String discussCount = MapUtils.getString(thisMap, "countDiscuss");
            if(thisMap.get("colColor") != null) {
                String colColor = MapUtils.getString(thisMap, "colColor");
            }
            // For a multi-level name such as "Home~Local~Sports", splitting on "~" gives three
            // parts and the last, "Sports", is kept. Names of two characters or fewer are shown as
            // they are.
            if (colName.length()>2){//多级栏目名只取最后一级
                String[] cols = colName.split("~");
                if (cols.length>0){
                    colName = cols[cols.length - 1];
                }
            }
            String titlec = colName;
            // Html.fromHtml renders the column name and a slash in a fixed colour before the
            // title, such as "Sports/" then the title. headerTag gets the plain title.
            String text = "<font color='#3389a6'>" + titlec + "/</font>" + title;
            viewHolder.title.setText(Html.fromHtml(text));
            viewHolder.headerTag.setText(title);

            // A blank publish time is replaced by a fixed timestamp, so transRelativeTimeXzShort
            // always has something to format.
            if(StringUtils.isBlank(time)){
                time = "2018-09-28 00:00:00";
            }
            time = DateUtils.transRelativeTimeXzShort(time);
            // time, readCount and discussCount are null when the layout lacks those ids, hence the
            // checks.
            if (viewHolder.time != null) {
                viewHolder.time.setText(time);
            }
            if (viewHolder.readCount != null) {
                viewHolder.readCount.setText(readCount);
            }
            if (viewHolder.discussCount != null) {
                viewHolder.discussCount.setText(discussCount);
            }

            // Final copies let the anonymous listener capture this row's holder, map and image
            // URL.
            final ViewHolder finalViewHolder = viewHolder;
            final HashMap<String, String> finalThisMap = thisMap;
            final String finalImageUrl = imageUrl;
            // With the appConfigBean setting on, images load only over Wi-Fi and without
            // centerCrop. With it off, every row loads its image with centerCrop.
            if(ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                //流量模式
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI){
                    Glide
                            .with(mContext)
                            .load(finalImageUrl)
                            .placeholder(R.drawable.list_image_default_big)//占位
                            .crossFade()
                            .into(viewHolder.imgTopNewsImage);
                }else{
                    // Clearing the Glide request matters for recycled rows. A request started for
                    // this ImageView while it showed another record could otherwise finish and
                    // replace the placeholder.
                    Glide.clear(viewHolder.imgTopNewsImage);
                    viewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
                }
            }else{
                Glide
                        .with(mContext)
                        .load(finalImageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.list_image_default_big)//占位
                        .crossFade()
                        .into(viewHolder.imgTopNewsImage);
            }
            final String clickImageUrl = finalImageUrl;
            // Set on every bind, so a recycled row always opens the record it now shows. Taps
            // arrive here rather than through the list because isEnabled returns false.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealClick(finalViewHolder.title, finalViewHolder.headerTag, finalThisMap, clickImageUrl);
                }
            });

        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout. The richer classification in getItemViewType(HashMap) only
        // decides click routing.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With every item reported disabled, ListView does not deliver item clicks. The row
        // listener set in getView handles taps instead.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Takes the first non-blank of picMiddle, picBig and picSmall. With all three blank, it
     * returns picSmall's value.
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
     * Generic article path, reached from dealClick's default branch. articleType "6" opens the
     * live detail screen using linkID as the SeeLiving id, and Integer.valueOf needs a numeric
     * fileId. Any other type submits both click events and the browsing task, then opens
     * NewsDetailActivity with the record's ids, counts and row image URL.
     */
    protected void dealItemClick(TextView textView, TextView abstractView,
                                 HashMap<String, String> thisMap, String imageUrl) {
        String type = thisMap.get("articleType");
        if("6".equals(type)){
            XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);

            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
            SeeLiving seeLiving = new SeeLiving();
            Log.i(TAG, "NewsXzYslAdapter-dealLive-thisMap-" + thisMap.toString());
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
            bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("titleImageUrl", MapUtils.getString(thisMap, "picMiddle"));

            intent.putExtras(bundle);
            activity.startActivity(intent);
        }else {
            EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
            XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("columnId", columnId);
            String extproperty = MapUtils.getString(thisMap, "extproperty");
            if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                // true when extproperty contains "integral": "a,integral" gives true, and a null
                // or blank value gives false.
                isScore = extproperty.contains("integral");
            } else {
                isScore = false;
            }
            bundle.putBoolean("isScore", isScore);
            bundle.putBoolean("isMyFocus", false);
            // Always 27, whatever the record holds.
            bundle.putInt("totalCounter", 27);
            // theNewsID and news_id both carry fileId, and thisParentColumnId goes out again as
            // column_id.
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putInt("thisParentColumnId", thisParentColumnId);
            bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
            bundle.putString("thisParentColumnName", thisParentColumnName);
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putInt("column_id", thisParentColumnId);
            bundle.putString("leftImageUrl", imageUrl);
            bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
            bundle.putBoolean("scribeArticle", false);
            intent.putExtras(bundle);
            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Classifies a record for click routing. After bigPic is read, articleType "21" and "22"
     * return the carousel codes at once. Otherwise "7" and "72" map to activity, "8" to ad, "1" to
     * images, "3" to special, "6" to live, "2" to video, and anything else to news.
     */
    public int getItemViewType(HashMap<String, String> thisMap) {
        String headerType = MapUtils.getString(thisMap, "articleType");
        int isBigMode = 0;
        // bigPic must be blank or an integer string, even for carousel records, because parseInt
        // runs first. Only the value 1 selects big mode.
        if(!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
            isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
        }
        if (headerType.equals(String.valueOf(21))) {
            return TYPE_COLUMN_BIGAD;
        }
        if (headerType.equals(String.valueOf(22))) {
            return TYPE_COLUMN_SMALLAD;
        }
        int type;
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

        // Big mode upgrades news, live, images, special and video to their big codes, while
        // activity and ad stay as they are. For example, articleType "1" with bigPic "1" goes from
        // TYPE_IMAGES to TYPE_IMAGES_BIG (4).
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
        //大型直播栏目样式
        if ((type == TYPE_LIVE || type == TYPE_LIVE_BIG) && currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            // Runs after the live upgrade, so in a column whose style index is 225, a live record
            // becomes TYPE_COLUMN_LIVE whether bigPic was 1 or not.
            type = TYPE_COLUMN_LIVE;
        }
        // Independent of the column-live rule, which only touches the two live codes.
        if (type == TYPE_VIDEO && isBigMode == 1) {
            type = TYPE_VIDEO_BIG;
        }
        return type;
    }

    /**
     * Holds a row's views, found once when the row is inflated. headerTag is bound to the abstract
     * view but is given the title in getView.
     */
    static class ViewHolder {
        ImageView imgTopNewsImage;
        TextView title;
        TextView headerTag;
        TextView time;
        TextView readCount;
        TextView discussCount;//评论数

        ViewHolder(View view) {
            imgTopNewsImage = (ImageView) view.findViewById(R.id.news_item_image);
            title = (TextView) view.findViewById(R.id.news_item_title);
            headerTag = (TextView) view.findViewById(R.id.news_item_abstract);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.read_count);
            discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

    /**
     * 按稿件类型处理列表项点击
     *  @param textView
     * @param articleMap
     */
    public final void dealClick(final TextView textView,
                                   final TextView abstractView, final HashMap<String, String> articleMap, final String imageUrl) {

        //记录已读新闻
        ReadRecordUtil.readNews(articleMap);
        // Marks the record read through ReadRecordUtil and ReadStatusHelper before routing. This
        // requires activity to be an Activity, and fileId is read as an integer.
        ReadStatusHelper.newsRead((Activity) activity, mContext, MapUtils.getInteger(articleMap, "fileId"));

        // Big and normal variants share a handler, and column live goes to dealLive. News,
        // activity and the carousel codes fall to the default branch.
        int viewType = getItemViewType(articleMap);
        switch (viewType) {
            case TYPE_AD:
                dealAdItemClick(textView, abstractView, articleMap);
                break;
            case TYPE_LIVE_BIG:
                dealLive(articleMap);
                break;
            case TYPE_LIVE:
                dealLive(articleMap);
                break;
            case TYPE_SPECIAL:
                dealSpecial(articleMap);
                break;
            case TYPE_SPECIAL_BIG:
                dealSpecial(articleMap);
                break;
            case TYPE_IMAGES:
                dealImageItemClick(textView, abstractView, articleMap);
                break;
            case TYPE_IMAGES_BIG:
                dealImageItemClick(textView, abstractView, articleMap);
                break;
            case TYPE_COLUMN_LIVE:
                dealLive(articleMap);
                break;
            case TYPE_VIDEO:
                dealVideoItemClick(textView, abstractView, articleMap, imageUrl);
                break;
            case TYPE_VIDEO_BIG:
                dealVideoItemClick(textView, abstractView, articleMap, imageUrl);
                break;
            default:
                // In the default branch, articleType 4 or 12 still opens as an ad link and the
                // rest go to dealItemClick. For example, articleType "4" classifies as TYPE_NEWS
                // but ends in dealAdItemClick.
                if(MapUtils.getInteger(articleMap, "articleType") == 4 || MapUtils.getInteger(articleMap, "articleType") == 12) {
                    dealAdItemClick(textView, abstractView, articleMap);
                }else {
                    dealItemClick(textView, abstractView, articleMap, imageUrl);
                }
                break;
        }
    }

    /**
     * 视频
     */
    protected void dealVideoItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {

        // Submits both click events and the browsing task, then opens DetailVideoActivity. The row
        // image goes out as both imageUrl2 and leftImageUrl, and isScore is recomputed from
        // extproperty as in dealItemClick.
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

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
     * 直播
     */
    protected void dealLive(HashMap<String, String> thisMap) {

        // Shared by the live, big live and column-live codes. Only the XY5 click event is sent
        // here, unlike the video, image and ad paths, which also call EventSubmitUtil.
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);

        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, "NewsXzYslAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        // 优先使用linkID，为空时用fileId
        if(StringUtils.isBlank(MapUtils.getString(thisMap, "linkID"))) {
            seeLiving.fileId = MapUtils.getString(thisMap, "fileId");
        }else{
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
        // newsid always comes from fileId, even when linkID supplies the SeeLiving id.
        // Integer.valueOf throws if fileId is not numeric.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("titleImageUrl", MapUtils.getString(thisMap, "picMiddle"));

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Reverse of getImageResizeBig's order: picSmall, then picMiddle, then picBig. dealSpecial
     * uses it for the imageUrl2 extra.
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
     * 专题
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {

        // Opens XHSpecialActivity keyed by the record's linkID, with its title, a small image and
        // fileId as newsid.
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);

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
     * 图片
     *
     * @param textView
     * @param abstractView
     * @param thisMap
     */
    protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
        // Opens ImageViewActivity with the record's share and content URLs, version and
        // articleType. fullNodeName comes from currentColumn and is left out when no column is
        // set. Parent column id and name use theParent* keys here instead of thisParent*.
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);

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
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        if (currentColumn != null) {
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }

        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);

        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);

    }

    /**
     * 广告
     *
     * @param textView
     * @param abstractView
     * @param thisMap
     */
    protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {

        // Chooses its path by videoUrl: without one, contentUrl opens in LinkWebViewActivity; with
        // one, an external player is requested. Events and the browsing task are submitted first,
        // so they are recorded even when the login check below returns early.
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        String url = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        // Null and empty videoUrl both mean web mode. A value of only spaces counts as a video
        // URL.
        if (videoUrl == null || videoUrl.equals("")) {
            Log.i(TAG, "广告稿件中没有视频资源");
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }
            Log.i(TAG, "NewsXzYslAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            // The URL extra carries the URL after the scheme change, while the bundle's shareUrl
            // below takes contentUrl as stored.
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();

            // 投票页面需要特殊处理
            if (url.contains("vote.html?")) {
                // 判断投票的url是否需要携带uid
                int uidIndex = url.lastIndexOf("&uid");
                // Takes the text after the last "vType=", up to the last "&uid" if that comes
                // after it, otherwise to the end. "...vote.html?vType=0&uid=" gives "0". With no
                // "&uid", lastIndexOf returns -1, so the end is used and "...vType=0" also gives
                // "0".
                String urlvType = url.substring((url
                                .lastIndexOf("vType=") + "vType="
                                .length()),
                        uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
                Log.i(TAG, "NewsXzYslAdapter--vType--" + urlvType);
                // vType "0" requires login. A logged-out user gets a toast and the login screen,
                // and the vote page is not opened. For a logged-in user, the member's userid is
                // added as "uid" when account and member are present.
                if (urlvType != null && urlvType.equals("0")) {
                    if (!ReaderApplication.isLogins) {
                        Toast.makeText(mContext,
                                "请登录后再进行投票", Toast.LENGTH_SHORT)
                                .show();

                        activity.startActivity(
                                new Intent(activity,
                                        NewLoginActivity.class));
                        return;
                    }
                    // 存在uid参数
                    Account account = ReaderApplication.getInstace()
                            .getAccountInfo();
                    if (account != null && account.getMember() != null) {
                        String uid = account.getMember().getUserid();
                        bundle.putString("uid", uid);
                    }

                }

            }


            // 打开页面需要的参数
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);

            // A missing handler is only logged, so the tap shows nothing.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // No applications can handle it, ignore.
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        } else {
            Log.i(TAG, "广告稿件中有视频资源");
            // Playback needs a network per InfoHelper.checkNetWork. Without one, only the
            // network_error toast appears.
            if (InfoHelper.checkNetWork(mContext)) {
                Log.i(TAG, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                // Requires activity to be an Activity, whose onActivityResult later sees request
                // code 202. If no player is installed, the catch shows a toast instead.
                try {
                    ((Activity) activity).startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException ex) {
                    // 如果当前手机未安装视屏播放软件，会提示不能打开该视频
                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }
}
