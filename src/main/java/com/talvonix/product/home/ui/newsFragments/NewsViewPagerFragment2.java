/*
 * Home screen fragment that shows the user's chosen news columns as ViewPager pages under a
 * MagicIndicator tab strip, with a popup grid for reordering and adding columns.
 * onFirstUserVisible reads saved city choices, registers for EventBus events and starts the
 * presenter; the NewsViewPageView callbacks then deliver the chosen columns, the unchosen columns
 * and the local city columns. If a chosen column has style "205", pages are built only after
 * getLocalColumns has put the city column in that slot; otherwise they are built right away.
 * chosenColumn, titles and fragments stay aligned by index, and every rebuild runs
 * initColumnTabTitle, then getNewsViewPagerFragments, then initViewPager. Edits made in the popup
 * are written to mCache at once and applied to the pager when the popup is dismissed.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.bean.EventMessage;
import com.talvonix.product.home.presenter.NewsViewPagerPresenterImpl;
import com.talvonix.product.home.presenter.UpdateVersionPresenterImpl;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.home.ui.adapter.CustomAboveColumnAdapter;
import com.talvonix.product.home.ui.adapter.CustomUnderColumnAdapter;
import com.talvonix.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.talvonix.product.home.view.NewsViewPageView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.util.multiplechoicealbun.ReddocUtils;
import com.talvonix.product.view.CustomGridView;
import com.talvonix.product.view.DragGridView;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class NewsViewPagerFragment2 extends BaseFragment implements DragGridView.OnDragGridViewItemClickListener,
        NewsViewPageView, ViewPager.OnPageChangeListener, CustomAboveColumnAdapter.OnColumnsDeleteChangeListener {
    @Bind(R.id.tv_home_title)
    TextView tv_home_title;
    @Bind(R.id.img_home_title)
    ImageView img_home_title;
    @Bind(R.id.vp_news)
    ViewPager vpNews;//内容界面
    @Bind(R.id.main_column_indicator)
    MagicIndicator mIndicator;//整个顶部栏主控件
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;
    @Bind(R.id.home_column_right)
    ImageView columnBarRightBtn;
    @Bind(R.id.iv_news_subcribe)
    View newsSubcribe;
    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.popwindow_anchor)
    View popwindow_anchor;
    @Bind(R.id.column_red_dot)
    View columnRedDot;
    @Bind(R.id.home_column_left_layout)
    View columnBarLeftLayout;
    @Bind(R.id.home_column_left)
    LinearLayout columnBarLeftBtn;
    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;
    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn;
    @Bind(R.id.home_top_left_reddoc)
    View homeTopLeftReddoc;
    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;
    /**
     * Toggle for the left-hand buttons. Because it starts true, the first tap posts
     * SearchLayoutEvent(true), the second posts false, and so on alternately.
     */
    private boolean showSearch = true;
    public View popViewSubScribe;
    public DragGridView customGridviewAbove;
    public CustomGridView customGridviewUnder;
    public CustomAboveColumnAdapter aboveAdapter;
    public CustomUnderColumnAdapter underColumnAdapter;
    public PopupWindow popup;
    /**
     * Parent column id read from the "thisAttID" argument. It is handed to the presenter and the
     * column adapter, forms part of the column cache keys, and is matched against red-dot events.
     */
    public int theParentColumnId = 0;
    private String theParentColumnName = "";
    private NewsFragmentPagerAdapter pagerAdapter;
    private String TAG = "NewsViewPagerFragment";
    private CommonNavigator commonNavigator;
    private int currentPosition = 0;
    /**
     * Count supplied by initializePageColumns and passed to both the drag grid and the
     * above-column adapter.
     */
    private int fixedCount;
    /**
     * titles, chosenColumn and fragments are rebuilt together, so index i in each refers to the
     * same column and the same page.
     */
    private ArrayList<String> titles = new ArrayList<>();//设置顶部栏名称集合
    private ArrayList<Column> chosenColumn = new ArrayList<>();//已选栏目集合
    private ArrayList<Column> unChosenColumns = new ArrayList<>();//未选栏目集合
    private ArrayList<Column> localColums = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();//设置内容页面数据集合
    private Fragment lastFragment;
    public boolean isEnterCustom = false;
    /**
     * Index of the first chosen column whose style is "205", or -1 when there is none. When it is
     * -1, initializePageColumns builds the pages itself; otherwise page building waits for
     * getLocalColumns.
     */
    private int locationIndex = -1; //定位栏目的位置
    public Column leftTopColumn;
    private Column rightTopColumn;
    private Column localColumn;
    /**
     * Saved index into the local city column list, or -1 when the user has never picked a city. It
     * is read from the "readerMsg" preferences.
     */
    private int selectedPos = -1;
    /**
     * When this is not -1, dealPosition prefers the column cached under the "right_column_siteID_"
     * key over the located city.
     */
    private int locRightSelectedPos = -1;
    private Column rightLocSelectedColumn; //右上角选择
    private SharedPreferences readerMsg;

    /**
     * Holds a tab title together with an indicator color and a divider color. addTabView creates
     * one per title and appends it to mTabs.
     */
    private class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }


        int getDividerColor() {
            return mDividerColor;
        }
    }

    /**
     * Appended to on every addTabView call, one item per title.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showNetError() {
    }

    /**
     * Shows the message as a long toast.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.showLong(mContext, msg);
    }

    @Override
    protected int getContentViewLayoutID() {
        //栏目首页
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * Runs on the first time the fragment becomes visible. Preferences are read before the
     * presenter starts so that dealPosition sees the saved positions. Registering with EventBus
     * delivers any pending sticky SwitchLocationMessageEvent immediately; chosenColumn is still
     * empty at that point, so only the rebuild part of selectedColumnComplete runs.
     */
    @Override
    protected void onFirstUserVisible() {
        readerMsg = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        selectedPos = readerMsg.getInt("citySelectedPos", -1);
        locRightSelectedPos = readerMsg.getInt("rightCitySelectedPos", -1);
        Loger.i(TAG_LOG, TAG_LOG + "-onFirstUserVisible-");
        EventBus.getDefault().register(this);

        // A blank configured title switches the header from text to the image.
        if (StringUtils.isBlank(readApp.appConfigBean.topTitle)) {
            tv_home_title.setVisibility(View.GONE);
            img_home_title.setVisibility(View.VISIBLE);
        } else {
            tv_home_title.setText(readApp.appConfigBean.topTitle);
            tv_home_title.setVisibility(View.VISIBLE);
            img_home_title.setVisibility(View.GONE);
        }

        // homeStyle 0 uses the toolbar header with its top-left and top-right buttons and hides
        // the column-bar buttons. Any other value hides the toolbar and keeps the column-bar
        // controls.
        if (readApp.appConfigBean.homeStyle == 0) {
            columnBarRightBtn.setVisibility(View.GONE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }

        updateVersionPresenter = new UpdateVersionPresenterImpl(mContext, readApp);
        // getBundleExtras must already have set theParentColumnId, because it is captured here
        // when the presenter is constructed.
        mNewsViewPagerPresenter = new NewsViewPagerPresenterImpl(mContext, this, theParentColumnId, readApp);
        mNewsViewPagerPresenter.initialized();

    }

    /**
     * The popup's content is inflated once, with column_bar_layout supplying layout parameters but
     * without attaching to it. The same view object is reused by every PopupWindow that
     * ShowOrHideSubscribePopWindown creates.
     */
    @Override
    protected void initViewsAndEvents() {
        Loger.i(TAG_LOG, TAG_LOG + "-initViewsAndEvents-");
        vpNews.addOnPageChangeListener(this);
        //弹出栏目管理窗口控件初始化
        popViewSubScribe = LayoutInflater.from(mContext).inflate(R.layout.xhcustomcolumn, column_bar_layout, false);
        popViewSubScribe.setBackgroundResource(R.color.transparent);
        customGridviewAbove = (DragGridView) popViewSubScribe.findViewById(R.id.custom_gridview_above);
        customGridviewUnder = (CustomGridView) popViewSubScribe.findViewById(R.id.custom_gridview_under);
        customGridviewAbove.setDragGridViewItemClickListener(this);
    }

    /**
     * A tap on a chosen column in the popup grid jumps the pager to that column and closes the
     * popup. Setting popup to null lets the next tap on the subscribe button build a fresh popup.
     */
    @Override
    public void OnDragGridViewItemClick(int currentPosition) {
        setCurrentPosition(currentPosition);

        if (popup != null) {
            try {
                popup.dismiss();
                popup = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The values come from getArguments() rather than from the extras parameter.
        theParentColumnId = getArguments().getInt("thisAttID");
        theParentColumnName = getArguments().getString("theParentColumnName");
    }

    /**
     * The column list is stored by reference. The loop then finds the first column whose style is
     * "205". For styles [101, 205, 101], locationIndex becomes 1 and page building is left to
     * getLocalColumns; with no "205" column the pages are built here.
     */
    @Override
    public void initializePageColumns(ArrayList<Column> chosenColumn, int fixedCount, Column leftColumn, Column rightColumn) {
        if (chosenColumn != null) {
            this.fixedCount = fixedCount;
            customGridviewAbove.setFixedCount(fixedCount);

            rightTopColumn = rightColumn;
            leftTopColumn = leftColumn;

            // Posts DrawerLayoutEvent(false) each time a non-null column list arrives.
            EventBus.getDefault().post(new MessageEvent.DrawerLayoutEvent(false));
        }
        this.chosenColumn = chosenColumn;

        // 获取本地栏目的位置
        for (int i = 0; i < chosenColumn.size(); i++) {
            Column column = chosenColumn.get(i);
            if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                // 获取本地栏目索引
                locationIndex = i;
                localColumn = column;
                break;
            }
        }

        Loger.i(TAG, "locationIndex:" + locationIndex);

        if (locationIndex == -1) {
            initColumnTabTitle(chosenColumn);
            fragments = getNewsViewPagerFragments(chosenColumn);
            initViewPager();
        }
        // readApp.newsColumns receives the same list instance, so the in-place swaps, sets and
        // additions made later in this class are visible through it.
        readApp.newsColumns = chosenColumn;

        // The left column's icon is loaded with a placeholder from ColumnUtils. homeStyle decides
        // whether the toolbar button or the column-bar button is shown.
        if (leftTopColumn != null) {
            if (!StringUtils.isBlank(leftTopColumn.phoneIcon))
                Glide.with(mContext).load(leftTopColumn.phoneIcon).centerCrop()
                        .placeholder(ColumnUtils.getDefalutDrawable(mContext, leftTopColumn, false))
                        .priority(Priority.IMMEDIATE).into(homeTopLeftBtn);
            if (readApp.appConfigBean.homeStyle == 0) {
                homeTopLeftLayout.setVisibility(View.VISIBLE);
                homeTopLeftBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarLeftBtn.setVisibility(View.VISIBLE);
                columnBarLeftLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // INVISIBLE rather than GONE keeps the empty slot, so the header layout does not
            // shift.
            homeTopLeftLayout.setVisibility(View.INVISIBLE);
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftBtn.setVisibility(View.INVISIBLE);
        }

        // The same icon is loaded into both right-hand buttons because either one may be shown,
        // depending on homeStyle.
        if (rightTopColumn != null) {
            if (!StringUtils.isBlank(rightTopColumn.phoneIcon)) {
                Glide.with(mContext).load(rightTopColumn.phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(columnBarRightBtn);
                Glide.with(mContext).load(rightTopColumn.phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(homeTopRightBtn);
            }
            if (readApp.appConfigBean.homeStyle == 0) {
                homeTopRightBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarRightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            homeTopRightBtn.setVisibility(View.INVISIBLE);
            columnBarRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initializeUnChosenColumns(ArrayList<Column> unChosenColumns) {
        this.unChosenColumns = unChosenColumns;
    }

    /**
     * Stores the city columns, lets dealPosition put the matching one into the "205" slot, and
     * then builds the tab titles, fragments and pager.
     */
    @Override
    public void getLocalColumns(ArrayList<Column> columns) {
        localColums = columns;
        dealPosition(columns);


        Loger.i(TAG, "chosenColumn:" + chosenColumn);
        initColumnTabTitle(chosenColumn);
        fragments = getNewsViewPagerFragments(chosenColumn);
        initViewPager();
    }

    /**
     * Chooses the city name: the located city, else "北京" when the location is blank, else the
     * column at the saved selectedPos when that index is in range. localColums is the same list as
     * columns here. A saved right-corner column, if cached and a "205" slot exists, wins outright.
     * Otherwise the first city column whose name is contained in cityName is used; for example,
     * located "北京市" matches a column named "北京".
     */
    private void dealPosition(ArrayList<Column> columns) {
        String cityName = readApp.locationUtil.getLocCityName(); //当前已定位城市
        if (StringUtils.isBlank(cityName))
            cityName = "北京";
        if (selectedPos != -1 && selectedPos < columns.size())
            cityName = localColums.get(selectedPos).getColumnName(); //用户操作过

        if (locRightSelectedPos != -1) {
            rightLocSelectedColumn = (Column) mCache.getAsObject("right_column_siteID_" + ReaderApplication.siteid);
        }

        Loger.i(TAG_LOG, "cityName:" + cityName);
        if (locRightSelectedPos != -1 && rightLocSelectedColumn != null && locationIndex != -1) {
            //兼容右上角的地方站切换
            chosenColumn.set(locationIndex, rightLocSelectedColumn);
        } else {
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (column != null && !StringUtils.isBlank(cityName) && cityName.contains(column.getColumnName())) {
                    if (locationIndex != -1) {
                        chosenColumn.set(locationIndex, column);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Rebuilds titles from the column names. An empty list adds no tab items and leaves
     * readApp.firstColumnName as it was.
     */
    private void initColumnTabTitle(ArrayList<Column> columns) {
        titles.clear();
        for (Column column : columns) {
            this.titles.add(column.getColumnName());
        }
        //添加顶部栏重点装饰部分
        if (titles != null && titles.size() > 0) {
            addTabView(titles.size());
            //设置首页热度统计名称
            readApp.firstColumnName = titles.get(0);
        }
    }

    /**
     * The adapter is created only once, using the host activity's support FragmentManager, which
     * requires the host to be HomeActivity. Later calls hand the new fragments and titles to the
     * same adapter. The navigator is refreshed before notifyDataSetChanged.
     */
    private void initViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) activity)
                    .getSupportFragmentManager(), fragments, titles);
            vpNews.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments, titles);
        }
        Loger.i(TAG_LOG, TAG_LOG + "--titles--" + titles.toString());
        initMagicIndicator();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The navigator and its adapter are built once. getCount reads the fragments field each time,
     * so reassigning that list is enough for notifyDataSetChanged to pick up the new count. Titles
     * come from pagerAdapter.getPageTitle, and ViewPagerHelper.bind makes the tab strip follow
     * page swipes.
     */
    private void initMagicIndicator() {
        if (commonNavigator == null) {
            mIndicator.setBackgroundColor(Color.WHITE);
            commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                    simplePagerTitleView.setTextSize(14);
                    simplePagerTitleView.setNormalColor(Color.BLACK);
                    // Selected titles and the underline below share this same red.
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#CD2026"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vpNews.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    linePagerIndicator.setColors(Color.parseColor("#CD2026"));
                    return linePagerIndicator;
                }
            });
            mIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mIndicator, vpNews);
        } else {
            commonNavigator.notifyDataSetChanged();
        }
    }

    /**
     * vpNews is null once the views are unbound, and in that case the call does nothing.
     */
    public void setCurrentPosition(int position) {
        if (vpNews != null) {
            vpNews.setCurrentItem(position);
        }
    }

    /**
     * Sticky and run on the main thread, so a city choice posted before this fragment registers is
     * still delivered. It finds the "205" slot afresh instead of using locationIndex, replaces
     * that slot with the chosen column, and rebuilds the pages. Removing the sticky event
     * afterwards stops it from being delivered again on a later register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedColumnComplete(MessageEvent.SwitchLocationMessageEvent locationMessageEvent) {
        Loger.i(TAG, "selectedColumnComplete");
        int tempIndex = -1;
        Column column = locationMessageEvent.selectColumn;
        if (null != chosenColumn && chosenColumn.size() > 0 && null != column) {
            int size = chosenColumn.size();
            Column tempColumn;
            for (int i = 0; i < size; i++) {
                tempColumn = chosenColumn.get(i);
                if (tempColumn != null && tempColumn.getColumnStyle().equalsIgnoreCase("205")) {
                    tempIndex = i;
                    break;
                }
            }
            if (tempIndex != -1) {
                chosenColumn.set(tempIndex, column);
            }
        }
        fragments.clear();
        initColumnTabTitle(chosenColumn);
        fragments = getNewsViewPagerFragments(chosenColumn);
        initViewPager();
        EventBus.getDefault().removeStickyEvent(locationMessageEvent);
    }

    /**
     * Unregistering stops further event delivery to this fragment. clearAnimation drops the
     * fill-after rotation left on the subscribe icon.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (newsSubcribe != null) {
            newsSubcribe.clearAnimation();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page as the last fragment and the current position, then reports a column click
     * twice: once with the column's full node name and once with its id. Both lookups rely on
     * chosenColumn and fragments sharing indices.
     */
    @Override
    public void onPageSelected(int position) {
        if (lastFragment != null) {
            if (lastFragment instanceof NewsVideoColumnListFragment) {
            }
        }
        lastFragment = fragments.get(position);
        this.currentPosition = position;

        //栏目热度
        EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(chosenColumn.get(position).getFullNodeName());
        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(chosenColumn.get(position).getColumnId());
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Creates one page fragment per column through ColumnUtils.getMainFragment, so the fragment at
     * index i belongs to chosenColumn at index i.
     */
    private ArrayList<Fragment> getNewsViewPagerFragments(ArrayList<Column> columns) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            Loger.i(TAG_LOG, TAG_LOG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            Fragment newfragment = ColumnUtils.getMainFragment(column, null);
            fragments.add(newfragment);
        }
        return fragments;
    }

    /**
     * The rotation animation starts on every call, even when a popup is already showing and the
     * method returns early. The popup is focusable, fills the screen and drops down from
     * popwindow_anchor.
     */
    public void ShowOrHideSubscribePopWindown() {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.homecolumnset_clockwiserotate);
        operatingAnim.setFillAfter(true);
        newsSubcribe.startAnimation(operatingAnim);

        if (popup != null) {
            return;
        }

        popup = new PopupWindow(popViewSubScribe, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setAnimationStyle(R.style.AnimationFade);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(popwindow_anchor);

        View closeBar = popViewSubScribe.findViewById(R.id.closeBar);
        closeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Under homeStyle 0 the close bar is given a fixed height of 100dp, converted to pixels.
        if (readApp.appConfigBean.homeStyle == 0) {
            int closeBarHeight = VertifyUtils.dip2px(mContext, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, closeBarHeight);
            closeBar.setLayoutParams(params);
        }

        // Dismissing the popup runs the OnDismissListener set at the end of this method, which
        // rebuilds the pages if the columns were edited.
        closeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    try {
                        popup.dismiss();
                        popup = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        CustomAboveColumnAdapter.currentIndex = getCurrentPosition();
        aboveAdapter = new CustomAboveColumnAdapter(mContext, theParentColumnId, this, fixedCount);
        underColumnAdapter = new CustomUnderColumnAdapter(mContext);
        aboveAdapter.setAdboveAdapterData(chosenColumn, unChosenColumns);
        customGridviewAbove.setGridViewAdapter(aboveAdapter, underColumnAdapter);
        aboveAdapter.setUnderAdapter(underColumnAdapter);
        aboveAdapter.setUnderGridView(customGridviewUnder);
        customGridviewAbove.setAdapter(aboveAdapter);
        // Moves the dragged column from form to to with adjacent swaps. For form 1 and to 3, the
        // swaps (1,2) and (2,3) carry the item to index 3 and shift the items between one place
        // left. The new order is cached at once under the parent id and site id.
        customGridviewAbove.setOnChangeListener(new DragGridView.OnChanageListener() {

            @Override
            public void onChange(int form, int to) {
                isEnterCustom = true;
                final Column column = chosenColumn.get(form);
                if (form < to) {
                    for (int i = form; i < to; i++) {
                        Collections.swap(chosenColumn, i, i + 1);
                    }
                } else if (form > to) {
                    for (int i = form; i > to; i--) {
                        Collections.swap(chosenColumn, i, i - 1);
                    }
                }

                chosenColumn.set(to, column);
                aboveAdapter.setItemHide(to);

                ColumnsResponse chosenColumns = new ColumnsResponse();
                chosenColumns.columns = new ArrayList<>();
                chosenColumns.columns.addAll(chosenColumn);
                mCache.put("cache_selected_columns_" + theParentColumnId + "_siteID_" +
                        ReaderApplication.siteid, chosenColumns);
            }
        });

        underColumnAdapter.setUnderAdapterData(unChosenColumns);
        customGridviewUnder.setAdapter(underColumnAdapter);
        // When the first unchosen column has id -1 and more than one column exists, that column is
        // not shown in the grid, so the grid position is shifted by one. For [hidden, A, B], a tap
        // at position 0 picks A. A column whose name is already chosen is not added again but is
        // still removed from the unchosen list. Both lists are then cached.
        customGridviewUnder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isEnterCustom = true;
                if (unChosenColumns.size() > 1 && (unChosenColumns.get(0).getColumnId() == -1)) {//首项栏目id为-1时不显示，位置后移一位
                    position = position + 1;
                }

                boolean isAdd = false;
                Column tempColumn = unChosenColumns.get(position);
                for (Column column : chosenColumn) {
                    if (column.getColumnName().equals(tempColumn.getColumnName())) {
                        isAdd = true;
                    }
                }

                if (!isAdd) {
                    chosenColumn.add(tempColumn);
                }
                unChosenColumns.remove(position);
                aboveAdapter.notifyDataSetChanged();
                underColumnAdapter.notifyDataSetChanged();

                ColumnsResponse chosenColumnsResponse = new ColumnsResponse();
                chosenColumnsResponse.columns = new ArrayList<>();
                chosenColumnsResponse.columns.addAll(chosenColumn);
                mCache.put("cache_selected_columns_" + theParentColumnId + "_siteID_" +
                        ReaderApplication.siteid, chosenColumnsResponse);

                ColumnsResponse unChosenColumnsResponse = new ColumnsResponse();
                unChosenColumnsResponse.columns = new ArrayList<>();
                unChosenColumnsResponse.columns.addAll(unChosenColumns);
                mCache.put("cache_unselected_columns_" + theParentColumnId + "_siteID_" +
                        ReaderApplication.siteid, unChosenColumnsResponse);
            }
        });
        // Rebuilds the pages only if a drag, an add or a delete set isEnterCustom. It also resets
        // the adapter's static isLong flag, plays the reverse rotation, and clears popup so the
        // next tap creates a new one.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isEnterCustom) {
                    isEnterCustom = false;
                    fragments.clear();
                    initColumnTabTitle(chosenColumn);
                    fragments = getNewsViewPagerFragments(chosenColumn);
                    initColumnTabTitle(chosenColumn);
                    initViewPager();
                }
                CustomAboveColumnAdapter.isLong = false;
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.homecolumnset_anticlockwiserotate);
                operatingAnim.setFillAfter(true);
                newsSubcribe.startAnimation(operatingAnim);
                popup = null;
            }
        });

    }


    /**
     * Single handler for all five bound ids. Opening the column popup requires mContext to be an
     * Activity that is not finishing, and any exception there is caught and printed. The
     * new-column red dot is hidden once the popup opens.
     */
    @OnClick({R.id.rl_news_subcribe, R.id.home_column_right, R.id.home_column_left, R.id.home_top_right
            , R.id.home_top_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_news_subcribe:
                try {
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        //弹出选择窗口
                        ShowOrHideSubscribePopWindown();
                        columnRedDot.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.home_column_right:
            // Opens the right-hand column when one was supplied; otherwise the tap does nothing.
            case R.id.home_top_right:
                //打开右上角栏目
                if (rightTopColumn != null)
                    ColumnUtils.startColumnActiity(mContext, rightTopColumn, readApp);
                break;
            case R.id.home_top_left:
            case R.id.home_column_left:
                if (showSearch) {
                    EventBus.getDefault().post(new MessageEvent.SearchLayoutEvent(true));
                    showSearch = false;
                } else {
                    EventBus.getDefault().post(new MessageEvent.SearchLayoutEvent(false));
                    showSearch = true;
                }
                break;
        }
    }


    /**
     * Called by the above-column adapter. The flag it sets decides whether dismissing the popup
     * rebuilds the pages.
     */
    @Override
    public void chosenColumnsDeleteChange(boolean isDelete) {
        this.isEnterCustom = isDelete;
    }


    /**
     * Assigns each tab one of five colors in a repeating cycle: index is i for i below 5 and i % 5
     * beyond that. For example, i = 7 gives index 2 and therefore columncolor2.
     */
    private void addTabView(int size) {
        int time = size / 5;
        int index;
        int color = R.color.white;
        for (int i = 0; i < size; i++) {
            if (i >= 5) {
                index = i % 5;
            } else {
                index = i;
            }
            switch (index) {
                case 0:
                    color = R.color.columncolor0;
                    break;
                case 1:
                    color = R.color.columncolor1;
                    break;
                case 2:
                    color = R.color.columncolor2;
                    break;
                case 3:
                    color = R.color.columncolor3;
                    break;
                case 4:
                    color = R.color.columncolor4;
                    break;
            }

            mTabs.add(new SamplePagerItem(titles.get(i), getResources().getColor(color), getResources().getColor(color)));
        }
    }

    /**
     * 兼容字体
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // Only FONT_TYPE reapplies the typeface. The popup content is handled separately
        // because it is not inside column_bar_layout.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            // column_bar_layout is null after unbind, so the check skips the font change in that
            // case.
            if (column_bar_layout != null) {
                FontChangeUtil.applyFonts(mContext, column_bar_layout, readApp.getTypeface());
            }
            if (popViewSubScribe != null) {
                FontChangeUtil.applyFonts(mContext, popViewSubScribe, readApp.getTypeface());
            }
        }
    }

    //新栏目有更新小红点显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot) {
        if (theParentColumnId == redDot.id) {
            columnRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides both left-side red dots together, following ReddocUtils.hasRedDoc for
     * leftTopColumn. The application object is obtained through mContext.
     */
    @Subscribe
    public void refreshRedDoc(MessageEvent.RedDocRefreashMessageEvent event) {
        boolean showLeftRed = ReddocUtils.hasRedDoc(leftTopColumn, (ReaderApplication) mContext.getApplicationContext());

        if (showLeftRed) {
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.VISIBLE);
        } else {
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }
    }


    /**
     * Assigned in onFirstUserVisible. Until then it is null.
     */
    private Presenter mNewsViewPagerPresenter = null;
    private UpdateVersionPresenterImpl updateVersionPresenter = null;
}
