/*
 * Shows the locally stored audio or video items of one type in a pull-to-refresh list, loaded off
 * the main thread through MediaDataManager. The list reloads on pull, on an "action_new_book"
 * broadcast whose "type" extra matches, after a deletion and when edit mode changes. Each load is
 * stamped with a rising generation number, and only the newest finished load replaces dataList and
 * the adapter's data, so overlapping loads cannot leave older results on screen. A tap opens the
 * detail activity for the type or, in edit mode, asks to confirm deleting the item.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.shelf.acitivty.LocalAudioDetailActivity;
import com.talvonix.product.shelf.acitivty.LocalVideoDetailActivity;
import com.talvonix.product.shelf.adapter.ShelvesChapterAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaChapterListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Defaults to audio until setArguments(String) replaces it; it picks the data loaded, the
     * detail activity opened and whether the media control bar is hidden.
     */
    private String _type = Constants.Resource.TYPE.AUDIO;

    /**
     * Replaced wholesale by each accepted load rather than changed in place, so the tap handler
     * indexes whatever list the adapter was last given.
     */
    private List<BookChapter> dataList = new ArrayList<BookChapter>();
    ShelvesChapterAdapter ada;
    PullToRefreshListView lvns_yuedu_list_item;
    View view;
    public boolean isEdit = false;
    /**
     * Bumped by every loadData call; a task whose stamped number no longer equals it discards its
     * result.
     */
    private int loadGeneration;

    IntentFilter filter;
    DownloadProgressReceiver receiver;

    /**
     * Overloads Fragment's Bundle-based setArguments; it only affects the adapter when called
     * before the first onCreateView, because the type is copied into the adapter there once.
     */
    public void setArguments(String type) {
        _type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the fragment's view is recreated, so
        // the setup below runs once per fragment instance.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.v2_fragement_shelves_chapter_list, container, false);
        lvns_yuedu_list_item = (PullToRefreshListView) view.findViewById(R.id.listView);
        ada = new ShelvesChapterAdapter(getActivity(), dataList);
        ada.type = _type;

        lvns_yuedu_list_item.setAdapter(ada);
        lvns_yuedu_list_item.setOnRefreshListener(this);
        lvns_yuedu_list_item.setOnLastItemVisibleListener(this);
        lvns_yuedu_list_item.setDataAll();
        lvns_yuedu_list_item.onRefreshComplete();
        // Starts the first asynchronous load; until it finishes the adapter shows the initially
        // empty dataList.
        loadData();
        if (_type.equals(Constants.Resource.TYPE.VIDEO)) {
            view.findViewById(R.id.mediaControll).setVisibility(View.GONE);
        }

        lvns_yuedu_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the pull-to-refresh header occupies position 0
                int k = position - 1;
                // Guards taps past the data: with 3 items, position 4 gives k = 3 and the tap is
                // ignored.
                if (k >= dataList.size()) {
                    return;
                }
                // Edit mode is read from the adapter, which setEdit and each accepted load keep in
                // step with isEdit.
                if (ada.edit) {
                    doDelClick(dataList.get(k));
                } else {
                    // Both branches pass the same extras, bookID and shelvesName; only the target
                    // activity differs.
                    if (Constants.Resource.TYPE.AUDIO.equals(_type)) {
                        Intent detailIntent = new Intent(getActivity(), LocalAudioDetailActivity.class);
                        String bookId = dataList.get(k).bookID;
                        detailIntent.putExtra("bookID", bookId);
                        detailIntent.putExtra("shelvesName", dataList.get(k).mName);
                        startActivity(detailIntent);
                    } else {
                        Intent detailIntent = new Intent(getActivity(), LocalVideoDetailActivity.class);
                        String bookId = dataList.get(k).bookID;
                        detailIntent.putExtra("bookID", bookId);
                        detailIntent.putExtra("shelvesName", dataList.get(k).mName);
                        startActivity(detailIntent);
                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on the attaching activity and unregistered in onDetach, so broadcasts are
        // only handled while the fragment is attached.
        receiver = new DownloadProgressReceiver();
        filter = new IntentFilter();
        filter.addAction("action_new_book");
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check plus reset keep a second detach from unregistering the receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private class DownloadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_new_book".equals(action)) {
                String type = intent.getStringExtra("type");
                // Broadcasts for the other media type are ignored, so an audio list does not
                // reload when a video is added.
                if (_type.equals(type)) {
                    loadData();
                }
            }
        }
    }

    public void loadData() {
        LoadNewsTask newsTask = new LoadNewsTask();
        // Pre-increment stamps the task with the new value: the third call sets both
        // loadGeneration and the task's generation to 3.
        newsTask.generation = ++loadGeneration;
        // THREAD_POOL_EXECUTOR lets loads overlap. Only the most recently started one sets the list.
        newsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks for confirmation before deleting; an exception while building or showing the dialog is
     * logged and swallowed, and nothing is deleted.
     */
    public void doDelClick(BookChapter book) {
        try {
            new AlertDialog.Builder(getActivity())
                    .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info))
                    .setTitle(getResources().getString(R.string.tip))
                    .setMessage(String.format(getResources().getString(R.string.confirm_to_delete), book.mName))
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .setPositiveButton(getResources().getString(R.string.delete), new MyDialogListener(book)).create()
                    .show();
        } catch (Exception e) {
            Log.e("links", "弹出错误提示异常", e);
        }

    }

    /**
     * Holds the item chosen when the dialog was built, so reloads that happen while the dialog is
     * open do not change which item the button deletes.
     */
    private class MyDialogListener implements DialogInterface.OnClickListener {

        private BookChapter mBook;

        MyDialogListener(BookChapter book) {
            mBook = book;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Deletion is called first, then a new load is started so the list reflects it.
            MediaDataManager.deleteBookChapter(getActivity(), mBook);
            loadData();

        }

    }

    private class LoadNewsTask extends AsyncTask<String, Void, List<BookChapter>> {
        int generation;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<BookChapter> doInBackground(String... params) {
            // Runs on a pool thread and reads _type when it runs, not when the task was created.
            return MediaDataManager.getBookListyType(getActivity(), _type);
        }

        @Override
        protected void onPostExecute(List<BookChapter> result) {
            super.onPostExecute(result);
            // A newer loadData call has started since this task began, so this result is dropped
            // even if it finished last.
            if (generation != loadGeneration) {
                return;
            }
            // A null result keeps the current list and only ends the refresh indicator.
            if (result == null) {
                lvns_yuedu_list_item.onRefreshComplete();
            } else {
                dataList = result;
                ada.setData(dataList);
                // Edit mode is reapplied after new data so the adapter's edit state carries over
                // the reload.
                ada.setEdit(isEdit);
                lvns_yuedu_list_item.setDataAll();
                lvns_yuedu_list_item.onRefreshComplete();
            }
        }
    }

    /**
     * No paging: reaching the last item requests nothing more.
     */
    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    /**
     * Before the view exists only the flag is stored; once onCreateView has built the adapter, the
     * next accepted load applies isEdit to it.
     */
    public void setEdit(boolean b) {
        isEdit = b;
        if (ada != null) {
            ada.setEdit(isEdit);
            loadData();
        }
    }
}
