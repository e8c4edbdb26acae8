/*
 * Lets a user compose a report with a category, text, contact name, phone and either pictures or
 * videos, and hands it to BaoliaoPresenterIml to send. initViewsAndEvents prefills the contact
 * fields from the account and wires the category group, agreement checkbox, media grid and commit
 * button. The grid's trailing "camera_default" add tile opens MyPopupWindw, which starts the
 * album, video picker or camera, and onActivityResult folds their results back into mDataList.
 * submit strips the placeholder before sending, and submitBaoliaoResilt puts it back. mediaType
 * records whether the current selection is picture or video, and it decides which list a grid
 * click or a delete acts on.
 */
package com.talvonix.product.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.home.presenter.BaoliaoPresenterIml;
import com.talvonix.product.home.view.BaoliaoView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.SoftInputManager;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.util.multiplechoicealbun.ImageDelActivity;
import com.talvonix.product.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.talvonix.product.util.multiplechoicealbun.util.FileUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.widget.MyGridView;
import com.talvonix.product.widget.TypefaceButton;
import com.talvonix.product.widget.TypefaceEditText;
import com.talvonix.product.widget.TypefaceTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeBaoliaoFragment extends BaseFragment implements BaoliaoView {

    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;
    @Bind(R.id.radio_btn01_bl)
    RadioButton radioBtn01Bl;
    @Bind(R.id.radio_btn02_bl)
    RadioButton radioBtn02Bl;
    @Bind(R.id.radio_btn03_bl)
    RadioButton radioBtn03Bl;
    @Bind(R.id.rg_top_type_bl)
    RadioGroup rgTopTypeBl;
    @Bind(R.id.et_baoliao_content)
    TypefaceEditText etBaoliaoContent;
    @Bind(R.id.grideview_images_bl)
    MyGridView grideviewImagesBl;
    @Bind(R.id.et_baoliao_name)
    TypefaceEditText etBaoliaoName;
    @Bind(R.id.et_baoliao_phone)
    TypefaceEditText etBaoliaoPhone;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.tv_agreement)
    TypefaceTextView tvAgreement;
    @Bind(R.id.btn_commit_bl)
    TypefaceButton btnCommitBl;

    /**
     * Read from the "showTitle" argument in getBundleExtras and consulted in onCreateView, so it
     * has to be set before the view is created.
     */
    private boolean showTitleBar;                         //是否显示标题栏
    private BaoliaoPresenterIml baoliaoPresenterIml;
    private GridImageAdapter gridImageAdapter;
    /**
     * Backs the grid: real media paths followed, while there are fewer than nine entries, by the
     * "camera_default" add tile. The same instance is given to the adapter and, after stripping
     * the tile, to the presenter.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * In video mode this holds the thumbnails shown for the entries of mDataList, and a grid click
     * reads its path from here instead.
     */
    private ArrayList<String> videoThumbnails = new ArrayList<>();
    /**
     * Gets a file name or "camera_default" appended for each entry added to mDataList. In this
     * class it is only read for the size log in submit.
     */
    private ArrayList<String> mDataListName = new ArrayList<>();
    private ArrayList<String> inComingDataList = new ArrayList<>();
    private MaterialDialog materialDialog;
    private String userId;
    private String userName;
    private String userPhone;
    /**
     * Set by the camera button just before the capture starts, and read back when request 100
     * returns to load the photo.
     */
    private Uri cameraUri;
    private String topicStr;
    private String contentStr;
    private String nameStr;
    private String phoneStr;
    private boolean isAgree;
    private SoftInputManager softInputManager;
    private boolean isupload = false;
    /**
     * Category label taken from types and prefixed to the topic in submit. It is reset to types[0]
     * in initViewsAndEvents and in clearData.
     */
    private String type = "";
    private static final String TYPE_PICTURE = "picture";
    private static final String TYPE_VIDEO = "video";
    private String mediaType;                 //媒体类型（图片picture/视频video）
    private TextView agreementText;
    /**
     * The three radio buttons select indexes 0 to 2 of this array.
     */
    private String[] types = new String[]{"线索", "投诉", "举报", "求助"};


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to false, so a missing argument hides the title bar.
        showTitleBar = extras.getBoolean("showTitle", false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        // Binding has to happen before titleBar and titleName are used just below, because they
        // stay null until then.
        ButterKnife.bind(this, rootView);
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText("民意通");
        } else {
            titleBar.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_baoliao_fragment;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter keeps this fragment as its view, and onDetach detaches it.
        baoliaoPresenterIml = new BaoliaoPresenterIml(this);
        baoliaoPresenterIml.initialized();

        Account account = getAccount();
        // Both the account and its member are checked for null. Without a logged-in member,
        // userName and userPhone stay null and the fields below are left empty.
        if (account!=null&&account.getMember()!=null) {
            userName = account.getMember().getUsername();
            userPhone = account.getMember().getPhone();
        }
        if (!StringUtils.isBlank(userName)) {
            etBaoliaoName.setText(userName);
        }
        if (!StringUtils.isBlank(userPhone)) {
            etBaoliaoPhone.setText(userPhone);
        }

        // The first button is checked before the listener is attached, so the listener does not
        // fire for it, and type is set by hand to match.
        radioBtn01Bl.setChecked(true);
        type = types[0];
        rgTopTypeBl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside these three cases leaves type unchanged.
                switch (checkedId) {
                    case R.id.radio_btn01_bl:
                        type = types[0];
                        break;
                    case R.id.radio_btn02_bl:
                        type = types[1];
                        break;
                    case R.id.radio_btn03_bl:
                        type = types[2];
                        break;
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAgree = new Intent(mContext, LinkWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScore", false);
                // The terms page address is the app_global_address string resource followed by
                // "app/Terms.html".
                bundle.putString("URL", mContext.getString(R.string.app_global_address) + "app/Terms.html");
                bundle.putString("title", "用户使用协议");
                bundle.putString("bottomBar", "false");
                bundle.putString("isHasShare", "false");
                intentAgree.putExtras(bundle);
                startActivity(intentAgree);
            }
        });

        // The agreement starts out ticked. isAgree mirrors the checkbox through the listener, and
        // submitCheck reads the flag rather than the view.
        cbAgreement.setChecked(true);
        isAgree = true;
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        // mDataList is empty on first setup, so this adds the single add tile the grid starts
        // with.
        if (mDataList.size() < 9) {
            mDataList.add("camera_default");
        }

        // Kept so that submit can hide the keyboard that opens from the content field.
        softInputManager = SoftInputManager.from(etBaoliaoContent);
        gridImageAdapter = new GridImageAdapter(mContext, mDataList);
        grideviewImagesBl.setAdapter(gridImageAdapter);
        grideviewImagesBl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Only the trailing placeholder opens the picker popup. For example, with three
                // photos plus the tile (size 4), position 3 opens the popup and positions 0 to 2
                // open the delete screen.
                if (mDataList.get(position).contains("default") && position == mDataList.size() - 1 && mDataList.size() - 1 != 9) {
                    PopupWindow pop = new MyPopupWindw(mContext);
                    pop.setOutsideTouchable(true);
                } else {
                    // ImageDelActivity returns under request 300 with the same position. If
                    // mediaType is still null, no "path" extra is added.
                    Intent intent = new Intent(mContext, ImageDelActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("mediaType", mediaType);
                    Log.e("AAA", "AAA----deleteiamgepath:" + mDataList.get(position));
                    if (TYPE_PICTURE.equals(mediaType)) {
                        intent.putExtra("path", mDataList.get(position));
                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        intent.putExtra("path", videoThumbnails.get(position));
                    }
                    startActivityForResult(intent, 300);
                }
            }
        });

        btnCommitBl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The phone
     * format check comes last, so an empty phone gets the blank-field message and not the format
     * one.
     */
    private boolean submitCheck() {
        if (StringUtils.isBlank(type)) {
            ToastUtils.showShort(mContext, "请选择报料类型");
            return false;
        }
        if (StringUtils.isBlank(contentStr)) {
            ToastUtils.showShort(mContext, "请输入报料内容");
            return false;
        }
        if (StringUtils.isBlank(nameStr)) {
            ToastUtils.showShort(mContext, "请输入联系人姓名");
            return false;
        }
        if (StringUtils.isBlank(phoneStr)) {
            ToastUtils.showShort(mContext, "请输入联系电话");
            return false;
        }
        if (!isAgree) {
            ToastUtils.showShort(mContext, "请勾选同意服务条款");
            return false;
        }
        //手机号码格式验证
        if (!VertifyUtils.IsMobileFormat(phoneStr)) {
            ToastUtils.showShort(mContext, "手机号码格式不正确，请重新输入");
            return false;
        }
        return true;
    }

    private void submit() {
        // The trimmed values are stored in fields because submitCheck and getBaoliaoInfo read the
        // fields, not the views.
        contentStr = etBaoliaoContent.getText().toString().trim();
        nameStr = etBaoliaoName.getText().toString().trim();
        phoneStr = etBaoliaoPhone.getText().toString().trim();
        // Example: 51 characters of content with type types[0] gives a 4-character prefix and 55
        // characters in all, of which substring(0, 49) keeps the first 49 as the topic. Content of
        // 50 characters or fewer is used whole.
        if (contentStr.length() > 50) {
            topicStr = ("【" + type + "】" + contentStr).substring(0, 49);
        } else {
            topicStr = "【" + type + "】" + contentStr;
        }
        // The keyboard is hidden before validation, so it closes even when a toast then reports a
        // missing field.
        softInputManager.hide();
        if (!submitCheck()) return;
        // Removes the add tile so that only media paths reach the presenter, which receives
        // mDataList itself through getBaoliaoFialMap.
        for (int i = 0; i < mDataList.size(); i++) {
            if ((mDataList.get(i)).contains("camera_default"))
                mDataList.remove(i);
        }
        Log.e("AAA", "AAA-mDataList-size-1:" + mDataList.size());
        Log.e("AAA", "AAA-mDataListName-size-1:" + mDataListName.size());
        // The progress dialog stays up until submitBaoliaoResilt dismisses it.
        showMdDialog("正在提交，请稍后...");
        baoliaoPresenterIml.submitBaoliao(getBaoliaoInfo(),
                getBaoliaoFialMap(), String.valueOf(ReaderApplication.getInstace().deviceId), mediaType);

    }

    /**
     * Builds the form fields from the values captured in submit. rootID and userID are fixed at
     * "0", and the device id is sent as userOtherID.
     */
    private HashMap getBaoliaoInfo() {
        HashMap mapInfor = new HashMap<>();
        mapInfor.put("siteID", String.valueOf(ReaderApplication.siteid));
        mapInfor.put("rootID", "0");
        mapInfor.put("topic", topicStr);
        mapInfor.put("content", contentStr);
        mapInfor.put("contactNo", phoneStr);
        mapInfor.put("userID", "0");
        mapInfor.put("userName", nameStr);
        mapInfor.put("userID", "0");
        mapInfor.put("userOtherID", ReaderApplication.getInstace().deviceId);
        return mapInfor;
    }

    /**
     * Returns the live mDataList, not a copy, so any later change to the list is visible to
     * whoever holds the result.
     */
    private ArrayList<String> getBaoliaoFialMap() {
        Loger.i(TAG_LOG, TAG_LOG + "-getBaoliaoFialMap-" + mDataList.toString());
        return mDataList;
    }

    /**
     * These BaoliaoView callbacks have empty bodies, and only submitBaoliaoResilt acts on a reply.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String s) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void submitBaoliaoResilt(String result) {
        Loger.i(TAG_LOG, TAG_LOG + "-submitBaoliaoResilt-" + result);
        // Success requires the exact string "true", and null or any other text counts as failure.
        // In both cases the add tile is appended again, because submit removed it. After a
        // success, clearData has emptied the list, so the grid returns to the single tile.
        dimissMdDialog();
        if (result != null && result.equals("true")) {
            ToastUtils.showShort(mContext, getResources().getString(R.string.baoliao_submint_success));
            clearData();
        } else {
            ToastUtils.showShort(mContext, "提交失败");
        }
        if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
            mDataList.add("camera_default");
        }
        if (videoThumbnails.size() < 9 && !videoThumbnails.contains("camera_default")) {
            videoThumbnails.add(videoThumbnails.size(), "camera_default");
        }
    }

    @Override
    public void upLoadImagesResult(ArrayList<String> strings) {
    }

    /**
     * Resets the category, agreement, media lists and content text, but leaves name and phone so
     * the contact details carry over to the next report.
     */
    private void clearData() {
        radioBtn01Bl.setChecked(true);
        type = types[0];
        cbAgreement.setChecked(true);
        isAgree = true;
        mDataList.clear();
        videoThumbnails.clear();
        etBaoliaoContent.setText("");
        gridImageAdapter.setData(mDataList, videoThumbnails);
        gridImageAdapter.notifyDataSetChanged();
    }

    /**
     * A dialog is built and shown only when none exists, so the text of a later call is ignored
     * while one is already up. The progress indicator is indeterminate, and touches outside do not
     * cancel it.
     */
    private void showMdDialog(String content) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(mContext)
                    .content(content)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .show();
        }
    }

    /**
     * The field is cleared even when the dialog was not showing, so the next showMdDialog builds a
     * fresh dialog with its own text.
     */
    private void dimissMdDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
        materialDialog = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        baoliaoPresenterIml.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result skips to the final notifyDataSetChanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The previous mode is captured before mediaType is switched to picture, so
                    // that an earlier video selection can be dropped below.
                    boolean wasVideo = TYPE_VIDEO.equals(mediaType);
                    mediaType = TYPE_PICTURE;
                    // Without mounted external storage the method returns before the closing
                    // notifyDataSetChanged, but mediaType has already become picture.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    Bitmap bitmap = ImageUtils.getUriBitmap(activity, cameraUri, 400, 400);
                    // The scaled photo is saved under a name made of the current time in
                    // milliseconds plus ".jpg".
                    String smallImagePath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis() + ".jpg");
                    // A photo replaces an earlier video selection, as picture and video are not mixed.
                    if (wasVideo) {
                        mDataList.clear();
                        videoThumbnails.clear();
                    }

                    // When the add tile is present, this removes the last entry, where the tile is
                    // kept, so that the new photo goes after the real items.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if ((mDataList.get(i)).contains("camera_default")) {
                            mDataList.remove(mDataList.size() - 1);
                        }
                    }
                    mDataList.add(smallImagePath);
                    mDataListName.add("CameraName.jpg");
                    // Example: eight photos plus one taken now makes nine entries, so no add tile
                    // is appended and the grid is full.
                    if (mDataList.size() < 9) {
                        mDataList.add("camera_default");
                        mDataListName.add("camera_default");
                    }
                    gridImageAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                    grideviewImagesBl.setAdapter(gridImageAdapter);
                    break;
                case 200:
                    // The picker reports which mode it was in. In picture mode, the returned list
                    // replaces mDataList entirely, and a null list leaves everything unchanged.
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    if (TYPE_PICTURE.equals(mediaType)) {
                        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (inComingDataList != null) {
                            mDataList.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String path = inComingDataList.get(i);
                                mDataList.add(path);
                                String name = new File(path).getName();
                                mDataListName.add(name);
                            }
                            if (mDataList.size() < 9) {
                                mDataList.add("camera_default");
                                mDataListName.add("camera_default");
                            }
                            gridImageAdapter = new GridImageAdapter(mContext, mDataList);
                            grideviewImagesBl.setAdapter(gridImageAdapter);
                        }
                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        // In video mode, both the thumbnails and the paths come from the result,
                        // and each list gets its own add tile if it has room for one.
                        videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (inComingDataList != null) {
                            mDataList.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String path = inComingDataList.get(i);
                                mDataList.add(path);
                                String name = new File(path).getName();
                                mDataListName.add(name);
                            }
                            if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
                                mDataList.add(mDataList.size(), "camera_default");
                            }
                            if (videoThumbnails.size() < 9 && !videoThumbnails.contains("camera_default")) {
                                videoThumbnails.add(videoThumbnails.size(), "camera_default");
                            }
                            gridImageAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                            grideviewImagesBl.setAdapter(gridImageAdapter);
                        }
                    }
                    break;
                case 300:
                    // In picture mode, the entry at the returned position is removed and the add
                    // tile is restored if missing. Deleting a video clears the whole selection
                    // back to a single tile.
                    int position = data.getIntExtra("position", -1);
                    String delectType = data.getStringExtra("mediaType");
                    if (delectType.equals(TYPE_PICTURE)) {
                        mDataList.remove(position);
                        if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
                            mDataList.add(mDataList.size(), "camera_default");
                        }
                    } else if (delectType.equals(TYPE_VIDEO)) {
                        mDataList.clear();
                        mDataList.add("camera_default");
                    }
                    gridImageAdapter = new GridImageAdapter(mContext, mDataList);
                    grideviewImagesBl.setAdapter(gridImageAdapter);
                    break;
            }
        }
        // Runs for every outcome except the storage-unmounted return, including cancelled results,
        // which leave the lists unchanged.
        gridImageAdapter.notifyDataSetChanged();
    }

    /**
     * The constructor inflates the layout and shows the popup at once at the bottom of the
     * fragment's view, so getView() must be non-null when it is created. Each button then
     * dismisses the popup after acting.
     */
    public class MyPopupWindw extends PopupWindow {
        public MyPopupWindw(Context mContext) {
            View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
            view.findViewById(R.id.see_select_images_popupwindow_ll);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            this.update();

            Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
            Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
            Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);
            //已选有图片时隐藏视频按钮
            if (mediaType != null && !mediaType.equals("") && TYPE_PICTURE.equals(mediaType) && mDataList.size() > 1) {
                bt2.setVisibility(View.GONE);
            }
            //相册点击分配
            bt1.setOnClickListener(new View.OnClickListener() {
                // Opens the album with the currently chosen pictures, without the tile, and its
                // result comes back as request 200.
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlbumActivity.class);
                    Bundle bd = new Bundle();
                    bd.putStringArrayList("dataList", getIntentArrayList(mDataList));
                    bd.putString("activityType", "BaoLiaoActivity");
                    bd.putString("whoCalled", TYPE_PICTURE);
                    intent.putExtras(bd);
                    startActivityForResult(intent, 200);
                    MyPopupWindw.this.dismiss();
                }
            });
            //视频分配
            bt2.setOnClickListener(new View.OnClickListener() {
                // The video picker also returns under request 200, where onActivityResult reads
                // mediaType to tell video from pictures.
                public void onClick(View v) {
                    if (mDataList.size() > 0) {
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("activityType", "BaoLiaoActivity");
                        bd.putString("whoCalled", TYPE_VIDEO);
                        intent.putExtras(bd);
                        startActivityForResult(intent, 200);
                        MyPopupWindw.this.dismiss();
                    }
                }
            });
            //相机点击分配
            bt3.setOnClickListener(new View.OnClickListener() {
                // The capture writes to a fixed temp file. An existing file is deleted first, and
                // missing directories are created, and cameraUri is kept for the request 100
                // handler.
                public void onClick(View v) {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File vFile = new File(Environment.getExternalStorageDirectory() + "/newsapp/images/temp.jpg");
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    } else {
                        if (vFile.exists()) {
                            vFile.delete();
                        }
                    }
                    cameraUri = Uri.fromFile(vFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(openCameraIntent, 100);
                    MyPopupWindw.this.dismiss();
                }
            });
            // The fourth and fifth buttons only close the popup.
            bt4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyPopupWindw.this.dismiss();
                }
            });
            bt5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyPopupWindw.this.dismiss();
                }
            });
        }

        /**
         * Copies every entry that does not contain "default", so the add tile never reaches the
         * album screen.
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
    }
}
