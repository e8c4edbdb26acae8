/*
 * Shows one news column as a pull-to-refresh list, choosing the adapter from the column's style
 * string and filling it from a presenter that reports back through the view interfaces this class
 * implements. The column and its options come from the arguments, views are bound on creation, and
 * the presenter is built the first time the fragment becomes visible; it then delivers cached
 * rows, fresh or next-page rows, sub-columns and live-notice data. Fresh rows are numbered,
 * checked against the last-read article id, merged with module rows at their requested positions
 * and pushed into the adapter. The time-range and sort controls store the choice on the
 * application object and ask the presenter to reload. Font-change and praise events arrive through
 * EventBus, and an inner scroll listener estimates the list offset to hide or show an image.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.content.Intent;
import android.graphics.Color;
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
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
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
 * Passed to the presenter as list view, live-notice view and sub-column view, so every network
 * result lands in one of the callbacks below.
 */
public class NewsColumnListFragmentHot extends NewsColumnListFragment implements NewsColumnListView, NewsListBaseFragment.ListViewOperationInterface,
        NewsThirdColumnView, NewsLiveComingView{
    /**
     * Stays null until initAdapter runs; updateAdapterView falls back to initAdapter while it is
     * null.
     */
    BaseAdapter adapter = null;
    Column currentColumn = null;
    private String theParentColumnName = "";

    /**
     * Read from the "theParentColumnID" extra and left at 0 when the extra is absent.
     */
    protected int theParentColumnId = 0;
    private int thisColumnID = 0;
    /**
     * Paging cursor set by setLastArticleId and passed to the presenter when the next page is
     * requested.
     */
    private int thisLastdocID = 0;
    /**
     * Adapters are built over this list by reference, so getNewData and getNextData change it in
     * place, while loadLocalData swaps the reference and then builds a new adapter.
     */
    protected ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    protected List<InsertModuleBean> modules = new ArrayList<>();
    private ArrayList<LiveNotivceModel> mLiveComingData = new ArrayList<LiveNotivceModel>();
    /**
     * Set when live-notice data arrives and cleared in getColumnAdapter once that data has been
     * handed to a new header adapter.
     */
    private boolean hasLiveComingData = false;
    /**
     * Set by onMyRefresh and cleared in getNewData after the "214" style toast has been shown.
     */
    private boolean isOnRefresh = false;
    private int currentThirdCoumnIndex = 0;
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;

    /**
     * fileId of the row that was first before the last refresh; adapters get it to mark where the
     * previous list began, and 0 means no marker.
     */
    private Integer lastPositionId = 0;
    /**
     * Only filled when the column style is not blank; onCreateView compares it with "4003".
     */
    private String columnType="";
    /**
     * Scroll threshold for the header image; at 0 any positive scroll offset hides it.
     */
    private int height = 0;
    /**
     * Data source of the "236" style adapter; the other adapters use dataLists.
     */
    protected ArrayList<HashMap<String,Object>> newhomedataLists =new ArrayList<>();   //新主页的数据

    SearchBar mSearchBar;

    private ArrayList<HashMap<String,String>> adList ;    //栏目头部大图
    @Bind(R.id.main_news)
    LinearLayout layout;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;  //新州时评排序

    @Bind(R.id.ersishi)
    TextView ersishiTxt;   //时间二十四小时
    @Bind(R.id.liuxiaoshi)
    TextView liuxiaoshiTxt;   //时间六小时
    @Bind(R.id.santianshi)
    TextView santianshiTxt;  //时间三天
    @Bind(R.id.queryview)
    ImageView querviewImg;  //浏览量
    @Bind(R.id.commentcout)   //评论数
    ImageView commentcoutImg;
    @Bind(R.id.sharecout)     //分享数
    ImageView sharecoutImg;
    private String timeType="1";    //新州精选的参数1、六小时2、24小时3、3天
    private String orderType="1";    //新州精选的参数1浏览量2评论数3分享数
    @OnClick({R.id.liuxiaoshi, R.id.santianshi, R.id.ersishi, R.id.queryview, R.id.commentcout, R.id.sharecout})
    public void onClick(View view) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.liuxiaoshi:         //点击六小时
                 readApp.timeType="1";
                liuxiaoshiTxt.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
                ersishiTxt.setTextColor(Color.BLACK);
                santianshiTxt.setTextColor(Color.BLACK);
                break;
            case R.id.ersishi:
                readApp.timeType="2";
                liuxiaoshiTxt.setTextColor(Color.BLACK);
                ersishiTxt.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
                santianshiTxt.setTextColor(Color.BLACK);
                break;
            case R.id.santianshi:
                readApp.timeType="3";
                liuxiaoshiTxt.setTextColor(Color.BLACK);
                ersishiTxt.setTextColor(Color.BLACK);
                santianshiTxt.setTextColor(mContext.getResources().getColor(R.color.theme_color_day));
                break;
            // Sort icons work as a group: the picked one gets its highlighted drawable and the
            // other two get their plain drawables.
            case R.id.queryview:
                readApp.orderType="1";
                querviewImg.setImageResource(R.drawable.icon_views);
                commentcoutImg.setImageResource(R.drawable.icon_comments_30x30);
                sharecoutImg.setImageResource(R.drawable.icon_share_25x30);
                break;
            case R.id.commentcout:
                readApp.orderType="2";
                querviewImg.setImageResource(R.drawable.xingzhou_renmen_views);
                commentcoutImg.setImageResource(R.drawable.icon_comments_pre_30x30);
                sharecoutImg.setImageResource(R.drawable.icon_share_25x30);
                break;
            case R.id.sharecout:
                readApp.orderType="3";
                querviewImg.setImageResource(R.drawable.xingzhou_renmen_views);
                commentcoutImg.setImageResource(R.drawable.icon_comments_30x30);
                sharecoutImg.setImageResource(R.drawable.news_detail_share);
                break;
            default:
                break;
        }
         // The presenter was given readApp at construction, so this reload runs after the new time
         // and order values have been stored.
         mNewsColumnPresenterIml.getNetData();
    }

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

    /**
     * Created in onFirstUserVisible; it is null until the fragment has been shown once.
     */
    private NewsColumnPresenterIml mNewsColumnPresenterIml;

    private boolean showTitleBar;
    /**
     * The column style string parsed as an int, for example "214" gives 214; a blank style gives
     * 0.
     */
    private int columnStyle;
    private Intent intent;
    private NewsColumnListFragmentHot.MyOnScrollListene myOnScrollListene;

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Views are nulled by ButterKnife.unbind in onDestroyView, so a presenter callback that
        // arrives later must not touch them.
        if (newsListFragment!=null){
            newsListFragment.onRefreshComplete();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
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
        // Requires a "column" extra, since its name and style are read right away; a style that is
        // not blank and not numeric makes parseInt throw NumberFormatException.
        currentColumn = (Column) extras.getSerializable("column");
        theParentColumnId = extras.containsKey("theParentColumnID") ? extras.getInt("theParentColumnID") : 0;
        theParentColumnName = currentColumn.getColumnName();
        // A blank style leaves columnType at "", so the sort toolbar in onCreateView stays hidden.
        if (currentColumn.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(currentColumn.getColumnStyle());
            columnType=currentColumn.getColumnType();
        }

        showTitleBar = extras.getBoolean("showTitleBar", false);
        Loger.i(TAG_LOG, TAG_LOG + "--columnStyle:" + columnStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, and bound before titleBar and the toolbar
        // are used below.
        View rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        ButterKnife.bind(this, rootView);

        Log.d("LogUtils","NewsColumnListFragment");

        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(theParentColumnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The sort toolbar is shown only when homeStyle is 0, columnType is not blank and equals
        // "4003"; every other case hides it.
        if(readApp.appConfigBean.homeStyle==0&&!StringUtils.isBlank (columnType)){    //新主页关闭时
           if("4003".equals (columnType)){
               home_toolbar_layout.setVisibility (View.VISIBLE);
           }else {
               home_toolbar_layout.setVisibility (View.GONE);

           }
        }else {
            home_toolbar_layout.setVisibility (View.GONE);

        }
        return rootView;
    }

    @Override
    protected void onFirstUserVisible() {

        // Order matters: the live-notice view is set before its request so the reply has a target,
        // and the sub-column view is set before getThirdColumns for the same reason.
        mNewsColumnPresenterIml = new NewsColumnPresenterIml(mContext, this, currentColumn, theParentColumnId, readApp, this);

        // The presenter supplies the stored last-read position, which getNewData keeps or resets.
        lastPositionId=mNewsColumnPresenterIml.getLastPosition();
        mNewsColumnPresenterIml.setLiveComingView (this);
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            //实况栏目
            mNewsColumnPresenterIml.getLiveComingData (readApp.columnServer, "" + ReaderApplication.siteid);
        }
        mNewsColumnPresenterIml.initialized();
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
        return R.layout.news_column_list_fragment6;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
    }

    // ========================以下是网络请求回调================
    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> dataLists) {
        // Replaces the list reference with the cached rows and rebuilds the adapter over it,
        // rather than updating the old one.
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        this.dataLists = dataLists;
        initAdapter();
    }

    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadMore) {
        // isRefresh and isHashMore are inherited; a refresh also starts the list's refreshing
        // state.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            newsListFragment.onRefreshing();
        }
        isHashMore = loadMore;
    }


    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists) {
        // The shorter overloads pass null for the ad list and the modules, so a plain refresh also
        // clears any previous ads and modules.
        getNewData(dataLists, null);
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList) {
        getNewData(dataLists, adList, null);
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList, List<InsertModuleBean> modules) {
        // Modules and ads are replaced on each call, even when dataLists is null.
        this.modules = modules;
        this.adList = adList;
        // A null list keeps the old rows but still re-inserts modules and refreshes the adapter;
        // an empty list clears the rows.
        if (dataLists != null) {
            this.dataLists.clear();
            if (dataLists.size() > 0) {
              if (dataLists != null && dataLists.size() > 0) {
                    // Rows are numbered from 1 in "tagnum", skipping article types "21" and "22";
                    // types 1, 21, 1 get tagnum 1, none, 2.
                    int i = 1;
                    for (HashMap hm : dataLists) {
                        if (!hm.get("articleType").equals("21") && !hm.get("articleType").equals("22")) {
                            //articleType为21、22为模块，不需要处理
                            hm.put("tagnum", i++);
                        }
                    }
                }
                Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataLists.size());
                // The last-read id is kept only if it appears after the first row. With a previous
                // top of 500 and new ids [600, 601, 500] it is found at index 2 and kept; with
                // [500, ...] or no match it becomes 0. Each fileId must parse as an integer.
                boolean hasLastViewArticle=false;
                for (int i = 0; i < dataLists.size(); i++) {
                    int id=Integer.valueOf(dataLists.get(i).get("fileId"));
                    if(lastPositionId==id){
                        if(i!=0){
                            hasLastViewArticle=true;
                        }
                        break;
                    }
                }
                if(!hasLastViewArticle){
                    lastPositionId=0;
                }

                this.dataLists.addAll(dataLists);
            }
        }

        // Run on every delivery so module rows follow the latest data and module list.
        insertModules();
        updateAdapterView();
        isRefresh = false;
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        // The toast is shown only for a pull refresh in the "214" style column.
        if (isOnRefresh  && currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            //推荐
            isOnRefresh = false;
            ToastUtils.updateToastShow (mContext, null, "已为您加载了最新数据");
        }
    }

    private void insertModules() {
        //移除模拟添加的模块
        for (Iterator<HashMap<String, String>> it = dataLists.iterator(); it.hasNext(); ) {
            if (!StringUtils.isBlank(it.next().get("module"))) {
                it.remove();
            }
        }
        // Modules are inserted one after another, so each requested position counts the rows
        // earlier modules already added; a module whose position is past the end of the list is
        // skipped.
        if (modules != null && modules.size() > 0) {
            int pos = 0;
            for (InsertModuleBean m : modules) {
                if (dataLists != null && m.position <= dataLists.size()) {
                    pos = getMoudlePosition(dataLists, m.position);                //需要处理处于置顶位置的情况
                    HashMap<String, String> map = new HashMap<>();
                    // The module is stored as a JSON string under "module", which marks the row as
                    // a module for the adapter and for the removal step above.
                    map.put("module", GsonUtils.object2String(m));
                    dataLists.add(pos, map);
                }
            }
        }
    }

    /**
     * 获取显示模块的位置
     * @param dataLists
     * @param position
     * @return
     */
    private int getMoudlePosition(ArrayList<HashMap<String, String>> dataLists, int position) {
        // Scans forward from the requested position for the first free row and returns the list
        // size if none is found. With position 2 and rows 2 and 3 pinned, the result is 4, or the
        // size if those were the last rows.
        int result = dataLists.size();
        for (int i = position; i < dataLists.size(); i++) {
            if (isAvailablePosition(dataLists.get(i))) {
                result = i;
                break;
            }
        }
        return result;
    }
    private boolean isAvailablePosition(HashMap<String, String> map) {
        // A row is not free if it is pinned with isTop "true", has a positive "position", or is
        // itself a module.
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
    public void setHasMoretData(boolean hasMore, int thisLastdocID) {
        isHashMore = false;

    }

    @Override
    public void setLastArticleId(int thisLastdocID) {
        // Stored as the cursor for the next-page request in getNextData.
        this.thisLastdocID = thisLastdocID;

    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Besides clearing the more-data flag, this asks the base class to set its list footer
        // with false.
        isHashMore = false;
        addFootViewForListView(false);
    }

    @Override
    public void getNextData(ArrayList<HashMap<String, String>> data) {

        // An empty page changes nothing; isFirst, inherited, decides whether the page replaces the
        // rows or is appended.
        if (data.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + data.size());
            if (isFirst) {
                dataLists.clear();
            }
            dataLists.addAll(data);
            updateAdapterView();
        }
    }


    // =======================以上是网络请求回调================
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
        // Marks the refresh so getNewData can show the "214" toast, then scrolls to the top before
        // reloading.
        isOnRefresh = true;
        listViewOfNews.setSelectionAfterHeaderView();
        listViewOfNews.smoothScrollToPosition(0);
        if(dataLists.size()>0){
            try {
                // The current first row's fileId is saved so getNewData can tell whether new rows
                // landed above it; a missing or non-numeric id falls back to 0.
                lastPositionId=Integer.valueOf(dataLists.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                lastPositionId=0;
            }
        }else{
            lastPositionId=0;
        }
        mNewsColumnPresenterIml.getNetData();
        // Live notices are reloaded only for columns with style index 225, matching
        // onFirstUserVisible.
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            //实况栏目
            mNewsColumnPresenterIml.getLiveComingData (readApp.columnServer, "" + ReaderApplication.siteid);
        }
    }

    @Override
    public void onMyGetBootom() {
    }

    @Override
    void initAdapter() {
        // The adapter type follows the column style; see getColumnAdapter.
        adapter = getColumnAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        // The list also gets the column id, which it uses for its per-column date.
        newsListFragment.setDateByColumnId(currentColumn.getColumnId());
    }

    @Override
    public void updateAdapterView() {
        // Only the adapter type that matches the style is updated; for example a "214" column
        // whose adapter is not a RecommendNewsAdapter2 just gets notifyDataSetChanged.
        if (adapter != null) {
            if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
                //推荐
                if (adapter instanceof RecommendNewsAdapter2) {
                    ((RecommendNewsAdapter2) adapter).setData(this.dataLists,currentColumn);
                }
            }else if(currentColumn.getColumnStyle().equalsIgnoreCase("236")){
                if (adapter instanceof XzNewsHomeAdapter) {
                    ((XzNewsHomeAdapter) adapter).setData(this.newhomedataLists,currentColumn);
                }
            } else {
                if (adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setData(this.dataLists,currentColumn);
                    ((NewsAdapter) adapter).setLastPostionFileId(lastPositionId);
                } else if (adapter instanceof NewsHeaderWrapperAdapter) {
                    ((NewsHeaderWrapperAdapter) adapter).setAdList(adList);
                    BaseAdapter listadapter = ((NewsHeaderWrapperAdapter) adapter).getmNewsListAdapter();
                    if (listadapter instanceof NewsAdapter) {
                        ((NewsAdapter) listadapter).setLastPostionFileId(lastPositionId);
                        ((NewsAdapter) listadapter).setDisplayTagNum(true);
                    }
                    // Live notices go into the header adapter only for style index 225.
                    if (mLiveComingData!=null&& currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                        ((NewsHeaderWrapperAdapter) adapter).setLiveComingData(mLiveComingData);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    @Override
    BaseAdapter getColumnAdapter() {
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        BaseAdapter result;
        // The style string picks the adapter: "214" RecommendNewsAdapter2, "220" FupinAdapter,
        // "236" XzNewsHomeAdapter over newhomedataLists, anything else NewsHeaderWrapperAdapter
        // over dataLists with the ads.
        if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            //推荐
            result = new RecommendNewsAdapter2(activity, dataLists, theParentColumnId, theParentColumnName, currentColumn.getColumnTopNum(), thisColumnID, columnStyle, currentColumn,this);
        } else if (currentColumn.getColumnStyle().equalsIgnoreCase("220")) {
            //扶贫
            result = new FupinAdapter(activity, dataLists,currentColumn);
        }  else if(currentColumn.getColumnStyle().equalsIgnoreCase("236")) {
            //236新主页
            result = new XzNewsHomeAdapter(activity, newhomedataLists, theParentColumnId, theParentColumnName, thisColumnID, columnStyle, currentColumn, this);
        }else {
            result = new NewsHeaderWrapperAdapter(activity, dataLists, currentColumn,this, adList);
            if (hasLiveComingData&&mLiveComingData != null) {
                // Clearing the flag means live data that came before the adapter existed is
                // applied once, when the adapter is built.
                hasLiveComingData = false;
                ((NewsHeaderWrapperAdapter) result).setLiveComingData(mLiveComingData);
            }
            // The cast needs the header adapter's inner list adapter to be a NewsAdapter; any
            // other type throws ClassCastException.
            NewsAdapter newsAdapter = (NewsAdapter) ((NewsHeaderWrapperAdapter) result).getmNewsListAdapter();
            newsAdapter.setLastPostionFileId(lastPositionId);
        }
        return result;
    }

    private void getNextData() {
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + thisLastdocID);
        // Asks for the page after the last article id the presenter reported.
        mNewsColumnPresenterIml.getNextDataFromNet(thisLastdocID);
    }

    @Override
    @Subscribe
    public void detailPageFollow(MessageEvent.FupinHeartClick event) {
        // Only the style-index 220 column handles the event: the id is added to
        // readApp.fupinPriseList and the first row with that fileId has its countPraise raised by
        // one and stored back as a string, for example "7" becomes "8".
        if (220 == currentColumn.getColumnStyleIndex()) {
            int id = event.id;
            readApp.fupinPriseList.add(id);
            for (HashMap<String, String> map : dataLists) {
                if (id == MapUtils.getInteger(map, "fileId")) {
                    int count = MapUtils.getInteger(map, "countPraise");
                    map.put("countPraise", "" + (count + 1));
                    break;
                }

            }
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes this fragment from the default EventBus so no events reach it after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent) {
        Loger.i(TAG_LOG, TAG_LOG + "-ListViewToTop-" + listViewToTopMessageEvent.toTop);
        // Removing the sticky event after handling it stops it from being delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(listViewToTopMessageEvent);

    }

    @Override
    public void getThirdColumn(ArrayList<Column> itemColums) {

        // Sub-columns are handled in three ways: style indexes 227 and 205 hand them to the header
        // adapter, 236 hides the tab bar, and any other style fills the tab bar.
        if (currentColumn.getColumnStyleIndex() == 227|| currentColumn.getColumnStyleIndex() == 205) {
            //专题推荐、名家评论
            if (adapter != null && adapter instanceof NewsHeaderWrapperAdapter && itemColums != null && itemColums.size() > 0) {
                //子栏目列表回调
                ArrayList<Column> tempItems = new ArrayList<>();
                // For 205, sub-columns whose own style index is also 205 are left out before they
                // are handed to the adapter.
                if (currentColumn.getColumnStyleIndex() == 205) {
                    //名家评论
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
        }else if (currentColumn.getColumnStyleIndex() == 236) {
            //新主页去掉主页导航
            if (thirdColummBg != null) {
                thirdColummBg.setVisibility(View.GONE);
            }

        }  else {
            //设置主页侧滑拦目
            if (itemColums != null && itemColums.size() > 0 && thirdColumnView != null) {
                // Copied to a final local so the tab callback can look up the tapped column by
                // index.
                final ArrayList<Column> thirdColumns = itemColums;
                thirdColumnView.clearTabBarView();
                thirdColummBg.setVisibility(View.VISIBLE);
                // Each tap logs the column click and opens a column screen with its id, name and
                // column object; a parent with style index 237 opens ColumnFragmentActivity2,
                // every other parent opens ColumnFragmentActivity.
                thirdColumnView.setTabBar(mContext, thirdColumns, currentThirdCoumnIndex, new BaseActivity.ColumnCallBack() {
                    @Override
                    public void callBack(int index) {
                        Column column = thirdColumns.get(index);
                        if (column != null && currentColumn.getColumnStyleIndex() == 237) {
                            //新州时评
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                            XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
                            Intent it = new Intent();
                            Bundle bdl = new Bundle();
                            bdl.putInt("thisAttID", column.getColumnId());
                            bdl.putString("columnName", "" + column.getColumnName());
                            bdl.putSerializable("column", column);
                            it.putExtras(bdl);
                            it.setClass(activity, ColumnFragmentActivity2.class);
                            activity.startActivity(it);
                        }else if (column != null) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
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
                // An empty or null list, or a missing tab view, hides the whole tab bar.
                if (thirdColummBg != null) {
                    thirdColummBg.setVisibility(View.GONE);
                }
            }

        }
    }
    @Override
    public void showGetThirdColumnError(String error) {
        // A failed sub-column request hides the tab bar, so no empty bar is left on screen.
        if (thirdColummBg != null) {
            thirdColummBg.setVisibility(View.GONE);
        }
    }


    private void addSearchView() {
        // The search bar is added as a list header, and tapping it opens SearchNewsActivity.
        mSearchBar = new SearchBar(mContext);
        newsListFragment.addHeaderView(mSearchBar);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void removeSearchView() {
        // Removes the list header, which is where addSearchView put the search bar.
        newsListFragment.removeHeader();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(TypeMessageEvent event) {
        // FONT_TYPE re-renders the rows and reapplies the app typeface to the layout.
        if(event.type==TypeMessageEvent.FONT_TYPE){
            // The rows are rebound first, then the new typeface is applied to the root layout if
            // it is still bound.
            updateAdapterView();
            if(layout!=null){
                FontChangeUtil.applyFonts(mContext, layout, readApp.getTypeface());
            }
        }
    }

    @Override
    public void loadLiveComingData(ArrayList<LiveNotivceModel> data) {
        // The flag and data are kept, so if no adapter exists yet, updateAdapterView builds one
        // and getColumnAdapter applies the data to it.
        hasLiveComingData=true;
        mLiveComingData=data;
        updateAdapterView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; this is why the callbacks above check views for null.
        ButterKnife.unbind(this);
    }




    /**
     * Estimates how far the list has scrolled by recording, for each position that has been the
     * first visible row, its height and top offset, then hides the header image once the estimate
     * passes the fragment's height field.
     */
    public class MyOnScrollListene implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        private SparseArray recordSp = new SparseArray(0);
        private int mCurrentfirstVisibleItem = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentfirstVisibleItem = firstVisibleItem;
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                // One record per position is kept in the SparseArray and refreshed whenever that
                // position is first visible.
                ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecod();
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();
                recordSp.append(firstVisibleItem, itemRecord);

                // Example: rows 0 and 1 recorded at 200 px each and row 2 first visible with top
                // -50 gives 200 + 200 - (-50) = 450, which is above a height of 0, so the image is
                // hidden.
                int h = getScrollY();
                if (h>height) {
                    NewsColumnListFragmentHot.this.news_home_add_im.setVisibility (View.GONE);
                } else {
                    NewsColumnListFragmentHot.this.news_home_add_im.setVisibility (View.VISIBLE);
                }
            }
        }

        private int getScrollY() {
            // This local total shadows the fragment's height field used as the threshold in
            // onScroll.
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                // rows skipped during a fast scroll have no record
                if (itemRecod != null) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            // Subtracting the first row's top adds the part of it already scrolled off, since that
            // top is zero or negative while the row is visible.
            return height - itemRecod.top;
        }

        /**
         * Height and top offset of one row, as last seen when it was the first visible row.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }

    }
}
