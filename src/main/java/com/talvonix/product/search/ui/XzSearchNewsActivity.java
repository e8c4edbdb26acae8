/*
 * Runs the news search screen. A keyword from the launch extras, the search button, the keyboard's
 * search action or a tapped history row resets the paging state (isFirst, start, mKeyWordsStr) and
 * calls the presenter's searchNews. The presenter reports back through loadSearchData, which
 * replaces or extends mData, the list the results adapter shows. Reaching the bottom of the list
 * asks for the next page at an offset 20 higher while more data is reported. A tapped result opens
 * a screen chosen by its articleType, and past keywords are read from mCache under
 * "searchHistoryList" and shown in a second list.
 */
package com.talvonix.product.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.search.SearchNewsAdapter;
import com.talvonix.product.search.presenter.SearchPresenterIml;
import com.talvonix.product.search.view.SearchView;
import com.talvonix.product.util.RegexStringUtils;
import com.talvonix.product.util.SoftInputManager;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索新闻页面
 */
public class XzSearchNewsActivity extends NewsListBaseActivity implements SearchView, NewsListBaseActivity.ListViewOperationInterface, TextView.OnEditorActionListener {
    @Bind(R.id.bt_search_searchbt)
    ImageView btSearchSearchbt;
    @Bind(R.id.et_search_keyword)
    TypefaceEditText etSearchKeyword;
    @Bind(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @Bind(R.id.lv_search_searchresult)
    ListViewOfNews lvSearchSearchresult;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;

    @Bind(R.id.search_cancle)
    TextView searchCancle;//取消

    @Bind(R.id.del_search_history)
    ImageView delSearchHistory;//清除历史记录

    @Bind(R.id.search_history_lv)
    ListView searchHistoryLv;//搜索历史记录列表
    /**
     * Extras passed to getBundleExtras; initData reads "columnId" and "keyWordsStr" from it and
     * treats null as no extras.
     */
    private Bundle bundle = null;
    private SearchPresenterIml mSearchPresenterIml = null;
    private String columnId;
    /**
     * The same list object is handed to mAdapter, so it is cleared and appended in place rather
     * than replaced.
     */
    public ArrayList<HashMap<String, String>> mData = new ArrayList<>();
    /**
     * Paging offset sent to searchNews: 0 for a new search, then 20, 40 and so on as onMyGetBootom
     * loads more pages.
     */
    protected int start = 0;

    private SoftInputManager softInputManager;
    /**
     * Keyword of the running search; later pages reuse it, so edited text only takes effect after
     * a new search starts.
     */
    private String mKeyWordsStr;
    private SearchNewsAdapter mAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * initData replaces this list with the cached one, which may be null, so each reader checks
     * for null.
     */
    private List<String> searchHistoryList = new ArrayList<>();

    @OnClick({R.id.bt_search_clearbt, R.id.bt_search_searchbt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_search_clearbt:
                etSearchKeyword.setText(null);
                break;
            case R.id.bt_search_searchbt:
                // isFirst makes the loading mask show and makes loadSearchData drop the old rows;
                // start 0 asks for the first page.
                isFirst = true;
                start = 0;
                // The trimmed text is sent as it is, even when it is empty.
                mKeyWordsStr = etSearchKeyword.getText().toString().trim();
                startSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // Only the first page shows the full-screen mask; later page loads leave it hidden.
        if (isFirst) {
            llSearchLoadingMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isFirst) {
            llSearchLoadingMask.setVisibility(View.GONE);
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
        ToastUtils.showLong(mContext, msg);
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "搜索";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.xz_activity_search;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    protected void initView() {
        // Kept so that startSearch can hide the keyboard once a search is sent.
        softInputManager = SoftInputManager.from(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);
        setListView(lvSearchSearchresult, this);
        initAdapter();
        lvSearchSearchresult.setOnItemClickListener(new SearchOnItemClickListener());

        //点击取消
        searchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //清除历史记录
        delSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored list and empties the in-memory one, so getCount returns 0 and
                // the history list shows no rows.
                mCache.remove("searchHistoryList");
                if (searchHistoryList != null) {
                    searchHistoryList.clear();
                }
                searchHistoryAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // The history adapter reads searchHistoryList on each call, so it must be assigned before
        // the adapter is set.
        searchHistoryList = mCache.getAsList("searchHistoryList");
        searchHistoryAdapter = new SearchHistoryAdapter();
        searchHistoryLv.setAdapter(searchHistoryAdapter);
        // "0" is used both when there are no extras and when the key is missing.
        columnId = bundle != null ? bundle.getString("columnId", "0") : "0";
        mSearchPresenterIml = new SearchPresenterIml(mContext, readApp, this, columnId);
        if (bundle != null) {
            mKeyWordsStr = bundle.getString("keyWordsStr");
        }
        // Launching with a keyword searches at once, using the start offset of 0 from the field
        // initializer.
        if (!StringUtils.isBlank(mKeyWordsStr)) {
            etSearchKeyword.setText(mKeyWordsStr);
            startSearch();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Callers must set mKeyWordsStr and start first; this method only sends them and closes the
     * keyboard.
     */
    private void startSearch() {
        mSearchPresenterIml.searchNews(mKeyWordsStr, start);
        softInputManager.hide();
    }

    @Override
    public void loadSearchData(ArrayList<HashMap<String, String>> result, boolean mHasMore) {
        // result must not be null, since its size is read here and below.
        Log.i(TAG_LOG, TAG_LOG + "-loadSearchData-0-" + result.size() + "-mHasMore-" + mHasMore);
        isHashMore = mHasMore;
        // On a new search the old rows are dropped before the new page is added; later pages skip
        // this and append.
        if (isFirst) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (result.size() > 0) {
            mData.addAll(result);
            mAdapter.setData(mData);
            // The keyword is split for highlighting; if the split throws, the rows are still shown
            // without it.
            try {
                mAdapter.setKeyWords(RegexStringUtils.splitKeyWordsStr(mKeyWordsStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvNoData.setVisibility(View.GONE);
        } else {
            // An empty first page shows the no-data text; an empty later page leaves the rows
            // already shown.
            if (isFirst) {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }


        if (isFirst) {
            // From now on loads append and leave the mask alone, until a new search sets isFirst
            // again.
            isFirst = false;
        }
        lvSearchSearchresult.onRefreshComplete();
        // The footer depends on whether the server reported more data.
        addFootViewForListView(mHasMore);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyGetBootom() {

        // With isHashMore true, start goes from 0 to 20 to 40, so pages are taken to hold 20 rows;
        // with it false nothing is requested.
        if (isHashMore) {
            start = start + 20;
            mSearchPresenterIml.searchNews(mKeyWordsStr, start);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Does what the search button does and also clears mData at once. It returns true to
        // consume the search action and false for other actions so they get their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isFirst = true;
            start = 0;
            mData.clear();
            mKeyWordsStr = etSearchKeyword.getText().toString().trim();
            startSearch();
            return true;
        }
        return false;
    }

    protected void initAdapter() {
        // The adapter holds mData itself, so changes to that list show up once the adapter is
        // notified.
        mAdapter = new SearchNewsAdapter(this, mData, 0, "", 0, 0, 0, null);
        lvSearchSearchresult.setAdapter(mAdapter);
    }

    private class SearchOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // Position 0 in the list is taken by a header, so position 1 maps to mData index 0.
            // Positions past the data, such as a footer row, are ignored.
            int realPosition = position - 1;
            if (realPosition >= mData.size()) {
                return;
            }
            HashMap<String, String> data = mData.get(realPosition);
            // "1" opens an image set, "3" a special, "6" a live item and "8" a web page. Any other
            // type opens the article page when contentUrl contains "getArticleContent" and a web
            // page otherwise.
            String headerType = MapUtils.getString(data, "articleType");
            if (headerType.equalsIgnoreCase("1")) {
                dealImageItemClick(data);
            } else if (headerType.equalsIgnoreCase("3")) {
                dealSpecial(data);
            } else if (headerType.equalsIgnoreCase("6")) {
                dealLive(data);
            } else if (headerType.equalsIgnoreCase("8")) {
                dealAdItemClick(data);
            } else {
                if (MapUtils.getString(data, "contentUrl").contains("getArticleContent")) {
                    dealItemClick(data);
                } else {
                    //根据contentUrl连接，只用加载网页模式就行了.
                    dealAdItemClick(data);
                }

            }
        }
    }

    /**
     * 图集
     */
    private void dealImageItemClick(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        // The opened screen always gets column 0, whatever column the search was started from.
        bundle.putInt("column_id", 0);

        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 文章列表
     *
     * @param thisMap
     */
    private void dealItemClick(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));

        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);
        intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 广告专辑
     *
     * @param thisMap
     */
    private void dealAdItemClick(HashMap<String, String> thisMap) {
        // The web page is loaded from contentUrl, and the same URL is passed for sharing.
        String url = MapUtils.getString(thisMap, "contentUrl");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        intent.setClass(mContext, LinkWebViewActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 3 进入新专题HomePage中
     */
    private void dealSpecial(HashMap<String, String> thisMap) {

        // The special's node id comes from linkID, while newsid comes from fileId.
        String specialnodeid = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(mContext, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    /**
     * 6 直播类型
     */
    private void dealLive(HashMap<String, String> thisMap) {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        // For live items the SeeLiving id comes from linkID; the separate newsid is parsed from
        // fileId below.
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(mContext, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        // Integer.valueOf throws NumberFormatException when fileId is missing or not a number.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //历史记录适配器
    class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null history list counts as zero rows instead of failing.
            if (searchHistoryList != null) {
                return searchHistoryList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows read searchHistoryList directly by position, so getItem and getItemId are not
            // used here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row is reused only when it already has a ViewHolder tag; otherwise a new
            // row is inflated and bound.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.search_history_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.searchHistoryTv.setText(searchHistoryList.get(position));
            // Both listeners are set again each time getView runs, so the captured position always
            // matches the row now shown.
            holder.delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the entry, redraws the list and saves the shorter list back to
                    // mCache so the change persists.
                    searchHistoryList.remove(position);
                    searchHistoryAdapter.notifyDataSetChanged();
                    mCache.putList("searchHistoryList", searchHistoryList);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts a new first-page search with the history text. The cursor goes to the
                    // end of the filled-in keyword.
                    isFirst = true;
                    start = 0;
                    mKeyWordsStr = searchHistoryList.get(position);
                    etSearchKeyword.setText(mKeyWordsStr);
                    etSearchKeyword.setSelection(mKeyWordsStr.length());
                    startSearch();
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        @Bind(R.id.search_history_tv)
        TextView searchHistoryTv;

        @Bind(R.id.del_search_history_item)
        ImageView delItem;

        public ViewHolder(View view) {
            // Fills searchHistoryTv and delItem from the row view; both ids must exist in the
            // history row layout.
            ButterKnife.bind(this, view);
        }
    }
}
