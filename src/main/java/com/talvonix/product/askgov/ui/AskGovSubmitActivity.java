/*
 * Builds and sends a question form with title, content, region, question type, department and
 * either a contact name and phone or an anonymous flag, plus optional pictures or a video.
 * initView sets up the media grid and listeners. initData seeds the media list from the intent
 * extras, fills the region and type spinners first from cache and then from the network, and asks
 * the presenter for config. The presenter's callback loadSplashData sets the department list and
 * the title and content length limits. The media grid reads mDataList, which holds a
 * "camera_default" add-tile whenever it has fewer than nine entries, and onActivityResult edits it
 * after the camera (100), album (200) and delete (300) screens. submit validates the form, removes
 * the tile and runs SubmitTask, while UpateHandle shows upload progress.
 */
package com.talvonix.product.askgov.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.util.multiplechoicealbun.ImageDelActivity;
import com.talvonix.product.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.talvonix.product.util.multiplechoicealbun.util.FileUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.view.nicespinner.NiceSpinner;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.SplashPresenter;
import com.talvonix.product.welcome.presenter.SplashPresenterImpl;
import com.talvonix.product.welcome.view.SplashView;
import com.talvonix.product.widget.TypefaceEditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AskGovSubmitActivity extends BaseActivity implements SplashView{

    private static final String	TAG = AskGovSubmitActivity.class.getSimpleName();


    @Bind(R.id.see_live_submit_gridview)
    GridView vGridView;

    @Bind(R.id.askgov_layout)
    View parentView;
    // 标题输入框
    @Bind(R.id.BL_ET_title)
    TypefaceEditText topicView;
    @Bind(R.id.BL_ET_content)
    TypefaceEditText contentView;
    @Bind(R.id.BL_ET_name)
    TextView nameView;
    @Bind(R.id.BL_ET_tel)
    TextView phoneView;

    // 两个图标
    @Bind(R.id.agreement_checkbox)
    ImageView agreement;
    @Bind(R.id.name_checkbox)
    ImageView nameAgree;

    // 协议
    @Bind(R.id.agreement_tv)
    TextView agreementText;
    // 提交按钮
    @Bind(R.id.title_submit)
    TextView submitBtn;
    // 地区、问题类型spinner
    @Bind(R.id.city_spinner)
    NiceSpinner citySpinner;
    @Bind(R.id.type_spinner)
    NiceSpinner typeSpinner;
    @Bind(R.id.part_spinner)
    NiceSpinner partSpinner;

    @Bind(R.id.realname_layout)
    View realname_layout;

    /**
     * mediaType takes one of these two values. It decides which list gives the delete page its
     * path, and whether the add-tile is put back after a failed upload.
     */
    private static final String TYPE_PICTURE = "picture";
    private static final String TYPE_VIDEO = "video";
@SuppressWarnings("rawtypes")
    GridImageAdapter mAdapter;

    /**
     * Paths of the chosen media, plus the "camera_default" add-tile while there are fewer than
     * nine. The grid adapter is built over this list object, so editing it and then calling
     * notifyDataSetChanged redraws the grid.
     */
    public ArrayList<String> mDataList = new ArrayList<String>();
    /**
     * Thumbnail paths for video mode, read at the same position as mDataList when the delete page
     * is opened.
     */
    public ArrayList<String> videoThumbnails = new ArrayList<String>();
    /**
     * File names sent with the upload, next to mDataList. Album picks add each file's name and
     * camera shots add "CameraName.jpg". Items seeded in initData get no name here.
     */
    public ArrayList<String> mDataListName = new ArrayList<String>();
    public ArrayList<String> inComingDataList = new ArrayList<String>();
    /**
     * Set when the camera is launched from the popup, and read back when result 100 arrives.
     */
    private Uri cameraUri;
    /**
     * Null until media is seeded or picked. The popup and the grid click handler both treat null
     * as "no type yet".
     */
    private String mediaType;

    private String userId;
    private String userName;
    private String phoneIMEIStr;
    private String realName;
    private String phoneStr;
    private String topicStr;
    private String contentStr;
    private String regionId;
    private String regionName;
    private String groupId;
    private String groupName;
    private String partName;

    private Account accountInfo;
    private ArrayList<String> imgUrlList;
    private ArrayList<String> videoUrlList;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private Button vTypeBtn1;
    private Button vTypeBtn2;
    private Button vTypeBtn3;
    private Button vTypeBtn4;

    private String mDataFrom;
    /**
     * Passed to the uploader in SubmitTask so that upload progress can come back to the UI as
     * messages.
     */
    private UpateHandle upateHandle;
    /**
     * True from the start of submit until SubmitTask finishes. While it is true, onBackPressed
     * refuses to leave.
     */
    private boolean isupload = false;

    /**
     * Agreement toggle state, set true in initListener. It drives whether the submit button can be
     * clicked.
     */
    private boolean isChexkBoxChecked;
    /**
     * Anonymous mode. When true, the name and phone block is hidden, their checks are skipped, and
     * fixed anonymous values are sent.
     */
    private boolean nameChecked;

    /**
     * Raw region maps, in the same order as cityList, so a spinner position gives the matching
     * catID.
     */
    ArrayList<Map<String,Object>> citygroupList;
    Column currentColumn;
    private LinkedList<String> cityList = new LinkedList<>();
    private LinkedList<String> typeList = new LinkedList<>();
    private LinkedList<String> partList = new LinkedList<>();
    /**
     * Raw question-type maps, in the same order as typeList, for the same position lookup.
     */
    ArrayList<Map<String,String>> typegroupList;
    ArrayList<Map<String,String>> partgroupList;

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * Created lazily in initData. Its config result comes back through loadSplashData.
     */
    private SplashPresenter mSplashPresenter = null;
    private ConfigResponse configResponse;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.askgov_submit;
    }

    /**
     * Must run before refreashCityGridView or refreashTypeGridView, because both of them clear
     * these lists.
     */
    private void initList(){
        citygroupList = new ArrayList<>();
        typegroupList = new ArrayList<>();
        partgroupList = new ArrayList<>();
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "我要提问";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void loadSplashData(ConfigResponse configResponse) {
        // The presenter hands over its fixed splash config, which has no siteConfig; the site
        // config its service has just downloaded (cached by WelcomeService) holds the QA settings.
        String siteConfig = WelcomeService.getInstance().mCache.getAsString("cache_config_appID_" + ReaderApplication.appID);
        // A cached site config, when there is one, replaces the object passed in. If the cache is
        // empty, the passed object is used as is.
        if (siteConfig != null) configResponse = ConfigResponse.objectFromData(siteConfig);
        if (configResponse != null) {
            this.configResponse=configResponse;
            ArrayList partList = new ArrayList<>();
            // The limits and departments are read only when the qa section and its askTo list
            // exist. Otherwise titleCount and contentCount keep their defaults of 20 and 200.
            if (configResponse!=null&&configResponse.getSiteConfig()!=null&&configResponse.getSiteConfig().getQa()!=null&&configResponse.getSiteConfig().getQa().getAskTo()!=null) {
                try {
                    String titleCountStr=configResponse.getSiteConfig().getQa().wordcount_title;
                    // parseInt throws on null or non-numeric text, and the catch then falls back
                    // to the default.
                    titleCount = Integer.parseInt(titleCountStr);
                } catch (Exception e) {
                    titleCount = 20;
                }
                try {
                    String contentCountStr=configResponse.getSiteConfig().getQa().wordcount_content;
                    contentCount = Integer.parseInt(contentCountStr);
                } catch (Exception e) {
                    contentCount = 200;
                }

                // Departments are appended to the field partList, which is the list the
                // partSpinner listener indexes. The list is not cleared first, so a second call
                // would append the departments again.
                List<String> list=configResponse.getSiteConfig().getQa().getAskTo();
                for (int i = 0; i < list.size(); i++) {
                    this.partList.add(list.get(i));
                }
                partSpinner.attachDataSource(this.partList);
            }
        }

        // The hints show the limits in force, for example "20" and "200" when the config gives
        // none.
        topicView.setHint("请输入标题(不超过" + titleCount + "个字)");
        contentView.setHint("请输入内容(您可以用" + contentCount + "字，尽量详细描述您的问题，以方便相关部门更快的核实和解决问题)");

        // 添加EditText字数监听
        topicView.addTextChangedListener(new EditTextMaxLength(titleCount,
                topicView, this));
        contentView.addTextChangedListener(new EditTextMaxLength(contentCount,
                contentView, this));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void initView() {
        // The lists must exist before initData refreshes the spinners.
        this.initList();
        accountInfo = getAccountInfo();

        // With no account, userId, userName and phoneStr stay null and the name and phone fields
        // start empty.
        if (accountInfo != null) {
            userId = accountInfo.getMember().getUserid();
            userName = accountInfo.getMember().getNickname();
            phoneStr = accountInfo.getMember().getPhone();
        }

        // 初始化右侧提交按钮
        submitBtn.setVisibility(View.VISIBLE);

        // Holds the activity through a WeakReference and is handed to the uploader for progress
        // messages.
        upateHandle = new UpateHandle(this);

        vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter wraps mDataList itself, not a copy made here.
        mAdapter = new GridImageAdapter(mContext, mDataList);
        vGridView.setAdapter(mAdapter);

        nameView.setText(userName);
        phoneView.setText(phoneStr);

        initListener();

    }

    @Override
    protected void initListener() {

        // 点击图片进入删除页面
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HideInput(vGridView);
                // A tap opens the picker only on the trailing add-tile while the list size is not
                // ten. For example, three photos plus the tile give size 4, so position 3 opens
                // the popup and positions 0 to 2 open the delete page.
                if (mDataList.get(position).contains("default")
                        && position == mDataList.size() - 1
                        && mDataList.size() - 1 != 9) {
                    new MyPopupWindw(mContext, parentView)
                            .setOutsideTouchable(true);

                } else {
                    Intent intent = new Intent(mContext, ImageDelActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("mediaType", mediaType);
                    Log.e("AAA","AAA----deleteiamgepath:" + mDataList.get(position));
                    // For pictures the path itself is sent, and for video the thumbnail at the
                    // same position. With mediaType null, no path extra is set.
                    if (TYPE_PICTURE.equals(mediaType)) {
                        intent.putExtra("path", mDataList.get(position));
                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        intent.putExtra("path", videoThumbnails.get(position));
                    }
                    // 删除页面
                    startActivityForResult(intent, 300);
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // This starts true, which matches the agreement toggle starting checked a few lines below.
        submitBtn.setClickable(true);

        nameAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking anonymous hides the real-name block, and unchecking shows it again.
                // submitCheck reads the same flag.
                if (!nameChecked){
                    nameChecked = true;
                    nameAgree.setImageResource(R.drawable.checkbox_press);
                    realname_layout.setVisibility(View.GONE);
                } else {
                    nameChecked = false;
                    nameAgree.setImageResource(R.drawable.checkbox_normal);
                    realname_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        isChexkBoxChecked = true;
        agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isChexkBoxChecked) {
                    isChexkBoxChecked = true;
                    agreement.setImageResource(R.drawable.checkbox_press);
                } else {
                    isChexkBoxChecked = false;
                    agreement.setImageResource(R.drawable.checkbox_normal);
                }
                Log.i(TAG,"isChexkBoxChecked: "+isChexkBoxChecked);
                // Unchecking the agreement makes submit unclickable and greys its text, and
                // checking it again restores both.
                submitBtn.setClickable(isChexkBoxChecked);
                if (isChexkBoxChecked) {
                    submitBtn.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    submitBtn.setTextColor(getResources().getColor(R.color.text_color_666));
                }
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes cityList and citygroupList together, because
                // refreashCityGridView fills both in the same order. catID is cast to String
                // because getCitygroupList stores every value as a string.
                regionName = cityList.get(position);
                regionId = (String) citygroupList.get(position).get("catID");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                groupName = typeList.get(position);
                // typeList and typegroupList are filled in the same order, so the same position
                // gives the name and its catID.
                groupId = typegroupList.get(position).get("catID");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        partSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the department name is kept, because departments come from config as plain
                // strings with no id.
                partName = partList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    @SuppressWarnings("unchecked")
    private void submit(){
        //隐藏键盘
        HideInput(vGridView);

        // The field values are taken from the views here, so submitCheck validates what is on
        // screen right now.
        topicStr = topicView.getText().toString().trim();
        contentStr = contentView.getText().toString().trim();
        realName = nameView.getText().toString().trim();
        phoneStr = phoneView.getText().toString().trim();

        if (accountInfo != null) {
            userId = accountInfo.getMember().getUserid();
        }
        // Anonymous mode overrides whatever was typed: a fixed anonymous label as the name, an
        // empty phone, and user id "0".
        if (nameChecked){

            realName="匿名网友";
            phoneStr="";
            userId = "0";

        }

        phoneIMEIStr = VertifyUtils.getIMEI(mContext);

        //判断是否可以提交
        if (!submitCheck()) {
            return;
        }

        Log.e("AAA","AAA-mDataList-size-0:" + mDataList.size());
        Log.e("AAA","AAA-mDataListName-size-0:" + mDataListName.size());
        // Add-tile entries are removed from both lists so they are not uploaded. onPostExecute
        // puts the tile back if the upload fails.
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
        mAdapter.notifyDataSetChanged();
        Log.e("AAA","AAA-mDataList-size-1:" + mDataList.size());
        Log.e("AAA","AAA-mDataListName-size-1:" + mDataListName.size());

        ArrayList<NameValuePair> dataList = new ArrayList<NameValuePair>();

        String siteIdStr = String.valueOf(ReaderApplication.siteid);

        dataList.add(new BasicNameValuePair("siteID", siteIdStr));

        // In anonymous mode userName is sent as the anonymous label, otherwise as the account
        // nickname.
        if (nameChecked){
            dataList.add(new BasicNameValuePair("userName", realName));
        }else {
            dataList.add(new BasicNameValuePair("userName", userName));
        }
        dataList.add(new BasicNameValuePair("content", contentStr));
        dataList.add(new BasicNameValuePair("title", topicStr));
        dataList.add(new BasicNameValuePair("regionName", regionName));
        dataList.add(new BasicNameValuePair("regionId", regionId));
        dataList.add(new BasicNameValuePair("device", phoneIMEIStr));
        dataList.add(new BasicNameValuePair("realName", realName));
        dataList.add(new BasicNameValuePair("phone", phoneStr));
        dataList.add(new BasicNameValuePair("department", partName));
        dataList.add(new BasicNameValuePair("group", groupName));
        dataList.add(new BasicNameValuePair("groupID", groupId));

        // Set before the task starts, so a back press during the upload is refused.
        isupload = true;
        submitBtn.setClickable(false);

        new SubmitTask().execute(dataList);

    }

    /**
     * Runs the upload off the UI thread. The UI is locked in onPreExecute and unlocked in
     * onPostExecute.
     */
    private class SubmitTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            submitBtn.setClickable(false);
            contentView.setEnabled(false);
            vGridView.setEnabled(false);
            nameView.setEnabled(false);
            phoneView.setEnabled(false);
            agreement.setEnabled(false);
            submitBtn.setText("准备提交...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
            // Passes the form pairs, the media type, the path and name lists, the device id, the
            // site id, the action "saveQa" and the user id to ReaderHelper.subBLInfo3, and returns
            // its result.
            return ReaderHelper.subBLInfo3(mediaType, upateHandle,
                    readApp.columnServer, readApp.columnServer, params[0],
                    mDataList, mDataListName,phoneIMEIStr,
                    ReaderApplication.siteid + "", "saveQa", userId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success it shows a toast and closes the activity.
            if (result) {
                isupload = false;
                Toast.makeText(mContext, R.string.askgov_submint_success, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
                // On failure the add-tile is put back, unless the media is video, nine items are
                // already chosen, or a tile is already present.
                if (!TYPE_VIDEO.equals(mediaType) && mDataList.size() < 9 && !mDataList.contains("camera_default")) {
                    mDataList.add("camera_default");
                    mDataListName.add("camera_default");
                    mAdapter.notifyDataSetChanged();
                }
            }
            // The controls are unlocked on both paths, so the user can edit the form and retry
            // after a failure.
            isupload = false;
            submitBtn.setClickable(true);
            submitBtn.setClickable(true);
            contentView.setEnabled(true);
            vGridView.setEnabled(true);
            nameView.setEnabled(true);
            phoneView.setEnabled(true);
            agreement.setEnabled(true);
            submitBtn.setText("提交");
        }
    }


    /**
     * Any view attached to this window gives a usable window token for hiding the soft keyboard.
     */
    private void HideInput(View view) {
        // 显示或者隐藏输入
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks type, region, department, title and content in that order, and then name, phone and
     * phone format only when not anonymous. The first failing check shows a toast and returns
     * false. A spinner value equal to its prompt text counts as not chosen.
     */
    private boolean submitCheck() {

        if (StringUtils.isBlank(groupName) || groupName.equals("选择问题类型")){
            Toast.makeText(mContext, "请选择问题类型", Toast.LENGTH_LONG).show();
            return false;
        }
        if (StringUtils.isBlank(regionName) || regionName.equals("选择地区")){
            Toast.makeText(mContext, "请选择地区", Toast.LENGTH_LONG).show();
            return false;
        }
        if (StringUtils.isBlank(partName) || partName.equals("选择职能部门")){
            Toast.makeText(mContext, "请选择职能部门", Toast.LENGTH_LONG).show();
            return false;
        }

        if (StringUtils.isBlank(topicStr)) {
            Toast.makeText(mContext, "请输入提问标题", Toast.LENGTH_LONG).show();
            return false;
        }

        if (StringUtils.isBlank(contentStr)) {
            Toast.makeText(mContext, "请输入提问内容", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!nameChecked){

            if (StringUtils.isBlank(realName)) {

                Toast.makeText(mContext, "请输入联系人姓名", Toast.LENGTH_LONG).show();
                return false;
            }

            if (StringUtils.isBlank(phoneStr)) {
                Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_LONG).show();
                return false;
            }

            // Format rules come from VertifyUtils.IsMobileFormat. A non-empty phone that fails
            // them blocks the submit.
            if (!VertifyUtils.IsMobileFormat(phoneStr)) {
            Toast.makeText(mContext, "手机号码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
                return false;
            }

        }

        return true;
    }


    @Override
    protected void initData() {
        // Expects the launching intent to carry extras: an optional "column", a single "path"
        // and/or a "dataList" of paths.
        Bundle bundle = getIntent().getExtras(); // 获取传递信息
        currentColumn = (Column) bundle.getSerializable("column");
        String path = bundle.getString("path");
        inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
        if (path != null) {
            mDataList.add(path);
        }
        if (inComingDataList != null) {
            for (int i = 0; i < inComingDataList.size(); i++) {
                String string = inComingDataList.get(i);
                mDataList.add(string);
            }
        }

        // Any media seeded from the intent is treated as pictures.
        if (!mDataList.isEmpty()) {
            mediaType = TYPE_PICTURE;
        }
        // The add-tile is appended while there is room. For example, two seeded paths give three
        // entries.
        if (mDataList.size() < 9) {
            mDataList.add("camera_default");
        }
        mAdapter.notifyDataSetChanged();

        // The cached JSON fills the spinner straight away. The background fetch then refreshes the
        // cache, and refreshes the spinner only when it gets a non-empty list, so a failed fetch
        // leaves the cached entries in place.
        final String cityUrl = ReaderHelper.getAskGovCatsUrl(readApp.columnServer, ReaderApplication.siteid,"REGION");
        String citycacheStr = mCache.getAsString(cityUrl);
        refreashCityGridView(getCitygroupList(citycacheStr));

        new AsyncTask<Void, Void, ArrayList<Map<String, Object>>>() {

            @Override
            protected ArrayList<Map<String, Object>> doInBackground(Void... params) {

                String result = ReaderHelper.getAskGovCats(cityUrl);

                if (!StringUtils.isBlank(result)) {
                    mCache.put(cityUrl, result);
                }

                ArrayList<Map<String,Object>> groupList = getCitygroupList(result);

                return groupList;
            }

            @Override
            protected void onPostExecute(ArrayList<Map<String, Object>> result) {
                if (result != null && result.size() > 0) {
                    refreashCityGridView(result);
                }
            }

        }.execute();


        // The same cache-then-network pattern for question types, parsed with Gson instead of
        // org.json.
        final String typeUrl = ReaderHelper.getAskGovCatsUrl(readApp.columnServer, ReaderApplication.siteid,"QA");
        String typecacheStr = mCache.getAsString(typeUrl);
        refreashTypeGridView(resolveJson(typecacheStr));

        new AsyncTask<Void, Void, ArrayList<Map<String, String>>>() {

            @Override
            protected ArrayList<Map<String, String>> doInBackground(Void... params) {

                String result = ReaderHelper.getAskGovCats(typeUrl);

                if (!StringUtils.isBlank(result)) {
                    mCache.put(typeUrl, result);
                }

                ArrayList<Map<String,String>> groupList = resolveJson(result);

                return groupList;
            }

            @Override
            protected void onPostExecute(ArrayList<Map<String, String>> result) {
                if (result != null && result.size() > 0) {
                    refreashTypeGridView(result);
                }
            }

        }.execute();
        // loadConfigData answers through loadSplashData, which fills the departments and the
        // length limits.
        if (mSplashPresenter == null) {
            mSplashPresenter = new SplashPresenterImpl(mContext, this);
        }
        mSplashPresenter.loadConfigData();
    }

    /**
     * Turns a JSON array of objects into maps with every value converted to a string. Objects with
     * no keys are skipped. Blank input gives an empty list, never null, and a parse error logs and
     * returns the maps collected so far.
     */
    private ArrayList<Map<String, Object>> getCitygroupList(String result) {
        ArrayList<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();

        if (result != null && !StringUtils.isBlank(result)) {

            try {
                JSONArray jsonArray = new JSONArray(result);
                int length = jsonArray.length();

                if (length != 0) {

                    for (int i = 0; i < length; i++) {

                        JSONObject object = (JSONObject) jsonArray.get(i);
                        HashMap<String, Object> groupMap = new HashMap<String, Object>();

                        Iterator iter = object.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            Object value = object.get(key).toString();
                            groupMap.put(key, value);
                        }

                        if (groupMap.size() > 0) {
                            groupList.add(groupMap);
                        }

                    }
                }
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }

        }

        return groupList;
    }

    /**
     * Returns null for null input or a parse error, and refreashTypeGridView then leaves the
     * current types in place.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Map<String,String>> resolveJson(String result) {

        ArrayList<Map<String,String>> groupList = null;

        if (result != null) {

            try {

                Type type = new TypeToken<ArrayList<Map<String,String>>>() {}.getType();

                groupList = (ArrayList) GsonUtils.string2List(result, type);

            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
        }

        return groupList;
    }

    /**
     * Replaces both lists together, so names and maps keep the same positions for the spinner
     * listener.
     */
    private void refreashCityGridView(ArrayList<Map<String, Object>> result) {
        if (result != null) {
            citygroupList.clear();
            cityList.clear();
            citygroupList.addAll(result);
            for (Map<String, Object> map:result){
                cityList.add((String) map.get("catName"));
            }
            citySpinner.attachDataSource(cityList);
        }
    }

    /**
     * Same as the city refresh, for question types.
     */
    private void refreashTypeGridView(ArrayList<Map<String, String>> result) {

        if (result != null) {
            typegroupList.clear();
            typeList.clear();
            typegroupList.addAll(result);
            for (Map<String, String> map:result){
					typeList.add(map.get("catName"));
            }
            typeSpinner.attachDataSource(typeList);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK skip the switch, but the adapter is still notified at the
        // end.
        if (resultCode == RESULT_OK) {
            Log.e("onActivityResult","BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 100: // 照相获取图片
                    mediaType = TYPE_PICTURE;

                    // mediaType is already set to picture before this early return when external
                    // storage is not mounted.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        return;
                    } else{
                    Log.e("AAA","AAA-camera-time-0:" + System.currentTimeMillis());

                    // The shot is read from cameraUri, passing 400 and 400 to ImageUtils, and
                    // saved under a file name built from the current time.
                    Bitmap bitmap = ImageUtils.getUriBitmap(this, cameraUri, 400, 400);

					String cameraImagePath = FileUtils.saveBitToSD(bitmap, System.currentTimeMillis() + ".jpg");

                    Log.e("AAA","AAA-camera-time-1:" + System.currentTimeMillis());
                    Log.e("AAA","AAA-camera-cameraImagePath:" + cameraImagePath);
                    Log.e("AAA","AAA-camera-mDataList-0:" + mDataList.size());

                    // Takes the add-tile off the end before the new photo is appended.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i).contains("camera_default")) {
                            mDataList.remove(mDataList.size() - 1);
                        }
                    }

                    Log.e("AAA","AAA-camera-mDataList-1:" + mDataList.size());

                    // The new photo goes last, the tile is appended after it if there is room, and
                    // the grid gets a new adapter.
                    mDataList.add(cameraImagePath);
                    String CName = "CameraName.jpg";
                    mDataListName.add(CName);

                    if (mDataList.size() < 9) {
                        mDataList.add("camera_default");
                        mDataListName.add("camera_default");
                    }
                    // 动态刷新Gridview
                    mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                    vGridView.setAdapter(mAdapter);

                    }
                    break;

                // The album returns the full selection, so both lists are rebuilt from it rather
                // than added to. For example, five picked photos give five entries plus the tile.
                case 200: // 相册获取图片
                    Bundle extras = data.getExtras();
                    mediaType = extras.getString("mediaType");
                    Log.e("AAA","AAA-album-poro:" + mediaType);
                    if (TYPE_PICTURE.equals(mediaType)) {
                        inComingDataList = (ArrayList<String>) extras
                                .getSerializable("dataList");
                        Log.e("AAA","AAAA---baoliao--inComingDataList:" + inComingDataList.size());
                        if (inComingDataList != null) {

                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String string = inComingDataList.get(i);
                                mDataList.add(string);
                                mDataListName.add(new File(string).getName());
                            }

                            if (mDataList.size() < 9) {
                                mDataList.add("camera_default");
                                mDataListName.add("camera_default");
                            }
                            // 动态刷新Gridview
                            mAdapter = new GridImageAdapter(mContext, mDataList);
                            vGridView.setAdapter(mAdapter);
                        }

                    } else if (TYPE_VIDEO.equals(mediaType)) {
                        videoThumbnails = (ArrayList<String>) extras.getSerializable("videoThumbnails");
                        inComingDataList = (ArrayList<String>) extras.getSerializable("dataList");
                        if (inComingDataList != null) {
                            mDataList.clear();
                            mDataListName.clear();
                            for (int i = 0; i < inComingDataList.size(); i++) {
                                String string = inComingDataList.get(i);
                                mDataList.add(string);
                                mDataListName.add(new File(string).getName());
                            }

                            // 动态刷新Gridview
                            mAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
                            vGridView.setAdapter(mAdapter);
                        }
                    }

                    break;
                // The delete page returns the position and media type it was given.
                case 300: // 删除图片
                    int position = data.getIntExtra("position", -1);
                    String mediaType = data.getStringExtra("mediaType");

                    if (mediaType.equals(TYPE_PICTURE)) {
                        mDataList.remove(position);
                        // The name list can be shorter than the path list, for example with items
                        // seeded in initData, so the name removal is bounds-checked.
                        if (position < mDataListName.size()) {
                            mDataListName.remove(position);
                        }
                        Log.e("AAA","AAA-remove-image-1->" + mDataList.size());
                        // 不足9张且没有添加按钮时补上
                        if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
                            mDataList.add(mDataList.size(),"camera_default");
                            mDataListName.add("camera_default");
                        }
                    } else if (mediaType.equals(TYPE_VIDEO)) {
                        mDataList.clear();
                        mDataList.add("camera_default");
                        mDataListName.clear();
                        mDataListName.add("camera_default");
                    }
                    // 动态刷新Gridview
                    mAdapter = new GridImageAdapter(mContext, mDataList);
                    vGridView.setAdapter(mAdapter);
                    break;
            }
        }
        // Runs for every result, including cancelled ones.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("SeeLiveSubmitActivity", "onSaveInstanceState");
    }

    @Override
    public void onBackPressed() {
        // While an upload runs, back only shows a toast.
        if (!isupload) {
            cancelAction();
        } else {
            Toast.makeText(mContext, "正在提交", Toast.LENGTH_SHORT).show();
        }
    }

    private void cancelAction() {
        // The confirm dialog appears only if content has been typed. An empty content field closes
        // the screen at once.
        if (!contentView.getText().toString().trim().equals("")) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.baoliao_cancel_alert, null);
            final Dialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(layout);
            Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops queued progress messages before finishing.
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
     * Handles message 1, whose data bundle carries "uploadProgress". Any value below 100 switches
     * the button text to its in-progress label.
     */
    class UpateHandle extends Handler {
        WeakReference<AskGovSubmitActivity> mActivity;

        UpateHandle(AskGovSubmitActivity activity) {
            mActivity = new WeakReference<AskGovSubmitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int progress = msg.getData().getInt("uploadProgress");
                if (progress < 100) {
                    submitBtn.setText("提交中");
                }
                Log.e("AAA","AAA-progress:" + progress);
            }
        }
    }// updateHandler end

    // 传入一个集合，将它转换成另一个删除了默认图片的集合
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String s : dataList) {
            if (!s.contains("default")) {
                tDataList.add(s);
            }
        }
        return tDataList;
    }

    /*
     * 重写popupwindow以展示图片视频选择
     */
    public class MyPopupWindw extends PopupWindow {
        /**
         * Builds and shows a full-screen popup anchored at the bottom of parent, straight from the
         * constructor. Each button dismisses it after acting.
         */
        public MyPopupWindw(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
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
            Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
            Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

            //隐藏视频选择
            if (mediaType != null && !mediaType.equals("")) {
                if (TYPE_PICTURE.equals(mediaType) && mDataList.size() > 1) {
                    bt2.setVisibility(View.GONE);
                }
            }

            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//获取本地图库图片
                    // Sends the current pictures without the tile. The new selection comes back as
                    // request 200.
                    Intent intent = new Intent(AskGovSubmitActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList",
                            getIntentArrayList(mDataList));
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    startActivityForResult(intent,
                            200);
                    dismiss();
                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//获取本地视频
                    if (mDataList.size() > 0) {
                        Intent intent = new Intent(AskGovSubmitActivity.this, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "AskGovSubmitActivity");
                        bundle.putString("whoCalled", "video");
                        intent.putExtras(bundle);
                        startActivityForResult(intent,
                                200);
                        dismiss();
                    }
                }
            });

            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//拍摄图片

                    // The camera writes to a fixed temp file in external storage. An old file
                    // there is deleted first and a missing folder is created. cameraUri keeps the
                    // location for result 100.
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    File vFile = new File(Environment.getExternalStorageDirectory()
                            + "/southerndaily/images/temp.jpg");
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
                    startActivityForResult(openCameraIntent,
                            100);
                    dismiss();
                }
            });

            bt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//取消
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
     * 自定义输入框字数限制类
     *
     */
    public class EditTextMaxLength implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;
        private Context context;

        public EditTextMaxLength(int maxLen, EditText editText, Context context) {
            this.maxLen = maxLen;
            this.editText = editText;
            this.context = context;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            Log.e(TAG, "------------afterTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            Log.e(TAG, "------------beforeTextChanged");
        }

        /**
         * If the text goes over maxLen, it is cut to the first maxLen characters and the cursor is
         * put back, clamped to the new length. The toast appears only when the cursor had to be
         * clamped. For example, with max 20, typing a 21st character at the end gives cursor 21,
         * which is clamped to 20 and shows the toast. Text pasted in the middle can lose its tail
         * without a toast. The setText call fires this watcher again, but the length then equals
         * maxLen, so nothing more happens.
         */
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            Log.e(TAG, "------------onTextChanged");
            Editable editable = editText.getText();
            int len = editable.length();
            Log.e(TAG, "------------len------" + len);
            Log.e(TAG, "------------maxLen-----" + maxLen);

            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                Log.e(TAG, "------------str-----" + str);
                // 截取新字符串
                String newStr = str.substring(0, maxLen);
                editText.setText(newStr);
                editable = editText.getText();
                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                    maxLenLimit(maxLen);
                }
                Selection.setSelection(editable, selEndIndex);

            }
        }

        private void maxLenLimit(int wordNum) {
            ToastUtils.showShort(context, "字数不能超过" + wordNum + "字");
        }
    }

    /**
     * Defaults that stay in force until loadSplashData reads the configured limits.
     */
    private int titleCount = 20;
    private int contentCount = 200;
}
