/*
 * Binds a list of string maps, one per news item, into recycled rows of a news ListView, and
 * tracks which row's inline video player is active. getView inflates a row once, caches its child
 * views in a VideoNewsViewCache kept as the view's tag, styles the card, then calls setData to
 * fill the row from the item's map. Tapping a row stops any playback, submits click events and a
 * browse task, and opens the image gallery screen with the item's identifiers. The fields
 * indexPostion, isPlaying and playingView are shared playback state: MyOnclick.play sets them, and
 * stop, onScroll and MyVideoPlayCallback.closeVideo clear them and release the shared MediaHelp
 * player.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.FullVideoActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.common.AppConfigBean;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TagTextView;
import com.talvonix.product.widget.listvideo.MediaHelp;
import com.talvonix.product.widget.listvideo.VideoSuperPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list's scroll listener as well as its adapter, so it can stop playback when the
 * playing row leaves the visible range; onScroll only runs if the adapter is registered as the
 * list's scroll listener.
 */
public class TUJINewsAdapter extends ArrayAdapter<HashMap<String, String>> implements AbsListView.OnScrollListener{

    /**
     * Detail type for setDetailText, used in the same switch as the AppConfigBean ITEM_DETAIL_TYPE
     * constants; Java rejects two equal case labels, so this value differs from each of them.
     */
    public static final int TYPE_VIDEO_LENGTH = 5;

    /**
     * The same list handed to the ArrayAdapter constructor, so getView indexes exactly the items
     * the adapter counts, and the gallery intent reports its size as the total.
     */
    private List<HashMap<String, String>> mDataList = null;
    private final LayoutInflater inflater;
    private Activity mActivity = null;
    private Column mColumn = null;
    ReaderApplication readApp = null;
    ListViewOfNews mlistview = null;
    /**
     * List position of the row whose video is playing, or -1 when none; play sets it, and stop,
     * onScroll and closeVideo reset it to -1.
     */
    private int indexPostion=-1;
    /**
     * Sent to the gallery screen as the isFromList extra; each row click sets it to false before
     * the intent is built.
     */
    private boolean isFromList=false;
    /**
     * The player currently playing, or null; it is cleared at the same points as indexPostion and
     * isPlaying.
     */
    public VideoSuperPlayer playingView;
    private boolean isPlaying;
    public TUJINewsAdapter(Activity activity, List<HashMap<String, String>> data,
                         Column currentColumn, ListViewOfNews listview) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(activity, 0, data);
        inflater = LayoutInflater.from(activity);
        this.mDataList = data;
        this.mActivity = activity;
        mColumn = currentColumn;
        this.readApp = ReaderApplication.getInstace();
        // Kept so onScroll can read the first and last visible positions of the list.
        mlistview = listview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle or the recycled view carries no
        // cache tag; otherwise the child lookups below are skipped and the cached views reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.store_ad_item2, parent,
                    false);
            VideoNewsViewCache viewCache = new VideoNewsViewCache();
            viewCache.cardView = (LinearLayout) convertView
                    .findViewById(R.id.news_item_cardview);
            viewCache.titleView = (TextView) convertView
                    .findViewById(R.id.imagelist_tv);
            viewCache.abstractView = (TextView) convertView
                    .findViewById(R.id.news_item_abstract);
            viewCache.imageView = (ImageView) convertView
                    .findViewById(R.id.iamgelist_iv1);
            viewCache.readCount = (TextView) convertView
                    .findViewById(R.id.listvideo_readcount);
            viewCache.detail3 = (TextView) convertView.findViewById(R.id.detail3);
            viewCache.commentCount = (TextView) convertView
                    .findViewById(R.id.listvideo_commentCount);
            viewCache.time = (TextView) convertView.findViewById(R.id.listvideo_time);
            viewCache.detail0 = (TextView) convertView.findViewById(R.id.detail0);
            viewCache.source = (TextView) convertView
                    .findViewById(R.id.listvideo_source);
            viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            viewCache.colomnView = (TextView)convertView
                    .findViewById(R.id.imagelist_name);
            viewCache.image_count = (TextView)convertView
                    .findViewById(R.id.image_count);
            viewCache.topicName = (TextView)convertView
                    .findViewById(R.id.topicName);
            viewCache.videoIcon = convertView.findViewById(R.id.video_icon);

            viewCache.videoView = (VideoSuperPlayer) convertView
                    .findViewById(R.id.item_video_view);
            viewCache.videoComment = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            viewCache.videoShare = (ImageView) convertView.findViewById(R.id.video_share_img);

            viewCache.videoLength = (TextView) convertView
                    .findViewById(R.id.video_length);

            // Runs only when a row is created, so the card background and margins are set once per
            // row view, not on every bind.
            initViewStyle(viewCache);
            convertView.setTag(viewCache);
        }
        // Fonts are applied on every bind, so recycled rows also get the application's current
        // typeface.
        FontChangeUtil.applyFonts(mActivity, convertView,
                readApp.getTypeface());
        VideoNewsViewCache viewCache = (VideoNewsViewCache) convertView.getTag();
        // position indexes mDataList directly, so it must be below the list's size.
        final HashMap<String, String> thisMap = mDataList.get(position);
        // Fills the row and replaces its click listener with one bound to this item.
        viewCache.setData(thisMap, mActivity, convertView, readApp, position);
        return convertView;
    }

    public void initViewStyle(VideoNewsViewCache viewCache) {
        try {
            // The background is built once per cache and reused, because the check skips it once
            // cardBgDrawable is set.
            if (viewCache.cardBgDrawable == null) {
                int pressedColor = mActivity.getResources().getColor(R.color.background_list);
                int defaultColor = mActivity.getResources().getColor(R.color.gray);
                // API 21 and later get a ripple whose colour comes from the state list (pressed
                // maps to background_list, any other state to gray) over the configured card
                // colour; older versions get a StateListDrawable instead.
                if (Build.VERSION.SDK_INT >= 21){
                    int[] colors = new int[]{pressedColor, defaultColor};//pressed
                    int[][] states = new int[2][];
                    states[0] = new int[]{android.R.attr.state_pressed};
                    // The empty state array matches every state, and a ColorStateList returns the
                    // first matching entry, so the pressed entry must come before it.
                    states[1] = new int[]{};
                    ColorStateList colorList = new ColorStateList(states, colors);
                    viewCache.cardBgDrawable = new RippleDrawable(colorList, new ColorDrawable(readApp.appConfigBean.cardBgColor), null);
                } else {
                    // Before API 21 the focused state shows background_list and the empty array,
                    // added last, is the fallback with the card colour.
                    viewCache.cardBgDrawable = new StateListDrawable();
                    ((StateListDrawable) viewCache.cardBgDrawable).addState(new int[]{android.R.attr.state_focused}, mActivity.getResources().getDrawable(R.color.background_list));
                    ((StateListDrawable) viewCache.cardBgDrawable).addState(new int[]{}, new ColorDrawable(readApp.appConfigBean.cardBgColor));

                }
                viewCache.cardView.setBackgroundDrawable(viewCache.cardBgDrawable);
            }
            // In card mode each card gets equal left, top and right margins and no bottom margin;
            // for example cardMargin 10 gives margins 10, 10, 10, 0, so the gap between cards
            // comes only from each card's top margin.
            if (readApp.appConfigBean.isCard) {
                if(viewCache.cardView != null) {

                    int cardMargin = readApp.appConfigBean.cardMargin;
                    // The width and height of the card's current layout params are copied into the
                    // new FrameLayout params before the margins are set.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(cardMargin, cardMargin, cardMargin, 0);
                    viewCache.cardView.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    viewCache.cardView.setLayoutParams(lp);
                }

            }
        } catch(Exception e) {
            // Any failure while styling is printed and swallowed, so the row is still tagged and
            // returned.
            e.printStackTrace();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Playback is kept only while indexPostion lies between firstVisible minus one and
        // lastVisible minus one; for example with positions 5 to 12 visible, a video at 4 to 11
        // keeps playing and one at 3 or 12 is stopped, its state cleared, rows redrawn and the
        // player released.
        if((indexPostion<mlistview.getFirstVisiblePosition()-1 || indexPostion>mlistview.getLastVisiblePosition()-1) && isPlaying){
            indexPostion=-1;
            isPlaying = false;
            playingView = null;
            notifyDataSetChanged();
            MediaHelp.release();
        }
    }

    /**
     * 关闭播放
     */
    public void  stop(){
        indexPostion=-1;
        isPlaying = false;
        playingView = null;
        notifyDataSetChanged();
        MediaHelp.release();
    }

    /**
     * Holds one row's child views and its card background; a view the layout lacks stays null,
     * which is why several uses below check for null.
     */
    class VideoNewsViewCache {
        Drawable cardBgDrawable = null;
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;
        TextView time = null;
        TextView readCount = null;
        TextView commentCount = null;
        TextView source = null;
        TagTextView tagView = null;
        LinearLayout cardView = null;

        VideoSuperPlayer videoView = null;
        View videoIcon = null;
        View  videoComment = null;
        ImageView videoShare = null;
        TextView videoLength = null;
        TextView colomnView = null;

        TextView detail0 = null;
        TextView detail3 = null;
        TextView image_count = null;
        TextView topicName = null;

        public void setData(final HashMap<String, String> thisMap, final Context context,
                            View convertView, ReaderApplication readApp, final int pos) {
            // The title is read with MapUtils and set on the title view.
            final String titleStr = MapUtils.getString(thisMap, "title");
            MapUtils.getString(thisMap, "tag");
            titleView.setText(titleStr);
            if (tagView != null) {
                String tag = "";
                if (!StringUtils.isBlank(tag)) {
                    tagView.setText(tag);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                }
            }
            // The column name goes into topicName; colColor is trimmed and passed to
            // Color.parseColor, so it must be a colour string that method accepts, such as a hash
            // followed by hex digits.
            if (thisMap.get("colName") != null) {
                String colName = thisMap.get("colName").toString();
                topicName.setText(colName);
                if (thisMap.get("colColor") != null && !StringUtils.isBlank(thisMap.get("colColor").toString().trim())) {
                    topicName.setBackgroundColor(Color.parseColor(thisMap.get("colColor").toString().trim()));
                }
            }

            // The image URL falls back from picMiddle to picBig to picSmall; a blank result hides
            // the image view.
            final String imageName = getImageResizeBig(thisMap);
            if (!StringUtils.isBlank(imageName) && imageView!=null){
                imageView.setVisibility(View.VISIBLE);
                /**设置Imageview默认图片*/
                imageView.setImageResource(R.drawable.nflogo);
                if(!StringUtils.isBlank(imageName)){
                    Log.d("TUJINewsAdapter",  "NewsAdapter imageUrl == " + imageName);
                    // When isSetOpen is true, images load only on Wi-Fi and the default logo stays
                    // otherwise; when it is false they always load, with the logo as placeholder
                    // and all cache levels on disk.
                    if (readApp.appConfigBean.isSetOpen) {
                        if (readApp.appConfigBean.isConnWIFI) {
                            Glide.with(context)
                                    .load(imageName)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context)
                                .load(imageName)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(imageView);
                    }
                }
            } else if (imageView != null) {
                // Clearing cancels any pending Glide load on this recycled view, so an earlier
                // item's image cannot arrive after the view is hidden.
                Glide.clear(imageView);
                imageView.setVisibility(View.GONE);
            }

            String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
            // detail0 uses the transRelativeTimeXz form of the publish time, while the time view
            // filled by setDetailText uses transRelativeTime.
            String publishTimeText = DateUtils.transRelativeTimeXz(publishtimeStr);
            detail0.setText(publishTimeText);
            String readCountNum = MapUtils.getString(thisMap, "countClick");
            if (!StringUtils.isBlank(readCountNum)) {
                // detail3 shows the click count through ColumnUtils.formatCount only when the
                // count is not blank; otherwise its previous text is left unchanged.
                detail3.setText(ColumnUtils.formatCount(readCountNum));
            }
            // A picCount that is missing or not an integer fails to parse and is printed, leaving
            // 0, so the image count view then shows "0".
            String picStr = MapUtils.getString(thisMap,"picCount");
            int pic = 0;
            try {
                pic = Integer.valueOf(picStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (image_count != null) {
                image_count.setText("" + pic);
                image_count.setVisibility(View.VISIBLE);
            }
            // Each detail view is filled by type and hidden when its text is blank.
            setDetailText(time, AppConfigBean.ITEM_DETAIL_TYPE_TIME, thisMap);
            setDetailText(readCount, AppConfigBean.ITEM_DETAIL_TYPE_READNUM, thisMap);
            setDetailText(source, AppConfigBean.ITEM_DETAIL_TYPE_SOURCE, thisMap);
            setDetailText(commentCount, AppConfigBean.ITEM_DETAIL_TYPE_COMMENTNUM, thisMap);
            setDetailText(videoLength, TUJINewsAdapter.TYPE_VIDEO_LENGTH, thisMap);
            if (colomnView != null) {
                String text = thisMap.get("colName");
                if (text != null) {
                    // Only the text after the last "~" is shown; for example "News~Local" shows
                    // "Local", and a name without "~" is shown whole.
                    String[] colNames = text.split("~");
                    text = colNames[colNames.length-1];
                }
                colomnView.setText(text);
            }
            // The listener is set on every bind so it captures this item's map and image URL,
            // replacing the one left on a recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    isFromList = false;
                    dealVideoItemClick(titleView, abstractView, thisMap, imageName);
                }
            });

            // The read-status check runs only when read marking is enabled, and passes the item's
            // fileId.
            if (ReadStatusHelper.isReadStatusMarked(context)){
                ReadStatusHelper.isRead(mActivity, context, MapUtils.getInteger(thisMap, "fileId"));
            }

            // This runs after setDetailText, so the duration view ends up hidden on every bind
            // whatever duration the item has.
            videoLength.setVisibility(View.GONE);
        }

        /**
         * Chooses the text for one detail view from its type, then shows the view with that text
         * or hides it when the text is blank or null.
         */
        public void setDetailText(TextView textView, int type, HashMap<String, String> thisMap) {
            String text = null;
            switch(type) {
                case AppConfigBean.ITEM_DETAIL_TYPE_TIME:    // 时间
                    String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
                    text = DateUtils.transRelativeTime(publishtimeStr);
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_COMMENTNUM:      //评论数
                    String commentCount = MapUtils.getString(thisMap, "countDiscuss");
                    text = commentCount;
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_READNUM:    //阅读数
                    String readCount = MapUtils.getString(thisMap, "countClick");
                    text = readCount;
                    break;
                case AppConfigBean.ITEM_DETAIL_TYPE_SOURCE:   //来源
                    text = MapUtils.getString(thisMap, "source");
                    if (StringUtils.isBlank(text)) {
                        // A blank source falls back to the app name, so the source view is shown
                        // even for items without a source.
                        text = mActivity.getResources().getString(R.string.app_name);
                    }
                    break;
                case TYPE_VIDEO_LENGTH:
                    // Only a positive duration is formatted; a duration of 0 leaves text null, so
                    // the view is hidden.
                    int duration = MapUtils.getInteger(thisMap, "duration");
                    if (duration > 0) {
                        text = DateUtils.getVideoDisplayDuration(duration);
                    }
                    textView.setVisibility(View.GONE);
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

            }
        }

        /**
         * Returns the first non-blank of picMiddle, picBig and picSmall, or the last value read
         * when all three are blank.
         */
        String getImageResizeBig(HashMap<String, String> thisMap) {
            String imageName = MapUtils.getString(thisMap, "picMiddle");
            if (StringUtils.isBlank(imageName)){
                imageName = MapUtils.getString(thisMap, "picBig");
            }

            if (StringUtils.isBlank(imageName)) {
                imageName = MapUtils.getString(thisMap, "picSmall");
            }

            return imageName;
        }
    }


    /**
     * 新闻列表详情点击事件处理
     * @param imageUrl
     */
    protected void dealVideoItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        // 0.主动关闭播放任务
    stop();
        // 1. 提交对应的埋点事件
      EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), mColumn.getFullNodeName(), false);
        // Both event submitters receive the item's fileId and the column's full node name before
        // the task is submitted and the gallery opens.
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), mColumn.getFullNodeName());
        // 2. 进行做任务逻辑
        readApp.taskSubmitUtil.submitTask(mActivity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        //启动图集详情
        Intent intent = new Intent();
        // The gallery reads these keys; the item's fileId is stored under both theNewsID and
        // news_id, and the column id both as the string columnId and the ints thisParentColumnId
        // and column_id.
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", ""+mColumn.getColumnId());
        MapUtils.getString(thisMap, "extproperty");
        bundle.putBoolean("isScore", false);
        // totalCounter is the size of the whole list, not a count of images.
        bundle.putInt("totalCounter", mDataList.size()); //新闻总个数
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId")); //新闻ID
        bundle.putInt("thisParentColumnId", mColumn.getColumnId()); //新闻所属的栏目ID
        bundle.putInt("countPraise",  MapUtils.getInteger(thisMap, "countPraise")); //新闻点赞次数
        bundle.putString("thisParentColumnName", mColumn.getColumnName()); //新闻所属的栏目名称
        bundle.putString("fullNodeName", mColumn.getFullNodeName());
        bundle.putInt("news_id",  MapUtils.getInteger(thisMap, "fileId")); //新闻ID
        bundle.putInt("column_id",  mColumn.getColumnId()); //新闻所属的栏目ID
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putBoolean("isFromList", isFromList);
        // picContent is passed as content for the gallery.
        bundle.putString("content", MapUtils.getString(thisMap, "picContent"));

        intent.putExtras(bundle);
        intent.setClass(mActivity, ImageViewActivity.class);
        mActivity.startActivity(intent);

    }


    /**
     * Builds the share link from videoShare, the item id and the site id; for example newsId 42
     * and siteid 1 give videoShare followed by "/42?site1". Both share events are submitted before
     * the share sheet is shown, and a null map does nothing.
     */
    private void goShare(HashMap<String, String> thisMap, String plant, String imageUrl) {
        if (thisMap != null) {
            int newsId = MapUtils.getInteger(thisMap, "fileId");
            String fullNodeName = mColumn.getFullNodeName();


            String shareUrl =  readApp.videoShare +"/"+ newsId + "?site" + ReaderApplication.siteid;

            String subtitle = thisMap.get("subtitle");
            String title = thisMap.get("title");

            EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(newsId+"", fullNodeName);
            XY5EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(newsId+"", fullNodeName);

            if(subtitle != null) {
                try {
                    subtitle = subtitle.toString();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            ShareSDKUtils.getInstance(mActivity).showShare(title, subtitle, "", imageUrl, shareUrl, plant);
        }
    }

    /**
     * Opens the comment screen in read mode, with isInput false, for the item's fileId, title and
     * column path.
     */
    private void goComment(HashMap<String,String> thisMap , String imageUrl){
        Intent commentIntentViewer = new Intent(mActivity, CommentActivity.class);
        Bundle bundleVier = new Bundle();
        bundleVier.putBoolean("isInput", false);
        bundleVier.putInt("newsid",  MapUtils.getInteger(thisMap, "fileId"));
        bundleVier.putInt("source", 0);
        bundleVier.putString("imageUrl", imageUrl);
        bundleVier.putString("title", thisMap.get("title"));
        bundleVier.putInt("type", 0);
        bundleVier.putBoolean("isPdf", false);
        bundleVier.putString("fullNodeName", mColumn.getFullNodeName());
        commentIntentViewer.putExtras(bundleVier);
        mActivity.startActivity(commentIntentViewer);
    }

    /**
     * Click handler for a row's play button; on Wi-Fi it plays at once, otherwise it shows a
     * confirmation dialog whose positive button plays, while the negative button has no callback.
     */
    class MyOnclick implements View.OnClickListener {
        int  position;
        VideoSuperPlayer mSuperVideoPlayer;
        View  mPlayBtnView;
        String videoUrl;

        public MyOnclick(View startBtn, VideoSuperPlayer superVideoPlayer, int i, String videoUrl) {
            position = i;
            mSuperVideoPlayer = superVideoPlayer;
            mPlayBtnView = startBtn;
            this.videoUrl = videoUrl;
        }

        @Override
        public void onClick(View v) {
            if(readApp.appConfigBean.isConnWIFI) {
                play();
            } else {
                new MaterialDialog.Builder(mActivity)
                        .title("\u6d41\u91cf\u4f7f\u7528\u63d0\u793a")
                        .content("\u5f53\u524d\u7f51\u7edc\u65e0Wi-Fi\uff0c\u7ee7\u7eed\u64ad\u653e\u53ef\u80fd\u4f1a\u88ab\u8fd0\u8425\u5546\u6536\u53d6\u6d41\u91cf\u8d39\u7528")
                        .negativeText("\u505c\u6b62\u64ad\u653e")
                        .positiveText("\u7ee7\u7eed\u64ad\u653e")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                play();
                            }
                        }).show();
            }
        }

        /**
         * The shared player is released first so only one video plays; the row position and player
         * are then recorded, the video starts at offset 0, a callback is attached for close and
         * finish, and the list is redrawn.
         */
        public void play() {
            MediaHelp.release();
            indexPostion=position;
            isPlaying=true;
            playingView = mSuperVideoPlayer;
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(),videoUrl,0,false);
            mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView,mSuperVideoPlayer,videoUrl));
            notifyDataSetChanged();
        }
    }

    /**
     * Receives close, finish and full-screen requests from one player and undoes the state set by
     * play.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        View mPlayBtnView;
        String  videoUrl;
        VideoSuperPlayer mSuperVideoPlayer;
        public MyVideoPlayCallback(View startBtn, VideoSuperPlayer superVideoPlayer, String videoUrl) {
            mPlayBtnView = startBtn;
            this.videoUrl = videoUrl;
            mSuperVideoPlayer = superVideoPlayer;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // Full screen is opened only while the activity is in portrait, passing the URL and
            // current playback position; request code 1 returns the result to the activity's
            // onActivityResult.
            if (mActivity.getRequestedOrientation() ==  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(mActivity, FullVideoActivity.class));
                intent.putExtra("video",videoUrl);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                mActivity.startActivityForResult(intent,1);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }


        // 关闭这个播放器，主要包括回收
        private void closeVideo() {

            // Clears the shared state, closes the player, releases MediaHelp, shows the play
            // button again and hides the player; unlike stop it does not call
            // notifyDataSetChanged.
            isPlaying = false;
            playingView = null;
            indexPostion = -1;

            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);

        }
    }

    /**
     * Pairs a video player view with its play button image.
     */
    class GameVideoViewHolder{
        private VideoSuperPlayer mVideoViewLayout;
        private ImageView mPlayBtnView;
    }
}
