/*
 * Lists the books of one media type, loaded off the main thread from ShelvesDataManager. A tap
 * opens the audio or video detail screen, but only when MediaDataManager.getFinishBookList returns
 * at least one entry for that book. In edit mode, set from outside through setEdit, a tap asks to
 * delete the book instead. The list reloads on each resume, on pull-to-refresh, after an edit
 * toggle or delete, and when a broadcast names the same type. loadGeneration makes sure only the
 * newest load fills the list.
 */
package com.talvonix.product.shelf.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.acitivty.LocalAudioDetailActivity;
import com.talvonix.product.shelf.acitivty.LocalVideoDetailActivity;
import com.talvonix.product.shelf.adapter.ShelvesAudioAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaBookListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	public static final int MSG_WHAT_MENU_ITEM_SELECTED = 0;
	View view;
    /**
     * Each accepted load replaces this list rather than filling it, and the adapter is handed the
     * new list too.
     */
    private List<Book> dataList = new ArrayList<Book>();
	/**
	 * Each new LoadNewsTask increments this. A finished task whose number no longer matches is
	 * discarded.
	 */
	private int loadGeneration;
	PullToRefreshListView lvns_yuedu_list_item;
    ShelvesAudioAdapter ada;
	private Context context;
	protected String _type= Constants.Resource.TYPE.AUDIO;

    DownloadProgressReceiver receiver;
    IntentFilter filter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.v2_fragement_shelves_list, container, false);
		context=getActivity();


		// Starts before the adapter exists. onPostExecute runs on the main thread only after
		// onCreateView returns, so ada is set by then.
		loadData();


		lvns_yuedu_list_item = (PullToRefreshListView) view.findViewById(R.id.listView);

        // The adapter starts with the empty list, and each load swaps a new one in with setData.
        ada = new ShelvesAudioAdapter(getActivity(),dataList);
        ada.type=_type;
		lvns_yuedu_list_item.setAdapter(ada);
		lvns_yuedu_list_item.setOnRefreshListener(this);
		lvns_yuedu_list_item.setOnLastItemVisibleListener(this);

		lvns_yuedu_list_item.setDataAll();
		lvns_yuedu_list_item.onRefreshComplete();

        lvns_yuedu_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// 列表位置包含下拉刷新的头部，需减一
				if(ada.edit==true){
					// In edit mode a tap only offers deletion and never opens the book.
					doDelClick(dataList.get(i-1));
				}else{
					// Any type other than video opens the audio screen.
					if(_type.equals(Constants.Resource.TYPE.VIDEO)){
						Intent intent = new Intent(context, LocalVideoDetailActivity.class);
						String bookID = dataList.get(i - 1).bookID;
						// With no entries there is nothing to open yet, so a toast is shown
						// instead.
						if(MediaDataManager.getFinishBookList(getActivity(), bookID).size() < 1){
							Toast.makeText(getActivity(), "正在下载中，请稍候点击", Toast.LENGTH_LONG).show();
							return;
						}
						intent.putExtra("bookID",bookID);
						intent.putExtra("shelvesName",
							dataList.get(i - 1).mName);
						startActivity(intent);
					}else{
						Intent intent = new Intent(context, LocalAudioDetailActivity.class);
						String bookID = dataList.get(i - 1).bookID;
						if(MediaDataManager.getFinishBookList(getActivity(), bookID).size() < 1){
						//完全没有下载，
							Toast.makeText(getActivity(), "正在下载中，请稍候点击", Toast.LENGTH_LONG).show();
							return;
						}
						intent.putExtra("bookID",bookID);
						intent.putExtra("shelvesName",
							dataList.get(i - 1).mName);
						startActivity(intent);

					}

				}

            }
        });
		return view;
	}


	public void doDelClick(final Book mBook) {
		try {
			// Failures while building or showing the dialog are only logged.
			new AlertDialog.Builder(getActivity())
					.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info))
					.setTitle(getResources().getString(R.string.tip))
					.setMessage(String.format(getResources().getString(R.string.confirm_to_delete), mBook.mName))
					.setNegativeButton(getResources().getString(R.string.cancel), null)
					.setPositiveButton(getResources().getString(R.string.delete),
							new MyDialogListener(mBook)).create().show();
		} catch (Exception ex) {
			Log.e("links", "弹出错误提示异常", ex);
		}
	}
	private class MyDialogListener implements DialogInterface.OnClickListener {
		private Book mBook;
		MyDialogListener(Book book) {
			mBook = book;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// Removes the book from both stores, then reloads so its row disappears.
			ShelvesDataManager.deleteBook(getActivity(), mBook);
			MediaDataManager.deleteBook(getActivity(), mBook.bookID);
			loadData();
		}
	}

	/**
	 * Expects onCreateView to have run, because ada is created there.
	 */
	public void setEdit(boolean b){
		ada.setEdit(b);
        loadData();
	}

	public void setArguments(String type){
		this._type = type;
	}
 
	/**
	 * Each call starts a new task on the shared pool. Tasks may finish out of order, and only the
	 * most recently started one sets the list.
	 */
	public void loadData() {

		new LocalMediaBookListFragment.LoadNewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
 
	public void onLastItemVisible() {
 
	}
 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        receiver = new DownloadProgressReceiver();
        filter = new IntentFilter();
        filter.addAction("action_new_book");
        activity.registerReceiver(receiver, filter);
	}
 
	public void onDetach() {
		super.onDetach();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
	}
 
	public void onStart() {
		super.onStart();
	}
	 
	public void onStop() {
		super.onStop();
	}
 

	class LoadNewsTask extends AsyncTask<String, Void, List<Book>> {

		/**
		 * Set when the task is constructed, on the thread that calls loadData. Example: two quick
		 * calls make tasks 1 and 2. If task 1 finishes last, 1 != 2 and its result is dropped.
		 */
		private final int generation = ++loadGeneration;
 
		protected void onPreExecute() {
			super.onPreExecute();

		}
 
		protected List<Book> doInBackground(String... params) {
 
			// Runs on a pool thread, and _type is read at that moment.
			return ShelvesDataManager.getBookListByType(getActivity(), _type);
		}
 
		protected void onPostExecute( List<Book> result) {
			super.onPostExecute(result);
			if (generation != loadGeneration) {
				return;
			}
			// A null result keeps the old list and only ends the refresh indicator.
			if (result == null) {
				lvns_yuedu_list_item.onRefreshComplete();
				return;
			}

			dataList = result;
            ada.setData(dataList);
            lvns_yuedu_list_item.setDataAll();
            lvns_yuedu_list_item.onRefreshComplete();
		}
	}
 
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
 
	private class DownloadProgressReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("action_new_book".equals(action)) {
                String type = intent.getStringExtra("type");
                // Comparing from _type means a missing type extra (null) matches nothing and
                // triggers no reload.
                if (_type.equals(type)) {
                    loadData();
                }
            }
        }
    }

	/**
	 * Reloading on every resume picks up changes made while this fragment was not resumed.
	 */
	public void onResume() {
		super.onResume();
		loadData();
	}
	 

}
