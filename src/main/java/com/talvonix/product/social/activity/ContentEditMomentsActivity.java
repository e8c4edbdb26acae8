/*
 * Loads an existing product by the id passed in the intent, fills its title and content fields,
 * and shows its images in a grid together with an add cell for camera or album photos. Remote
 * image URLs from the product and locally picked bitmaps share one static list,
 * Bimp.tempSelectBitmap, which both the grid adapter and the uploader read. On save, uploadBitmap
 * walks that list one item at a time with uploadIndex: it keeps existing URLs, uploads new
 * bitmaps, and collects server paths in uploadImgList. When the walk reaches the end,
 * deployMoments sends the title, content and paths through DataManager.saveWork.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.dot.DynamicSize;
import com.handmark.pulltorefresh.dot.LayoutUtils;
import com.talvonix.product.R;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.utils.AlgorithmicUtils;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.social.UploadUtil;
import com.talvonix.product.social.album.activity.AlbumActivity;
import com.talvonix.product.social.album.activity.GalleryActivity;
import com.talvonix.product.social.album.util.Bimp;
import com.talvonix.product.social.album.util.FileUtils;
import com.talvonix.product.social.album.util.ImageItem;
import com.talvonix.product.util.BitmapUtil;
import com.talvonix.product.util.ScreenAdapter;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑工作祖册
 */
public class ContentEditMomentsActivity extends Activity {
    /**
     * Server paths gathered in list order during a save. Items that already had a URL are copied
     * as is, and each uploaded bitmap is replaced by the filePath the server returns.
     */
    public ArrayList<String> uploadImgList = new ArrayList<>();

    /**
     * Intent extra keys. The product id extra must be a numeric string, because onCreate runs it
     * through Integer.parseInt.
     */
    public static String product_id_key = "com.links.productId";
    public static String title_key = "com.links.title";

    private String productId;
    private String title;
    private String activityId;
    private EditText edit_add_moments;
    private EditText edit_add_title;
    private GridView gridView;
    private GridAdapter adapter;
    private LinearLayout progressBar;
    public static Bitmap bimap;

    PopupWindow popupWindow;
    private static final int TAKE_PICTURE = 1;
    /**
     * Cursor into Bimp.tempSelectBitmap for the running upload chain. Each step, successful or
     * failed, advances it by exactly one.
     */
    public int uploadIndex = 0;

    /**
     * Static value set from the product JSON on the background thread inside setData.
     */
    public static String filesever = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_add_movement);

        ((TextView) findViewById(R.id.tv_title_top_bar)).setText("编辑产品");

        // findViews has to run first, because formatViews and setEvents use the views it looks up,
        // and setEvents also needs the adapter that formatViews creates.
        findViews();
        formatViews();
        setEvents();
        productId = getIntent().getStringExtra(product_id_key);
        title = getIntent().getStringExtra(title_key);
        setData(Integer.parseInt(productId));
    }

    /**
     * Fetches the product off the main thread while the overlay blocks input. If the fetch returns
     * null, the fields stay empty and only the overlay is hidden.
     */
    private void setData(int pID) {
        progressBar.setVisibility(View.VISIBLE);
        AsyncTask<Integer, String, JSONObject> task = new AsyncTask<Integer, String, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Integer... integers) {// id
                JSONObject productJO = DataManager.getProductById(integers[0]);
                if (productJO != null) {
                    filesever = productJO.optString("filesever");
                }
                return productJO;
            }

            @Override
            protected void onPostExecute(JSONObject s) {
                super.onPostExecute(s);
                if (s != null) {
                    // The product's images are appended to the shared list as URL-only items, and
                    // adapter.loading() then triggers the grid refresh.
                    downLoadPImageList2Gallery(s.optJSONArray("fileList"));
                    edit_add_title.setText(s.optString("name"));
                    edit_add_moments.setText(s.optString("content"));// 内容
                    activityId = s.optString("activityId");
                    adapter.loading();
                }
                progressBar.setVisibility(View.GONE);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pID);
    }

    /**
     * Each entry becomes an ImageItem with only url set. A non-empty url is what later tells the
     * grid to load the image with Glide and tells the uploader to skip re-uploading it.
     */
    public void downLoadPImageList2Gallery(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            String imgUrl = jsonArray.optString(i);
            ImageItem imageItem = new ImageItem();
            imageItem.url = imgUrl;
            Bimp.tempSelectBitmap.add(imageItem);
        }
    }


    /**
     * Dispatches by view id. The return button hides the keyboard and closes the screen, and the
     * save button validates the fields and then starts the upload chain.
     */
    public void menuClick(View v) {
        switch (v.getId()) {
            case R.id.fl_return:
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.img_dl:
                progressBar.setVisibility(View.VISIBLE);
                View mainview = getWindow().peekDecorView();
                if (mainview != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mainview.getWindowToken(), 0);
                }
                String workName = edit_add_title.getText().toString();
                // An empty title or empty content stops the save before anything is uploaded, and
                // the overlay is hidden again so the user can edit.
                if (AlgorithmicUtils.isEmpty(workName)) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.title_not_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = edit_add_moments.getText().toString();
                if (AlgorithmicUtils.isEmpty(content)) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.moments_not_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both the cursor and the collected paths are reset, so a second save starts at
                // the first image and does not append duplicate paths.
                uploadIndex = 0;
                uploadImgList.clear();
                uploadBitmap();
                break;
            default:
                break;
        }
    }

    /**
     * Runs once the upload chain has finished with every image. The values are passed as workName
     * then content, so strings[0] is the name and strings[1] the content in saveWork.
     */
    private void deployMoments() {
        String content = edit_add_moments.getText().toString();
        String workName = edit_add_title.getText().toString();

        AsyncTask<String, String, Boolean> task = new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                String[] psths = new String[uploadImgList.size()];
                for (int i = 0; i < uploadImgList.size(); i++) {
                    psths[i] = uploadImgList.get(i);
                }
                return DataManager.saveWork(productId, strings[0], strings[1], psths);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Only a true result closes the screen with RESULT_OK. A false result leaves the
                // user on the form to retry.
                if (aBoolean) {
                    ToastUtils.showLong(ContentEditMomentsActivity.this, "发布成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showLong(ContentEditMomentsActivity.this, "发布失败，请重试");
                }
                progressBar.setVisibility(View.GONE);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, workName, content);
    }

    /**
     * Recursive step of the upload chain. For example, with the list [url A, bitmap B, url C],
     * index 0 adds A and index 1 starts an async upload of B. Its callback adds B's server path
     * and recurses, index 2 adds C, and index 3 reaches the size and calls deployMoments with [A,
     * pathB, C]. An empty list goes straight to deployMoments with no paths.
     */
    public void uploadBitmap() {
        if (uploadIndex >= Bimp.tempSelectBitmap.size()) {
            deployMoments();
        } else if (!StringUtils.isEmpty(Bimp.tempSelectBitmap.get(uploadIndex).url)) {
            uploadImgList.add(Bimp.tempSelectBitmap.get(uploadIndex).url);
            uploadIndex += 1;
            uploadBitmap();
        } else {
            Bitmap bitmap = Bimp.tempSelectBitmap.get(uploadIndex).getBitmap();
            // Each new bitmap is compressed first, then re-encoded to PNG in Bitmap2InputStream on
            // the worker thread.
            final Bitmap compressBitmap = BitmapUtil.compressImage(bitmap);
            String picturename = "moment_" + AppContext.user.getUserid() + "_" + System.currentTimeMillis() + "";
            String foldername = "moment_" + AppContext.user.getUserid();
            String fileType = "png";
            String url = UrlConstants.UPLOAD_IMG_URL;

            // The execute arguments arrive in order as strings[0..3]: "uploadFile", the upload
            // URL, "png" and the per-user folder name.
            AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    return UploadUtil.toUploadImage(
                            Bitmap2InputStream(compressBitmap),
                            strings[0],
                            strings[1],
                            strings[2],
                            strings[3]);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Starts at -1 so that an empty response counts as a failure. Only a parsable
                    // JSON reply with status 0 takes the success path.
                    int status = -1;
                    if (!StringUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            status = jsonObject.optInt("status");
                            if (status == 0) {
                                uploadImgList.add(jsonObject.optString("filePath"));
                                uploadIndex += 1;
                                uploadBitmap();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty reply, bad JSON or a nonzero status skips this image after a toast
                    // and continues with the next one. With [A, B, C] and B failing, the save is
                    // sent with [A, C].
                    uploadIndex += 1;
                    Toast.makeText(ContentEditMomentsActivity.this, R.string.upload_error, Toast.LENGTH_LONG).show();
                    uploadBitmap();
                    return;
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "uploadFile", url, fileType, foldername);
        }
    }

    /**
     * Encodes the whole bitmap into an in-memory PNG and wraps the bytes as a stream, so the image
     * is held as both a bitmap and a byte array. PNG is lossless, so the quality value 100 has no
     * effect.
     */
    public InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    private void setEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The cell at index size is the add cell and opens the picker popup. Any other
                // cell opens GalleryActivity with that cell's index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    setImage();
                } else {
                    Intent intent = new Intent(ContentEditMomentsActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化视图组件
     */
    private void findViews() {
        edit_add_moments = (EditText) findViewById(R.id.edit_add_moments);
        edit_add_title = (EditText) findViewById(R.id.edit_add_title);
        gridView = (GridView) findViewById(R.id.gridView);
        progressBar = (LinearLayout) findViewById(R.id.layProgressBar);
        // The empty listener makes the progress overlay consume taps, so controls under it cannot
        // be pressed while loading or saving.
        progressBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Refreshes the grid when the user returns from the album, gallery or camera, which may have
     * changed the shared list.
     */
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }

    private void formatViews() {

        // Text size is set in raw pixels, scaled to the device width by ScreenAdapter from a base
        // of 24.
        edit_add_moments.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance(this).ComputeWidth(24));

        adapter = new GridAdapter(this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter.update();

        gridView.setAdapter(adapter);

        LayoutUtils.formatProgressBar((ProgressBar) progressBar.findViewById(R.id.progressBar));
        LayoutUtils.formatTitleBtn(this, (TextView) findViewById(R.id.fl_return));
        LayoutUtils.formatTitleFontButton(this, (TextView) findViewById(R.id.img_dl));
    }

    /**
     * Adapter over Bimp.tempSelectBitmap. The cells are the selected images plus one trailing add
     * cell.
     */
    public class GridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private boolean shape;
        private LayoutInflater inflater;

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
            // With 3 items it returns 4 cells (3 thumbnails and the add cell). With exactly 9
            // items it returns 9 and there is no add cell.
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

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

        public View getView(int position, View convertView, ViewGroup parent) {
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

            // The add cell shows the plus icon and is hidden when it would sit at position 9.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                ImageItem item = Bimp.tempSelectBitmap.get(position);
                // Camera or album items without a URL show their in-memory bitmap, and product
                // images are fetched from their URL by Glide.
                if (StringUtils.isEmpty(item.url))
                    holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                else
                    Glide.with(ContentEditMomentsActivity.this).load(item.url).into(holder.image);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created while the adapter is constructed on the main thread, so it is bound to the main
         * looper. This lets loading()'s worker thread request notifyDataSetChanged safely on the
         * UI thread.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Worker thread that raises Bimp.max one step at a time until it equals the list size,
         * posting a refresh for each step plus a final one. For example, with max 0 and size 3 it
         * steps to 1, 2 and 3, then sends a fourth message at equality.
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

    /**
     * Launches the system camera. The returned photo is handled under TAKE_PICTURE in
     * onActivityResult.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onPause() {
        // Hides the overlay whenever the screen is paused, so it is not left showing when the user
        // comes back.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled camera adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String saveTempPath = AppContext.getAppDataPath(true) + "/" + fileName + ".jpg";
                    // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                    // bitmap in the "data" extra, and that thumbnail is what gets saved and shown.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, saveTempPath);
                    // The new item gets a local path and a bitmap but no url, so the uploader will
                    // upload it on the next save.
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(saveTempPath);
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    break;
            }
        }
    }

    /**
     * Builds a full-width popup with the camera, album and cancel choices, anchored at the top of
     * the base container. Tapping the empty area or the cancel button only dismisses it.
     */
    private void setImage() {

        View popView = View.inflate(this, R.layout.lt_dialog_upload_head_image, null);
        final Button takePhotoBtn = (Button) popView.findViewById(R.id.dialog_upload_head_image_take_photo);
        final Button pickPhotoBtn = (Button) popView.findViewById(R.id.dialog_upload_head_image_pick_photo);
        final Button exitBtn = (Button) popView.findViewById(R.id.dialog_upload_head_image_exit);
        View buttonDivider = popView.findViewById(R.id.dialog_upload_head_image_button_divider);
        RelativeLayout setImageEmpty = (RelativeLayout) popView.findViewById(R.id.dialog_upload_head_image_empty);
        LinearLayout setImageContent = (LinearLayout) popView.findViewById(R.id.dialog_upload_head_image_content);

        int padding = DynamicSize.getDefaultPadding(this);
        int contentFontSize = DynamicSize.getContentFontSize(this);

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) takePhotoBtn.getLayoutParams();
        // These margins are raw pixel values and are not scaled by DynamicSize like the padding
        // and font size.
        marginParams.setMargins(12, 12, 12, 0);

        marginParams = (ViewGroup.MarginLayoutParams) pickPhotoBtn.getLayoutParams();
        marginParams.setMargins(12, 0, 12, 10);

        marginParams = (ViewGroup.MarginLayoutParams) exitBtn.getLayoutParams();
        marginParams.setMargins(12, 0, 12, 10);

        marginParams = (ViewGroup.MarginLayoutParams) buttonDivider.getLayoutParams();
        marginParams.setMargins(22, 0, 22, 0);

        takePhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize);
        pickPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize);
        exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize);

        takePhotoBtn.setPadding(padding, padding, padding, padding);
        pickPhotoBtn.setPadding(padding, padding, padding, padding);
        exitBtn.setPadding(padding, padding, padding, padding);

        popupWindow = new PopupWindow(popView);
        int width = ScreenAdapter.getInstance(this).getDeviceWidth();
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A non-null background is set so the popup reacts to outside touches and can be
        // dismissed.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.showAtLocation((View) findViewById(R.id.mine_baseContainer), Gravity.TOP, 0, 0);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.update();

        Animation trainI = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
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

        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album screen is started without expecting a result, and the picks show up
                // through the shared list when onRestart refreshes the grid.
                Intent intent = new Intent(ContentEditMomentsActivity.this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                popupWindow.dismiss();
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The image list this screen fills is kept in static Bimp fields that outlive the activity, so
     * Bimp.clean is called when the screen is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        Bimp.clean();
    }
}
