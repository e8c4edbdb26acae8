/*
 * Shows a book's media chapters, held as string maps in _dataList, in a list and hands the chosen
 * chapter to VideoDetailActivity.playVideo, moving on to the next chapter when MediaPlayer reports
 * completion. setArguments must run before the view is created, since onCreateView reads the list
 * size at once. Each row view is kept in viewList and tagged with its current position, so
 * onResume can find the row for a chapter index after checking its state through MediaDataManager.
 * A receiver for "action_chapter_progress" maps incoming media IDs to list indices, and the
 * lifecycle methods register and unregister it so that it is registered at most once at a time.
 */
package com.talvonix.product.shelf.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.shelf.acitivty.VideoDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaListFragment extends Fragment implements MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {

    MyListViewAdapter2 ada;

    public CityBookModel bookDetail;
    public String coverUrl;
    /**
     * Chooses the row layout: a value equal to Constants.Resource.TYPE.VIDEO gives the video row,
     * any other value gives the audio row.
     */
    public String type = "3";
    public String curChapterID = null;
    /**
     * Once set, the mobile-data warning is not shown again for this fragment instance.
     */
    private boolean isNotice = false;
    private List<HashMap<String, String>> _dataList;
    /**
     * Position to play as soon as the view is built; -1 means none.
     */
    private int sIndex = -1;
    View view;

    ListView lvns_yuedu_list_item;

    /**
     * Every ItemView the adapter has created, kept so rows can be looked up by position without
     * going through the ListView.
     */
    private List<View> viewList = new ArrayList<>();

    private int curPlayIndex = 0;

    /**
     * Must be called before onCreateView, which dereferences _dataList; bookDetail must also be
     * non-null here, since its coverUrl is read at once.
     */
    public void setArguments(CityBookModel _bookDetail, List<HashMap<String, String>> dataList, int index) {
        _dataList = dataList;
        bookDetail = _bookDetail;
        sIndex = index;
        coverUrl = bookDetail.coverUrl;
    }

    public void notifyData() {
        if(ada!=null) ada.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as is, so its adapter, click listener and
        // receiver registration are not set up twice.
        if (view != null) return view;
        view = inflater.inflate(R.layout.v2_fragement_medialist, container, false);
        lvns_yuedu_list_item = (ListView)view.findViewById(R.id.lvns_yuedu_list_item);
        ada = new MyListViewAdapter2();
        lvns_yuedu_list_item.setAdapter(ada);
        TextView txt_chapter = (TextView) view.findViewById(R.id.txt_chapter);
        if (_dataList.size() > 0) {
            txt_chapter.setText(String.format(Locale.CHINESE, getResources().getString(R.string.total_chapter), ""+_dataList.size()));
            lvns_yuedu_list_item.setOnItemClickListener(this);
            // Goes through onItemClick just as a tap would, so the starting chapter is played at
            // once and curPlayIndex is set; sIndex must be smaller than the list size.
            if (sIndex >= 0)
                lvns_yuedu_list_item.performItemClick(null, sIndex, sIndex);
        }
        // Registers the receiver built with the field; onStart then finds it non-null and does not
        // register it again.
        getActivity().registerReceiver(receiver,filter);
        return view;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playNext();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HashMap<String, String> bookChapter = (HashMap) adapterView.getItemAtPosition(i);
        playMedia(bookChapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("links","i am audio resume");

        if(ada!=null&&_dataList!=null) {
            for (int index = 0; index < _dataList.size(); index++) {
                HashMap<String, String> ch = _dataList.get(index);
                // Chapters whose stored state is 1 get their row refreshed and "stats" set to "1"
                // in their map, so a recycled row bound later sees the same value.
                BookChapter chapter = MediaDataManager.getBookByID(getActivity(), ch.get("mediaId"));
                if (chapter != null && chapter.state == 1) {
                    overViewProgress(index);
                    ch.put("stats", "1");
                }
            }
        }
    }

    public void playMedia(final HashMap<String, String> bookChapter) {

        // warn once when playing over mobile data instead of WIFI
        if (!ReaderApplication.getInstace().appConfigBean.isConnWIFI && isNotice == false) {
            // Set before the dialog is shown, so even a cancel suppresses the warning for later
            // chapters, including those started by playNext.
            isNotice = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("您当前使用的手机流量，是否继续播放？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    _playMedia(bookChapter);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        } else {
            // Reached only once the warning has already been shown or the connection is WIFI;
            // without a login nothing is played.
            if (!ReaderApplication.isLogins) {
                return;
            }
            _playMedia(bookChapter);
        }
    }
    /**
     * indexOf compares maps by content, so two chapters with equal maps resolve to the first; a
     * map not in the list gives -1, after which playNext starts from index 0.
     */
    private void _playMedia(final HashMap<String, String> bookChapter) {
        // Next and previous go on from the chapter played last.
        curPlayIndex = _dataList.indexOf(bookChapter);
        ((VideoDetailActivity) getActivity()).playVideo(bookChapter);
    }

    /**
     * With 5 chapters and curPlayIndex 4 nothing happens; at 2 it moves to 3 before playMedia
     * runs, so the index has already advanced even if the user then cancels the warning dialog.
     */
    private void playNext() {
        if (curPlayIndex < _dataList.size() - 1) {
            curPlayIndex++;
            playMedia(_dataList.get(curPlayIndex));
        }
    }

    private void playPrev() {
        if (curPlayIndex > 0) {
            curPlayIndex--;
            playMedia(_dataList.get(curPlayIndex));
        }
    }

    private class DownloadProgressReceiver extends BroadcastReceiver {
        Book book;

        @Override
        public void onReceive(Context context, Intent intent) {
            String chapterID = intent.getStringExtra("bookID");
            // The broadcast's "bookID" extra is matched against each chapter's "mediaId"; a
            // broadcast for a chapter not in this list is ignored.
            int index = getChapterIndex(chapterID);
            if(index == -1) return;
            Map<String, String> ch = _dataList.get(index);
            int type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null receiver means onStop unregistered it, so a fresh instance is built and
        // registered when the fragment becomes visible again.
        if(receiver==null) {
            receiver = new DownloadProgressReceiver();
            getActivity().registerReceiver(receiver,filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("links","stop unregister progress");
        // Clearing the field after unregistering lets onDestroy skip a second unregister, which
        // would throw for a receiver that is not registered.
        if(receiver!=null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void updateViewProgress(int progressValue, int pos) {
        // Only views the adapter has built are searched, and the position tag is rewritten on each
        // bind, so a position whose row is not on screen may match no view.
        for (int i = 0; i < viewList.size(); i++) {
            if (((Integer)viewList.get(i).getTag(R.id.lvns_yuedu_list_item)).intValue() == pos) {
                ItemView v = (ItemView)viewList.get(i);

                break;
            }
        }
    }
    public void overViewProgress(int pos) {
        for (int i = 0; i < viewList.size(); i++) {
            if (((Integer)viewList.get(i).getTag(R.id.lvns_yuedu_list_item)).intValue() == pos) {
                ItemView v = (ItemView)viewList.get(i);
                break;
            }
        }
    }

    /**
     * Linear search by "mediaId"; chapterId must be non-null because equals is called on it, and
     * -1 is returned for a missing list or no match.
     */
    public int getChapterIndex(String chapterId) {
        if(_dataList==null) return -1;
        for(int i = 0;i<_dataList.size();i++) {
            if(chapterId.equals(_dataList.get(i).get("mediaId"))) {
                return i;
            }
        }
        return -1;
    }
    private IntentFilter filter = new IntentFilter("action_chapter_progress");
    private DownloadProgressReceiver receiver = new DownloadProgressReceiver();


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver!=null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    class ItemView extends LinearLayout implements View.OnClickListener {
        LinearLayout layShudan;
        View img_down_audio;
        View img_down_finish;

        public ItemView(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            // The inflated row is attached to this layout only by the addView below, because
            // attachToRoot is false.
            layShudan = (LinearLayout) LayoutInflater.from(context).inflate(Constants.Resource.TYPE.VIDEO.equals(type) ? R.layout.v2_video_item : R.layout.v2_audio_item, this, false);
            img_down_finish = layShudan.findViewById(R.id.img_down_finish);

            // itemLp is already set here even though it is declared below, because instance field
            // initializers run before the constructor body.
            addView(layShudan, itemLp);
        }

        Map<String, String> _data;

        public void setData(Map<String, String> data) {
            setTag(data);
            _data = data;
            ((TextView) layShudan.findViewById(R.id.txt_video_name)).setText(data.get("mediaName"));
            data.get("coverUrl");
            // Replaces the map set as the plain tag just above, so the plain tag ends up holding
            // the media ID; the keyed position tag is a separate slot and is not touched.
            setTag(data.get("mediaId"));
        }

        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        @Override
        public void onClick(View v) {
        }
    }

    class MyListViewAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            if (_dataList == null)
                return 0;
            return _dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return _dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports ID 0, so the id passed to click callbacks does not tell rows
            // apart; onItemClick uses the position instead.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemView v = null;
            if (view == null) {
                v = new ItemView(getActivity());
                // Only newly created views are added; recycled ones are already in the list, so
                // viewList holds one entry per view the ListView ever asked for.
                viewList.add(v);
            } else {
                v = (ItemView) view;
            }
            v.setData(_dataList.get(i));
            v.setSelected(true);
            // Overwritten on each bind, because a recycled view may now show a different position.
            v.setTag(R.id.lvns_yuedu_list_item, i);
            return v;
        }
    }
}
