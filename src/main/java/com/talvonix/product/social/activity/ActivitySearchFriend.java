/*
 * Searches for one user by the text typed into the search box and lists the match, and tapping
 * that row hands its contact to ColumnUtils.gotoFriendDetail. A search starts from the search icon
 * or from the keyboard's search action, and both go through onClick(search). onClick rejects empty
 * text, stores the query in str and runs LoadSearchDataTask on the thread pool. The task asks
 * DataManager.searchUserByName for one ContactsModel and, when one comes back, replaces the
 * adapter's contents with it. Pull-to-refresh and reaching the last row only stop the indicator.
 */
package com.talvonix.product.social.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.book.ImageCacheActivity;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.social.adapter.ContractSearchAdapter;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找好友界面
 * 
 */
public class ActivitySearchFriend extends ImageCacheActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener,
		TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener{

	private PullToRefreshListView lv_search_books;
	SharedPreferences sp;
	/**
	 * The last query submitted. loadData passes it to the task, so onClick sets it before each
	 * load.
	 */
	String str;
	String userid;
	String shelfid = "1";
	int start = 0;
	private EditText searchView;
	/**
	 * 清空关键字
	 */
	private ImageView qk;
	/**
	 * 搜索按钮
	 */
	private ImageView search;

	private int searchType = 0;
	
	public static final int MSG_WHAT_MENU_ITEM_SELECTED = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Falls back to an empty string when no userID is stored.
		userid = sp.getString("userID", "");
		initView();
		setLis();
		// The adapter starts empty and the list is marked fully loaded at once, so no loading
		// footer shows before the first search.
		ma = new MyLvAdapter(this, new ArrayList<ContactsModel>());
		lv_search_books.setAdapter(ma);
		lv_search_books.setDataAll();
		lv_search_books.onRefreshComplete();
		searchView.setOnEditorActionListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so AppContext.curActivity points at this screen whenever it comes
		// to the front.
		AppContext.curActivity = this;

	}
	public void initView() {
		lv_search_books = (PullToRefreshListView) findViewById(R.id.lv_search_books);
		lv_search_books.setOnItemClickListener(this);
		searchView = (EditText) findViewById(R.id.searchView);
		qk = (ImageView) findViewById(R.id.qkimg);
		search = (ImageView) findViewById(R.id.search);
		qk.setOnClickListener(this);
		search.setOnClickListener(this);
	}


	public void goBack(View view) {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (qk == v) { // 清空搜索栏
			searchView.setText("");
		} else if (v == search) {
			str = searchView.getText().toString();
			// Empty input shows a toast and starts no request. The keyboard is hidden either way.
			if (StringUtils.isEmpty(str)) {
				Toast.makeText(ActivitySearchFriend.this, "所填信息为空",
						Toast.LENGTH_SHORT).show();
			} else {
				start = 0;
				loadData();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(
					   ActivitySearchFriend.this.INPUT_METHOD_SERVICE);
			// Hides the keyboard if it is showing; it is never opened here.
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void loadData() {
		// str is passed as the task's argument, and doInBackground reads it as params[0].
		new LoadSearchDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,str);
	}

	public void setLis() {
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear icon shows only while the box holds text. INVISIBLE keeps its space in
				// the layout, so the row does not shift.
				if (searchView.length() < 1) {
					qk.setVisibility(View.INVISIBLE);
				} else {
					qk.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// Only the keyboard's search action is handled, and returning true consumes it. Other
		// actions return false and get their default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			((InputMethodManager) searchView.getContext().getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			onClick(search);
			return true;
		}
		return false;
	}


	class LoadSearchDataTask extends AsyncTask<String, Object, ContactsModel> {

		@Override
		protected ContactsModel doInBackground(String... params) {

			return DataManager.searchUserByName(params[0]);
		}

		@Override
		protected void onPostExecute(ContactsModel result) {
			super.onPostExecute(result);

			// With no match, a toast is shown and the previous result stays in the list.
			if (result == null) {

				Toast.makeText(ActivitySearchFriend.this, "没有信息", Toast.LENGTH_LONG).show();
			} else {

				// Clearing first means the list holds at most the one latest match.
				ma.clear();
				ma.add(result);

				lv_search_books.setDataAll();
				lv_search_books.onRefreshComplete();
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		ContractSearchAdapter.H h = (ContractSearchAdapter.H) view.getTag();
		ColumnUtils.gotoFriendDetail(this,h.m);
	}

	@Override
	public void onLastItemVisible() {
		// A search returns a single match, so there is nothing more to load here.
		lv_search_books.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_search_books.onRefreshComplete();
	}


	/**
	 * Adds no behaviour of its own; makeView returns whatever ContractSearchAdapter builds.
	 */
	class MyLvAdapter extends ContractSearchAdapter {

		public MyLvAdapter(Context context, List<ContactsModel> data) {
			super(context, data);
		}

		@Override
		protected View makeView(int position, View v, ViewGroup parent) {
			v =  super.makeView(position, v, parent);
			return v;
		}

	}
	MyLvAdapter ma;
}
