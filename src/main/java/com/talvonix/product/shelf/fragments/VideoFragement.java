/*
 * Hosts two child panes for one media type, a book list and a chapter list, and swaps them into
 * lay_video through the child fragment manager when rb_book or rb_chapter is tapped. The type
 * defaults to VIDEO and is copied into both children when the view is first built, so
 * setArguments(String) must come before that. The view is cached; when it is reused, the new child
 * manager gets the current pane again. A popup menu from the plus button toggles edit mode, which
 * is forwarded only to the book list.
 */
package com.talvonix.product.shelf.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.util.ScreenAdapter;

public class VideoFragement extends Fragment implements View.OnClickListener{
	
	View view;
	
	/**
	 * Both panes are created once with the view and reused on every switch.
	 */
	LocalMediaBookListFragment bookListFragment;//列表显示
	LocalMediaChapterListFragment chapterListFragment;//章节显示。
	
	ImageView btn_plus;
	PopupWindow popupWindow;
	
	protected String _type = Constants.Resource.TYPE.VIDEO;
	/**
	 * A String overload that only sets the media type; it leaves the Bundle arguments alone.
	 */
	public void setArguments(String type){
		this._type = type;
	}
	

	protected FragmentManager fm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view != null){
			// A re-added fragment has a new child manager, so the shown pane goes into it again.
			fm = getChildFragmentManager();
			switchView(view.findViewById(curMenu));
			return view;
		}
		view = inflater.inflate(R.layout.v2_fragement_shelf_video, container, false);
		btn_plus = (ImageView)view.findViewById(R.id.btn_plus);
		
		bookListFragment = new LocalMediaBookListFragment();
		bookListFragment._type = _type;
		
		chapterListFragment = new LocalMediaChapterListFragment();
		chapterListFragment.setArguments(_type);
		//默认为显示第一个界面
		fm = getChildFragmentManager();
		// The book list is the first pane shown.
		switchView(view.findViewById(R.id.rb_book));
		
		view.findViewById(R.id.rb_book).setOnClickListener(this);
		view.findViewById(R.id.rb_chapter).setOnClickListener(this);		
		btn_plus.setOnClickListener(this);
		
		return view;
	}


	
	/**
	 * Toggled from the menu and pushed only to the book list.
	 */
	private boolean EDIT = false;
	/**
	 * Id of the tab whose pane is shown; switchView updates it.
	 */
	int curMenu = com.talvonix.product.R.id.rb_book;
	
	@Override
	public void onClick(View v) {     
		int id=v.getId();
		// A tap on the tab already shown does nothing, so the pane is not replaced with itself.
		if (id == curMenu) {
			return;
		}
        switch (v.getId()) {  
        case R.id.rb_book:
        case R.id.rb_chapter:
            switchView(v);
            break;
    		case R.id.dialog_menu_edit:
    			EDIT = !EDIT;    		
    			bookListFragment.setEdit(EDIT);
    			
    			popupWindow.dismiss();
    			break;
    		case R.id.dialog_menu_cancel:			
    			popupWindow.dismiss();
    			break;
    		case R.id.btn_plus:
    			setMenuPop(view);
    			break;				
        }
	}
  
	/**
	 * Uses the same popup setup as the periodical shelf; the edit label follows EDIT.
	 */
	public void setMenuPop(View view) {
		View popupView = View.inflate(getActivity(), R.layout.lt_dialog_shelves_media_menu, null);
		RelativeLayout setImageEmpty = (RelativeLayout) popupView.findViewById(com.talvonix.product.R.id.dialog_upload_head_image_empty);
		LinearLayout setImageContent = (LinearLayout) popupView.findViewById(com.talvonix.product.R.id.dialog_upload_head_image_content);

		popupView.findViewById(com.talvonix.product.R.id.dialog_menu_edit).setOnClickListener(this);
		popupView.findViewById(com.talvonix.product.R.id.dialog_menu_cancel).setOnClickListener(this);
		
		TextView txtEdit = (TextView)popupView.findViewById(com.talvonix.product.R.id.dialog_menu_edit);	
		if(EDIT){
			txtEdit.setText("取消编辑");
		}else{
			txtEdit.setText("编辑");
		}
		
	
		popupWindow = new PopupWindow(popupView);
		 int width =ScreenAdapter.getInstance(getActivity()).getDeviceWidth();
 		popupWindow.setWidth(width);
		popupWindow.setHeight(-1);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(com.talvonix.product.R.style.PopupAnimation);
		popupWindow.update();
		popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
		Animation trainI = AnimationUtils.loadAnimation(getActivity(),
				com.talvonix.product.R.anim.slide_in_top);
		setImageContent.setAnimation(trainI);
		
		setImageEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				popupWindow.dismiss();
			}
		});

	}

	
    /**
     * Replaces the content of lay_video with the pane for the tapped tab. An unmatched id commits
     * an empty transaction but still updates curMenu.
     */
    private   void switchView(View v){
    	FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {  
        
        case R.id.rb_book:            
            transaction.replace(R.id.lay_video, bookListFragment); 
            break;            
        case R.id.rb_chapter:
        	transaction.replace(R.id.lay_video,chapterListFragment);
            break;
        }
        curMenu = v.getId();

		// The commit is asynchronous, so the new pane appears once the manager runs its pending
		// transactions.
		transaction.commit();
    }
}
