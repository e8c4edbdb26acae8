package com.talvonix.product.common;

import com.talvonix.product.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 从接口返回的Map中取值. A null map, a missing key or a null value reads as "" (getString), 0
 * (getInteger) or an empty list (getList).
 */
public class MapUtils {

	public static String getString(Map<String, ?> map, String key) {
		if (map == null) {
			return "";
		}
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * Numbers parsed by Gson into Object maps arrive as "12.0", so a decimal is cut to its integer
	 * part. Text that is no number reads as 0.
	 */
	public static int getInteger(Map<String, ?> map, String key) {
		String value = getString(map, key).trim();
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(value);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public static ArrayList<HashMap<String, String>> getList(Map<String, ArrayList<HashMap<String, String>>> map, String key) {
		ArrayList<HashMap<String, String>> list = map == null ? null : map.get(key);
		return list == null ? new ArrayList<HashMap<String, String>>() : list;
	}

	//map转json字符串
	public static String creatJsonStr(HashMap<String, String> map) {
		return GsonUtils.map2String(map);
	}

	//json字符串转文章map
	public static HashMap<String, String> getArticleMap(String json) {
		return GsonUtils.string2HashMap(json);
	}
}
