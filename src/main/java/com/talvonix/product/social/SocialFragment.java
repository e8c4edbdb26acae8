/*
 * Hosts four SocialWebViewFragment tabs, each loading one entry of UrlConstants.SOCIAL_URL
 * formatted with the current user name, and swaps the chosen one into holder_social when a radio
 * button is clicked. Every tab gets its own JavaScriptObject bound to the host activity. Three
 * tabs open the login screen instead when ReaderApplication.isLogins is false. A receiver
 * registered in onCreateView and unregistered in onDestroy passes a chosen book id to the friend
 * tab. onResume resets each tab's URL, so a changed user name is used.
 */
package com.talvonix.product.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;

public class SocialFragment extends Fragment implements View.OnClickListener{
	View rootView;
	FragmentManager fm=getFragmentManager();
	SocialWebViewFragment bestSelect,groupFragment,friendFragment,activityFragment;
	/**
	 * Id of the selected tab; it starts on the activity tab, the only tab that needs no login.
	 */
	int curMenu=R.id.rb_activity;
	public SocialFragment(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_social, container, false); 
		AppContext.setUserCookie(getActivity());
		
		final String userName = AppContext.user.getUsername();	
		friendFragment=new SocialWebViewFragment();
		// Index 0 is the friend tab, 1 best, 2 group and 3 activity; onResume uses the same
		// mapping.
		friendFragment.setUrl(String.format(UrlConstants.SOCIAL_URL[0],userName));
		
		bestSelect=new SocialWebViewFragment();
		bestSelect.setUrl(String.format(UrlConstants.SOCIAL_URL[1],userName));	
		
		groupFragment=new SocialWebViewFragment();
		groupFragment.setUrl(String.format(UrlConstants.SOCIAL_URL[2],userName));
		activityFragment=new SocialWebViewFragment();
		activityFragment.setUrl(String.format(UrlConstants.SOCIAL_URL[3],userName));
		
		rootView.findViewById(R.id.rb_best).setOnClickListener(this);
		rootView.findViewById(R.id.rb_group).setOnClickListener(this);
		rootView.findViewById(R.id.rb_friend).setOnClickListener(this);
		rootView.findViewById(R.id.rb_activity).setOnClickListener(this);
		// Shows the first tab by simulating a click on curMenu. commit is asynchronous, so the
		// child builds its view later and still gets the JavaScriptObject set below.
		onClick(rootView.findViewById(curMenu));
		((RadioButton)rootView.findViewById(R.id.rb_activity)).setChecked(true);
		
		// Each tab gets a separate instance, so titlelList is not shared between tabs.
		bestSelect.setWebViewJSObject(new JavaScriptObject(getActivity()));
		groupFragment.setWebViewJSObject(new JavaScriptObject(getActivity()));
		friendFragment.setWebViewJSObject(new JavaScriptObject(getActivity()));
		activityFragment.setWebViewJSObject(new JavaScriptObject(getActivity()));
		
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(Constants.intent.ACTION_MYREAD_BOOKID);
		// Registered on the activity, so it must also be unregistered there, which onDestroy does.
		getActivity().registerReceiver(receiver, filter);
		return rootView;
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			String bookID=intent.getStringExtra(Constants.intent.MYREAD_BOOKID);
			// The id is passed on only when the friend tab has a view, because gotoBookComment
			// drives its WebView; otherwise the broadcast has no effect.
			if(friendFragment.getView() != null){
				friendFragment.gotoBookComment(bookID);
			}
		}
	};
	
	@Override
	public void onResume() {
		final String userName = AppContext.user.getUsername();	
		// The null checks cover onResume running before onCreateView has built the tabs. The new
		// URL is stored only; it loads on the tab's next onCreateView or reload.
		if(bestSelect != null){
			bestSelect.onResume();
			bestSelect.setUrl(String.format(UrlConstants.SOCIAL_URL[1],userName));	
		}
		if(groupFragment != null){
			groupFragment.onResume();
			groupFragment.setUrl(String.format(UrlConstants.SOCIAL_URL[2],userName));	
		}
		if(friendFragment != null){
			friendFragment.onResume();
			friendFragment.setUrl(String.format(UrlConstants.SOCIAL_URL[0],userName));	
		}
		
		if(activityFragment != null){
			activityFragment.onResume();
			activityFragment.setUrl(String.format(UrlConstants.SOCIAL_URL[3],userName));	
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(this.receiver);
	}
	
	@Override
	public void onClick(View v) {
		SocialWebViewFragment curFrag = null;
			switch (v.getId()) {
			case R.id.rb_best:
				// A logged-out user is sent to login, and both the shown tab and curMenu stay as
				// they were.
				if(!ReaderApplication.isLogins){
			     	Intent intent=new Intent(getActivity(), NewLoginActivity.class);
		     		startActivity(intent);
			     	return;
		     	}
				curFrag=bestSelect;
				break;
			case R.id.rb_group:
				if(!ReaderApplication.isLogins){
			     	Intent intent=new Intent(getActivity(), NewLoginActivity.class);
		     		startActivity(intent);
			     	return;
		     	}
				curFrag=groupFragment;
				break;
			case R.id.rb_friend:
				if(!ReaderApplication.isLogins){
			     	Intent intent=new Intent(getActivity(), NewLoginActivity.class);
		     		startActivity(intent);
			     	return;
		     	}
				curFrag=friendFragment;
				break;
			case R.id.rb_activity:
				curFrag=activityFragment;
				break;
			// Any other id falls back to the best tab without a login check.
			default:
				curFrag=bestSelect;
				break;
			}
			doReplace(curFrag);
			curMenu=v.getId();
	}
	private void doReplace(SocialWebViewFragment newFrag){
		// The manager is fetched again here, now that the fragment is attached, instead of using
		// the value stored at construction.
		fm=getFragmentManager();
		FragmentTransaction transaction=fm.beginTransaction();
		transaction.replace(R.id.holder_social, newFrag);
	    transaction.commit();
	}

}
