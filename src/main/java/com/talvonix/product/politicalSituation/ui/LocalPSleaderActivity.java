/*
 * Shows the leaders of one local political column. onCreate reads the column name and ID from the
 * launching intent, puts the name in the title and starts a background task that fetches the
 * leader list for that ID and the current site. The task parses the JSON array text into one
 * string map per non-empty object. On the UI thread it hands the list to LocalPsLeaderAdapter, or
 * shows a short toast when nothing came back. The task is cancelled when the activity is
 * destroyed.
 */
package com.talvonix.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.politicalSituation.adapter.LocalPsLeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地方政情，点击右侧栏目，进入栏目的领导列表展示
 */
public class LocalPSleaderActivity extends BaseActivity {
	private String TAG = LocalPSleaderActivity.class.getSimpleName();
	private LinearLayout back;

	private int currentColumnId;
	private String localPsName;
	private int localPsID;

	private TextView textView_local_ps_leader;
	private LocalPsLeaderAdapter mLocalPsLeaderAdapter;
	private MyGetLocLeaderAsyncTask task;
	private ListView local_ps_header_list;//地方政情领导列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		instance = this;
		readApp = (ReaderApplication) getApplication();

		// Must run before initView, because initView copies localPsName into the title TextView.
		getParentColumnInfo();
		setContentView(R.layout.localps_leader_activity);
		initView();
		initListener();
		getData();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.locps_left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView_local_ps_leader = (TextView) findViewById(R.id.textView_local_ps_leader);
		local_ps_header_list = (ListView) findViewById(R.id.local_ps_header_list);
		textView_local_ps_leader.setText(localPsName);
	}

	/*
	 * 获取当前栏目信息
	 */
	private void getParentColumnInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				localPsName = bundle.getString("localPsName");
				// If the extra is absent, getInt returns 0, so the request is made for ID 0.
				localPsID = bundle.getInt("localPsID");
				Log.i(TAG, "localPsID==localPsName==" + localPsID+ " , " + localPsName);
			}
		}
	}

	private void initListener() {
	}

	@SuppressLint("NewApi") private void getData(){
		this.task = new MyGetLocLeaderAsyncTask();
		// On API 12 and below execute() is used. From 13 on, executeOnExecutor with
		// THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
		// AsyncTasks on the default serial executor.
		if(Build.VERSION.SDK_INT <= 12){
			this.task.execute();
		}else {
			this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) may interrupt a running background thread, and a cancelled task gets
		// onCancelled instead of onPostExecute, so no adapter is attached to a destroyed activity.
		if (task != null && !task.isCancelled())
			task.cancel(true);
	}

	private class MyGetLocLeaderAsyncTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {

		@Override
		protected ArrayList<HashMap<String,String>> doInBackground(Void... params) {
			ArrayList<HashMap<String, String>> leaderList = new ArrayList<HashMap<String, String>>();
			/* 获取地方政情的领导列表 */
			String ps_leader_str = ReaderHelper.getLoaclPsLeader(instance, localPsID, ReaderApplication.siteid);
			// A null or empty response skips parsing and returns an empty list, which
			// onPostExecute reports with the toast.
			if(ps_leader_str != null && ps_leader_str.length()>0){
				try {
					JSONArray docsList = new JSONArray(ps_leader_str);
					for (int i = 0, listSize = docsList.length(); i < listSize; i++) {
						// Each element is reparsed from its string form, and every value is stored
						// through toString. Numbers and nested objects or arrays therefore become
						// text, e.g. {"id":5} gives the map entry id -> "5".
						JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
						HashMap<String, String> leaderMap = new HashMap<String, String>();
						Iterator iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							String value = jsonObj.get(key).toString();
							leaderMap.put(key, value);
						}
						if(leaderMap.size()>0){
							leaderList.add(leaderMap);
						}
					}
				} catch(JSONException e){
					e.printStackTrace();
				}
			}
			return leaderList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if(result!=null && result.size()>0){
				mLocalPsLeaderAdapter = new LocalPsLeaderAdapter(mContext, readApp, result);
				local_ps_header_list.setAdapter(mLocalPsLeaderAdapter);
			}else{
				Toast.makeText(mContext, "地方政情没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
