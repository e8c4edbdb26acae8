package com.galvovex.mobile.common;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON helpers for request bodies. Free text is escaped once with String2Json when it is put into
 * a parameter map, and getJSONByMap then writes string values as they are.
 */
public class JSONHelper {

	/**
	 * 转义为JSON字符串内容: quotes, backslashes and control characters are escaped, without the
	 * surrounding quotes. null gives "".
	 */
	public static String String2Json(String str) {
		if (str == null) {
			return "";
		}
		String quoted = JSONObject.quote(str);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * The map as a JSON object text. Strings are quoted without further escaping (see
	 * String2Json); numbers and booleans are written bare; lists, maps and JSON objects as JSON.
	 */
	public static String getJSONByMap(Map<Object, Object> map) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<Object, Object> entry : map.entrySet()) {
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(":");
			Object value = entry.getValue();
			if (value == null) {
				sb.append("null");
			} else if (value instanceof Number || value instanceof Boolean) {
				sb.append(value);
			} else if (value instanceof Collection || value instanceof Map || value instanceof JSONObject) {
				sb.append(JSONObject.wrap(value));
			} else {
				sb.append("\"").append(value).append("\"");
			}
		}
		return sb.append("}").toString();
	}
}
