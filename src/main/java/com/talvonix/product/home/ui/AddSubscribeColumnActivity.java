/*
 * Screen for browsing and subscribing to columns. It shows a left list of columns and a right list
 * of the selected column's entries with add or cancel buttons, and a keyword search panel can
 * replace both lists. initView registers this activity with NewsSubScribePresenterIml as its add,
 * show and search view and requests the left columns. The presenter answers through
 * getLeftSubscribeColumn, getRightSubscribeColumn, getSearchSubscribeColumns and
 * showSubmitSubscribeResult. A successful add or cancel updates the shared readApp.subscribeColumn
 * collection, which decides the button each right row shows. theParentColumnId, read from the
 * launch extras, is passed with the left-column and search requests.
 */
package com.talvonix.product.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.view.AddSubscribeView;
import com.talvonix.product.home.view.SearchSubscribeView;
import com.talvonix.product.home.view.ShowSubscribeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.NfProgressBar;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 增加订阅
 */

public class AddSubscribeColumnActivity extends NewsListBaseActivity
        implements ShowSubscribeView, AddSubscribeView, SearchSubscribeView {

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
    //输入搜索关键字
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView searchImageView;
    /* 清空key */
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView searchClear;
    /* 显示搜索 */
    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews searchListView;
    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;


    private String TAG = "AddSubscribeColumnActivity";
    /**
     * Created in initView and used by the click handlers and adapters, so none of these may run
     * before initView.
     */
    private NewsSubScribePresenterIml newsSubScribePresenterIml;
    /**
     * Holds the last non-empty list from getLeftSubscribeColumn, so a left-row position indexes
     * straight into it.
     */
    private ArrayList<Column> leftColumns = new ArrayList<>();
    private HashMap<Integer, ArrayList<Column>> allRightColumn = new HashMap<>();
    private MyLeftAdapter leftAdapter;
    private MyRightAdapter rightAdapter;
    /**
     * MyLeftAdapter compares each row position to this value, so it must be updated before
     * notifyDataSetChanged.
     */
    private int leftClickId = 0;//左侧栏目默认点击第一个
    private SearchDiscoveryColumnAdapter adapter;//"发现""订阅"页面的搜索是共用Adapter的

    /**
     * Stays -1 unless the launch extras supply theParentColumnId. It is sent with left-column and
     * search requests and passed on to the detail screen.
     */
    private int theParentColumnId = -1;
    private String mKeyWordsStr; //搜索输入的关键字
    // 用户id
    private String userId = "0";
    private String userName = "";
    private String phoneIMEI = "";

    private int leftFirstItemColumnId = -1;//左侧栏目第一个栏目的ID

    @OnClick({R.id.btn_left, R.id.bt_searchcolumn_searchbt
            , R.id.bt_searchcolumn_clearbt})
    public void OnClick(View view) {
        // The three cases are the ids registered on the @OnClick annotation; any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.btn_left: // 返回
                // With the search panel showing, back only closes it and restores the column
                // lists. The activity finishes only when the panel is already hidden, so leaving
                // from search takes two taps.
                if (searchShowData != null && searchShowData.getVisibility() == View.VISIBLE) {
                    // 关闭搜索，显示栏目
                    showDataLayout.setVisibility(View.VISIBLE);
                    searchShowData.setVisibility(View.GONE);
                    llSearchLoading.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.bt_searchcolumn_searchbt: // 搜索
                mKeyWordsStr = etKeyWord.getText().toString();
                // Any non-empty text is searched, including text made only of spaces. The panel
                // and loading mask are shown before the request, so getSearchSubscribeColumns only
                // has to hide the mask.
                if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                    // 搜索请求
                    showDataLayout.setVisibility(View.GONE);
                    searchShowData.setVisibility(View.VISIBLE);
                    llSearchLoading.setVisibility(View.VISIBLE);
                    newsSubScribePresenterIml.getSearchSubcribeColumns(mKeyWordsStr, theParentColumnId);
                } else {
                    Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_searchcolumn_clearbt: // 清空
                // Setting the text triggers onTextChanged, which hides this clear button again.
                etKeyWord.setText(null);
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
        return "";
    }

    @Override
    protected void initView() {
        // A null account or member keeps the default user fields.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        phoneIMEI = VertifyUtils.getIMEI(mContext);
        // All three views are registered before the first request, so the left-column callback has
        // a view to reach.
        newsSubScribePresenterIml = new NewsSubScribePresenterIml(mContext, readApp);
        newsSubScribePresenterIml.setAddSubscribeView(this);
        newsSubScribePresenterIml.setShowSubscribeViewView(this);
        newsSubScribePresenterIml.setSearchSubscribeView(this);

        newsSubScribePresenterIml.getLeftSubscribeColumn(theParentColumnId);

        // This listener reads leftColumns and leftAdapter, which exist only after a non-empty
        // getLeftSubscribeColumn. Until then the list has no rows to tap.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updating leftClickId before notifyDataSetChanged lets the redrawn rows move the
                // highlight to the tapped position.
                leftClickId = position;
                leftAdapter.notifyDataSetChanged();
                Column columnBean = leftColumns.get(position);
                if (columnBean != null) {
                    int columnId = columnBean.getColumnId();
                    Log.i(TAG, "onItemClick: columnId:" + columnId + ",ColumnName:" + columnBean.getColumnName());
                    // The right list is replaced when getRightSubscribeColumn comes back. The
                    // click event is submitted alongside the request.
                    newsSubScribePresenterIml.getRightSubscribeColumn(columnId);
                    //xy5event提交数据
                    XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(columnId);
                }
            }
        });

        //监听输入框搜索框
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of s. When StringUtils.isBlank reports the text
                // blank, the clear button is made INVISIBLE, which keeps its layout space.
                String keyword = etKeyWord.getText().toString();
                if (StringUtils.isBlank(keyword)) {
                    searchClear.setVisibility(View.INVISIBLE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's search action repeats the search-button steps. Returning true consumes
        // only IME_ACTION_SEARCH; other actions go to default handling.
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWordsStr = etKeyWord.getText().toString();
                    if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                        // 搜索请求
                        showDataLayout.setVisibility(View.GONE);
                        searchShowData.setVisibility(View.VISIBLE);
                        llSearchLoading.setVisibility(View.VISIBLE);
                        newsSubScribePresenterIml.getSearchSubcribeColumns(mKeyWordsStr, theParentColumnId);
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
            // A missing key yields -1, the same as the field's default.
            theParentColumnId = extras.getInt("theParentColumnId", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen resumes, search results are redrawn; the right list is not refreshed
        // here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }


    /**
     * 右侧listView的adapter
     */
    private class MyRightAdapter extends BaseAdapter {

        /**
         * The constructor and setColumns store the list reference as given, so rows reflect
         * whatever list the presenter last delivered. A null list is shown as empty through
         * getCount.
         */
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
            // Each call inflates a fresh row and ignores convertView, so every row's listeners
            // capture that row's own columnBean and position.
            View view = View.inflate(mContext, R.layout.addsubscribe_right, null);

            LinearLayout data = (LinearLayout) view.findViewById(R.id.addsubscribe_right_column);
            ImageView imageView = (ImageView) view.findViewById(R.id.addsubscribe_right_column_image);
            TextView name = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);
            TextView count = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);
            final ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
            ImageView cancel = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);

            final Column columnBean = columns.get(position);
            if (columnBean != null) {
                String columnName = columnBean.getColumnName();
                int rssCount = columnBean.getRssCount();
                // A row counts as subscribed when readApp.subscribeColumn contains its Column,
                // judged by Column equality. A subscribed row shows cancel; any other row shows
                // add.
                if (readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0
                        && readApp.subscribeColumn.contains(columnBean)) {
                    add.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                }
                name.setText(columnName);
                count.setText(rssCount + "订阅");
                String imageUrl = columnBean.getColumnImage();
                // Falls back to the phone icon when the column image is blank.
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = columnBean.getPhoneIcon();
                }
                // With isSetOpen on, images load only while isConnWIFI is true and otherwise the
                // placeholder is shown. With it off, images always load.
                if (readApp.appConfigBean.isSetOpen) {
                    if (readApp.appConfigBean.isConnWIFI) {
                        Glide.with(mContext).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(imageView);
                    }else {
                        imageView.setImageResource(R.drawable.default_image);
                    }
                }else {
                    Glide.with(mContext).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(imageView);

                }
            }

            //栏目点击事件
            data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    Bundle bdl = new Bundle();
                    // The column id travels both as a string under thisAttID and inside the
                    // serialized Column.
                    bdl.putString("thisAttID", columnBean.getColumnId() + "");
                    bdl.putSerializable("column", columnBean);
                    bdl.putInt("theParentColumnID", theParentColumnId);
                    bdl.putString("columnName", columnBean.getColumnName());
                    bdl.putBoolean("isFromSubscribe", true);
                    it.putExtras(bdl);
                    it.setClass(mContext, NewsDiscoveryDetailActivity.class);
                    startActivity(it);
                }
            });

            //添加栏目订阅按钮
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readApp.isSubscribe = true;//设置提示登录的时候是订阅登录
                    //提交增加订阅列表
                    int columnId = columnBean.getColumnId();
                    String columnName = columnBean.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    // The row does not change here. It flips to cancel only after
                    // showSubmitSubscribeResult receives flag "Add" with success "true" and
                    // redraws the list.
                    newsSubScribePresenterIml.submitAddColumn(columnBean, userId, userName, phoneIMEI);
                }
            });

            //取消订阅按钮
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readApp.isSubscribe = true;//设置提示登录的时候是退订登录
                    // The cancellation takes effect in showSubmitSubscribeResult with flag
                    // "Cancle", which removes the column from readApp.subscribeColumn and redraws
                    // the list.
                    int columnId = columnBean.getColumnId();
                    String columnName = columnBean.getColumnName();
                    Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    //提交删除订阅列表
                    newsSubScribePresenterIml.submitCancelColumn(columnBean, userId, phoneIMEI);
                }
            });

            return view;
        }
    }


    /**
     * 左侧listView的adapter
     */
    private class MyLeftAdapter extends BaseAdapter {
        /**
         * Like the right adapter, it stores the given list by reference, and a null list counts as
         * empty.
         */
        private ArrayList<Column> columns = new ArrayList<>();

        public MyLeftAdapter(ArrayList<Column> columns) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.addsubscribe_left, null);
            TextView textView = (TextView) view.findViewById(R.id.addsubscribe_left_text);
            View lineView = view.findViewById(R.id.addsubscribe_left_bottom);
            Column columnBean = columns.get(position);
            if (columnBean != null) {
                textView.setText(columnBean.getColumnName());
            }
            // Only the row at leftClickId gets the dark text and a visible underline. INVISIBLE
            // keeps the other rows' underlines in layout, so all rows have the same height.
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
     * Only a "success" value of exactly "true" counts. Examples: flag "Add" with {success=true}
     * adds the column and redraws, so that row shows cancel; {success=false} shows the failure
     * toast for the flag; a non-empty map without "success" shows nothing; a null or empty map
     * shows the request-failed toast.
     */
    @Override
    public void showSubmitSubscribeResult(String flag, Column column, HashMap<String, String> result) {
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String flagbool = result.get("success");
                if (!StringUtils.isBlank(flagbool) && "true".equals(flagbool)) {
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        readApp.subscribeColumn.add(column);
                        rightAdapter.notifyDataSetChanged();
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + column);
                        readApp.subscribeColumn.remove(column);
                        rightAdapter.notifyDataSetChanged();
                    }
                    // The search adapter is redrawn too, since search rows show the same
                    // subscription state and submit through the same presenter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Log.i(TAG, "onPostExecute: readApp.subscribeColumn:" + readApp.subscribeColumn);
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
    }

    /**
     * Swaps the column lists for the progress bar. hideLoading reverses the swap and is called
     * first in getLeftSubscribeColumn.
     */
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

    //显示右侧加载状态
    @Override
    public void showRightLoading() {
        rightListView.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    //隐藏右侧加载状态
    @Override
    public void hideRightLoading() {
        rightListView.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void getLeftSubscribeColumn(ArrayList<Column> leftColumns) {
        // The lists reappear before the result is checked, so an empty answer still clears the
        // loading state.
        hideLoading();
        if (leftColumns != null && leftColumns.size() > 0) {
            this.leftColumns = leftColumns;
            // Each non-empty delivery gets a new adapter. leftClickId is not reset, so the
            // highlight stays at its last position.
            leftAdapter = new MyLeftAdapter(leftColumns);
            leftListView.setAdapter(leftAdapter);
        } else {
            ToastUtils.showShort(mContext, "没有数据");
        }
    }

    @Override
    public void getRightSubscribeColumn(ArrayList<Column> columns) {
        // The adapter is created on the first delivery and reused afterwards. A null columns list
        // is shown as empty, and the empty-list toast is still followed by hideRightLoading, which
        // restores the list view.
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
    public void getSearchSubscribeColumns(ArrayList<Column> columns) {
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(AddSubscribeColumnActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The mask is hidden in every case. On an empty result the no-result view is shown, and
        // the list keeps any rows from an earlier search.
        llSearchLoading.setVisibility(View.GONE);
        if (columns != null && columns.size() > 0) {
            // Created once and reused. The presenter, subscribe mode and user data are set again
            // on each delivery, so later searches carry the same settings.
            if (adapter == null) {
                adapter = new SearchDiscoveryColumnAdapter(readApp, mContext, columns);
                adapter.setNewsSubscribePresenterIml(newsSubScribePresenterIml);
                adapter.IsNewsSubscribe(true);
                adapter.setUserData(userId, userName, phoneIMEI);
                searchListView.setAdapter(adapter);
            } else {
                adapter.setColumns(columns);
                adapter.setNewsSubscribePresenterIml(newsSubScribePresenterIml);
                adapter.IsNewsSubscribe(true);
                adapter.setUserData(userId, userName, phoneIMEI);
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
        } else {
            // 显示无结果
            llSearchNoResult.setVisibility(View.VISIBLE);

        }
    }

}
