/*
 * Runs a feedback form: text with a live character count, an optional phone or email, and a grid
 * of up to nine chosen or photographed images, posted to the column server's feed endpoint. Media
 * choices come back through onActivityResult under request codes 100 (camera), 200 (album) and 300
 * (delete), and each of these rebuilds mDataList. Submitting posts directly when no real images
 * remain. Otherwise it first calls the presenter's upLoadImages, and upLoadImagesResult then posts
 * with the returned URLs. The isSubmitting and isupload flags lock the submit button and back
 * navigation until the post succeeds or fails.
 */
package com.talvonix.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.presenter.BaoliaoPresenterIml;
import com.talvonix.product.home.view.BaoliaoView;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.util.multiplechoicealbun.ImageDelActivity;
import com.talvonix.product.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.talvonix.product.util.multiplechoicealbun.util.FileUtils;
import com.talvonix.product.util.multiplechoicealbun.util.ImageUtils;
import com.talvonix.product.widget.MyGridView;
import com.talvonix.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements BaoliaoView {
	/**
	 * Created in initView with this activity as its view; the image upload started in submit
	 * reports back through upLoadImagesResult.
	 */
	private BaoliaoPresenterIml baoliaoPresenterIml;
	@Bind(R.id.edt_feedback_content)
	TypefaceEditText edtFeedbackContent;
	@Bind(R.id.tv_feedback_wordnum)
	TextView tvFeedbackWordnum;

	@Bind(R.id.feedback_grideview_images)
	MyGridView grideviewImages;// 选择上传的图片
	@Bind(R.id.title_submit)
	TextView btnFeedbackCommit;
	@Bind(R.id.feedback_view)
	LinearLayout feedback_view;
	@Bind(R.id.feedback_phone_email)
	TextView phoneAndEmail;

	private GridImageAdapter gridImageAdapter;// 图片适配器
	/**
	 * True from the moment a POST is sent until either of its callbacks runs; while set, the back
	 * key and home button show a wait toast instead of leaving.
	 */
	private boolean isupload = false;
	/**
	 * File the camera app writes to; set by the photo button before request 100 is launched and
	 * read back when that result arrives.
	 */
	private Uri cameraUri;
	private static final String TYPE_PICTURE = "picture";
	private static final String TYPE_VIDEO = "video";
	/**
	 * Stays null until a camera, album or delete result arrives. It decides whether a grid tap
	 * passes an mDataList path or a videoThumbnails path to ImageDelActivity, and it is sent with
	 * the upload.
	 */
	private String mediaType;
	/**
	 * Paths shown in the grid. While fewer than nine real entries exist, the last entry is the
	 * camera_default placeholder tile, which is filtered out before upload and before the list
	 * goes to the album.
	 */
	private ArrayList<String> mDataList = new ArrayList<String>();

	private ArrayList<String> videoThumbnails = new ArrayList<String>(); // 视频的缩略图地址
	private ArrayList<String> mDataListName = new ArrayList<String>();
	private ArrayList<String> inComingDataList = new ArrayList<String>();

	private String contentStr, phoneAndEmailStr;

	/**
	 * Set when submit is tapped; cleared by a validation failure or by either POST callback.
	 */
	private boolean isSubmitting = false;
	private String userId, userName, phoneIMEI;

	/**
	 * URLs returned by the upload step and sent with the final post; it stays empty on the path
	 * without images.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.feedback_activity;
	}

	@Override
	protected boolean ActivityIsBackUp() {
		return true;
	}

	@Override
	protected String ActivityTitle() {
		return "意见反馈";
	}

	@Override
	protected boolean isHideNavigation() {
		return false;
	}

	@Override
	protected void initView() {
		btnFeedbackCommit.setVisibility(View.VISIBLE);
		// Passing this activity as the BaoliaoView gives the presenter somewhere to deliver its
		// results.
		baoliaoPresenterIml = new BaoliaoPresenterIml(this);
	}

	@Override
	protected void initData() {
		// mDataList starts empty, so the grid opens with a single add tile.
		if (mDataList.size() < 9) {
			mDataList.add("camera_default");// 默认图片
		}
		gridImageAdapter = new GridImageAdapter(mContext, mDataList);
		grideviewImages.setAdapter(gridImageAdapter);
		grideviewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picker popup opens only when the tapped entry is the placeholder and is the
				// last one. The size check rejects a list of 10 entries, for example nine items
				// plus a placeholder. Any other tap opens ImageDelActivity for that position under
				// request 300.
				if (mDataList.get(position).contains("default") && position == (mDataList.size() - 1)
						&& mDataList.size() - 1 != 9) {
					// 最后一个格子点击弹出来选择的是视频还是图片
					new MyPopupWindw(mContext).setOutsideTouchable(true);

				} else {
					Intent intent = new Intent(mContext, ImageDelActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("mediaType", mediaType);
					Log.e("AAA", "AAA----deleteiamgepath:" + mDataList.get(position));
					// While mediaType is still null, neither branch adds a path extra.
					if (TYPE_PICTURE.equals(mediaType)) {
						intent.putExtra("path", mDataList.get(position));
					} else if (TYPE_VIDEO.equals(mediaType)) {
						intent.putExtra("path", videoThumbnails.get(position));
					}
					startActivityForResult(intent, 300);
				}
			}
		});

		edtFeedbackContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the raw length. Above 1000 characters, the same limit submitCheck
				// enforces, the count turns red.
				tvFeedbackWordnum.setText(s.length() + "");
				if (s.length() > 1000) {
					tvFeedbackWordnum.setTextColor(Color.parseColor("#ff0000"));
				} else {
					tvFeedbackWordnum.setTextColor(Color.parseColor("#999999"));
				}

			}
		});
	}

	@Override
	protected void initListener() {

	}

	@OnClick({ R.id.title_submit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_submit: {
			// A second tap during a submit only shows a toast. The flag and the unclickable button
			// are reset by a failure in submitCheck or by the POST callbacks.
			if (isSubmitting) {
				ToastUtils.showShort(mContext, "正在提交请稍等");
			} else {
				isSubmitting = true;
				btnFeedbackCommit.setClickable(false);
				submit();
			}
		}
			break;
		}
	}

	/**
	 * Saves the form values into fields that upLoadImagesResult reuses later, so these must be set
	 * here before the upload path starts.
	 */
	private void submit() {
		// 获取用户登录信息
		contentStr = edtFeedbackContent.getText().toString().trim();
		phoneAndEmailStr = phoneAndEmail.getText().toString().trim();
		// account is null when nobody is logged in; in that case userId "0" and a generic user
		// name are sent.
		if (account != null) {
			// 用户已登陆
			userId = account.getMember().getUid();
			userName = account.getMember().getNickname();
		} else {
			// 用户未登录
			userId = "0";
			userName = "手机用户";
		}
		phoneIMEI = VertifyUtils.getIMEI(mContext);
		// 提交内容的有效性检测
		if (submitCheck()) {
			HideInput(edtFeedbackContent);
			// Works on a copy so the grid keeps its placeholder; entries containing camera_default
			// are dropped before upload.
			ArrayList<String> uploadList = new ArrayList<String>(mDataList);
			for (int i = 0; i < uploadList.size(); i++) {
				String path = uploadList.get(i);
				if (path.contains("camera_default")) {
					uploadList.remove(i);
				}
			}
			// 带有上传图片的走这里
			if (mDataList != null && uploadList.size() > 0) {
				baoliaoPresenterIml.upLoadImages(uploadList, readApp.deviceId, mediaType);
				return;
			} else {
				// 不带上传图片的走这里
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("siteID", String.valueOf(ReaderApplication.siteid));
				map.put("rootID", "0");
				map.put("content", contentStr);
				map.put("userID", userId);
				map.put("userName", userName);
				map.put("userOtherID", phoneIMEI);
				map.put("longitude", readApp.locationUtil.getLongitude() + "");
				map.put("latitude", readApp.locationUtil.getLatitude() + "");
				map.put("location", readApp.locationUtil.getLocationStr() + "");
				// 手机号
				if (!StringUtils.isBlank(phoneAndEmailStr)) {
					// 手机号
					if (VertifyUtils.IsMobileFormat(phoneAndEmailStr)) {
						map.put("phone", "" + phoneAndEmailStr);
						map.put("email", "");
					} else if (VertifyUtils.EmailFormat(phoneAndEmailStr)) {
						map.put("phone", "");
						map.put("email", "" + phoneAndEmailStr);
					}
				} else {
					map.put("phone", "");
					map.put("email", "");
				}
				// Set before the request so back navigation is held until a callback clears it.
				isupload = true;
				postSubmitFeedback(getFeedBackUrl(), map, imageUrls);
			}
		}
	}

	// 硬键盘监听输入法自动消失
	private void HideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(FeedBackActivity.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private String getFeedBackUrl() {
		// The endpoint is columnServer with "feed" appended directly; no separator is added here.
		return readApp.columnServer + "feed";
	}

	/**
	 * 提交
	 * 
	 * @param url
	 * @param params
	 * @param images
	 */
	private void postSubmitFeedback(String url, HashMap params, ArrayList<String> images) {
		// Both callbacks clear the two flags and re-enable submit. Success counts only when the
		// result is exactly the string "true": that shows a toast and closes the screen. Any other
		// body leaves the form open with no message.
		BaseService.getInstance().customPostFeed(url, params, images, new CallBackListener<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				isupload = false;
				isSubmitting = false;

				btnFeedbackCommit.setClickable(true);
				Log.i(TAG_LOG, TAG_LOG + "-postSubmitFeedback-onSuccess-" + result);

				if (result != null && result.equals("true")) {
					ToastUtils.showShort(mContext, getResources().getString(R.string.ask_submint_success));
					FeedBackActivity.this.finish();
				}

			}

			@Override
			public void onFail(String result) {
				ToastUtils.showShort(mContext, "提交失败，请稍后重试");
				Log.i(TAG_LOG, TAG_LOG + "-postSubmitFeedback-onFail-" + result);
				isupload = false;
				isSubmitting = false;
				btnFeedbackCommit.setClickable(true);
			}

		});
	}

	/**
	 * Checks in order: blank content, content over 1000 characters, then a non-blank contact that
	 * is neither mobile nor email format. Each failure shows a toast and unlocks the submit button
	 * itself, because onClick locked it before calling submit.
	 */
	private boolean submitCheck() {
		if (StringUtils.isBlank(contentStr)) {
			Toast.makeText(mContext, "请输入意见内容", Toast.LENGTH_LONG).show();
			isSubmitting = false;
			btnFeedbackCommit.setClickable(true);
			return false;
		} else if (contentStr.length() > 1000) {
			Toast.makeText(mContext, "意见内容最多输入1000字", Toast.LENGTH_LONG).show();
			isSubmitting = false;
			btnFeedbackCommit.setClickable(true);
			return false;
		} else if (!StringUtils.isBlank(phoneAndEmailStr)) {
			if (!VertifyUtils.IsMobileFormat(phoneAndEmailStr) && !VertifyUtils.EmailFormat(phoneAndEmailStr)) {
				Toast.makeText(mContext, "请输入正确的手机号或邮箱地址", Toast.LENGTH_LONG).show();
				isSubmitting = false;
				btnFeedbackCommit.setClickable(true);
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Leaving is refused while uploading, non-empty text asks for confirmation, and
			// otherwise the screen closes. Only the text is checked, so attached images alone do
			// not trigger the prompt.
			if (isupload) {
				ToastUtils.showShort(mContext, "正在提交，请稍后");
			} else if (!edtFeedbackContent.getText().toString().equals("")) {
				cancelAction();
			} else {
				finish();
			}
			return true;
		}
		// Other items go to the base class, but they are reported as handled whatever it returns.
		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Mirrors the home-button handling. super.onBackPressed is never called, so each path
		// leaves only through finish or the dialog.
		if (isupload) {
			ToastUtils.showShort(mContext, "正在提交，请稍后");
		} else if (!edtFeedbackContent.getText().toString().equals("")) {
			cancelAction();
		} else {
			finish();
		}
	}

	private void cancelAction() {
		// Only the positive button closes the screen; the negative one just dismisses the dialog.
		new MaterialDialog.Builder(this).content("放弃此次编辑?").positiveText("确定").negativeText("取消")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						FeedBackActivity.this.finish();
					}
				}).show();
	}

	/**
	 * Full-screen popup offering the media sources. Constructing it shows it at the bottom of
	 * feedback_view at once, so the caller's setOutsideTouchable runs after it is already visible.
	 */
	public class MyPopupWindw extends PopupWindow {

		public MyPopupWindw(Context mContext) {
			View view = View.inflate(mContext, R.layout.see_select_images_popupwindow, null);
			view.findViewById(R.id.see_select_images_popupwindow_ll);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);

			this.setContentView(view);
			showAtLocation(feedback_view, Gravity.BOTTOM, 0, 0);
			// Applies the size, focus and touch settings to the popup that is already showing.
			this.update();
			Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
			Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
			Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
			Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
			Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

			if (mediaType != null && !mediaType.equals("")) {
				if (TYPE_PICTURE.equals(mediaType) && mDataList.size() > 1) {
					bt2.setVisibility(View.GONE);
				}
			}
			bt2.setVisibility(View.GONE);
			// 从相册中选择图片
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The album receives the current real paths, placeholder removed, and returns
					// its selection as request 200 with mediaType and dataList extras.
					Intent intent = new Intent(mContext, AlbumActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList", getIntentArrayList(mDataList));
					bundle.putString("activityType", "BaoLiaoActivity");
					bundle.putString("whoCalled", TYPE_PICTURE);
					intent.putExtras(bundle);
					startActivityForResult(intent, 200);
					MyPopupWindw.this.dismiss();
				}
			});

			// 从视频中选择
			bt2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDataList.size() > 0) {
						Intent intent = new Intent(mContext, AlbumActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("activityType", "BaoLiaoActivity");
						bundle.putString("whoCalled", TYPE_VIDEO);
						intent.putExtras(bundle);
						startActivityForResult(intent, 200);
						MyPopupWindw.this.dismiss();
					}
				}
			});
			// 拍照
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 保存的文件路径
					String ImagePath = android.os.Environment.getExternalStorageDirectory()
							+ "/southerndaily/images/temp.jpg";
					File vFile = new File(ImagePath);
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
			// 录像
			bt4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyPopupWindw.this.dismiss();
				}
			});
			// 取消
			bt5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyPopupWindw.this.dismiss();
				}
			});
		}

		/**
		 * Copies every path that does not contain "default"; for example [a.jpg, camera_default]
		 * gives [a.jpg].
		 */
		private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
			ArrayList<String> tDataList = new ArrayList<String>();
			for (String path : dataList) {
				if (path.contains("default")) {
				} else {
					tDataList.add(path);
				}
			}
			return tDataList;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results change the list, but notifyDataSetChanged at the end runs for
		// every result code; the adapter is non-null because initData set it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:// 拍照
				mediaType = TYPE_PICTURE;
				// 获取SDCard状态并判断是否可读
				String sdCardPath;
				// Without mounted external storage the photo is dropped, and the method returns
				// before notifyDataSetChanged.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					return;
				// 获取Uri图片地址并生成Bitmap图片
				Bitmap cameraBitMap = ImageUtils.getUriBitmap(mContext, cameraUri, 400, 400);

				String fileName = System.currentTimeMillis() + ".jpg";
				// 保存Bitmap图片到指定的SD卡路径
				sdCardPath = FileUtils.saveBitToSD(cameraBitMap, fileName);
				// 如果选择图片和拍照取消之后要删除camera_default这个才能添加进去
				for (int i = 0; i < mDataList.size(); i++) {
					String path = mDataList.get(i);
					if (path.contains("camera_default")) {
						mDataList.remove(mDataList.size() - 1);
					}
				}
				// For example, three photos plus the placeholder lose the placeholder (3), gain
				// the photo (4), and get the placeholder back (5) because 4 is under nine.
				mDataList.add(sdCardPath);
				mDataListName.add("CameraName.jpg");
				if (mDataList.size() < 9) {
					mDataList.add("camera_default");
					mDataListName.add("camera_default");
				}
				gridImageAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
				grideviewImages.setAdapter(gridImageAdapter);
				break;
			case 200:
				// The album returns the full selection, so mDataList is replaced rather than
				// appended to; a null dataList leaves the grid as it was.
				Bundle bundle = data.getExtras();
				mediaType = bundle.getString("mediaType");
				if (TYPE_PICTURE.equals(mediaType)) {
					inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
					if (inComingDataList != null) {
						mDataList.clear();
						for (int i = 0; i < inComingDataList.size(); i++) {
							String path = inComingDataList.get(i);
							mDataList.add(path);
							mDataListName.add(new File(path).getName());
						}
						if (mDataList.size() < 9) {
							mDataList.add("camera_default");
							mDataListName.add("camera_default");
						}
						gridImageAdapter = new GridImageAdapter(mContext, mDataList);
						grideviewImages.setAdapter(gridImageAdapter);
					}
				}
				// 视频的处理方式
				else if (TYPE_VIDEO.equals(mediaType)) {
					videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
					inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
					if (inComingDataList != null) {
						mDataList.clear();
						for (int i = 0; i < inComingDataList.size(); i++) {
							String path = inComingDataList.get(i);
							mDataList.add(path);
							mDataListName.add(new File(path).getName());
						}
						// The placeholder is added to both lists when missing and under nine,
						// keeping them aligned by position because grid taps read
						// videoThumbnails.get(position).
						if (mDataList.size() < 9 && !mDataList.contains("camera_default")) {
							mDataList.add(mDataList.size(), "camera_default");
						}
						if (videoThumbnails.size() < 9 && !videoThumbnails.contains("camera_default")) {
							videoThumbnails.add(videoThumbnails.size(), "camera_default");
						}
						gridImageAdapter = new GridImageAdapter(mContext, mDataList, videoThumbnails);
						grideviewImages.setAdapter(gridImageAdapter);
					}
				}
				break;
			case 300:
				// The delete screen returns the position it was opened with. This local mediaType
				// shadows the field, which keeps its value.
				int position = data.getIntExtra("position", -1);
				String mediaType = data.getStringExtra("mediaType");
				if (mediaType.equals(TYPE_PICTURE)) {
					mDataList.remove(position);// 此时得到的是camera_default不存在
					// For example, nine photos with no placeholder, minus one, become eight plus
					// the placeholder again.
					if (mDataList.size() < 9) {
						if (!mDataList.contains("camera_default")) {
							mDataList.add(mDataList.size(), "camera_default");
						}
					}
				} else if (mediaType.equals(TYPE_VIDEO)) {
					// A video deletion resets the grid to the single placeholder.
					mDataList.clear();
					mDataList.add("camera_default");
				}
				gridImageAdapter = new GridImageAdapter(mContext, mDataList);
				grideviewImages.setAdapter(gridImageAdapter);
				break;
			default:
				break;
			}
		}

		gridImageAdapter.notifyDataSetChanged();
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
	public void submitBaoliaoResilt(String string) {

	}

	@Override
	public void upLoadImagesResult(ArrayList<String> uploadedImageUrls) {
		// Builds the same form as submit's no-image path from the fields submit saved, then adds
		// the uploaded URLs as images.
		imageUrls.clear();
		// 带上传图片的走这里
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("siteID", String.valueOf(ReaderApplication.siteid));
		map.put("rootID", "0");
		map.put("content", contentStr);
		map.put("userID", userId);
		map.put("userName", userName);
		map.put("userOtherID", phoneIMEI);
		map.put("longitude", readApp.locationUtil.getLongitude() + "");
		map.put("latitude", readApp.locationUtil.getLatitude() + "");
		map.put("location", readApp.locationUtil.getLocationStr() + "");
		// 手机号
		if (!StringUtils.isBlank(phoneAndEmailStr)) {
			// 手机号
			if (VertifyUtils.IsMobileFormat(phoneAndEmailStr)) {
				map.put("phone", "" + phoneAndEmailStr);
				map.put("email", "");
			} else if (VertifyUtils.EmailFormat(phoneAndEmailStr)) {
				map.put("phone", "");
				map.put("email", "" + phoneAndEmailStr);
			}
		} else {
			map.put("phone", "");
			map.put("email", "");
		}
		// A null or empty list still posts, just without image URLs.
		if (uploadedImageUrls != null && uploadedImageUrls.size() > 0) {
			imageUrls.addAll(uploadedImageUrls);
		}
		isupload = true;
		postSubmitFeedback(getFeedBackUrl(), map, imageUrls);
	}

}
