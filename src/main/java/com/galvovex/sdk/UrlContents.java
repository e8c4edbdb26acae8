package com.galvovex.sdk;

/**
 * 接口地址, set from DataAnalySdkInit.hostURL when the SDK is created.
 */
public class UrlContents {

	/** 批量提交事件 */
	public static String batchcommit;
	/** 推荐文章 */
	public static String recommend;
	/** 文章分词 */
	public static String keywords;

	static void init(String hostURL) {
		batchcommit = hostURL + "/batchcommit";
		recommend = hostURL + "/rec";
		keywords = hostURL + "/keywords";
	}
}
