package com.talvonix.product.home.ui.newsFragments;

import android.widget.BaseAdapter;

import com.talvonix.product.R;
import com.talvonix.product.home.ui.adapter.VideoNewsAdapter;
import com.talvonix.product.util.Loger;
import com.talvonix.product.widget.listvideo.MediaHelp;
import com.talvonix.product.widget.listvideo.VideoMediaController;
import com.talvonix.product.widget.listvideo.VideoSuperPlayer;

/**
 * 视频列表（栏目样式110、203、237、400）
 */

public class NewsVideoColumnListFragment extends NewsColumnListFragment {

    @Override
    protected void initViewsAndEvents() {
        // Set before the base setup, which hides the plus button when it is false.
        isShowPlus = false;
        super.initViewsAndEvents();
        newsListFragment.setDividerHeight(0);
    }

    @Override
    BaseAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        // The adapter also follows the list's scrolling, to stop a row's video once it leaves the
        // screen.
        BaseAdapter adapter = new VideoNewsAdapter(activity, dataLists, currentColumn, newsListFragment);
        newsListFragment.setOnScrollListener((VideoNewsAdapter) adapter);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放共用的播放器
        MediaHelp.release();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment4;
    }

    @Override
    public void onResume() {
        // Reattaches the shared player to the row that was playing; with no such row the
        // exception is printed and the list resumes as usual.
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

    @Override
    public void onPause() {
        MediaHelp.pause();
        super.onPause();
    }
}
