/*
 * Fragment base that resolves the application from its host activity on creation and parses the
 * account cached under the site-specific login key. Its accessors read the account through the
 * application and write new account JSON to the same cache key.
 */
package com.talvonix.product.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.view.base.BaseView;

public abstract class BaseFragment extends BaseLazyFragment implements BaseView{
    public Account account;
    public ReaderApplication readApp = null;
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (readApp == null)
            readApp = (ReaderApplication) activity.getApplication();

        String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
        Log.i(TAG_LOG,TAG_LOG+"-BaseFragment-account_str-"+account_str);
        // A missing or blank cache entry leaves account null.
        if (account_str != null && !account_str.trim().equals("")){
            account = Account.objectFromData(account_str);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取保存在本地的用户信息
     */
    public Account getAccount(){
        // Delegates to the application instead of returning the field parsed in onCreate, so the
        // two can differ after a later login change.
        return readApp.getAccountInfo();
    }

    /**
     * 更新本地保存的用户信息
     * @param accountInfo
     */
    public void updateAccountInfo(String accountInfo){
        // Same key BaseActivity uses, so an update here is visible to both.
        mCache.put("login_siteID_" + ReaderApplication.siteid, accountInfo);
    }
}
