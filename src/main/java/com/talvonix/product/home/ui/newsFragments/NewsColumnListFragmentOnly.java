/*
 * Shows one news column as a pull-to-refresh list whose adapter, header widgets and sub-column
 * strip depend on the column's style. Arguments arrive through getBundleExtras and views are bound
 * in onCreateView, but the presenter is built only on first visibility. It then calls back into
 * this class through loadLocalData, startLoadNetData, the getNewData overloads, getNextData,
 * setLastArticleId, setHasMore, getThirdColumn and loadLiveComingData. Those callbacks write
 * shared state such as dataLists, modules, adList, lastPositionId and the live-notice list, and
 * updateAdapterView pushes it into the adapter chosen by getColumnAdapter, building one if none
 * exists. Event-bus handlers react to font changes, praise clicks and scroll-to-top requests, and
 * onDestroy unregisters the fragment from the bus.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.xingzhou.zmd.view.SlideShowView;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.home.presenter.NewsColumnPresenterIml;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.ColumnFragmentActivity2;
import com.talvonix.product.home.ui.adapter.FupinAdapter;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.ui.adapter.NewsHeaderWrapperAdapter;
import com.talvonix.product.home.ui.adapter.RecommendNewsAdapter2;
import com.talvonix.product.home.ui.adapter.XzNewsHomeAdapter;
import com.talvonix.product.home.view.NewsColumnListView;
import com.talvonix.product.home.view.NewsLiveComingView;
import com.talvonix.product.home.view.NewsThirdColumnView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.search.ui.SearchNewsActivity;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.ThirdTabBarView;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.SearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The raw-type suppression covers the untyped SparseArray and its casts in the scroll listener.
 */
@SuppressWarnings("rawtypes")
public class NewsColumnListFragmentOnly extends NewsColumnListFragment implements NewsColumnListView, NewsListBaseFragment.ListViewOperationInterface, NewsThirdColumnView, NewsLiveComingView {

    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;/**第三级栏目列表**/
    @Bind(R.id.main_news)
    LinearLayout layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    /**
     * Null until initAdapter runs. Its concrete class depends on the column style, so code that
     * uses it checks with instanceof before calling adapter-specific setters.
     */
    BaseAdapter adapter = null;

    Column currentColumn = null;/**栏目内容**/
    private String theParentColumnName = "";/**栏目名称**/
    /**
     * Stays 0 when the arguments carry no "theParentColumnID" key.
     */
    protected int theParentColumnId = 0;/**栏目ID**/
    private int columnStyle;/**栏目样式**/
    private boolean showTitleBar;/**显示顶级栏目名称**/
    @Bind(R.id.myquiz_prepare_ll)
    TextView titleName2;/**暂无内容**/
    @Bind(R.id.nodata)
    View nodata;/**暂无内容**/
    private int thisColumnID = 0;
    /**
     * Set by the presenter through setLastArticleId and sent back as the paging cursor when the
     * next page is requested.
     */
    private int thisLastdocID = 0;
    /**
     * getNewData clears and refills this list in place rather than replacing it, so the object
     * handed to the adapter constructor is the one that receives new rows.
     */
    protected ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
    protected List<InsertModuleBean> modules = new ArrayList<>();
    private Intent intent;
    private ArrayList<LiveNotivceModel> mLiveComingData = new ArrayList<>();/**直播推荐**/
    private boolean hasLiveComingData = false;/**直播推荐**/
    private boolean isOnRefresh = false;
    private ArrayList<HashMap<String, String>> adList;
    private int currentThirdCoumnIndex = 0;
    private NewsColumnPresenterIml mNewsColumnPresenterIml;
    /**
     * fileId of the row that was on top when the last refresh started. It is passed to the news
     * adapter and reset to 0 when the fresh data does not contain it below the first row.
     */
    private Integer lastPositionId = 0;
    /**
     * Handed to the style "236" adapter in place of dataLists.
     */
    protected ArrayList<HashMap<String, Object>> newhomedataLists = new ArrayList<>();
    private String columnType = "";
    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;
    SearchBar mSearchBar;
    private MyOnScrollListene myOnScrollListene;
    /**
     * Scroll offset threshold compared with the listener's computed scroll position.
     */
    private int height = 0;
    @Bind(R.id.slideView)
    SlideShowView slideView;
    List<String> SlideList;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Views may already be unbound by onDestroyView when the presenter finishes, hence the
        // null checks.
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();
        if (proNewslist != null)
            proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The "column" extra is required, because currentColumn is dereferenced on the next lines.
        currentColumn = (Column) extras.getSerializable("column");
        theParentColumnId = extras.containsKey("theParentColumnID") ? extras.getInt("theParentColumnID") : 0;
        theParentColumnName = currentColumn.getColumnName();
        // An empty style string maps to 0 and leaves columnType as "". Any other value must parse
        // as an int, or parseInt throws NumberFormatException.
        if (currentColumn.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(currentColumn.getColumnStyle());
            columnType = currentColumn.getColumnType();
        }
        showTitleBar = extras.getBoolean("showTitleBar", false);
        Loger.i(TAG_LOG, TAG_LOG + "--columnStyle:" + columnStyle);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        // Binding must precede addSlide and the title setup, which both use bound fields.
        ButterKnife.bind(this, rootView);
        addSlide();
        Log.d("LogUtils", "NewsColumnListFragment");
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(theParentColumnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (readApp.appConfigBean.homeStyle == 0 && !StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
            home_toolbar_layout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter is created only here, so onMyRefresh and onMyGetBootom depend on the
        // fragment having been shown at least once.
        mNewsColumnPresenterIml = new NewsColumnPresenterIml(mContext, this, currentColumn, theParentColumnId, readApp, this);
        // lastPositionId is loaded before initialized() starts delivering data, so getNewData can
        // compare fresh rows against it.
        lastPositionId = mNewsColumnPresenterIml.getLastPosition();
        mNewsColumnPresenterIml.setLiveComingView(this);
        // Style index 225 also requests live notices, and the result comes back through
        // loadLiveComingData.
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            mNewsColumnPresenterIml.getLiveComingData(readApp.columnServer, ReaderApplication.siteid + "");
        }
        mNewsColumnPresenterIml.initialized();
        // The third-column view is registered before the request so the presenter can deliver the
        // result to getThirdColumn.
        mNewsColumnPresenterIml.setThirdColumnView(this);
        mNewsColumnPresenterIml.getThirdColumns();
    }

    @Override
    protected void onUserVisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onUserInvisible-");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment5;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        news_home_add_im.setVisibility(View.GONE);
    }

    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        // Replaces the list object and rebuilds the adapter around it, unlike getNewData, which
        // refills the existing list.
        this.dataLists = dataLists;
        initAdapter();
    }

    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadMore) {
        // isRefresh and isHashMore are inherited fields that the base list logic reads.
        this.isRefresh = isRefresh;
        if (isRefresh)
            newsListFragment.onRefreshing();
        this.isHashMore = loadMore;
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists) {
        getNewData(dataLists, null);
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList) {
        getNewData(dataLists, adList, null);
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList, List<InsertModuleBean> modules) {// with modules
        // Both fields are overwritten even with null, so the shorter overloads, which pass null,
        // clear any modules or ads from an earlier load.
        this.modules = modules;
        this.adList = adList;
        // A null list keeps the current rows but still re-runs module insertion and the adapter
        // update. An empty list clears the rows and shows both no-data views.
        if (dataLists != null) {
            this.dataLists.clear();
            if (dataLists.size() > 0) {
                Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataLists.size());
                boolean hasLastViewArticle = false;
                int i = 0;
                // Looks for the remembered fileId among the new rows. Example: lastPositionId 105
                // with ids [110, 108, 105] matches at i=2, so it is kept. A match at i=0, meaning
                // nothing new sits above it, or no match resets it to 0. A missing or non-numeric
                // fileId makes Integer.valueOf throw.
                for (; i < dataLists.size(); i++) {
                    int id = Integer.valueOf(dataLists.get(i).get("fileId"));
                    if (lastPositionId == id) {
                        if (i != 0)
                            hasLastViewArticle = true;
                        break;
                    }
                }
                if (!hasLastViewArticle) lastPositionId = 0;
                this.dataLists.addAll(dataLists);
                titleName2.setVisibility(View.GONE);
                titleName2.setText("暂无内容");
                nodata.setVisibility(View.GONE);
            } else {
                titleName2.setVisibility(View.VISIBLE);
                titleName2.setText("暂无内容");
                nodata.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when dataLists was null, so module rows are re-placed against the current
        // list.
        insertModules();
        updateAdapterView();
        isRefresh = false;
        if (newsListFragment != null) newsListFragment.onRefreshComplete();
        // The toast appears only for a refresh started by onMyRefresh on a style "214" column, and
        // the flag is cleared so it shows once.
        if (isOnRefresh && currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            isOnRefresh = false;
            ToastUtils.updateToastShow(mContext, null, "已为您加载了最新数据");
        }

    }

    /**
     * Any row with a non-blank "module" value is removed first, so repeated calls do not duplicate
     * modules. Each module is then inserted in list order as a row whose only key, "module", holds
     * the module serialized to JSON. Every insertion shifts later indices for the modules that
     * follow.
     */
    private void insertModules() {
        Iterator<HashMap<String, String>> iterator = dataLists.iterator();
        for (; iterator.hasNext(); ) {
            HashMap<String, String> map = iterator.next();
            if (!StringUtils.isBlank(map.get("module"))) {
                iterator.remove();
            }
        }
        if (modules != null && modules.size() > 0) {
            for (InsertModuleBean m : modules) {
                // A module whose position exceeds the current row count is skipped. Example: with
                // 3 rows, position 3 is accepted and appended, while position 4 is dropped.
                if (dataLists != null && m.position <= dataLists.size()) {
                    int pos = getMoudlePosition(dataLists, m.position);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("module", GsonUtils.object2String(m));
                    dataLists.add(pos, map);
                }
            }
        }
    }

    /**
     * Finds the first free row at or after the requested position. If none is free, including
     * when the position equals the row count, the result is the row count and the module goes to
     * the end.
     */
    private int getMoudlePosition(ArrayList<HashMap<String, String>> dataLists, int position) {
        int result = dataLists.size();
        // A negative position would make get(i) throw IndexOutOfBoundsException, because the loop
        // starts at that index.
        for (int i = position; i < dataLists.size(); i++) {
            if (isAvailablePosition(dataLists.get(i))) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * A row can take a module only if it is not pinned ("isTop" equal to "true"), has no positive
     * "position" value, and is not itself a module row. Example: rows [pinned, A, B] with module
     * position 0 give index 1.
     */
    private boolean isAvailablePosition(HashMap<String, String> map) {
        boolean isAviailable = true;
        if (map.containsKey("isTop") && "true".equals(map.get("isTop"))) {
            return false;
        }
        if (map.containsKey("position")) {
            int position = MapUtils.getInteger(map, "position");
            if (position > 0) {
                return false;
            }
        }
        if (map.containsKey("module")) {
            return false;
        }
        return isAviailable;
    }

    @Override
    public void setHasMoretData(boolean hasMore, int lastid) {

    }

    @Override
    public void setLastArticleId(int thisLastdocID) {
        this.thisLastdocID = thisLastdocID;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The flag is stored for the base class, and the footer is added or removed through
        // addFootViewForListView.
        isHashMore = hasMore;
        addFootViewForListView(hasMore);
    }

    @Override
    public void getNextData(ArrayList<HashMap<String, String>> data) {
        // A non-empty page is appended, replacing all rows only when the inherited isFirst is set.
        // Module rows are not re-placed here. An empty page hides the no-data views rather than
        // showing them, so existing rows stay visible.
        if (data.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + data.size());
            if (isFirst) dataLists.clear();
            dataLists.addAll(data);
            updateAdapterView();
        } else {
            titleName2.setVisibility(View.GONE);
            titleName2.setText("暂无内容");
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    public void onMyRefresh() {
        // Sets the flag that lets getNewData show its toast, then jumps to the top.
        isOnRefresh = true;
        listViewOfNews.setSelectionAfterHeaderView();
        listViewOfNews.smoothScrollToPosition(0);
        if (dataLists.size() > 0) {
            try {
                // The current top row's fileId is remembered before fetching so getNewData can
                // check whether it still appears below new rows. A missing or non-numeric id falls
                // back to 0.
                lastPositionId = Integer.valueOf(dataLists.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                lastPositionId = 0;
            }
        } else lastPositionId = 0;
        mNewsColumnPresenterIml.getNetData();
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            mNewsColumnPresenterIml.getLiveComingData(readApp.columnServer, ReaderApplication.siteid + "");
        }
    }

    @Override
    public void onMyGetBootom() {
        // Without a network connection, only the loading indicator is ended and no request is
        // made.
        if (InfoHelper.checkNetWork(mContext)) {
            getNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        // Runs even when getColumnAdapter returned null, and requires currentColumn to be set.
        newsListFragment.setDateByColumnId(currentColumn.getColumnId());
    }

    @Override
    public void updateAdapterView() {
        if (adapter != null) {
            // Mirrors the style dispatch in getColumnAdapter. A style "220" adapter matches none
            // of these instanceof checks and only gets notifyDataSetChanged.
            if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter instanceof RecommendNewsAdapter2)
                    ((RecommendNewsAdapter2) adapter).setData(dataLists, currentColumn);
            } else if (currentColumn.getColumnStyle().equalsIgnoreCase("236")) {
                if (adapter instanceof XzNewsHomeAdapter)
                    ((XzNewsHomeAdapter) adapter).setData(newhomedataLists, currentColumn);
            } else {
                if (adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setData(dataLists, currentColumn);
                    ((NewsAdapter) adapter).setLastPostionFileId(lastPositionId);
                } else if (adapter instanceof NewsHeaderWrapperAdapter) {
                    ((NewsHeaderWrapperAdapter) adapter).setAdList(adList);
                    BaseAdapter listadapter = ((NewsHeaderWrapperAdapter) adapter).getmNewsListAdapter();
                    if (listadapter instanceof NewsAdapter) {
                        ((NewsAdapter) listadapter).setLastPostionFileId(lastPositionId);
                        ((NewsAdapter) listadapter).TOPIC_SOURCE = true;
                    }
                    // Live notices are pushed on every update for style index 225, so later loads
                    // replace what the wrapper shows.
                    if (mLiveComingData != null && currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                        ((NewsHeaderWrapperAdapter) adapter).setLiveComingData(mLiveComingData);
                    }
                }
            }
            // When no adapter exists yet, the else branch builds one, and its constructor receives
            // the current lists directly.
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    @Override
    BaseAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        BaseAdapter result;
        // The style string picks the adapter: "214" recommendation list, "220" praise list, "236"
        // home list backed by newhomedataLists, and anything else the header-wrapping news
        // adapter.
        if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            result = new RecommendNewsAdapter2(activity, dataLists, theParentColumnId,
                    theParentColumnName, currentColumn.getColumnTopNum(), thisColumnID, columnStyle, currentColumn, this);

        } else if (currentColumn.getColumnStyle().equalsIgnoreCase("220")) {

            result = new FupinAdapter(activity, dataLists, currentColumn);
        } else if (currentColumn.getColumnStyle().equalsIgnoreCase("236")) {
            result = new XzNewsHomeAdapter(activity, newhomedataLists, theParentColumnId, theParentColumnName, thisColumnID,
                    columnStyle, currentColumn, this);
        } else {
            result = new NewsHeaderWrapperAdapter(activity, dataLists, currentColumn, this, adList);
            if (hasLiveComingData && mLiveComingData != null) {
                // The flag is consumed so pending live notices go into a newly built wrapper once.
                // Later notices reach it through updateAdapterView.
                hasLiveComingData = false;
                ((NewsHeaderWrapperAdapter) result).setLiveComingData(mLiveComingData);
            }
            // The cast assumes the wrapper's inner list adapter is a NewsAdapter and would throw
            // ClassCastException otherwise.
            NewsAdapter newsAdapter = (NewsAdapter) ((NewsHeaderWrapperAdapter) result).getmNewsListAdapter();
            newsAdapter.setLastPostionFileId(lastPositionId);
            newsAdapter.isDefaultColor = true;
        }

        return result;
    }

    private void getNextData() {
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + thisLastdocID);

        mNewsColumnPresenterIml.getNextDataFromNet(thisLastdocID);
    }

    /**
     * 扶贫点赞计数加1并刷新列表
     */
    @Override
    @Subscribe
    public void detailPageFollow(MessageEvent.FupinHeartClick event) {
        // Acts only on style index 220. The clicked id is recorded app-wide, and the first row
        // with that fileId has its count incremented, for example "4" to "5". adapter is assumed
        // non-null.
        if (220 == currentColumn.getColumnStyleIndex()) {
            int id = event.id;
            readApp.fupinPriseList.add(id);
            for (HashMap<String, String> map : dataLists) {
                if (id == MapUtils.getInteger(map, "fileId")) {
                    int count = MapUtils.getInteger(map, "countPraise");
                    map.put("countPraise", (count + 1) + "");
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent) {
        Loger.i(TAG_LOG, TAG_LOG + "-ListViewToTop-" + listViewToTopMessageEvent.toTop);
        // Removing the sticky event keeps it from being redelivered to subscribers that register
        // later.
        EventBus.getDefault().removeStickyEvent(listViewToTopMessageEvent);
        // 这里的作用是：当收到该粘性事件后，就将该粘性事件从内存中移除
    }


    @Override
    public void getThirdColumn(ArrayList<Column> itemColums) {
        // Styles 227 and 205 put sub-columns into the list header, and only when the adapter is
        // the header wrapper and the list is non-empty. For 205, sub-columns of style 205 are
        // dropped, so [A(205), B(227)] becomes [B]. Style 236 hides the strip, and every other
        // style shows the tab bar.
        if (currentColumn.getColumnStyleIndex() == 227 || currentColumn.getColumnStyleIndex() == 205) {
            if (adapter != null && adapter instanceof NewsHeaderWrapperAdapter && itemColums != null && itemColums.size() > 0) {
                ArrayList<Column> tempItems = new ArrayList<Column>();
                if (currentColumn.getColumnStyleIndex() == 205) {
                    for (int i = 0; i < itemColums.size(); i++) {
                        if (itemColums.get(i).getColumnStyleIndex() != 205) {
                            tempItems.add(itemColums.get(i));
                        }
                    }
                } else {
                    tempItems.addAll(itemColums);
                }
                ((NewsHeaderWrapperAdapter) adapter).setThirdColumn(tempItems);
                adapter.notifyDataSetChanged();
            }
        } else if (currentColumn.getColumnStyleIndex() == 236) {
            //没有三级顶部栏目样式
            if (thirdColummBg != null) {
                thirdColummBg.setVisibility(View.GONE);
            }
        } else {
            if (itemColums != null && itemColums.size() > 0 && thirdColumnView != null) {
                // A final reference is needed for the anonymous callback to capture the list.
                final ArrayList<Column> thirdColumns = itemColums;
                thirdColumnView.clearTabBarView();
                thirdColummBg.setVisibility(View.VISIBLE);
                // Selecting a tab records a click event and opens the sub-column in
                // ColumnFragmentActivity2 when the current column's style index is 237, or in
                // ColumnFragmentActivity otherwise. Both receive the same extras.
                thirdColumnView.setTabBar(mContext, thirdColumns, currentThirdCoumnIndex, new BaseActivity.ColumnCallBack() {
                    @Override
                    public void callBack(int index) {
                        Column column = thirdColumns.get(index);
                        if (column != null && currentColumn.getColumnStyleIndex() == 237) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + "," + "栏目id：" + column.getColumnId());
                            XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
                            Intent it = new Intent();
                            Bundle bdl = new Bundle();
                            bdl.putInt("thisAttID", column.getColumnId());
                            // Concatenating with "" turns a null name into the text "null" instead
                            // of storing null.
                            bdl.putString("columnName", "" + column.getColumnName());
                            bdl.putSerializable("column", column);
                            it.putExtras(bdl);
                            it.setClass(activity, ColumnFragmentActivity2.class);
                            activity.startActivity(it);
                        } else if (column != null) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + "," + "栏目id：" + column.getColumnId());
                            XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
                            Intent it = new Intent();
                            Bundle bdl = new Bundle();
                            bdl.putInt("thisAttID", column.getColumnId());
                            bdl.putString("columnName", "" + column.getColumnName());
                            bdl.putSerializable("column", column);
                            it.putExtras(bdl);
                            it.setClass(activity, ColumnFragmentActivity.class);
                            activity.startActivity(it);
                        }
                    }
                });
            } else {
                if (thirdColummBg != null) {
                    thirdColummBg.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showGetThirdColumnError(String error) {
        // On failure the strip is hidden so no empty tab bar remains.
        if (thirdColummBg != null) {
            thirdColummBg.setVisibility(View.GONE);
        }
    }

    private void addSearchView() {
        mSearchBar = new SearchBar(mContext);
        // The search bar is added as a list header, and a click opens the news search screen.
        newsListFragment.addHeaderView(mSearchBar);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void removeSearchView() {
        // Delegates header removal to the list widget.
        newsListFragment.removeHeader();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(TypeMessageEvent event) {
        // Only FONT_TYPE events re-render the list and reapply the app typeface to the main layout.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            updateAdapterView();
            if (layout != null) {
                FontChangeUtil.applyFonts(mContext, layout, readApp.getTypeface());
            }
        }
    }

    @Override
    public void loadLiveComingData(ArrayList<LiveNotivceModel> data) {
        // Sets the pending flag for an adapter that is built later. If an adapter already exists,
        // updateAdapterView passes the data to it directly for style index 225.
        hasLiveComingData = true;
        mLiveComingData = data;
        updateAdapterView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, every bound field is null, which is why callbacks such as hideLoading
        // check for null.
        ButterKnife.unbind(this);
    }

    /**
     * Called from onCreateView after binding, because slideView must already be set. It fills the
     * slide view with four fixed text entries.
     */
    public void addSlide() {
        SlideList = new ArrayList<>();
        SlideList.add("这货不是第一条");
        SlideList.add("上边那货就是第一条");
        SlideList.add("第二条再说谎");
        SlideList.add("我才是第一条");

        slideView.setData(SlideList);
    }

    /**
     * Estimates how far the list has scrolled by recording the height and top of each row while it
     * is the first visible one, then adding up the heights of earlier recorded rows.
     */
    public class MyOnScrollListene implements AbsListView.OnScrollListener {
        /**
         * Keyed by adapter position of the row that was first visible.
         */
        private SparseArray recordSp = new SparseArray(0);
        private int mCurrentfirstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentfirstVisibleItem = firstVisibleItem;
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecod();
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();
                // For a key that is not larger than every existing key, SparseArray.append falls
                // back to put, so a revisited row overwrites its old record.
                recordSp.append(firstVisibleItem, itemRecord);
                int h = getScrollY();
                if (h > height) {
                    news_home_add_im.setVisibility(View.GONE);
                } else {
                    news_home_add_im.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sums the recorded heights of rows above the current first row and subtracts that row's
         * top. Example: rows 0 and 1 recorded at 200 and 150, with row 2 at top -40, give 200 +
         * 150 + 40 = 390.
         */
        private int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                // 快速滑动时可能跳过某些条目，未记录的条目不计高度
                if (null != itemRecod) {
                    height += itemRecod.height;
                }
            }
            // A current row with no record counts as top 0.
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

        /**
         * Holds one row's last measured height and top offset in pixels.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }

    }
}
