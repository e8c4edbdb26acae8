/*
 * Callback with an update check's flag, new version, package URL, log, and size.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface UpdateVersionView extends  BaseView{
	public void getUpdateResult(String flag,String newVersion,String apkUrl,
			String updateLog,String targetSize);
}
