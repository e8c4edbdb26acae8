package com.galvovex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

/**
 * 组装一条事件记录
 */
public class SetParamsListSend {

	/**
	 * Adds the event time, the branch id (when not empty) and the current network type ("wifi",
	 * "mobile", or "none") to the record's fields and returns the same map.
	 */
	public Map<String, Object> Listsetmap(Context context, String type, String etime, String bid,
			Map<String, Object> map) {
		map.put("etime", etime);
		if (bid != null && !"".equals(bid)) {
			map.put("bid", bid);
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		map.put("net", info == null ? "none" : info.getTypeName().toLowerCase());
		return map;
	}
}
