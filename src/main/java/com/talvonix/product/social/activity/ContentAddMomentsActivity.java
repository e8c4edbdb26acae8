/*
 * Collects a submission for an activity (title, body text, optional contact fields and up to nine
 * pictures) and posts it. Pictures are held in the shared Bimp.tempSelectBitmap list, which album,
 * gallery and camera screens change and the inner GridAdapter displays; onCreate and onDestroy
 * clear that list. On send, menuClick validates the form, then uploadBitmap uploads the pictures
 * one at a time, each completion callback starting the next, and gathers the server paths in
 * uploadImgList. Once the index passes the last picture, deployMoments sends the form and paths on
 * a background task and closes the screen on success. Intent extras under activity_id_key and
 * activity_extra_key choose the activity and which optional fields appear.
 */
package com.talvonix.product.social.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.dot.DynamicSize;
import com.handmark.pulltorefresh.dot.LayoutUtils;
import com.talvonix.product.R;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.utils.AlgorithmicUtils;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.social.album.activity.AlbumActivity;
import com.talvonix.product.social.album.activity.GalleryActivity;
import com.talvonix.product.social.album.util.Bimp;
import com.talvonix.product.social.album.util.FileUtils;
import com.talvonix.product.social.album.util.ImageItem;
import com.talvonix.product.util.ScreenAdapter;
import com.talvonix.product.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布作品的类
 */
public class ContentAddMomentsActivity extends Activity implements View.OnClickListener {

    public static Bitmap bimap;

    private GridView gridView;        //网格显示缩略图
    private GridAdapter adapter;    //网格适配器
    private EditText edit_add_moments; //征文文章正文
    private EditText edit_add_title; //征文文章标题
    private EditText edit_add_address; //征文地址
    private EditText edit_add_email; //邮件
    private EditText edit_add_phone; //电话
    private Spinner spinner_area; //省区域选择框
    private EditText edit_add_unit; //单位
    private EditText edit_add_username; //用户名称
    /**
     * Overlay layout that wraps the spinner; it is shown while a send is running, and findViews
     * gives it an empty click listener so taps cannot reach the form beneath it.
     */
    private LinearLayout progressBar;
    //活动ID
    private String activityId;
    /**
     * 扩展信息，例如1,2,4,5,6,7
     */
    private String extraps;
    /**
     * Server file paths returned by successful uploads, in upload order; a failed upload adds
     * nothing, so this can hold fewer entries than there are pictures.
     */
    public ArrayList<String> uploadImgList = new ArrayList<>();
    /**
     * Index into Bimp.tempSelectBitmap of the next picture to upload; it advances after every
     * upload, whether it succeeded or failed.
     */
    public int uploadIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the shared selection before the grid is built, so pictures from an earlier
        // screen do not show up here.
        Bimp.clean();
        setContentView(R.layout.page_add_movement);
        // Must be read before findViews, which uses it to decide which optional fields to show.
        extraps = getIntent().getStringExtra(activity_extra_key);
        findViews();
        formatViews();
        setEvents();
        activityId = getIntent().getStringExtra(activity_id_key);
    }

    /**
     * Handles both title bar buttons through onClick. Back hides the keyboard and closes the
     * screen. Send shows the overlay and hides the keyboard, then runs the checks in order; the
     * first failing check hides the overlay again, shows a toast and returns before any upload
     * starts.
     */
    public void menuClick(View v) {
        switch (v.getId()) {

            case R.id.fl_return://退出
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.img_dl: //发送作品
                progressBar.setVisibility(View.VISIBLE);
                View mainview = getWindow().peekDecorView();
                if (mainview != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mainview.getWindowToken(), 0);
                }
                String title = edit_add_title.getText().toString();
                if (AlgorithmicUtils.isEmpty(title)) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.title_not_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                String content = this.edit_add_moments.getText().toString();
                if (AlgorithmicUtils.isEmpty(content)) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.moments_not_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name, unit and phone are required only while visible, and findViews makes all
                // three visible whenever extraps is non-empty.
                if (edit_add_username.getVisibility() == View.VISIBLE) {
                    String uname = edit_add_username.getText().toString();
                    if (AlgorithmicUtils.isEmpty(uname)) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (edit_add_unit.getVisibility() == View.VISIBLE) {
                    String uname = edit_add_unit.getText().toString();
                    if (AlgorithmicUtils.isEmpty(uname)) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "单位不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (edit_add_phone.getVisibility() == View.VISIBLE) {
                    String uname = edit_add_phone.getText().toString();
                    if (AlgorithmicUtils.isEmpty(uname)) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Email may stay blank; a non-blank value is only checked for an '@', so "a.b" is
                // rejected and "x@" passes.
                if (edit_add_email.getVisibility() == View.VISIBLE) {
                    String uname = edit_add_email.getText().toString();
                    if (!AlgorithmicUtils.isEmpty(uname)) {
                        if (uname.indexOf("@") < 0) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "邮箱不合法", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                //上传作图
                uploadIndex = 0;
                // Both are reset so a repeated send starts again from the first picture and does
                // not carry paths over from an earlier attempt.
                uploadImgList.clear();
                uploadBitmap();
                break;
        }
    }

    /**
     * Reads every field on the UI thread before the task starts, including fields that stay
     * hidden, and packs them into the task arguments. The array order must match the indices used
     * in doInBackground: workName, content, email, address, province, username, unit, phone become
     * strings[0] to strings[7].
     */
    private void deployMoments() {
        String content = this.edit_add_moments.getText().toString();
        String workName = this.edit_add_title.getText().toString();
        String email = edit_add_email.getText().toString();
        String address = edit_add_address.getText().toString();
        String province = (String) spinner_area.getSelectedItem();
        String username = edit_add_username.getText().toString();
        String unit = edit_add_unit.getText().toString();
        String phone = edit_add_phone.getText().toString();
        new AsyncTask<String, String, Boolean>() {

            @Override
            protected Boolean doInBackground(String... strings) {
                // Copies the collected paths into an array; the count passed alongside is the
                // number of successful uploads, not the number of selected pictures.
                String[] psths = new String[uploadImgList.size()];
                for (int i = 0; i < uploadImgList.size(); i++) {
                    psths[i] = uploadImgList.get(i);
                }
                // Needs AppContext.user to be set, because the submitter's username is taken from
                // it.
                return DataManager.addWork(activityId, AppContext.user.getUsername(), strings[0],
                        strings[1], strings[2], strings[3], strings[4],
                        strings[5], strings[6], strings[7], uploadImgList.size(), psths);
            }

            // On success the screen closes. On failure the form stays filled so the user can send
            // again. The overlay is hidden in both cases.
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    ToastUtils.showLong(ContentAddMomentsActivity.this, "发布成功");
                    finish();
                } else {
                    ToastUtils.showLong(ContentAddMomentsActivity.this, "发布失败，请重试");
                }
                progressBar.setVisibility(View.GONE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{workName, content, email, address, province, username, unit, phone});
    }

    /**
     * Drives the upload chain one picture per call. If uploadIndex has reached the list size, the
     * form is submitted. Otherwise the current picture is uploaded, and its callback calls this
     * method again. With three pictures, calls at index 0, 1 and 2 upload, and the call at index 3
     * submits. With no pictures, the first call submits at once.
     */
    public void uploadBitmap() {
        if (uploadIndex >= Bimp.tempSelectBitmap.size()) {
            deployMoments();
            return;
        } else {
            Bitmap bmap = Bimp.tempSelectBitmap.get(uploadIndex).getBitmap();
            // The compressed bitmap is turned into PNG bytes later, inside doInBackground, so
            // encoding stays off the UI thread.
            final Bitmap compressBitmap = com.talvonix.product.util.BitmapUtil.compressImage(bmap);
            String pictureName = "moment_" + AppContext.user.getUserid() + "_" + System.currentTimeMillis();
            String foldName = "moment_" + AppContext.user.getUserid();
            String ext = "png";
            String url = UrlConstants.UPLOAD_IMG_URL;
            // The four arguments are passed by position to toUploadImage: the literal
            // "uploadFile", the upload URL, the "png" extension and the per-user folder name.
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... strings) {
                    return com.talvonix.product.social.UploadUtil.toUploadImage(Bitmap2InputStream(compressBitmap), strings[0], strings[1], strings[2], strings[3]);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A non-empty reply is parsed as JSON; only a status of 0 records the returned
                    // filePath, advances the index and moves on to the next picture.
                    if (!com.talvonix.product.util.StringUtils.isEmpty(s)) {
                        try {
                            JSONObject json = new JSONObject(s);
                            int ret = json.optInt("status");
                            if (ret == 0) {
                                uploadImgList.add(json.optString("filePath"));
                                uploadIndex++;
                                uploadBitmap();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //如果不是返回状态等于0，当做失败处理
                    uploadIndex++;
                    // Any other outcome (empty reply, bad JSON, non-zero status) skips this
                    // picture after a toast, and the chain still continues, so the submission goes
                    // out with fewer paths.
                    Toast.makeText(ContentAddMomentsActivity.this, R.string.upload_error, Toast.LENGTH_LONG).show();
                    uploadBitmap();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"uploadFile", url, ext, foldName});
        }
    }


    /**
     * Encodes the whole bitmap as PNG into memory and wraps the bytes in a stream. PNG is
     * lossless, so the quality value 100 has no effect.
     */
    public InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos
                .toByteArray());
    }

    /**
     * Both title bar views route through this activity's onClick to menuClick. In the grid, the
     * cell whose index equals the picture count is the add cell and opens the picture source
     * popup. Any other cell opens GalleryActivity with that index. For example, with two pictures,
     * cells 0 and 1 open the gallery and cell 2 opens the popup.
     */
    private void setEvents() {
        findViewById(R.id.fl_return).setOnClickListener(this);
        findViewById(R.id.img_dl).setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                if (imm.isActive()) {
                    // 如果开启
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    setImage();
                } else {
                    Intent intent = new Intent(ContentAddMomentsActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }
        });
    }

    private void findViews() {
        edit_add_moments = findViewById(R.id.edit_add_moments);
        edit_add_title = findViewById(R.id.edit_add_title);
        edit_add_address = findViewById(R.id.edit_add_address);
        edit_add_email = findViewById(R.id.edit_add_email);
        edit_add_phone = findViewById(R.id.edit_add_phone);
        spinner_area = findViewById(R.id.spinner_area);
        edit_add_username = findViewById(R.id.edit_add_username);
        edit_add_unit = findViewById(R.id.edit_add_unit);
        gridView = (GridView) findViewById(R.id.gridView);
        progressBar = (LinearLayout) findViewById(R.id.layProgressBar);
        // Empty listener on purpose: it consumes clicks so the overlay blocks input while a send
        // is running.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //判断是否需要填写邮件、单位等信息
        if (!com.talvonix.product.util.StringUtils.isEmpty(extraps)) {
            // Each optional field is switched on when extraps contains its digit: "6" for the
            // province spinner, "4" for email, "5" for address.
            if (extraps.contains("6")) { //判断是否需要省份信息
                spinner_area.setVisibility(View.VISIBLE);
            }
            if (extraps.contains("4")) { //判断是否需要邮件
                edit_add_email.setVisibility(View.VISIBLE);
            }
            if (extraps.contains("5")) { //判断是否需要地址
                edit_add_address.setVisibility(View.VISIBLE);
            }
            // These three are shown for any non-empty extraps, whatever digits it holds.
            edit_add_username.setVisibility(View.VISIBLE);
            edit_add_unit.setVisibility(View.VISIBLE);
            edit_add_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the grid whenever the screen comes back to the front, for example after the album
     * or gallery screen has changed the shared selection.
     */
    @Override
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }

    private void formatViews() {
        // The body text size is 24 units scaled to the device width by ScreenAdapter and applied
        // in pixels.
        edit_add_moments.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance(this).ComputeWidth(24));
        // The grid adapter must exist before setEvents and onRestart run, since both use it;
        // update starts its refresh thread before the adapter is attached.
        adapter = new GridAdapter(this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter.update();
        gridView.setAdapter(adapter);
        LayoutUtils.formatProgressBar((ProgressBar) progressBar.findViewById(R.id.progressBar));
        LayoutUtils.formatTitleBtn(this, (TextView) findViewById(R.id.fl_return));
        LayoutUtils.formatTitleFontButton(this, (TextView) findViewById(R.id.img_dl));
        // This local adapter hides the field of the same name; it only feeds the list of provinces
        // in ps to the spinner, and the field keeps the grid adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ps);
        spinner_area.setAdapter(adapter);
    }

    /**
     * Request code that onActivityResult matches to recognise a camera result.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Starts the camera without an output URI, so the result comes back as a bitmap in the "data"
     * extra (see onActivityResult).
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);

    }

    @Override
    protected void onPause() {
        // Hides the overlay whenever the screen leaves the foreground, including when the camera
        // or album screen opens.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // Without an output URI the camera returns only a small bitmap in
                // the "data" extra. That bitmap is saved under a timestamp name so the item also
                // has a file path.
                if (resultCode == RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String filePath = AppContext.getAppDataPath(true) + "/" + fileName + ".jpg";
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, filePath);
                    // The item keeps both the saved file path and the bitmap. Adding it to the
                    // shared list makes it appear in the grid once the adapter refreshes.
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(filePath);
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
        }
    }

    /**
     * Kept as a field so the popup's button listeners can dismiss it.
     */
    PopupWindow popupWindow;

    /**
     * Builds a full-height popup as wide as the screen, offering take photo, pick photo and
     * cancel; tapping the empty area also closes it. Button margins are fixed pixel values, while
     * padding and font size come from DynamicSize.
     */
    private void setImage() {
        View popupView = View.inflate(ContentAddMomentsActivity.this, R.layout.lt_dialog_upload_head_image, null);
        Button takePhotoBtn = (Button) popupView.findViewById(R.id.dialog_upload_head_image_take_photo);
        Button pickPhotoBtn = (Button) popupView.findViewById(R.id.dialog_upload_head_image_pick_photo);
        Button exitBtn = (Button) popupView.findViewById(R.id.dialog_upload_head_image_exit);
        View buttonDivider = popupView.findViewById(R.id.dialog_upload_head_image_button_divider);
        RelativeLayout setImageEmpty = (RelativeLayout) popupView.findViewById(R.id.dialog_upload_head_image_empty);
        LinearLayout setImageContent = (LinearLayout) popupView.findViewById(R.id.dialog_upload_head_image_content);

        int margin = DynamicSize.getDefaultPadding(this);
        int size = DynamicSize.getContentFontSize(this);
        ((ViewGroup.MarginLayoutParams) takePhotoBtn.getLayoutParams()).setMargins(12, 12, 12, 0);
        ((ViewGroup.MarginLayoutParams) pickPhotoBtn.getLayoutParams()).setMargins(12, 0, 12, 10);
        ((ViewGroup.MarginLayoutParams) exitBtn.getLayoutParams()).setMargins(12, 0, 12, 10);
        ((ViewGroup.MarginLayoutParams) buttonDivider.getLayoutParams()).setMargins(22, 0, 22, 0);
        takePhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        pickPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        takePhotoBtn.setPadding(margin, margin, margin, margin);
        pickPhotoBtn.setPadding(margin, margin, margin, margin);
        exitBtn.setPadding(margin, margin, margin, margin);

        popupWindow = new PopupWindow(popupView);
        int width = ScreenAdapter.getInstance(this).getDeviceWidth();
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown at the top of the base container, filling it because the height is MATCH_PARENT.
        popupWindow.showAtLocation((View) findViewById(R.id.mine_baseContainer), Gravity.TOP, 0, 0);
        // The animation style is set after showing, and update() then applies it to the popup
        // already on screen.
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.update();

        // Slides the button panel in from the top, separately from the popup window's own
        // animation.
        Animation trainI = AnimationUtils.loadAnimation(ContentAddMomentsActivity.this, R.anim.slide_in_top);
        setImageContent.setAnimation(trainI);

        setImageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Opens the album picker, which changes the shared selection; onRestart refreshes the grid
        // on return.
        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContentAddMomentsActivity.this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                popupWindow.dismiss();
            }
        });
        // Starts the camera first, then closes the popup.
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 省 Spinner 数组
     */
    public static String[] ps = {"全国", "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏",
            "浙江省", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川",
            "贵州", "云南", "西藏", "陕西", "甘肃省", "青海", "宁夏", "新疆", "台湾", "香港特别行政区", "澳门", "海外",};

    @Override
    public void onClick(View view) {
        // Single entry point for the title bar buttons registered in setEvents.
        menuClick(view);
    }

    /**
     * Grid adapter over the shared Bimp.tempSelectBitmap list: one cell per picture plus a
     * trailing add cell, at most nine cells in all.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            // Example: three pictures give four cells (the last is the add cell); nine pictures
            // give nine cells and no add cell.
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        /**
         * Items and ids are not used; clicks are handled by position alone in setEvents.
         */
        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Reuses inflated cells through the ViewHolder tag. The cell at index equal to the picture
         * count shows the add icon; every other cell shows its picture's bitmap.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                // At nine pictures, the add cell's image is hidden.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created with the adapter on the UI thread, so messages posted from the loading thread
         * run there. A message with what 1 refreshes the grid through the activity's adapter
         * field.
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Background thread that steps Bimp.max up by one at a time toward the selection size,
         * posting a refresh at each step and once more when they are equal. The loop only ends
         * when Bimp.max equals the size. Example: with max 0 and three pictures, it posts after
         * raising max to 1, 2 and 3, then a final post, and stops.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next screen that uses it starts empty.
        Bimp.clean();
    }

    /**
     * Intent extra keys that onCreate reads for the activity id and the extra-field digits.
     */
    public static String activity_id_key = "com.links.activityId";
    /**
     * 扩展信息，例如1,2,4,5,6,7
     */
    public static String activity_extra_key = "com.links.activityextra";
    public static String title_key = "com.links.title";


}
