/*
 * Shows the news of the user's subscribed discovery columns inside a parent column, and links to a
 * screen for adding columns. Setup follows a fixed order: getBundleExtras reads the column and
 * parent id, initViewsAndEvents binds the list and reads the user id and IMEI, and
 * onFirstUserVisible builds the presenter from those values and loads data. Results come in
 * through getUserSubscribeColumnInfo, which stores the subscribed list on the shared application
 * object, and through getSubscribeColumnArticalsList, which fills the list or shows the empty
 * view.
 */
package com.talvonix.product.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.ui.adapter.MyDiscoveryItemAdapter;
import com.talvonix.product.discovery.view.NewsDiscoveryListView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDiscoveryFragment extends NewsListBaseFragment implements NewsDiscoveryListView,NewsListBaseFragment.ListViewOperationInterface {
    @Bind(R.id.discovery_main_newslist)
    ListViewOfNews discoveryListView;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.discovery_no)
    LinearLayout noDiscoveryTextView;
    @Bind(R.id.discovery_title_tv)
    TypefaceTextViewInCircle title;
    @Bind(R.id.rl_discovery_discovery)
    RelativeLayout showDiscovery;

    private String TAG = "NewsDiscoveryFragment";
    private Column currentColumn;
    private int theParentColumnId;
    private HashMap<Integer, Object> subcribeColumnArticle = new HashMap<>();
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<>();
    /**
     * Stays "0" when no account or member is found. Otherwise initViewsAndEvents replaces it with
     * the member's uid.
     */
    private String userId = "0";
    private String phoneIMEI;
    private NewsDiscoveryPresenterIml mNewsDiscoveryPresenterIml;
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);


    /**
     * Only the add-column row is routed here, and its click opens AddDiscoveryColumnActivity
     * through showClickAddDiscoveryView.
     */
    @OnClick({R.id.rl_discovery_discovery})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_discovery_discovery:
                showClickAddDiscoveryView();
                break;
        }
    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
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
    protected void onUserVisible() {
        Log.i(TAG, "onUserVisible: ");

        // isSubscribe on the shared application object is a one-shot flag, so it is cleared before
        // reloading. The null check covers the fragment becoming visible before onFirstUserVisible
        // has built the presenter. In that case the flag is still cleared and no reload happens.
        if (readApp.isSubscribe) {
            readApp.isSubscribe = false;
            if (mNewsDiscoveryPresenterIml != null){
                mNewsDiscoveryPresenterIml.initialized();
            }
        }


    }

    @Override
    protected void onUserInvisible() {
        Log.i(TAG, "onUserInvisible: ");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newsdiscoverycolumn;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Hands the list to the base class, with this fragment as its ListViewOperationInterface.
        setListView(discoveryListView, this);
        discoveryListView.setHeaderDividersEnabled(false);

        // userId and phoneIMEI are read here because onFirstUserVisible passes both of them to the
        // presenter's constructor.
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {

                userId = user.getUid();

            }
        }

        phoneIMEI = VertifyUtils.getIMEI(mContext);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Log.i(TAG, "getBundleExtras: ");
        // With no extras, theParentColumnId stays 0 and currentColumn stays null.
        if (extras != null) {
            theParentColumnId = extras.getInt("thisAttID");
            currentColumn = (Column) extras.getSerializable("column");
        }
    }

    @Override
    protected void onFirstUserVisible() {
        Log.i(TAG, "onFirstUserVisible: ");

        // The presenter is created only here, keyed by the current column's id, so onMyRefresh
        // depends on this having run first.
        mNewsDiscoveryPresenterIml = new NewsDiscoveryPresenterIml(mContext, this, currentColumn.getColumnId(), phoneIMEI, userId, readApp);
        mNewsDiscoveryPresenterIml.initialized();

    }

    @Override
    public void onMyRefresh() {
        // Empties the shared subscribed-column list before the presenter reloads into the list
        // view, so columns from the previous load do not linger.
        readApp.subscribeColumn.clear();
        mNewsDiscoveryPresenterIml.onMyRefresh(discoveryListView);
    }

    @Override
    public void onMyGetBootom() {
    }

    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return false;
    }


    @Override
    public void getUserSubscribeColumnInfo(ArrayList<Column> discoverySubscirbeColumns) {
        // Stores the given list itself, not a copy, so any later change made through
        // readApp.subscribeColumn changes this same list.
        readApp.subscribeColumn = discoverySubscirbeColumns;

        Loger.i(TAG,"readApp.subscribeColumn:"+readApp.subscribeColumn);

    }

    @Override
    public void getSubscribeColumnArticalsList(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        Log.i(TAG, "getSubscribeColumnArticalsList: columnArticles:"+columnArticles);
        // The list shows only when the shared subscribed list exists and the article map holds at
        // least one entry. For example, an empty map shows the no-discovery layout and hides the
        // list. Each non-empty result replaces the previous adapter with a new one.
        if (readApp.subscribeColumn != null && columnArticles != null && columnArticles.size() > 0) {
            MyDiscoveryItemAdapter adapter = new MyDiscoveryItemAdapter(mContext, readApp, theParentColumnId, currentColumn);
            adapter.setItemArticles(columnArticles);
            discoveryListView.setAdapter(adapter);
            noDiscoveryTextView.setVisibility(View.GONE);
            discoveryListView.setVisibility(View.VISIBLE);
        } else {
            noDiscoveryTextView.setVisibility(View.VISIBLE);
            discoveryListView.setVisibility(View.GONE);
        }


    }

    public void showClickAddDiscoveryView() {
        Intent intent = new Intent(mContext, AddDiscoveryColumnActivity.class);
        Bundle bundle = new Bundle();
        // The parent column id goes to the started activity under the key "theParentColumnId".
        bundle.putInt("theParentColumnId", theParentColumnId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
