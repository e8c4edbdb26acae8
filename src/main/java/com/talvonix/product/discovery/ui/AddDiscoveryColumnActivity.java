/*
 * Lets the user browse discovery columns and subscribe to them through a left list of categories,
 * a right list of the columns in the tapped category, and a keyword search that swaps both lists
 * for a result list. All data comes from one presenter. initView registers the activity with it as
 * the show, add and search view, and the presenter answers through the callback methods here.
 * Subscription state lives in readApp.subscribeColumn: the right rows read it to pick the add or
 * cancel icon, and the submit callback changes it and redraws whichever list is visible.
 */
package com.talvonix.product.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.talvonix.product.discovery.view.AddDiscoveryView;
import com.talvonix.product.discovery.view.SearchDiscoveryView;
import com.talvonix.product.discovery.view.ShowDiscoveryView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class AddDiscoveryColumnActivity extends NewsListBaseActivity implements ShowDiscoveryView, AddDiscoveryView, SearchDiscoveryView {


    private String TAG = "AddDiscoveryColumnActivity";
    @Bind(R.id.btn_left)
    FrameLayout back;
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
    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews searchListView;
    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView ImgSearchBtn;
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView imgClearBtn;
    /**
     * Last submitted keyword, read from the text field on each search attempt.
     */
    private String mKeyWordsStr;
    /**
     * Replaced by the presenter's list in getLeftSubscribeColumn; left item clicks index into it
     * by position, so it must be the same list the left adapter shows.
     */
    private ArrayList<Column> leftColumns = new ArrayList<Column>();
    private HashMap<Integer, ArrayList<Column>> allRightColumn = new HashMap<Integer, ArrayList<Column>>();

    /**
     * The adapters stay null until their first data arrives, which is why the callbacks check them
     * before notifying.
     */
    private MyLeftAdapter leftAdapter;
    private MyRightAdapter rightAdapter;
    private SearchDiscoveryColumnAdapter adapter;
    private NewsDiscoveryPresenterIml newsDiscoveryPresenterIml;
    /**
     * Position of the highlighted left row; starting at 0 highlights the first category before any
     * tap.
     */
    private int leftClickId = 0;
    private int leftFirstItemColumnId = -1;
    /**
     * Defaults stand when no logged-in member is found, so subscribe requests then carry user id
     * "0" and an empty name.
     */
    private String userId = "0", userName = "", phoneIMEI = "";
    /**
     * Stays -1 unless the launch extras carry theParentColumnId; it is sent with both the category
     * load and every search.
     */
    private int theParentColumnId = -1;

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
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "";
    }

    @Override
    protected void initView() {
        // Either the account or its member can be null, and then the default user fields are kept.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        phoneIMEI = VertifyUtils.getIMEI(mContext);

        // Start in browse mode, with the two lists shown and the search pane hidden.
        showDataLayout.setVisibility(View.VISIBLE);
        searchShowData.setVisibility(View.GONE);
        // The presenter is wired to all three view roles before the first request, so its
        // callbacks have somewhere to land.
        newsDiscoveryPresenterIml = new NewsDiscoveryPresenterIml(mContext, readApp);
        newsDiscoveryPresenterIml.setAddDiscoveryView(AddDiscoveryColumnActivity.this);
        newsDiscoveryPresenterIml.setShowDiscoveryViewView(AddDiscoveryColumnActivity.this);
        newsDiscoveryPresenterIml.setSearchDiscoveryView(AddDiscoveryColumnActivity.this);
        // 获取左边栏数据
        newsDiscoveryPresenterIml.getLeftDiscoverySubscribeColumn(theParentColumnId);

        // Tapping a category moves the highlight and asks the presenter for that category's
        // columns, which arrive later in getRightSubscribeColumn.
        leftListView.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftClickId = position;
                // The redraw is needed because MyLeftAdapter applies the highlight only inside
                // getView.
                leftAdapter.notifyDataSetChanged();
                Column column = AddDiscoveryColumnActivity.this.leftColumns.get(position);
                // A null entry in the left list still moves the highlight but loads nothing on the
                // right.
                if (column != null) {
                    int columnId = column.getColumnId();
                    Log.i(TAG, "onItemClick: columnId:" + columnId + ",ColumnName:" + column.getColumnName());
                    // 获取右边栏数据
                    newsDiscoveryPresenterIml.getRightDiscoverySubscribeColumn(columnId);
                    //新益五事件上报  自定义事件  单个栏目点击
                    XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(columnId);
                }
            }
        }));

        // Only the keyboard's search action is handled and consumed by returning true; any other
        // action returns false and gets the default handling.
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWordsStr = etKeyWord.getText().toString();
                    // toString never gives null, so the length test alone decides: an empty field
                    // shows a toast, while a field holding only a space (length 1) is still sent
                    // as a search.
                    if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                        // Switch to the search pane and show its loading mask;
                        // getSearchSubscribeColumns or showError hides the mask again.
                        showDataLayout.setVisibility(View.GONE);
                        searchShowData.setVisibility(View.VISIBLE);
                        llSearchLoading.setVisibility(View.VISIBLE);
                        newsDiscoveryPresenterIml.getSearchDiscoveryColumns(mKeyWordsStr, theParentColumnId);
                    } else {
                        Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.addsubscribecolumn_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            // A bundle without the key leaves the id at -1.
            theParentColumnId = extras.getInt("theParentColumnId", -1);
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * One handler for the three bound buttons, told apart by view id.
     */
    @OnClick({R.id.btn_left, R.id.bt_searchcolumn_searchbt, R.id.bt_searchcolumn_clearbt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // While the search pane is showing, back returns to the browse lists instead of
                // closing the activity; a second back then calls finish.
                if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                    showDataLayout.setVisibility(View.VISIBLE);
                    searchShowData.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                } else finish();
                break;
            case R.id.bt_searchcolumn_searchbt:
                // Same rules as the keyboard search action: empty text only shows a toast.
                mKeyWordsStr = etKeyWord.getText().toString();
                if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                    showDataLayout.setVisibility(View.GONE);
                    searchShowData.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    newsDiscoveryPresenterIml.getSearchDiscoveryColumns(mKeyWordsStr, theParentColumnId);
                } else {
                    Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_searchcolumn_clearbt:
                // Clears the text only; the search pane and its results stay as they are.
                etKeyWord.setText(null);
                break;
        }
    }

    /**
     * Handles the presenter's answer to an add or cancel request. The flag must be exactly "Add"
     * or "Cancle". Success means the result map holds "success" mapped to "true". For example,
     * {"success":"false"} with flag "Add" shows the add-failed toast. A map with no "success" key
     * shows nothing at all, and a null or empty map shows the request-failed toast.
     */
    @Override
    public void showSubmitSubscribeResult(String flag, Column column, HashMap<String, String> result) {
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String code = result.get("success");
                if (!StringUtils.isBlank(code) && "true".equals(code)) {
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        // Rows test membership with contains, so after this add and the redraw
                        // below the row shows the cancel icon instead of the add icon.
                        readApp.subscribeColumn.add(column);
                        // Only the visible list is redrawn: the search results while the search
                        // pane shows, otherwise the right column list.
                        if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                            if (adapter != null) adapter.notifyDataSetChanged();
                        } else if (rightAdapter != null) rightAdapter.notifyDataSetChanged();
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        // Removal, like contains in the rows, goes by the column's equals, so the
                        // object passed back must match the stored one that way.
                        readApp.subscribeColumn.remove(column);
                        if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                            if (adapter != null) adapter.notifyDataSetChanged();
                        } else if (rightAdapter != null) rightAdapter.notifyDataSetChanged();
                    }
                } else {
                    if ("Add".equals(flag)) ToastUtils.showShort(mContext, "订阅失败，请重试");
                    else if ("Cancle".equals(flag))
                        ToastUtils.showShort(mContext, "取消订阅失败，请重试");
                }
            }
        } else ToastUtils.showShort(mContext, "请求失败");
    }

    @Override
    public void showRightLoading() {
        // Hides the right list while its progress bar shows; hideRightLoading restores it once
        // getRightSubscribeColumn has filled the list.
        rightListView.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightLoading() {
        rightListView.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void getLeftSubscribeColumn(ArrayList<Column> leftColumns) {
        // The main loading state is cleared first, so the progress bar goes away even when no
        // categories came back.
        hideLoading();
        // With a null or empty answer the previous list and adapter are kept and only a toast
        // shows.
        if (leftColumns != null && leftColumns.size() > 0) {
            this.leftColumns = leftColumns;
            // A fresh adapter is built for each answer, while leftClickId keeps its old position.
            leftAdapter = new MyLeftAdapter(leftColumns);
            leftListView.setAdapter(leftAdapter);
        } else ToastUtils.showShort(mContext, "没有数据");
    }

    @Override
    public void getRightSubscribeColumn(ArrayList<Column> rightColumns) {
        // The adapter is created once and then given each new list; a null list gives a count of
        // 0, so the right pane goes blank instead of failing.
        if (rightAdapter != null) {
            rightAdapter.setColumns(rightColumns);
            rightAdapter.notifyDataSetChanged();
        } else {
            rightAdapter = new MyRightAdapter(rightColumns);
            rightAdapter.notifyDataSetChanged();
            rightListView.setAdapter(rightAdapter);
        }
        // The empty-category toast is shown after the adapter is updated, so stale columns from
        // the previous category are already gone.
        if (rightColumns == null || rightColumns.size() <= 0)
            ToastUtils.showShort(mContext, "此栏目下没有数据");
        hideRightLoading();
    }

    @Override
    public void showLoading() {
        // The browse lists and the main progress bar swap visibility, so only one of them shows at
        // a time.
        showDataLayout.setVisibility(View.GONE);
        showDataProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        showDataLayout.setVisibility(View.VISIBLE);
        showDataProgress.setVisibility(View.GONE);
    }

    /**
     * Errors are shown as a toast and the search pane's no-result view, even when the search pane
     * is hidden.
     */
    @Override
    public void showError(String error) {
        ToastUtils.showShort(mContext, error);
        llSearchLoading.setVisibility(View.GONE);
        llSearchNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showException(String error) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void getSearchSubscribeColumns(ArrayList<Column> columns) {
        // The keyboard is hidden only when some view has focus, because that view's window token
        // is needed to close it.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        llSearchLoading.setVisibility(View.GONE);
        if (columns != null && columns.size() > 0) {
            // The search adapter is built on the first result and reused after that; the presenter
            // and user data are set on both paths, so the row buttons can submit subscriptions.
            if (adapter == null) {
                adapter = new SearchDiscoveryColumnAdapter(readApp, mContext, columns);
                adapter.setNewsDiscoveryPresenterIml(newsDiscoveryPresenterIml);
                adapter.setUserData(userId, userName, phoneIMEI);
                searchListView.setAdapter(adapter);
            } else {
                adapter.setColumns(columns);
                adapter.setNewsDiscoveryPresenterIml(newsDiscoveryPresenterIml);
                adapter.setUserData(userId, userName, phoneIMEI);
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
        } else {
            // An empty result also empties an existing adapter, so results from an earlier search
            // do not stay on screen under the no-result view.
            if (adapter != null) {
                adapter.setColumns(new ArrayList<Column>());
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Category list adapter that inflates a new row on every getView call and ignores convertView.
     */
    private class MyLeftAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

        public MyLeftAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        public void setColumns(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position; clicks are resolved through leftColumns, not
            // through this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.addsubscribe_left, null);
            TextView textView = (TextView) view.findViewById(R.id.addsubscribe_left_text);
            View bottom = view.findViewById(R.id.addsubscribe_left_bottom);

            Column column = columns.get(position);
            if (column != null) {
                String columnName = column.getColumnName();
                textView.setText(columnName);
            }
            // The selected row gets dark text at size 18 and a visible underline. Other rows only
            // hide the underline and keep the layout's default text style, which is enough because
            // rows are never reused.
            if (leftClickId == position) {
                textView.setTextColor(getResources().getColor(R.color.text_color_333));
                textView.setTextSize(18);
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    /**
     * Column list adapter: each row shows the icon, the name and the subscriber count, and offers
     * add or cancel depending on readApp.subscribeColumn.
     */
    private class MyRightAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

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
            ImageView imageView = (ImageView) view.findViewById(R.id.addsubscribe_right_column_image);
            TextView name = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);
            TextView count = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);
            final ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
            final ImageView cancel = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);

            // Kept final so the three click listeners below act on this row's column.
            final Column column = columns.get(position);
            if (column != null) {
                String columnName = column.getColumnName();
                int rssCount = column.getRssCount();
                // 此处根据readApp中的数据，来决定哪些显示“+”或者“√”号
                if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 && readApp.subscribeColumn.contains(column)) {
                    add.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                }
                name.setText(columnName);
                // The count is shown with a fixed suffix, so an rssCount of 12 displays as "12订阅".
                count.setText(rssCount + "订阅");
                String imageUrl = column.getPhoneIcon();
                // Falls back to the pad icon when the phone icon is blank.
                if (StringUtils.isBlank(imageUrl)) imageUrl = column.getPadIcon();
                Loger.i(TAG, "columnName:" + columnName + "imageUrl2:" + imageUrl);

                // Images load in every case except one: when isSetOpen is true and isConnWIFI is
                // false, only the placeholder is shown.
                if (readApp.appConfigBean.isSetOpen) {
                    if (readApp.appConfigBean.isConnWIFI) {
                        Glide.with(mContext).load(imageUrl).asBitmap()// 类型为Bitmap
                                .centerCrop()// 居中裁剪
                                .placeholder(R.drawable.default_image)// 设置占位图
                                .into(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(mContext).load(imageUrl).asBitmap()// 类型为Bitmap
                            .centerCrop()// 居中裁剪
                            .placeholder(R.drawable.default_image)// 设置占位图
                            .into(imageView);
                }
            }

            // Tapping the row body opens the detail screen; the column id goes as a string, so 37
            // becomes "37".
            data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    Bundle bdl = new Bundle();
                    bdl.putString("thisAttID", "" + column.getColumnId());
                    bdl.putSerializable("column", column);
                    // This key is spelled theParentColumnID, with a capital D, unlike the
                    // theParentColumnId extra this activity reads in getBundleExtras.
                    bdl.putInt("theParentColumnID", theParentColumnId);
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
                    // Sets readApp.isSubscribe before sending the request; the answer comes back
                    // through showSubmitSubscribeResult.
                    readApp.isSubscribe = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    newsDiscoveryPresenterIml.submitAddColumn(column, userId, userName, phoneIMEI);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readApp.isSubscribe = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    // The cancel request sends no user name, unlike the add request.
                    newsDiscoveryPresenterIml.submitCancelColumn(column, userId, phoneIMEI);
                }
            });

            return view;
        }

    }
}
