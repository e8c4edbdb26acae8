/*
 * Screen for posting a topic: the user enters a title and a body, can pick a category from the
 * spinner and can attach pictures from the album or the camera, then submits on a background task.
 * Attached image paths live in mDataList, with matching display names in mDataListName. The result
 * handlers add a "camera_default" placeholder while there are fewer than nine entries, and
 * getIntentArrayList strips it before upload or before the list goes to the album. The add-picture
 * popup starts the album (request 200) or the camera (request 100), and onActivityResult merges
 * what they return into the two lists.
 */
package com.talvonix.product.question.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.util.multiplechoicealbun.util.FileUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.view.nicespinner.NiceSpinner;
import com.talvonix.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddTopicActivity extends BaseActivity {

    @Bind(R.id.edt_topic)
    TypefaceEditText eTitle;
    @Bind(R.id.edt_content)
    TypefaceEditText eDetail;
    @Bind(R.id.view_btn_left)
    LinearLayout mBack;
    @Bind(R.id.view_submit)
    LinearLayout mSubmit;
    @Bind(R.id.activity_add_topic)
    LinearLayout parentView;
    @Bind(R.id.type_spinner)
    NiceSpinner spinner;
    @Bind(R.id.btn_add_pic)
    ImageView addPic;

    /**
     * Paths of attached images, plus a trailing "camera_default" entry once a handler has added
     * one; any entry containing "default" is filtered out by getIntentArrayList.
     */
    public ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Display names kept beside mDataList: the file name for album picks, "CameraName.jpg" for
     * camera shots, and "camera_default" for the placeholder.
     */
    public ArrayList<String> mDataListName = new ArrayList<>();
    /**
     * Last selection returned by the album under request 200; mDataList and mDataListName are
     * rebuilt from it.
     */
    public ArrayList<String> inComingDataList = new ArrayList<>();
    private static final String TYPE_PICTURE = "picture";

    /**
     * Spinner choices. The first entry is a prompt, and submit sends an empty group while the
     * spinner still shows it.
     */
    LinkedList<String> data = new LinkedList<>(Arrays.asList(
            "请选择分类(可选)", "话题", "其他", "社会"));
    /**
     * Kind of media in the last result: set to "picture" by a camera result, or copied from the
     * album extras. The popup uses it to decide whether to hide its video button.
     */
    private String mediaType;
    /**
     * Camera output file URI. It is set before the camera starts and read back when request 100
     * returns, so it must still hold that file at that point.
     */
    private Uri cameraUri;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_topic;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        spinner.attachDataSource(data);
    }

    @Override
    protected void initListener() {

    }

    /**
     * One handler for all three ids: back closes the screen, add-picture opens the picker popup,
     * and submit validates the form and uploads it.
     */
    @OnClick({R.id.view_btn_left, R.id.view_submit, R.id.btn_add_pic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.btn_add_pic:
                // The popup shows itself from inside its constructor, so creating it is enough.
                // The setOutsideTouchable(true) call here replaces the false set in the
                // constructor.
                MyPopupWindw myPopupWindw = new MyPopupWindw(this, parentView);
                myPopupWindw.setOutsideTouchable(true);
                break;
            case R.id.view_submit:
                submit();
                break;
        }
    }
    /**
     * Validation stops at the first blank field and shows a toast, so the title is checked before
     * the content. A user who is not logged in is posted with user id "0" and an empty user name.
     */
    private void submit() {
        String title = eTitle.getText().toString().trim();
        String content = eDetail.getText().toString().trim();
        if (StringUtils.isBlank(title)) {
            ToastUtils.showShort(mContext, "请输入话题标题");
            return;
        }
        if (StringUtils.isBlank(content)) {
            ToastUtils.showShort(mContext, "请输入话题内容");
            return;
        }
        String group = spinner.getText().toString();
        Account account = getAccountInfo();
        final String userId = account != null ? account.getMember().getUserid() : "0";
        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("siteID", ReaderApplication.siteid + ""));
        params.add(new BasicNameValuePair("userName", account != null ? account.getMember().getNickname() : ""));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("content", content));
        // Example: if the spinner text equals data.get(0), the prompt, the group is sent empty; if
        // "话题" was chosen, that text is sent.
        params.add(new BasicNameValuePair("group", group.equals(data.get(0)) ? "" : group));
        // Submit stays disabled while the request runs. It is enabled again only on failure,
        // because success finishes the activity.
        mSubmit.setClickable(false);
        new AsyncTask<Void, Void, Boolean>() {
            // Runs off the UI thread. The Boolean returned by subBLInfo3 decides which branch
            // onPostExecute takes.
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The "camera_default" placeholders are left out of the upload.
                return ReaderHelper.subBLInfo3(TYPE_PICTURE, null, readApp.columnServer, readApp.columnServer, params,
                        getIntentArrayList(mDataList), getIntentArrayList(mDataListName), VertifyUtils.getIMEI(mContext),
                        ReaderApplication.siteid + "", "addTopic", userId);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    ToastUtils.showShort(mContext, "话题发布成功");
                    finish();
                } else {
                    ToastUtils.showShort(mContext, "话题发布失败，请稍后重试");
                    mSubmit.setClickable(true);
                }
            }
        }.execute();
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * Removes the realIndex-th name, counting only names that do not contain "default"; because &&
     * short-circuits, n advances only for such names. Example: with names [a.jpg, camera_default,
     * b.jpg] and realIndex 1, a.jpg counts as 0, the placeholder is skipped, and b.jpg is counted
     * as 1 and removed. If no such name exists, nothing is removed.
     */
    private void removeNameAt(int realIndex) {
        for (int i = 0, n = 0; i < mDataListName.size(); i++) {
            if (!mDataListName.get(i).contains("default") && n++ == realIndex) {
                mDataListName.remove(i);
                return;
            }
        }
    }

    /**
     * Returns a new list without the entries that contain "default" and leaves dataList as it was.
     * It feeds both the upload and the album's starting selection.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<>();
        for (String s : dataList) {
            if (!s.contains("default")) {
                tDataList.add(s);

            }
        }
        return tDataList;
    }


    /**
     * Any result other than RESULT_OK is ignored, so a cancelled camera or album leaves both lists
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            switch (requestCode) {
                // Camera result: the photo at cameraUri is loaded through ImageUtils.getUriBitmap,
                // saved under a name built from the current time, and appended with the name
                // "CameraName.jpg". Example: for mDataList [p1, p2, camera_default], the loop
                // finds the placeholder at index 2 and removes the last entry, the new path makes
                // it [p1, p2, p3], and since 3 < 9 a placeholder is appended again.
                case 100://拍照
                    mediaType = "picture";
                    //返回前判断sd卡是否存在
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    } else {
                        Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
                        Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);
                        String cameraImagePath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis() + ".jpg");
                        Log.e("AAA", "AAA-camera-time-1:" + System.currentTimeMillis());
                        Log.e("AAA", "AAA-camera-cameraImagePath:" + cameraImagePath);
                        Log.e("AAA", "AAA-camera-mDataList-0:" + mDataList.size());
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).contains("camera_default")) {
                                mDataList.remove(mDataList.size() - 1);
                            }
                        }
                        Log.e("AAA", "AAA-camera-mDataList-1:" + mDataList.size());
                        mDataList.add(cameraImagePath);
                        mDataListName.add("CameraName.jpg");
                        // Nine is the cap on entries: the placeholder is only added while there is
                        // room for another picture.
                        if (mDataList.size() < 9) {
                            mDataList.add("camera_default");
                            mDataListName.add("camera_default");
                        }
                    }
                    break;
                // Album result: for pictures, both lists are replaced by the returned selection.
                // This works because the album was started with the current picks. A result of
                // another mediaType, or one without a dataList, only updates mediaType.
                case 200:   //图片选择
                    Bundle extras = data.getExtras();

                    mediaType = extras.getString("mediaType");
                    Log.e("AAA", "AAA-album-poro:" + mediaType);
                    if (TYPE_PICTURE.equals(mediaType)) {
                        //不为空代表用户最终实际选择的文件列表
                        inComingDataList = (ArrayList<String>) extras.getSerializable("dataList");
                        if (null != inComingDataList) {
                            Log.e("AAA", "AAAA---baoliao--inComingDataList:" + inComingDataList.size());
                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String path = inComingDataList.get(i);
                                mDataList.add(path);
                                // The display name is the last segment of the path, e.g.
                                // /sdcard/DCIM/a.jpg gives a.jpg.
                                mDataListName.add(new File(path).getName());
                            }
                            if (mDataList.size() < 9) {
                                mDataList.add("camera_default");
                                mDataListName.add("camera_default");
                            }
                        }
                    }
                    break;
                // Result of a removal from the enlarged-image screen. position indexes mDataList
                // directly, while removeNameAt maps it over the names that lack "default".
                // Example: mDataList [p1, p2, camera_default] with position 0 becomes [p2,
                // camera_default], and the contains check keeps a second placeholder from being
                // added.
                case 300:   //点击图片删除弹出的大图界面。返回来之后
                    int requestPosition = data.getIntExtra("position", -1);
                    String requestMediaType = data.getStringExtra("mediaType");
                    if (requestMediaType.equals(TYPE_PICTURE)) {
                        mDataList.remove(requestPosition);
                        removeNameAt(requestPosition);
                        Log.e("AAA", "AAA-remove-image-1->" + mDataList.size());

                        if (mDataList.size() < 9) {
                            if (!mDataList.contains("camera_default")) {
                                mDataList.add(mDataList.size(), "camera_default");
                            }
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Full-screen bottom popup with five buttons. bt1 opens the album for pictures, bt2 opens the
     * album for video, bt3 opens the camera, and bt4 and bt5 only dismiss the popup. It appears at
     * the bottom of parent as soon as it is constructed.
     */
    public class MyPopupWindw extends PopupWindow {

        public MyPopupWindw(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
            // The slide-in animation runs on the inner layout, not on the popup window.
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2));

            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button bt2 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_2);
            Button bt3 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button bt4 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_4);
            Button bt5 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_5);

            // The video button is hidden once pictures are attached. Example: mediaType "picture"
            // with mDataList [p1, camera_default], size 2, hides it.
            if (mediaType != null && !mediaType.equals("")) {
                if ("picture".equals(mediaType) && mDataList.size() > 1) {//已选择图片时视频按钮消失
                    bt2.setVisibility(View.GONE);
                }
            }

            //从图库中选择
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddTopicActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    //把已选的图片放到选择图片的activity上
                    bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    AddTopicActivity.this.startActivityForResult(intent, 200);
                    MyPopupWindw.this.dismiss();
                }
            });

            //从视频库中选择
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when mDataList has at least one entry. No dataList is passed, and
                    // the result returns under request 200, the same as a picture pick.
                    if (mDataList.size() > 0) {
                        Intent intent = new Intent(AddTopicActivity.this, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "AskGovSubmitActivity");
                        bundle.putString("whoCalled", "video");
                        intent.putExtras(bundle);
                        AddTopicActivity.this.startActivityForResult(intent, 200);
                        MyPopupWindw.this.dismiss();
                    }
                }
            });

            //拍照
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Each shot goes to the same fixed temp.jpg. An existing copy is deleted
                    // first, and the parent directories are created when the file is absent. The
                    // request-100 handler reads the photo back from this path through cameraUri.
                    File vFile = new File(Environment.getExternalStorageDirectory() + "/southerndaily/images/temp.jpg");
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    } else {                          //文件存在时
                        if (vFile.exists()) {
                            vFile.delete();
                        }
                    }
                    cameraUri = Uri.fromFile(vFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    AddTopicActivity.this.startActivityForResult(openCameraIntent, 100);
                    MyPopupWindw.this.dismiss();
                }
            });

            //录制一段视频
            bt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPopupWindw.this.dismiss();
                }
            });

            //取消按钮
            bt5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyPopupWindw.this.dismiss();
                }
            });
        }
    }

}
