/*
 * Shows the chapters of one book in a pull-to-refresh list and plays them one after another
 * through the app-wide media player held in AppContext. setArguments must run before the view is
 * built, because the list and every row's cover come from that book. The play button pauses,
 * resumes or starts the chapter at curPlayIndex, and prev and next step that index. Each chapter's
 * end calls onCompletion, which moves to the next chapter. While attached, a broadcast receiver
 * refreshes the list on new audio, and between onResume and onPause a timer posts a message to
 * mediaHandler every second.
 */
package com.talvonix.product.shelf.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.utils.Utill;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.acitivty.LocalAudioDetailActivity;
import com.talvonix.product.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalAudioChapterListFragment extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
		MediaPlayer.OnCompletionListener {


	View view;
    /**
     * Set by setArguments; every row reads its cover path.
     */
    Book book;

	PullToRefreshListView lvns_yuedu_list_item;
	/**
	 * After setArguments this is the book's own chapter list, not a copy, so loadData redraws
	 * whatever that list currently holds.
	 */
	public List<BookChapter> _localChapterList = new ArrayList<BookChapter>();


	MyListViewAdapter2 ada;
	ImageView imgAction;
    TextView txt_play_curtime;
    TextView txt_play_totaline;
    SeekBar progresss ;
    LocalAudioDetailActivity activity ;
	DownloadProgressReceiver receiver;
	IntentFilter filter;

	/**
	 * Must be called before rows are built, because ItemView reads book.mCoverPath in its
	 * constructor.
	 */
	public void setArguments(Book b) {
		book = b;
		_localChapterList = b.chapterList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is kept after the first inflate, so later calls return it without rebuilding
		// the list, controls or listeners.
		if (view != null) {
			return view;
		}

		view = inflater.inflate(R.layout.v2_fragement_shelves_chapter_list, container, false);
 
		lvns_yuedu_list_item = (PullToRefreshListView) view.findViewById(R.id.listView);

		ada = new MyListViewAdapter2();
		lvns_yuedu_list_item.setAdapter(ada);
		lvns_yuedu_list_item.setOnRefreshListener(this);
		lvns_yuedu_list_item.setOnLastItemVisibleListener(this);

		lvns_yuedu_list_item.setDataAll();
		lvns_yuedu_list_item.onRefreshComplete();

        // Runs after the adapter is set, because loadData notifies it.
        loadData();

        // The host must be LocalAudioDetailActivity; the cast throws with any other activity.
        activity = (LocalAudioDetailActivity) getActivity();
        view.findViewById(R.id.img_action).setOnClickListener(this);
        view.findViewById(R.id.img_next).setOnClickListener(this);
        view.findViewById(R.id.img_prev).setOnClickListener(this);
        imgAction = (ImageView) view.findViewById(R.id.img_action);

		lvns_yuedu_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		});

        activity.loadInit = true;

        progresss = (SeekBar) view.findViewById(R.id.progresss);
        progresss.setProgress(0);
        progresss.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mediaHandler.sendEmptyMessage(0);
            }
        };

		return view;
	}
 
	/**
	 * Reads no new data. It only redraws rows from _localChapterList and ends the pull-to-refresh
	 * state.
	 */
	private void loadData() {

		ada.notifyDataSetChanged();
		lvns_yuedu_list_item.setDataAll();
		lvns_yuedu_list_item.onRefreshComplete();
	}
	 
	public void onLastItemVisible() {
 
	}
 
	/**
	 * The receiver is registered on the activity, so onDetach unregisters it from that same
	 * activity.
	 */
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

	private class DownloadProgressReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("action_new_book".equals(action)) {
                String type = intent.getStringExtra("type");
                // Only audio broadcasts reload the list; other types are ignored.
                if (type.equals(Constants.Resource.TYPE.AUDIO)) {
                    loadData();
                }
            }
        }
    }

	public static final int MSG_WHAT_SWITCH_AUDIO = 80001;
	public static final int MSG_WHAT_SET_PLAY_VIEW = 80002;

    public Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * Cancelled and cleared in onDestroy. onResume builds a new one if it is null, because a
     * cancelled Timer accepts no more tasks.
     */
    Timer mTimer = new Timer();
    protected TimerTask mTimerTask;
    /**
     * Index into _localChapterList of the chapter the controls act on. playNext and playPrev only
     * move it while a neighbouring chapter exists.
     */
    private int curPlayIndex = 0;

    /**
     * playChapter sets this fragment as the player's listener, so each chapter's end advances;
     * after the last chapter playback stops.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            playNext();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * With an empty list size() - 1 is -1, so the index stays 0 and nothing plays.
     */
    private void playNext() throws RemoteException {
        // Stops at the last chapter.
        if (curPlayIndex < _localChapterList.size() - 1) {
            curPlayIndex++;
            playChapter();
        }
    }
    /**
     * At the first chapter the index stays 0 and nothing restarts.
     */
    private void playPrev() throws RemoteException {
        if (curPlayIndex > 0) {
            curPlayIndex--;
            playChapter();
        }
    }

    /**
     * Plays the chapter at curPlayIndex from its file through the app's one media player; the end
     * of a chapter moves on to the next one.
     */
    private void playChapter() {
        BookChapter chapter = _localChapterList.get(curPlayIndex);
        MediaPlayer player = AppContext.getMediaPlayer();
        // The shared player is reset before a new source is set, because MediaPlayer accepts
        // setDataSource only in its idle state.
        AppContext.resetMedia();
        try {
            player.setDataSource(chapter.mData);
            // prepare is synchronous. On an IOException the method returns before curMediaId
            // changes, so the play button still treats the old media as current.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        player.setOnCompletionListener(this);
        // curMediaId marks this chapter as the one the player holds. onClick compares against it
        // to choose between pause, resume and a fresh start.
        AppContext.curMediaId = chapter.mediaId;
        AppContext.curActivity = getActivity();
        AppContext.mediaPlay();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.img_action:
                // Pauses or resumes the chapter in the player; any other sound gives way to this
                // book's current chapter.
                boolean current = _localChapterList.get(curPlayIndex).mediaId.equals(AppContext.curMediaId);
                // Only the results 1 and 0 are checked; any other value falls through to
                // playChapter. Example: chapter 2 is selected, curMediaId is chapter 2's id and
                // the result is 1, so it pauses. If another book's id is current, chapter 2 starts
                // from its beginning.
                if (current && AppContext.isMediaPlaying() == 1) {
                    AppContext.mediaPause();
                } else if (current && AppContext.isMediaPlaying() == 0) {
                    AppContext.mediaPlay();
                } else {
                    playChapter();
                }
                break;
            case R.id.img_prev:
                try {
                    playPrev();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_next:
                try {
                    playNext();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
 
	class MyListViewAdapter2 extends BaseAdapter {
		@Override
		public int getCount() {

			// The row count follows the shared chapter list at each call.
			return _localChapterList.size() ;
		}
 
		@Override
		public Object getItem(int i) {

			return _localChapterList.get(i) ;
		}
 
		@Override
		public long getItemId(int i) {
			// Ids are plain positions, which matches hasStableIds returning false.
			return i;
		}
 
		@Override
		public boolean hasStableIds() {
			return false;
		}
 
		@Override
		public View getView(int i, View v, ViewGroup viewGroup) {
 
			ItemView itemView;
 
			// A recycled row is reused as is. This adapter has one view type, so the cast holds.
			if(v==null){
				itemView = new ItemView(getActivity());
			}else{
				itemView = (ItemView) v;
			}
 
			itemView.setData( _localChapterList.get(i)) ;
 
			return itemView;
		}


	}

	class ItemView extends LinearLayout {
		/**
		 * Weight 1 lets the inflated row take the spare horizontal space.
		 */
		LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,1);
		LinearLayout layShudan;
		BookChapter _data;
		public ItemView(Context context){
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);

			layShudan = (LinearLayout) LayoutInflater.from(context).inflate( R.layout.v2_audio_item,
					this, false);

            // The progress circle and download icon of the shared row layout are hidden here.
            layShudan.findViewById(R.id.circle_progress).setVisibility(View.GONE);
            layShudan.findViewById(R.id.img_down_audio).setVisibility(View.GONE);

            ImageView img_video_left = (ImageView) layShudan.findViewById(R.id.img_video_left);
            // The cover is loaded once per row view, not per setData. Every row shows the same
            // book's cover, so recycled rows stay correct, and a null bitmap keeps the layout's
            // own image.
            Bitmap bitmap = BitmapUtil.getBitmapFromFile(getActivity(), book.mCoverPath);
            if(bitmap!=null){
                img_video_left.setImageBitmap(bitmap);
            }

			addView(layShudan, itemLp);
		}
 
		public void setData(BookChapter data){
			_data = data;
			String name = data.mName;

			TextView txt_shudan_name = (TextView) layShudan.findViewById(R.id.txt_video_name);
			txt_shudan_name.setText(name);

			layShudan.findViewById(R.id.img_video_left).setTag(data);

            TextView txt_size = (TextView) layShudan.findViewById(R.id.txt_size);
            // File.length gives the size in bytes, or 0 for a missing file. The number is passed
            // as a string to Utill.parseSize2M for the label.
            long totalSize = new File(data.mData).length();
            txt_size.setText("大小：" + Utill.parseSize2M("" + totalSize));

		}
	}
 
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
	 
 
	public void onResume() {
		super.onResume();

		// A TimerTask can be scheduled only once, so each resume cancels the old task and makes a
		// new one.
		if (mTimerTask != null){
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mediaHandler.sendEmptyMessage(0);
            }
        };
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first tick comes at once, then one every 1000 ms on the timer's thread. mediaHandler
        // delivers each message on the thread it was created on.
        mTimer.schedule(mTimerTask, 0, 1000);

	}
	 
	public void onPause() {
		super.onPause();

        // Cancelling the task stops the ticks but keeps the Timer for the next resume.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

	}

	public void onDestroy() {
		super.onDestroy();

		// Ends the timer thread; the null lets onResume create a fresh Timer if needed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

}
