/*
 * Checks whether the server lists a different app version and reports the result to an
 * UpdateDownloadUtil created in the constructor. checkVersion gathers the app key, channel and
 * installed versionName, then sends the request through UpdateVersionService. Its callback parses
 * the JSON reply and calls getUpdateResult with "Yes" plus version, download URL, description and
 * size, or with "No", or with "Error". A static flag, shared by every instance, stops further
 * checks after the first successful reply.
 */
package com.talvonix.product.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.UpdateVersionService;
import com.talvonix.product.home.view.UpdateVersionView;
import com.talvonix.product.util.UpdateDownloadUtil;
import com.talvonix.product.welcome.presenter.Presenter;

import org.json.JSONObject;

public class UpdateVersionPresenterImpl implements Presenter {

	private static final String TAG = "Update";
	private ReaderApplication readApp;
	private UpdateVersionView updateVersionView;
	private Context mContext;
	//每次启动只检测一次
	private static boolean isCheckedInThisTime;
	public UpdateVersionPresenterImpl(Context aContext, ReaderApplication mApp) {
		this.mContext = aContext;
		updateVersionView = new UpdateDownloadUtil(mContext);
		this.readApp = mApp;
	}

	@Override
	public void initialized() {
	}
	
	public void checkIsGoogle(final Activity mActivity){

	}

	/**
	 * 判断版本升级
	 */
	public void checkVersion() {
		// The flag is set only in onSuccess. A failed request or a failed package lookup therefore
		// leaves later calls free to retry. A blank success reply still sets the flag but sends
		// nothing to the view.
		if(isCheckedInThisTime){
			return;
		}
		final String appKey = ReaderHelper.getAppMetaData(mContext, "UMENG_APPKEY");
		final String channel = ReaderHelper.getAppChannelName(mContext);
		final String pkName = mContext.getPackageName();
		final String versionName;
		try {
			versionName = mContext.getPackageManager().getPackageInfo(pkName,
					0).versionName;
			// columnServer is joined directly to the path, so it must already end with a slash.
			String updateUrl = readApp.columnServer + "platform/api/version/getLatestVersion?appKey="+appKey+"&channel="+channel;
			Log.i(TAG, "updateUrl: "+updateUrl);

			UpdateVersionService.getInstance().checkUpdateVersion(updateUrl, new CallBackListener<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String result) {
					isCheckedInThisTime = true;
					Log.i(TAG, "result: "+result);
					if (!StringUtils.isBlank(result)) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject data = json.getJSONObject("data");
							// Any string difference counts as an update, not only a higher
							// version. A missing "appversion" key makes getString throw, and the
							// catch below turns that into "Error".
							if (!StringUtils.isBlank(data.getString("appversion")) && !data.getString("appversion").equals(versionName)) {
								String new_version = data.optString("appversion","-1");
								String apk_url = data.optString("downLoad", "");
								String update_log = data.optString("appdesc", "");

								// The size defaults to "3000000" bytes, which becomes "2.86MB":
								// 3000000 / 1048576.0f gives 2.861023, and the substring keeps two
								// digits after the point.
								String target_size = data.optString("target_size", "3000000");
								try {
									int size = Integer.valueOf(target_size);
										if (size > 1024 * 1024) {
											String value = String.valueOf(size / (1024 * 1024.0f));
											target_size = value.substring(0, Math.min(value.length(), value.indexOf(".") + 3)) + "MB";

										} else if (size > 1024) {
											// A size of 2048 gives "2.0", and Math.min keeps the
											// cut inside the string, so the result is "2.0KB".
											// Sizes of 1024 or less keep their raw digits with no
											// unit.
											String value = String.valueOf(size / 1024.0f);
											target_size = value.substring(0, Math.min(value.length(), value.indexOf(".") + 3)) + "KB";
										}

								} catch (Exception ex) {
									// A non-numeric size leaves target_size exactly as the server
									// sent it.
									ex.printStackTrace();
								}

								updateVersionView.getUpdateResult("Yes", "" + new_version, apk_url, update_log,target_size);
							} else if (!StringUtils.isBlank(data.getString("appversion")) && data.getString("appversion").equals(versionName)) {
								updateVersionView.getUpdateResult("No", "", "", "", "");
							}else {
								updateVersionView.getUpdateResult("Error", "", "", "", "");
							}
						} catch (Exception e) {
							e.printStackTrace();
							updateVersionView.getUpdateResult("Error", "", "", "", "");
						}
					}
				}

				@Override
				public void onFail(String result) {
					if (updateVersionView != null) {
						updateVersionView.getUpdateResult( "Error", "", "","", "");
					}
				}
			});
		} catch (Exception e1) {
			// Reached when getPackageInfo fails; no request is sent and the view gets no result.
			e1.printStackTrace();
		}
	}
}
