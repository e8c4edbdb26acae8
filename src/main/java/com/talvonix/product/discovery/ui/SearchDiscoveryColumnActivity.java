/*
 * Lets the user search the discovery columns under a parent column by keyword, and subscribe to or
 * unsubscribe from the results. A keyword from the search button or from the keyboard's search
 * action shows a loading mask and goes to the presenter. getSearchSubscribeColumns then hides the
 * keyboard and the mask, and shows either the result list or a no-result layout. Subscribe
 * outcomes arrive in showSubmitSubscribeResult, which updates the shared list
 * readApp.subscribeColumn and redraws the rows. initView must run before any search, because it
 * creates the presenter that both search paths use.
 */
package com.talvonix.product.discovery.ui;

import android.content.Context;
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
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.ui.adapter.SearchDiscoveryColumnAdapter;
import com.talvonix.product.discovery.view.SearchDiscoveryView;
import com.talvonix.product.discovery.view.ShowDiscoveryView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchDiscoveryColumnActivity  extends BaseActivity implements ShowDiscoveryView,SearchDiscoveryView {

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
    private int theParentColumnId;
    private String TAG = "SearchSubscribeColumnActivity";
    /**
     * userId, userName and phoneIMEI keep these defaults unless initData finds an account with a
     * member. They are handed to the adapter on every non-empty result.
     */
    private String userId = "0";
    private String userName="";
    private String phoneIMEI = "";
    private String mKeyWordsStr;
    private NewsDiscoveryPresenterIml newsDiscoveryPresenterIml;
    /**
     * Stays null until the first non-empty result creates it, and is reused after that.
     */
    private SearchDiscoveryColumnAdapter adapter;

    @OnClick({R.id.bt_searchcolumn_searchbt,R.id.bt_searchcolumn_clearbt})
    public void OnClick( View v ){
        switch ( v.getId() ){
            case R.id.bt_searchcolumn_searchbt:
                // A keyword of only spaces still has a length above zero and is sent as it is.
                // Only an empty field shows the prompt toast.
                mKeyWordsStr = etKeyWord.getText().toString();
                if (mKeyWordsStr != null && mKeyWordsStr.length() > 0){
                    llSearchLoading.setVisibility(View.VISIBLE);
                    // The mask stays up until getSearchSubscribeColumns hides it.
                    newsDiscoveryPresenterIml.getSearchDiscoveryColumns(mKeyWordsStr,theParentColumnId);
                } else {
                    Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bt_searchcolumn_clearbt:
                // Clearing only empties the field, so the current results stay on screen.
                etKeyWord.setText(null);
                break;
        }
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
    protected void initView() {
        // Builds the presenter and registers this activity as both its search view and its show
        // view.
        newsDiscoveryPresenterIml = new NewsDiscoveryPresenterIml(mContext,readApp);
        newsDiscoveryPresenterIml.setSearchDiscoveryView(this);
        newsDiscoveryPresenterIml.setShowDiscoveryViewView(this);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true consumes the search key; other
                // actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Uses the same check as the search button: empty input gets the prompt toast,
                    // and anything else starts the search.
                    mKeyWordsStr = etKeyWord.getText().toString();
                    if (mKeyWordsStr != null && mKeyWordsStr.length() > 0){
                        llSearchLoading.setVisibility(View.VISIBLE);
                        newsDiscoveryPresenterIml.getSearchDiscoveryColumns(mKeyWordsStr,theParentColumnId);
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
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }

        phoneIMEI = VertifyUtils.getIMEI(mContext);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_column;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        if (bundle != null){
            // A missing key yields -1, while a null bundle leaves the field at 0. Either value is
            // passed to the presenter as it is.
            theParentColumnId = bundle.getInt("theParentColumnId",-1);
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // Presenter errors appear as a short toast with the given message.
        ToastUtils.showShort(mContext, msg);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showSubmitSubscribeResult(String flag, Column tempColumn, HashMap<String, String> hashResult) {
        // A null or empty map counts as a failed request. Otherwise the outcome comes from the
        // "success" entry: a blank value, or anything other than exactly "true" (such as "TRUE"),
        // is a failure. A map without a "success" key shows nothing.
        if (hashResult != null && hashResult.size() > 0) {
            if (hashResult.containsKey("success")) {
                String successFlag = hashResult.get("success");
                if (StringUtils.isBlank(successFlag) || !"true".equals(successFlag)) {
                    // flag names the action, either "Add" or "Cancle". Any other flag shows no
                    // toast and changes nothing.
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅失败，请重试");
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅失败，请重试");
                    }
                } else {
                    if ("Add".equals(flag)) {
                        ToastUtils.showShort(mContext, "订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + tempColumn);
                        // The shared subscribed list changes only after a success, and then the
                        // adapter redraws so the rows can reflect the new state.
                        readApp.subscribeColumn.add(tempColumn);
                        adapter.notifyDataSetChanged();
                    } else if ("Cancle".equals(flag)) {
                        ToastUtils.showShort(mContext, "取消订阅成功");
                        Log.i(TAG, "onPostExecute: tempColumn:" + tempColumn);
                        // remove matches by Column equality, so the column leaves the list only if
                        // it compares equal to the stored entry.
                        readApp.subscribeColumn.remove(tempColumn);
                        adapter.notifyDataSetChanged();

                    }

                }

            }
        } else {
            ToastUtils.showShort(mContext, "请求失败");
        }
    }

    @Override
    public void getSearchSubscribeColumns(ArrayList<Column> subscribeColumns) {
        // Hides the keyboard from the focused view unless it was forced open. When no view has
        // focus, this step is skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        llSearchLoading.setVisibility(View.GONE);
        // A null or empty result clears the previous rows by giving the adapter an empty list.
        // Before the first success there is no adapter, so only the no-result layout appears.
        if (subscribeColumns == null || subscribeColumns.size() <= 0){
            if (adapter != null){
                adapter.setColumns(new ArrayList<Column>());
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.VISIBLE);
        } else {
            // The first non-empty result creates and attaches the adapter. Later results swap in
            // the new columns and redraw the same adapter, setting the presenter and user data
            // again each time.
            if (adapter == null){
                adapter = new SearchDiscoveryColumnAdapter(readApp,mContext,subscribeColumns);
                adapter.setNewsDiscoveryPresenterIml(newsDiscoveryPresenterIml);
                adapter.setUserData(userId,userName,phoneIMEI);
                lvSearchResult.setAdapter(adapter);
            } else {
                adapter.setColumns(subscribeColumns);
                adapter.setNewsDiscoveryPresenterIml(newsDiscoveryPresenterIml);
                adapter.setUserData(userId,userName,phoneIMEI);
                adapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
        }
    }

}
