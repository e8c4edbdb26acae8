/*
 * Sends like requests in the background and reports the outcome on the UI thread through
 * PirseSubmitCallback. There are two kinds: likes for articles and likes for poverty-relief map
 * entries. submitActivityPirse posts a form list through ReaderHelper.clickPrise. submitFupinPirse
 * either runs Task against ReaderHelper.clickFupinPrise or, when there is no account, opens the
 * login screen.
 */
package com.talvonix.product.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Desc  点赞工具类
 */
public class PriseUtils {
	private static HttpUtils httpUtils;

    public PriseUtils(){
    	// Each new PriseUtils replaces the shared static instance, built with both timeouts set to
    	// 10000.
    	httpUtils = new HttpUtils(10000, 10000);
    }
	/**
	 * account must be non-null, because its uid is read before any request is made; this path
	 * never calls onStart.
	 */
	public static void submitActivityPirse(final PirseSubmitCallback callback, final Context mContext, Account account, int fileId){
		final ReaderApplication readApp = (ReaderApplication) mContext.getApplicationContext();
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("id",""+fileId));//文章id
		values.add(new BasicNameValuePair("type","4"));//点赞文章
		values.add(new BasicNameValuePair("eventType","1"));//1  点赞  2 取消点赞
		values.add(new BasicNameValuePair("userID", account.getValue().getUid()));
		values.add(new BasicNameValuePair("userOtherID",readApp.deviceId));
		values.add(new BasicNameValuePair("siteID",String.valueOf(ReaderApplication.siteid)));
		// The request runs in doInBackground. onPostExecute counts only a "success" value of
		// exactly "true" as success, so onSuccess always receives "true", and a null result or any
		// other value calls onFail.
		new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... params) {

				HashMap<String,String> result = ReaderHelper.clickPrise(readApp.columnServer,values);

				return result;
			}


			@Override
			protected void onPostExecute(Map<String, String> result) {
				if(result != null && "true".equals(result.get("success"))){
					if(callback!=null){
						callback.onSuccess(result.get("success").toString());
					}
				}else if(callback!=null){
					callback.onFail("失败");
				}
			}

		}.execute();

	}


	/**
	 * 扶贫地图点赞
	 * @param callback
	 * @param context
	 * @param account
	 * @param newsId
	 * @param expiryDate
	 */
	public static void submitFupinPirse(final PirseSubmitCallback callback, final Context context, Account account, int newsId, String expiryDate){
		ReaderApplication readApp = (ReaderApplication) context.getApplicationContext();
		// With no account, nothing is sent and no callback fires; the login activity is started
		// from the given context instead.
		if (account!=null) {
			Task task = new Task(callback, readApp, account.getValue().getUid(), "" + newsId, expiryDate);
			task.execute();
		}else {
			Intent intent = new Intent(context, NewLoginActivity.class);
			context.startActivity(intent);
		}
	}

	static class Task extends AsyncTask<Void, Void, Map<String, Object>> {
		PirseSubmitCallback callback;
		ReaderApplication readApp;
		String userId;
		String fileId;
		String expiryDate;

		Task(PirseSubmitCallback callback, ReaderApplication readApp, String userId, String fileId, String expiryDate) {
			this.callback = callback;
			this.readApp = readApp;
			this.userId = userId;
			this.fileId = fileId;
			this.expiryDate = expiryDate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callback != null) {
				callback.onStart();
			}
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (callback != null) {
				// status "success" calls onSuccess("success"), and any other status with an info
				// entry calls onFail with that info. A null result, a missing status, or another
				// status without info calls neither, after onStart has already run.
				if (result != null && result.containsKey("status")) {
					if (result.get("status").equals("success")) {
						callback.onSuccess(result.get("status").toString());
					} else if (result.containsKey("info")) {
						callback.onFail(result.get("info").toString());
					}
				}
			}
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {

			// fileId holds the news id that submitFupinPirse turned into text.
			Map<String, Object> result = ReaderHelper.clickFupinPrise(readApp.columnServer, userId, fileId, expiryDate);

			return result;
		}
	}
	
	/**
	 * onStart is called by Task before its request begins; onFail receives either a server message
	 * or a fixed text.
	 */
	public  interface  PirseSubmitCallback{
		public void onSuccess(String result);
		public void onFail(String msg);
		public void onStart();
	}
}
