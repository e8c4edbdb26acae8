/*
 * Lets the user search for subscribable columns under a parent column and subscribe to or
 * unsubscribe from the results. The parent id arrives in the launch extras. A keyword from the
 * edit field is sent to NewsSubScribePresenterIml by either the search button or the keyboard's
 * search action. The presenter calls back into getSearchSubscribeColumns with the matches. After a
 * subscribe or cancel request, which the adapter can send because it is handed the presenter, it
 * calls back into showSubmitSubscribeResult. Each successful toggle edits the shared
 * readApp.subscribeColumn list and redraws the adapter.
 */
package com.talvonix.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;
import com.talvonix.product.home.ui.adapter.SearchColumnAdapter;
import com.talvonix.product.home.view.SearchSubscribeView;
import com.talvonix.product.home.view.ShowSubscribeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSubscribeColumnActivity extends BaseActivity implements ShowSubscribeView, SearchSubscribeView {

    private String TAG = SearchSubscribeColumnActivity.class.getSimpleName();

    /**
     * Sent with every search; it stays 0 when no extras were passed and becomes -1 when the extras
     * lack the key.
     */
    private int theParentColumnId;

    /**
     * 搜索栏
     */
    @Bind(R.id.bt_searchcolumn_searchbt)
    ImageView ImgSearchBtn;
    @Bind(R.id.et_searchcolumn_keyword)
    TypefaceEditText etKeyWord;
    @Bind(R.id.bt_searchcolumn_clearbt)
    ImageView imgClearBtn;

    @Bind(R.id.lv_searchcolumn_searchresult)
    ListViewOfNews lvSearchResult;
    @Bind(R.id.ll_searchcolumn_no_result)
    LinearLayout llSearchNoResult;
    @Bind(R.id.ll_searchcolumn_loading_mask)
    LinearLayout llSearchLoading;

    /**
     * 搜索用的适配器、变量
     */
    private NewsSubScribePresenterIml newsSubScribePresenterIml;
    /**
     * Last keyword read from the field, overwritten on every search attempt, including empty ones.
     */
    private String mKeyWordsStr;
    /**
     * Created on the first non-empty result and reused by later searches so the list keeps one
     * adapter.
     */
    private SearchColumnAdapter adapter;

    /**
     * 用户数据
     */
    private String userId = "0";
    /**
     * These defaults are kept when there is no account or member; initData overwrites them, and
     * they are handed to the adapter with every result.
     */
    private String userName = "";
    private String phoneIMEI = "";

    @OnClick({R.id.bt_searchcolumn_searchbt, R.id.bt_searchcolumn_clearbt})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_searchcolumn_searchbt:
                // Same check as the keyboard search action in initView; both show the loading mask
                // before the request so getSearchSubscribeColumns can hide it.
                mKeyWordsStr = etKeyWord.getText().toString();
                // A keyword of only spaces passes, since only the length is tested.
                if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                    llSearchLoading.setVisibility(View.VISIBLE);
                    newsSubScribePresenterIml.getSearchSubcribeColumns(mKeyWordsStr,theParentColumnId);
                } else {
                    Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_searchcolumn_clearbt:
                // Clears only the text; the current results stay on the list.
                etKeyWord.setText(null);
                break;
        }
    }

    @Override
    protected void initView() {
        // The activity registers itself for both search and subscribe callbacks, so the presenter
        // is set up here before any click or editor action can use it.
        newsSubScribePresenterIml = new NewsSubScribePresenterIml(mContext, readApp);
        newsSubScribePresenterIml.setSearchSubscribeView(this);
        newsSubScribePresenterIml.setShowSubscribeViewView(this);

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false so the
                // editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索按键action
                    mKeyWordsStr = etKeyWord.getText().toString();
                    if (mKeyWordsStr != null && mKeyWordsStr.length() > 0) {
                        llSearchLoading.setVisibility(View.VISIBLE);
                        newsSubScribePresenterIml.getSearchSubcribeColumns(mKeyWordsStr,theParentColumnId);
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
    protected void initData() {
        // Without an account or a member entry the default user fields remain.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        phoneIMEI = VertifyUtils.getIMEI(mContext);//获取手机设备号
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_column;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras!=null){
            theParentColumnId = extras.getInt("theParentColumnId",-1);
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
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
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        // Presenter errors go straight to a short toast; the exception and network-error callbacks
        // do nothing.
        ToastUtils.showShort(mContext,msg);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    // 订阅及取消订阅结果返回
    @Override
    public void showSubmitSubscribeResult(String flag, Column subscribeColumn, HashMap<String, String> stringStringHashMap) {
        // A null or empty map is treated as a failed request.
        if (stringStringHashMap == null || stringStringHashMap.size() <= 0) {
            ToastUtils.showShort(mContext, "请求失败");
            return;
        }
        // Without a "success" key nothing is shown and nothing changes.
        if (stringStringHashMap.containsKey("success")) {
            String tempSuccess =  stringStringHashMap.get("success");
            // Only the exact string "true" counts as success; for example "TRUE" takes the failure
            // branch, with the message picked by the flag.
            if (StringUtils.isBlank(tempSuccess) || !"true".equals(tempSuccess)) {
                if ("Add".equals(flag)) {
                    ToastUtils.showShort(mContext, "订阅失败，请重试");
                } else if ("Cancle".equals(flag)) {
                    ToastUtils.showShort(mContext, "取消订阅失败，请重试");
                }
                return;
            }
            if ("Add".equals(flag)) {
                ToastUtils.showShort(mContext, "订阅成功");
                Log.i(TAG, "onPostExecute: tempColumn:"+subscribeColumn);
                // The shared list is changed before notifying, so the adapter, which was given
                // readApp, redraws against the new state.
                readApp.subscribeColumn.add(subscribeColumn);
                adapter.notifyDataSetChanged();
            } else if ("Cancle".equals(flag)) {
                ToastUtils.showShort(mContext, "取消订阅成功");
                Log.i(TAG, "onPostExecute: tempColumn:"+ subscribeColumn);
                // Removal relies on Column equality, so the returned column must match an entry
                // already in the shared list.
                readApp.subscribeColumn.remove(subscribeColumn);
                adapter.notifyDataSetChanged();
            }
            Log.i(TAG, "onPostExecute: readApp.subscribeColumn:"+readApp.subscribeColumn);
        }
    }

    //搜索结果返回
    @Override
    public void getSearchSubscribeColumns(ArrayList<Column> columns) {
        //隐藏键盘
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The mask is hidden for every result, empty or not, matching where the search paths
        // showed it.
        llSearchLoading.setVisibility(View.GONE);
        if (columns != null && columns.size() > 0) {
            // The first results create and attach the adapter; later ones swap in the new list and
            // refresh the presenter and user data on the same adapter.
            if (adapter == null) {
                adapter = new SearchColumnAdapter(readApp,mContext, columns);
                adapter.setNewsSubScribePresenterIml(newsSubScribePresenterIml);
                adapter.setUserData(userId,userName, phoneIMEI);
                lvSearchResult.setAdapter(adapter);
            } else {
                adapter.setColumns(columns);
                adapter.setNewsSubScribePresenterIml(newsSubScribePresenterIml);
                adapter.setUserData(userId,userName,phoneIMEI);
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
        } else {
            // A null or empty result shows the no-result view but leaves the previous rows in the
            // adapter.
            llSearchNoResult.setVisibility(View.VISIBLE);
        }

    }
}
