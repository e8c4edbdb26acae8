/*
 * Runs a shelf screen with four tabs (book, qikan, audio, video), each showing one child fragment
 * inside the holder container. A tab tap goes through onClick to switchView, which clears that
 * tab's stored red-dot flag, sets the type field and has doReplace swap the matching child in. The
 * type field links the parts: doReplace, doFragmentClick and the view-reuse path in onCreateView
 * all pick the current child from it. The set*_shelves methods work the other way, storing a
 * red-dot flag and placing a dot over a tab. While attached, a handler calls setAudioTip again and
 * again until onDetach stops it.
 */
package com.talvonix.product.shelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvonix.product.R;
import com.talvonix.product.core.utils.DataUtils;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.fragments.AudioFragement;
import com.talvonix.product.shelf.fragments.BookFragement;
import com.talvonix.product.shelf.fragments.QikanFragement;
import com.talvonix.product.shelf.fragments.VideoFragement;

public class ShelfFragement extends Fragment implements View.OnClickListener {
	
	/**
	 * Cached root view. Once it is non-null, onCreateView skips setup, and until then the
	 * set*_shelves methods only store their flag.
	 */
	View view;
	
	private View dot_shelves_book;
	private View dot_shelves_audio;
	private View dot_shelves_video;
	
	/**
	 * Type string of the shown tab. While it is empty, doReplace matches no branch and commits an
	 * empty transaction.
	 */
	private String type="";
	
	/**
	 * Each child is created once with this fragment and reused, so returning to a tab shows the
	 * same instance.
	 */
	BookFragement bookFragement = new BookFragement();
	QikanFragement qikanFragement=new QikanFragement();
	AudioFragement audioFragement = new AudioFragement();
	VideoFragement videoFragement = new VideoFragement();
	FragmentManager fm = getFragmentManager();
	/**
	 * Id of the selected tab button. It starts at the book tab, so the first onCreateView opens
	 * books, and onClick compares against it to ignore a repeat tap.
	 */
	public int  curMenu= R.id.rb_book;
	
	LinearLayout lay_audiotip;
	ImageView btn_plus;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view keeps the child fragments and dot views from being set up
		// again when this fragment's view is recreated.
		// A re-added fragment has a new child manager, so the shown tab goes into it again.
		if(view!=null){doReplace(type);return view;}
		view = inflater.inflate(R.layout.activity_shelf, container, false);
		
		dot_shelves_book = view.findViewById(R.id.dot_shelves_book);
		dot_shelves_audio = view.findViewById(R.id.dot_shelves_audio);
		dot_shelves_video = view.findViewById(R.id.dot_shelves_video);
		// The four tab buttons share this fragment as their listener; onClick tells them apart by
		// id.
		for (int id : new int[]{R.id.rb_book, R.id.rb_qikan, R.id.rb_audio, R.id.rb_video}) view.findViewById(id).setOnClickListener(this);

		audioFragement.setArguments(Constants.Resource.TYPE.AUDIO);
		videoFragement.setArguments(Constants.Resource.TYPE.VIDEO);
		
		// Opens the tab held in curMenu, which is the book tab on first creation.
		switchView(curMenu);

		lay_audiotip = (LinearLayout) view.findViewById(R.id.lay_audiotip);
		lay_audiotip.setOnClickListener(this);
		return view;
	}
	
	private void doReplace(String type){
		this.type = type;
		// The child manager nests the tab fragments inside this one, so they follow its lifecycle.
		fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (Constants.Resource.TYPE.BOOK.equals(type)) {
			transaction.replace(R.id.holder, bookFragement);
		} else if (Constants.Resource.TYPE.AUDIO.equals(type)) {
			transaction.replace(R.id.holder, audioFragement);
		} else if (Constants.Resource.TYPE.VIDEO.equals(type)) {
			transaction.replace(R.id.holder, videoFragement);
		} else if (Constants.Resource.TYPE.QIKAN.equals(type)){
			transaction.replace(R.id.holder, qikanFragement);
		}
		// commit schedules the swap rather than running it at once.
		transaction.commit();
	};

	@Override
	public void onClick(View v) {
		// Dots are hidden before the repeat-tap check, so tapping the tab already shown still
		// clears its dot. The qikan tab has no dot.
		int id = v.getId();
		if(id == R.id.rb_book){
			dot_shelves_book.setVisibility(View.INVISIBLE);
		}
		if(id == R.id.rb_audio){
			dot_shelves_audio.setVisibility(View.INVISIBLE);
		}
		if(id == R.id.rb_video){
			dot_shelves_video.setVisibility(View.INVISIBLE);
		}
		if(id == curMenu){
			return;
		}
		
		switch (id) {
		case R.id.rb_book:
		case R.id.rb_qikan:
		case R.id.rb_audio:
		case R.id.rb_video:
			// curMenu changes only for the four tab ids, so clicks passed on to children never
			// change the selected tab.
			switchView(id);
			curMenu = id;
			break;
		case R.id.lay_audiotip:
			Intent intent = new Intent();
			break;
		default:
			// Other views using this fragment as listener have their click forwarded to the child
			// of the current type. doFragmentClick has no qikan branch, so on that tab such clicks
			// go nowhere.
			doFragmentClick(v);
			break;
		}
	}
	
	private void switchView(int id) {
		switch (id) {
		case R.id.rb_book:
			// Stores false under the book red-dot key once the book tab is opened; the qikan case
			// stores no key.
			DataUtils.savePreference(getActivity(), Constants.local_Key.shelves_red_dot_shelves_book, false);
			type = Constants.Resource.TYPE.BOOK;
			doReplace(type);
			break;
		
		case R.id.rb_qikan:
			type = Constants.Resource.TYPE.QIKAN;
			doReplace(type);
			break;
		
		case R.id.rb_audio:	
			DataUtils.savePreference(getActivity(), Constants.local_Key.shelves_red_dot_shelves_audio, false);
			type = Constants.Resource.TYPE.AUDIO;
			doReplace(type);
			break;
		
		case R.id.rb_video:
			DataUtils.savePreference(getActivity(), Constants.local_Key.shelves_red_dot_shelves_video, false);
			type = Constants.Resource.TYPE.VIDEO;
			doReplace(type);
			break;
		default:
			break;
		}
	}
	
	private void doFragmentClick(View v){
		if (Constants.Resource.TYPE.BOOK.equals(type)) {
			bookFragement.onClick(v);
		} else if (Constants.Resource.TYPE.AUDIO.equals(type)) {
			audioFragement.onClick(v);
		} else if (Constants.Resource.TYPE.VIDEO.equals(type)) {
			videoFragement.onClick(v);
		}
	}

	
	@Override
    public void onPause(){
	    // Pause is forwarded by hand to the book and audio children; onResume forwards only to the
	    // book child.
	    super.onPause();
	    audioFragement.onPause();
	    if(bookFragement!=null){
	      bookFragement.onPause();
	    }
    }
    
    @Override
    public void onResume(){
      super.onResume();
      if(bookFragement!=null){
        bookFragement.onResume();
      }
    }
    
	public void setAudioTip()throws RemoteException{
    }
    
    Handler tipHandler = null;
    @Override
    public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // A repeat attach while the handler exists starts no second polling loop.
	    if(tipHandler!=null){return;}
	    // Calls setAudioTip every 500 ms while attached. It repeats for as long as
	    // tipHandler is non-null.
	    tipHandler = new Handler(){
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			try {
            setAudioTip();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
    			if(tipHandler!=null){
          	tipHandler.sendEmptyMessageDelayed(1, 500L);
          }
    		}
    	};
    	// The first call runs at once, and each handled message posts the next one 500 ms later.
    	tipHandler.sendEmptyMessage(1);
    }

    @Override
    public void onDetach() {
	    // The field is nulled before the queue is cleared, so a message already being handled sees
	    // null and posts no follow-up.
	    if(tipHandler!=null){
	    	Handler h = tipHandler;
	    	tipHandler = null;
	    	h.removeCallbacksAndMessages(null);
	    }
	    super.onDetach();
    }

	/**
	 * The flag is stored even when the view is not built yet; the dot is placed only once the view
	 * and the book button exist.
	 */
	public void setBook_shelves() {
		DataUtils.savePreference(getActivity(), Constants.local_Key.shelves_red_dot_shelves_book, true);
		if(view == null){return;}
		View archView = view.findViewById(R.id.rb_book);
		if(archView == null){return;}
		showDot(archView, dot_shelves_book);
	}
		
	public void setVideo_shelves() {
		DataUtils.savePreference(getActivity(), Constants.local_Key.shelves_red_dot_shelves_video, true);
		if(view == null){return;}
		View archView = view.findViewById(R.id.rb_video);
		if(archView == null){return;}
		showDot(archView, dot_shelves_video);
	}
	
	public void setAudio_shelves() {
		DataUtils.savePreference(getActivity(), Constants.local_Key.shelves_red_dot_shelves_audio, true);
		if(view == null){return;}
		View archView = view.findViewById(R.id.rb_audio);
		if(archView ==  null ){return;}
		showDot(archView, dot_shelves_audio);
		
		// Besides the dot, the audio child is told to refresh its list.
		if(audioFragement != null) {
			audioFragement.refreshShelves();
		}
	}
	
	/**
	 * Lays dotView over the tab: the tab's window x goes into the dot's left margin and its size
	 * into the dot's size, e.g. a tab at x=240 measuring 180x96 gives leftMargin 240, width 180,
	 * height 96. An x of 0 is taken as not yet laid out, and nothing is shown. The dot's layout
	 * params must be RelativeLayout.LayoutParams, or the cast throws.
	 */
	public void showDot(View archView, View dotView) {
		if(archView == null){Log.d("links", "archview is null");return;}
		int[] location = new int[2];
		archView.getLocationInWindow(location);
		if(location[0] == 0){Log.d("links", "location is 0");return;}
		RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
		dlp.leftMargin = location[0];
		dlp.width = archView.getWidth();
		dlp.height = archView.getHeight();
		dotView.bringToFront();
		dotView.requestLayout();
		dotView.setVisibility(View.VISIBLE);
	}
}
