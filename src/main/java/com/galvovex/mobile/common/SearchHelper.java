/*
 * Each public method posts the stored token and its own parameters to a JSON endpoint whose URL
 * starts with the stored "serverIP" value. It then turns the response map from
 * HttpRequestInterface.doRequestPost into a plain result. All three share one fallback: when no
 * "token" key is stored, or getErrorInfo on the response yields "result", and isAutoLogin is true
 * and DocHelper.autoLoginSaveInfo returns true, the method calls itself once more with isAutoLogin
 * false, so there is at most one retry. getDocMap flattens each search hit into string pairs.
 */
package com.galvovex.mobile.common;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHelper {
	/**
	 * 检索文档列表
	 */
	public static Map<String, Object> getSearchDocs(
			SharedPreferences loginMsg, String keyWord, int begin, int count,
			boolean isAutoLogin) {
		// Stays empty when no token is stored and no retry happens, so the caller then gets
		// neither "rows" nor "docs".
		Map<String, Object> searchMap = new HashMap<String, Object>();		
		String flag = "";		
		HttpRequestInterface request = new HttpRequestInterface();		
		// If the response lacks "rows" or "docs", the result still gets rows "0" and an empty docs
		// list.
		String rows = "0";
		String httpUrl = loginMsg.getString("serverIP", "")
				+ "/Service/v1/Search.mvc/Search?format=json";
		Map<Object, Object> params = new HashMap<Object, Object>();
		
		//如果已有token，则调用检索接口
		String token = loginMsg.getString("token", "");		
		// Only the presence of the key is checked, so a stored empty token is still sent.
		if (loginMsg.contains("token")) {
			Map<Object, Object> map = null;
			params.put("token", token);
			params.put("keyword", keyWord);
			params.put("begin", begin);
			params.put("count", count);

			List<JSONObject> jsonList = new ArrayList<JSONObject>();
			map = request.doRequestPost(httpUrl,
					params);
			if (map != null && map.containsKey("rows")
					&& map.containsKey("docs")) {
				rows = map.get("rows").toString();
				// docs is the string form of an array, so it is parsed back as one.
				String docs = map.get("docs").toString();
				// A parse failure is swallowed; objects added before the failing index are kept,
				// so the list may be partial.
				try {
					JSONArray arrs = new JSONArray(docs);
					for (int i = 0; i < arrs.length(); i++) {
						jsonList.add(arrs.getJSONObject(i));
					}
				} catch (JSONException e) {

				}
			} else {
				flag = request.getErrorInfo(map);
			}

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < jsonList.size(); i++) {
				Map<String, String> docMap = getDocMap(jsonList.get(i));
				list.add(docMap);
			}
			
			searchMap.put("rows", rows);
			searchMap.put("docs", list);			
		} else {
			//未登录时，标记为需要重新登录
			flag = "result";
		}
		
		//需要重新登录时，自动登录并保存信息，再递归调用一次此方法
		if (flag.equals("result") && isAutoLogin
				&& DocHelper.autoLoginSaveInfo(loginMsg)) {
			// Passing false stops the recursion after this one retry, and the retry's map replaces
			// the current one.
			searchMap = getSearchDocs(loginMsg, keyWord, begin, count,
					false);
		}
		return searchMap;
	}

	/**
	 * 根据json的doc对象返回对应的map
	 */
	private static Map<String, String> getDocMap(JSONObject docJsonObj) {
		// getString turns each value into text; a key whose lookup throws is printed and left out,
		// while the other keys are kept.
		Map<String, String> map = new HashMap<String, String>();
		@SuppressWarnings("rawtypes")
		Iterator iterator = docJsonObj.keys();
		while (iterator.hasNext()) {
			try {
				Object key = iterator.next();
				String theValue = docJsonObj.getString(key.toString());
				map.put(key.toString(), theValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * 根据文档Id获取文档内容
	 */
	public static Map<String, String> getDocContent(
			SharedPreferences loginMsg, String docID, boolean isAutoLogin) {
		Map<String, String> textMap = new HashMap<String, String>();
		String flag = "";
		HttpRequestInterface request = new HttpRequestInterface();
		String httpUrl = loginMsg.getString("serverIP", "")
				+ "/Service/v1/Article.mvc/GetDocTextContent?format=json";
		Map<Object, Object> map = null;
		Map<Object, Object> params = new HashMap<Object, Object>();
		String token = loginMsg.getString("token", "");
		if (loginMsg.contains("token")) {
			params.put("token", token);
			params.put("docID", docID);

			map = request.doRequestPost(httpUrl, params);
			// The presence of "sysTopic" alone is taken as success, and the four fields are then
			// copied as strings.
			if (map != null && map.containsKey("sysTopic")) {
				textMap.put("wordCount", map.get("wordCount").toString());
				textMap.put("sysTopic", map.get("sysTopic").toString());
				textMap.put("author", map.get("author").toString());
				textMap.put("content", map.get("content").toString());
			} else {
				flag = request.getErrorInfo(map);
			}
		} else {
			flag = "result";
		}

		if (flag.equals("result") && isAutoLogin
				&& DocHelper.autoLoginSaveInfo(loginMsg)) {
			textMap = getDocContent(loginMsg, docID, false);
		}
		return textMap;
	}

	public static String getDocBinary(SharedPreferences loginMsg,
			String docID, boolean isAutoLogin) {
		// Returned as "" when the call fails and no successful retry follows.
		String content = "";
		String flag = "";
		HttpRequestInterface request = new HttpRequestInterface();
		String httpUrl = loginMsg.getString("serverIP", "")
				+ "/Service/v1/Article.mvc/GetDocBinaryContent?format=json";
		Map<Object, Object> params = new HashMap<Object, Object>();
		Map<Object, Object> map = null;
		String token = loginMsg.getString("token", "");
		if (loginMsg.contains("token")) {
			params.put("token", token);
			params.put("docID", docID);
			map = request.doRequestPost(httpUrl, params);
			if (map != null && map.containsKey("content")) {
				content = map.get("content").toString();
			} else {
				flag = request.getErrorInfo(map);
			}
		} else {
			flag = "result";
		}

		if (flag.equals("result") && isAutoLogin
				&& DocHelper.autoLoginSaveInfo(loginMsg)) {
			content = getDocBinary(loginMsg, docID, false);
		}
		return content;
	}

}
