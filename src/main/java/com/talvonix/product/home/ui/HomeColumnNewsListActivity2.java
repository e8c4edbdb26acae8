/*
 * Lists the news items of one column with pull-to-refresh and paged loading, and lets the user
 * subscribe to or unsubscribe from that column. The launch extras set the column id, name,
 * subscribe flag and Column. initView builds the two presenters and chooses which subscription
 * button shows, and initData asks the list presenter for the first page. The list presenter
 * answers through getServiceNewListData and isHashNextPager, which grow dataLists and record the
 * paging cursor that onMyGetBootom sends back. The subscribe presenter answers through
 * showSubmitSubscribeResult, which updates the shared readApp.subscribeColumn list and reopens the
 * click guard.
 */
package com.talvonix.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.presenter.ServiceNewListPresenterIml;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.home.view.HomeServiceNewListView;
import com.talvonix.product.home.view.ShowSubscribeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeColumnNewsListActivity2 extends NewsListBaseActivity implements HomeServiceNewListView, ShowSubscribeView,
        NewsListBaseActivity.ListViewOperationInterface {

    @Bind(R.id.fr_right_subscribe)
    FrameLayout fr_subscribe;
    @Bind(R.id.img_right_add)
    ImageView imgAddSubscirbe;
    @Bind(R.id.img_right_cancel)
    ImageView imgCancleSubscribe;

    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeColumnNewlist;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_home_title2)
    TextView tv_home_title2;

    @Bind(R.id.view_btn_left)
    LinearLayout bactT;

    private ServiceNewListPresenterIml serviceNewListPresenterIml;
    private NewsSubScribePresenterIml newsSubScribePresenterIml;
    private String TAG = "HomeColumnNewsListActivity";
    private int theParentColumnId = 0;
    private String theParentColumnName;
    /**
     * This is the backing list handed to the adapter; each page is appended to it, and it is
     * cleared only on a refresh.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();

    private NewsAdapter adapter;

    /**
     * This holds the paging cursor from the last isHashNextPager callback and is sent back with
     * the next load-more request.
     */
    private int lastFileId = 0;

    private boolean isFromSubscribe;//是否是从订阅专栏列表传递过来的

    private Column columnSubsribe;

    private String phoneIMEI;
    private String userId = "0";
    private String userName = "";

    /**
     * A subscribe or cancel click sets this flag, and showSubmitSubscribeResult clears it at its
     * end whatever the outcome, so a second click waits until the result has arrived.
     */
    private boolean isOnClicked=false;//防止多次提交数据

    @OnClick({R.id.img_right_add, R.id.img_right_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right_add:
                // A second tap while a request is pending only shows a wait toast.
                if (!isOnClicked) {
                    isOnClicked = true;
                    readApp.isSubscribe = true;
                    newsSubScribePresenterIml.submitAddColumn(columnSubsribe, userId, userName, phoneIMEI);
                } else {
                    ToastUtils.showShort(mContext, "正在请求请稍候");
                }
                break;
            case R.id.img_right_cancel:
                if (!isOnClicked) {
                    isOnClicked = true;
                    readApp.isSubscribe = true;
                    newsSubScribePresenterIml.submitCancelColumn(columnSubsribe, userId, phoneIMEI);
                } else {
                    ToastUtils.showShort(mContext, "正在请求请稍候");
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return theParentColumnName;
    }

    @Override
    protected void initView() {
        // userId and userName keep their defaults of "0" and "" when there is no logged-in account
        // or no member.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        tv_home_title2.setText(theParentColumnName);
        phoneIMEI = VertifyUtils.getIMEI(mContext);

        // This visibility is provisional: if columnSubsribe is null, the code below hides the
        // panel even when isFromSubscribe is true.
        if (isFromSubscribe) {
            fr_subscribe.setVisibility(View.VISIBLE);
        } else {
            fr_subscribe.setVisibility(View.GONE);
        }
        if (columnSubsribe != null) {
            if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0) {
                // contains goes through Column.equals, so the match depends on how Column compares
                // instances. A null or empty shared list always shows the add button.
                if (readApp.subscribeColumn.contains(columnSubsribe)) {
                    imgAddSubscirbe.setVisibility(View.GONE);
                    imgCancleSubscribe.setVisibility(View.VISIBLE);
                } else {
                    imgAddSubscirbe.setVisibility(View.VISIBLE);
                    imgCancleSubscribe.setVisibility(View.GONE);
                }
            } else {
                imgAddSubscirbe.setVisibility(View.VISIBLE);
                imgCancleSubscribe.setVisibility(View.GONE);
            }
        } else {
            fr_subscribe.setVisibility(View.GONE);
        }

        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // serviceNewListPresenterIml is created here, so initData and the refresh and paging
        // callbacks can only work after initView has run.
        setListView(lvHomeColumnNewlist, this);
        serviceNewListPresenterIml = new ServiceNewListPresenterIml(this);
        newsSubScribePresenterIml = new NewsSubScribePresenterIml(mContext, readApp);
        newsSubScribePresenterIml.setShowSubscribeViewView(this);
    }

    @Override
    protected void initData() {
        serviceNewListPresenterIml.getHomeSingleColumnData(theParentColumnId, 0, 0);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_service_newlist_activity2;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // thisAttID arrives as a String and is parsed, so "12" gives 12. A missing key gives 0,
        // and a non-numeric value throws NumberFormatException.
        theParentColumnId = extras.containsKey("thisAttID") ? Integer.parseInt(extras.getString("thisAttID")) : 0;
        theParentColumnName = extras.getString("columnName");
        isFromSubscribe = extras.containsKey("isFromSubscribe") ? extras.getBoolean("isFromSubscribe") : false;
        columnSubsribe = extras.containsKey("column") ? (Column) extras.getSerializable("column") : null;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> dataLists) {
        // isRefresh comes from NewsListBaseActivity; when it is set, the new page replaces the old
        // rows instead of being appended to them.
        if (isRefresh) {
            this.dataLists.clear();
        }
        this.dataLists.addAll(dataLists);
        updateAdapterView();

        //停止加载更多或刷新
        lvHomeColumnNewlist.onRefreshComplete();
    }

    /**
     * The adapter is built over the same dataLists instance, so later additions only need
     * notifyDataSetChanged.
     */
    private NewsAdapter getColumnAdapter() {
        Log.i(TAG_LOG, TAG_LOG + "-currentColumn-" + theParentColumnId);
        return new NewsAdapter(this, dataLists, theParentColumnId, theParentColumnName,
                0, theParentColumnId, 0, null);
    }

    private void initAdapter() {
        adapter = getColumnAdapter();

        if (adapter != null) {
            lvHomeColumnNewlist.setAdapter(adapter);
        }
        lvHomeColumnNewlist.setDateByColumnId(theParentColumnId);
    }

    private void updateAdapterView() {
        // The adapter is created lazily on the first data callback, and later callbacks reuse it.
        if (adapter != null) {
            //如果adapter不是空，就更新数据
            adapter.setData(dataLists, null);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    @Override
    public void isHashNextPager(boolean isHaseMore, int lastFileId) {
        // This stores the paging state that onMyGetBootom reads: whether more pages exist, and the
        // cursor id to continue from.
        isHashMore = isHaseMore;
        this.lastFileId = lastFileId;
        addFootViewForListView(isHaseMore);
    }

    @Override
    public void showLoading() {
        // isFirst is inherited, so the full-screen progress bar appears only for the first load,
        // not for a refresh or a further page.
        if (isFirst) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    /**
     * All three failure callbacks show the same message and ignore msg.
     */
    @Override
    public void showException(String msg) {
        ToastUtils.showShort(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        ToastUtils.showShort(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(mContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onMyRefresh() {
        // A refresh restarts from cursor 0 and offset 0, which is the same request that initData
        // makes.
        serviceNewListPresenterIml.getHomeSingleColumnData(theParentColumnId, 0, 0);
    }

    @Override
    public void onMyGetBootom() {
        if (isHashMore) {
            // The request continues from the stored cursor and uses the current row count as the
            // offset. For example, after two pages of 20 rows with lastFileId 9001, it sends (id,
            // 9001, 40). When the more-pages flag is false, nothing is requested.
            serviceNewListPresenterIml.getHomeSingleColumnData(theParentColumnId, lastFileId, dataLists.size());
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
    protected void onDestroy() {
        super.onDestroy();
        serviceNewListPresenterIml.detachView();
    }


    @Override
    public void showSubmitSubscribeResult(String flag, Column column, HashMap<String, String> result) {
        // Success requires a "success" entry exactly equal to "true". The flag then selects "Add"
        // or "Cancle" handling, which swaps the two buttons and adds the column to or removes it
        // from readApp.subscribeColumn. A non-empty result without a "success" key shows nothing.
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String success = result.get("success");
                if (!StringUtils.isBlank(success) && "true".equals(success)) {
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅成功");
                        imgAddSubscirbe.setVisibility(View.GONE);
                        imgCancleSubscribe.setVisibility(View.VISIBLE);
                        Log.i(TAG, "订阅: tempColumn:" + columnSubsribe);
                        readApp.subscribeColumn.add(columnSubsribe);
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅成功");
                        imgAddSubscirbe.setVisibility(View.VISIBLE);
                        imgCancleSubscribe.setVisibility(View.GONE);
                        Log.i(TAG, "取消订阅: tempColumn:" + columnSubsribe);
                        readApp.subscribeColumn.remove(columnSubsribe);
                    }
                    Log.i(TAG, "readApp.subscribeColumn:" + readApp.subscribeColumn);
                } else {
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅失败，请重试");
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅失败，请重试");
                    }
                }
            }
        } else {
            ToastUtils.showShort(mContext, "请求失败");
        }
        // This is reached on every path and reopens the click guard that onClick set.
        isOnClicked=false;
    }
}
