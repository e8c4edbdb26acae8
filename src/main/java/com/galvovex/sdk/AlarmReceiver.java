/*
 * Collects stored event rows, turns each into a JSON object and posts them all in one form
 * request. One cursor from DBAdapter.getAllContacts is scanned once per AppEvents value, keeping
 * the rows whose "urlsign" equals that value's string. Each kept row's non-empty columns go into a
 * map that SetParamsListSend.Listsetmap reshapes before it is serialized. The per-type arrays are
 * joined into the "data" parameter, and the ids of kept rows are deleted only after the upload
 * task returns within five seconds.
 */
package com.galvovex.sdk;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reads all stored events, groups them by AppEvents type, posts them together in one batch request,
 * and deletes the serialized rows once the request has completed.
 */
public class AlarmReceiver{

	private static final String TAG = "REC";

	/**
	 * Blocks the caller for the whole database scan and for up to five seconds while waiting on
	 * the upload.
	 */
	public static void onReceive(Context context){
		Log.i(TAG, "收到发送事件数据的广播");

		String sendJson = "";
		// Counts every kept row across all types; it decides whether anything is uploaded and is
		// sent as "count".
		int eventCount = 0;//事件条目总数
		List<Long> sentIds = new ArrayList<Long>();//已经处理记录的id

		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor c = null;
		try {
			// Scanning the whole cursor once per type costs rows times types steps; rows whose
			// urlsign matches no type are never kept, sent or deleted.
			c = db.getAllContacts();
			for (AppEvents s : AppEvents.values() ) {
				String sendtype = String.valueOf(s);//事件名称
				String jsonandtype = "";//json与type的组合

				String jsontemp = "";//json拼接
				while(c.moveToNext()) {
					if(!sendtype.equals(c.getString(c.getColumnIndex("urlsign"))))continue;

					Map<String,Object> map = new HashMap<String,Object>();

					String id = c.getString(c.getColumnIndex("_id"));//表中id
					String uid = c.getString(c.getColumnIndex("uid"));//用户id
					String v = c.getString(c.getColumnIndex("v"));//根据版本来判断时间即idId
					String mainVersion = c.getString(c.getColumnIndex("mainVersion"));//根据版本来判断时间即tag
					String cname = c.getString(c.getColumnIndex("cname"));//频道名称或者urlpath
					String aid = c.getString(c.getColumnIndex("aid"));//文章id
					String bid = c.getString(c.getColumnIndex("bid"));//branchId
					String rt = c.getString(c.getColumnIndex("rt"));//点击方式，current/load/refresh
					String rule_view = c.getString(c.getColumnIndex("rule_view"));//rule规则原样输出
					String param_view = c.getString(c.getColumnIndex("param_view"));//表名或者idid或者ts
					String row = c.getString(c.getColumnIndex("row"));//文章位于列表位置
					String rtype = c.getString(c.getColumnIndex("rtype"));//单图还是三图
					String etime = c.getString(c.getColumnIndex("etime"));
					String rule = c.getString(c.getColumnIndex("rule"));
					String attrs = c.getString(c.getColumnIndex("attrs"));
					String separator = c.getString(c.getColumnIndex("separator"));
					String debug = c.getString(c.getColumnIndex("debug"));

					// Only empty strings are skipped; "".equals(null) is false, so a null column
					// is put into the map as a null value.
					if(!"".equals(uid))
						map.put("uid", uid);
					if(!"".equals(v))
						map.put("v", v);
					if(!"".equals(mainVersion))
						map.put("mainVersion", mainVersion);
					if(!"".equals(cname))
						map.put("cname", cname);
					if(!"".equals(aid))
						map.put("aid",aid);

					if(!"".equals(rt))
						map.put("rt",rt);
					if(!"".equals(rule_view))
						map.put("rule_view",rule_view);
					if(!"".equals(param_view))
						map.put("param_view", param_view);
					// Parsed so it serializes as a number. Non-numeric text throws, and any
					// exception ends the scan at the outer catch; the types already joined into
					// sendJson are still uploaded.
					if(!"".equals(row))
						map.put("row", Integer.parseInt(row));
					if(!"".equals(rtype))
						map.put("rtype", rtype);
					if(!"".equals(rule))
						map.put("rule", rule);

					// For this type attrs is parsed into an object under "keywords" so it nests as
					// JSON; other types keep attrs as a raw string.
					if("nofavarticle".equalsIgnoreCase(sendtype)){//不喜欢的json格式
						if(!"".equals(attrs)){
							JSONObject _json = JSONObject.parseObject(attrs);
							map.put("keywords",_json);
						}
					}else{
						if(!"".equals(attrs)){
							map.put("attrs",attrs);
						}
					}
					if(!"".equals(separator))
						map.put("separator", separator);

					if(!"".equals(debug))
						map.put("debug",debug);


					Map<String,Object> maptemp =  new HashMap<String,Object>();
					SetParamsListSend setmap = new SetParamsListSend();
					// etime and bid reach the output only through Listsetmap, and its result, not
					// map, is what gets serialized.
					maptemp = setmap.Listsetmap(context,sendtype,etime,bid,map);

					eventCount += 1;//总数

					String jsonstr = JSONObject.toJSONString(maptemp);//每条记录的json
					if(!"".equals(jsonstr)){
						// Joins records with commas, e.g. records a then b give "a,b".
						jsontemp = "".equals(jsontemp)?jsonstr:jsontemp+","+jsonstr;
					}

					//记录已经处理记录的id
					Long rowId=Long.parseLong(id);
					// Rows are only deleted after the upload has completed, so rows of a
					// failed or timed-out upload stay stored and are sent again later.
					sentIds.add(rowId);
				}

				if(!"".equals(jsontemp)){
					// Maps the lowercase type strings to the camelCase keys used in the request;
					// articleShow maps to itself and nofavArticle is matched without regard to
					// case.
					if(sendtype.equals("appinit"))sendtype = "appInit";
					if(sendtype.equals("appclose"))sendtype = "appClose";
					if(sendtype.equals("columnclick"))sendtype = "columnClick";
					if(sendtype.equals("articleclick"))sendtype = "articleClick";
					if(sendtype.equals("articleShow"))sendtype = "articleShow";
					if(sendtype.equals("articlecomment"))sendtype = "articleComment";
					if(sendtype.equals("articlefavorite"))sendtype = "articleFavorite";
					if(sendtype.equals("articlereturn"))sendtype = "articleReturn";
					if(sendtype.equals("recshow"))sendtype = "recShow";
					if(sendtype.equals("articleshare"))sendtype = "articleShare";
					if(sendtype.equals("articleview"))sendtype = "articleView";
					if(sendtype.equalsIgnoreCase("nofavArticle"))sendtype = "nofavArticle";

					// E.g. type appinit with records a and b yields "appInit":[a,b].
					jsonandtype = "\""+sendtype+"\":["+jsontemp+"]";
				}

				//回到第一条之前，下一种事件从头遍历
				c.moveToPosition(-1);

				if(!"".equals(jsonandtype)){
					// Fragments join with commas and are wrapped in braces for the "data"
					// parameter, e.g. {"appInit":[a],"articleClick":[b]}.
					if("".equals(sendJson)){
						sendJson = jsonandtype;
					}else{
						sendJson += ","+jsonandtype;
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}finally{
			if(c!=null)
				c.close();
		}
		// The database is closed before the network call and is reopened only to delete rows.
		db.close();
		Log.i(TAG, "当前事件数量："+eventCount);

		// With no kept rows, nothing is sent and nothing is deleted.
		if(eventCount>0){
			String appid = DataAnalySdkInit.appid;
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			String etime = String.valueOf(curDate.getTime());

			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("appid",appid));
			paramList.add(new BasicNameValuePair("dev",DeviceParam.newInstance(context).devId));
			paramList.add(new BasicNameValuePair("t",etime));
			paramList.add(new BasicNameValuePair("count",String.valueOf(eventCount)));
			paramList.add(new BasicNameValuePair("data","{"+sendJson+"}"));

			Log.i(TAG, "请求url："+UrlContents.batchcommit);
			Log.i(TAG, "请求参数:"+paramList.toString());

			// A new single-thread executor is made on each call and is shut down after the wait,
			// whatever the outcome.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Task task = new Task(UrlContents.batchcommit,paramList);
			Future<String> future = executor.submit(task);
			String result = "";
			try {
				// Deletion runs only when get returns within five seconds, whatever the response
				// text. On timeout the task is not cancelled, the rows stay stored, and result
				// remains "".
				result = future.get(5, TimeUnit.SECONDS);
				//上传完成后删除已经处理记录
				db.open();
				for (Long sentId : sentIds) {
					db.deleteContact(sentId);
				}
				db.close();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			}
			Log.i(TAG, "返回结果:"+ result);
			executor.shutdown();
		}

	}

}
