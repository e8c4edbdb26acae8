/*
 * Shows the list of columns the user follows, and can also let the user add or cancel a
 * subscription to one column passed in the launch extras. getBundleExtras reads that column and
 * the flags. initView loads the user fields, sets the header buttons from the shared
 * readApp.subscribeColumn list and builds the three presenters. initData then asks the discovery
 * presenter for the subscriptions, which arrive in getUserSubscribeColumnInfo and become the
 * adapter's data. Header buttons go through the subscribe presenter and showSubmitSubscribeResult,
 * while each row's follow label calls the service directly from MyAttentionAdapter; both paths
 * edit readApp.subscribeColumn.
 */
package com.talvonix.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.discovery.view.NewsDiscoveryListView;
import com.talvonix.product.discovery.view.ShowDiscoveryView;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.presenter.ServiceNewListPresenterIml;
import com.talvonix.product.home.view.HomeServiceNewListView;
import com.talvonix.product.home.view.ShowSubscribeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.CustomizedActivity;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

/**
 *
 *订阅第一页
 */
public class HomeColumnNewsListActivity extends NewsListBaseActivity implements HomeServiceNewListView,
        ShowSubscribeView, NewsListBaseActivity.ListViewOperationInterface, NewsDiscoveryListView, ShowDiscoveryView, ListViewOfNews.OnListViewRefreshListener {

    private String TAG = "HomeColumnNewsListActivity";
    @Bind(R.id.view_btn_left)
    LinearLayout bactT;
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
    @Bind(R.id.attendBtn)
    LinearLayout attentBtn;
    @Bind(R.id.tv_follow_add_islast)
    TextView tv_follow_add_islast;
    /**
     * Footer created in code in initView and added to the list. This is the text view whose
     * message switches between the all-shown and no-follows texts, not the bound
     * tv_follow_add_islast.
     */
    TextView tv_follow_add_islast1;

    private ServiceNewListPresenterIml serviceNewListPresenterIml;
    private NewsSubScribePresenterIml newsSubScribePresenterIml;
    private NewsDiscoveryPresenterIml newsDiscoveryPresenterIml;
    private String theParentColumnName;
    /**
     * Parsed from the thisAttID extra, 0 when absent. It is given to the list view's
     * setDateByColumnId and to every page request.
     */
    private int theParentColumnId = 0;
    private String phoneIMEI;
    /**
     * Article rows from the paged service presenter. Its size is the offset sent with the next
     * bottom-reached request.
     */
    private ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
    /**
     * Starts empty. The adapter is first created over this list, and updateAdapterView points it
     * back at this list.
     */
    private ArrayList<Column> columnsdataLists = new ArrayList<>();
    /**
     * Paging cursor stored by isHashNextPager and sent back with the next page request.
     */
    private int lastFileId = 0;
    private MyAttentionAdapter adapter;
    /**
     * The column the header add and cancel buttons act on. When it is null, the subscribe bar
     * stays hidden.
     */
    private Column columnSubsribe;
    private boolean isFromSubscribe;
    /**
     * Defaults kept when there is no account or member: uid "0" and no nickname.
     */
    private String userId = "0", userName = "";
    /**
     * Guard for the header buttons. It is set when a request goes out and cleared only in
     * showSubmitSubscribeResult, so taps in between just show the please-wait toast.
     */
    private boolean isOnClicked = false;

    /**
     * One handler for the three views the generated binder wires up; the view id picks the action.
     */
    @OnClick({R.id.img_right_add, R.id.img_right_cancel, R.id.attendBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            //订阅
            case R.id.img_right_add:
                if (!isOnClicked) {
                    isOnClicked = true;
                    // Both add and cancel set the application-wide isSubscribe flag to true before
                    // the request is sent.
                    readApp.isSubscribe = true;
                    newsSubScribePresenterIml.submitAddColumn(columnSubsribe, userId, userName, phoneIMEI);
                } else {
                    ToastUtils.showShort(mContext, "正在请求请稍候");
                }
                break;
            //取消订阅
            case R.id.img_right_cancel:
                if (!isOnClicked) {
                    isOnClicked = true;
                    readApp.isSubscribe = true;
                    newsSubScribePresenterIml.submitCancelColumn(columnSubsribe, userId, phoneIMEI);
                } else {
                    ToastUtils.showShort(mContext, "正在请求请稍候");
                }
                break;
            //我的关注
            case R.id.attendBtn:
                // Opens CustomizedActivity with comefrom set to 1.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(mContext, CustomizedActivity.class);
                bundle.putInt("comefrom", 1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "我的关注";
    }

    @Override
    protected void initView() {
        // Fills the userId and userName fields when a member is present; otherwise the defaults
        // stay.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        // The device IMEI goes with both the header add and the header cancel requests.
        phoneIMEI = VertifyUtils.getIMEI(mContext);
        //订阅栏显示或隐藏
        if (isFromSubscribe) {
            fr_subscribe.setVisibility(View.VISIBLE);
        } else {
            fr_subscribe.setVisibility(View.GONE);
        }
        // Even if isFromSubscribe showed the bar, a null column hides it here. Otherwise, the
        // button shown depends on whether the shared list contains this column, which relies on
        // Column's equals.
        if (columnSubsribe != null) {
            if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 && readApp.subscribeColumn.contains(columnSubsribe)) {
                imgAddSubscirbe.setVisibility(View.GONE);
                imgCancleSubscribe.setVisibility(View.VISIBLE);
            } else {
                imgAddSubscirbe.setVisibility(View.VISIBLE);
                imgCancleSubscribe.setVisibility(View.GONE);
            }
            //添加订阅或取消定订阅
        } else {
            fr_subscribe.setVisibility(View.GONE);
        }
        tv_follow_add_islast1 = new TextView(mContext);
        // This local userId shadows the field. It is read from the same account, so it carries the
        // same uid (or "0"), and it is the value the discovery presenter receives.
        String userId = "0";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                user.getNickname();
            }
        }
        // Attaches an adapter over the still-empty columnsdataLists; rows appear later through
        // setData.
        initAdapter();
        setListView(lvHomeColumnNewlist, this);
        serviceNewListPresenterIml = new ServiceNewListPresenterIml(this);//列表数据
        newsSubScribePresenterIml = new NewsSubScribePresenterIml(mContext, readApp);//订阅和取消订阅
        newsSubScribePresenterIml.setShowSubscribeViewView(this);
        // The discovery presenter gets this activity as a constructor argument and is also
        // registered twice, as discovery view and as column list view.
        newsDiscoveryPresenterIml = new NewsDiscoveryPresenterIml(mContext, this, 0, readApp.deviceId, userId, readApp);
        newsDiscoveryPresenterIml.setShowDiscoveryViewView(this);
        newsDiscoveryPresenterIml.setmDiscoveryColumnListView(this);
        //添加返回事件
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //列表下拉刷新
        lvHomeColumnNewlist.setRefreshable(true);
        //列表底部提示
        Display display = getWindowManager().getDefaultDisplay();
        // The footer spans the full display width and is 50 pixels tall, because
        // LinearLayout.LayoutParams takes pixel sizes. The 9sp text is centred.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth(), 50);
        tv_follow_add_islast1.setLayoutParams(lp);
        tv_follow_add_islast1.setText("已显示全部内容");
        tv_follow_add_islast1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tv_follow_add_islast1.setGravity(Gravity.CENTER);
        lvHomeColumnNewlist.addFooterView(tv_follow_add_islast1);
        lvHomeColumnNewlist.setonRefreshListener(this);

    }

    @Override
    protected void initData() {
        // Uses the presenter created in initView, so it needs initView to have run first.
        newsDiscoveryPresenterIml.initialized();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A present thisAttID such as "12" becomes 12, and an absent one becomes 0. A present
        // value that is not a number makes parseInt throw.
        theParentColumnId = extras.containsKey("thisAttID") ? Integer.parseInt(extras.getString("thisAttID")) : 0;
        theParentColumnName = extras.getString("columnName");
        // Missing flags default to false, and a missing column to null, which hides the subscribe
        // bar in initView.
        isFromSubscribe = extras.containsKey("isFromSubscribe") ? extras.getBoolean("isFromSubscribe") : false;
        columnSubsribe = extras.containsKey("column") ? (Column) extras.getSerializable("column") : null;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * 首页列表返回数据
     *
     * @param tempdataLists
     */
    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> tempdataLists) {
        // During a refresh the old rows are dropped before the new page is added; otherwise pages
        // build up. For example, 20 rows plus a 20-row page gives 40, and 40 is the offset
        // onMyGetBootom sends next.
        if (isRefresh) {
            dataLists.clear();
        }
        dataLists.addAll(tempdataLists);
        updateAdapterView();
        lvHomeColumnNewlist.onRefreshComplete();
    }

    /**
     * Logs the column id and always returns a new adapter over columnsdataLists.
     */
    private MyAttentionAdapter getColumnAdapter() {
        Log.i(TAG_LOG, TAG_LOG + "-currentColumn-" + theParentColumnId);
        return new MyAttentionAdapter(mContext,
                columnsdataLists);
    }

    private void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null) {
            lvHomeColumnNewlist.setAdapter(adapter);
        }
        lvHomeColumnNewlist.setDateByColumnId(theParentColumnId);
    }

    /**
     * Reuses the existing adapter by pointing it at columnsdataLists and notifying it. An adapter
     * is built and attached only when none exists.
     */
    private void updateAdapterView() {
        if (adapter != null) {
            adapter.setData(columnsdataLists);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    /**
     * 是否有下一页
     *
     * @param isHaseMore
     * @param lastFileId
     */
    @Override
    public void isHashNextPager(boolean isHaseMore, int lastFileId) {
        // Stores the flag and cursor read by onMyGetBootom, then passes the flag to the base class
        // footer handling.
        this.isHashMore = isHaseMore;
        this.lastFileId = lastFileId;
        addFootViewForListView(isHaseMore);
    }

    @Override
    public void showLoading() {
        // The spinner shows only while isFirst is set, and onRefresh clears it, so pull-to-refresh
        // reloads never show it.
        if (isFirst) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
}


    /**
     * All three error callbacks show the same load-failed toast and hide the spinner.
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

    /**
     * Requests the first page, with cursor 0 and offset 0.
     */
    @Override
    public void onMyRefresh() {

        serviceNewListPresenterIml.getHomeSingleColumnData(theParentColumnId, 0, 0);//刷新的时候请求第一页

    }

    /**
     * Marks the next results as a refresh and reloads the followed columns through the discovery
     * presenter, not the paged article service.
     */
    @Override
    public void onRefresh() {
        if (isFirst) {
            isFirst = false;
        }
        isRefresh = true;
        isGetBootom = false;
        newsDiscoveryPresenterIml.initialized();
    }

    /**
     * Asks for more only while the last response said more exist. For example, with lastFileId 345
     * and 20 rows loaded it requests (theParentColumnId, 345, 20).
     */
    @Override
    public void onMyGetBootom() {
        if (isHashMore) {
            serviceNewListPresenterIml.getHomeSingleColumnData(theParentColumnId, lastFileId, dataLists.size());//拉取的时候分页拉取数据
        }
    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    /**
     * Only the paged service presenter is detached here; the subscribe and discovery presenters
     * get no detach call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        serviceNewListPresenterIml.detachView();
    }

    /**
     * 订阅和取消订阅
     *
     * @param flag
     * @param column
     * @param result
     */
    @Override
    public void showSubmitSubscribeResult(String flag, Column column, HashMap<String, String> result) {
        // Success requires the result to map "success" to "true". Then flag "Add" swaps the header
        // to the cancel button and adds columnSubsribe to the shared list, and "Cancle" does the
        // reverse. A non-empty result without a "success" key shows no toast, and an empty or null
        // one shows the request-failed toast.
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String success = result.get("success");
                if (!StringUtils.isBlank(success) && "true".equals(success)) {
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅成功");
                        imgAddSubscirbe.setVisibility(View.GONE);
                        imgCancleSubscribe.setVisibility(View.VISIBLE);
                        Log.i(TAG, "订阅: tempColumn:" + columnSubsribe);
                        // The header column object itself is added. The later remove and the
                        // contains check in initView find it through Column's equals.
                        readApp.subscribeColumn.add(columnSubsribe);
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅成功");
                        imgAddSubscirbe.setVisibility(View.VISIBLE);
                        imgCancleSubscribe.setVisibility(View.GONE);
                        Log.i(TAG, "取消订阅: tempColumn:" + columnSubsribe);
                        readApp.subscribeColumn.remove(columnSubsribe);
                    }
                    Log.i(TAG, "readApp.subscribeColumn:" + readApp.subscribeColumn);
                    // Redraws the rows; when the adapter is bound to readApp.subscribeColumn, the
                    // change just made shows up.
                    adapter.notifyDataSetChanged();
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
        // Reached on every outcome, so the header buttons accept taps again after any reply.
        isOnClicked = false;
    }

    @Override
    public void getUserSubscribeColumnInfo(ArrayList<Column> discoverySubscirbeColumns) {
        // The incoming list becomes the shared application list, and the same object is handed to
        // the adapter. Later edits through readApp.subscribeColumn are therefore what the rows
        // show after the next notify.
        readApp.subscribeColumn = discoverySubscirbeColumns;
        adapter.setData(readApp.subscribeColumn);
        adapter.notifyDataSetChanged();
        // A null or empty list switches the footer to the no-follows text; any entry restores the
        // all-shown text.
        if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0) {
            tv_follow_add_islast1.setText("已显示全部内容");
        } else {
            tv_follow_add_islast1.setText("暂时无关注内容");
        }
        // Ends the pull-to-refresh state and hides the spinner, whether this load began from
        // initData or a pull.
        listViewOfNews.onRefreshComplete();
        hideLoading();
        Loger.i(TAG, "readApp.subscribeColumn:" + readApp.subscribeColumn);
    }


    @Override
    public void getSubscribeColumnArticalsList(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        Log.i(TAG, "getSubscribeColumnArticalsList: columnArticles:" + columnArticles);
        // Only logs the per-column article map; nothing here changes the list or the shared set.
        if (readApp.subscribeColumn != null && columnArticles != null) {
            columnArticles.size();
        }
    }


    /**
     * 关注栏目列表适配器
     */
    public class MyAttentionAdapter extends BaseAdapter {
        /**
         * Context used to inflate rows and show toasts, and the list of columns shown. dataList is
         * replaced by setData and by a successful cancel, which points it at the shared
         * application list.
         */
        protected Context mActivity;
        protected List<Column> dataList;

        public MyAttentionAdapter(Context activity, List<Column> dataList) {
            mActivity = activity;
            this.dataList = dataList;
        }

        /**
         * Stores the reference as given; callers follow it with notifyDataSetChanged.
         */
        public void setData(List<Column> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list means zero rows, so getView is not reached with a null dataList.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; rows take their Column straight from dataList in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id, so a row's id changes when entries before it are
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view tagged with a ViewHolder is reused; otherwise the row layout is inflated and
            // a new holder stored as its tag. Both branches set the text and listeners again on
            // every call, so a recycled row always acts on the Column now at its position.
            final Column bean = dataList.get(position);
            if (convertView != null && convertView.getTag() != null) {
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.vTitle.setText(bean.getColumnName());
                holder.vAbstract.setText(bean.getDescription());
                // Tapping the follow label cancels this row's subscription.
                holder.tv_followed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSubcribeColumn(bean, holder);
                    }
                });
                // Opens the detail screen with the same extra keys getBundleExtras reads, plus
                // theParentColumnID 0 and isFromSubscribe true. Column id 12, for example, is sent
                // as the string "12".
                holder.columnBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        Bundle bdl = new Bundle();
                        bdl.putString("thisAttID", bean.getColumnId() + "");
                        bdl.putSerializable("column", bean);
                        bdl.putInt("theParentColumnID", 0);
                        bdl.putString("columnName", bean.getColumnName());
                        bdl.putBoolean("isFromSubscribe", true);
                        it.putExtras(bdl);
                        it.setClass(mContext, NewsDiscoveryDetailActivity.class);
                        mContext.startActivity(it);
                    }
                });
                // Publish time is shown as relative text from the column's publishtime field.
                holder.timeView.setText(DateUtils.transRelativeTimeXz(bean.publishtime));
            } else {
                convertView = View.inflate(mActivity, R.layout.home_column_news_list_item, null);
                final ViewHolder holder = new ViewHolder(convertView);
                holder.vTitle.setText(bean.getColumnName());
                holder.vAbstract.setText(bean.getDescription());
                // Setting the tag makes the next getView for this view take the reuse branch.
                convertView.setTag(holder);
                holder.tv_followed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSubcribeColumn(bean, holder);
                    }
                });
                holder.columnBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        Bundle bdl = new Bundle();
                        bdl.putString("thisAttID", bean.getColumnId() + "");
                        bdl.putSerializable("column", bean);
                        bdl.putInt("theParentColumnID", 0);
                        bdl.putString("columnName", bean.getColumnName());
                        bdl.putBoolean("isFromSubscribe", true);
                        it.putExtras(bdl);
                        it.setClass(mContext, NewsDiscoveryDetailActivity.class);
                        mContext.startActivity(it);
                    }
                });
                holder.timeView.setText(DateUtils.transRelativeTimeXz(bean.publishtime));
            }

            return convertView;
        }

        /**
         * 订阅栏目
         *
         * @param column
         * @param holder
         */
        private void subcribeColumn(final Column column, final ViewHolder holder) {
            // Sends an add-subscription request for one row straight through
            // SubscribeNewsListService. A "true" reply marks the row as followed, rewires its
            // label to cancel, and adds a copy of the column to the shared list. "false" or a JSON
            // object reply is written into the local result map, any exception while handling the
            // reply is printed, and onFail shows a toast.
            final ReaderApplication readApp = ReaderApplication.getInstace();
            Account account = readApp.getAccountInfo();
            String userId = "0";
            String userName = "";
            if (account != null) {
                Account.MemberEntity user = account.getMember();
                if (user != null) {
                    userId = user.getUid();
                    userName = user.getNickname();
                }
            }
            final HashMap<String, String> result = new HashMap<>();
            HashMap<String, Column> subscribeAddColumns = new HashMap<>();
            String submitServer = readApp.columnServer + "/api/subscribe/addSubscribe";
            // The request carries site id, column id, current longitude, latitude and location
            // text, user id, nickname and device id.
            HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap("" + ReaderApplication.siteid, column.columnId, String.valueOf(readApp.locationUtil.getLongitude()), String.valueOf(readApp.locationUtil.getLatitude()), readApp.locationUtil.getLocationStr(), userId, userName, readApp.deviceId);
            SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String strsult) {
                    try {
                        if (strsult.equals("true")) {
                            holder.tv_followed.setText("已关注");
                            holder.tv_followed.setBackgroundResource(R.drawable.bg_xz_button);
                            holder.tv_followed.setTextColor(mActivity.getResources().getColor(R.color.txt_news_aleady));
                            holder.tv_followed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelSubcribeColumn(column, holder);
                                }
                            });
                            // A new Column holding only id and name is added, not the row's own
                            // object. Cancel therefore matches entries by id rather than by
                            // equals.
                            Column tempColumn = new Column();
                            tempColumn.setColumnId(column.columnId);
                            tempColumn.setColumnName(column.getColumnName());
                            ReaderApplication.getInstace().subscribeColumn.add(tempColumn);
                            result.put("success", "true");
                        } else {
                            if (strsult.equals("false")) {
                                result.put("success", "false");
                            } else {
                                // Any other reply is parsed as a JSON object and each key is
                                // copied into result as text; for example {"code":1} gives code
                                // mapped to "1".
                                JSONObject jsonResult = new JSONObject(strsult);
                                Iterator iter2 = jsonResult.keys();
                                while (iter2.hasNext()) {
                                    String key = iter2.next().toString();
                                    String value = jsonResult.get(key).toString();
                                    result.put(key, value);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    Toast.makeText(mActivity, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * 取消订阅
         *
         * @param column
         * @param holder
         */
        public void cancelSubcribeColumn(final Column column, final ViewHolder holder) {

            // Sends a delete-subscription request for one row and, on a "true" reply, removes the
            // column from the shared list and redraws the rows. Other replies are handled as in
            // subcribeColumn, and onFail shows a toast.
            final ReaderApplication readApp = ReaderApplication.getInstace();
            final HashMap<String, String> result = new HashMap<String, String>();
            Account account = readApp.getAccountInfo();
            String userId = "0";
            if (account != null) {
                Account.MemberEntity user = account.getMember();
                if (user != null) {
                    userId = user.getUid();
                    user.getNickname();
                }
            }
            String submitServer = readApp.columnServer + "/api/subscribe/deleteSubscribe";
            // The cancel request carries only site id, column id, user id and device id.
            HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap("" + ReaderApplication.siteid, column.columnId, userId, readApp.deviceId);
            SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        if (response.equals("true")) {
                            // Entries are dropped through the iterator, so removal inside the loop
                            // is allowed. Every entry with the same column id goes, including
                            // copies added by subcribeColumn.
                            Iterator<Column> iterator = ReaderApplication.getInstace().subscribeColumn.iterator();
                            while (iterator.hasNext()) {
                                Column c = iterator.next();
                                if (c.getColumnId() == column.columnId) {
                                    iterator.remove();
                                }
                            }
                            // The adapter now shows the shared list itself, whatever list it held
                            // before.
                            dataList = ReaderApplication.getInstace().subscribeColumn;
                            notifyDataSetChanged();
                            // Once the last follow is removed, the activity footer switches to the
                            // no-follows text.
                            if (dataList.size() <= 0) {
                                tv_follow_add_islast1.setText("暂时无关注内容");
                            }
                            result.put("success", "true");
                        } else {
                            if (response.equals("false")) {
                                result.put("success", "false");
                            } else {
                                JSONObject jsonResult = new JSONObject(response);
                                Iterator iter2 = jsonResult.keys();
                                while (iter2.hasNext()) {
                                    String key = iter2.next().toString();
                                    String value = jsonResult.get(key).toString();
                                    result.put(key, value);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String error) {
                    Toast.makeText(mActivity, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Holds one row's five views. The constructor fills them through ButterKnife.bind, which
         * uses the generated ViewHolder binder.
         */
        public class ViewHolder {

            @Bind(R.id.news_item_title)
            TextView vTitle;
            @Bind(R.id.news_item_abstract)
            TextView vAbstract;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.tv_followed)
            TextView tv_followed;
            @Bind(R.id.columnBtn)
            LinearLayout columnBtn;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
