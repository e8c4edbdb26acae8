/*
 * Turns app usage calls into rows in the local event queue and hands the queue to AlarmReceiver in
 * batches, throttled by a send time shared by all instances. Each event method builds a
 * ContentValues with the event name, user id, separator and time, adds its own fields and passes
 * it to save, which stores the row and may start a background send. recDateAnaly and keywords
 * instead run a Task with a URL and parameters on a one-thread executor and block the caller for
 * up to 5 seconds.
 */
package com.galvovex.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 大数据采集SDK. Set DataAnalyctx, appid, hostURL and timespan before creating it. Each *DateAnaly
 * call stores one event; the stored events are sent in one batch (AlarmReceiver) once timespan
 * seconds have passed since the last batch, so a timespan of "0" sends after every event.
 * recDateAnaly and keywords ask the server directly and wait at most 5 seconds for the answer.
 */
public class DataAnalySdkInit {

	private static final String TAG = "DataAnalySdkInit";

	/**
	 * Static settings shared by every instance: DataAnalyctx opens the queue database and is
	 * handed to the sender and DeviceParam.
	 */
	public static Context DataAnalyctx;
	public static String appid;
	public static String hostURL;
	/** 批量发送间隔，单位：秒 */
	public static String timespan;

	/**
	 * Start time of the last batch in ms; it begins at 0, so with any usual timespan the first
	 * saved event starts a batch.
	 */
	private static long lastSendTime;

	public DataAnalySdkInit() {
		UrlContents.init(hostURL);
	}

	public void appinitDateAnaly(String uid, String v, String mainVersion) {
		ContentValues values = event(AppEvents.appinit, uid, "");
		values.put("v", v);
		values.put("mainVersion", mainVersion);
		save(values);
	}

	public void appcloseDateAnaly(String uid) {
		save(event(AppEvents.appclose, uid, ""));
	}

	public void columnclickDateAnaly(String uid, String cname, String separator) {
		ContentValues values = event(AppEvents.columnclick, uid, separator);
		values.put("cname", cname);
		save(values);
	}

	public void articleclickDateAnaly(String uid, String cname, String aid, String bid, String rule, String separator) {
		ContentValues values = article(AppEvents.articleclick, uid, cname, aid, separator);
		values.put("bid", bid);
		values.put("rule", rule);
		save(values);
	}

	public void articleviewDateAnaly(String uid, String cname, String aid, String separator) {
		save(article(AppEvents.articleview, uid, cname, aid, separator));
	}

	public void articlecommentDateAnaly(String uid, String cname, String aid, String separator) {
		save(article(AppEvents.articlecomment, uid, cname, aid, separator));
	}

	public void articlefavoriteDateAnaly(String uid, String cname, String aid, String separator) {
		save(article(AppEvents.articlefavorite, uid, cname, aid, separator));
	}

	public void articlereturnDateAnaly(String uid, String cname, String aid, String separator) {
		save(article(AppEvents.articlereturn, uid, cname, aid, separator));
	}

	public void shareDateAnaly(String uid, String cname, String aid, String separator) {
		save(article(AppEvents.articleshare, uid, cname, aid, separator));
	}

	/**
	 * 推荐展示: row carries the number of articles shown.
	 */
	public void reczsDateAnaly(String uid, String cname, String aid, String bid, String row, String rule,
			String separator, String debug) {
		// Stored under the name recshow, so queue rows for this call carry "recshow" in urlsign.
		ContentValues values = article(AppEvents.recshow, uid, cname, aid, separator);
		values.put("bid", bid);
		values.put("row", row);
		values.put("rule", rule);
		values.put("debug", debug);
		save(values);
	}

	/**
	 * 不喜欢: attrs is a JSON object, sent under "keywords". Returns the stored record as JSON.
	 */
	public String nofavarticleDateAnaly(String uid, String aid, String bid, String attrs) {
		ContentValues values = event(AppEvents.nofavarticle, uid, "");
		values.put("aid", aid);
		values.put("bid", bid);
		values.put("attrs", attrs);
		save(values);
		JSONObject json = new JSONObject();
		// Read after save has already replaced nulls with "", so the JSON carries no null values;
		// attrs appears as a string, not as a nested object.
		for (String key : values.keySet()) {
			json.put(key, values.get(key));
		}
		return json.toJSONString();
	}

	/**
	 * 推荐数据: the server's answer, or "" when it fails or takes longer than 5 seconds.
	 */
	public String recDateAnaly(String uid, String cname, String aid, String bid, String ruleView,
			String paramView, String row, String rule, String attrs, String separator, boolean debug) {
		List<NameValuePair> params = common(uid);
		params.add(new BasicNameValuePair("cname", cname));
		params.add(new BasicNameValuePair("aid", aid));
		params.add(new BasicNameValuePair("bid", bid));
		params.add(new BasicNameValuePair("rule_view", ruleView));
		params.add(new BasicNameValuePair("param_view", paramView));
		params.add(new BasicNameValuePair("row", row));
		params.add(new BasicNameValuePair("rule", rule));
		params.add(new BasicNameValuePair("attrs", attrs));
		params.add(new BasicNameValuePair("separator", separator));
		// Sent as "true" or "false".
		params.add(new BasicNameValuePair("debug", String.valueOf(debug)));
		return request(UrlContents.recommend, params);
	}

	/**
	 * 文章分词: the server's answer ({"Data":{...}}), or "" when it fails or takes longer than 5
	 * seconds.
	 */
	public String keywords(String appid, String uid, String bid, String aid, boolean debug) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The appid argument is sent here, not the static appid that common() uses, and no dev or
		// t parameter is added.
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("bid", bid));
		params.add(new BasicNameValuePair("aid", aid));
		params.add(new BasicNameValuePair("debug", String.valueOf(debug)));
		return request(UrlContents.keywords, params);
	}

	private ContentValues event(AppEvents type, String uid, String separator) {
		ContentValues values = new ContentValues();
		values.put("urlsign", type.name());
		values.put("uid", uid);
		values.put("separator", separator);
		// etime is the event time in milliseconds, stored as text because every queue column is
		// TEXT.
		values.put("etime", String.valueOf(System.currentTimeMillis()));
		return values;
	}

	private ContentValues article(AppEvents type, String uid, String cname, String aid, String separator) {
		ContentValues values = event(type, uid, separator);
		values.put("cname", cname);
		values.put("aid", aid);
		return values;
	}

	private List<NameValuePair> common(String uid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", appid));
		// dev comes from DeviceParam for DataAnalyctx, so that context must be set before any
		// request.
		params.add(new BasicNameValuePair("dev", DeviceParam.newInstance(DataAnalyctx).devId));
		params.add(new BasicNameValuePair("t", String.valueOf(System.currentTimeMillis())));
		params.add(new BasicNameValuePair("uid", uid));
		return params;
	}

	private void save(ContentValues values) {
		// Nulls become "" because every events column is NOT NULL; replacing the value of a key
		// that is already present adds no entry, so the walk over keySet is unaffected.
		for (String key : values.keySet()) {
			if (values.get(key) == null) {
				values.put(key, "");
			}
		}
		// A fresh adapter for each event, closed in finally even when the insert throws.
		DBAdapter db = new DBAdapter(DataAnalyctx).open();
		try {
			db.insertContact(values);
		} finally {
			db.close();
		}
		long now = System.currentTimeMillis();
		// With timespan "60" and the last batch at 1,000,000 ms, an event at 1,030,000 is only
		// stored (30,000 < 60,000), while one at 1,061,000 passes (61,000 ≥ 60,000), sets
		// lastSendTime and starts a batch.
		synchronized (DataAnalySdkInit.class) {
			if (now - lastSendTime < Long.parseLong(timespan) * 1000) {
				return;
			}
			// Updated inside the lock before the thread starts, so two events that pass the check
			// together start only one batch.
			lastSendTime = now;
		}
		// The batch runs on its own thread, so save returns without waiting for the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AlarmReceiver.onReceive(DataAnalyctx);
			}
		}).start();
	}

	private String request(String url, List<NameValuePair> params) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<String> future = executor.submit(new Task(url, params));
			// A timeout, an interrupted wait or an exception thrown by the task all land in the
			// catch below and give "".
			return future.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			Log.e(TAG, "request " + url + ": " + e);
			return "";
		} finally {
			// shutdown stops the executor from taking new work but does not cancel a task that
			// timed out; that task runs on until it ends.
			executor.shutdown();
		}
	}
}
