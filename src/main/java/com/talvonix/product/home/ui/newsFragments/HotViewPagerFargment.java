/*
 * Hosts a tab strip over a ViewPager of column fragments, a scrolling marquee of headlines, and a
 * back button that closes the activity. Columns arrive through getBundleExtras, or
 * initViewsAndEvents builds two defaults. getNewsViewPagerFragments turns each column into a
 * fragment, and initViewPager wires the adapter and tabs. initMarqueeLayout fills the marquee from
 * readApp's cached data or else from NewsListService. The shared marqueeList maps a clicked
 * marquee position back to its item. pause and startPlay, from MarquessListener, forward to the
 * marquee.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.MarqueeLayout;
import com.talvonix.product.home.model.MarqueeText;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.Loger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotViewPagerFargment extends BaseFragment implements MarquessListener {
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.marqueelayout)
    MarqueeLayout marqueelayout;

    /**
     * Null when no "columns" extra was read; initViewsAndEvents then substitutes a default list.
     */
    List<Column> columns = null;
    private NewsFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    Column currentColumn;
    /**
     * Holds the full marquee item list; the marquee shows at most its first four titles, and click
     * positions index back into this list.
     */
    private ArrayList<HashMap<String, String>> marqueeList = new ArrayList<>();
    int thisColumnID;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    String theParentColumnName;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @OnClick({R.id.back_bt})
    public void onClick(View v) {
        // The back button finishes the host screen through a cast of mContext, which must
        // therefore be an Activity.
        if (v.getId() == R.id.back_bt) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tab_viewpager_fragment2;
    }

    @Override
    protected void initViewsAndEvents() {
        // Passed-in columns are used as given; otherwise two default columns with style "30000"
        // and ids 10000 and 10001 are built, so the pager always gets at least those two pages.
        if (columns != null) {
            fragments = getNewsViewPagerFragments(columns);
            initViewPager(fragments);
        } else {
            columns = new ArrayList<>();
            Column col1 = new Column();
            col1.setColumnName("新闻");
            col1.setColumnStyle("30000");
            col1.setColumnId(10000);
            Column col2 = new Column();
            col2.setColumnName("百格");
            col2.setColumnStyle("30000");
            col2.setColumnId(10001);
            columns.add(col1);
            columns.add(col2);
            fragments = getNewsViewPagerFragments(columns);
            initViewPager(fragments);
        }
        initMarqueeLayout();
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Unchecked cast: the "columns" extra must hold a serialized List of Column.
        columns = (List<Column>) extras.getSerializable("columns");
    }

    /**
     * Builds one fragment per column, in column order, so entry i of the result pairs with
     * columns.get(i) and with the tab title initViewPager gives it.
     */
    private List<Fragment> getNewsViewPagerFragments(List<Column> columns) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            Fragment newfragment;
            Loger.i(TAG_LOG, TAG_LOG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            newfragment = ColumnUtils.getMainFragment(column, null);
            fragments.add(newfragment);
        }
        return fragments;
    }


    /**
     * Titles come from the columns field, not from fragmentList, so both must be built from the
     * same column list for tabs and pages to line up.
     */
    private void initViewPager(List<Fragment> fragmentList) {
        ArrayList<String> titles = new ArrayList<>();
        for (Column c : columns) {
            titles.add(c.getColumnName());
        }
        // The adapter is created and attached only once; later calls swap its fragments and titles
        // on the same adapter instead.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
            mViewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragmentList, titles);
        }
        Loger.i(TAG_LOG, TAG_LOG + "--titles--" + titles.toString());
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));
        mTabLayout.setupWithViewPager(mViewpager);
    }

    public void initMarqueeLayout() {
        // Cached marquee data on readApp is preferred; a network load starts only when that cache
        // is null or empty.
        if (readApp.marqueenData != null && readApp.marqueenData.size() > 0) {
            marqueeList = readApp.marqueenData.get("list");
            ArrayList<String> datas = new ArrayList<>();
            int i = 0;
            for (HashMap<String, String> map : marqueeList) {
                datas.add(map.get("title"));
                // The pre-increment ends the loop right after the fourth title is added, so a
                // six-item list yields titles for items 0 to 3.
                if (++i == 4) {
                    break;
                }
            }

            if (null != marqueelayout) {
                marqueelayout.setData(datas);
                marqueelayout.initMarqueeLayout(interface_MarqueeLayout);
            }
        } else {
            NewsListService.getInstance().loadMarqueeList(new CallBackListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    // A blank, unparseable or list-less response leaves the marquee untouched and
                    // returns silently.
                    if (StringUtils.isBlank(result)) {
                        return;
                    }

                    // The response is read as a map of names to lists of string maps; only the
                    // "list" entry is used, and each map's "title" becomes a marquee line.
                    Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                    }.getType();
                    HashMap<String, ArrayList<HashMap<String, String>>> hm;
                    try {
                        hm = GsonUtils.getGsonInstance().fromJson(result, type);
                    } catch (JsonParseException e) {
                        return;
                    }
                    if (hm == null || hm.get("list") == null) {
                        return;
                    }
                    marqueeList = hm.get("list");
                    ArrayList<String> datas = new ArrayList<>();
                    int i = 0;
                    for (HashMap<String, String> map : marqueeList) {
                        datas.add(map.get("title"));
                        if (++i == 4) {
                            break;
                        }
                    }

                    // The response can arrive after unbind has nulled marqueelayout, so the
                    // marquee is updated only while the view is still bound.
                    if (null != marqueelayout) {
                        marqueelayout.setData(datas);
                        marqueelayout.initMarqueeLayout(interface_MarqueeLayout);

                    }
                }

                @Override
                public void onFail(String result) {

                }
            });
        }
    }

    /**
     * 循环滚动的监听器
     */
    public MarqueeLayout.InitMarqueeLayout interface_MarqueeLayout = new MarqueeLayout.InitMarqueeLayout() {
        @Override
        public void onItemClick(MarqueeText marqueeText, int position) {
            // Guards against a position past the end of marqueeList. Positions follow marqueeList
            // order because the shown titles are its first entries, so position 2 opens
            // marqueeList.get(2).
            if (marqueeList.size() > position) {
                HashMap<String, String> thisMap = marqueeList.get(position);
                String fullNodeName = MapUtils.getString(thisMap, "colName");
                ColumnUtils.startActivity(activity, readApp, thisMap, currentColumn, fullNodeName, thisColumnID, theParentColumnName);
            }
        }

        @Override
        public int runType() {
            return MarqueeLayout.TYPE_SPEED;
        }

        @Override
        public int runTypeValue() {

            return 0;
        }
    };

    @Override
    public void pause() {
        marqueelayout.pausePlay();
    }

    @Override
    public void startPlay() {
        marqueelayout.startPlay();
    }
}
