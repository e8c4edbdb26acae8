/*
 * Collects app and article analytics events behind one static enable flag and builds parameters
 * for recommendation requests. getInstance creates one shared instance and stores the application,
 * which later calls read for the device id, screen size and account. When enable is false, the
 * constructor returns before the SDK object is made, and every submit method logs and returns
 * before touching it. Each submit method passes the user id from getUserId, the column name, the
 * article id and the "~" separator to the matching DataAnalySdkInit call. The URL, list and map
 * builders are not gated and only need readApp to be set.
 */
package com.talvonix.product.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.galvovex.mobile.common.VerUpdateHelper;
import com.galvovex.sdk.DataAnalySdkInit;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.memberCenter.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EventSubmitUtil {
	/**
	 * Sent as bid in recommendation calls and parameters; click events send it only for
	 * recommended columns.
	 */
	public static final String BID = "YOUR_BID";
	/**
	 * Passed to the SDK calls; the parameter builders write the same character literally.
	 */
	public  static final String SEPARATOR="~";
	/**
	 * When false, the constructor and every method that uses dataanaly log and return early, so
	 * the SDK object is never created or called.
	 */
	private static boolean enable = false;
	private double latitude = 0.0f;
	private double longitude = 0.0f;
	private TelephonyManager tm;
	private static final String TAG = "EventSubmitUtil";
	private static EventSubmitUtil instance;
	/**
	 * Static so that getInstance can refresh it; every instance method reads the application
	 * through it.
	 */
	private static ReaderApplication readApp;
	private static HttpUtils httpUtils;
	DataAnalySdkInit dataanaly;
	/**
	 * The static SDK fields are assigned before the instance is created; they are shared, and
	 * getRecommendPara and getPara read appid from them.
	 */
	private EventSubmitUtil(ReaderApplication app) {
		Loger.i(TAG, "init");
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;
		}
		readApp = app;
		tm = (TelephonyManager) readApp.getSystemService(Context.TELEPHONY_SERVICE);
		DataAnalySdkInit.DataAnalyctx = readApp;
    	DataAnalySdkInit.appid="YOUR_APP_ID";
    	DataAnalySdkInit.timespan="0";
    	DataAnalySdkInit.hostURL="http://203.0.113.10";
		dataanaly=new DataAnalySdkInit();
	}
	

	/**
	 * readApp is replaced on every call, but the constructor runs only for the first call, since
	 * instance is assigned nowhere else.
	 */
	public static EventSubmitUtil getInstance(ReaderApplication app) {
		readApp = app;
		if (instance == null)
			instance = new EventSubmitUtil(readApp);
		return instance;
	}

	/**
	 * 提交应用初始化事件
	 */
	public void submitAppInitEvent() {
		Loger.i(TAG, "提交应用初始化事件");
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		// These values are only logged; the SDK call below receives the user id and the version
		// name, passed twice.
		String osv = android.os.Build.VERSION.RELEASE;
		int w = readApp.screenWidth;
		int h = readApp.screenHeight;
		String type = getDeviceType();
		String devId = readApp.deviceId;
		Loger.i(TAG, "osv:" + osv);
		Loger.i(TAG, "w:" + w);
		Loger.i(TAG, "h:" + h);
		Loger.i(TAG, "type:" + type);
		Loger.i(TAG, "devId:" + devId);

		PackageInfo packageInfo = VerUpdateHelper.getVersionCur(readApp);
		dataanaly.appinitDateAnaly(getUserId(), packageInfo.versionName, packageInfo.versionName);
	}

	/**
	 * 提交应用 关闭 事件
	 */
	public void submitAppCloseEvent() {
		Loger.i(TAG, "提交应用 关闭 事件");
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}

		dataanaly.appcloseDateAnaly(getUserId());
	}

	/**
	 * 提交文章 返回 事件
	 *
	 * @param fileId
	 * @param columnName
	 */
	public void submitArticleReturnEvent(String fileId, String columnName) {
		Loger.i(TAG, "返回事件");
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		 dataanaly.articlereturnDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
	}

	/*
	 * 不带是否推荐栏目参数，默认非推荐栏目，bid值为空。
	 */
	public void submitArticleClickEvent(String fileId, String columnName) {
		Loger.i(TAG, "文章点击事件");
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}

		// Delegates with isRecommend false, so bid is empty; the enable check then repeats inside.
		submitArticleClickEvent(fileId, columnName, false);

	}

	/**
	 * 提交文章点击的事件
	 *
	 * @param fileId
	 *            点击文章ID
	 * @param columnName
	 *            当前栏目名称
	 * @param isRecommend
	 *            是否属于推荐栏目
	 **/

	public void submitArticleClickEvent(String fileId, String columnName, boolean isRecommend) {
		Loger.i(TAG, "文章点击事件");
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		// bid stays empty for ordinary columns and becomes BID only for recommended ones.
		String bid = "";
		if (isRecommend) {
			bid = BID;
		}
		dataanaly.articleclickDateAnaly(getUserId(), columnName, fileId, bid, "testa", SEPARATOR);

	}

	/**
	 * 提交文章 浏览 事件
	 * 
	 * @param fileId
	 *            文章Id
	 * @param columnName
	 *            栏目名
	 */
	public void submitArticleViewEvent(String fileId, String columnName) {
		Loger.i(TAG, "文章浏览事件：" + "fileId：" + fileId + "columnName" + columnName);

		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		dataanaly.articleviewDateAnaly(getUserId(), columnName, fileId, SEPARATOR);

	}

	/**
	 * 提交文章 评论 事件
	 *
	 * @param fileId
	 *            文章Id
	 * @param columnName
	 *            栏目名
	 */
	public void submitArticleCommentEvent(String fileId, String columnName) {
		Loger.i(TAG, "文章评论事件：" + "fileId：" + fileId + "columnName" + columnName);

		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		dataanaly.articlecommentDateAnaly(getUserId(), columnName, fileId, SEPARATOR);

	}

	/**
	 * 提交文章 分享 事件
	 *
	 * @param fileId
	 *            文章Id
	 * @param columnName
	 *            栏目名
	 */
	public void submitArticleShareEvent(String fileId, String columnName) {
		Loger.i(TAG, "文章分享事件：" + "fileId：" + fileId + "columnName" + columnName);

		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		dataanaly.shareDateAnaly(getUserId(), columnName, fileId, SEPARATOR);
	}

	/**
	 * 提交文章 收藏 事件
	 *
	 * @param fileId
	 *            文章Id
	 * @param columnName
	 *            栏目名
	 */
	 public void submitArticleFavoriteEvent(String fileId, String columnName){ 
		Loger.i(TAG, "文章收藏事件：" + "fileId：" + fileId + "columnName" + columnName);

		 if (!enable) {// 大数据禁用
				Loger.i(TAG, "大数据已禁用");
				return;
			}

		 dataanaly.articlefavoriteDateAnaly(getUserId(),columnName,fileId,SEPARATOR);
	 }

	/**
	 * 提交栏目 点击 事件
	 *
	 */
	public void submitColumnClickEvent(String columnName) {
		Loger.i(TAG, "栏目点击事件：" + columnName);
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		dataanaly.columnclickDateAnaly(getUserId(),columnName,SEPARATOR);
	}

	/**
	 * 提交推荐页的推荐展示事件
	 *
	 * @param columnName
	 *            当前栏目名称，推荐栏目
	 * @param count
	 */
	public void submitRecShowEvent(String columnName, int count) {
		Loger.i(TAG, "推荐展示事件：" + columnName);
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return;

		}
		// count is converted by string concatenation, e.g. 12 becomes "12".
		dataanaly.reczsDateAnaly(getUserId(),columnName,"",BID,""+count,"testa",SEPARATOR,"false");
	}


	/**
	 * 推荐文章的地址
	 *
	 * @param urlSB
	 * @param columnID
	 * @param columnName
	 * @return
	 */
	public String getRecommendURL(StringBuffer urlSB, int columnID, String columnName) {
		// Appends a query that starts with '?', so urlSB must hold the base address with no query
		// yet; the buffer itself is modified and is also returned as a string.
		urlSB.append("?siteId=");
		urlSB.append(ReaderApplication.siteid);
		urlSB.append("&appid=");
		urlSB.append(ReaderApplication.appID);
		urlSB.append("&dev=");
		urlSB.append(readApp.deviceId);
		urlSB.append("&t=");
		urlSB.append(System.currentTimeMillis());
		urlSB.append("&uid=");
		urlSB.append(getUserId());
		urlSB.append("&bid=");
		urlSB.append(BID);
		urlSB.append("&cname=");
		// The column name is UTF-8 form-encoded, e.g. "a b" becomes "a+b"; if the charset is
		// unsupported, the raw name is appended instead.
		try {
			urlSB.append(URLEncoder.encode(columnName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			urlSB.append(columnName);
		}

		urlSB.append("&rule=");
		urlSB.append("");
		urlSB.append("&rule_view=");
		urlSB.append("true");
		urlSB.append("&param_view=");
		urlSB.append("true");
		urlSB.append("&attrs=");
		urlSB.append("aid,title");// 获取什么数据
		urlSB.append("&debug=");
		urlSB.append("false");
		return urlSB.toString();
	}

	/**
	 * 获得推荐数据
	 *
	 * @param columnName
	 * @return
	 */
	public String getRecommendData(String columnName) {
		// Returns an empty string, not null, when disabled.
		if (!enable) {// 大数据禁用
			Loger.i(TAG, "大数据已禁用");
			return "";
		}
		String str = dataanaly.recDateAnaly(getUserId(),columnName,"",BID,"false","false","10","","aid,title",SEPARATOR,false);
		
		Loger.i(TAG, "推荐数据：" + str);
		return str;
	}



	// ////////////////////////////////////////////////////////////////////////////////
	// 其他
	// //////////////////////////////////////////////////////////////////////////////////
	 private void getLocation() {
		 longitude = readApp.locationUtil.getLongitude();
		 latitude = readApp.locationUtil.getLatitude();
	 }

	/**
	 * Stores the URL-decoded value, e.g. "a%20b" becomes "a b". A null value, or one that fails to
	 * decode such as a trailing '%', is stored as an empty string, because decodeValue keeps its
	 * initial value.
	 */
	private void addPara(ArrayList<NameValuePair> para, String key, String value) {
		String decodeValue = "";
		if (value != null) {
			try {
				decodeValue = URLDecoder.decode(value,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		BasicNameValuePair kvPair = new BasicNameValuePair(key, decodeValue);
		para.add(kvPair);
	}

	/**
	 * The numeric overloads convert by concatenation, so 3 gives "3" and a double 1.0 gives "1.0".
	 */
	private void addPara(ArrayList<NameValuePair> para, String key, int value) {

		String strValue = "" + value;
		BasicNameValuePair kvPair = new BasicNameValuePair(key, strValue);
		para.add(kvPair);
	}

	private void addPara(ArrayList<NameValuePair> para, String key, long value) {
		String strValue = "" + value;
		BasicNameValuePair kvPair = new BasicNameValuePair(key, strValue);
		para.add(kvPair);
	}

	private void addPara(ArrayList<NameValuePair> para, String key, double value) {
		String strValue = "" + value;
		BasicNameValuePair kvPair = new BasicNameValuePair(key, strValue);
		para.add(kvPair);
	}


	/**
	 * 获得设备联网类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetType(Context context) {
		// Returns null when there is no active network, because getActiveNetworkInfo then yields
		// null and the resulting exception is caught, or on any other failure. Otherwise it
		// returns the lower-cased type name, such as "wifi".
		String type = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			type = info.getTypeName().toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}


	/**
	 * 推荐文章参数
	 *
	 * @param columnid
	 * @param columnName
	 * @param lastfileid
	 * @param rowNumber
	 * @param count
	 * @return
	 */
	public ArrayList<NameValuePair> getRecommendPara(int columnid, String columnName, int lastfileid, int rowNumber, int count) {

		// Builds form pairs in a fixed order: rowNumber becomes start, count becomes count, and
		// row is fixed at 50. cname is added as given, not URL-encoded as in getRecommendURL.
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("appid", DataAnalySdkInit.appid));
		data.add(new BasicNameValuePair("dev", readApp.deviceId));
		data.add(new BasicNameValuePair("t", ""+System.currentTimeMillis()));//
		data.add(new BasicNameValuePair("uid", getUserId()));//
		data.add(new BasicNameValuePair("aid", ""));
		data.add(new BasicNameValuePair("bid", BID));
		data.add(new BasicNameValuePair("cname", columnName));
		data.add(new BasicNameValuePair("separator", "~"));
		
		
	    data.add(new BasicNameValuePair("rule", ""));
		data.add(new BasicNameValuePair("rule_view", "true"));
		data.add(new BasicNameValuePair("param_view", "true"));
		data.add(new BasicNameValuePair("row", "50"));
		data.add(new BasicNameValuePair("attrs", "aid,title"));
		data.add(new BasicNameValuePair("debug", "false"));
		
		data.add(new BasicNameValuePair("count", "" + count));
		data.add(new BasicNameValuePair("start", "" + rowNumber));
		return data;
	}

	public HashMap<String, String> getPara(String columnName, int page) {
		// start is 20 times page, so page 0 gives "0" and page 2 gives "40", matching the fixed
		// count of 20. A HashMap keeps no key order.
		HashMap<String, String> data= new HashMap<String, String>();
		data.put("appid", DataAnalySdkInit.appid);
		data.put("dev", readApp.deviceId);
		data.put("t", ""+System.currentTimeMillis());
		data.put("uid", getUserId());
		data.put("aid", "");
	    data.put("bid", BID);
	    data.put("cname", columnName);
	    data.put("separator", "~");
		data.put("rule", "");
		data.put("rule_view", "true");
		data.put("param_view", "true");
		data.put("row", "0");
		data.put("attrs", "aid,title");// 获取什么数据
		data.put("debug", "false");
		 
		data.put("count", "20");
		data.put("siteID", ReaderApplication.siteid + "");
	    data.put("start", ""+20*page);// 每页20条
		
		return data;
	}

	private void submitEvent(final String url, ArrayList<NameValuePair> para) {
		// execute must be called on the main thread, as AsyncTask requires; the post itself runs
		// in doInBackground.
		EventSubmitTask submitTask = new EventSubmitTask(para,url);
		submitTask.execute();
	}

	/**
	 * 异步提交事件
	 */
	class EventSubmitTask extends AsyncTask {
		private ArrayList<NameValuePair> para;
		private String url;

		EventSubmitTask(ArrayList<NameValuePair> para,String url) {
			this.para = para;
			this.url = url;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Succeeds only when the HTTP helper returns exactly "ok"; any other reply, including
			// null, gives false.
			String resultCode = httpUtils.httpPostList(url, para);
			if ("ok".equals(resultCode)) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Returns Build.MODEL, the device's model string.
	 */
	private String getDeviceType() {
		return android.os.Build.MODEL;
	}

	private String getUserId() {
		// Falls back to "-1" when there is no account, and also when reading the member uid
		// throws, for example if getMember returns null.
		String userID = "-1";
		Account account = readApp.getAccountInfo();
		if (account != null) {
			try{
			userID = account.getMember().getUid();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return userID;
	}
	
	/**
	 * 推荐和文章详情里取消收藏记录日志
	 * @param articleId  //收藏的aid列表
	 * @param str  //扩展
	 */
	public String nofavarticleDateAnaly(String articleId, String str){
		String jsonStr="";
		// Returns the SDK's string when enabled, otherwise an empty string.
		if(enable){
			jsonStr=dataanaly.nofavarticleDateAnaly(getUserId(), articleId, BID, str);
		}else {
			Loger.i(TAG, "大数据已禁用");
		  }
		return jsonStr;
	}
	
	/**
	 * 分词列表
	 * @param articleId 待处理的文章阅读aid内容
	 */
	public HashMap<String,Object> getkeywords(String articleId){
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> res=new HashMap<String,Object>();
		try {
		if(enable){
			String str=dataanaly.keywords(DataAnalySdkInit.appid, getUserId(), BID, articleId, false);
			Loger.i(TAG, "getkeywords: str:"+str);
			// 返回数据中 "Data" 字段的键值对放入结果
		
			if(!StringUtils.isBlank(str) && !str.equals("null")){
				JSONObject obj=new JSONObject(str);
				if(obj.length()>0){
					// optString renders a nested object back to text, which is parsed again below;
					// a missing field gives an empty string.
					String data=obj.optString("Data");
					Loger.i(TAG, "getkeywords: data:"+data);
					if(!StringUtils.isBlank(data) && !data.equals("null")){
						JSONObject tempobj=new JSONObject(data);
						if(tempobj.length()>0){
							Iterator   iter   =   tempobj.keys();
							
							while(iter.hasNext()){
								String key = iter.next().toString();
							 	Object value = tempobj.get(key);
							 	res.put(key, value);
						}
					}
				  }
				}
			}
			
		} else {
			Loger.i(TAG, "大数据已禁用");
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}

}
