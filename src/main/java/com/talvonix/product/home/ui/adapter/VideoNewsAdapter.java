/*
 * Binds a list of string-keyed news maps to video list rows, reusing each row's widgets through a
 * VideoNewsViewCache kept in the row's tag. Each bind shows the title, an image picked from three
 * size keys, the time, read count, source, comment count and duration. It also wires the row,
 * comment, share and play-icon taps. Inline playback state is shared through indexPostion,
 * isPlaying and playingView: MyOnclick.play sets them and calls notifyDataSetChanged so that only
 * the row whose position equals indexPostion keeps its player visible. stop(), onScroll and
 * MyVideoPlayCallback.closeVideo reset that state. onScroll runs only while this adapter is
 * registered as the list's scroll listener.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;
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
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.sharesdk.ShareSDKUtils;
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
 * 视频栏目列表适配器
 */
public class VideoNewsAdapter extends ArrayAdapter<HashMap<String, String>> implements AbsListView.OnScrollListener {

    /**
     * Extra type passed to setDetailText beside the AppConfigBean detail types to select the
     * duration branch; it sits in the same switch, so its value must differ from those constants
     * or the case labels will not compile.
     */
    public static final int TYPE_VIDEO_LENGTH = 5;
    private final LayoutInflater inflater;
  
    /**
     * Same list handed to the ArrayAdapter superclass; getView reads rows from it by position, and
     * dealVideoItemClick reports its size as totalCounter.
     */
    private List<HashMap<String, String>> mDataList = null;

    private Activity mActivity = null;

    private Column mColumn = null;

    ReaderApplication readApp = null;

    /**
     * onScroll reads the visible position range from this list rather than from the AbsListView it
     * is passed.
     */
    ListViewOfNews mlistview = null;

    /**
     * Resource id 0 is passed to the superclass because getView always inflates its own layout and
     * never uses ArrayAdapter's default view creation.
     */
    public VideoNewsAdapter(Activity activity, List<HashMap<String, String>> dataList, Column currentColumn, ListViewOfNews plistview) {
        super(activity, 0, dataList);
        this.inflater = LayoutInflater.from(activity);
       
        mDataList = dataList;
        mActivity = activity;
        mColumn = currentColumn;
        readApp = ReaderApplication.getInstace();
        this.mlistview = plistview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag is inflated again, because the code below casts the tag to
        // VideoNewsViewCache.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.newslist_videocolumn_item, parent, false);
            VideoNewsViewCache viewCache = new VideoNewsViewCache();
            viewCache.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            viewCache.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);

            viewCache.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);

            viewCache.readCount = (TextView) convertView.findViewById(R.id.listvideo_readcount);
            viewCache.commentCount = (TextView) convertView.findViewById(R.id.listvideo_commentCount);
            viewCache.time = (TextView) convertView.findViewById(R.id.listvideo_time);
            viewCache.source = (TextView) convertView.findViewById(R.id.listvideo_source);
            viewCache.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            viewCache.colomnView = (TextView) convertView.findViewById(R.id.imagelist_name);

            viewCache.videoIcon = convertView.findViewById(R.id.video_icon);
            viewCache.videoView = (VideoSuperPlayer) convertView.findViewById(R.id.item_video_view);
            viewCache.videoComment = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            viewCache.videoShare = (ImageView) convertView.findViewById(R.id.video_share_img);
            viewCache.videoLength = (TextView) convertView.findViewById(R.id.video_length);
            // Runs only for a newly inflated row, so the card background and margins are built
            // once per cache rather than on every bind.
            initViewStyle(viewCache);
            convertView.setTag(viewCache);
        }
        // Fonts are applied on every bind, recycled rows included, so the current typeface from
        // readApp reaches views created earlier.
        FontChangeUtil.applyFonts(mActivity,convertView, readApp.getTypeface());
        VideoNewsViewCache viewCache = (VideoNewsViewCache) convertView.getTag();
        HashMap<String, String> thisMap = mDataList.get(position);
        // setData rebinds everything, including whether this row's player stays visible, because
        // the view may have shown another item before.
        viewCache.setData(thisMap, mActivity, convertView, readApp, position);
        return convertView;
    }

    /**
     * Builds the card's pressed-state background once per cache and, in card mode, sets the card
     * margins; any exception is printed and swallowed, leaving whatever styling was already
     * applied.
     */
    public void initViewStyle(VideoNewsViewCache viewCache) {
        try {
            if (viewCache.cardBgDrawable == null) {
                int pressedColor = mActivity.getResources().getColor(R.color.background_list);
                int defaultColor = mActivity.getResources().getColor(R.color.gray);
                // From API 21 a RippleDrawable draws the pressed colour over a solid cardBgColor;
                // older versions use a StateListDrawable with the focused state mapped to
                // background_list and every other state to cardBgColor.
                if (Build.VERSION.SDK_INT >= 21) {
                    final int[] colors = new int[]{pressedColor, defaultColor};
                    // The empty state set matches any state, so it must come after the pressed
                    // entry; ColorStateList uses the first matching entry, which makes
                    // defaultColor apply whenever the card is not pressed.
                    final int states[][] = {{android.R.attr.state_pressed}, {}};
                    ColorStateList colorList = new ColorStateList(states, colors);
                    viewCache.cardBgDrawable = new RippleDrawable(colorList, new ColorDrawable(readApp.appConfigBean.cardBgColor), null);
                } else {
                    viewCache.cardBgDrawable = new StateListDrawable();
                    ((StateListDrawable) viewCache.cardBgDrawable).addState(new int[]{android.R.attr.state_focused}, mActivity.getResources().getDrawable(R.color.background_list));
                    ((StateListDrawable) viewCache.cardBgDrawable).addState(StateSet.WILD_CARD, new ColorDrawable(readApp.appConfigBean.cardBgColor));
                }
                viewCache.cardView.setBackgroundDrawable(viewCache.cardBgDrawable);
            }

            if (readApp.appConfigBean.isCard) {
                // 设置cardview和外层layout的边距
                if (viewCache.cardView != null) {
                    int cardMargin = readApp.appConfigBean.cardMargin;
                    // Copies the existing width and height into new FrameLayout params, then sets
                    // margins on the left, top and right only; for example, cardMargin 10 gives 10
                    // px on those three sides and none below.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(cardMargin, cardMargin, cardMargin, 0);
                    viewCache.cardView.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewCache.cardView.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    viewCache.cardView.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is done on state changes; stopping playback that scrolls away happens in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stops playback once the playing row falls outside the first-1 to last-1 window; with
        // first 5 and last 12, index 3 or 12 stops it, while 4 through 11 keep playing. The check
        // applies only while isPlaying is true.
        if((indexPostion<mlistview.getFirstVisiblePosition()-1
                ||indexPostion>mlistview.getLastVisiblePosition()-1)
                  && isPlaying){
            indexPostion = -1;
            isPlaying = false;
            playingView = null;
            // Rebinding makes every row's setData see indexPostion -1, so each row hides and
            // closes its player.
            notifyDataSetChanged();
            MediaHelp.release();
            }
        }

    /**
     * Clears the shared playback state, rebinds all rows so their players are hidden, and releases
     * MediaHelp; dealVideoItemClick calls it before leaving the list.
     */
    public void stop() {
        indexPostion = -1;
        isPlaying = false;
        playingView = null;
        notifyDataSetChanged();
        MediaHelp.release();
    }

    /**
     * -1 means no row is playing; list positions start at 0, so no row ever matches it.
     */
    private int indexPostion = -1;//点击播放视频的索引
    private boolean isPlaying;//是否正在播放
    /**
     * Player view currently playing, or null when nothing plays; set by play and cleared by every
     * reset path.
     */
    public VideoSuperPlayer playingView;//正在播放视频的view


    /**
     * Created on each bind of a row that has a video URL, capturing that row's play icon, player,
     * position and URL so a later tap plays the right clip.
     */
    class MyOnclick implements View.OnClickListener{
        int position;
        VideoSuperPlayer mSuperVideoPlayer;
        View mPlayBtnView;
        String videoUrl;
        public MyOnclick(View mPlayBtnView,VideoSuperPlayer mSuperVideoPlayer,int position, String url){
           this.position = position;
           this.mSuperVideoPlayer = mSuperVideoPlayer;
           this.mPlayBtnView = mPlayBtnView;
           videoUrl = url;
        }
        @Override
        public void onClick(View v) {
            // When isConnWIFI is set, playback starts at once; otherwise a dialog asks first and
            // only the positive button plays, while the negative one just dismisses.
            if (readApp.appConfigBean.isConnWIFI) {
                play();
            } else {
                new MaterialDialog.Builder(mActivity)
                        .title("流量使用提示")
                        .content("当前网络无Wi-Fi，继续播放可能会被运营商收取流量费用")
                        .negativeText("停止播放")
                        .positiveText("继续播放")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                play();
                            }
                        })
                        .show();
            }
        }

        /**
         * Releases MediaHelp, loads the new URL from position 0, and records this row as the
         * playing one; the final notifyDataSetChanged lets every other row's setData hide and
         * close its player.
         */
        public void play() {
            MediaHelp.release();
            indexPostion = position;
            isPlaying = true;
            playingView = mSuperVideoPlayer;
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), videoUrl, 0, false);
            // The callback is attached after loadAndPlay and carries the same icon, player and
            // URL, so closing or finishing restores this row.
            mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, videoUrl));
            notifyDataSetChanged();
        }
    }


    /**
     * Handles close, finish and full-screen requests for one row's player; close and finish share
     * closeVideo.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        View mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        String videoUrl;

        public MyVideoPlayCallback(View mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, String videoUrl) {
            this.mPlayBtnView = mPlayBtnView;
            this.videoUrl = videoUrl;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
        }

        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        @Override
        public void onSwitchPageType() {
            // Full screen is launched only while the activity's requested orientation is portrait,
            // passing the URL and the current play position with request code 1.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent fullVideo = new Intent(new Intent(mActivity, FullVideoActivity.class));
                fullVideo.putExtra("video", videoUrl);
                fullVideo.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                mActivity.startActivityForResult(fullVideo, 1);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Resets the shared state the same way stop does, but changes only this row's views
         * directly and does not rebind the list; the play icon comes back and the player is
         * hidden.
         */
        private void closeVideo() {
            isPlaying = false;
            playingView = null;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
        }
    }

    class GameVideoViewHolder {
        private VideoSuperPlayer mVideoViewLayout;
        private ImageView mPlayBtnView;
    }

    /**
     * 视频新闻详细页面跳转内部方法
     *
     * @param titleView
     * @param abstractView
     * @param thisMap
     */
    protected void dealVideoItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        // Playback is stopped before the detail page opens; the click events and the browse task
        // are submitted before the activity starts.
        stop();
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), mColumn.getFullNodeName(), false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), mColumn.getFullNodeName());
        readApp.taskSubmitUtil.submitTask(mActivity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", mColumn.getColumnId() + "");
        bundle.putSerializable("column", mColumn);
        String extProp = MapUtils.getString(thisMap, "extproperty");
        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", mDataList.size());
        // The file id goes in under both theNewsID and news_id, and the column id is sent both as
        // a string and as an int.
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", mColumn.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", mColumn.getColumnName());
        bundle.putString("fullNodeName", mColumn.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", mColumn.getColumnId());
        bundle.putString("leftImageUrl", imageUrl);
        // Set by the row's listener just before this call: false when the row itself is tapped and
        // true for the comment button, which otherwise takes the same path.
        bundle.putBoolean("isFromList", isFromList);//是否是从视频列表评论进入的
        intent.putExtras(bundle);
        intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
        mActivity.startActivity(intent);
    }


    /**
     * 分享
     *
     * @param thisMap  新闻对象
     * @param plant  分享平台
     * @param imageUrl 分享的图片链接
     */
    private void goShare(HashMap<String, String> thisMap, String plant, String imageUrl) {
        // A null map does nothing. The share link is videoShare + "/" + id + "?site=" + siteid;
        // for example, id 1234 with siteid 1 gives "<videoShare>/1234?site=1".
        if (thisMap != null) {
            int newsId = MapUtils.getInteger(thisMap, "fileId");
            String fullNodeName = mColumn.getFullNodeName();
            String shareUrl = readApp.videoShare + "/" + newsId + "?site=" + ReaderApplication.siteid;
            String subtitle = thisMap.get("subtitle");
            String title = thisMap.get("title");
            EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(newsId + "", fullNodeName);
            XY5EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(newsId + "", fullNodeName);
            if (subtitle != null) {
                try {
                    subtitle = subtitle.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The share button passes a null platform, which is forwarded to showShare unchanged.
            ShareSDKUtils.getInstance(mActivity).showShare(title, subtitle, "", imageUrl, shareUrl, plant);
        }

    }
    /**
     * Adapter-wide flag that the row click listeners write right before dealVideoItemClick reads
     * it.
     */
    private boolean isFromList = false;
    /**
     * 评论
     * @param thisMap
     * @param imageUrl
     */
    private void goComment(HashMap<String, String> thisMap, String imageUrl){
        Intent commentIntentViewer = new Intent(mActivity, CommentActivity.class);
        Bundle bundleVier = new Bundle();
        bundleVier.putBoolean("isInput",false);
        bundleVier.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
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
     * Stored as each row's tag. It is an inner class so that setData can reach adapter state such
     * as indexPostion, mActivity and the click helpers.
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
        View videoComment = null;
        ImageView videoShare = null;
        TextView videoLength = null;
        TextView colomnView= null;

        /**
         * Rebinds every widget and listener, because a recycled row may previously have shown a
         * different map.
         */
        public void setData(final HashMap<String, String> thisMap, Context context, View convertView, ReaderApplication readApp, int pos) {
            String titleStr = MapUtils.getString(thisMap, "title");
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
            // The image URL is the first non-blank of three size keys; the same value is passed on
            // to detail, share and comment.
            final String imageName = getImageResizeBig(thisMap);
            if (!StringUtils.isBlank(imageName)) {
                ImageView newsImageViewer = imageView;
                if (newsImageViewer != null) {
                    newsImageViewer.setVisibility(View.VISIBLE);
                    // The logo is shown first so that a recycled row never displays the previous
                    // item's picture while the new one loads.
                    newsImageViewer.setImageResource(R.drawable.nflogo);
                    if (!StringUtils.isBlank(imageName)) {
                        Log.d("lcy", "NewsAdapter imageUrl == " + imageName);
                        // When isSetOpen is true and isConnWIFI is false, no network image is
                        // requested and only the logo remains; in every other case Glide loads the
                        // image with full disk caching.
                        if (readApp.appConfigBean.isSetOpen) {
                            if (readApp.appConfigBean.isConnWIFI) {
                                Glide.with(context)
                                        .load(imageName)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(newsImageViewer);
                            } else {
                                newsImageViewer.setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(context)
                                    .load(imageName)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(newsImageViewer);
                        }
                    }
                }
            } else if (imageView != null) {
                // Clearing cancels any Glide request the recycled row may still have running for
                // an earlier item, so a late result cannot overwrite the logo.
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.nflogo);
            }
            setDetailText(time, AppConfigBean.ITEM_DETAIL_TYPE_TIME, thisMap);
            setDetailText(readCount, AppConfigBean.ITEM_DETAIL_TYPE_READNUM, thisMap);
            setDetailText(source, AppConfigBean.ITEM_DETAIL_TYPE_SOURCE, thisMap);
            setDetailText(commentCount,AppConfigBean.ITEM_DETAIL_TYPE_COMMENTNUM, thisMap);
            if (colomnView != null) {
                String text = thisMap.get("colName");
                if (text != null) {
                    // Only the last "~"-separated segment is shown; for example,
                    // "News~Video~Sports" displays "Sports". A null colName is passed to setText
                    // as null.
                    String[] colNames = text.split("~");
                    text = colNames[colNames.length - 1];
                }
                colomnView.setText(text);
            }
            // Listeners are recreated on each bind so that they capture this row's map and image
            // name, replacing those of any earlier item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromList = false;
                    dealVideoItemClick(titleView, abstractView, thisMap, imageName);
                }
            });
            videoComment.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v){
                    isFromList = true;
                    dealVideoItemClick(titleView, abstractView, thisMap, imageName);
                }
            });
            videoShare.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v){
                    goShare(thisMap, null, imageName);
                }
            });
            // 已经阅读状态处理
            if (ReadStatusHelper.isReadStatusMarked(context)) {
                try {
                    ReadStatusHelper.isRead(mActivity, context,  MapUtils.getInteger(thisMap, "fileId"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            String videoUrl = thisMap.get("videoUrl");
            // With a video URL the play icon is shown and given a fresh MyOnclick for this
            // position; without one the icon is hidden. In both cases setDetailText below decides
            // whether the duration label finally shows.
            if (!StringUtils.isBlank(videoUrl)) {
                videoIcon.setVisibility(View.VISIBLE);
                videoLength.setVisibility(View.VISIBLE);
                videoIcon.setOnClickListener(new MyOnclick(videoIcon,videoView,pos,videoUrl));
            } else {
                videoIcon.setVisibility(View.GONE);
                videoLength.setVisibility(View.VISIBLE);
            }
            setDetailText(videoLength, TYPE_VIDEO_LENGTH, thisMap);
            // Only the row whose position matches indexPostion keeps its player visible; every
            // other row hides and closes its player, which also shuts down a recycled view that
            // was playing for another position.
            if(indexPostion == pos){
                videoView.setVisibility(View.VISIBLE);
            }else{
                videoView.setVisibility(View.GONE);
                videoView.close();
            }
        }
        /**
         * Takes the text from the map according to type, then shows the view with that text or
         * hides it when the text is blank; a type with no case leaves the text null, so the view
         * is hidden.
         */
        public void setDetailText(TextView textView, int type, HashMap<String, String> thisMap) {
            String text = null;
            switch (type) {
                // 时间
                case AppConfigBean.ITEM_DETAIL_TYPE_TIME:
                    String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
                    // publishtime is turned into relative display text by DateUtils.
                    text = DateUtils.transRelativeTime(publishtimeStr);
                    break;
                // 评论
                case AppConfigBean.ITEM_DETAIL_TYPE_COMMENTNUM:
                    String commentCount = MapUtils.getString(thisMap, "countDiscuss");
                    text = commentCount;
                    break;
                // 阅读数
                case AppConfigBean.ITEM_DETAIL_TYPE_READNUM:
                    String readCount = MapUtils.getString(thisMap, "countClick");
                    text = readCount;
                    break;
                // 来源
                case AppConfigBean.ITEM_DETAIL_TYPE_SOURCE:
                    text = MapUtils.getString(thisMap, "source");
                    // A blank source falls back to the app_name string resource.
                    if (StringUtils.isBlank(text)) {
                        text = mActivity.getResources().getString(R.string.app_name);
                    }
                    break;
                case TYPE_VIDEO_LENGTH:
                    // A duration of 0 or below leaves the text null, so the label is hidden; a
                    // positive value is formatted by DateUtils.getVideoDisplayDuration.
                    int duration = MapUtils.getInteger(thisMap, "duration");
                    if (duration > 0)
                        text = DateUtils.getVideoDisplayDuration(duration);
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
                textView.setVisibility(View.GONE);
            }
        }
        /**
         * Returns the first non-blank of picMiddle, picBig and picSmall; for example, a blank
         * picMiddle with picBig "a.jpg" gives "a.jpg". When all three are blank, whatever MapUtils
         * returns for picSmall is passed back.
         */
        String getImageResizeBig(HashMap<String, String> thisMap) {
            String imageName = MapUtils.getString(thisMap, "picMiddle");
            if (StringUtils.isBlank(imageName))
                imageName = MapUtils.getString(thisMap, "picBig");
            if (StringUtils.isBlank(imageName))
                imageName = MapUtils.getString(thisMap, "picSmall");
            return imageName;
        }
    }
}
