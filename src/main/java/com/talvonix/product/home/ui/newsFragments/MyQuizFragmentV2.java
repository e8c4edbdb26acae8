/*
 * Lists the current user's own posts for columnStyle 5001 or 5002, which comes from the "type"
 * argument. The style selects the group id and the column name. Each MyQuizAsyncTask downloads one
 * page through ReaderHelper at offset start and checks whether another page exists. setAdapter
 * then appends that page to dataLists or shows an empty message. Pull-to-refresh resets the offset
 * and the list. Reaching the bottom loads the next page when hasMore is set and no task is
 * running. The add button opens the submit screen for the column.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.home.ui.InteractionSubmitActivity;
import com.talvonix.product.home.ui.adapter.CollectAdapterV2;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的拍客 爆料列表
 */
public class MyQuizFragmentV2 extends Fragment
        {
    private ListViewOfNews quizListView;
    private String TAG = "MyQuizFragmentV2";
    private Context mContext;
    // fragment显示数据的类型
    private int columnStyle;

    private Account account;
    private Activity activity;
    private ReaderApplication readApp = null;
    private CollectAdapterV2 adapter = null;
    /**
     * Holds the most recent page; it is cleared before each load and reassigned on the background
     * thread.
     */
    private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    private TextView myquiz_prepare_ll;
    /**
     * Stays "0" when no account is logged in.
     */
    private String userId = "0";
    /**
     * Fixed list type, passed both to ReaderHelper and to the adapter.
     */
    private String type = "9";
    /**
     * Stays null when columnStyle is neither 5001 nor 5002.
     */
    private String groupId;
    /**
     * Offset of the next page; it grows by each page's size and is reset to 0 on refresh.
     */
    private int start = 0;
    /**
     * Set by pull-to-refresh and read by the task in onPreExecute and onPostExecute.
     */
    private boolean onRefresh = false;
    /**
     * Accumulated list shared with the adapter.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
    private boolean hasMore = false;
    private MyQuizAsyncTask loadTask;
    private Column currentColumn;
    private  View add_btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read here for the group ids, then set again below from the activity's application.
        readApp = (ReaderApplication) getContext().getApplicationContext();
        columnStyle = bundle.getInt("type"); // 5001 5002
        currentColumn = new Column();
        currentColumn.columnStyle  = columnStyle+"";

        // Any other style leaves groupId null and the column unnamed.
        if (5001 == columnStyle) {
            groupId = readApp.paikeGroupId;
            currentColumn.setColumnName("桓台拍客");

        } else if (5002 == columnStyle) {
            groupId = readApp.baoliaoGroupId;
            currentColumn.setColumnName("新闻爆料");

        }
        mContext = getActivity();
        activity = getActivity();
        // 初期化共通信息部分
        readApp = (ReaderApplication) activity.getApplication();
        account = readApp.getAccountInfo();
        if (null != account) {
            userId = account.getMember().getUid();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_column_list_fragment, container, false);
        // The view is recreated, so setAdapter must build a new adapter for the new list view.
        adapter = null;
        initView(rootView);
        loadTask = new MyQuizAsyncTask();
        // The first load starts with onRefresh false, so it appends at the current start.
        loadTask.execute();
        return rootView;
    }

    private boolean isLoading() {
        // True while a task is PENDING or RUNNING.
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    private void initView(View rootView) {
        myquiz_prepare_ll = (TextView) rootView.findViewById(R.id.myquiz_prepare_ll);
        quizListView = (ListViewOfNews) rootView.findViewById(R.id.newslist_fragment);
        quizListView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set even while a load is running, so that task's onPostExecute can
                // start the refresh once it finishes.
                onRefresh = true;
                if (isLoading()) {
                    return;
                }
                loadTask = new MyQuizAsyncTask();
                loadTask.execute();
            }
        });
        quizListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
            @Override
            public void onGetBottom() {
                if (hasMore && !isLoading()) {
                    // Appends, because start and dataLists are kept.
                    onRefresh = false;

                    loadTask = new MyQuizAsyncTask();
                    loadTask.execute();

                }
            }
        });
        quizListView.setDividerHeight(0);

        add_btn = rootView.findViewById(R.id.add_btn);

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.setClass(mContext, InteractionSubmitActivity.class);

                Bundle bundle = new Bundle();

                // Passes the column with its style and name under "column".
                bundle.putSerializable("column",currentColumn);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
    }

    private class MyQuizAsyncTask extends AsyncTask<Void, Void, Void> {
        private boolean refresh;

        @Override
        protected void onPreExecute() {
            // The flag is captured before the background work. A refresh resets the offset and the
            // list, so the new page replaces the old one.
            refresh = onRefresh;
            if (refresh) {
                start = 0;
                dataLists.clear();
            }
            // If the download fails, datas stays empty and setAdapter adds nothing.
            datas.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            int result = -1;
            // Without network, result stays -1 and no page is read.
            if (InfoHelper.checkNetWork(mContext)) {
                result = ReaderHelper.downloadMyFavoriteList(mContext, userId, type, start, groupId);
            }
            if (result != -1) {
                datas = ReaderHelper.getMyFavoriteList(mContext, userId, type, start, groupId);
            }
            if (datas != null && datas.size() > 0) {
                // The offset advances, and then the next offset is probed to set hasMore. Starting
                // at 0 with 20 rows, the probe is at 20, and any rows there mean hasMore is true.
                // An empty page leaves hasMore unchanged.
                start += datas.size();
                // 判断是否还有更多数据
                ArrayList<HashMap<String, String>> moreDatas = ReaderHelper.getMyFavoriteListFromNet(mContext,
                        userId, type, start);
                if (moreDatas != null && moreDatas.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (refresh) {
                quizListView.onRefreshComplete();
                // A pull made while this refresh was running is cleared here, so it does not
                // trigger another load.
                onRefresh = false;
            }
            setAdapter(datas);
            // Still true only when the user pulled during a non-refresh load; that refresh runs
            // now.
            if (onRefresh) {
                loadTask = new MyQuizAsyncTask();
                loadTask.execute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setAdapter(ArrayList<HashMap<String, String>> moreDatas) {
        // The page is appended before the check, so an empty page over existing rows keeps the
        // list visible.
        dataLists.addAll(moreDatas);
        if (dataLists != null && dataLists.size() > 0) {
            // The first non-empty result creates the adapter; later results reuse it through
            // setData and notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CollectAdapterV2(activity, dataLists, type, columnStyle);
                quizListView.setAdapter(adapter);
            } else {
                adapter.setData(dataLists);
                adapter.notifyDataSetChanged();
            }
            quizListView.setVisibility(View.VISIBLE);
            myquiz_prepare_ll.setVisibility(View.GONE);
        } else {
            quizListView.setVisibility(View.GONE);

            // For styles other than 5001 and 5002, the text view is shown with its layout text.
            if (5001 == columnStyle) {
                myquiz_prepare_ll.setText("您还未发表拍客哦");
                myquiz_prepare_ll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.interaction_empt),
                        null, null);
            } else if (5002 == columnStyle) {
                myquiz_prepare_ll.setText("您还未发表爆料哦");
                myquiz_prepare_ll.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.interaction_empt),
                        null, null);
            }

            myquiz_prepare_ll.setVisibility(View.VISIBLE);
        }
    }


}
