/*
 * Handles column subscriptions: it builds URLs for the subscription view and for the column list
 * and column search, and builds form maps for subscribing and unsubscribing. A lazily created
 * singleton sends them with a Retrofit client. The request methods rebuild that static client on
 * each call before returning an unexecuted Call. Every URL here starts from the server base plus
 * the application's PLATFORM_CONTEXT_PATH.
 */
package com.talvonix.product.home.model;

import android.net.Uri;
import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import java.util.HashMap;

import retrofit2.Call;

public class ApiSubscribeNewsList {
	// 请求新闻资讯列表
	private static volatile ApiSubscribeNewsList instance;

	ApiSubscribeNewsList() {}

	/**
	 * Double-checked locking on a volatile field; the first creation also builds the shared
	 * client.
	 */
	public static ApiSubscribeNewsList getInstance() {
		if (instance == null) {
			synchronized (ApiSubscribeNewsList.class) {
				if (instance == null) {
					instance = new ApiSubscribeNewsList();
					baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
				}
			}
		}
		return instance;
	}

	private static BaseApiInterface baseApiInterface;


	/**
	 * Posts the form map through PostMethodNoHeader, unlike ApiNewsList, which posts through
	 * customPostMethod.
	 */
	public Call submitSubscribe(String baseURL, HashMap<String, String> para) {
		if(BuildConfig.DEBUG) {
			Log.i("getNewsList", "-getNewsList-" + baseURL);
		}
		baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
		return baseApiInterface.PostMethodNoHeader(baseURL,para);
	}

	public Call getNewsList(String baseURL) {
		if(BuildConfig.DEBUG) {
			Log.i("getNewsList", "-getNewsList-" + baseURL);
		}
		baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
		return baseApiInterface.simpleGetMethod(baseURL);
	}
	
	/**
	 * Built by plain concatenation, so each value goes into the query as given; count is fixed to
	 * 2.
	 */
	public static String getNewsListUrl(String pubServer, int siteId, String userId, String phoneIMEI, int theParentColumnId) {
		String subscribeUrl=pubServer + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH
				+ "/api/subscribe/getSubcribeView?siteID="+siteId+"&userID="+userId+"&device="+phoneIMEI+"&count=2&columnId="+theParentColumnId;
		Log.i("AAA", "AAA:urlSB:"+subscribeUrl);

		return subscribeUrl;
	}

	/**
	 * The value passed as subScribeStr is sent under the "siteId" key, and type is always "1".
	 */
	public static HashMap<String, String> getAddSubscribeMap(String subScribeStr,int columnId,String Longitude,String Latitude, String address,String userId,String userName,String phoneIMEI) {
		HashMap<String, String> subsscribeInfo = new HashMap<>();
		subsscribeInfo.put("siteId",subScribeStr);
		subsscribeInfo.put("columnId",""+columnId);
		subsscribeInfo.put("type","1");
		subsscribeInfo.put("longitude",Longitude);
		subsscribeInfo.put("latitude",Latitude);
		subsscribeInfo.put("location",address);
		subsscribeInfo.put("userId",userId);
		subsscribeInfo.put("userName",userName);
		subsscribeInfo.put("device",phoneIMEI);
		return subsscribeInfo;
	}

	/**
	 * Carries the same siteId, columnId, type, userId and device keys as the subscribe map, but no
	 * location, coordinates or userName.
	 */
	public static HashMap<String, String> getCancelSubscribeMap(String subScribeStr,int columnId,String userId,String phoneIMEI) {
		HashMap<String, String> cancelSubscribeInfo = new HashMap<>();
		cancelSubscribeInfo.put("siteId",subScribeStr);
		cancelSubscribeInfo.put("columnId",""+columnId);
		cancelSubscribeInfo.put("type","1");
		cancelSubscribeInfo.put("userId",userId);
		cancelSubscribeInfo.put("device",phoneIMEI);
		return cancelSubscribeInfo;
	}

	/**
	 * The server base and site id come from the application instead of parameters; version 0 and
	 * columnType -1 are fixed.
	 */
	public static String getSubscribeColumnsUrl(int parentColumnId) {
		String columnsUrl=ReaderApplication.getInstace().columnServer +
				ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+"/api/subscribe/getSubColumns";

		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl);
		urlSB.append("?siteId=");
		urlSB.append(ReaderApplication.siteid);
		urlSB.append("&parentColumnId=");
		urlSB.append(parentColumnId);
		urlSB.append("&version=0");
		urlSB.append("&columnType=-1");

		return urlSB.toString();
	}

	/**
	 * Only colName is percent-encoded by Uri.encode, so spaces and non-ASCII search text stay
	 * valid; parentColumnId is sent under "colID".
	 */
	public static String getSearchColumnUrl(String colName,int parentColumnId) {
		String columnsUrl=ReaderApplication.getInstace().columnServer+
				ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+"/api/subscribe/getSubscribeCols";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl);
		urlSB.append("?siteId=");
		urlSB.append(ReaderApplication.siteid);
		urlSB.append("&colID=");
		urlSB.append(parentColumnId);
		urlSB.append("&key=");
		urlSB.append(Uri.encode(colName));
		return urlSB.toString();
	}
}
