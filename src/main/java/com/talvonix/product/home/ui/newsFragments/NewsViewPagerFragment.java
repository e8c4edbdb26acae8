/*
 * Hosts the home news pager: a ViewPager of column fragments with a MagicIndicator tab strip, plus
 * a popup panel where the user reorders, adds and removes columns. A presenter, given this
 * fragment as its view, supplies columns through initializePageColumns, initializeUnChosenColumns
 * and getLocalColumns. Pages are rebuilt from chosenColumn by getLocalColumns, by the sticky
 * location event, by a popup dismiss after edits, and by initializePageColumns when there is no
 * location column; each rebuild refills titles and fragments and hands both to initViewPager.
 * Titles and fragments skip the same columns, so their indices match the pager pages. Popup edits
 * change chosenColumn in place and store it in mCache, and EventBus subscribers update red dots,
 * fonts and the location column.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.talvonix.product.search.ui.SearchNewsActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.PermisionUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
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

public class NewsViewPagerFragment extends BaseFragment implements DragGridView.OnDragGridViewItemClickListener, NewsViewPageView, ViewPager.OnPageChangeListener, CustomAboveColumnAdapter.OnColumnsDeleteChangeListener {


    @Bind(R.id.tv_home_title)
    TextView tv_home_title;
    @Bind(R.id.img_home_title)
    ImageView img_home_title;
    @Bind(R.id.vp_news)
    ViewPager vpNews;
    /**
     * Both grids live inside popViewSubScribe, which is inflated once in initViewsAndEvents and
     * reused by every popup.
     */
    public DragGridView customGridviewAbove;
    public CustomGridView customGridviewUnder;
    private boolean showSearch = true;
    /**
     * Read from the arguments in getBundleExtras. It scopes the presenter, the column adapters,
     * the red-dot event and the mCache keys for saved columns.
     */
    public int theParentColumnId = 0;
    private String theParentColumnName = "";
    private String TAG = "NewsViewPagerFragment";
    private NewsFragmentPagerAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Index of the page last reported by onPageSelected. The carousel pause and resume in
     * onPageScrollStateChanged index fragments with it, and the popup passes it to
     * CustomAboveColumnAdapter.
     */
    private int currentPosition = 0;
    /**
     * Tab titles, kept index-aligned with fragments because both skip columns with style index
     * 239.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Column> chosenColumn = new ArrayList<>();
    private ArrayList<Column> unChosenColumns = new ArrayList<>();
    private ArrayList<Column> localColums = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set when the popup changes chosenColumn. The dismiss listener rebuilds the pages only when
     * it is true, then resets it.
     */
    public boolean isEnterCustom = false;
    /**
     * Position in chosenColumn of the first column with style 205, or -1 when there is none. When
     * it is set, dealPosition writes the city column into that slot.
     */
    private int locationIndex = -1;
    private int selectedPos = -1;
    private int locRightSelectedPos = -1;
    private int fixedCount;
    /**
     * Filled by addTabView with one colored item per title.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();
    private Fragment lastFragment;
    private Column localColumn;
    private Column rightLocSelectedColumn;
    private SharedPreferences readerMsg;
    private UpdateVersionPresenterImpl updateVersionPresenter = null;
    @Bind(R.id.iv_news_subcribe)
    View newsSubcribe;
    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.main_column_indicator)
    MagicIndicator mIndicator;
    @Bind(R.id.popwindow_anchor)
    View popwindow_anchor;
    @Bind(R.id.column_red_dot)
    View columnRedDot;


    @Bind(R.id.home_column_left_layout)
    View columnBarLeftLayout;//左侧分栏布局 列表模式
    @Bind(R.id.home_column_right)
    ImageView columnBarRightBtn;//右侧分栏按钮 列表模式
    @Bind(R.id.home_column_left)
    LinearLayout columnBarLeftBtn;//左侧分栏按钮 列表模式
    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;//左侧分栏红点

    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn;//左侧分栏按钮  顶部工具模式
    @Bind(R.id.home_top_left_reddoc)
    View homeTopLeftReddoc;//左侧分栏红点
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;//顶部右侧分栏按钮  顶部工具模式
    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;//顶部左侧分栏布局  顶部工具模式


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

    @Override
    public void showError(String msg) {
        ToastUtils.showLong(mContext, msg);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    private Presenter mNewsViewPagerPresenter = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        readerMsg = mContext.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        // Both saved positions default to -1 when nothing has been stored, and dealPosition reads
        // -1 as no saved choice.
        selectedPos = readerMsg.getInt("citySelectedPos", -1);
        locRightSelectedPos = readerMsg.getInt("rightCitySelectedPos", -1);
        Loger.i(TAG_LOG, TAG_LOG + "-onFirstUserVisible-");
        // Registered here and unregistered in onDestroy. A sticky SwitchLocationMessageEvent
        // posted earlier is delivered as soon as this runs, and its page rebuild checks the
        // version, so the version presenter is made first.
        updateVersionPresenter = new UpdateVersionPresenterImpl(mContext, readApp);
        EventBus.getDefault().register(this);
        // A blank configured title shows the image header instead of text.
        if (StringUtils.isBlank(readApp.appConfigBean.topTitle)) {
            tv_home_title.setVisibility(View.GONE);
            img_home_title.setVisibility(View.VISIBLE);
        } else {
            tv_home_title.setText(readApp.appConfigBean.topTitle);
            tv_home_title.setVisibility(View.VISIBLE);
            img_home_title.setVisibility(View.GONE);
        }
        //首页风格样式
        if (readApp.appConfigBean.homeStyle == 0) {
            // homeStyle 0 is the top-toolbar mode, so the column-bar buttons are hidden; any other
            // value hides the toolbar instead.
            columnBarRightBtn.setVisibility(View.GONE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);

        }

        // The presenter gets this fragment as its view, so column data comes back through the
        // NewsViewPageView callbacks below. It is created only after the header views have been
        // set up.
        mNewsViewPagerPresenter = new NewsViewPagerPresenterImpl(mContext, this, theParentColumnId, readApp);
        mNewsViewPagerPresenter.initialized();
        PermisionUtils.requestPersion(activity);

    }

    @Override
    protected void initViewsAndEvents() {
        Loger.i(TAG_LOG, TAG_LOG + "-initViewsAndEvents-");
        vpNews.addOnPageChangeListener(this);
        // The panel is inflated once and not attached (false); column_bar_layout only supplies
        // layout params. Each popup later shows this same view.
        popViewSubScribe = LayoutInflater.from(mContext).inflate(R.layout.xhcustomcolumn, column_bar_layout, false);
        popViewSubScribe.setBackgroundResource(R.color.transparent);
        customGridviewAbove = (DragGridView) popViewSubScribe.findViewById(R.id.custom_gridview_above);
        customGridviewUnder = (CustomGridView) popViewSubScribe.findViewById(R.id.custom_gridview_under);
        customGridviewAbove.setDragGridViewItemClickListener(this);


        // The search field may be absent from the layout, so the listener is set only when the
        // view is found.
        View searchText = getView().findViewById(R.id.et_search_keyword);
        if (searchText != null) {
            searchText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent indent = new Intent();
                    indent.setClass(mContext, SearchNewsActivity.class);
                    mContext.startActivity(indent);
                }
            });
        }

    }

    /**
     * A tap on a chosen column jumps to its page and closes the panel. Clearing popup lets the
     * next open build a fresh window.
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
        // Reads from getArguments() rather than from extras; a missing thisAttID reads as 0.
        theParentColumnId = getArguments().getInt("thisAttID");
        theParentColumnName = getArguments().getString("theParentColumnName");
    }

    @Override
    public void initializePageColumns(ArrayList<Column> chosenColumn, int fixedCount, Column leftColumn, Column rightColumn) {

        if (chosenColumn != null) {
            // fixedCount goes to the drag grid here and to CustomAboveColumnAdapter when the popup
            // is built.
            this.fixedCount = fixedCount;
            customGridviewAbove.setFixedCount(fixedCount);
            this.rightTopColumn = rightColumn;
            this.leftTopColumn = leftColumn;
            EventBus.getDefault().post(new MessageEvent.DrawerLayoutEvent(false));

        }
        this.chosenColumn = chosenColumn;
        // The loop stops at the first column with style 205, so only columns before it are checked
        // for style index 238 and marked isCollection.
        for (int i = 0; i < chosenColumn.size(); i++) {
            Column column = chosenColumn.get(i);
            if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                locationIndex = i;
                localColumn = column;
                break;
            } else if (column.getColumnStyleIndex() == 238)
                column.isCollection = true;
        }
        Loger.i(TAG, "locationIndex:" + locationIndex);
        // When a location column exists, building the pages is left to getLocalColumns, which
        // first fills that slot with a city column; otherwise the pages are built now.
        if (locationIndex == -1)
        {
            initColumnTabTitle(chosenColumn);
            fragments = getNewsViewPagerFragments(chosenColumn);
            initViewPager();
        }
        // The static field holds the same list object, so later in-place edits to chosenColumn are
        // visible through it too.
        ReaderApplication.newsColumns = chosenColumn;
        // homeStyle picks which pair of left controls is shown. With no left column the top-left
        // controls become invisible, which keeps their space, and the column-bar red dot is
        // hidden.
        if (leftTopColumn != null) {
            if (!StringUtils.isBlank(leftTopColumn.phoneIcon)) {
                Glide.with(mContext).load(leftTopColumn.phoneIcon).centerCrop().placeholder(ColumnUtils.getDefalutDrawable(mContext, leftTopColumn, false)).priority(Priority.IMMEDIATE).into(homeTopLeftBtn);
            }
            if (readApp.appConfigBean.homeStyle == 0) {
                homeTopLeftLayout.setVisibility(View.VISIBLE);
                homeTopLeftBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarLeftBtn.setVisibility(View.VISIBLE);
                columnBarLeftLayout.setVisibility(View.VISIBLE);

            }
        } else {
            homeTopLeftLayout.setVisibility(View.INVISIBLE);
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftBtn.setVisibility(View.INVISIBLE);
        }

        if (rightTopColumn != null) {
            if (!StringUtils.isBlank(rightTopColumn.phoneIcon)) {
                // The icon is loaded into both right buttons, so whichever mode is shown already
                // has it.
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

    @Override
    public void getLocalColumns(ArrayList<Column> columns) {
        // This must be set before dealPosition runs, because dealPosition reads a saved city from
        // it by index.
        localColums = columns;
        dealPosition(columns);
        Loger.i(TAG, "chosenColumn:" + chosenColumn);
        initColumnTabTitle(chosenColumn);
        fragments = getNewsViewPagerFragments(chosenColumn);
        initViewPager();

    }

    private void dealPosition(ArrayList<Column> columns) {
        // Picks which local column fills the location slot in chosenColumn.
        String cityName = readApp.locationUtil.getLocCityName();
        if (StringUtils.isBlank(cityName)) {
            // A blank located city name falls back to a fixed default city.
            cityName = "北京";
        }
        // A saved selection that is still in range overrides the located city, and its column name
        // becomes cityName.
        if (selectedPos != -1 && selectedPos < columns.size()) {
            cityName = localColums.get(selectedPos).getColumnName();
        }
        if (locRightSelectedPos != -1) {
            // A saved right-side choice is read back from mCache under a per-site key; a cache
            // miss leaves rightLocSelectedColumn null.
            rightLocSelectedColumn = (Column) mCache.getAsObject("right_column_siteID_" + ReaderApplication.siteid);
        }
        Loger.i(TAG_LOG, "cityName:" + cityName);
        // The cached column is used only when a right-side position was saved, the cache returned
        // a column and a location slot exists. Otherwise the first local column whose name is
        // contained in cityName takes the slot, so a city name with a suffix still matches a
        // shorter column name. With no match, the slot keeps its current column.
        if (locRightSelectedPos == -1 || rightLocSelectedColumn == null || locationIndex == -1) {
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (column != null && !StringUtils.isBlank(cityName) && cityName.contains(column.getColumnName())) {
                    if (locationIndex != -1)
                        chosenColumn.set(locationIndex, column);
                    break;
                }
            }
        } else {
            chosenColumn.set(locationIndex, rightLocSelectedColumn);
        }
    }


    private void initColumnTabTitle(ArrayList<Column> columns) {
        // Cleared and rebuilt on each call so the titles always follow the given columns.
        titles.clear();

        for (Column column : columns) {
            //轮播样式不占分栏位置
            if (column.getColumnStyleIndex() == 239) {
                continue;
            }

            titles.add(column.getColumnName());

        }

        // The first title is published on ReaderApplication; with no titles, neither that step nor
        // addTabView runs.
        if (titles != null && titles.size() > 0) {
            addTabView(titles.size());
            ReaderApplication.firstColumnName = titles.get(0);
        }
    }


    private void initViewPager() {
        if (pagerAdapter == null) {
            // The adapter is created once, on the HomeActivity fragment manager, so the host
            // activity must be a HomeActivity. Later rebuilds only swap its fragments and titles.
            pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) activity).getSupportFragmentManager(), fragments, titles);
            vpNews.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments, titles);
        }
        Loger.i(TAG_LOG, TAG_LOG + "--titles--" + titles.toString());
        // The indicator adapter reads the fragments field and the pagerAdapter titles at call
        // time, so it reflects the lists just set.
        initMagicIndicator();

        pagerAdapter.notifyDataSetChanged();

        // Runs on every rebuild, not only on the first.
        updateVersionPresenter.checkVersion();
    }


    private void initMagicIndicator() {
        // The navigator is built and bound to vpNews only once; later calls just tell it to redraw
        // from the current fragments and titles.
        if (commonNavigator == null) {
            mIndicator.setBackgroundColor(Color.WHITE);
            commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads the field at call time, so reassigning fragments during a rebuild
                    // changes the count without a new adapter.
                    return fragments.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    simplePagerTitleView.setNormalColor(Color.BLACK);
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#CD2026"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a tab selects its page, and ViewPagerHelper keeps the
                            // indicator in step with swipes.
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


    public void setCurrentPosition(int position) {
        // Ignored until the pager has been bound.
        if (vpNews != null) {
            vpNews.setCurrentItem(position);
        }

    }


    /**
     * Sticky delivery means an event posted before register is still received, on the main thread,
     * as soon as this fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedColumnComplete(MessageEvent.SwitchLocationMessageEvent locationMessageEvent) {
        Loger.i(TAG, "selectedColumnComplete");
        int tempIndex = -1;
        Column column = locationMessageEvent.selectColumn;
        // The chosen column replaces the first style-205 column. With no such column, an empty
        // list or a null choice, the list stays unchanged but the pages are still rebuilt.
        if (chosenColumn != null && chosenColumn.size() > 0 && column != null) {
            for (int i = 0, size = chosenColumn.size(); i < size; i++) {
                Column tempColumn = chosenColumn.get(i);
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
        // Removing the sticky event stops it from being delivered again at the next register.
        EventBus.getDefault().removeStickyEvent(locationMessageEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onFirstUserVisible.
        EventBus.getDefault().unregister(this);
        // Clears the rotation that setFillAfter keeps on the subscribe icon.
        if (newsSubcribe != null)
            newsSubcribe.clearAnimation();
    }


    boolean isPageSelected = false;

    @Override
    public void onPageScrollStateChanged(int state) {
        //VP滑动状态：0 空闲，1 开始拖动，2 松手后滑行
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // At drag start, the current page and the neighbours a drag can bring into view pause
            // any running carousel. The bounds checks skip a neighbour that does not exist at
            // either end.
            System.out.println("viewpager== start" + System.currentTimeMillis());
            isPageSelected = false;

            Fragment currentF = fragments.get(currentPosition);
            if (currentF instanceof MarquessListener) {
                ((MarquessListener) currentF).pause();
            }

            if (currentPosition > 0)
                if (fragments.get(currentPosition - 1) instanceof MarquessListener) {

                    ((MarquessListener) fragments.get(currentPosition - 1)).pause();
                }

            if (currentPosition < fragments.size() - 1)
                if (fragments.get(currentPosition + 1) instanceof MarquessListener) {

                    ((MarquessListener) fragments.get(currentPosition + 1)).pause();
                }

        }
        // Reaching idle with no onPageSelected since the drag means the pager settled back on the
        // same page, so its carousel restarts here. After a real page change, onPageSelected has
        // already started the new page.
        if (state == ViewPager.SCROLL_STATE_IDLE && !isPageSelected) {
            Fragment currentF = fragments.get(currentPosition);
            if (currentF instanceof MarquessListener) {
                ((MarquessListener) currentF).startPlay();
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        System.out.println("viewpager== onPageScrolled" + System.currentTimeMillis());
    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("viewpager== end" + System.currentTimeMillis());
        isPageSelected = true;
        if (lastFragment != null) {
            if (lastFragment instanceof NewsVideoColumnListFragment) {
            }
        }
        // lastFragment and currentPosition track the selected page for the next drag.
        lastFragment = fragments.get(position);
        currentPosition = position;
        if (lastFragment instanceof MarquessListener) {
            ((MarquessListener) lastFragment).startPlay();
        }
    }

    private ArrayList<Fragment> getNewsViewPagerFragments(ArrayList<Column> columns) {

        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            // In any position, a style index 239 column gets no page. Its id is stored for the
            // carousel data request, and when there are several such columns the last one wins.
            if (column.getColumnStyleIndex() == 239 && i == 0) {
                readApp.marqueenDataColumnId = String.valueOf(column.getColumnId());//请求轮播数据
                continue;
            }else if(column.getColumnStyleIndex() == 239){
                readApp.marqueenDataColumnId = String.valueOf(column.getColumnId());//请求轮播数据
                continue;
            }
            Loger.i(TAG_LOG, TAG_LOG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            // ColumnUtils builds the page fragment for each remaining column.
            Fragment newfragment = ColumnUtils.getMainFragment(column, null);
            fragments.add(newfragment);
        }
        return fragments;
    }

    public View popViewSubScribe;
    /**
     * Non-null while the panel is open. The dismiss listener sets it back to null.
     */
    public PopupWindow popup;
    public CustomAboveColumnAdapter aboveAdapter;
    public CustomUnderColumnAdapter underColumnAdapter;

    public void ShowOrHideSubscribePopWindown() {

        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.homecolumnset_clockwiserotate);
        // setFillAfter keeps the icon at its rotated end state until the dismiss listener plays
        // the reverse animation.
        operatingAnim.setFillAfter(true);
        newsSubcribe.startAnimation(operatingAnim);

        // The animation plays even when the panel is already open; the method then stops, so no
        // second window is created.
        if (popup != null) {
            return;
        }


        // A focusable, full-size window shown below popwindow_anchor that also dismisses on
        // outside touches.
        popup = new PopupWindow(popViewSubScribe, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT, true);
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
        if (readApp.appConfigBean.homeStyle == 0) {
            // In toolbar mode the close bar gets a fixed height of 100dp, converted to pixels.
            int closeBarHeight = VertifyUtils.dip2px(mContext, 100.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, closeBarHeight);
            closeBar.setLayoutParams(params);
        }
        // This listener replaces the one set above, so a close-bar tap dismisses the window and
        // also clears popup.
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

        // The adapter takes the current page from a static field, which must be set before it is
        // created.
        CustomAboveColumnAdapter.currentIndex = getCurrentPosition();
        aboveAdapter = new CustomAboveColumnAdapter(mContext, theParentColumnId, this, fixedCount);
        underColumnAdapter = new CustomUnderColumnAdapter(mContext);
        aboveAdapter.setAdboveAdapterData(chosenColumn, unChosenColumns);
        customGridviewAbove.setGridViewAdapter(aboveAdapter, underColumnAdapter);
        aboveAdapter.setUnderAdapter(underColumnAdapter);
        aboveAdapter.setUnderGridView(customGridviewUnder);
        customGridviewAbove.setAdapter(aboveAdapter);
        customGridviewAbove.setOnChangeListener(new DragGridView.OnChanageListener() {

            @Override
            public void onChange(int form, int to) {

                // Any reorder marks the panel as changed, so closing it rebuilds the pages.
                isEnterCustom = true;
                Column column = chosenColumn.get(form);

                // Adjacent swaps slide the dragged column to its target. Moving from 1 to 3 swaps
                // (1,2) and then (2,3), so the item at 1 ends at 3 and the items at 2 and 3 shift
                // down by one.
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
                chosenColumns.columns = new ArrayList<Column>();
                chosenColumns.columns.addAll(chosenColumn);
                // A copy of the new order is stored per parent column and site.
                mCache.put("cache_selected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid, chosenColumns);

            }


        });


        underColumnAdapter.setUnderAdapterData(unChosenColumns);

        customGridviewUnder.setAdapter(underColumnAdapter);

        customGridviewUnder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isEnterCustom = true;
                // When the first unchosen entry has id -1 and more entries follow, the grid
                // position is shifted by one to skip that entry: tapping position 0 picks
                // unChosenColumns.get(1).
                if (unChosenColumns.size() > 1 && unChosenColumns.get(0).getColumnId() == -1) {
                    position++;
                }

                boolean isAdd = false;
                Column tempColumn = unChosenColumns.get(position);
                // Columns are compared by name, so a column whose name is already chosen is not
                // added twice, but it is still removed from the unchosen list.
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
                //缓存我的栏目
                ColumnsResponse chosenColumnsResponse = new ColumnsResponse();
                chosenColumnsResponse.columns = new ArrayList<Column>();
                chosenColumnsResponse.columns.addAll(chosenColumn);
                mCache.put("cache_selected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid, chosenColumnsResponse);
                //缓存栏目库
                ColumnsResponse unChosenColumnsResponse = new ColumnsResponse();
                unChosenColumnsResponse.columns = new ArrayList<Column>();
                unChosenColumnsResponse.columns.addAll(unChosenColumns);
                mCache.put("cache_unselected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid, unChosenColumnsResponse);
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pages are rebuilt only when the panel changed chosenColumn; the static isLong
                // flag and the icon rotation are reset either way.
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
     * Set in initializePageColumns; it drives the left buttons and the left red dots.
     */
    public Column leftTopColumn;
    private Column rightTopColumn;

    @OnClick({R.id.rl_news_subcribe, R.id.home_column_left, R.id.home_column_right,
            R.id.home_top_left, R.id.home_top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_news_subcribe:
                try {
                    // mContext is cast to Activity, and the panel opens only while that activity
                    // is not finishing. Exceptions are printed and then ignored.
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        ShowOrHideSubscribePopWindown();
                        // Opening the panel hides the new-column dot that
                        // newColumnRedDotNotifaction shows.
                        columnRedDot.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.home_column_left:
            case R.id.home_top_left:
                // Both left buttons post the same event, and its subscribers act on it.
                EventBus.getDefault().post(new MessageEvent.SearchLayoutEvent(true));
                break;
            case R.id.home_column_right:
            case R.id.home_top_right:
                // The right buttons open rightTopColumn and do nothing when there is none.
                if (rightTopColumn != null)
                    ColumnUtils.startColumnActiity(mContext, rightTopColumn, readApp);
                break;

        }

    }

    @Override
    public void chosenColumnsDeleteChange(boolean isDelete) {
        // The adapter reports deletions here. A false value also clears a change flag set earlier
        // by a drag or an add.
        isEnterCustom = isDelete;
    }

    private void addTabView(int size) {
        int time = size / 5;
        int idColor = R.color.white;
        for (int i = 0; i < size; i++) {
            int index;
            // Colors cycle through five resources by position modulo 5: seven titles get colors 0
            // to 4, then 0 and 1.
            if (i >= 5) {
                index = i % 5;
            } else {
                index = i;
            }

            switch (index) {
                case 0:
                    idColor = R.color.columncolor0;
                    break;
                case 1:
                    idColor = R.color.columncolor1;
                    break;
                case 2:
                    idColor = R.color.columncolor2;
                    break;
                case 3:
                    idColor = R.color.columncolor3;
                    break;
                case 4:
                    idColor = R.color.columncolor4;
                    break;
            }

            mTabs.add(new SamplePagerItem(titles.get(i), getResources().getColor(idColor), getResources().getColor(idColor)));
        }

    }

    /**
     * Value holder for one tab's title, indicator color and divider color.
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

    @Subscribe
    public void refreshRedDoc(MessageEvent.RedDocRefreashMessageEvent event) {
        // Declared without a thread mode, so it runs on whichever thread posts the event. Both
        // left red dots follow ReddocUtils for leftTopColumn.
        boolean showLeftRed = ReddocUtils.hasRedDoc(leftTopColumn, ((ReaderApplication) mContext.getApplicationContext()));
        if (showLeftRed) {
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.VISIBLE);
        } else {
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // Only font changes are handled. The panel view is updated even while the panel is closed,
        // because it is inflated once and reused.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            if (column_bar_layout != null)
                FontChangeUtil.applyFonts(mContext, column_bar_layout, readApp.getTypeface());
            if (popViewSubScribe != null) {
                FontChangeUtil.applyFonts(mContext, popViewSubScribe, readApp.getTypeface());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot) {
        // Only events for this fragment's parent column show the dot.
        if (theParentColumnId == redDot.id) {
            columnRedDot.setVisibility(View.VISIBLE);
        }

    }
}
