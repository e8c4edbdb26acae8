/*
 * Shows the live comment list for a SeeLiving post in a pull-to-refresh list. Pages are requested
 * through DetailLivingPresenterIml, and results come back through the DetailLivingView callbacks.
 * getBundleExtras reads the post and news id and creates the presenter. initViewsAndEvents builds
 * the footer and adapter and asks for the first page. getLivingData merges each page into
 * dataList. Paging state is shared: start, count, lastFileId and hasMoreData. Refresh resets them,
 * and reaching the bottom advances start only after a full page. isFirstComing and isRefresh
 * record the kind of load in flight, which decides whether the spinner shows and whether old rows
 * are cleared.
 */
package com.talvonix.product.newsdetail.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.adapter.DetailLivingListAdapter;
import com.talvonix.product.newsdetail.bean.LivingResponse;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.newsdetail.presenter.DetailLivingPresenterIml;
import com.talvonix.product.newsdetail.view.DetailLivingView;
import com.talvonix.product.util.NetworkUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 说明：详情页的视频直播实时评论的fragment
 */
public class DetailLivingFragment extends BaseFragment implements
        ListViewOfNews.OnListViewRefreshListener, ListViewOfNews.OnListViewGetBottomListener, DetailLivingView {
    /**
     * Handed to the adapter and used to resolve item clicks; getLivingData appends each page and
     * clears it only on a non-empty refresh.
     */
    private ArrayList<LivingResponse.MainEntity> dataList = new ArrayList<LivingResponse.MainEntity>();
    private DetailLivingListAdapter seeDetailLivingListAdapter;
    private SeeLiving living;
    @Bind(R.id.see_detail_living_list)
    ListViewOfNews seeDetailLivingList;
    private FooterView footerView;
    /**
     * Passed once to the presenter's constructor.
     */
    private String index = "0";
    /**
     * Page offset and size. A page of exactly count items, say 20 of 20, sets hasMoreData; a page
     * of 13 ends paging.
     */
    private int start = 0, count = 20;
    /**
     * Static, so it is shared by every instance. It is reset to 0 in getBundleExtras and set to
     * the first item's id after each non-empty page.
     */
    public static int firstFileId;
    private SharedPreferences sp_time_cache;
    private long lastRefreshTime;
    /**
     * Id of the last item received. It is sent with every request and reset to 0 on refresh.
     */
    private int lastFileId = 0;
    private double la, lo;
    private boolean isFirstComing = false;
    private boolean isRefresh = false;
    private boolean isGetBottom = false;

    @Bind(R.id.empty)
    TextView empty;

    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar mdProLivingProgressbar;   // 新的进度

    @Bind(R.id.newdata_btn)
    View newdataBtn;//新的内容按钮

    private boolean hasMoreData = false;
    private DetailLivingPresenterIml detailLivingPresenterIml;
    private int newsid;

    /**
     * 获取直播对象和新闻id
     *
     * @param bundle
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        firstFileId = 0;
        living = (SeeLiving) bundle.getSerializable("seeLiving");
        // The hosting activity must implement LivingItemClickListener, or this cast throws
        // ClassCastException.
        livingItemClickListener = (LivingItemClickListener) getActivity();
        newsid = bundle.getInt("newsid");
        // Without readApp, la and lo stay 0.0 and requests carry that position.
        if (readApp != null) {
            la = readApp.locationUtil.getLatitude();
            lo = readApp.locationUtil.getLongitude();
        }

        // Needs the "seeLiving" extra; if it is missing, living is null and this line throws.
        detailLivingPresenterIml = new DetailLivingPresenterIml(this, index, living.fileId, newsid);
        detailLivingPresenterIml.initialized();
        isRefresh = false;
        // Marks the initial load, so showLoading shows the spinner and getLivingData updates the
        // summary text.
        isFirstComing = true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.see_detail_living_list;
    }

    @Override
    public void showLoading() {

        // Only the initial load shows the full-screen spinner; later refreshes and page loads show
        // just the footer progress.
        if (isFirstComing) {
            mdProLivingProgressbar.setVisibility(View.VISIBLE);
        }


        // The footer text changes to the loading message only when another page is expected.
        if (hasMoreData) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // mdProLivingProgressbar is null once the binder's unbind has run, so a late callback must
        // not touch it.
        if (isFirstComing && mdProLivingProgressbar != null) {
            mdProLivingProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(mContext, errorMsg);
    }

    @Override
    public void showException(String exceptionMsg) {
        ToastUtils.showShort(mContext, exceptionMsg);
    }

    @Override
    public void showNetError() {
    }

    private LivingItemClickListener livingItemClickListener;

    public interface LivingItemClickListener {
        void onLivingItemClick(int fildId);
    }

    public void setLivingItemClickListener(LivingItemClickListener c) {

    }

    @Override
    protected void onFirstUserVisible() {
        if (readApp != null) {
            la = readApp.locationUtil.getLatitude();
            lo = readApp.locationUtil.getLongitude();
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        //加载listview数据
        sp_time_cache = mContext.getSharedPreferences("seeLastRefreshTime", Context.MODE_PRIVATE);
        // living.fileId must be numeric; otherwise parseInt throws NumberFormatException here.
        seeDetailLivingList.setDateByColumnId(Integer.parseInt(living.fileId));
        seeDetailLivingList.setonRefreshListener(this);
        seeDetailLivingList.setOnGetBottomListener(this);


        //加载更多
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);


        seeDetailLivingListAdapter = new DetailLivingListAdapter(mContext, dataList);
        seeDetailLivingListAdapter.setOnItemClickListener(new DetailLivingListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Forwards the clicked row's file id to the hosting activity through the listener
                // set in getBundleExtras.
                livingItemClickListener.onLivingItemClick(dataList.get(position).getFileId());
            }
        });
        seeDetailLivingList.setAdapter(seeDetailLivingListAdapter);
        // First request: start 0, count 20, lastFileId 0.
        getDataFromNet();
    }

    @Override
    public void getLivingData(LivingResponse livingResponse) {

        // The list is null after unbind, so a response that arrives late changes nothing in either
        // branch.
        if (livingResponse != null && seeDetailLivingList != null) {
            seeDetailLivingList.setVisibility(View.VISIBLE);
            if (livingResponse.getMain() != null) {
                Log.i(TAG_LOG, TAG_LOG + "-getLivingData-" + livingResponse.getMain());
                // The summary is written only on the initial load or a refresh, never while
                // paging.
                if (isRefresh || isFirstComing) {
                    String topImage = null;
                    String content = "";
                    // Content is read before config, so a null config leaves topImage null but
                    // the summary can still update.
                    try {
                        content = livingResponse.getMain().getContent();
                        topImage = livingResponse.getMain().getConfig()
                                .getAppBannerUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (topImage != null
                            && !topImage.equals("")) {
                        if (readApp.appConfigBean.isSetOpen) {
                            boolean isConnWIFI = readApp.appConfigBean.isConnWIFI;
                        }
                    }
                    // picAbstract is a static view on the activity; it is written only when
                    // content is non-blank and that view exists.
                    if (!StringUtils.isBlank(content) && LivingListItemDetailActivity.picAbstract != null) {
                        LivingListItemDetailActivity.picAbstract.setText(content);
                    }
                }
            }

            ArrayList<LivingResponse.MainEntity> dataListResult = livingResponse.getList();
            // An empty or missing page stops the refresh indicator and removes the footer but
            // leaves dataList as it was, so an empty refresh keeps the old rows.
            if (dataListResult == null || dataListResult.size() <= 0) {
                seeDetailLivingList.onRefreshComplete();
                addFootViewForListView(false);
            } else {
                if (isRefresh) {//刷新操作清除列表数据
                    dataList.clear();
                }
                seeDetailLivingList.onRefreshComplete();
                // 20 items out of count 20 makes this true, which keeps the footer and allows
                // onGetBottom to fetch again.
                hasMoreData = dataListResult.size() == count;

                addFootViewForListView(hasMoreData);
                dataList.addAll(livingResponse.getList());
                // Both ids come from this page alone, so after paging firstFileId points at the
                // newest page's first item, not the top of the list.
                lastFileId = livingResponse.getList().get(livingResponse.getList().size() - 1).getFileId();
                firstFileId = livingResponse.getList().get(0).getFileId();
                seeDetailLivingListAdapter.notifyDataSetChanged();
            }
        } else {
            if (seeDetailLivingList != null) {
                seeDetailLivingList.onRefreshComplete();
                addFootViewForListView(false);
            }
        }
    }

    @Override
    public void noticeNewData() {
        // The button may already be unbound when the presenter reports new data.
        if (newdataBtn != null)
            newdataBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // When offline, the method only shows a toast and returns, leaving the paging state and
        // flags unchanged.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Resets paging so the next response replaces dataList instead of appending to it.
        start = 0;
        lastFileId = 0;
        isRefresh = true;
        isFirstComing = false;
        isGetBottom = false;
        getDataFromNet();
    }


    @OnClick(R.id.newdata_btn)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.newdata_btn) {
            // Hides the button and scrolls to the top before reloading, so new items appear in
            // view.
            newdataBtn.setVisibility(View.GONE);
            seeDetailLivingList.smoothScrollToPositionFromTop(0, 0);
            onRefresh();

        }

    }

    @Override
    public void onGetBottom() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Does nothing once a short page has cleared hasMoreData.
        if (hasMoreData) {
            isRefresh = false;
            isFirstComing = false;
            isGetBottom = true;
            // Advances the offset by one page, for example 0 to 20 to 40; lastFileId keeps the id
            // of the last loaded item.
            start += count;
            getDataFromNet();
        }
    }

    private void addFootViewForListView(boolean isShow) {
        try {
            if (isShow) {
                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
                // Adds the footer only when the footer count is not 1, so repeated full pages do
                // not stack duplicate footers.
                if (seeDetailLivingList.getFooterViewsCount() != 1) {
                    seeDetailLivingList.addFooterView(footerView);
                }
            } else {
                seeDetailLivingList.removeFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从网络请求数据
     */
    private void getDataFromNet() {
        // Every request argument comes from fields, so callers set start, lastFileId and the flags
        // before calling this.
        detailLivingPresenterIml.getLivingDataIml(start, count, la, lo, lastFileId);
    }


    @Override
    public void onDestroy() {
        // Tells the presenter to stop fetching new data before the fragment is destroyed.
        detailLivingPresenterIml.stopGetNewData();
        super.onDestroy();
    }
}
