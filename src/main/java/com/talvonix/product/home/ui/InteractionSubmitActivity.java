/*
 * Lets the user write a post for a column (title, content, phone and location) and attach pictures
 * or a video, then uploads it on a background task. initData seeds the attachment list from the
 * launching intent. The grid, a bottom popup and three request codes (100 camera, 200 album, 300
 * delete screen) then rewrite mDataList, mDataListName and videoThumbnails. While fewer than nine
 * entries are held, a "camera_default" marker entry is kept as the trailing add slot. submit
 * validates the fields, strips the marker, builds name/value pairs and hands them with the file
 * lists to SubmitTask, which shows a progress dialog and finishes the activity on success. The
 * lists, media type and camera Uri are saved and restored across recreation.
 */
package com.talvonix.product.home.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.util.multiplechoicealbun.ImageDelActivity;
import com.talvonix.product.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.talvonix.product.util.multiplechoicealbun.util.FileUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InteractionSubmitActivity extends BaseActivity {

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    /**
     * Reads currentColumn, so getBundleExtras must already have set it from the "column" extra, or
     * this throws a NullPointerException.
     */
    @Override
    protected String ActivityTitle() {
        return currentColumn.getColumnName();
    }

    /**
     * File names sent with the upload, appended in the same order as the paths they belong to:
     * "CameraName.jpg" for a camera shot and the file's own name for album picks. This list can be
     * shorter than mDataList because the marker added in initData is not mirrored here.
     */
    private ArrayList<String> mDataListName = new ArrayList<String>();
    /**
     * Thumbnail paths returned by the album for a video pick; the grid click reads it at the same
     * position as the clicked cell.
     */
    public ArrayList<String> videoThumbnails = new ArrayList<String>();
    private GridImageAdapter mAdapter;
    /**
     * Null until the first pick, then "picture" after a camera shot or whatever type the album
     * returned. It decides what a grid click passes on and how a deletion result is applied.
     */
    private String mediaType;
    private static final String TYPE_PICTURE = "picture";
    private static final String TYPE_VIDEO = "video";
    /**
     * Passed to the upload call so that progress messages can be posted back to this thread.
     */
    private UpateHandle upateHandle;
    /**
     * Paths shown in the grid, plus the trailing marker entry while there is room; the adapter is
     * built over this very list object.
     */
    public ArrayList<String> mDataList = new ArrayList<>();
    public ArrayList<String> inComingDataList = new ArrayList<String>();
    /**
     * Target file Uri handed to the camera app; it is saved in instance state so the request 100
     * result can still find the file if the activity was recreated meanwhile.
     */
    private Uri cameraUri;
    private Account accountInfo;
    @Bind(R.id.interaction_submit_gridview)
    GridView vGridView;
    @Bind(R.id.interaction_submit_title)
    TextView title_text;
    @Bind(R.id.interaction_submit_content)
    TextView content_text;
    @Bind(R.id.interaction_submit_location)
    TextView location_text;
    @Bind(R.id.title_submit)
    TextView submitBtn;
    @Bind(R.id.interaction_submit_phone)
    TextView phone_text;
    @Bind(R.id.askgov_layout)
    ViewGroup parentView;

    private String titleStr, contentStr, locationStr, phoneStr;
    private String userId, userImageUrl, userName;
    private String phoneIMEIStr;
    /**
     * True from the start of an upload until SubmitTask finishes; while set, the back key only
     * shows a toast.
     */
    private boolean isupload;
    private MaterialDialog materialDialog;
    /**
     * Taken from the "column" extra; its style index (5001 or 5002) chooses which fields are
     * shown, whether a title is required and which groupId is sent.
     */
    Column currentColumn;


    /**
     * The adapter wraps mDataList itself, so the entries initData appends show up after its
     * notifyDataSetChanged call.
     */
    @Override
    protected void initView() {
        upateHandle = new UpateHandle(this);
        mAdapter = new GridImageAdapter(mContext, mDataList);
        vGridView.setAdapter(mAdapter);
        submitBtn.setVisibility(View.VISIBLE);
        initListener();
    }

    @Override
    protected void initData() {
        // Assumes the intent carries extras; "path" is an optional already-taken image that
        // becomes the first attachment.
        String cameraImagePath = this.getIntent().getExtras().getString("path");
        accountInfo = getAccountInfo();
        // Without an account the user id, name and icon stay null and are sent as null values.
        if (accountInfo != null) {
            userId = accountInfo.getMember().getUid();
            userName = accountInfo.getMember().getUsername();
            userImageUrl = accountInfo.getMember().getHead();
        }
        if (null != cameraImagePath) {
            mDataList.add(cameraImagePath);
        }
        // With a launch path the list becomes [path, marker] (size 1 < 9, so the marker is
        // appended); without one it is just [marker].
        if (mDataList.size() < 9) {
            mDataList.add("camera_default");
        }

        mAdapter.notifyDataSetChanged();
        // When locationUtil is missing, locationStr stays null, and submit sends a null location
        // and no coordinates.
        if (readApp.locationUtil != null) {
            locationStr = readApp.locationUtil.getLocationStr();
            if (!StringUtils.isBlank(locationStr))
                location_text.setText(locationStr);
        } else {

            location_text.setText("获取不到位置");
        }

        // Style 5001 shows only the content field; submitCheck then derives the title from the
        // content for this style.
        if (currentColumn.getColumnStyleIndex() == 5001) {
            title_text.setVisibility(View.GONE);
            location_text.setVisibility(View.GONE);
            phone_text.setVisibility(View.GONE);
            content_text.setHint("亲，发个消息吧…");
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.interaction_submit;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        currentColumn = (Column) extras.getSerializable("column");

    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * A result other than RESULT_OK skips every case but still reaches the notifyDataSetChanged at
     * the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 100:
                    mediaType = TYPE_PICTURE;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
                        // Loads the shot from the camera target file scaled to 400x400 and
                        // re-saves it under a name made from the current time in milliseconds.
                        Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);
                        String cameraImagePath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis() + ".jpg");
                        Log.e("AAA", "AAA-camera-time-1:" + System.currentTimeMillis());
                        Log.e("AAA", "AAA-camera-cameraImagePath:" + cameraImagePath);
                        Log.e("AAA", "AAA-camera-mDataList-0:" + mDataList.size());
                        // Drops the last entry whenever a marker is found, which relies on the
                        // marker being kept at the end; e.g. [a, marker] becomes [a] before the
                        // new shot is appended.
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).contains("camera_default")) {
                                mDataList.remove(mDataList.size() - 1);
                            }
                        }
                        Log.e("AAA", "AAA-camera-mDataList-1:" + mDataList.size());
                        mDataList.add(cameraImagePath);
                        mDataListName.add("CameraName.jpg");
                        // Puts the add slot back only while there is room, e.g. 8 pictures → 8 < 9
                        // → marker appended; with 9 pictures no marker is added.
                        if (mDataList.size() < 9) {
                            mDataList.add("camera_default");
                            mDataListName.add("camera_default");
                        }
                        mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                        vGridView.setAdapter(mAdapter);

                    } else {
                        // Without mounted external storage the shot is ignored, and the return
                        // also skips the final refresh.
                        return;
                    }
                    break;
                case 200:
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    Log.e("AAA", "AAA-album-poro:" + mediaType);
                    // A picture result replaces the whole selection with the album's list, and
                    // each name is taken from the path, e.g. "/x/y/a.jpg" gives "a.jpg".
                    if (TYPE_PICTURE.equals(mediaType)) {
                        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        Log.e("AAA", "AAAA---baoliao--inComingDataList:" + inComingDataList.size());
                        if (null != inComingDataList) {
                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String iamgePath = inComingDataList.get(i);
                                mDataList.add(iamgePath);
                                File file = new File(iamgePath);
                                mDataListName.add(file.getName());
                            }
                            if (mDataList.size() < 9) {
                                mDataList.add("camera_default");
                                mDataListName.add("camera_default");
                            }
                            mAdapter = new GridImageAdapter(mContext, mDataList);
                            vGridView.setAdapter(mAdapter);
                        }
                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (null != inComingDataList) {
                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String iamgePath = inComingDataList.get(i);
                                mDataList.add(iamgePath);
                                File file = new File(iamgePath);
                                mDataListName.add(file.getName());
                            }

                            mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                            vGridView.setAdapter(mAdapter);
                        }
                    }
                    break;
                case 300:
                    // Returned by ImageDelActivity with the position it was opened for and the
                    // media type it was given.
                    int position = data.getIntExtra("position", -1);
                    String mediaType = data.getStringExtra("mediaType");
                    if (mediaType.equals(TYPE_PICTURE)) {
                        mDataList.remove(position);
                        // The names list can be shorter than mDataList, so the name is removed
                        // only when that index exists.
                        if (position < mDataListName.size()) {
                            mDataListName.remove(position);
                        }
                        Log.e("AAA", "AAA-remove-image-1->" + mDataList.size());
                        // Restores the add slot after a deletion from a full list, e.g. 9 pictures
                        // with no marker → delete one → 8 entries → marker appended at the end.
                        if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
                            mDataList.add(mDataList.size(), "camera_default");
                        }
                    } else if (mediaType.equals(TYPE_VIDEO)) {
                        // Deleting a video clears the whole selection back to the single add slot.
                        mDataList.clear();
                        mDataListName.clear();
                        mDataList.add("camera_default");
                    }
                    mAdapter = new GridImageAdapter(mContext, mDataList);
                    vGridView.setAdapter(mAdapter);
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Saves everything needed to rebuild the grid and to handle a pending camera result after the
     * activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putStringArrayList("mDataList", mDataList);
        outState.putStringArrayList("mDataListName", mDataListName);
        outState.putStringArrayList("videoThumbnails", videoThumbnails);
        outState.putString("mediaType", mediaType);
        Log.d("SeeLiveSubmitActivity", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        mediaType = savedInstanceState.getString("mediaType");
        // Each saved list replaces the current one only when it was actually stored; mDataList is
        // refilled in place and the adapter is rebuilt with the thumbnails.
        ArrayList<String> savedNames = savedInstanceState.getStringArrayList("mDataListName");
        if (savedNames != null) {
            mDataListName = savedNames;
        }
        ArrayList<String> savedThumbnails = savedInstanceState.getStringArrayList("videoThumbnails");
        if (savedThumbnails != null) {
            videoThumbnails = savedThumbnails;
        }
        ArrayList<String> savedList = savedInstanceState.getStringArrayList("mDataList");
        if (savedList != null) {
            mDataList.clear();
            mDataList.addAll(savedList);
            mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
            vGridView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onBackPressed() {
        if (!isupload) {
            cancelAction();
        } else {
            Toast.makeText(mContext, "正在提交", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the trimmed field values and the device id, then builds the request only if
     * submitCheck passes.
     */
    private void submit() {
        HideInput(vGridView);

        titleStr = title_text.getText().toString().trim();
        contentStr = content_text.getText().toString().trim();
        phoneStr = phone_text.getText().toString().trim();
        phoneIMEIStr = VertifyUtils.getIMEI(mContext);
        if (submitCheck()) {

            Log.e("AAA", "AAA-mDataList-size-0:" + mDataList.size());
            Log.e("AAA", "AAA-mDataListName-size-0:" + mDataListName.size());
            // Removes the marker entries from both lists so that only real files are uploaded;
            // onPostExecute puts the marker back in mDataList after a failed upload.
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).contains("camera_default")) {
                    mDataList.remove(i);
                }
            }
            for (int i = 0; i < mDataListName.size(); i++) {
                if (mDataListName.get(i).contains("camera_default")) {
                    mDataListName.remove(i);
                }
            }
            Log.e("AAA", "AAA-mDataList-size-1:" + mDataList.size());
            Log.e("AAA", "AAA-mDataListName-size-1:" + mDataListName.size());
            ArrayList<NameValuePair> dataList = new ArrayList<NameValuePair>();
            String siteIdStr = String.valueOf(readApp.siteid);
            dataList.add(new BasicNameValuePair("siteID", siteIdStr));
            dataList.add(new BasicNameValuePair("userID", userId));
            dataList.add(new BasicNameValuePair("userName", userName));
            dataList.add(new BasicNameValuePair("userIcon", userImageUrl));
            dataList.add(new BasicNameValuePair("content", contentStr));
            dataList.add(new BasicNameValuePair("title", titleStr));
            dataList.add(new BasicNameValuePair("regionName", currentColumn.getColumnName()));
            dataList.add(new BasicNameValuePair("regionId", currentColumn.getColumnStyle()));
            dataList.add(new BasicNameValuePair("location",locationStr));
            // Coordinates are sent only when a location helper exists; they are converted to text
            // by string concatenation.
            if(readApp.locationUtil!=null){
                String longitudeStr = ""+readApp.locationUtil.getLongitude();
                dataList.add(new BasicNameValuePair("longitude",longitudeStr));
                String latitudeStr = ""+readApp.locationUtil.getLatitude();
                dataList.add(new BasicNameValuePair("latitude",latitudeStr));
            }
            dataList.add(new BasicNameValuePair("device", phoneIMEIStr));
            // Style 5001 uses the application's paikeGroupId and style 5002 its baoliaoGroupId;
            // any other style sends a null groupId.
            String groupId=null;
            if(5001==currentColumn.getColumnStyleIndex()){
                groupId=readApp.paikeGroupId;
            }else if(5002==currentColumn.getColumnStyleIndex()){
                groupId=readApp.baoliaoGroupId;
            }
            dataList.add(new BasicNameValuePair("groupId", groupId));
            dataList.add(new BasicNameValuePair("phone", phoneStr));
            // The flag and the unclickable button keep a second tap from starting another upload
            // until onPostExecute resets them.
            isupload = true;
            submitBtn.setClickable(false);
            new SubmitTask().execute(dataList);
        }
    }

    /**
     * Hides the soft keyboard for the window that the given view belongs to.
     */
    private void HideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks for confirmation only when some content has been typed; with empty content the activity
     * closes straight away.
     */
    private void cancelAction() {
        if (!content_text.getText().toString().trim().equals("")) {
            LinearLayout back_view = (LinearLayout) LayoutInflater.from(InteractionSubmitActivity.this).inflate(R.layout.baoliao_cancel_alert, null);
            final Dialog dialog = new AlertDialog.Builder(InteractionSubmitActivity.this).create();
            // show() comes before setContentView because an AlertDialog builds its own content
            // when it is first shown, which would replace a view set earlier.
            dialog.show();
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(back_view);
            Button btn_ok = (Button) back_view.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) back_view.findViewById(R.id.btn_cancel);

            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming removes any pending progress messages (what == 1) and drops the
                    // lists before closing the activity.
                    upateHandle.removeMessages(1);
                    mDataList = null;
                    inComingDataList = null;
                    finish();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } else {
            finish();
        }
    }


    /**
     * Style 5002 requires a title, and every style requires content. For style 5001 the title is
     * cut from the content: e.g. 500 characters of content give a 299-character title, and "hi"
     * gives "hi".
     */
    private boolean submitCheck() {

        if(currentColumn.getColumnStyleIndex() == 5002 && StringUtils.isBlank(titleStr)) {
            Toast.makeText(mContext, "请输入标题", Toast.LENGTH_LONG).show();
            return false;
        }

        if(StringUtils.isBlank(contentStr)) {
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_LONG).show();
            return false;
        }

        if (currentColumn.getColumnStyleIndex() == 5001) {

            titleStr = contentStr.substring(0, Math.min(contentStr.length(), 299));
        }


        return true;
    }

    @Override
    protected void initListener() {

        // Each text field asks its parent not to intercept touches from the moment the finger goes
        // down until up or cancel, so the field can scroll its own text inside a scrolling parent.
        // Returning false lets the field still handle the event itself.
        title_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                else if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        content_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                else if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Tapping the trailing marker opens the add popup; any other cell opens the delete screen
        // for that position. E.g. with [a, b, marker], tapping 2 opens the popup and tapping 0
        // opens ImageDelActivity with a's path.
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                HideInput(vGridView);
                if (mDataList.get(position).contains("default") && position == (mDataList.size() - 1) && mDataList.size() - 1 != 9) {
                    InteractionSubmitActivity.MyPopupWindw myPopupWindw = new InteractionSubmitActivity.MyPopupWindw(mContext, parentView);
                    myPopupWindw.setOutsideTouchable(true);
                } else {
                    Intent i = new Intent(mContext, ImageDelActivity.class);
                    i.putExtra("position", position);
                    i.putExtra("mediaType", mediaType);
                    Log.e("AAA", "AAA----deleteiamgepath:" + mDataList.get(position));
                    if (TYPE_PICTURE.equals(mediaType)) {
                        i.putExtra("path", mDataList.get(position));

                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        // For a video, the cell's position indexes the thumbnail list rather than
                        // the file paths.
                        i.putExtra("path", videoThumbnails.get(position));
                    }
                    InteractionSubmitActivity.this.startActivityForResult(i, 300);
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
        // Makes sure the button starts out clickable, since submit turns it off during an upload.
        submitBtn.setClickable(true);
    }

    /**
     * Bottom sheet of choices that fills the screen and shows itself as soon as it is constructed,
     * anchored at the bottom of the given parent. Buttons 2 and 4 are always hidden, which leaves
     * album pictures, camera and dismiss.
     */
    public class MyPopupWindw extends PopupWindow {
        @SuppressWarnings("deprecation")
        public MyPopupWindw(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.see_select_images_popupwindow, null);
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.see_select_images_popupwindow_ll);

            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
            bt2.setVisibility(View.GONE);
            Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
            bt4.setVisibility(View.GONE);
            Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);
            if (null != mediaType && !mediaType.equals("")) {
                if (TYPE_PICTURE.equals(mediaType) && mDataList.size() > 1) {
                    bt2.setVisibility(View.GONE);
                }
            }
            bt1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the current picture paths without the marker; the album result comes
                    // back as request 200.
                    Intent intent = new Intent(InteractionSubmitActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
                    bundle.putString("activityType", "InteractionSubmitActivity");
                    bundle.putString("whoCalled", TYPE_PICTURE);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mDataList.size() > 0) {
                        Intent intent = new Intent(InteractionSubmitActivity.this, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "AskGovSubmitActivity");
                        bundle.putString("whoCalled", TYPE_VIDEO);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                        dismiss();
                    }
                }
            });

            bt3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uses one fixed temp file: its folders are created if it is missing, and an
                    // existing file is deleted so the camera writes a fresh one. Its Uri is kept
                    // so that request 100 can read the result.
                    File vFile = new File(Environment.getExternalStorageDirectory() + "/southerndaily/images/temp.jpg");
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    } else {
                        if (vFile.exists())
                            vFile.delete();
                    }
                    cameraUri = Uri.fromFile(vFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(openCameraIntent, 100);
                    dismiss();
                }
            });

            bt4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bt5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Keeps only the entries that do not contain "default", e.g. [a.jpg, camera_default] gives
     * [a.jpg].
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String iamgePath : dataList) {
            if (!iamgePath.contains("default")) {
                tDataList.add(iamgePath);
            }
        }
        return tDataList;
    }

    /**
     * Runs the upload off the main thread, with a progress dialog shown from just before it starts
     * until it returns.
     */
    private class SubmitTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showMdDialog("提交中");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
            // Sends the pairs built by submit together with the file paths, names, device id, site
            // id and the "saveQa" action, and returns whether the upload succeeded. Progress
            // messages go to upateHandle.
            return ReaderHelper.subBLInfo3(mediaType, upateHandle,
                    readApp.columnServer,readApp.columnServer, params[0], mDataList,
                    mDataListName, phoneIMEIStr, "" + readApp.siteid, "saveQa",userId);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            dimissMdDialog();
            if (result) {
                isupload = false;
                Toast.makeText(mContext, R.string.feedback_submit_success, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
                if (!TYPE_VIDEO.equals(mediaType) && mDataList.size() < 9 && !mDataList.contains("camera_default")) {
                    mDataList.add("camera_default");
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Whether the upload succeeded or failed, the flag is cleared and the inputs, grid and
            // submit button are enabled again.
            isupload = false;
            submitBtn.setClickable(true);
            submitBtn.setClickable(true);
            content_text.setEnabled(true);
            vGridView.setEnabled(true);
            phone_text.setEnabled(true);
            submitBtn.setText("提交");
        }
    }

    /**
     * Holds the activity only through a weak reference, so pending messages do not keep it alive;
     * it only logs the "uploadProgress" value carried by messages with what == 1.
     */
    class UpateHandle extends Handler {
        WeakReference<InteractionSubmitActivity> mActivity;

        UpateHandle(InteractionSubmitActivity activity) {
            mActivity = new WeakReference<InteractionSubmitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int progress = msg.getData().getInt("uploadProgress");
                Log.e("AAA", "AAA-progress:" + progress);
            }
        }
    }

    /**
     * Builds and shows a dialog only when none exists, so a second call while one is open keeps
     * the old content.
     */
    private void showMdDialog(String content) {
        if (materialDialog == null)
            materialDialog = new MaterialDialog.Builder(this)
                    .content(content)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .show();
    }

    /**
     * The reference is cleared even when the dialog is already hidden, so the next showMdDialog
     * call builds a new dialog.
     */
    private void dimissMdDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
        materialDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still open before the activity goes away, so its window is
        // not leaked.
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
        super.onDestroy();
    }


}
