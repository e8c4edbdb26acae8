/*
 * Image-gallery column list built on TUJINewsAdapter, which also serves as the list's scroll
 * listener. Unlike the video lists, it makes no MediaHelp calls. A refresh with rows passes them
 * to the base class and hides the empty-state views. A refresh with no rows shows "暂无内容" and the
 * no-data view. An empty next page is dropped instead of being handed to the base class.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.ui.adapter.TUJINewsAdapter;
import com.talvonix.product.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图集
 */

public class NewsVideoColumnListFragmentTuji extends NewsColumnListFragment {
    @Bind(R.id.myquiz_prepare_ll)
    TextView titleName;
    @Bind(R.id.nodata)
    View nodata;
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        newsListFragment.setDividerHeight(0);
        news_home_add_im.setVisibility(View.GONE);
    }

    @Override
    BaseAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        BaseAdapter adapter = new TUJINewsAdapter(activity, dataLists, currentColumn,newsListFragment);
        // The adapter receives the list's scroll events, so it needs the list passed into its
        // constructor as well.
        newsListFragment.setOnScrollListener((TUJINewsAdapter) adapter);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the EventBus registration is undone here; no player is released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment5;
    }

    public void onResume() {
        super.onResume();
    }
    @Override
    public void getNewData(ArrayList<HashMap<String,String>> dataLists, ArrayList<HashMap<String,String>> adList,
                           List<InsertModuleBean> modules) {
        if(dataLists!=null&&dataLists.size()>0) {
            // The base class takes the rows first, then the empty-state views are hidden.
            super.getNewData(dataLists, adList, modules);
            nodata.setVisibility(View.GONE);
            titleName.setVisibility(View.GONE);
            titleName.setText("暂无内容");

        }else{
            // A null or empty refresh leaves the current rows and shows the message and no-data
            // view over them.
            nodata.setVisibility(View.VISIBLE);
            titleName.setVisibility(View.VISIBLE);
            titleName.setText("暂无内容");
        }
    }


    @Override
    public void getNextData(ArrayList<HashMap<String,String>> data) {
        // data must be non-null, because size is called without a check. An empty page skips
        // super.getNextData, so the list keeps its current rows.
        if(data.size()>0)
            super.getNextData(data);
        else
            nodata.setVisibility(View.GONE);
    }


    public void onPause() {
        super.onPause();
    }

    public void stopVideo() {
    }
}
