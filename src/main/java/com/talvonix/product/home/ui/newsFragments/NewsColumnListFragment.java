/*
 * Shows the article list of one column, with a rolling headline bar, optional sub-column tabs and
 * a plus button above it. The column arrives as a fragment argument; the list, views and listeners
 * are set up when the view is built, and the first time the page becomes visible a presenter is
 * created that fetches data and hands it back through the view callbacks here (local data, fresh
 * data, next page, live notices, sub-columns and the four-column home feed). The column's style
 * string picks one of four adapters; updateAdapterView pushes the current lists into it, or builds
 * it when it is null. Rolling headlines come from an app-wide cache in readApp or from the
 * network, and EventBus delivers font and praise events. A scroll listener estimates how far the
 * list has scrolled and hides the plus icon once that passes the measured height of the content
 * frame.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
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
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.home.model.MarqueeLayout;
import com.talvonix.product.home.model.MarqueeText;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.presenter.NewsColumnPresenterIml;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.ColumnFragmentActivity2;
import com.talvonix.product.home.ui.InteractionSubmitActivity;
import com.talvonix.product.home.ui.adapter.FupinAdapter;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.ui.adapter.NewsHeaderWrapperAdapter;
import com.talvonix.product.home.ui.adapter.RecommendNewsAdapter2;
import com.talvonix.product.home.ui.adapter.XzNewsHomeAdapter;
import com.talvonix.product.home.view.NewsColumnListView;
import com.talvonix.product.home.view.NewsLiveComingView;
import com.talvonix.product.home.view.NewsThirdColumnView;
import com.talvonix.product.home.view.XzNewsHomeView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.ui.CustomizedActivity;
import com.talvonix.product.search.ui.SearchNewsActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.ThirdTabBarView;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.SearchBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目前用来显示为3级栏目，资讯类的文章列表
 * <p>
 * NewsColumnListFragment
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements
        NewsColumnListView, NewsListBaseFragment.ListViewOperationInterface, NewsThirdColumnView, NewsLiveComingView,
        XzNewsHomeView,MarquessListener {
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
    ThirdTabBarView thirdColumnView;
    @Bind(R.id.main_news)
    LinearLayout layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;
    private Intent intent;
    private MyOnScrollListene myOnScrollListene;
    /**
     * Read when the view is set up and on every scroll; when false the plus icon stays hidden.
     */
    public boolean isShowPlus =true;
    private LinearLayout kuaibaoView;
    public MarqueeLayout marqueelayout;

    /**
     * Null until initAdapter runs and set back to null in onDestroyView; updateAdapterView builds
     * it again from the current lists when it finds null.
     */
    BaseAdapter adapter = null;
    Column currentColumn = null;
    Column currentMainColumn;
    private String theParentColumnName = "";
    protected int theParentColumnId = 0;
    private int thisColumnID = 0;
    private NewsColumnPresenterIml mNewsColumnPresenterIml;
    /**
     * Last article id of the loaded page, set by the presenter through setLastArticleId and passed
     * to getNextDataFromNet to fetch the following page.
     */
    private int thisLastdocID = 0;
    private boolean showTitleBar;
    /**
     * Numeric form of the column style string, 0 when the style is blank; it is passed on to the
     * adapters that take it.
     */
    private int columnStyle;// 栏目内容显示模式
    protected ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();// 显示内容
    private ArrayList<HashMap<String,String>> adList;
    /**
     * 插入模块数据
     */
    protected List<InsertModuleBean> modules = new ArrayList<>();
    private ArrayList<LiveNotivceModel> mLiveComingData = new ArrayList<>();
    /**
     * Marks live-notice data that has arrived but has not yet been handed to a newly built
     * adapter; getColumnAdapter clears it once it uses the data.
     */
    private boolean hasLiveComingData = false;
    SearchBar mSearchBar;

    /**
     * Set only by a user pull-to-refresh in onMyRefresh; getNewData reads and clears it to decide
     * whether to show the loaded-latest toast.
     */
    private boolean isOnRefresh = false;
    private int currentThirdCoumnIndex = 0;
    /**
     * fileId of the article that was at the top before a refresh; adapters get it through
     * setLastPostionFileId, and getNewData sets it to 0 when the new page does not contain it
     * below the first row.
     */
    private Integer lastPositionId = 0;
    private String columnType = "";
    //栏目的高度
    private int height =0;
    /**
     * Rows for the style-236 home layout built by loadNewsHomeData; each map holds "ltype" (a
     * number as a string) and "tval" (one article, a list of articles, or an empty string).
     */
    protected ArrayList<HashMap<String, Object>> newhomedataLists = new ArrayList<>();// 显示内容
    /**
     * Source rows for the rolling bar; a click position indexes this list directly, and the bar
     * shows the titles of at most its first four rows.
     */
    private ArrayList<HashMap<String, String>> marqueeList = new ArrayList<>();//动态滚动栏数据
    //接口回调滚动栏点击事件
    public MarqueeLayout.InitMarqueeLayout  interface_MarqueeLayout = new MarqueeLayout.InitMarqueeLayout() {
        @Override
        public void onItemClick(MarqueeText marqueeText, int position) {
            // The bound check keeps a click from reading past the end after marqueeList is
            // replaced by a shorter list.
            if(marqueeList.size()>position){
                HashMap<String,String> thisMap = marqueeList.get(position);
                try {
                    System.out.print("xxxxxxxxxxxxxxxxxxxxxxxxColumnUtils.dealClick 1");
                    ColumnUtils.dealClick((activity), null, null,thisMap, "", null);
                } catch (Exception e) {
                    System.out.print("xxxxxxxxxxxxxxxxxxxxxxxxColumnUtils.dealClick 2");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int runType() {
            // Runs the bar in speed mode with a value of 0, as returned by runTypeValue below.
            return MarqueeLayout.TYPE_SPEED;
        }

        @Override
        public int runTypeValue() {
            return 0;
        }

    };

    @Override
    public void showLoading() {
    }

    /**
     * Each view is null-checked because the presenter can report back after onDestroyView has
     * unbound the fields.
     */
    @Override
    public void hideLoading() {
        if (newsListFragment != null) {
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

    /**
     * Requires a "column" extra; theParentColumnId falls back to 0 when absent. columnType is set
     * only when the style string is not blank, and that string must be numeric for
     * Integer.parseInt, for example "214" gives columnStyle 214.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        currentColumn = (Column) extras.getSerializable("column");
        theParentColumnId = extras.containsKey("theParentColumnID") ? extras.getInt("theParentColumnID") : 0;
        theParentColumnName = currentColumn.getColumnName();
        if (currentColumn.getColumnStyle() == null || currentColumn.getColumnStyle().equalsIgnoreCase("")) {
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(getContentViewLayoutID(), container,false);
        ButterKnife.bind(this, rootView);
        Log.d("LogUtils","NewsColumnListFragment");
        // The title bar shows the column's own name and appears only when the caller passed
        // showTitleBar true.
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(theParentColumnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The home toolbar with the plus icon appears only for home style 0 together with column
        // type "4003"; every other case hides it.
        if(readApp.appConfigBean.homeStyle == 0 && !StringUtils.isBlank(columnType) && "4003".equals(columnType))
        {
            home_toolbar_layout.setVisibility(View.VISIBLE);
        }else
        {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        // The rolling bar and the kuaibao block are not bound fields, so they are looked up here
        // and may be null when the layout lacks them; later code checks for that.
        marqueelayout = (MarqueeLayout) rootView.findViewById(R.id.marqueelayout);
        kuaibaoView = (LinearLayout)rootView.findViewById(R.id.kuaibao);
        initMarqueeLayout();
        // loadNewsHomeData sets this shared id before each getNetData call; clearing it here and
        // in onMyRefresh stops a value from a previous home-feed run from being carried into later
        // fetches.
        readApp.currentColumnId = null;
        return rootView;

    }
   /**
    * Needs onCreateView to have run, since marqueelayout is only assigned there.
    */
   public void pauseMarquee() {
        marqueelayout.pausePlay();
    }
    /**
     * 初始化滚动栏数据
     */
    public void initMarqueeLayout() {
        if (readApp.marqueenData != null&&readApp.marqueenData.size()>0) {
            marqueeList = readApp.marqueenData.get("list");
            ArrayList<String> datas = new ArrayList<String>();
            int i = 0;
            for (HashMap map : marqueeList) {
                datas.add((String) map.get("title"));
                i++;
                // The counter goes up after each add, so the loop stops once four titles have been
                // collected.
                if (i == 4) {
                    break;
                }
            }
            if(marqueelayout!=null) {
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
                    if (!StringUtils.isBlank(result)) {
                        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                        }.getType();
                        HashMap<String, ArrayList<HashMap<String, String>>> map;
                        try {
                            // The JSON must be an object whose "list" key holds an array of string
                            // maps; a parse failure or a missing "list" returns early, leaving the
                            // cache and the current bar untouched.
                            map = (HashMap<String, ArrayList<HashMap<String, String>>>) GsonUtils.getGsonInstance().fromJson(result, type);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (map == null || map.get("list") == null) {
                            return;
                        }
                        // Filling the shared cache means the next call from any screen takes the
                        // cached branch until onMyRefresh clears it.
                        readApp.marqueenData = map;
                        marqueeList = readApp.marqueenData.get("list");
                        ArrayList<String> datas = new ArrayList<String>();
                        int i = 0;
                        for (HashMap map1 : marqueeList) {
                            datas.add((String) map1.get("title"));
                            i++;
                            if (i == 4) {
                                break;
                            }
                        }
                        if(marqueelayout!=null) {
                            marqueelayout.setData(datas);
                            marqueelayout.initMarqueeLayout(interface_MarqueeLayout);
                        }
                    }

                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The bar plays only while the fragment is resumed; onPause below pauses it again.
        if(marqueelayout!=null) {
            marqueelayout.startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(marqueelayout!=null) {
                marqueelayout.pausePlay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once, on the first visit; the presenter is created here and not in onCreateView.
     */
    @Override
    protected void onFirstUserVisible() {

        // Both the live-notice view and the sub-column view are registered before their fetches
        // start, so results come back to this fragment; live notices are fetched only for columns
        // with style index 225.
        mNewsColumnPresenterIml = new NewsColumnPresenterIml(mContext,this, currentColumn, theParentColumnId, readApp,this);
        lastPositionId = mNewsColumnPresenterIml.getLastPosition();
        mNewsColumnPresenterIml.setLiveComingView(this);

        if(currentColumn!=null&&currentColumn.getColumnStyleIndex()== 225) {

            mNewsColumnPresenterIml.getLiveComingData(readApp.columnServer,""+ ReaderApplication.siteid);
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
        return R.layout.news_column_list_fragment;
    }


    /**
     * Needs the bound views, so it runs after ButterKnife.bind in onCreateView.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Registered once and unregistered in onDestroy: a pager re-attaching the fragment builds
        // its view again without destroying it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Registers the list and this fragment with the base class, which calls back onMyRefresh
        // and onMyGetBootom.
        setListView(newsListFragment, this);
        // isShowKuaiBao comes from the base class; the block is hidden only when it is false and
        // the layout contains the block.
        if(!isShowKuaiBao&&kuaibaoView!=null) {
            kuaibaoView.setVisibility(View.GONE);
        }
        newsListFragment.setHeaderDividersEnabled(false);
        //屏蔽ListView底部线条
        newsListFragment.setDividerHeight(0);
        myOnScrollListene = new MyOnScrollListene();
        newsListFragment.setOnScrollListener(myOnScrollListene);
        //获取NewsColumnListFragment 整个栏目的高度
       news_column_fl.post(new Runnable() {
            @Override
            public void run() {
                height =  news_column_fl.getMeasuredHeight();
            }
        });
        /**
         * 首页加号的点击事件
         */
        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到定制
                intent = new Intent(getActivity(), CustomizedActivity.class);
                // Extra "comefrom" set to 1 tells the customisation screen which entry point
                // opened it.
                Bundle bundle = new Bundle();
                bundle.putInt("comefrom",1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        /**
         * 互动话题点击事件
         */
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        // Only the column whose parent name equals ReaderApplication.firstColumnName gets the
        // search header.
        if (!TextUtils.isEmpty(theParentColumnName)&&theParentColumnName.equals(ReaderApplication.firstColumnName)) {
            addSearchView();
        }
        if(!isShowPlus){
            news_home_add_im.setVisibility(View.GONE);
        }
    }

    /**
     * 设置本地数据
     *
     * @param dataLists
     */
    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        this.dataLists = dataLists;
        initAdapter();

    }

    /**
     * Only a refresh shows the pull-to-refresh spinner; loadMore is stored as the base class flag
     * for whether more pages exist.
     */
    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadMore) {
        this.isRefresh = isRefresh;
        if(isRefresh) {
            System.out.println("startLoadNetData===="+ currentColumn.getColumnId()+"===="+System.currentTimeMillis());
            newsListFragment.onRefreshing();
        }
        this.isHashMore = loadMore;
    }

    /**
     * Both shorter overloads pass null for what they lack, so getNewData replaces adList and
     * modules with null.
     */
    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists) {
        getNewData(dataLists, null);
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList) {

        getNewData(dataLists, adList, null);
    }

    /**
     * A null list keeps the current rows; an empty list clears them. Either way modules are
     * re-inserted, the adapter is updated and the refresh spinner is stopped.
     */
    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList, List<InsertModuleBean> modules) {
        System.out.println("getNewData===="+ currentColumn.getColumnId()+"===="+System.currentTimeMillis());
        this.modules = modules;
        this.adList = adList;
        if (dataLists != null) {
            this.dataLists.clear();
            if (dataLists.size() > 0) {
                Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataLists.size());

                // Looks for the row that was on top before the refresh, skipping rows with no
                // fileId and article types 21 and 22. Example: lastPositionId 105 and new ids 110,
                // 108, 105 match at index 2, so 105 is kept for marking; ids 105, 104 match at
                // index 0, nothing newer sits above it, and the id is set to 0.
                boolean hasLastViewArticle = false;
                for (int i = 0; i < dataLists.size(); i++) {
                    HashMap<String, String> data = dataLists.get(i);
                    if (data.get("fileId") == null || MapUtils.getInteger(data, "articleType") == 21 || MapUtils.getInteger(data, "articleType") == 22)
                        continue;
                    int id = 0;
                    // An unparsable fileId leaves id at 0, and that row then matches when
                    // lastPositionId is already 0.
                    try {
                        id = Integer.valueOf(data.get("fileId"));
                    } catch (Exception e) {
                    }
                    if (lastPositionId == id) {
                        if(i==0){
                            break;
                        }else {
                            hasLastViewArticle = true;
                            break;
                        }
                    }
                }
                if (!hasLastViewArticle) {
                    lastPositionId = 0;
                }

                this.dataLists.addAll(dataLists);


            }
        }
        int size = this.dataLists.size();
        insertModules();
        updateAdapterView();
        isRefresh = false;
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();

        // The loaded-latest toast appears only for style "214" and only after a refresh the user
        // pulled, never after the first load.
        if(isOnRefresh &&"214".equalsIgnoreCase(currentColumn.getColumnStyle())){
            isOnRefresh = false;
            ToastUtils.updateToastShow(mContext,null,"已为您加载了最新数据");
        }
    }

    /**
     * Module rows from an earlier pass are removed first, so a second call does not stack them.
     * Modules whose position is past the end of the list are skipped.
     */
    private void insertModules() {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        Iterator<HashMap<String, String>> iterator = dataLists.iterator();
        while (iterator.hasNext()) {
            if (!StringUtils.isBlank(iterator.next().get("module"))) {
                iterator.remove();
            }
        }
        // Modules are placed in the order given and each insertion grows the list, so a later
        // module's position is counted against the list with earlier modules already in it. A
        // position equal to the size appends at the end.
        if (modules != null && modules.size() > 0) {
            for (InsertModuleBean m : modules) {
                if (dataLists != null && m.position <= dataLists.size()) {
                    int pos = getMoudlePosition(dataLists, m.position);
                    HashMap<String, String> map = new HashMap<>();
                    // The whole module is stored as a JSON string under the "module" key, which
                    // the removal loop above and isAvailablePosition use to recognise module rows.
                    map.put("module", GsonUtils.object2String(m));
                    dataLists.add(pos, map);
                }
            }
        }
    }

    /**
     * Returns the first index at or after position whose row can take a module, or the list size
     * when none can. Example: position 2, rows 2 and 3 have isTop "true", row 4 is plain, so the
     * result is 4; a position equal to the size returns the size at once.
     */
    private int getMoudlePosition(ArrayList<HashMap<String, String>> dataLists, int position) {
        int result = dataLists.size();
        for (int i=position; i<dataLists.size(); i++) {
            if (isAvailablePosition(dataLists.get(i))) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * A row is taken only if it is not pinned (isTop "true"), has no positive "position" value,
     * and is not already a module row; a "module" key of any value rejects it.
     */
    private boolean isAvailablePosition(HashMap<String, String> map) {
        boolean isAviailable = true;
        if (map.containsKey("isTop")) {//过滤置顶
            if ("true".equals(map.get("isTop"))) {
                return false;
            }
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

    }

    @Override
    public void setLastArticleId(int thisLastdocID) {
        this.thisLastdocID = thisLastdocID;
    }

    /**
     * Stores the flag and lets the base class add or remove the list footer to match.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        this.isHashMore = hasMore;
        addFootViewForListView(hasMore);
    }

    /**
     * An empty page changes nothing. When the base class flag isFirst is set the old rows are
     * cleared before appending; modules are not re-inserted on this path.
     */
    @Override
    public void getNextData(ArrayList<HashMap<String, String>> data) {
        if (data.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + data.size());
            if (isFirst)
                this.dataLists.clear();
            this.dataLists.addAll(data);
            updateAdapterView();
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

    /**
     * The first row's fileId is saved before reloading so getNewData can find where the old
     * content starts. A first row without a parsable fileId, such as a module row, makes valueOf
     * throw, and the catch sets the id to 0.
     */
    @Override
    public void onMyRefresh() {
        System.out.println("onMyRefresh===="+ System.currentTimeMillis());
        isOnRefresh = true;
        listViewOfNews.setSelectionAfterHeaderView();
        listViewOfNews.smoothScrollToPosition(0);
        if (dataLists.size() > 0) {
            try {
                lastPositionId = Integer.valueOf(dataLists.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                lastPositionId = 0;
            }
        } else {
            lastPositionId = 0;
        }
        readApp.currentColumnId = null;
        mNewsColumnPresenterIml.getNetData();
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            mNewsColumnPresenterIml.getLiveComingData(readApp.columnServer, "" + ReaderApplication.siteid);
        }
        //加载滚动栏
        readApp.marqueenData = null;
        initMarqueeLayout();
    }

    /**
     * With no network it only ends the loading indicator, so the list does not stay waiting for a
     * page.
     */
    @Override
    public void onMyGetBootom() {
        if(InfoHelper.checkNetWork(mContext))
            getNextData();
        else
            newsListFragment.onRefreshComplete();
    }

    /**
     * 初始化Adapter
     */
    void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(currentColumn.getColumnId());
    }

    /**
     * 获取数据完成，刷新页面
     */
    public void updateAdapterView() {
        if (adapter != null) {
            if ("214".equalsIgnoreCase(currentColumn.getColumnStyle())) {
                if (adapter instanceof RecommendNewsAdapter2) {
                    ((RecommendNewsAdapter2) adapter).setData(dataLists, currentColumn);
                }
            } else  if("236".equalsIgnoreCase(currentColumn.getColumnStyle())) {
                if(adapter instanceof XzNewsHomeAdapter){
                    ((XzNewsHomeAdapter) adapter).setData(newhomedataLists,currentColumn);
                }
            }else {
                if (adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setData(dataLists, currentColumn);
                    ((NewsAdapter) adapter).setLastPostionFileId(lastPositionId);
                } else if (adapter instanceof NewsHeaderWrapperAdapter) {
                    ((NewsHeaderWrapperAdapter) adapter).setAdList(adList);
                    // The wrapper holds the real list adapter inside it, so the last-viewed id is
                    // set on that inner adapter.
                    BaseAdapter adapter1 = ((NewsHeaderWrapperAdapter) adapter).getmNewsListAdapter();
                    if (adapter1 instanceof NewsAdapter) {
                        ((NewsAdapter)adapter1).setLastPostionFileId(lastPositionId);
                    }
                    // Live notices reach an existing wrapper only for columns with style index
                    // 225.
                    if (mLiveComingData != null&&currentColumn!=null&&currentColumn.getColumnStyleIndex()== 225) {
                        ((NewsHeaderWrapperAdapter) adapter).setLiveComingData(mLiveComingData);
                    }
                }

            }
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }

    }

    /**
     * 根据栏目样式的不同，获取不同的显示样式
     */
    BaseAdapter getColumnAdapter() {
        BaseAdapter mColumnAPdter;
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        if ("214".equalsIgnoreCase(currentColumn.getColumnStyle())) {
            mColumnAPdter = new RecommendNewsAdapter2(activity, dataLists,
                    theParentColumnId, theParentColumnName,
                    currentColumn.getColumnTopNum(), thisColumnID,
                    columnStyle, currentColumn, this);

        } else if ("220".equalsIgnoreCase(currentColumn.getColumnStyle())) {
            mColumnAPdter = new FupinAdapter(activity, dataLists, currentColumn);
        } else if("236".equalsIgnoreCase(currentColumn.getColumnStyle())) {
            mColumnAPdter = new XzNewsHomeAdapter(activity, newhomedataLists,
                    theParentColumnId, theParentColumnName,
                    thisColumnID, columnStyle, currentColumn,this);
        } else {
            mColumnAPdter = new NewsHeaderWrapperAdapter(activity, dataLists, currentColumn, this, adList);
            // Pending live notices are handed over once and the flag is cleared, so a later
            // rebuild does not apply them again.
            if(hasLiveComingData&&mLiveComingData!=null){
                hasLiveComingData = false;
                ((NewsHeaderWrapperAdapter)mColumnAPdter).setLiveComingData(mLiveComingData);
            }
            // Assumes the wrapper's inner adapter is a NewsAdapter; the cast fails if it is any
            // other type.
            NewsAdapter adapter1 = (NewsAdapter) ((NewsHeaderWrapperAdapter) mColumnAPdter).getmNewsListAdapter();
            adapter1.setLastPostionFileId(lastPositionId);
        }
        return mColumnAPdter;

    }

    /**
     * Asks for the page after thisLastdocID, which stays 0 until the presenter calls
     * setLastArticleId.
     */
    private void getNextData() {
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + thisLastdocID);
        mNewsColumnPresenterIml.getNextDataFromNet(thisLastdocID);


    }


    /**
     * Only for style index 220: the id goes into the app-wide praise list, and the first row with
     * the same fileId has its countPraise raised by one, for example "5" becomes "6". No
     * threadMode is set, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void detailPageFollow(MessageEvent.FupinHeartClick event) {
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
            if (adapter != null)
                adapter.notifyDataSetChanged();

        }
    }

    /**
     * Pairs with the register call in initViewsAndEvents.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only logs the event; removing the sticky copy stops it from being delivered again to
     * subscribers that register later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent) {
        Loger.i(TAG_LOG, TAG_LOG + "-ListViewToTop-" + listViewToTopMessageEvent.toTop);
        EventBus.getDefault().removeStickyEvent(listViewToTopMessageEvent);
    }

    /**
     * 获取到三级栏目
     * @param itemColums
     */
    @Override
    public void getThirdColumn(ArrayList<Column> itemColums) {

        if (currentColumn.getColumnStyleIndex() == 227 || currentColumn.getColumnStyleIndex() == 205) {
            if (adapter != null) {
                if (adapter instanceof NewsHeaderWrapperAdapter) {
                    if (itemColums != null && itemColums.size() > 0) {
                        ArrayList<Column> tempItems = new ArrayList<>();
                        // A 205 column leaves out children that are also style 205 before handing
                        // them to the header.
                        if(currentColumn.getColumnStyleIndex() == 205) {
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
                }
            }
        } else {
                if(currentColumn.getColumnStyleIndex() == 236) {//隐藏栏目
                    if(thirdColummBg != null)
                        thirdColummBg.setVisibility(View.GONE);
                } else {
                    if (itemColums != null && itemColums.size() > 0 && thirdColumnView != null) {
                        final ArrayList<Column> thirdColumns = itemColums;
                        thirdColumnView.clearTabBarView();
                        thirdColummBg.setVisibility(View.VISIBLE);
                        // Tabs open with currentThirdCoumnIndex selected. A tap is ignored while
                        // ColumnUtils.isFastClick reports a fast click; otherwise the click is
                        // reported and the child column opens, in ColumnFragmentActivity2 when the
                        // parent's style index is 237 and in ColumnFragmentActivity for any other
                        // style.
                        thirdColumnView.setTabBar(mContext, thirdColumns, currentThirdCoumnIndex, new BaseActivity.ColumnCallBack() {
                            @Override
                            public void callBack(int index) {
                                if(ColumnUtils.isFastClick()){//快速点击无效
                                    return ;
                                }
                                Column column = thirdColumns.get(index);
                                if (column != null && currentColumn.getColumnStyleIndex() == 237) {//需将栏目对象传入
                                    if(column!=null) {
                                        Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                                        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
                                    } else {
                                        return ;
                                    }
                                    Intent it = new Intent();
                                    Bundle bdl = new Bundle();
                                    // The id, the name and the whole Column object are all passed,
                                    // under thisAttID, columnName and column.
                                    bdl.putInt("thisAttID", column.getColumnId());
                                    bdl.putString("columnName", "" + column.getColumnName());
                                    bdl.putSerializable("column", column);
                                    it.putExtras(bdl);
                                    it.setClass(activity, ColumnFragmentActivity2.class);
                                    activity.startActivity(it);
                                } else {
                                    if(column!=null) {
                                        Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                                        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
                                    } else {
                                        return ;
                                    }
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
                        if(thirdColummBg != null)
                            thirdColummBg.setVisibility(View.GONE);
                    }
                }
        }
    }

    /**
     * A failed sub-column fetch hides the tab strip and does not show any error.
     */
    @Override
    public void showGetThirdColumnError(String error) {
        if (thirdColummBg != null) {
            thirdColummBg.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from initViewsAndEvents, before local or network data builds the adapter; the bar opens
     * the article search screen when clicked.
     */
    private void addSearchView() {
        mSearchBar = new SearchBar(mContext);
        newsListFragment.addHeaderView(mSearchBar);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索文章
                Intent intent = new Intent();
                intent.setClass(mContext, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void removeSearchView() {
        newsListFragment.removeHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(TypeMessageEvent event) {
        // Only FONT_TYPE is handled: the list is redrawn and the current typeface is applied to the
        // whole layout.
        int type = event.type;
        if (type == TypeMessageEvent.FONT_TYPE) {
            // The list is redrawn only while the views are bound.
            if (newsListFragment != null)
                updateAdapterView();
            if (layout != null) {
                FontChangeUtil.applyFonts(mContext, layout, readApp.getTypeface());
            }
        }
    }

    /**
     * Keeps the notices and marks them pending, then updates: an existing wrapper for style 225
     * gets them straight away, and an adapter still null is built with them through
     * getColumnAdapter.
     */
    @Override
    public void loadLiveComingData(ArrayList<LiveNotivceModel> newsList) {
        hasLiveComingData = true;
        mLiveComingData = newsList;
        updateAdapterView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which sets every bound view field to null; this is
        // why later callbacks null-check those fields.
        ButterKnife.unbind(this);
        // The adapter went with the list: a rebuilt view's data sets a new one on its list.
        adapter = null;
    }
    // 首页栏目
    ArrayList<Column> columnList = null;
    /**
     * Article lists collected for the home feed, one per fetched column, in the order they were
     * fetched.
     */
    ArrayList<ArrayList<HashMap<String, String>>> colDataList1 = new ArrayList<>();
    /**
     * Index of the column whose articles are being fetched; -1 means no fetch has started.
     */
    int i = -1;

    /**
     * 加载栏目和新闻信息
     *
     * @param colDataList
     * @param adList
     * @param dataList
     */
    @Override
    public void loadNewsHomeData(ArrayList<Column> colDataList, ArrayList<HashMap<String, String>> adList, ArrayList<HashMap<String, String>> dataList) {
        System.out.print("++++++++++++++loadNewsHomeData+++++++++++"+System.currentTimeMillis());
        if (colDataList != null) {
            columnList = colDataList;
            colDataList1 = new ArrayList<>();
        }
        if (i >= 0 && i < 4 && dataList != null) {
            colDataList1.add(dataList);
        }
        if (i < 3) {
            if (columnList != null && columnList.size() > 0) {
                i++;
                Column col = columnList.get(i);
                readApp.currentColumnId = String.valueOf(col.columnId);
                mNewsColumnPresenterIml.getNetData();
            } else {
                // i is not advanced on this path, so the next call with columns starts again from
                // column 0.
                mNewsColumnPresenterIml.getNewsHomeColumnsAndNews(false);
            }
            return;
        } else {
            // Resets for the next run. With fewer than four stored lists, for example because one
            // call brought a null dataList, the screen is only refreshed with what it already has.
            i = -1;
            ArrayList<HashMap<String, String>> xyList = new ArrayList<>();
            ArrayList<HashMap<String, String>> jxList = new ArrayList<>();
            ArrayList<HashMap<String, String>> yslList = new ArrayList<>();
            ArrayList<HashMap<String, String>> bgList = new ArrayList<>();
            if (colDataList1 != null && colDataList1.size() == 4) {
                xyList = colDataList1.get(0);
                jxList = colDataList1.get(1);
                yslList = colDataList1.get(2);
                bgList = colDataList1.get(3);
            } else {
                updateAdapterView();
                isRefresh = false;
                if (newsListFragment != null)
                    newsListFragment.onRefreshComplete();
                hideLoading();
                return;
            }
            // The layout needs at least 9 articles in the first list and 7 in each of the others;
            // with fewer, newhomedataLists keeps its previous rows.
            if (xyList.size() > 8 && jxList.size() > 6 && yslList.size() > 6 && bgList.size() > 6) {
                newhomedataLists.clear();
                // Builds 28 rows with ltype 0 to 27. The first list fills a group of articles 0 to
                // 2, a pair 3 and 4, singles 5 to 8 and a blank row 7. Each other list fills a
                // single 0, a pair 1 and 2 and singles 3 to 6; the second and third end with blank
                // rows 14 and 21, and the last has no blank row.
                HashMap<String, Object> xyTop1 = new HashMap<>();
                ArrayList<HashMap<String, String>> xyTop1List = new ArrayList<>();
                xyTop1List.add(xyList.get(0));
                xyTop1List.add(xyList.get(1));
                xyTop1List.add(xyList.get(2));
                xyTop1.put("ltype", "" + 0);
                xyTop1.put("tval", xyTop1List);
                newhomedataLists.add(xyTop1);

                HashMap<String, Object> xyTop2 = new HashMap<>();
                ArrayList<HashMap<String, String>> xyTop2List = new ArrayList<>();
                xyTop2List.add(xyList.get(3));
                xyTop2List.add(xyList.get(4));
                xyTop2.put("ltype", "" + 1);
                xyTop2.put("tval", xyTop2List);
                newhomedataLists.add(xyTop2);
                HashMap<String, Object> xyTop3 = new HashMap<>();
                xyTop3.put("ltype", "" + 2);
                xyTop3.put("tval", "");
                newhomedataLists.add(xyTop3);

                HashMap<String, Object> xy1 = new HashMap<>();
                xy1.put("ltype", "" + 3);
                xy1.put("tval", xyList.get(5));
                newhomedataLists.add(xy1);
                HashMap<String, Object> xy2 = new HashMap<>();
                xy2.put("ltype", "" + 4);
                xy2.put("tval", xyList.get(6));
                newhomedataLists.add(xy2);
                HashMap<String, Object> xy3 = new HashMap<>();
                xy3.put("ltype", "" + 5);
                xy3.put("tval", xyList.get(7));
                newhomedataLists.add(xy3);
                HashMap<String, Object> xy4 = new HashMap<>();
                xy4.put("ltype", "" + 6);
                xy4.put("tval", xyList.get(8));
                newhomedataLists.add(xy4);
                HashMap<String, Object> xy5 = new HashMap<>();
                xy5.put("ltype", "" + 7);
                xy5.put("tval", "");
                newhomedataLists.add(xy5);

                HashMap<String, Object> jx1 = new HashMap<>();
                jx1.put("ltype", "" + 8);
                jx1.put("tval", jxList.get(0));
                newhomedataLists.add(jx1);
                HashMap<String, Object> jxTop1 = new HashMap<>();
                ArrayList<HashMap<String, String>> jxTop1List = new ArrayList<>();
                jxTop1List.add(jxList.get(1));
                jxTop1List.add(jxList.get(2));
                jxTop1.put("ltype", "" + 9);
                jxTop1.put("tval", jxTop1List);
                newhomedataLists.add(jxTop1);

                HashMap<String, Object> jx2 = new HashMap<>();
                jx2.put("ltype", "" + 10);
                jx2.put("tval", jxList.get(3));
                newhomedataLists.add(jx2);
                HashMap<String, Object> jx21 = new HashMap<>();
                jx21.put("ltype", "" + 11);
                jx21.put("tval", jxList.get(4));
                newhomedataLists.add(jx21);
                HashMap<String, Object> jx3 = new HashMap<>();
                jx3.put("ltype", "" + 12);
                jx3.put("tval", jxList.get(5));
                newhomedataLists.add(jx3);
                HashMap<String, Object> jx4 = new HashMap<>();
                jx4.put("ltype", "" + 13);
                jx4.put("tval", jxList.get(6));
                newhomedataLists.add(jx4);
                HashMap<String, Object> jx5 = new HashMap<>();
                jx5.put("ltype", "" + 14);
                jx5.put("tval", "");
                newhomedataLists.add(jx5);

                HashMap<String, Object> ysy1 = new HashMap<>();
                ysy1.put("ltype", "" + 15);
                ysy1.put("tval", yslList.get(0));
                newhomedataLists.add(ysy1);
                HashMap<String, Object> ysylTop1 = new HashMap<>();
                ArrayList<HashMap<String, String>> ysylTop1List = new ArrayList<>();
                ysylTop1List.add(yslList.get(1));
                ysylTop1List.add(yslList.get(2));
                ysylTop1.put("ltype", "" + 16);
                ysylTop1.put("tval", ysylTop1List);
                newhomedataLists.add(ysylTop1);

                HashMap<String, Object> ysy2 = new HashMap<>();
                ysy2.put("ltype", "" + 17);
                ysy2.put("tval", yslList.get(3));
                newhomedataLists.add(ysy2);
                HashMap<String, Object> ysy21 = new HashMap<>();
                ysy21.put("ltype", "" + 18);
                ysy21.put("tval", yslList.get(4));
                newhomedataLists.add(ysy21);
                HashMap<String, Object> ysy3 = new HashMap<>();
                ysy3.put("ltype", "" + 19);
                ysy3.put("tval", yslList.get(5));
                newhomedataLists.add(ysy3);
                HashMap<String, Object> ysy4 = new HashMap<>();
                ysy4.put("ltype", "" + 20);
                ysy4.put("tval", yslList.get(6));
                newhomedataLists.add(ysy4);
                HashMap<String, Object> ysy5 = new HashMap<>();
                ysy5.put("ltype", "" + 21);
                ysy5.put("tval", "");
                newhomedataLists.add(ysy5);

                HashMap<String, Object> bg1 = new HashMap<>();
                bg1.put("ltype", "" + 22);
                bg1.put("tval", bgList.get(0));
                newhomedataLists.add(bg1);
                HashMap<String, Object> bgTop1 = new HashMap<>();
                ArrayList<HashMap<String, String>> bgTop1List = new ArrayList<>();
                bgTop1List.add(bgList.get(1));
                bgTop1List.add(bgList.get(2));
                bgTop1.put("ltype", "" + 23);
                bgTop1.put("tval", bgTop1List);
                newhomedataLists.add(bgTop1);

                HashMap<String, Object> bg2 = new HashMap<>();
                bg2.put("ltype", "" + 24);
                bg2.put("tval", bgList.get(3));
                newhomedataLists.add(bg2);
                HashMap<String, Object> bg21 = new HashMap<>();
                bg21.put("ltype", "" + 25);
                bg21.put("tval", bgList.get(4));
                newhomedataLists.add(bg21);
                HashMap<String, Object> bg3 = new HashMap<>();
                bg3.put("ltype", "" + 26);
                bg3.put("tval", bgList.get(5));
                newhomedataLists.add(bg3);
                HashMap<String, Object> bg4 = new HashMap<>();
                bg4.put("ltype", "" + 27);
                bg4.put("tval", bgList.get(6));
                newhomedataLists.add(bg4);

            }

        }
        // Runs after a completed run even when the lists were too short, so the spinner always
        // stops.
        updateAdapterView();
        isRefresh = false;
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();
        hideLoading();

    }

    /**
     * 停止滚动播放
     */
    @Override
    public void pause() {
        if(marqueelayout!=null){
            marqueelayout.pausePlay();
        }
    }

    /**
     * 开启滚动栏播放
     */
    @Override
    public void startPlay() {
        if(marqueelayout!=null){
            marqueelayout.startPlay();
        }
    }
    /**
     * Estimates the scroll distance of the list by keeping the height and top of each row that has
     * been first on screen, keyed by adapter position.
     */
    public class MyOnScrollListene implements AbsListView.OnScrollListener {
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
                // SparseArray.append acts like put when the key is not the largest, so a row seen
                // again overwrites its own record.
                recordSp.append(firstVisibleItem, itemRecord);
                // Once the scroll passes the frame height measured after layout, the plus icon
                // hides, and it only comes back while isShowPlus is true.
                int h = getScrollY();//滚动距离
                if(h>height){
                    news_home_add_im.setVisibility(View.GONE);
                }else {
                    if(isShowPlus){
                        news_home_add_im.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Adds the recorded heights of all rows above the first visible one and subtracts its top,
         * which is 0 or negative. Example: rows 0 and 1 recorded at 200 and 150, row 2 first with
         * top -40, gives 350 + 40 = 390. Rows skipped by a fast fling were never recorded and add
         * 0, so the estimate can come out low.
         */
        private int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (null != itemRecod) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

        /**
         * Height and top of a list row in pixels, as read when that row was first on screen.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }
    }
}
