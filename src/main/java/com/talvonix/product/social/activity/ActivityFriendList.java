/*
 * Shows the current user's friends as a list grouped under letter headers, with an entry that
 * leads to pending applications and a dot that flags new ones. initDatas fetches the contacts on a
 * background thread, sorts them into mList_contact and installs a fresh TestAdapter. That adapter
 * copies the list in its constructor, so the list must be filled before the adapter is built. The
 * same reload runs on pull-to-refresh and whenever a REFRESH_FRIEND broadcast arrives, which
 * ActivityApplyContact and ActivityFriendInfo send after a friend change. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.talvonix.product.social.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.core.utils.DataUtils;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.letter.LetterBaseListAdapter;
import com.talvonix.product.view.letter.LetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityFriendList extends Activity implements
    PullToRefreshBase.OnRefreshListener<ListView>,
    PullToRefreshBase.OnLastItemVisibleListener{

    private LetterListView mLetterListView;
    private TestAdapter mTestAdapter;
    View friend_add;
    /**
     * The contacts behind the list. TestAdapter keys each entry by its index here, and
     * getContainerView uses that index to find the contact for a row.
     */
    private List<ContactsModel> mList_contact = new ArrayList<ContactsModel> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initViews();
        // friend_add must be found before bindListener runs, because bindListener attaches its
        // click listener.
        friend_add=findViewById(R.id.friend_add);
        initDatas();
        bindListener();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(REFRESH_FRIEND);
        //注册receiver
        registerReceiver(refreshFriendReceiver, myIntentFilter);

        // The preference defaults to false, so the dot shows only when the key holds true.
        boolean friendreddot = DataUtils.getPreference(this,Constants.local_Key.friends_red_dot_newfriend,false);
        if(friendreddot){
            findViewById(R.id.dot_item).setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the activity is gone.
        unregisterReceiver(refreshFriendReceiver);
    }
    public void goBack(View view) {
        super.onBackPressed();
    }
    public void initViews(){
        mLetterListView = (LetterListView) findViewById(R.id.letterListView);
        // This first adapter is built while mList_contact is still empty. initDatas later swaps in
        // one built from the loaded contacts.
        mTestAdapter = new TestAdapter();
        mLetterListView.setAdapter(mTestAdapter);
        mLetterListView.setOnRefreshListener(this);
    }
    public void bindListener(){
        mLetterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private ContactsModel contactsModel;
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {

                // Only contact rows carry a tag. Letter header rows have none, so clicks on them
                // do nothing.
                ContactsModel contactsModel = (ContactsModel) view.getTag();
                if(contactsModel == null){
                    return;
                }
                ColumnUtils.gotoFriendDetail(ActivityFriendList.this,contactsModel);
            }

        });
        friend_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFriendList.this, ActivityApplyContact.class);
                startActivity(intent);
                // Opening the applications screen clears the stored flag as well as hiding the
                // dot, so the dot stays hidden on later launches until the flag is set again.
                DataUtils.savePreference(ActivityFriendList.this, Constants.local_Key.friends_red_dot_newfriend, false);
                findViewById(R.id.dot_item).setVisibility(View.INVISIBLE);
            }
        });
    }
    public void add(View v){
        Intent intent = new Intent(this, ActivitySearchFriend.class);
        startActivity(intent);
    }
    public void initDatas(){

        new AsyncTask<String, String, ArrayList<ContactsModel>>() {

            @Override
            protected ArrayList<ContactsModel>doInBackground(String... params) {
                // The cookie is set on the worker thread just before the request is made.
                AppContext.setUserCookie(ActivityFriendList.this);
                return DataManager.getContractList();
            }

            @Override
            protected void onPostExecute(ArrayList<ContactsModel> contactsModels) {
                super.onPostExecute(contactsModels);
                // An empty result only stops the refresh indicator, and the rows from the last
                // load stay on screen.
                if(contactsModels.size()==0){
                    mLetterListView.onRefreshComplete();
                    return;
                }

                // Uses ContactsModel's natural ordering, so the adapter is built from the contacts
                // in that order.
                Collections.sort(contactsModels);
                // clear then addAll replaces the contents of the existing list object, which
                // TestAdapter's constructor and getContainerView read.
                mList_contact.clear();
                mList_contact.addAll(contactsModels);
                if(mLetterListView==null) {
                    mLetterListView = (LetterListView) findViewById(R.id.letterListView);
                }
                // A new adapter is needed because TestAdapter reads mList_contact only in its
                // constructor. Keeping the old adapter would keep the old names.
                mLetterListView.setAdapter(new TestAdapter());
                mLetterListView.onRefreshComplete();
            }
        }.execute();

    }
    /**
     * Each contact becomes a pair whose name is its index in mList_contact and whose value is its
     * display name. Letter headers are pairs named LETTER_KEY whose value is the letter.
     */
    class TestAdapter extends LetterBaseListAdapter<NameValuePair> {

        private static final String LETTER_KEY = "letter";
        public TestAdapter(){
            List<NameValuePair> dataList = new ArrayList<NameValuePair> ();

            for (int i = 0 ;i<mList_contact.size();i++) {
                // Display name is the nickname, falling back to the username. getContainerView
                // matches rows back to contacts by the index key.
                String name = mList_contact.get(i).getNickName();
                if(StringUtils.isEmpty(name)){
                    name = mList_contact.get(i).getUserName();
                }
                NameValuePair nvp = new BasicNameValuePair(
                        String.valueOf(i), name);
                dataList.add(nvp);
            }
            // For a contact with nickname "Ann" followed by one with only the username "bob", the
            // list handed over is ("0","Ann"), ("1","bob").
            setContainerList(dataList);
        }

        @Override
        public Object getItem(int position) {
            // Positions index the inherited list, which getLetterView also reads for header rows.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public String getItemString(NameValuePair t) {
            return t.getValue();
        }

        @Override
        public NameValuePair create(char letter) {
            // Header keys are LETTER_KEY, while contact keys are always digit strings, so isLetter
            // never takes a contact for a header.
            return new BasicNameValuePair(LETTER_KEY, String.valueOf(letter));
        }

        @Override
        public boolean isLetter(NameValuePair t) {
            return t.getName().equals(LETTER_KEY);
        }

        @Override
        public View getLetterView(int position, View convertView,
                                  ViewGroup parent) {
            if (convertView == null) {
                // A header view is built and styled only when no view is recycled. A recycled view
                // keeps its styling and only gets new text.
                convertView = new TextView(ActivityFriendList.this);
                ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
                convertView.setBackgroundColor(getResources().getColor(R.color.gray_main));
                ((TextView)convertView).setTextColor(getResources().getColor(R.color.black));
                ((TextView)convertView).setPadding(getResources().getDimensionPixelSize(R.dimen.common_10),0,0,0);
                ((TextView)convertView).setHeight(getResources().getDimensionPixelSize(R.dimen.letter_list_item_height));
            }
            ((TextView) convertView).setText((list.get(position)).getValue());
            return convertView;
        }

        @Override
        public View getContainerView(int position, View convertView,
                                     ViewGroup parent) {
            TextView tv_contact;
            // Contact rows are inflated fresh on every call; convertView is ignored.
            View view = LinearLayout.inflate(ActivityFriendList.this, R.layout.item_contact, null);
            tv_contact = (TextView) view.findViewById(R.id.tv_contact);
            view.findViewById(R.id.img_contact);

            // The contact is found by its list index, stored as the entry's key, so contacts
            // that share a display name each get their own row tag.
            for(int i =0;i<mList_contact.size();i++) {
                ContactsModel ContactsModel = mList_contact.get(i);
                String name = ContactsModel.getNickName();
                if(StringUtils.isEmpty(name)){
                    name = ContactsModel.getUserName();
                }
                // Only the contact whose index matches this entry's key sets the text and the tag.
                // Every contact is still scanned, so each row costs time in proportion to the
                // number of friends.
                if (String.valueOf(i).equals((list.get(position)).getName())) {

                    String iconpath = mList_contact.get(i).getUserIcon();
                    if (!StringUtils.isEmpty(iconpath)) {

                    }
                    tv_contact.setText(name);
                    view.setTag(ContactsModel);
                }

            }

            return view;
        }

    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull reloads the whole list, and refreshView is not used.
        initDatas();
    }
    public static final String REFRESH_FRIEND="com.action.refresh.friend";
    BroadcastReceiver refreshFriendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again even though the filter registered in onCreate admits
            // only REFRESH_FRIEND.
            if(REFRESH_FRIEND.equals(action)) {
                initDatas();
            }
        }
    };
}
