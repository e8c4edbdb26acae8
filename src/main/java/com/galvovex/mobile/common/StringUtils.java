package com.galvovex.mobile.common;

import java.util.regex.Pattern;

/**
 * 字符串工具. A null string counts as both empty and blank.
 */
public class StringUtils {

	private static final Pattern SCRIPT_TAG = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
	private static final Pattern STYLE_TAG = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
	private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Whitespace only counts as blank too, so "  " is blank but not empty.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null 转为 ""，其他原样返回
	 */
	public static String StringToString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 去掉HTML标签: script and style blocks go with their content, other tags alone, and the
	 * result is trimmed. null gives "".
	 */
	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return "";
		}
		htmlStr = SCRIPT_TAG.matcher(htmlStr).replaceAll("");
		htmlStr = STYLE_TAG.matcher(htmlStr).replaceAll("");
		htmlStr = HTML_TAG.matcher(htmlStr).replaceAll("");
		return htmlStr.trim();
	}

	/**
	 * Splits on the separator taken literally, not as a regular expression, so "a},b" split on
	 * "}," gives "a" and "b". null gives null.
	 */
	public static String[] split(String str, String separator) {
		if (str == null) {
			return null;
		}
		return str.split(Pattern.quote(separator));
	}
}
