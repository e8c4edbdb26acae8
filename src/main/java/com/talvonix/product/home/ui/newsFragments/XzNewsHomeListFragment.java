/*
 * Shows one news column as a pull-to-refresh list, fed by a NewsColumnPresenterIml that calls back
 * into the view interfaces this fragment implements. Column settings arrive through
 * getBundleExtras and views are bound in onCreateView. The presenter is created only on first
 * visibility, so refresh and paging depend on that having happened. Fresh pages replace dataLists,
 * module rows are re-inserted around pinned items, and updateAdapterView pushes the rows,
 * last-read marker, ads and live notices into whichever adapter is set. EventBus events drive font
 * refreshes and praise counts, and a scroll listener hides the add icon once the list scrolls past
 * the column strip.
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
import com.talvonix.product.home.ui.InteractionSubmitActivity;
import com.talvonix.product.home.ui.adapter.FupinAdapter;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.ui.adapter.NewsHeaderWrapperAdapter;
import com.talvonix.product.home.ui.adapter.RecommendNewsAdapter2;
import com.talvonix.product.home.view.NewsColumnListView;
import com.talvonix.product.home.view.NewsLiveComingView;
import com.talvonix.product.home.view.NewsThirdColumnView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.ui.CustomizedActivity;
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
 * Serves as the presenter's view for column lists, third-level columns and live notices, and as
 * the refresh and load-more handler handed to the base class through setListView.
 */
public class XzNewsHomeListFragment extends NewsListBaseFragment implements NewsColumnListView, NewsListBaseFragment.ListViewOperationInterface, NewsThirdColumnView, NewsLiveComingView {
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.main_news)
    LinearLayout layout;
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;//三级栏目容器
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.title_bar_layout)
    View titleBar;//title
    @Bind(R.id.tv_home_title)
    TextView titleName;
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;
    @Bind(R.id.news_column_fl)
    FrameLayout news_column_fl;
    /**
     * Created only for the first column, where it becomes a list header; otherwise it stays null.
     */
    SearchBar mSearchBar;//搜索框
    /**
     * Stays null unless getColumnAdapter returns one; while it is null, updateAdapterView calls
     * initAdapter again instead of notifying.
     */
    BaseAdapter adapter = null;

    Column currentColumn = null;
    private String theParentColumnName = "";

    protected int theParentColumnId = 0;

    private int thisColumnID = 0;

    /**
     * Set by the presenter through setLastArticleId and sent back unchanged to getNextDataFromNet
     * when the next page is requested.
     */
    private int thisLastdocID = 0;//返回更多数据需要的参数

    protected ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();

    protected List<InsertModuleBean> modules = new ArrayList<>();
    /*
     * mNewsColumnPresenterIml:获取数据的Presenter对象
     */
    private NewsColumnPresenterIml mNewsColumnPresenterIml;
    /**
     * Parsed from the column's style string, with an empty string mapping to 0; a non-numeric
     * string makes Integer.parseInt throw in getBundleExtras.
     */
    private int columnStyle;// 栏目样式
    private ArrayList<LiveNotivceModel> mLiveComingData = new ArrayList<>();
    private boolean hasLiveComingData = false;
    /**
     * Set by onMyRefresh. getNewData clears it only for style "214" columns, after showing the
     * toast; for other styles it stays true.
     */
    private boolean isOnRefresh = false;
    /**
     * Passed to setTabBar as the initially selected tab; nothing in this class changes it from 0.
     */
    private int currentThirdCoumnIndex = 0;
    /**
     * fileId of the last-read article, with 0 meaning no marker. It is seeded from the presenter,
     * re-seeded by onMyRefresh, and reset by getNewData when that article is missing or already
     * first.
     */
    private Integer lastPositionId = 0;
    private String columnType = "";
    private boolean showTitleBar;
    private Intent intent;

    private ArrayList<HashMap<String, String>> adList;
    private MyOnScrollListene myOnScrollListene;
    /**
     * Measured height of news_column_fl, filled in after layout by a posted Runnable. Until then
     * it is 0, so any positive scroll hides the add icon.
     */
    private int height =0;

    @Override
    public void showLoading() {
    }

    /**
     * Stops the pull-to-refresh animation and hides the progress bar. Both views are null-checked
     * because unbind clears them.
     */
    @Override
    public void hideLoading() {
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();//刷新完成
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
     * Reads the Column stored under "column". It must be present, since its name and style are
     * read straight away. theParentColumnID defaults to 0 when absent. columnType is taken only
     * when the style is non-empty: style "220" gives columnStyle 220, while an empty style leaves
     * columnStyle at 0 and columnType unset.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        currentColumn = (Column) extras.getSerializable("column");
        theParentColumnId = extras.containsKey("theParentColumnID") ? extras.getInt("theParentColumnID") : 0;
        theParentColumnName = currentColumn.getColumnName();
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned root to the
        // container itself.
        View rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        // addSlide uses slideView, so it has to run after bind has filled the fields.
        ButterKnife.bind(this, rootView);
        addSlide();
        Log.d("LogUtils","NewsColumnListFragment");
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(theParentColumnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The toolbar holding the customize icon shows only when the home style is 0 and the
        // column type is "4003"; every other case hides it.
        if (readApp.appConfigBean.homeStyle == 0 && !StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
            home_toolbar_layout.setVisibility(View.VISIBLE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * The presenter is built here, the first time the user sees the fragment, so onMyRefresh,
     * onMyGetBootom and the presenter callbacks all rely on this having run. lastPositionId is
     * taken from the presenter first, because getNewData compares each incoming fileId against it.
     * Live notices are requested only for columns with style index 225.
     */
    @Override
    protected void onFirstUserVisible() {

        mNewsColumnPresenterIml = new NewsColumnPresenterIml(mContext, (NewsColumnListView) this, currentColumn, theParentColumnId, readApp);

        lastPositionId = mNewsColumnPresenterIml.getLastPosition();//获取最近一次阅读位置

        /**注册活动预告 View*/
        mNewsColumnPresenterIml.setLiveComingView(this);
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            mNewsColumnPresenterIml.getLiveComingData(readApp.columnServer, "" + ReaderApplication.siteid);
        }
        mNewsColumnPresenterIml.initialized();

        // The view is registered before getThirdColumns so the result can reach getThirdColumn or
        // showGetThirdColumnError.
        mNewsColumnPresenterIml.setThirdColumnView(this);//设置三级栏目View，获取数据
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
        return R.layout.xz_news_home_list_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        EventBus.getDefault().register(this);
        setListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
        newsListFragment.setDividerHeight(0);
        myOnScrollListene = new MyOnScrollListene();
        newsListFragment.setOnScrollListener(myOnScrollListene);

        // Posting defers the read until after layout, when getMeasuredHeight gives the real height
        // instead of 0.
        news_column_fl.post(new Runnable() {
            @Override
            public void run() {
                height = news_column_fl.getMeasuredHeight();
            }
        });
        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), CustomizedActivity.class);
                startActivity(intent);
            }
        });
        // Opens InteractionSubmitActivity with an empty extras bundle.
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
        // The search header is added only when this column's name equals readApp.firstColumnName;
        // an empty name skips the comparison.
        if (!TextUtils.isEmpty(theParentColumnName)) {
            if (theParentColumnName.equals(readApp.firstColumnName))
                addSearchView();
        }

    }

    /**
     * Replaces the list reference with the cached rows and rebuilds the adapter from them.
     */
    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-loadLocalData-" + dataLists.toString());
        this.dataLists = dataLists;
        initAdapter();
    }

    /**
     * Copies the presenter's flags into the base-class fields. The refresh animation starts only
     * for a refresh, not for loading more.
     */
    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadMore) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            newsListFragment.onRefreshing();
        }
        this.isHashMore = loadMore;
    }

    /**
     * Both shorter overloads forward to the three-argument form, passing null for the ads and
     * modules they lack.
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
     * A null dataLists keeps the current rows, while an empty list clears them. Modules and ads
     * are replaced even when null. insertModules runs either way, so old module rows are always
     * stripped.
     */
    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList, List<InsertModuleBean> modules) {
        this.modules = modules;
        this.adList = adList;
        if (dataLists != null) {
            this.dataLists.clear();
            if (dataLists.size() > 0) {
                Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataLists.size());
                boolean hasLastViewArticle = false;
                // Keeps the last-read marker only when that article appears below the top. With
                // lastPositionId 1234 and fileIds [1234, 88, ...], the match is at index 0, so the
                // marker resets to 0. With [90, 88, 1234] the match is at index 2 and the marker
                // is kept. A missing id also resets it, and every row needs a numeric fileId.
                for (int i = 0; i < dataLists.size(); i++) {
                    int id = Integer.valueOf(dataLists.get(i).get("fileId"));
                    if (lastPositionId == id) {
                        if (i != 0) {
                            hasLastViewArticle = true;
                        }
                        break;
                    }
                }
                if (!hasLastViewArticle) {
                    lastPositionId = 0;
                }
                this.dataLists.addAll(dataLists);
            }
        }
        //更新模块类型的数据
        insertModules();
        updateAdapterView();//刷新适配器中的数据
        isRefresh = false;
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();//刷新完成
        }

        // Confirms a user-triggered refresh with a toast, but only for style "214" columns.
        if (isOnRefresh) {
            if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
                isOnRefresh = false;
                ToastUtils.updateToastShow(mContext, null, "已为您加载了最新数据");
            }
        }

    }

    /**
     * Module rows are marked by a non-blank "module" value, and stripping them first lets this run
     * on every load without duplicating them. Each module is then inserted, in list order, at the
     * first free slot at or after its position. A module placed earlier therefore shifts later
     * rows and is itself skipped as a slot. A module whose position exceeds the list size is
     * dropped. Example: with 10 rows, module position 3 and row 3 pinned with isTop "true",
     * getMoudlePosition returns 4, and the new row holds the module serialized to JSON.
     */
    private void insertModules() {
        Iterator<HashMap<String, String>> iterator = dataLists.iterator();
        while (iterator.hasNext()) {
            if (!StringUtils.isBlank(iterator.next().get("module"))) {
                iterator.remove();
            }
        }
        //插入模块的数据
        if (modules != null && modules.size() > 0) {
            for (InsertModuleBean m : modules) {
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
     * Returns the first slot at or after position that isAvailablePosition accepts. Example:
     * position 3 with rows 3 and 4 pinned gives 5. If no later row qualifies, including when
     * position equals the list size, it returns the list size and the module goes to the end.
     */
    private int getMoudlePosition(ArrayList<HashMap<String, String>> dataLists, int position) {
        int result = dataLists.size();
        for (int i = position; i < dataLists.size(); i++) {
            if (isAvailablePosition(dataLists.get(i))) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * A row cannot take a module when it is pinned by isTop "true", has a positive "position"
     * value, or is itself a module row. Any other row is free, including one whose position is 0
     * or below.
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
    public void setHasMoretData(boolean hasMore, int thisLastdocID) {
    }

    /**
     * The presenter reports the last article's id here, and getNextData later sends it back to
     * fetch the following page.
     */
    @Override
    public void setLastArticleId(int thisLastdocID) {
        this.thisLastdocID = thisLastdocID;
    }

    /**
     * Also shows or hides the list footer through the base class's addFootViewForListView.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        this.isHashMore = hasMore;
        addFootViewForListView(hasMore);
    }

    /**
     * Appends a page, and an empty page changes nothing. When the base flag isFirst is set, the
     * old rows are dropped first so the page replaces them. Modules are not re-inserted on this
     * path.
     */
    @Override
    public void getNextData(ArrayList<HashMap<String, String>> data) {
        if (data.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + data.size());
            if (isFirst) {
                dataLists.clear();
            }
            dataLists.addAll(data);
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
     * Scrolls to the top, then stores the current first article's fileId as the last-read marker
     * before asking the presenter for fresh data. getNewData keeps the marker only if that article
     * is no longer first. A missing or non-numeric fileId falls back to 0. Live notices are
     * requested again for style index 225.
     */
    @Override
    public void onMyRefresh() {
        isOnRefresh = true;
        listViewOfNews.setSelectionAfterHeaderView();//自动滚动到头部

        listViewOfNews.smoothScrollToPosition(0);//滚动到首位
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
        mNewsColumnPresenterIml.getNetData();
        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
            mNewsColumnPresenterIml.getLiveComingData(readApp.columnServer, "" + ReaderApplication.siteid);
        }
    }

    /**
     * Pages only when the network check passes; otherwise it just ends the loading indicator so
     * the list is not left spinning.
     */
    @Override
    public void onMyGetBootom() {
        if (InfoHelper.checkNetWork(mContext)) {
            getNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }
	/**
	 * Estimates how far the list has scrolled, since ListView offers no total offset. It stores
	 * the height and top of each item seen as first visible, keyed by position, with header views
	 * counted as positions.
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
				// append replaces the value for an existing key, so each position keeps its latest
				// measurements.
				ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
				if (null == itemRecord) {
					itemRecord = new ItemRecod();
				}
				itemRecord.height = firstView.getHeight();
				itemRecord.top = firstView.getTop();
				recordSp.append(firstVisibleItem, itemRecord);
				int h = getScrollY();//滚动距离
				if (h>height) {//超过栏目区域高度，隐藏添加按钮
					news_home_add_im.setVisibility(View.GONE);
				} else {
					news_home_add_im.setVisibility(View.VISIBLE);
				}
			}
		}
		/**
		 * 获取scrollY距离
		 */
		private int getScrollY() {
			// Sums the recorded heights of items above the first visible one, then subtracts that
			// item's top, which is zero or negative while it is partly off screen. Example: items
			// 0 and 1 recorded at 200 and 150, with item 2 first at top -40, give 350 + 40 = 390.
			// This local height shadows the fragment's height field.
			int height = 0;
			ItemRecod itemRecod;
			for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
				itemRecod = (ItemRecod) recordSp.get(i);
				// 快速滑动时可能跳过某些条目，未记录的条目不计入
				if (itemRecod != null) {
					height += itemRecod.height;
				}
			}
			itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
			if (null == itemRecod) {
				itemRecod = new ItemRecod();
			}
			return height - itemRecod.top;
		}

		class ItemRecod {
			int height = 0;
			int top = 0;
		}
	}

    /**
     * An adapter is attached only when getColumnAdapter returns one, but the column id is passed
     * to the list either way.
     */
    void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        newsListFragment.setDateByColumnId(currentColumn.getColumnId());
    }

    /**
     * Pushes the rows and side data into the adapter according to its type, then notifies it.
     * Style "214" expects RecommendNewsAdapter2. Otherwise a NewsAdapter gets the rows and the
     * last-read marker, while a NewsHeaderWrapperAdapter gets the ads, the marker on its inner
     * NewsAdapter, and live notices for style index 225.
     */
    public void updateAdapterView() {
        if (adapter != null) {

            if (currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter instanceof RecommendNewsAdapter2) {
                    ((RecommendNewsAdapter2) adapter).setData(dataLists, currentColumn);
                }
            } else {
                if (adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setData(dataLists, currentColumn);
                    ((NewsAdapter) adapter).setLastPostionFileId(lastPositionId);//设置最后阅读位置
                } else if (adapter instanceof NewsHeaderWrapperAdapter) {
                    ((NewsHeaderWrapperAdapter) adapter).setAdList(adList);
                    BaseAdapter listadapter = ((NewsHeaderWrapperAdapter) adapter).getmNewsListAdapter();
                    if (listadapter instanceof NewsAdapter) {
                        ((NewsAdapter) listadapter).setLastPostionFileId(lastPositionId);//设置最后阅读位置
                    }
                    if (mLiveComingData != null && currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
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
     * Only style "220" yields an adapter, a FupinAdapter built from dataLists and the column;
     * every other style, "214" included, returns null.
     */
    BaseAdapter getColumnAdapter() {
        BaseAdapter result = null;
        Loger.i(TAG_LOG, TAG_LOG + "-currentColumn-" + currentColumn.toString());
        if (!currentColumn.getColumnStyle().equalsIgnoreCase("214")) {
            if (currentColumn.getColumnStyle().equalsIgnoreCase("220")) {
                result = new FupinAdapter(activity, dataLists, currentColumn);
            }
        }

        return result;
    }

    /**
     * Asks for the page after thisLastdocID; results come back through getNextData(ArrayList).
     */
    private void getNextData() {
        Loger.i(TAG_LOG, TAG_LOG + "-getNextData-thisLastdocID:" + thisLastdocID);
        mNewsColumnPresenterIml.getNextDataFromNet(thisLastdocID);
    }

    /**
     * Handles praise taps only for style index 220. It records the id in readApp.fupinPriseList
     * and bumps countPraise on the first row with that fileId, so "7" becomes "8". With no
     * threadMode given, EventBus runs it on the posting thread.
     */
    @Subscribe
    public void detailPageFollow(MessageEvent.FupinHeartClick event) {
        if (220 == currentColumn.getColumnStyleIndex()) {// 扶贫栏目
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means an event posted before registration still arrives here. Removing it
     * stops later subscribers from receiving it again; the handler otherwise only logs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(MessageEvent.ListViewToTopMessageEvent listViewToTopMessageEvent) {
        Loger.i(TAG_LOG, TAG_LOG + "-ListViewToTop-" + listViewToTopMessageEvent.toTop);
        EventBus.getDefault().removeStickyEvent(listViewToTopMessageEvent);
    }

    /**
     * For style indexes other than 227 and 205, a non-empty list fills the tab bar and shows its
     * background, while an empty or null list hides the bar. For 227 and 205 the columns go to a
     * NewsHeaderWrapperAdapter instead. Nothing happens when the adapter is another type or the
     * list is empty.
     */
    @Override
    public void getThirdColumn(final ArrayList<Column> itemColums) {
        /* Home_Page Third Column*/
        if (currentColumn.getColumnStyleIndex() != 227 && currentColumn.getColumnStyleIndex() != 205) {
            if (itemColums != null && itemColums.size() > 0 && thirdColumnView != null && thirdColummBg != null) {

                final ArrayList<Column> thirdColumns = itemColums;
                thirdColumnView.clearTabBarView();
                thirdColummBg.setVisibility(View.VISIBLE);
                // A tapped tab logs a click event, then opens ColumnFragmentActivity with that
                // column's id, name and Column object as extras.
                thirdColumnView.setTabBar(mContext, thirdColumns, currentThirdCoumnIndex, new BaseActivity.ColumnCallBack() {
                    @Override
                    public void callBack(int index) {
                        Column column = thirdColumns.get(index);
                        if (column != null) {
                            Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());

                            XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());
                            Intent it = new Intent();
                            Bundle bdl = new Bundle();
                            bdl.putInt("thisAttID", column.getColumnId());
                            bdl.putString("columnName", column.getColumnName() + "");
                            bdl.putSerializable("column", column);
                            it.putExtras(bdl);
                            it.setClass(activity,ColumnFragmentActivity.class);
                            activity.startActivity(it);//打开栏目
                        }
                    }
                });
            } else {
                if (thirdColummBg != null)
                    thirdColummBg.setVisibility(View.GONE);
            }
        } else if ((currentColumn.getColumnStyleIndex() == 227 || currentColumn.getColumnStyleIndex() == 205) && (adapter != null && adapter instanceof NewsHeaderWrapperAdapter)) {
            if (itemColums != null && itemColums.size() > 0) {
                ArrayList<Column> tempItems = new ArrayList<>();

                // Under a 205 column, children that are also 205 are left out; under 227 every
                // child is kept.
                if (currentColumn.getColumnStyleIndex() == 205) {
                    for (int i = 0; i < itemColums.size(); i++) {
                        if (itemColums.get(i).getColumnStyleIndex() != 205)
                            tempItems.add(itemColums.get(i));
                    }
                } else {
                    tempItems.addAll(itemColums);
                }

                ((NewsHeaderWrapperAdapter) adapter).setThirdColumn(tempItems);//把三级栏目数据设置给adapter
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed lookup just hides the tab bar background, leaving the list as it is.
     */
    @Override
    public void showGetThirdColumnError(String error) {

        if (thirdColummBg != null) {
            thirdColummBg.setVisibility(View.GONE);
        }

    }

    /**
     * The search bar becomes a list header that opens SearchNewsActivity. As a header it also
     * takes a list position, which shifts item positions by one.
     */
    private void addSearchView() {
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
        newsListFragment.removeHeader();
    }

    /**
     * Reacts only to font-type events: it refreshes the adapter and reapplies the app typeface to
     * the whole layout, which is null after unbind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(TypeMessageEvent event) {
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            updateAdapterView();
            if (layout != null) {
                FontChangeUtil.applyFonts(mContext, layout, readApp.getTypeface());
            }
        }
    }

    /**
     * Stores the notices and refreshes the adapter; they reach it only through a
     * NewsHeaderWrapperAdapter in a style-225 column.
     */
    @Override
    public void loadLiveComingData(ArrayList<LiveNotivceModel> data) {
        hasLiveComingData = true;
        mLiveComingData = data;
        updateAdapterView();
    }

    /**
     * Unbinding nulls every bound field through the ViewBinder, while the EventBus registration
     * lasts until onDestroy. Handlers that run between the two therefore see null views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }


    List<String> SlideList;

    @Bind(R.id.slideView)
    SlideShowView slideView;


    /**
     * Fills the slide view with four fixed lines of text; onCreateView calls it right after
     * binding.
     */
    public void addSlide() {
        SlideList = new ArrayList<>();
        SlideList.add("这货不是第一条");
        SlideList.add("上边那货就是第一条");
        SlideList.add("第二条再说谎");
        SlideList.add("我才是第一条");
        slideView.setData(SlideList);
    }


}
