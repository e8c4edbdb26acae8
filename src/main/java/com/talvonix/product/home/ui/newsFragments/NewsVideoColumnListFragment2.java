/*
 * Shows a news column as a video list through VideoNewsAdapter, which also receives the list's
 * scroll events, and ties the shared MediaHelp player to the fragment lifecycle. The player is
 * paused in onPause, reattached to the playing row's surface and resumed in onResume, and released
 * on destroy or stopVideo. A marquee click listener reads one row map by position and opens the
 * news detail screen with the row's id, title, praise count and best image. Before that screen
 * starts, the click is reported to two event utilities and a browse-news task is submitted.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.talvonix.product.R;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.adapter.VideoNewsAdapter;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.widget.listvideo.MediaHelp;
import com.talvonix.product.widget.listvideo.VideoMediaController;
import com.talvonix.product.widget.listvideo.VideoSuperPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频列表
 */

public class NewsVideoColumnListFragment2 extends NewsColumnListFragment {
    /**
     * Rows are string maps read by key, for example "fileId", "title", "colName" and "picBig", and
     * are looked up by the clicked marquee position.
     */
    private ArrayList<HashMap<String, String>> marqueeList = new ArrayList<HashMap<String, String>>();
    @Override
    protected void initViewsAndEvents() {
        // Set before the base setup runs, so any use of the flag inside super.initViewsAndEvents
        // already sees false.
        isShowPlus = false;
        super.initViewsAndEvents();
        // Applied after the base setup, which leaves newsListFragment ready for use here.
        newsListFragment.setDividerHeight(0);
    }

    @Override
    BaseAdapter getColumnAdapter() {
        // currentColumn must be non-null here, since toString is called on it unguarded.
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        BaseAdapter adapter = new VideoNewsAdapter(activity, dataLists, currentColumn,newsListFragment);
        // The adapter is also the list's scroll listener, so scroll state reaches the same object
        // that holds the playing video view.
        newsListFragment.setOnScrollListener((VideoNewsAdapter) adapter);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and frees the shared player once the base teardown has run.
        EventBus.getDefault().unregister(this);
        MediaHelp.release();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment4;
    }

    public void onResume() {
        // If no video is playing, or the adapter is not a VideoNewsAdapter, the resulting
        // exception is caught and printed, and super.onResume still runs below.
        try {
            VideoSuperPlayer vsp = ((VideoNewsAdapter) adapter).playingView;
            MediaHelp.getmPlayer().setSurface(vsp.mSurface);
            MediaHelp.resume();
            vsp.mMediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    public void onPause() {
        // The shared player is paused before the base pause runs.
        MediaHelp.pause();
        super.onPause();
    }

    public void stopVideo() {
        ((VideoNewsAdapter) adapter).stop();
        // The adapter stops its view first, then the shared player is paused and released.
        MediaHelp.pause();
        MediaHelp.release();
    }

    private OnItemClickListener<TextView, String> onSimpleItemClickListener = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView mView, String mData, int mPosition) {
            // Positions at or past the end of marqueeList are ignored, so a stale click after the
            // list shrinks does nothing.
            if (marqueeList.size() > mPosition) {
                HashMap<String, String> thisMap = marqueeList.get(mPosition);
                String fullNodeName = MapUtils.getString(thisMap, "colName");
                // When a column is set, its full node name replaces the row's colName.
                if (currentColumn != null)
                    fullNodeName = currentColumn.getFullNodeName();

                String fileId = MapUtils.getString(thisMap, "fileId");

                // The image falls back through picBig, picMiddle, picSmall and colIcon in turn.
                // For example, if picBig is blank and picMiddle is set, picMiddle is used and the
                // last two keys are never read.
                String imageUrl = MapUtils.getString(thisMap, "picBig");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "picMiddle");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "picSmall");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "colIcon");

                String extProperty = MapUtils.getString(thisMap, "extproperty");
                if (extProperty != null
                        && !StringUtils.isBlank(extProperty)) {
                    if (extProperty.contains("integral")) {

                    }
                }
                // Both tracking calls and the task submission happen before the detail activity
                // starts, using the same file id and node name.
                EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName, false);
                XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName);
                //提交浏览新闻内容任务
                readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // The chosen image goes in under both "imageUrl2" and "leftImageUrl", and fileId
                // under both "theNewsID" and "news_id", so the detail screen can read either key.
                mBundle.putString("imageUrl2", imageUrl);
                mBundle.putBoolean("isScore", false);
                mBundle.putBoolean("isMyFocus", false);
                mBundle.putInt("totalCounter", 27);
                mBundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
                mBundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
                mBundle.putString("fullNodeName", fullNodeName);
                mBundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
                mBundle.putString("leftImageUrl", imageUrl);
                mBundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
                mBundle.putBoolean("scribeArticle", false);
                mIntent.putExtras(mBundle);
                mIntent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                activity.startActivity(mIntent);
            }
        }
    };
}
