/*
 * Shows one user's profile and lets the current user send them a friend request or remove them as
 * a friend. The contact comes either as a serialized ContactsModel extra or, when that extra is
 * absent, from a background lookup by the username extra. loadData runs only after the contact, or
 * a null lookup result, is in hand. The button label and the confirmation title both follow
 * contactsModel.getFriend(), where a value above zero means already a friend. Confirming runs the
 * matching DataManager call in the background, broadcasts the friend-refresh action on success and
 * closes the screen.
 */
package com.talvonix.product.social.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.util.StringUtils;

public class ActivityFriendInfo extends Activity {

    private Button btn_mess;
    private TextView tv_nickName;
    private TextView text_unit, text_email, text_phone;
    private ImageView iv_friendHeader;
    /**
     * Shared by the lookup task, the button listener and the dialog task. Each of them reads
     * getFriend() from this one object.
     */
    ContactsModel contactsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_info);


        contactsModel = (ContactsModel) getIntent().getSerializableExtra(Constants.intent.FRIEND_CONTACTSMODEL);
        if (contactsModel == null) {
            String userName = getIntent().getStringExtra(Constants.intent.FRIEND_USERNAME);
            // onPostExecute runs on the main thread, so loadData can touch views directly once the
            // lookup ends.
            new AsyncTask<String, ContactsModel, ContactsModel>() {
                @Override
                protected ContactsModel doInBackground(String... strings) {
                    return DataManager.searchUserByName(strings[0]);
                }

                @Override
                protected void onPostExecute(ContactsModel model) {
                    contactsModel = model;
                    loadData();
                }
            }.execute(userName);
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Sets the user cookie for this context, then binds the views. initViews must run before
        // initDatas, because initDatas writes to the views it finds.
        AppContext.setUserCookie(this);
        initViews();
        initDatas();
    }


    private void setFriend() {
        // Any value above zero counts as a friend. For example, 1 shows the delete label, while 0
        // or a negative value shows the apply label.
        Boolean isFrienad = contactsModel.getFriend() > 0;
        if (isFrienad) {
            btn_mess.setText(R.string.del_friend);
        } else {
            btn_mess.setText(R.string.apply_friend);
        }
        btn_mess.setTag(contactsModel);
        btn_mess.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String title;
                                            // The state is read again at click time instead of
                                            // being captured when the listener was attached.
                                            Boolean isFrienad = contactsModel.getFriend() > 0;
                                            if (isFrienad) {
                                                title = "删除好友";
                                            } else {
                                                title = "申请好友";
                                            }
                                            doAction(title);
                                        }
                                    }
        );
    }


    public void initViews() {
        tv_nickName = (TextView) findViewById(R.id.tv_friendNiChen);
        text_unit = (TextView) findViewById(R.id.text_unit);
        text_email = (TextView) findViewById(R.id.text_email);
        text_phone = (TextView) findViewById(R.id.text_phone);
        iv_friendHeader = (ImageView) findViewById(R.id.iv_friendHeader);
        btn_mess = (Button) findViewById(R.id.btn_mess);
    }


    private void doAction(String title) {


        // The title is formatted into the confirm_to_friend string. Cancel does nothing, and only
        // the positive button starts MyDialogListener.
        new AlertDialog.Builder(this).setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info)).setTitle(getResources().getString(R.string.tip))
                .setMessage(String.format(getResources().getString(R.string.confirm_to_friend), title))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.btn_confirm2), new MyDialogListener())

                .create().show();
    }

    private class MyDialogListener implements DialogInterface.OnClickListener {


        @Override
        public void onClick(DialogInterface arg0, int arg1) {


            new AsyncTask<ContactsModel, String, Boolean>() {
                @Override
                protected Boolean doInBackground(ContactsModel... contactsModels) {

                    // The branch tests the field while the call uses the task argument; execute
                    // passes contactsModel, so both are the same object.
                    if (contactsModel.getFriend() > 0) {
                        return DataManager.deleteFriend(contactsModels[0]);
                    } else {
                        // The result of applyFriend is not checked, so this branch reports success
                        // whenever the call returns.
                        DataManager.applyFriend(contactsModels[0]);
                        return true;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {

                    // On success, listeners for the friend-refresh action are told to reload
                    // before this screen closes. The toast is picked by the same getFriend() test
                    // that chose the call.
                    if (aBoolean) {
                        Intent intent = new Intent("com.action.refresh.friend");
                        ActivityFriendInfo.this.sendBroadcast(intent);
                        if (contactsModel.getFriend() > 0) {
                            Toast.makeText(ActivityFriendInfo.this, "好友已删除", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ActivityFriendInfo.this, "申请已经发送", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        // On failure the screen stays open, so the user can confirm again.
                        Toast.makeText(ActivityFriendInfo.this, "失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(contactsModel);

        }

    }

    ;

    public void initDatas() {

        // A null lookup result leaves the layout's default text in place and attaches no button
        // listener.
        if (contactsModel == null) {
            return;
        }
        // The nickname is shown when it is present; otherwise the username is shown.
        if (!StringUtils.isEmpty(contactsModel.getNickName())) {
            tv_nickName.setText(contactsModel.getNickName());
        } else {
            tv_nickName.setText(contactsModel.getUserName());
        }

        text_unit.setText(contactsModel.getUserDepartname());
        text_email.setText(contactsModel.getEmail());
        text_phone.setText(contactsModel.getPhone());

        String.format("http://file.example/readersns//user/images/head/%s.png", contactsModel.getUserName());
        setFriend();
    }


    public void goBack(View view) {
        super.onBackPressed();
    }
}
