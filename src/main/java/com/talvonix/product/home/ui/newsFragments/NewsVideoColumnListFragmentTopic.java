/*
 * Video list for a topic column, using the same VideoNewsAdapter and shared MediaHelp handling as
 * the other video lists, with layout news_column_list_fragment5 and the add button hidden. When a
 * refresh returns rows, the empty-state text and view are hidden and the base class takes the
 * data. When a refresh returns no rows, the text "暂无内容" and the no-data view are shown instead,
 * and the base class is not called.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.ui.adapter.VideoNewsAdapter;
import com.talvonix.product.util.Loger;
import com.talvonix.product.widget.listvideo.MediaHelp;
import com.talvonix.product.widget.listvideo.VideoMediaController;
import com.talvonix.product.widget.listvideo.VideoSuperPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频列表
 */

public class NewsVideoColumnListFragmentTopic extends NewsColumnListFragment {
    /**
     * Set by NewsVideoColumnListFragmentTopic$$ViewBinder; used only as the empty-state message.
     */
    @Bind(R.id.myquiz_prepare_ll)
    TextView titleName;
    @Bind(R.id.nodata)
    View nodata;
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        newsListFragment.setDividerHeight(0);
        // Hidden after the base setup, so the topic list never shows the add button.
        news_home_add_im.setVisibility(View.GONE);
    }

    @Override
    BaseAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        BaseAdapter adapter = new VideoNewsAdapter(activity, dataLists, currentColumn,newsListFragment);
        newsListFragment.setOnScrollListener((VideoNewsAdapter) adapter);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MediaHelp.release();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment5;
    }

    public void onResume() {
        // Without a playing row, the cast or the null playingView throws; the exception is caught
        // so super.onResume still runs.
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
    public void getNewData(ArrayList<HashMap<String,String>> dataLists, ArrayList<HashMap<String,String>> adList,
                           List<InsertModuleBean> modules) {
        // A null or empty list never reaches super.getNewData, so rows already shown stay in place
        // behind the empty-state views.
        if(dataLists!=null&&dataLists.size()>0){
            titleName.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            super.getNewData(dataLists, adList, modules);
        }else{
            titleName.setVisibility(View.VISIBLE);
            titleName.setText("暂无内容");
            nodata.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        MediaHelp.pause();
        super.onPause();
    }

    public void stopVideo() {
        ((VideoNewsAdapter) adapter).stop();
        // Same order as in the other video lists: stop the adapter, then pause and release the
        // shared player.
        MediaHelp.pause();
        MediaHelp.release();
    }

}
