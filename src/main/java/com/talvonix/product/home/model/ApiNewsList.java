/*
 * Builds request URLs for the news-list, hot, topic, sub-column, Q&A and column endpoints, and
 * issues GET or POST calls to them through one shared Retrofit client. The URL builders are static
 * and only join a server base with an endpoint name and query parameters; callers pass the result
 * to one of the instance request methods. Each request method first rebuilds the client with
 * ApiGenerator and stores it in the static field, then returns an unexecuted Call for the caller
 * to run.
 */
package com.talvonix.product.home.model;

import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.StringUtils;

import java.util.HashMap;

import retrofit2.Call;

public class ApiNewsList {
	// 请求新闻资讯列表
	private static volatile ApiNewsList instance;

	private ApiNewsList() {}

	/**
	 * Double-checked locking: the volatile field lets a thread that sees it non-null also see a
	 * fully built instance, and the lock makes only the first caller create it and the shared
	 * client.
	 */
	public static ApiNewsList getInstance() {
		if (instance == null) {
			synchronized (ApiNewsList.class) {
				if (instance == null) {
					instance = new ApiNewsList();
					baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
				}
			}
		}
		return instance;
	}

	private static BaseApiInterface baseApiInterface;

	/**
	 * A plain GET to a full URL, usually one made by a builder below.
	 */
	public Call getNewsList(String baseURL) {
		if(BuildConfig.DEBUG) {
			Log.i("getNewsList", "-getNewsList-" + baseURL);
		}
		baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
		return baseApiInterface.simpleGetMethod(baseURL);
	}

	/**
	 * The same endpoint family, but sent as a POST with para as the form values.
	 */
	public Call getNewsList(String baseURL, HashMap<String, String> para) {
		if(BuildConfig.DEBUG) {
			Log.i("getNewsList", "-getNewsList-" + baseURL);
		}
		baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
		return baseApiInterface.customPostMethod(baseURL,para);
	}
	
	/**
	 * Passes null account and column, so the URL has no userId or columnStyle parameters.
	 */
	public static String getNewsListUrl(String pubServer, int columnid, long version, int lastfileid, int page) {
		return getNewsListUrl(pubServer, columnid, version, lastfileid, page, null, null);
	}

	public static String getColumnNewsListUrl(String pubServer, int columnid, long version, int lastfileid, int page) {
		return getColumnNewsListUrl(pubServer, columnid, version, lastfileid, page, null, null);
	}

	/**
	 * Only the three given values are sent, in this order, after the newArticleHotList endpoint.
	 */
	public static String getHotUrl(String pubServer,String articleType,String timeType,String orderType){
		String columnFileUrl = pubServer + "newArticleHotList";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?articleType=");
		urlSB.append(articleType);
		urlSB.append("&timeType=");
		urlSB.append(timeType);    //时间
		urlSB.append("&orderType=");
		urlSB.append(orderType);
		return urlSB.toString();
	}

	/**
	 * The site is fixed to 1 here rather than taken from a parameter.
	 */
	public static String getTopicUrl(String pubServer,String topicId,String channel,int page,int lastFileId,String type) {
		String columnFileUrl = pubServer + "getTopicArticles";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?topicId=");
		urlSB.append(topicId);
		urlSB.append("&channel=");
		urlSB.append(channel);
		urlSB.append("&type=");
		urlSB.append(type);
		urlSB.append("&page=");
		urlSB.append(page);
		urlSB.append("&siteId=");
		urlSB.append("1");
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		return urlSB.toString();
	}

	public static String getSubArticle(String pubServer,String columnId,String siteID,int page,int lastFileId) {
		String columnFileUrl = pubServer + "getSubColArticles";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?columnId=");
		urlSB.append(columnId);
		urlSB.append("&siteID=");
		urlSB.append(siteID);
		urlSB.append("&page=");
		urlSB.append(page);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		ReaderApplication.getInstace();
		// userId is added only while the application reports a logged-in user, so anonymous
		// callers get the plain list.
		if(ReaderApplication.isLogins){
			urlSB.append("&userId="+ ReaderApplication.getInstace().getAccountInfo().getUid());
		}
		return urlSB.toString();
	}

	/**
	 * Example: columnid 5, version 0, lastfileid 0, page 1, with no account or column, gives
	 * pubServer + URL_GET_COLUMN_ARTICLES + "?columnId=5&version=0&lastFileId=0&page=1&adv=1". The
	 * account adds its uid as userId, and the column adds its columnStyle.
	 */
	public static String getNewsListUrl(String pubServer, int columnid, long version, int lastfileid, int page, Account account,
			Column column) {
		String columnFileUrl = pubServer + UrlConstants.URL_GET_COLUMN_ARTICLES;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastfileid);
		urlSB.append("&page=");
		urlSB.append(page);
		urlSB.append("&adv=1");
		if (account != null) {
			urlSB.append("&userId=");
			urlSB.append(account.getValue().getUid());
		}
		if(column!=null){
			urlSB.append("&columnStyle=");
			urlSB.append(column.getColumnStyle());
		}
		Log.i("AAA", "AAA:urlSB:"+urlSB);

		return urlSB.toString();
	}


	/**
	 * Builds the same query as getNewsListUrl; only the endpoint differs,
	 * URL_GET_COLUMN_MAIN_ARTICLES.
	 */
	public static String getColumnNewsListUrl(String pubServer, int columnid, long version, int lastfileid, int page, Account account,
			Column column) {
		String columnFileUrl = pubServer + UrlConstants.URL_GET_COLUMN_MAIN_ARTICLES;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastfileid);
		urlSB.append("&page=");
		urlSB.append(page);
		urlSB.append("&adv=1");
		if (account != null) {
			urlSB.append("&userId=");
			urlSB.append(account.getValue().getUid());
		}
		if(column!=null){
			urlSB.append("&columnStyle=");
			urlSB.append(column.getColumnStyle());
		}
		Log.i("AAA", "AAA:urlSB:"+urlSB);

		return urlSB.toString();
	}


	public static String getInteractionListUrl(String siteurl, int siteID, int start, int count, String groupId, int lastFileId) {
		String url = siteurl + "qaList";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(url);
		urlSB.append("?siteID=");
		urlSB.append(siteID);
		urlSB.append("&start=");
		urlSB.append(start);
		urlSB.append("&count=");
		urlSB.append(count);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFileId);
		// groupId is added only when it is not blank. Example: siteID 1, start 0, count 20, empty
		// groupId, lastFileId 0 gives siteurl + "qaList?siteID=1&start=0&count=20&lastFileId=0".
		if(!StringUtils.isBlank(groupId)){
			urlSB.append("&groupId=");
			urlSB.append(groupId);
		}

		return urlSB.toString();
	}


	public Call getLiveComingList(String baseURL) {
		if(BuildConfig.DEBUG) {
			Log.i("getNewsList", "-getNewsList-" + baseURL);
		}
		baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
		return baseApiInterface.simpleGetMethod(baseURL);
	}

	/**
	 * Asks for a single column's details by its id.
	 */
	public static String getColumnURL(String siteurl, int columnId) {
		String url = siteurl + "getColumn";
		StringBuffer urls = new StringBuffer();
		urls.append(url);
		urls.append("?columnId=");
		urls.append(columnId);
		return urls.toString();
	}
	public Call getMarqueeList(String baseURL){
		if (BuildConfig.DEBUG) {
			Log.i("getMarqueeList", "-getMarqueeList-" + baseURL);
		}
		baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
		return baseApiInterface.simpleGetMethod(baseURL);
	}
	/**
	 * Uses the app_global_address string resource as the base and the application's
	 * marqueenDataColumnId as the column, with lastFileId, page and version all 0, so it always
	 * asks for the first page.
	 */
	public String marqueeListUrl(){
		return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "getArticles?columnId="
			+ ReaderApplication.getInstace().marqueenDataColumnId + "&lastFileId=0&page=0&version=0&adv=1";
	}
}
