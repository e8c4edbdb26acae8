/*
 * Lists the news columns that have cached article lists and runs an offline download of those
 * columns through a bottom popup. initViewsAndEvents either loads the cache at once or first
 * gathers the column tree through loadNewsColumns. loadCache reads each column's cached list on a
 * pool thread, waits until onResume has run, then swaps the results into the lists the adapter
 * shares. showDownloadWidnow starts a fresh OfflineDownloadUtil; on success it reloads the cache
 * and posts an OfflineEvent that dissDownLoadSize uses to hide the count toast. The fragment is
 * registered on the EventBus from its first visible moment until onDestroy.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.memberCenter.adapter.OfflineDownloadColumnsAdapter;
import com.talvonix.product.memberCenter.model.OfflineEvent;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.NetworkUtils;
import com.talvonix.product.util.OfflineDownloadUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.updateversionprogress.NumberProgressBar;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OfflineDownloadFragment extends BaseFragment {

    /**
     * The host activity's right-hand title button, taken in initViewsAndEvents; tapping it opens
     * the download popup.
     */
    TextView downBtn;


    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar progressBar;

    @Bind(R.id.offline_list)
    ListView listView;

    @Bind(R.id.download_toast)
    TextView downToast;

    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;

    /**
     * Created on the first showing and reused afterwards; its content is mView, the bottom layout
     * inflated in initView.
     */
    private PopupWindow downloadWindow;
    /**
     * The activity window's attributes: alpha is set to 0.7 while the popup shows and back to 1 on
     * dismiss.
     */
    private WindowManager.LayoutParams lp;
    private Window window;

    private View mView;

    private TextView columnNum;
    private TextView netState;
    private TextView progressNum;
    private TextView cancelDownload;
    private NumberProgressBar numDownloadProgress;


    private AlertDialog downloadDialog;
    private OfflineDownloadColumnsAdapter adapter;

    /**
     * Parallel to columnList: entry i holds the type-0 cached articles of column i, and only
     * columns with at least one such article are kept.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> articlesLists = new ArrayList<>();
    private ArrayList<Column> columnList = new ArrayList<>();

    private OfflineDownloadUtil downloadUtil;
    /**
     * Set in initViewsAndEvents before any loadCache runs; loadCache reads it on a background
     * thread.
     */
    private ACache mCache;
    private final String TAG = getClass().getSimpleName();
    /**
     * Written on the main thread in onResume and polled by loadCache's background task, hence
     * volatile; once set it is never reset.
     */
    private volatile boolean activityCreated = false;


    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showException(String errorMessage) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onFirstUserVisible() {
        // dissDownLoadSize receives events only from here on; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        activityCreated=true;
    }

    /**
     * start is true for the first load from initViewsAndEvents or loadNewsColumns; the reload
     * after a finished download passes false, so an empty result does not reopen the popup.
     */
    private void loadCache(final boolean start) {
        Log.d(TAG, "loadCache");

        showLoading();

        new AsyncTask<Void, Void, Void>() {
            // Filled only on the pool thread and handed over in onPostExecute, so the shared lists
            // change only on the main thread.
            private final ArrayList<Column> loadedColumns = new ArrayList<>();
            private final ArrayList<ArrayList<HashMap<String, String>>> loadedArticles = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.d(TAG, "onPreExecute");
            }

            @Override
            protected Void doInBackground(Void... params) {
                Log.d(TAG, "doInBackground");


                // Both lists are rebuilt from scratch on every load, on the main thread in
                // onPostExecute. The adapter holds these same instances, so it sees the new contents.

                for (int i = 0; i < ReaderApplication.newsColumns.size(); i++) {
                    Column column = ReaderApplication.newsColumns.get(i);
                    String url = ApiNewsList.getNewsListUrl(readApp.columnServer, column.getColumnId(), 0L, 0, 0);
                    Log.d(TAG, "url--" + url);

                    // The key joins the column's first-page list URL (offset 0) with the site id;
                    // a missing or blank entry skips the column.
                    String cacheStr = mCache.getAsString("news_list_" + url + "_siteID_" + ReaderApplication.siteid);
                    Log.d(TAG, "getmap--start");
                    if (!StringUtils.isBlank(cacheStr)) {
                        HashMap<String, Object> map = new HashMap<>();
                        try {
                            // Only a string that contains list is parsed; otherwise map stays
                            // empty.
                            if (!StringUtils.isBlank(cacheStr) && cacheStr.contains("list")) {
                                JSONObject obj = new JSONObject(cacheStr);
                                String artical = obj.getString("list");
                                if (!StringUtils.isBlank(artical)) {
                                    map.put("version", "0");
                                    map.put("hasMore", false);
                                    map.put("articles", artical);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed JSON entry drops just this column, and the loop goes on
                            // with the next one.
                            continue;
                        }
                        ArrayList<HashMap<String, String>>  articalsList=ReaderHelper.getColumnArticalsList(map);
                        ListIterator it=articalsList.listIterator();
                        // Removes every article whose articleType is not 0, so a column holding
                        // only other types ends up empty and is left out.
                        while (it.hasNext()) {
                            HashMap data= (HashMap) it.next();
                            if (MapUtils.getInteger(data, "articleType") != 0) {
                                it.remove();
                            }
                        }
                        if (articalsList != null && articalsList.size() > 0) {
                            loadedColumns.add(column);
                            loadedArticles.add(articalsList);
                        }
                    }
                    Log.d(TAG, "getmap--end");

                }

                // Holds the pool thread in 100 ms steps until onResume has run, so onPostExecute
                // touches the views only after the fragment has resumed.
                while (!activityCreated) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                hideLoading();

                // When the reload finds nothing, both lists end up empty and the tip layout is
                // shown instead.
                columnList.clear();
                articlesLists.clear();
                columnList.addAll(loadedColumns);
                articlesLists.addAll(loadedArticles);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (columnList.size() > 0) {
                    Log.d(TAG, "getview--start");

                    // The adapter is built on the first non-empty load; later loads only notify
                    // it.
                    if (adapter == null) {
                        adapter = new OfflineDownloadColumnsAdapter(mContext, columnList,articlesLists);

                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    Log.d(TAG, "getview--end");
                } else {
                    // The tip is hidden again only in the download success callback.
                    tipLayout.setVisibility(View.VISIBLE);
                    if (start) {
                        if(NetworkUtils.isNetworkAvailable(mContext)){
                        // 页面初始化 有网络。弹出下载
                            showDownloadWidnow();
                        }
                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.offline_download_fragment;
    }



    @Override
    protected void initViewsAndEvents() {
        mCache = ACache.get(ReaderApplication.applicationContext);
        // newsColumns is filled by a news pager, and Home shows none: then the served ones are read first.
        if (ReaderApplication.newsColumns.size() > 0) {
            loadCache(true);
        } else {
            // A one-element array serves as a mutable counter that every nested callback shares.
            loadNewsColumns(readApp.subColumnId, new ArrayList<Column>(), new int[1]);
        }

        // The host must be a ColumnFragmentActivity, or this cast throws ClassCastException.
        downBtn = (TextView) ((ColumnFragmentActivity)
                getActivity()).getRightBtn();
        downBtn.setText("下载");
        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadWidnow();
            }
        });
        initView();
    }


    /**
     * Fills newsColumns as the news pager does: the columns the backend serves under parentId, the
     * member's chosen ones where the pager keeps them, a news pager's column (style 101) by its own
     * columns. pending counts the answers still out; the cache loads when the last one is in.
     */
    private void loadNewsColumns(final String parentId, final ArrayList<Column> columns, final int[] pending) {
        // Counted before the request, so nested loads keep it above zero. Example: the root
        // request makes it 1, an answer with two style-101 columns raises it to 3, that answer's
        // own end lowers it to 2, and the last of the two nested answers brings it to 0 and starts
        // loadCache.
        pending[0]++;
        WelcomeService.getInstance().loadAllColumns("" + ReaderApplication.siteid, parentId, "0", new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A saved selection for this parentId replaces the served list; the server answer
                // is parsed only when no selection is cached.
                ColumnsResponse chosen = (ColumnsResponse) WelcomeService.getInstance().mCache.getAsObject("cache_selected_columns_" + parentId + "_siteID_" + ReaderApplication.siteid);
                for (Column column : chosen != null ? chosen.columns : GsonUtils.string2Object(result, ColumnsResponse.class).columns) {
                    if (column.getColumnStyleIndex() == 101) {
                        loadNewsColumns(column.getColumnId() + "", columns, pending);
                    } else {
                        columns.add(column);
                    }
                }
                onFail(result);
            }

            @Override
            public void onFail(String result) {
                // Also the end of a read answer: the last one hands the columns to the download.
                if (--pending[0] == 0) {
                    // Replaces the shared column list with every leaf column collected, in the
                    // order the answers arrived.
                    ReaderApplication.newsColumns = columns;
                    loadCache(true);
                }
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Builds the popup content once; showDownloadWidnow relies on window, lp and mView being set
     * here.
     */
    private void initView(){
        window = getActivity().getWindow();
        lp = window.getAttributes();
        mView = View.inflate(getActivity(), R.layout.office_download_bottom_view, null);

        columnNum = (TypefaceTextView) mView.findViewById(R.id.column_num);
        netState = (TypefaceTextView) mView.findViewById(R.id.net_state);
        progressNum = (TypefaceTextView) mView.findViewById(R.id.download_progress);
        cancelDownload = (TypefaceTextView) mView.findViewById(R.id.cancel_download);
        numDownloadProgress = (NumberProgressBar) mView.findViewById(R.id.numberProgessBar);

        cancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消下载
                if(cancelDownload.getVisibility()==View.VISIBLE){
                    if (downloadUtil != null) {
                        downloadUtil.cancle();
                    }
                    downloadWindow.dismiss();
                }
            }
        });
    }

    private void showDownloadWidnow(){

        // A single PopupWindow is reused; later calls only show it again and update its texts.
        if (downloadWindow == null) {

            downloadWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,true);
        }
        downloadWindow.setOutsideTouchable(true);
        lp.alpha = 0.7f;
        window.setAttributes(lp);
        downloadWindow.setAnimationStyle(R.style.PopupAnimation);
        downloadWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Restores full opacity however the popup closes, whether by cancel, outside touch,
        // success or failure.
        downloadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });


        // Without a network only the status text is set, and no downloader starts.
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            netState.setText("无网络");
        }else{
            if (readApp.appConfigBean.isConnWIFI) {
                netState.setText("正在使用Wifi");
            } else {
                netState.setText("正在使用4G");
            }

            CallBackListener listener = new CallBackListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    ToastUtils.showShort(mContext,"下载完成");
                    if(downloadWindow.isShowing()){
                        downloadWindow.dismiss();
                    }
                    if(tipLayout.getVisibility()==View.VISIBLE){
                        tipLayout.setVisibility(View.GONE);
                    }
                    showDownLoadSize();
                    // After 2000 ms an OfflineEvent of type -1 reaches dissDownLoadSize, which
                    // hides the count toast.
                    new Handler().postDelayed(new Runnable() {

                        @Override

                        public void run() {

                            EventBus.getDefault().post(new OfflineEvent(-1,"下载新闻"));

                        }

                    },2000);
                    // Reloads the list with start false, so an empty result leaves the popup
                    // closed.
                    loadCache(false);
                }
                @Override
                public void onFail(Object o) {
                    // A download stopped for a newer one leaves the shared popup to that one.
                    if ("已取消".equals(o) && !downloadUtil.isCancle) {
                        return;
                    }
                    ToastUtils.showShort(mContext,"下载失败");
                    if(downloadWindow!=null && downloadWindow.isShowing()){
                        downloadWindow.dismiss();
                    }
                }
            };
            // Each showing with a network stops any previous downloader, builds a new one and
            // starts it. Cancel acts on the most recent one.
            if (downloadUtil != null) {
                downloadUtil.cancle();
            }
            // The downloader is given the popup's progress views and the download toast to update,
            // along with the full newsColumns list rather than only the cached columns.
            downloadUtil = new OfflineDownloadUtil(mContext,numDownloadProgress,progressNum,columnNum,downToast, readApp.newsColumns,listener);
            downloadUtil.downloadNext();
        }   }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running download so its callbacks no longer drive this fragment's views after it
        // is destroyed.
        if (downloadUtil != null) {
            downloadUtil.cancle();
        }
        if (downloadWindow != null && downloadWindow.isShowing()) {
            downloadWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Shows the size of articlesLists at call time, which is the number of columns with cached
     * articles from the latest finished load.
     */
    private void showDownLoadSize(){
        downToast.setText("已为您下载"+articlesLists.size()+"条新闻");
        downToast.setVisibility(View.VISIBLE);
    }
    /**
     * Runs on the main thread; only an event of type -1 hides the toast, and any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  dissDownLoadSize(OfflineEvent event){
        if(event.type==-1){
            if(downToast.getVisibility()==View.VISIBLE){
                downToast.setVisibility(View.GONE);
            }

        }
    }
}
