/*
 * Lets the user pick pictures, or a single video, from the device's media store and passes the
 * chosen file paths on to the screen named by the launch extras. onCreate reads the extras and
 * starts a background MediaStore scan (loadPic or loadVideo), which posts a message to
 * ResultHandler; on the main thread that message builds the grid and its click listeners.
 * Selection state is shared across methods: selectedDataList holds chosen paths in pick order,
 * hashMap maps each chosen path to its preview ImageView in the strip, and removePath keeps both
 * and the ok-button label in step. On confirm, the selection is written into intentBundle under
 * keys chosen by activityType, and the activity either sets a result or starts an editing screen
 * before finishing. Switching albums goes through AlbumChangeActivity, and onActivityResult
 * rebuilds the picture view from the returned extras.
 */
package com.talvonix.product.util.multiplechoicealbun;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.activity.BaoLiaoActivity;
import com.talvonix.product.askgov.ui.AskGovSubmitActivity;
import com.talvonix.product.base.CommentBaseActivity;
import com.talvonix.product.home.ui.InteractionSubmitActivity;
import com.talvonix.product.util.BitmapUtil;
import com.talvonix.product.util.multiplechoicealbun.adpter.AlbumGridViewAdapter;
import com.talvonix.product.view.NfProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * @ClassName: AlbumActivity
 * @Description: 相册
 */
public class AlbumActivity extends AppCompatActivity {

    private GridView gridView;
    private TextView okButton;
    private LinearLayout selectedImageLayout;
    /**
     * Maps each selected path to its preview view in selectedImageLayout; a path counts as
     * selected in the UI only while it is a key here, which is what removePath and the duplicate
     * checks test.
     */
    private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();
    /**
     * Chosen paths in the order they were picked; updateList can replace the whole list with one
     * from the extras, so the reference may change after startup.
     */
    private ArrayList<String> selectedDataList = new ArrayList<String>();
    /**
     * Thumbnail paths of chosen videos; only the video listener adds to or removes from it,
     * alongside selectedDataList.
     */
    private ArrayList<String> selectedVideoThumbnailPath = new ArrayList<String>();
    /**
     * Filled on the worker thread in loadVideo; entry k belongs to the same video as entry k of
     * videoThumbnailPath.
     */
    private ArrayList<String> videoDataList;
    private ArrayList<String> videoThumbnailPath;
    /**
     * Picture paths from loadPic, or the "listPath" list from the extras when one is supplied.
     */
    private ArrayList<String> dataList;
    private Context context;
    private AlbumGridViewAdapter gridImageAdapter;
    /**
     * Starts as the launch extras and is reused as the result bundle, so result keys are added on
     * top of whatever the caller passed in.
     */
    private Bundle intentBundle;
    private String activityType;
    private String doWhat;
    private int max;
    private NfProgressBar progressBar;
    private HorizontalScrollView scrollview;
    /**
     * Read from the "album" extra. When true, the video confirm returns its result without looking
     * at activityType, while completePicSelected skips every branch and sets no result.
     */
    private boolean booleanExtra;
    private ResultHandler mResultHandler;
    private String editContent;
    private String imgLocation;
    /**
     * The value "video" selects video mode; several branches also forward it as "mediaType".
     */
    private String whoCalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album);

        context = AlbumActivity.this;
        intentBundle = getIntent().getExtras();
        // Without extras, the method returns before the handler is created and before any scan
        // starts, so the grid stays empty and mResultHandler stays null; completePicSelected
        // checks that field for null.
        if (intentBundle == null){
            return;
        }
        whoCalled = intentBundle.getString("whoCalled");
        Log.i("AAA","AAA->whoCalled:"+whoCalled);
        activityType = intentBundle.getString("activityType");
        doWhat = intentBundle.getString("doWhat");

        // With no "max" extra, up to nine pictures may be chosen, as many as the submit screens hold.
        max = intentBundle.getInt("max",9);
        booleanExtra = intentBundle.getBoolean("album");
        mResultHandler = new ResultHandler(this);

        if("video".equals(whoCalled)){//判断获取视频数据
            loadVideo();
        }else{
            loadPic();
        }
    }

    /**
     * Runs on the main thread after the picture scan. It re-reads the launch extras so that a
     * caller can supply its own list ("listPath") and a preselection, then builds the view.
     * initView must run before initListener, because the listener is set on the adapter that
     * initView creates.
     */
    private void updateList(){
        intentBundle = getIntent().getExtras();
        if (intentBundle != null){
            ArrayList<String> dataList2 = (ArrayList<String>) intentBundle.getSerializable("dataList");
            ArrayList<String> listPath = intentBundle.getStringArrayList("listPath");
            ArrayList<String> selectedDataList2 = intentBundle.getStringArrayList("selectedDataList");
            editContent = intentBundle.getString("editContent");
            imgLocation = intentBundle.getString("title");

            // If "listPath" is absent, the scanned list from loadPic stays in place.
            if (listPath != null) {
                dataList = listPath;
            }

            // "selectedDataList" takes precedence over "dataList": when both are present, only the
            // first is used, and when neither is present the current selection is kept.
            if (selectedDataList2 != null){
                selectedDataList = selectedDataList2;
            }else if(dataList2 != null){
                selectedDataList = dataList2;
            }
            booleanExtra = intentBundle.getBoolean("album");
            Log.i("devlog",booleanExtra+"----");
        }
        initView();
        initListener();
    }

    /**
     * Same steps as updateList(), but fed by the result of AlbumChangeActivity. It replaces
     * intentBundle with the returned extras, so later result keys go into that bundle;
     * activityType, doWhat and whoCalled keep their launch values.
     */
    private void updateList(Intent data){
        intentBundle = data.getExtras();
        if (intentBundle != null){
            ArrayList<String> dataList2 = (ArrayList<String>) intentBundle.getSerializable("dataList");
            ArrayList<String> listPath = intentBundle.getStringArrayList("listPath");
            ArrayList<String> selectedDataList2 = intentBundle.getStringArrayList("selectedDataList");
            editContent = intentBundle.getString("editContent");
            imgLocation = intentBundle.getString("title");

            if (listPath != null) {
                dataList = listPath;
            }

            if (selectedDataList2 != null){
                selectedDataList = selectedDataList2;
            }else if(dataList2 != null){
                selectedDataList = dataList2;
            }
            booleanExtra = intentBundle.getBoolean("album");
            Log.i("devlog",booleanExtra+"----");
        }
        initView();
        initListener();
    }


    /**
     * @MethodName: loadVideo
     * @Description: 获取视频数据
     * @return: void
     */
    private void loadVideo() {
        // Logs only before and after the thread is started, so the two timestamps do not measure
        // the scan itself.
        Log.i("AAA","AAA-loadVideo-0:"+System.currentTimeMillis());
        // The media query and thumbnail generation run off the main thread. The two lists are
        // assigned here and read by initVideoView only after message 2 reaches the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                String[] projection = new String[] { MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
                        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.BUCKET_ID,
                        MediaStore.Video.Media.DATA};

                // Rows are ordered newest first by DATE_ADDED, so the grid lists recent videos
                // first.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");

                videoDataList = new ArrayList<String>();
                videoThumbnailPath = new ArrayList<String>();//缩略图路径

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    String videopath = cursor.getString(columnIndex);
                    File file = new File(videopath);
                    // Rows whose file is no longer on disk are skipped, so the lists can be
                    // shorter than the cursor.
                    if (file.exists()) {
                        int id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);

                        videoDataList.add(videopath);
                        // Looks up the MINI_KIND thumbnail by the row's _ID; this can return null,
                        // which is checked next.
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                                cursor.getInt(id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                        if (bitmap != null){
                            BitmapUtil.saveBmpToSd(bitmap, "tempVideoThumbnail"+i+".jpg", 80);
                        }
                        // The file name uses the cursor position i, not the list index, so row 3
                        // gives tempVideoThumbnail3.jpg even if earlier rows were skipped. The
                        // path is added even when no bitmap was saved, which keeps the two lists
                        // the same length.
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hypers/tempVideoThumbnail"+i+".jpg";
                        videoThumbnailPath.add(path);
                    }
                }
                cursor.close();
                // Message 2 is VIDEO_SCAN_OK, which makes the handler build the video grid.
                mResultHandler.sendEmptyMessage(2);
            }

        }).start();
        Log.i("AAA","AAA-loadVideo-1:"+System.currentTimeMillis());
    }

    /**
     * @MethodName: loadPic
     * @Description: 获取图片数据
     * @return: void
     */
    private void loadPic() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.Media.DATA};

                // Only JPEG and PNG rows are returned, in ascending _ID order.
                Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media._ID);

                dataList = new ArrayList<String>();
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int columnIndex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = imagecursor.getString(columnIndex);

                    File file = new File(path);
                    if (file.exists()) {
                        dataList.add(path);
                    }

                }
                // Reversing the ascending _ID order puts the newest rows first; ids 5, 7 and 9 end
                // up as 9, 7, 5.
                Collections.reverse(dataList);
                // Message 1 is PIC_SCAN_OK. The handler runs later on the main thread, so closing
                // the cursor afterwards does not affect it.
                mResultHandler.sendEmptyMessage(1);

                imagecursor.close();
            }

        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data rebuilds the view; a cancelled album switch
        // leaves the current grid and selection as they are.
        if (resultCode == RESULT_OK && data != null){
            updateList(data);
        }
    }

    /**
     * @MethodName: initVideoListener
     * @Description: 初始化视频界面, 监听
     * @return: void
     */
    private void initVideoListener() {

        // Must be called after initVideoView, which creates gridImageAdapter.
        gridImageAdapter.setOnItemClickListener2(new AlbumGridViewAdapter.OnItemClickListener2() {

            @Override
            public void onItemClick(CheckBox toggleButton, int position, final String path, boolean isChecked, String thumbnailPath) {
                // A single video is allowed. Once one is chosen, clicking it again removes it
                // here, and any other click is undone with a message. Removal in this branch
                // also drops the matching entry from selectedVideoThumbnailPath.
                if (selectedDataList.size() >= 1) {//选择视频数量达到上限
                    // The checkbox is cleared in both outcomes, because this click can neither add
                    // a second video nor leave a removed one checked.
                    toggleButton.setChecked(false);
                    if (!removePath(path)) {
                        Toast.makeText(AlbumActivity.this, "只能选择一个视频", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedVideoThumbnailPath.remove(thumbnailPath);
                    }
                    return;
                }
                if (isChecked) {//选中
                    // Guards against adding the same path twice if the adapter reports a check for
                    // an item that is already selected.
                    if (!hashMap.containsKey(path)) {
                        // Inflated without attaching and then added by hand. Unlike picture
                        // previews, video previews get no click listener, so a video is removed
                        // only from the grid.
                        ImageView imageView = (ImageView) LayoutInflater.from(AlbumActivity.this).inflate(R.layout.choose_imageview, selectedImageLayout, false);
                        selectedImageLayout.addView(imageView);

                        hashMap.put(path, imageView);
                        selectedDataList.add(path);

                        selectedVideoThumbnailPath.add(thumbnailPath);//保存选中的视频的缩略图路径

                        okButton.setText("完成" + "(" + selectedDataList.size() + ")");
                    }

                } else {//反选
                    // Unchecking removes both the path and its thumbnail, keeping the two
                    // selection lists paired.
                    removePath(path);
                    selectedVideoThumbnailPath.remove(thumbnailPath);//移除对应的缩略图
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast is shown and the screen stays open.
                if (selectedDataList != null && selectedDataList.size() == 0){
                    Toast.makeText(context, "至少选择一个视频发布", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit is 50*1024*1024 = 52,428,800 bytes, checked against the first (and
                // only) chosen video. File.length gives 0 for a missing file, so such a path
                // passes this check.
                if (selectedDataList != null && (new File(selectedDataList.get(0))).length() > 50*1024*1024){
                    Toast.makeText(context, "视频大小不能超过50M", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With the "album" flag set, the result always carries "mediaType" "video",
                // whatever activityType is.
                if (booleanExtra) {
                    Log.i("devlog",booleanExtra+"AAAA---0");
                    intentBundle.putSerializable("dataList", selectedDataList);
                    intentBundle.putSerializable("videoThumbnails", selectedVideoThumbnailPath);
                    intentBundle.putString("mediaType", "video");
                    setResult(RESULT_OK, new Intent().putExtras(intentBundle));
                } else {
                    Log.i("devlog",booleanExtra+"AAAA---1");
                    if (activityType.equals("SeeLiveSubmitActivity")) {
                        intentBundle.putStringArrayList("dataList", selectedDataList);
                        intentBundle.putSerializable("videoThumbnails", selectedVideoThumbnailPath);
                        intentBundle.putString("mediaType", "video");
                        // doWhat is written back only when it is one of these two values; any
                        // other value adds nothing to the bundle.
                        if("publishNewLiving".equals(doWhat)){
                            intentBundle.putString("doWhat", "publishNewLiving");
                        }else if("publishLivingReply".equals(doWhat)){
                            intentBundle.putString("doWhat", "publishLivingReply");
                        }
                        setResult(RESULT_OK, new Intent().putExtras(intentBundle));
                    } else if (activityType.equals("BaoLiaoActivity")) {
                        // The target class is set on the Intent, but the Intent is used only as
                        // the result, never started.
                        Intent intent = new Intent(context, BaoLiaoActivity.class);

                        intentBundle.putStringArrayList("dataList", selectedDataList);
                        intentBundle.putSerializable("videoThumbnails", selectedVideoThumbnailPath);
                        Log.i("AAA","AAA-album-poro:"+whoCalled);
                        intentBundle.putString("mediaType", whoCalled);
                        intent.putExtras(intentBundle);
                        setResult(RESULT_OK, intent);
                    } else if (activityType.equals("BBS")) {
                        // BBS opens AlbumEditActivity instead of returning a result; this activity
                        // still finishes below.
                        Intent intent = new Intent(context, AlbumEditActivity.class);

                        intentBundle.putStringArrayList("dataList", selectedDataList);
                        Log.i("devlog",selectedDataList+"---OK");
                        intentBundle.putString("editContent", editContent);
                        intent.putExtras(intentBundle);

                        startActivity(intent);
                    } else if (activityType.equals("CommentBaseActivity")) {
                        Intent intent = new Intent(context, CommentBaseActivity.class);

                        intentBundle.putStringArrayList("dataList", selectedDataList);
                        Log.i("devlog",selectedDataList+"---OK");
                        intentBundle.putString("mediaType", whoCalled);
                        intent.putExtras(intentBundle);
                        setResult(RESULT_OK, intent);
                    } else if (activityType.equals("AskGovSubmitActivity")) {
                        Intent intent = new Intent(context, AskGovSubmitActivity.class);

                        intentBundle.putStringArrayList("dataList", selectedDataList);
                        intentBundle.putSerializable("videoThumbnails", selectedVideoThumbnailPath);
                        intentBundle.putString("mediaType", whoCalled);
                        intent.putExtras(intentBundle);
                        setResult(RESULT_OK, intent);
                    }
                }
                // Reached by every confirmed selection. If activityType matches no branch, the
                // activity finishes without setting a result.
                finish();
            }
        });
    }

    /**
     * @MethodName: initVideoView
     * @Description: 初始化视频界面
     * @return: void
     */
    private void initVideoView() {
        // Cancel finishes without calling setResult.
        TextView vCancel = (TextView) findViewById(R.id.title_view_right_textview);
        vCancel.setText("取消");
        vCancel.setVisibility(View.VISIBLE);
        vCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView vTitle = (TextView) findViewById(R.id.title);
        vTitle.setVisibility(View.VISIBLE);
        vTitle.setText("视频");

        progressBar = (NfProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);


        gridView = (GridView) findViewById(R.id.myGrid);
        // Paths and thumbnails are passed as index-aligned lists; the last argument is null in
        // video mode.
        gridImageAdapter = new AlbumGridViewAdapter(context, videoDataList, videoThumbnailPath, null);
        gridView.setAdapter(gridImageAdapter);

        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        okButton = (TextView) findViewById(R.id.ok_button);
        // Shows the "0/1" form here, while the listener later shows only the count.
        okButton.setText("完成" + "(" + 0 + "/" + 1 + ")");
        scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
    }

    /**
     * @MethodName: initView
     * @Description: 初始化界面
     * @return: void
     */
    private void initView() {
        TextView vCancel = (TextView) findViewById(R.id.title_view_right_textview);
        vCancel.setText("取消");
        vCancel.setVisibility(View.VISIBLE);
        vCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens AlbumChangeActivity with the current selection so it carries over into the other
        // album; the pick comes back through onActivityResult with request code 0.
        TextView vChangeAlbum = (TextView) findViewById(R.id.title_view_left_textview);
        vChangeAlbum.setText("相册");
        vChangeAlbum.setVisibility(View.VISIBLE);
        vChangeAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        AlbumChangeActivity.class);
                intent.putExtra("selectedDataList", selectedDataList);
                intent.putExtra("activityType", activityType);
                intent.putExtra("album", booleanExtra);
                startActivityForResult(intent, 0);
            }
        });

        TextView vTitle = (TextView) findViewById(R.id.title);
        vTitle.setVisibility(View.VISIBLE);
        // Uses the "title" extra (imgLocation) when present, else a default label.
        if (!TextUtils.isEmpty(imgLocation) ){
            vTitle.setText(imgLocation);
        }else{
            vTitle.setText("最近照片");
        }

        progressBar = (NfProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);


        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter is given both the full list and the current selection, so it can show
        // preselected items.
        gridImageAdapter = new AlbumGridViewAdapter(context, dataList, selectedDataList);
        gridView.setAdapter(gridImageAdapter);

        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        okButton = (TextView) findViewById(R.id.ok_button);
        scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);

        initSelectImage();
    }
    
    /**
     * Rebuilds the preview strip from selectedDataList. It clears the views and the map first, so
     * running it again after an album switch does not duplicate previews.
     */
    private void initSelectImage(){

    	if (selectedDataList == null){
    	    return;
        }
        selectedImageLayout.removeAllViews();
        hashMap.clear();

    	for (final String path:selectedDataList){
    		ImageView imageView = (ImageView) LayoutInflater.from(AlbumActivity.this).inflate(R.layout.choose_imageview, selectedImageLayout, false);
    		selectedImageLayout.addView(imageView);
    		hashMap.put(path, imageView);
    		// Tapping a preview deselects its path, then refreshes the grid so the item's checkbox
    		// reflects the removal.
    		imageView.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				removePath(path);
                    gridImageAdapter.notifyDataSetChanged();
    			}
    		});
    	}
        okButton.setText("完成" + "(" + selectedDataList.size() + ")");
    }

    /**
     * @MethodName: initListener
     * @Description: 初始化界面, 监听
     * @return: void
     */
    private void initListener() {

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final CheckBox toggleButton, int position, final String path, boolean isChecked) {

                // At the limit, every click lands here, including clicks on already chosen items.
                // With max 9 and nine chosen, tapping a chosen item removes it (leaving 8), while
                // tapping a new one only shows the limit toast.
                if (selectedDataList.size() >= max) {//选择图片数量达到上限
                    toggleButton.setChecked(false);
                    if (!removePath(path)) {
                    	Toast.makeText(AlbumActivity.this, "只能选择"+max+"张图片", Toast.LENGTH_SHORT).show();
                    }
                    
                    return;
                }

                if (isChecked) {//选中
                    // Prevents a second preview and a duplicate list entry for the same path.
                    if (!hashMap.containsKey(path)) {
                        final ImageView imageView = (ImageView) LayoutInflater.from(AlbumActivity.this).inflate(R.layout.choose_imageview, selectedImageLayout, false);
                        selectedImageLayout.addView(imageView);
                        // Waits 100 ms so the strip has been measured with the new view before the
                        // overflow is computed. A 800-pixel strip in a 600-pixel scroll view
                        // scrolls to 200.
                        imageView.postDelayed(new Runnable() {

							@Override
							 public void run() {
								int ivpaddingright=selectedImageLayout.getMeasuredWidth()-scrollview.getWidth();
								// 已选图片超出可见宽度时滚动到最右侧
								if(ivpaddingright>0){
									scrollview.smoothScrollTo(ivpaddingright,0);
								}
							 }
						},100);
                        hashMap.put(path, imageView);
                        selectedDataList.add(path);
                        
                        // Tapping a preview clears the grid checkbox that added it, then deselects
                        // the path.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleButton.setChecked(false);
                                removePath(path);
                            }
                        });
                        okButton.setText("完成" + "(" + selectedDataList.size() + ")");

                    }

                } else {//反选
                    removePath(path);
                }
            }
        });

        // The ok button and the back key share completePicSelected, so both deliver the current
        // selection.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 completePicSelected();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is treated as confirm: the selection is returned before the default back handling
        // runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            completePicSelected();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets a result only when the "album" flag is false, activityType is set, it matches a branch
     * and at least one picture is chosen. Otherwise it finishes without a result; an empty
     * selection also shows a toast.
     */
    private void completePicSelected() {
        if (selectedDataList != null && selectedDataList.size() == 0) {
            Toast.makeText(context, "您没有选择照片", Toast.LENGTH_SHORT).show();
        }
        if (!booleanExtra && activityType != null) {
            // Pictures for this target are tagged with "mediaType" "picture", unlike the branches
            // that forward whoCalled.
            if (activityType.equals("SeeLiveSubmitActivity") && selectedDataList.size() > 0) {
                intentBundle.putStringArrayList("dataList", selectedDataList);
                intentBundle.putString("mediaType", "picture");
                if ("publishNewLiving".equals(doWhat)) {
                    intentBundle.putString("doWhat", "publishNewLiving");
                } else if ("publishLivingReply".equals(doWhat)) {
                    intentBundle.putString("doWhat", "publishLivingReply");
                }
                setResult(RESULT_OK, new Intent().putExtras(intentBundle));
            } else if (activityType.equals("BaoLiaoActivity") && selectedDataList.size() > 0) {
                Intent intent = new Intent(context, BaoLiaoActivity.class);

                intentBundle.putStringArrayList("dataList", selectedDataList);
                intentBundle.putSerializable("videoThumbnails", selectedVideoThumbnailPath);
                intentBundle.putString("mediaType", whoCalled);
                intent.putExtras(intentBundle);
                // editContent is added after the first putExtras; the second putExtras copies the
                // bundle again, so the key reaches the Intent.
                intentBundle.putString("editContent", editContent);
                intent.putExtras(intentBundle);
                setResult(RESULT_OK, intent);
            } else if (activityType.equals("BBS") && selectedDataList.size() > 0) {
                // As in video mode, BBS starts AlbumEditActivity rather than returning a result.
                Intent intent = new Intent(context, AlbumEditActivity.class);

                intentBundle.putStringArrayList("dataList", selectedDataList);
                Log.i("devlog",selectedDataList+"---OK");
                intentBundle.putString("editContent", editContent);
                intent.putExtras(intentBundle);

                startActivity(intent);
            } else if (activityType.equals("InteractionSubmitActivity") && selectedDataList.size() > 0) {
                Intent intent = new Intent(context, InteractionSubmitActivity.class);

                intentBundle.putStringArrayList("dataList", selectedDataList);
                intentBundle.putSerializable("videoThumbnails", selectedVideoThumbnailPath);
                intentBundle.putString("mediaType", whoCalled);
                intent.putExtras(intentBundle);
                // Same double copy as in the BaoLiaoActivity branch, so editContent reaches the
                // Intent.
                intentBundle.putString("editContent", editContent);
                intent.putExtras(intentBundle);
                setResult(RESULT_OK, intent);
            } else if (activityType.equals("CommentBaseActivity") && selectedDataList.size() > 0) {
                Intent intent = new Intent(context, CommentBaseActivity.class);

                intentBundle.putStringArrayList("dataList", selectedDataList);
                Log.i("devlog",selectedDataList+"---OK");
                intentBundle.putString("mediaType", whoCalled);
                intent.putExtras(intentBundle);
                setResult(RESULT_OK, intent);
            } else if (activityType.equals("AskGovSubmitActivity") && selectedDataList.size() > 0) {
                Intent intent = new Intent(context, AskGovSubmitActivity.class);

                intentBundle.putStringArrayList("dataList", selectedDataList);
                Log.i("devlog",selectedDataList+"---OK");
                intentBundle.putString("mediaType", whoCalled);
                intent.putExtras(intentBundle);
                setResult(RESULT_OK, intent);
            }
        }
        // Drops any scan message still queued, so the handler cannot rebuild views of a finishing
        // activity; the null check covers launches without extras.
        if (mResultHandler != null) {
            mResultHandler.removeMessages(1);
            mResultHandler.removeMessages(2);
        }

        finish();
    }

    /**
     * Returns true only when the path was selected. In that case it removes the preview view, the
     * map entry and the first matching list entry, then updates the label. On false nothing
     * changes, which lets the listeners tell a deselect apart from an over-limit click.
     */
    private boolean removePath(String path) {
        if (hashMap.containsKey(path)) {
            selectedImageLayout.removeView(hashMap.get(path));
            hashMap.remove(path);
            removeOneData(selectedDataList, path);
            okButton.setText("完成" + "(" + selectedDataList.size() + ")");
            return true;
        } else {
            return false;
        }
    }
    /**
     * Clears the map, the preview strip and the selection, but leaves the ok label and the adapter
     * unchanged.
     */
    private void removeAllView(){
        if (hashMap != null && hashMap.size() > 0){
            hashMap.clear();
        }
        if (selectedImageLayout != null){
            selectedImageLayout.removeAllViews();
        }
        if (selectedDataList != null && selectedDataList.size() > 0){
            selectedDataList.clear();
        }
    }

    /**
     * @Description ArrayList中移除数组
     * @param list
     * @param removePath
     */
	private void removeOneData(ArrayList<String> list, String removePath) {
		// Removes only the first equal entry and returns at once, so the loop never continues over
		// shifted indices; [a, b, b] minus b gives [a, b].
		for (int j = 0 ; j < list.size() ; j++){
			String path = list.get(j);
			if (path.equals(removePath)){
				list.remove(j);
				return;
			}
		}
	}

    /**
     * A static nested class holding only a WeakReference, so a queued message does not keep a
     * finished activity in memory. It is created in onCreate on the main thread, so it uses the
     * main looper and its callbacks may touch views.
     */
    private static class ResultHandler extends Handler {

        private static final int PIC_SCAN_OK = 1;
        private static final int VIDEO_SCAN_OK = 2;
        private final WeakReference<AlbumActivity> mActivity;

        public ResultHandler(AlbumActivity activity) {
            mActivity = new WeakReference<AlbumActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AlbumActivity actiivty = mActivity.get();
            // If the activity has already been collected, the message is ignored.
            if (actiivty == null) {
                return;
            }
            switch (msg.what) {
                case PIC_SCAN_OK:
                    // Picture mode builds its view through updateList, which also applies any
                    // preset list and selection from the extras.
                    actiivty.updateList();
                    break;
                case VIDEO_SCAN_OK:
                    // Order matters: initVideoView creates the adapter that initVideoListener
                    // attaches to.
                    actiivty.initVideoView();
                    actiivty.initVideoListener();
                    break;
            }
        }
    }
}
