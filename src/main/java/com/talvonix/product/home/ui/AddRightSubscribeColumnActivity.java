/*
 * Shows the columns that can be subscribed under one parent column, lets a logged-in user
 * subscribe to or unsubscribe from them, and searches columns by keyword. The parent id and the
 * column arrive through getBundleExtras. On each resume the right list is either filled straight
 * from readApp.subscribeColumn (column style 317) or requested from the presenter for columnId. In
 * initView the activity registers itself as the presenter's add, show and search views, and
 * results come back through getLeftSubscribeColumn, getRightSubscribeColumn,
 * getSearchSubscribeColumns and showSubmitSubscribeResult. Subscription changes are written into
 * readApp.subscribeColumn, which the right list reads to choose between its add and cancel
 * buttons.
 */
package com.talvonix.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.view.AddSubscribeView;
import com.talvonix.product.home.view.SearchSubscribeView;
import com.talvonix.product.home.view.ShowSubscribeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AddRightSubscribeColumnActivity extends NewsListBaseActivity implements ShowSubscribeView, AddSubscribeView, SearchSubscribeView {

    @Bind(R.id.btn_left)
    FrameLayout back;
    @Bind(R.id.addsubscribe_search)
    LinearLayout searchLayout;
    @Bind(R.id.addsubscribe_data)
    LinearLayout showDataLayout;
    @Bind(R.id.search_show)
    FrameLayout searchShowData;
    @Bind(R.id.addsubscribe_progressbar)
    NfProgressBar showDataProgress;
    @Bind(R.id.addsubscribe_newslist1)
    ListView leftListView;
    @Bind(R.id.addsubscribe_newslist2)
    ListView rightListView;
    @Bind(R.id.addsubscribe_right_progressbar)
    NfProgressBar rightProgressBar;
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceTextView etKeyWord;
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView searchImageView;
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView searchClear;
    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews searchListView;
    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;

    private String TAG = "AddSubscribeColumnActivity";
    /**
     * Replaced as a whole by getLeftSubscribeColumn whenever a non-empty left list arrives.
     */
    private ArrayList<Column> leftColumns = new ArrayList<>();
    private HashMap<Integer, ArrayList<Column>> allRightColumn = new HashMap<>();
    /**
     * Position of the selected left row. MyLeftAdapter highlights the row at this position, so
     * with the default 0 the first row is drawn as selected.
     */
    private int leftClickId = 0;
    private int leftFirstItemColumnId = -1;
    private NewsSubScribePresenterIml newsSubScribePresenterIml;
    private MyLeftAdapter leftAdapter;
    private MyRightAdapter rightAdapter;
    /**
     * Defaults used when there is no account or member: userId "0" and an empty name. initView
     * overwrites them, and they are handed to the search adapter.
     */
    private String userId = "0";
    private String userName = "";
    /**
     * Filled in initView. It is sent with every add and cancel request and passed to the search
     * adapter.
     */
    private String phoneIMEI = "";
    /**
     * Parent column id from the extras, -1 when absent. It is sent with keyword searches and
     * forwarded to SearchSubscribeColumnActivity.
     */
    private int theParentColumnId = -1;
    private String columnName = "";
    /**
     * Id of the column passed in the extras, -1 when none is given. It is used to request the
     * right list and is passed as the parent id when a right row is opened.
     */
    private int columnId = -1;
    private Column column;
    /**
     * Search result adapter. It is created on the first non-empty search result and reused
     * afterwards, and stays null until then, which is why showSubmitSubscribeResult checks it.
     */
    private SearchDiscoveryColumnAdapter adapter;
    private String mKeyWordsStr;

    /**
     * Dispatches on the clicked view's id. A search hides the column lists and shows the result
     * panel with its loading mask before the request is sent, so the mask stays up until
     * getSearchSubscribeColumns hides it.
     */
    @OnClick(R.id.addsubscribe_search)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_searchcolumn_clearbt:
                // Clearing only empties the keyword text; any results and panels already shown
                // stay as they are.
                etKeyWord.setText(null);
                break;
            case R.id.bt_searchcolumn_searchbt:
                mKeyWordsStr = etKeyWord.getText().toString();
                // An empty keyword sends no request and only shows a toast asking for a keyword.
                if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                    showDataLayout.setVisibility(View.GONE);
                    searchShowData.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    newsSubScribePresenterIml.getSearchSubcribeColumns(mKeyWordsStr,theParentColumnId);
                } else {
                    Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_left:
                // close the search results first, leave only when they are hidden
                if(searchShowData!=null&&searchShowData.getVisibility()==View.VISIBLE){
                    showDataLayout.setVisibility(View.VISIBLE);
                    searchShowData.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                    return;
                }
                finish();
                break;
            case R.id.addsubscribe_search:
                // Opens a separate search screen and passes the parent id under the key
                // theParentColumnId, the same key getBundleExtras reads here.
                Intent intent = new Intent(mContext, SearchSubscribeColumnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("theParentColumnId", theParentColumnId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected boolean isGetBootomData() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return columnName;
    }

    @Override
    protected void initView() {
        // Reads the logged-in account. Without an account or a member, the defaults in userId and
        // userName remain.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        phoneIMEI = VertifyUtils.getIMEI(mContext);
        // Registers this activity as all three views of one presenter instance, so every callback
        // below comes from the same presenter. onResume and the click handlers rely on this
        // presenter already existing.
        newsSubScribePresenterIml = new NewsSubScribePresenterIml(mContext, readApp);
        newsSubScribePresenterIml.setAddSubscribeView(this);
        newsSubScribePresenterIml.setShowSubscribeViewView(this);
        newsSubScribePresenterIml.setSearchSubscribeView(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Left-hand list of columns. Each getView inflates a new row and shows the column name when
     * present. The row at leftClickId gets the darker text colour and a visible bottom line; every
     * other row gets the lighter colour and an invisible line that still keeps its space.
     */
    private class MyLeftAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<>();

        public MyLeftAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        public void setColumns(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.addsubscribe_left, null);
            TextView textView = (TextView) view.findViewById(R.id.addsubscribe_left_text);
            View lineView = view.findViewById(R.id.addsubscribe_left_bottom);
            Column column = columns.get(position);
            if (column != null) {
                textView.setText(column.getColumnName());
            }
            if (leftClickId == position) {
                textView.setTextColor(getResources().getColor(R.color.text_color_333));
                lineView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_color_999));
                lineView.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * Right-hand list of subscribable columns. Each row shows name, subscriber count and image,
     * and picks the add or cancel button from the application's subscription state. It also wires
     * three click handlers: one opens the column, one sends a subscribe request and one sends an
     * unsubscribe request.
     */
    private class MyRightAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<>();

        public MyRightAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        public void setColumns(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.addsubscribe_right, null);
            LinearLayout data = (LinearLayout) view.findViewById(R.id.addsubscribe_right_column);
            NewUIRoundImageView imageView = (NewUIRoundImageView) view.findViewById(R.id.addsubscribe_right_column_image);
            TextView name = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);
            TextView count = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);
            ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
            ImageView cancel = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);
            final Column column = columns.get(position);
            if (column != null) {
                final String columnName = column.getColumnName();
                final int rssCount = column.getRssCount();

                // Cancel is shown only when the subscription list is non-empty and readApp.isSub
                // reports the column. Every other case, including a null list, shows add.
                if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 &&
                        readApp.isSub(column)) {
                    add.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                }
                name.setText(columnName);
                // The count is rssCount followed by a fixed suffix, so a count of 12 is shown as
                // 12 with that suffix.
                count.setText(column.getRssCount() + "订阅");

                String imageUrl = column.getColumnImage();
                // Falls back to the phone icon when StringUtils.isBlank reports the column image
                // as blank.
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = column.getPhoneIcon();
                }
                // When isSetOpen is on, the remote image is loaded only while isConnWIFI is true;
                // otherwise the fixed shortcut icon is shown. With the setting off the image is
                // always loaded. Glide caches both source and resized bitmaps on disk and shows
                // the default head image until loading finishes.
                if (readApp.appConfigBean.isSetOpen) {
                    if (readApp.appConfigBean.isConnWIFI) {
                        Glide.with(mContext).load(imageUrl)
                                .asBitmap()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.defaulthead)
                                .into(imageView);
                    } else {
                        imageView.setImageResource(R.mipmap.shortcut_icon);
                    }
                } else {
                    Glide.with(mContext).load(imageUrl)
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaulthead)
                            .into(imageView);
                }
            }
            // Opening a row passes the row column's id as a string, the column itself, and this
            // screen's columnId as the parent id, so every row opened here carries the same parent
            // id.
            data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    Bundle bdl = new Bundle();
                    bdl.putString("thisAttID", column.getColumnId() + "");
                    bdl.putSerializable("column", column);
                    bdl.putInt("theParentColumnID", columnId);
                    bdl.putString("columnName", column.getColumnName());
                    bdl.putBoolean("isFromSubscribe", true);
                    it.putExtras(bdl);
                    it.setClass(mContext, NewsDiscoveryDetailActivity.class);
                    startActivity(it);
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap opens the login screen and sends nothing, so the
                    // row's buttons do not change.
                    if (ReaderApplication.getInstace().isLogins == false) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewLoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    // These locals shadow the activity fields and read the account afresh on each
                    // tap, so a login made after initView is picked up here.
                    String userId = "0";
                    String userName = "";
                    Account account = readApp.getAccountInfo();
                    if (account != null) {
                        Account.MemberEntity user = account.getMember();
                        if (user != null) {
                            userId = user.getUid();
                            userName = user.getNickname();
                        }
                    }
                    // The readApp.isSubscribe flag is set before the request is sent, whatever the
                    // request's outcome.
                    readApp.isSubscribe = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId +
                            ",columnName:" + columnName + ",userId:" + userId
                            + ",phoneIMEI:" + phoneIMEI);
                    // The row's buttons change only after readApp.subscribeColumn changes and the
                    // adapter is redrawn, which showSubmitSubscribeResult does.
                    newsSubScribePresenterIml.submitAddColumn(column, userId, userName, phoneIMEI);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderApplication.getInstace().isLogins == false) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewLoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    String userId = "0";
                    String userName = "";
                    Account account = readApp.getAccountInfo();
                    if (account != null) {
                        Account.MemberEntity user = account.getMember();
                        if (user != null) {
                            userId = user.getUid();
                            userName = user.getNickname();
                        }
                    }

                    readApp.isSubscribe = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId +
                            ",columnName:" + columnName + ",userId:" + userId
                            + ",phoneIMEI:" + phoneIMEI);
                    // Unlike the add request, the cancel request carries no user name.
                    newsSubScribePresenterIml.submitCancelColumn(column, userId, phoneIMEI);
                }
            });

            return view;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            theParentColumnId = extras.getInt("theParentColumnId", -1);
            columnName = extras.getString("columnName", "");
            column = (Column) extras.getSerializable("column");
            if (column != null) {
                columnId = column.getColumnId();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.addrightsubscribecolumn_activity;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the right list is refreshed after returning from the detail,
        // login or search screens.
        super.onResume();
        // For a column with style index 317, the right list shows the application's subscription
        // list itself. The adapter holds that same list object, so the add and remove calls in
        // showSubmitSubscribeResult appear after a notify without fetching again.
        if (column!=null&&column.getColumnStyleIndex()==317){
            if (rightAdapter != null) {
                rightAdapter.setColumns(readApp.subscribeColumn);
                rightAdapter.notifyDataSetChanged();
            } else {
                rightAdapter = new MyRightAdapter(readApp.subscribeColumn);
                rightAdapter.notifyDataSetChanged();
                rightListView.setAdapter(rightAdapter);
            }
            // A null or empty subscription list still leaves the adapter in place and only adds a
            // toast saying nothing is subscribed yet.
            if (readApp.subscribeColumn == null || readApp.subscribeColumn.size() <= 0) {
                ToastUtils.showShort(mContext, "还没有订阅栏目");
            }
        }else {
            // Otherwise the columns under columnId are requested again; with no column extra the
            // id is -1.
            newsSubScribePresenterIml.getRightSubscribeColumn(columnId);
        }
    }

    @Override
    public void showSubmitSubscribeResult(String whichBt,Column column,HashMap<String, String> hashMap) {
        if (hashMap != null && hashMap.size() > 0) {
            if (hashMap.containsKey("success")) {
                String success = hashMap.get("success");
                if (!StringUtils.isBlank(success) && "true".equals(success)) {
                    if ("Add".equals(whichBt)) {
                        ToastUtils.showShort(mContext, "订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        // On a successful add, the shown count is raised by one locally, so 12
                        // becomes 13. The column is then appended to the subscription list without
                        // checking for an existing entry.
                        column.setRssCount(column.getRssCount()+1);
                        readApp.subscribeColumn.add(column);
                        rightAdapter.notifyDataSetChanged();

                    } else if ("Cancle".equals(whichBt)) {
                        ToastUtils.showShort(mContext, "取消订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        // remove deletes the first entry equal to column under its equals method.
                        // rssCount is not lowered on cancel.
                        readApp.subscribeColumn.remove(column);
                        rightAdapter.notifyDataSetChanged();
                    }
                    // The search result adapter is refreshed as well, because a subscription can
                    // change while search results are visible.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Log.i(TAG, "onPostExecute: readApp.subscribeColumn:" + readApp.subscribeColumn);
                } else {
                    if ("Add".equals(whichBt)) {
                        ToastUtils.showShort(mContext, "订阅失败，请重试");
                    } else if ("Cancle".equals(whichBt)) {
                        ToastUtils.showShort(mContext, "取消订阅失败，请重试");
                    }
                }
            }
        } else {
            ToastUtils.showShort(mContext, "请求失败");
        }
    }

    @Override
    public void showRightLoading() {
        rightListView.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightLoading() {
        rightListView.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void getLeftSubscribeColumn(ArrayList<Column> columns) {
        hideLoading();
        if (columns != null && columns.size() > 0) {
            leftColumns = columns;
            leftAdapter = new MyLeftAdapter(columns);
            leftListView.setAdapter(leftAdapter);
        } else {
            ToastUtils.showShort(mContext, "没有数据");
        }
    }

    @Override
    public void getRightSubscribeColumn(ArrayList<Column> columns) {
        if (rightAdapter != null) {
            rightAdapter.setColumns(columns);
            rightAdapter.notifyDataSetChanged();
        } else {
            rightAdapter = new MyRightAdapter(columns);
            rightAdapter.notifyDataSetChanged();
            rightListView.setAdapter(rightAdapter);
        }
        if (columns == null || columns.size() <= 0) {
            ToastUtils.showShort(mContext, "此栏目下没有数据");
        }
        hideRightLoading();
    }

    @Override
    public void showLoading() {
        showDataLayout.setVisibility(View.GONE);
        showDataProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        showDataLayout.setVisibility(View.VISIBLE);
        showDataProgress.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void getSearchSubscribeColumns(ArrayList<Column> columns) {
        if (getCurrentFocus() != null)
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

        llSearchLoading.setVisibility(View.GONE);
        if (columns != null && columns.size() > 0) {
            // The adapter is built on the first non-empty result and reused afterwards. The
            // presenter, subscribe mode and user data are set again on every result.
            if (adapter == null) {
                adapter = new SearchDiscoveryColumnAdapter(readApp, mContext, columns);
                adapter.setNewsSubscribePresenterIml(newsSubScribePresenterIml);
                adapter.IsNewsSubscribe(true);
                adapter.setUserData(userId,userName,phoneIMEI);
                searchListView.setAdapter(adapter);
            } else {
                adapter.setColumns(columns);
                adapter.setNewsSubscribePresenterIml(newsSubScribePresenterIml);
                adapter.IsNewsSubscribe(true);
                adapter.setUserData(userId,userName,phoneIMEI);
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
        } else {
            // A null or empty result shows the no-result panel but leaves the list's earlier
            // adapter contents in place.
            llSearchNoResult.setVisibility(View.VISIBLE);
        }
    }
}
