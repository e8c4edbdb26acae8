/*
 * Base fragment that, on creation, takes the ReaderApplication from its activity and restores the
 * logged-in Account cached for the current site.
 */
package com.talvonix.product.digital;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.beans.Account;

/**
 * 类描述：碎片化视图控制器基类
 */
public class BaseFragment extends Fragment {
	public Account account;
	public ReaderApplication readApp = null;
	public ACache mCache = ACache.get(ReaderApplication.applicationContext);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (readApp == null)
			readApp = (ReaderApplication) getActivity().getApplication();
		// The key joins a prefix with the site id, so site 3 reads "login_siteID_3"; a missing or
		// blank entry leaves account null.
		String account_str = mCache.getAsString("login_siteID_"
				+ ReaderApplication.siteid);
		if (account_str != null && !account_str.trim().equals(""))
			account = Account.objectFromData(account_str);
	}

	public Account getAccount() {
		return account;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
