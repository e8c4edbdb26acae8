/*
 * An IntentService that fetches the app configuration at splash time and reports each step's
 * outcome through a ResultReceiver supplied in the starting intent. With a network connection it
 * asks WelcomeService for the config and copies the parsed values into fields of
 * ReaderApplication. Without one it reads the config and column list from WelcomeService's cache
 * instead. Progress goes out as result code UPDATA_DOWNLOAD_PROGRESS, with one of the EVENT_ codes
 * under the bundle key "DownloadProgress". Columns are appended to the shared readApp.columns
 * list, so any previous contents stay in it.
 */
package com.talvonix.product.welcome.presenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.bean.Weather;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.model.WelcomeService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashDownloadService extends IntentService {

	private static final String TAG="SplashDownloadService";

	/**
	 * Event codes travel in the result bundle under "DownloadProgress", while
	 * UPDATA_DOWNLOAD_PROGRESS is always the result code itself, so receivers must check both.
	 */
	public static final int EVENT_SPLASH_AD_DOWNLOAD_FINISHED = 201;
	public static final int EVENT_CONFIG_DOWNLOAD_FINISHED = 202;
	public static final int EVENT_TEMPLATE_DOWNLOAD_FINISHED = 203;
	public static final int EVENT_COLUMNS_DOWNLOAD_FINISHED = 204;
	public static final int EVENT_SPLASH_NET_ERROR = 205;
	public static final int EVENT_SPLASH_DATA_ERROR = 206;
	public static final int EVENT_WEATHER_DOWNLOAD_FINISHED = 207;
	public static final int EVENT_PERMISSION_DOWNLOAD_FINISHED = 208;
	public static final int UPDATA_DOWNLOAD_PROGRESS = 8344;

	private ReaderApplication readApp=null;
	private Context mContext;
	/**
	 * Holds the receiver from the most recent intent; the asynchronous callbacks read this field
	 * when they fire rather than capturing their own copy.
	 */
	private ResultReceiver receiver=null;
	private Weather weatherResult;
	SharedPreferences weatherSp;
	/**
	 * Both stay 0 in the shown code, so the column request and the column cache key always use "0"
	 * for these parts.
	 */
	private long parentColumnId=0, oldVersion=0;
	
	public SplashDownloadService() {
		// Used to name the worker thread, important only for debugging.
		super("SplashDownloadService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		readApp = (ReaderApplication)this.getApplication();
		mContext = readApp.getApplicationContext();
		// appID has to be set here because onHandleIntent uses it for the config request and for
		// the offline cache key.
		ReaderApplication.appID=mContext.getString(R.string.app_Id);

		weatherSp = this.getSharedPreferences("weatherSp",MODE_PRIVATE);
		// Clears every stored weather entry each time the service is created; commit writes
		// synchronously before onCreate returns.
		weatherSp.edit().clear().commit();
	}

	@Override
    protected void onHandleIntent(Intent intent) {
		// The receiver must be put in the intent under "receiver"; every later send dereferences
		// it.
		receiver = intent.getParcelableExtra("receiver");

		if(InfoHelper.checkNetWork(mContext)) {
			Boolean isDayMode = Boolean.valueOf(ReaderHelper.getCurrentIsDay(mContext));

			WelcomeService.getInstance().loadAppConfig(ReaderApplication.appID, new CallBackListener<String>() {
						@Override
						public void onStart() {

						}
						@Override
						public void onSuccess(String response) {
							Log.i(TAG,"SplashDownloadService-loadAppConfig-"+response);
							ConfigResponse configResponseData=null;
							// A null response or one that fails to parse leaves configResponseData
							// null, and CONFIG_DOWNLOAD_FINISHED is still reported below without
							// any settings being applied.
							if(response!=null) {
								configResponseData = ConfigResponse.objectFromData(response);
							}
							if(configResponseData!=null) {
								setDefaultServerUrl(configResponseData);
							}
							Bundle b = new Bundle();
							b.putInt("DownloadProgress", EVENT_CONFIG_DOWNLOAD_FINISHED);
							receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
						}

						@Override
						public void onFail(String erroMsg){
							Log.i(TAG,"SplashDownloadService-4");
							Bundle b = new Bundle();
							b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
							receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
						}
			});

		} else {
			// Offline mode reports CONFIG_DOWNLOAD_FINISHED only when both the cached config and a
			// non-empty cached column list are found; otherwise it reports a data error.
			boolean isResult=offlineRead();
			if(!isResult){
				Log.i(TAG,"SplashDownloadServiceloadAppConfig-5");
				Bundle b=new Bundle();
				b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
				receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
			}else {
				Log.i(TAG,"SplashDownloadServiceloadAppConfig-6");
				Bundle b=new Bundle();
				b.putInt("DownloadProgress", EVENT_CONFIG_DOWNLOAD_FINISHED);
				receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
			}

		}
	}

	public void loadAllColumns(){
		// siteid comes from setDefaultServerUrl, so the config must be applied first or the
		// request goes out with the earlier siteid value.
		WelcomeService.getInstance().loadAllColumns(ReaderApplication.siteid+"",parentColumnId+"",oldVersion+"",
				new CallBackListener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				Log.i(TAG,"loadAllColumns-onSuccess: "+result);
				ColumnsResponse columnsResponse = GsonUtils.string2Object(result,
						ColumnsResponse.class);
				if(columnsResponse !=null && columnsResponse.columns !=null && columnsResponse.columns.size()>0) {
					// Appends rather than replaces, so calling this again adds the same columns a
					// second time.
					readApp.columns.addAll(columnsResponse.columns);
				}
				Log.i(TAG,"SplashDownloadService-splash-loadAllColumns-"+readApp.columns);

				// The check is on the whole shared list, so columns loaded earlier count as
				// success even when this response was empty.
				if(readApp.columns.size()>0) {
					Bundle b = new Bundle();
					b.putInt("DownloadProgress", EVENT_COLUMNS_DOWNLOAD_FINISHED);
					receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
				}else {
					Log.i(TAG,"SplashDownloadService-2");
					Bundle b = new Bundle();
					b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
					receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
				}
			}

			@Override
			public void onFail(String erroMsg){
				Bundle b = new Bundle();
				b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
				receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
			}
		});
	}
	public void setDefaultServerUrl(ConfigResponse configResponseData) {
		readApp.activityServer = configResponseData.getActivityUrl();
		ReaderApplication.siteid=configResponseData.getSiteID();
		readApp.updateColumnVersionServer = configResponseData.getVersion();
		// These server fields are not taken from the config; they are copied from addresses the
		// application already holds (pubServer, memberCenterServer).
		readApp.memberCenterSSO = ReaderApplication.getInstace().pubServer;
		readApp.rootUrl = configResponseData.getRootUrl();
		readApp.digitalServer = readApp.memberCenterServer;
		readApp.amucUrl = configResponseData.getAmucUrl();
		readApp.collectServer = readApp.pubServer;
		// 内容模板
				readApp.contentTemplate = configResponseData.getTemplate();
				Log.i(TAG,"SplashDownloadService-setDefaultServerUrl-"+readApp.contentTemplate);
				// 天气预报
				readApp.weatherForeast = configResponseData.getWeatherUrl();
				/* deviceId */
				readApp.deviceId = Settings.System.getString(
						this.getContentResolver(),
						Settings.System.ANDROID_ID);

				// 事件提交封包
				readApp.eventSubmitServer = readApp.pubServer;
				readApp.articleShare = configResponseData.getArticleShare();
				readApp.specialShare = configResponseData.getSpecialShare();
				ReaderApplication.liveShareUrl=configResponseData.getLiveShare();
				readApp.subjectShare = configResponseData.getSubjectShare();
				readApp.activityShare = configResponseData.getActivityShare();
				readApp.baoliaoGroupId = configResponseData.getBaoliaoGroupId();
				readApp.paikeGroupId = configResponseData.getPaikeGroupId();
				readApp.qaShare=configResponseData.getQaShare();
				readApp.picShare = configResponseData.getPicShare();
				readApp.videoShare = configResponseData.getVideoShare();
				readApp.phoneNo= configResponseData.getPhoneNo();
				// A blank paperPeriods keeps the previous value, and a non-numeric one makes
				// Integer.parseInt throw NumberFormatException.
				if(!StringUtils.isBlank(configResponseData.getPaperPeriods())) {
					readApp.paperPeriods = Integer.parseInt(configResponseData.getPaperPeriods());
				}
				// A missing canRead defaults read permission to 0, while any non-null value is
				// parsed and may throw NumberFormatException if it is not numeric.
				if(configResponseData.getCanRead()!=null) {
					readApp.paperReadPermission = Integer.parseInt(configResponseData.getCanRead());
				}else {
					readApp.paperReadPermission = 0;
				}
				readApp.siteConfig= configResponseData.getSiteConfig();
	}

	public boolean offlineRead(){
		Log.i(TAG,"离线模式");
		// The key matches the one SplashPresenterImpl reads, for example "cache_config_appID_"
		// followed by the appID string from resources.
		String appConfigOfflineStr= WelcomeService.getInstance().mCache.getAsString("cache_config_appID_"+ReaderApplication.appID);
		ConfigResponse appConfigOffline=null;
		if(appConfigOfflineStr!=null){
			appConfigOffline= GsonUtils.string2Object(appConfigOfflineStr, ConfigResponse.class);
		}
		boolean isHasCinfigData;//config数据是否读取成功
		if(appConfigOffline!=null) {
			isHasCinfigData = true;
			// The cached config is applied before the columns are read, because getLocalColumn
			// builds its cache key from the siteid this call sets.
			setDefaultServerUrl(appConfigOffline);

		} else {
			isHasCinfigData = false;
		}
		//获取离线栏目信息
		boolean isHasColumn = getLocalColumn();

		// Returns true only when both lookups succeed: config found with no columns gives false,
		// and no config gives false whatever the columns are.
		if (!isHasCinfigData) {
			return false;
		} else if (!isHasColumn) {
				return false;
		}
		return true;
	}

	/**
	 * 本地栏目数据
	 */
	private boolean getLocalColumn() {
		// With parentColumnId 0 and siteid 5, the key is "cache_allColumns_0_siteID_5".
		String localColumnString = WelcomeService.getInstance().mCache.getAsString("cache_allColumns_"+parentColumnId+"_siteID_"+ReaderApplication.siteid);
		ColumnsResponse columnsResponse = GsonUtils.string2Object(localColumnString,
				ColumnsResponse.class);
		if(columnsResponse !=null && columnsResponse.columns !=null && columnsResponse.columns.size()>0) {
			readApp.columns.addAll(columnsResponse.columns);
		}

		//需要删除隐藏的栏目
		ArrayList<Column> unShowColumns = new ArrayList<>();
		for(int i = 0;i<readApp.columns.size();i++){
			Column c = readApp.columns.get(i);
			Log.i(TAG,"column["+i+"]==="+c.toString());
		    // Collects every column for which isShowcolumn() returns true; these are then taken
		    // out of the list.
		    if(c.isShowcolumn()){
				unShowColumns.add(c);
			}
		}
		// Removal happens in a second pass so that the indices of the first loop do not shift;
		// remove(Object) drops the first element equal to c.
		for(int j=0;j<unShowColumns.size();j++){
			Column c= unShowColumns.get(j);
			readApp.columns.remove(c);
		}
		if (readApp.columns == null || readApp.columns.size() == 0) {
			return false;
		}

		Log.i(TAG,"SplashDownloadService-splash-getLocalColumn-"+readApp.columns);
		return true;
	}

	/**
	 * 获取权限栏目
	 */
	private void getPermission() {
		// With no cached login, or an account that parses to null, the request goes out with user
		// id 0.
		int userId = 0;
		String account_str = WelcomeService.getInstance().mCache.getAsString("login_siteID_"+ReaderApplication.siteid);
		// getUid() must be numeric, or parseInt throws NumberFormatException.
		if(account_str != null && !account_str.trim().equals("")){
			Account account = Account.objectFromData(account_str);
			if(account != null)
				userId = Integer.parseInt(account.getMember().getUid());
		}
		WelcomeService.getInstance().getPermissionColumnIdList(userId, new CallBackListener<String>() {
							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(String response) {
								try {
									JSONObject jsonObject=new JSONObject(response);
									// Only the code "0001" counts as success; the raw ColumnId
									// string is then cached per site for later reads.
									if(jsonObject.optString("code").equals("0001")){
											WelcomeService.getInstance().mCache.put(
													"cache_Permission_Column_Id__siteID_" + ReaderApplication.siteid,
													jsonObject.optString("ColumnId"));

										Bundle b = new Bundle();
										b.putInt("DownloadProgress", EVENT_PERMISSION_DOWNLOAD_FINISHED);
										receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
									}else {
										Bundle b = new Bundle();
										b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
										receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									Bundle b = new Bundle();
									b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
									receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
								}
							}

							@Override
							public void onFail(String erroMsg){
								Log.i(TAG,"SplashDownloadService Column Permission failed");
								Bundle b = new Bundle();
								b.putInt("DownloadProgress", EVENT_SPLASH_DATA_ERROR);
								receiver.send(UPDATA_DOWNLOAD_PROGRESS, b);
							}
		});
	}
	
}
