/*
 * Shows a column's subscription page: a pull-to-refresh list whose leading rows are articles and
 * recommended-column modules, with a combined list of subscribed-column articles in the later
 * rows. getBundleExtras supplies the column before the views are set up, and onFirstUserVisible
 * builds the row adapter and starts a column presenter; the view callbacks then receive subscribed
 * columns, modules and header articles. When a column with style index 235 arrives, a second
 * presenter fetches that combined column's articles, and loadData, getNextData and getNewData
 * replace or extend dataLists, which the outer row adapter and the inner NewsAdapter both read.
 * Paging uses the last article id and has-more flag reported through setLastArticleId and
 * setHasMore.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.presenter.NewsColumnPresenterIml;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.presenter.NewsSubscribeArticlePresenterImpl;
import com.talvonix.product.home.ui.AddRightSubscribeColumnActivity;
import com.talvonix.product.home.ui.adapter.MyScribeItemAdapter2;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.ui.adapter.RecommendColumnAdapter;
import com.talvonix.product.home.view.AddSubscribeView;
import com.talvonix.product.home.view.NewsColumnListView;
import com.talvonix.product.home.view.NewsSubscribeArticleView;
import com.talvonix.product.home.view.NewsSubscribeListView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.ViewUtils;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.widget.LinearLayoutForListView;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubscribeFragment extends NewsListBaseFragment implements NewsSubscribeListView, AddSubscribeView, NewsSubscribeArticleView, NewsListBaseFragment.ListViewOperationInterface, NewsColumnListView {

    private String TAG = "NewsSubscribeFragment2";
    @Bind(R.id.subscribe_main_newslist)
    ListViewOfNews listViewNows;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.title_bar_layout)
    RelativeLayout titleBarBg;
    private MyListView listView;
    private NewsAdapter adapter2;
    private MySubSribeAdapter adapter;
    private NfProgressBar itemProgressBar;
    private TextView noSubscribeTextView;
    private LinearLayoutForListView columnsLV;
    private ArrayList<InsertModuleBean> modules;
    private MyScribeItemAdapter2 myScribeItemAdapter;
    private NewsSubScribePresenterIml mNewsSubScribePresenterIml;
    private NewsSubscribeArticlePresenterImpl subscribeArticlePresenter;
    private HashMap<Integer, Object> subcribeColumnArticle = new HashMap<>();
    /**
     * Set only by getSubscribeColumnArticalsList, which swaps in the given map instead of merging
     * into it.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<>();
    /**
     * Stays "0" until an account with a member is found; initViewsAndEvents, onMyRefresh and
     * onUserVisible re-read it.
     */
    private String userId = "0";
    private String phoneIMEI;
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);
    /**
     * Read in getBundleExtras; when true, initViewsAndEvents shows the title bar with
     * currentColumn's name.
     */
    private boolean showTitleBar = false;
    private Column currentColumn;
    /**
     * Last column with style index 235 seen by getLeftSubscribeColumn. The fallback rows in
     * getView and the branch of updateAdapterView that creates adapter2 read it, so they need such
     * a column to have arrived first.
     */
    private Column togeterColumn;
    private ArrayList<HashMap<String, String>> mDataListHeader = new ArrayList<>();
    private ArrayList<Column> firstSubColumns = new ArrayList<>();
    private NewsColumnPresenterIml mNewsColumnPresenterIml;
    private ArrayList<Column> leftTempColumns = new ArrayList<>();
    private int theParentColumnId;
    /**
     * Id of the last loaded article, from setLastArticleId; onMyGetBootom sends it to request the
     * page after it. It is 0 until one is reported.
     */
    private int thisLastdocID = 0;
    /**
     * Rows of the outer adapter and the data handed to adapter2. loadData and getNewData swap in a
     * new list, while getNextData clears or appends in place.
     */
    protected ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
    private boolean isLoading1= false;
    /**
     * Guards the combined-column fetch: set just before getNetData in getLeftSubscribeColumn and
     * cleared only in loadData, so repeated column callbacks start no second fetch until the first
     * one delivers.
     */
    private boolean isLoading2= false;
    private boolean isSubscribeArticle =true;

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);

    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    public void showException(String exceptionMsg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onUserVisible() {
        Log.i(TAG, "onUserVisible: ");
        // The isSubscribe flag is reset as it is consumed. The only follow-up is re-reading
        // userId, and only after onFirstUserVisible has created the column presenter; nothing is
        // reloaded here.
        if (readApp.isSubscribe) {
            readApp.isSubscribe = false;
            if (mNewsSubScribePresenterIml != null) {
                Account account = getAccount();
                if (account != null) {
                    Account.MemberEntity user = account.getMember();
                    if (user != null) {
                        userId = user.getUid();
                    }
                }
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        Log.i(TAG, "onUserInvisible: ");
    }

    @Override
    protected int getContentViewLayoutID() {
        Log.i(TAG, "getContentViewLayoutID: ");
        return R.layout.newssubscribcolumn;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        Log.i(TAG, "initViewsAndEvents: ");
        // Registers listViewNows with the base class along with this fragment as its
        // ListViewOperationInterface, the interface whose onMyRefresh and onMyGetBootom this class
        // implements.
        setListView(listViewNows, this);
        listViewNows.setHeaderDividersEnabled(false);
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
            }
        }
        phoneIMEI = VertifyUtils.getIMEI(mContext);
        // Needs currentColumn from the bundle, since its name fills the title.
        if (showTitleBar) {
            titleBarBg.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) titleBarBg.findViewById(R.id.tv_home_title);
            titleView.setText(currentColumn.getColumnName());
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Log.i(TAG, "getBundleExtras: ");
        // Extras must carry a Serializable "column": the log line below calls
        // currentColumn.toString(), and getHeaderArticles later reads its top count. "thisAttID"
        // becomes the parent column id passed to presenters and row views.
        if (extras != null) {
            theParentColumnId = extras.getInt("thisAttID");
            currentColumn = (Column) extras.getSerializable("column");
            showTitleBar = extras.getBoolean("showTitleBar", false);
            Log.i(TAG, "getBundleExtras: currentColumn:" + currentColumn.toString());
        }
    }

    @Override
    protected void onFirstUserVisible() {
        Log.i(TAG, "onFirstUserVisible: ");
        // The outer adapter exists only from here on; callbacks that check it for null leave the
        // list alone before this point.
        adapter = new MySubSribeAdapter();
        if (adapter != null) {
            adapter.sourceFramment = this;
            listViewNows.setAdapter(adapter);
        }
        // Built from the bundle's column and parent id and started at once; onMyRefresh reuses
        // this instance, so it must not run before this point.
        mNewsColumnPresenterIml = new NewsColumnPresenterIml(mContext, this, currentColumn, theParentColumnId, readApp, null);
        mNewsColumnPresenterIml.initialized();
    }

    @Override
    public void onMyRefresh() {
        // Re-reads the account before reloading so a login change since the last load is reflected
        // in userId.
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
            }
        }
        mNewsColumnPresenterIml.getNetData();
    }

    public void refreshData() {
        // Only scrolls the base class's listViewOfNews back to the top; it does not fetch
        // anything.
        listViewOfNews.smoothScrollToPosition(0);
    }

    @Override
    public void onMyGetBootom() {
        // Paging only runs while the last setHasMore call said more exist. Offline, the pending
        // bottom-load indicator is closed instead; with no combined column found yet, there is no
        // article presenter and nothing happens.
        if (isHashMore) {
            if (InfoHelper.checkNetWork(mContext)) {
                if (subscribeArticlePresenter != null) {
                    subscribeArticlePresenter.getNextDataFromNet(thisLastdocID);
                }
            } else {
                listViewNows.onRefreshComplete();
            }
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
    public void getUserSubscribeColumnInfo(ArrayList<Column> subscribeColumns) {
        readApp.subscribeColumn = subscribeColumns;
    }

    @Override
    public void getSubscribeColumnArticalsList(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        Log.i(TAG, "getSubscribeColumnArticalsList: columnArticles:" + columnArticles);
        this.columnArticles = columnArticles;
    }

    @Override
    public void getModules(ArrayList<InsertModuleBean> modules) {
        // Loading indicators end before the result is inspected, so a null or empty module list
        // still stops the spinner and the pull-to-refresh state.
        hideLoading();
        listViewNows.onRefreshComplete();
        isLoading1 = false;
            this.modules = modules;
        if (modules != null && modules.size() > 0) {
            if (myScribeItemAdapter == null) {
                myScribeItemAdapter = new MyScribeItemAdapter2(mContext,readApp,this,theParentColumnId,currentColumn);
            }
            myScribeItemAdapter.setModules(this.modules);
            myScribeItemAdapter.notifyDataSetChanged();
            // The view toggles below run only when columnsLV is non-null; the module list is
            // stored either way.
            if (columnsLV != null) {
                columnsLV.setAdapter(myScribeItemAdapter);
                noSubscribeTextView.setVisibility(View.GONE);
                itemProgressBar.setVisibility(View.GONE);
                columnsLV.setVisibility(View.VISIBLE);
            }
        } else if (columnsLV != null) {
            noSubscribeTextView.setVisibility(View.VISIBLE);
            itemProgressBar.setVisibility(View.GONE);
            columnsLV.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getHeaderArticles(ArrayList<HashMap<String, String>> list) {
        if (list != null) {
            int count;
            // Keeps min(top count, list size) entries: with a top count of 5 and 3 articles, all 3
            // are kept; with 2 and 10 articles, only the first 2. A null list leaves the previous
            // header rows.
            if (currentColumn.getColumnTopNum() > list.size()) {
                count = list.size();
            } else {
                count = currentColumn.getColumnTopNum();
            }
            mDataListHeader.clear();
            for (int i = 0; i < count; i++) {
                mDataListHeader.add(list.get(i));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showRightLoading() {

    }

    @Override
    public void hideRightLoading() {

    }

    @Override
    public void getLeftSubscribeColumn(ArrayList<Column> leftColumns) {
        firstSubColumns= leftColumns;
        for(Column column :leftColumns){
            if(column !=null && column.getColumnStyleIndex() == 235){
                togeterColumn= column;
                // Made at the first combined column, so paging in onMyGetBootom waits for one.
                if (subscribeArticlePresenter == null) {
                    subscribeArticlePresenter = new NewsSubscribeArticlePresenterImpl(mContext, theParentColumnId, readApp);
                    subscribeArticlePresenter.setNewsSubscribeArticleView(this);
                }
                subscribeArticlePresenter.setCurrentColumn(togeterColumn);
               // Several matching columns each re-point the presenter, but only the first starts a
               // fetch: for columns A and B both with index 235, getNetData runs while A is set,
               // isLoading2 stays true, and B ends as togeterColumn and the presenter's column
               // with no second request.
               if(!isLoading2){
                isLoading2 = true;
                subscribeArticlePresenter.getNetData();
               }

            }
        }
        // Rebuilt from at most the first four left columns: six columns give the first four, two
        // give both.
        leftTempColumns.clear();
        for (int i = 0; i < 4; i++) {
            if(leftColumns !=null && i < leftColumns.size()){
                Column c = leftColumns.get(i);
                leftTempColumns.add(c);
            }
        }
        // Not null-checked, so this callback expects the adapter from onFirstUserVisible.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getRightSubscribeColumn(ArrayList<Column> rightColumns) {
    }

    /**
     * getView never reuses convertView; each call inflates a new row.
     */
    class MySubSribeAdapter extends BaseAdapter {
        public Fragment sourceFramment;

        @Override
        public int getCount() {
                // One row per dataLists entry, so rows 0 to 3 exist only once that many entries
                // have loaded, and every row from 4 on renders the combined-list fallback.
                return dataLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions 0 and 3 are articles, 1 and 2 are recommended column modules,
            // everything else falls back to the combined subscription list.
            if(position ==0 &&  dataLists != null && dataLists.size() > 0 ){
                HashMap<String, String> dataMap = dataLists.get(position);
                return ViewUtils.initView(activity, dataMap,theParentColumnId,"",0,
                        0, 0, currentColumn);
            }
            else if(position ==1 || position ==2){
                if( dataLists != null && dataLists.size() > 0 ){
                    String title = "";
                    ArrayList<Column> currentList =new ArrayList<>();
                    final Column targetColumn = new Column();
                    // The entry's "module" string is parsed as JSON: data.list gives the
                    // recommended columns (resourceId, colName, picSmall, picMiddle) and
                    // targetColumn.id the column the tag link opens.
                    try {
                        title = dataLists.get(position).get("title");
                        JSONObject jsonObj = new JSONObject(dataLists.get(position).get("module").toString());
                        JSONArray articleArray = jsonObj.getJSONObject("data").getJSONArray("list");
                        targetColumn.columnId=  jsonObj.getJSONObject("targetColumn").getInt("id");
                        targetColumn.setColumnName(title);
                        for (int i = 0; i < articleArray.length(); i++) {
                            Column col = new Column();
                            col.setColumnId(articleArray.getJSONObject(i).getInt("resourceId"));
                            col.setColumnName(articleArray.getJSONObject(i).getString("colName"));
                            col.setPadIcon(articleArray.getJSONObject(i).getString("picSmall"));
                            col.setPhoneIcon(articleArray.getJSONObject(i).getString("picMiddle"));
                            leftTempColumns.add(col);
                            currentList.add(col);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    View result = View.inflate(mContext, R.layout.newslistview_item_recommend_columns, null);
                    TextView titleView = (TextView) result.findViewById(R.id.news_item_title);
                    titleView.setText(title);
                    RecyclerView recyclerView = (RecyclerView) result.findViewById(R.id.recommend_list_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    new TypeToken<ArrayList<Column>>() {
                    }.getType();
                    TextView allView = (TextView) result.findViewById(R.id.tv_newsitem_tag);
                    if (allView != null) {
                        // Opens AddRightSubscribeColumnActivity for this row's target column,
                        // passing the parent id, the module title as name, and the column itself.
                        allView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, AddRightSubscribeColumnActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("theParentColumnId", theParentColumnId);
                                bundle.putString("columnName", targetColumn.getColumnName());
                                bundle.putSerializable("column", targetColumn);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    RecommendColumnAdapter adapter = new RecommendColumnAdapter(mContext, currentList);
                    // Spacing comes from the app config's content margin; since the RecyclerView
                    // is freshly inflated, each row gets exactly one decoration.
                    recyclerView.addItemDecoration(new RecommendColumnAdapter.SpaceItemDecoration(readApp.appConfigBean.contentMargin));
                    recyclerView.setAdapter(adapter);
                    return result;
                }

            }


            else if (position == 3) {
                if (dataLists != null && dataLists.size() > 0) {
                    HashMap<String, String> dataMap = dataLists.get(position);
                    return ViewUtils.initView(activity, dataMap,theParentColumnId,"",0,
                            0, 0, currentColumn);
                }

            }

                    // Fallback row, used for every position not handled above: the combined
                    // column's title over a nested list of all of dataLists.
                    View view = View.inflate(mContext, R.layout.togethersubscribelist_item, null);
                    TextView textView = (TextView) view.findViewById(R.id.subscribelist_item_text);
                    // The field is re-pointed at each newly inflated nested list, so
                    // updateAdapterView only ever attaches adapter2 to the latest one.
                    listView = (MyListView) view.findViewById(R.id.subscribelist_item_LV);
                    if (NewsSubscribeFragment.this.togeterColumn != null) {
                        if (!StringUtils.isBlank(NewsSubscribeFragment.this.togeterColumn.getColumnName())) {
                            textView.setText("" + NewsSubscribeFragment.this.togeterColumn.getColumnName());
                        }
                        // adapter2 is created once and shared by every fallback row; each build
                        // hands it the current dataLists again.
                        if (adapter2 == null) {
                            adapter2 = new NewsAdapter(activity, dataLists, theParentColumnId, "", 0, togeterColumn.getColumnId(),
                                    togeterColumn.getColumnStyleIndex(), togeterColumn);
                        }
                        adapter2.setData(dataLists);
                        adapter2.setLastPostionFileId(-1);
                        adapter2.setSubscribeArticle(true);
                        adapter2.notifyDataSetChanged();
                            listView.setAdapter(adapter2);
                    }



            return view;
        }
    }

    @Override
    public void loadData(ArrayList<HashMap<String, String>> data) {
        // Both MySubSribeAdapter and the inner NewsAdapter are notified of the new list here. A
        // failed load gives null and leaves the rows shown.
        if (data != null) {
            dataLists = data;
        }
        // Cleared even on a null result, so the next getLeftSubscribeColumn call can start a new
        // fetch.
        isLoading2 = false;
        updateAdapterView();
    }
    public void updateAdapterView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.setData(dataLists,togeterColumn);
            adapter2.setLastPostionFileId(-1);
            adapter2.setSubscribeArticle(true);
            adapter2.notifyDataSetChanged();
        } else {
            // Reached when data arrives before any fallback row has made adapter2; it reads
            // togeterColumn, so a combined column must already be known.
            adapter2 = new NewsAdapter(activity, dataLists, theParentColumnId, "", 0, togeterColumn.getColumnId(),
                    togeterColumn.getColumnStyleIndex(), togeterColumn);
            adapter2.setSubscribeArticle(true);
            adapter2.notifyDataSetChanged();
            // With no fallback row built yet, the adapter is only kept; the next fallback row
            // attaches it.
            if (listView != null) {
                listView.setAdapter(adapter2);
            }

        }

    }
    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadWhenEmpty) {

    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists) {
        Log.d("devtag", "NewsSubcribeFragment");
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> mADJson) {
        Log.d("devtag", "NewsSubcribeFragment");
        // Replaces the list reference and ignores the ad list; unlike loadData it does not skip
        // null and does not touch adapter2.
        this.dataLists = dataLists;
        adapter.notifyDataSetChanged();
        listViewNows.onRefreshComplete();
    }

    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataLists, ArrayList<HashMap<String, String>> adList, List<InsertModuleBean> insertList) {
        Log.d("devtag", "NewsSubcribeFragment");
    }

    @Override
    public void getNextData(ArrayList<HashMap<String, String>> dataLists) {
        // An empty or failed (null) page leaves the current list untouched. When isFirst is set,
        // the page replaces the list instead of extending it.
        if (dataLists != null && dataLists.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + dataLists.size());
            if (isFirst) {
                this.dataLists.clear();
            }
            this.dataLists.addAll(dataLists);
            updateAdapterView();
        }
    }

    @Override
    public void setHasMoretData(boolean hasMoretData, int newAttID) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 2800 just redraws the rows; resultCode and data are not
        // read.
        if (requestCode == 2800) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLastArticleId(int articleId) {
        thisLastdocID = articleId;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Stored for onMyGetBootom, and passed to addFootViewForListView to set the list footer.
        isHashMore = hasMore;
        addFootViewForListView(hasMore);
    }
}
