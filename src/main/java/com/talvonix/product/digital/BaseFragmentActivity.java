/*
 * Abstract base activity that fragment-based screens extend. onCreate keeps the application object
 * and context, builds a half-transparent night-mode mask view and sets the slide-in transition.
 * Subclasses then call setContentView(main, title) and one of the initTitleView variants to wire
 * up the custom title bar. They also use the helpers for toasts, confirm dialogs, media-store path
 * and thumbnail lookups, and resource-id lookup by name. ShareSDK events reach OneKeyShareCallback
 * and are moved onto the UI thread through UIHandler; on success it calls taskSubmit(2), which
 * posts a task event in the background and toasts the reward.
 */
package com.talvonix.product.digital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.system.MediaStore;
import com.mob.tools.utils.UIHandler;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.memberCenter.beans.Account;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Set in onCreate. taskSubmit reads the account and the server base URL from it, so taskSubmit
	 * must not run before onCreate.
	 */
	protected ReaderApplication readApp = null;
	/**
	 * 获取本地配置文件
	 */
	protected SharedPreferences readerMsg;
	/**
	 * Application-level context from onCreate; the toasts in taskSubmit use it rather than the
	 * activity.
	 */
	protected Context mContext;
	protected Activity instance;

	protected View titleBackBtn, titleProgressView;
	protected TextView titleNameView;
	protected Button titleRefreshBtn;
	protected View titleView;

	
	protected final int per = 4;
	protected LinearLayout layout = null;
	protected ArrayList<HashMap<String, String>> mainColumnData = new ArrayList<HashMap<String, String>>();
	protected int itemWidth = 0;

	protected int titleCount = 0;
	// 跟踪记录变量
	protected int  leftLastX = 0,touchLastX=0;
	protected HorizontalScrollView horizontalview;
	protected ImageButton webnav_left, webnav_right;

	/**
	 * 日夜模式遮罩层
	 */
	private View maskView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		instance = this;
		if (readApp == null) {
			readApp = ((ReaderApplication) getApplication());
		}
		// Builds the night-mode mask: a plain view with the mask id and a black background at
		// alpha 0x80, about half opacity.
		maskView = maskView = new View(this);
		maskView.setId(R.id.view_nightmode_mask);
		maskView.setBackgroundColor(0x80000000);
		// Set in onCreate, so the slide-left animations play as this activity opens.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * Order matters. requestWindowFeature throws if content is already set, so it must come before
	 * setContentView, and setFeatureInt can only apply the title layout after the content exists.
	 * main is the content layout and title is the title-bar layout.
	 */
	protected void setContentView(int main, int title) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, title);
	}

	/**
	 * Must run after the content view is set so that the title-bar ids resolve. The back button
	 * finishes the activity, and titlename becomes the title text.
	 */
	protected void initTitleView(String titlename) {
		titleView = findViewById(R.id.title_bar_view);
		titleNameView = (TextView) findViewById(R.id.title_view_title);
		titleBackBtn = findViewById(R.id.title_btn_back);
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleProgressView = findViewById(R.id.title_bar_progress_view);
		titleNameView.setText(titlename);
	}

	/**
	 * Same lookups as the String overload, but it leaves the title text alone and routes the back
	 * button to callBack instead of finish, so the caller decides what back does.
	 */
	protected void initTitleView(final DialogUtils.DialogCallBack callBack) {
		titleView = findViewById(R.id.title_bar_view);
		titleNameView = (TextView) findViewById(R.id.title_view_title);
		titleBackBtn = findViewById(R.id.title_btn_back);
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.callBack();
			}
		});
		titleProgressView = findViewById(R.id.title_bar_progress_view);
	}

	/**
	 * 长时间显示Toast
	 */
	protected void makeLongText(Context cxt, String str) {
		Toast.makeText(cxt, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时间显示Toast
	 */
	protected void makeShortText(Context cxt, String str) {
		// 在子线程当中不做toast
		if (Looper.myLooper() == null)
			return;
		else
			Toast.makeText(cxt, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resolves a content Uri to a file path by reading the _data column of the first row. Returns
	 * an empty string when the query gives no cursor or no rows. managedQuery ties the cursor to
	 * this activity's lifecycle, which is why it is not closed here.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String imagePath = "";
		String[] proj = {"_data"};
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow("_data");
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}

		return imagePath;
	}

	/**
	 * Same _data lookup as getAbsoluteImagePath, applied to a video Uri; the result is an empty
	 * string when nothing matches.
	 */
	protected String getAbsoluteVideoPath(Uri uri) {
		String videoPath = "";
		String[] proj = {"_data"};
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow("_data");
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				videoPath = cursor.getString(column_index);
			}
		}

		return videoPath;
	}

	/**
	 * Finds the first external image whose display name equals imgName, then asks the media store
	 * for its thumbnail of the given kind using that row's _id (column 0). inSampleSize 1 means no
	 * downscaling. Returns null when no row matches or any step throws, and the cursor is closed
	 * in finally in both cases.
	 */
	protected Bitmap loadImgThumbnail(Activity act, Context maaa,
									  String imgName, int kind) {
		Bitmap bitmap = null;

		Cursor cursor = null;

		try {
			String[] proj = {"_id",
					"_display_name"};

			ContentResolver crThumb = act.getContentResolver();
			cursor = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					proj, "_display_name=?", new String[] { imgName },
					null);

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;

				bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb,
						cursor.getInt(0), kind, options);
			}
		} catch (Exception e) {
			Log.i("BaseActivity", "loadImgThumbnail", e);
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.i("BaseActivity", "loadImgThumbnail", e);
			}
		}

		return bitmap;
	}

	// 公共的dialog提示
	protected void dialogBuilder(final Activity instance, String title,
								 String message, final DialogUtils.DialogCallBack callBack) {
		// 1.创建一个AlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		// 设置内容,注意这里需要设置setMessage()方法
		builder.setMessage(message);
		// 2.设置标题
		builder.setTitle(title);
		// 3.设置按钮
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			// The confirm button closes the dialog before running callBack; the cancel button only
			// closes it.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.callBack();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 4.创建Dialog对象
		builder.create().show();
	}

	/**
	 * Resolves a view id from its name using the fully qualified "package:id/name" form.
	 * getIdentifier returns 0 when no such id exists.
	 */
	public int getID(Context context, String idName) {

		Resources resources = context.getResources();
		int id = resources.getIdentifier(context.getPackageName() + ":id/"
				+ idName, null, null);

		return id;
	}

	/**
	 * Same lookup in the layout type, for a layout resource called idName; the result is 0 if it
	 * is absent.
	 */
	public int getIDByLayout(Context context, String idName) {

		Resources resources = context.getResources();
		int id = resources.getIdentifier(context.getPackageName() + ":layout/"
				+ idName, null, null);

		return id;
	}

	/**
	 * Reads the device ID from TelephonyManager. This needs the phone-state permission, and the
	 * platform may return null.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * Maps a ShareSDK Platform action constant to its name; any value outside the seven listed
	 * cases gives "UNKNOWN".
	 */
	public static String actionToString(int i) {
		String str = "UNKNOWN";

		switch (i) {
			case Platform.ACTION_AUTHORIZING:
				str = "ACTION_AUTHORIZING";
				break;
			case Platform.ACTION_FOLLOWING_USER:
				str = "ACTION_FOLLOWING_USER";
				break;
			case Platform.ACTION_GETTING_FRIEND_LIST:
				str = "ACTION_GETTING_FRIEND_LIST";
				break;
			case Platform.ACTION_SHARE:
				str = "ACTION_SHARE";
				break;
			case Platform.ACTION_SENDING_DIRECT_MESSAGE:
				str = "ACTION_SENDING_DIRECT_MESSAGE";
				break;
			case Platform.ACTION_TIMELINE:
				str = "ACTION_TIMELINE";
				break;
			case Platform.ACTION_USER_INFOR:
				str = "ACTION_USER_INFOR";
				break;
		}
		return str;
	}

	/**
	 * 任务奖励提交
	 *
	 * @param eType 任务事件类型
	 */
	public void taskSubmit(int eType) {
		// With no logged-in account nothing is sent; only a share (eType 2) still shows the plain
		// success toast, in the else branch.
		Account mAccount= readApp.getAccountInfo();
		if (mAccount != null) {
			// 进行提交
			String taskEventUrl = readApp.registServer + "event";
			ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			taskEventInfo.add(new BasicNameValuePair("userId", mAccount
					.getMember().getUid()));// 用户id
			taskEventInfo.add(new BasicNameValuePair("eType", String
					.valueOf(eType))); // 任务事件类型
			taskEventInfo.add(new BasicNameValuePair("customerId",
					ReaderApplication.CustomerId));// 客户id

			// The form is posted off the main thread in doInBackground, and onPostExecute then
			// builds the toast on the UI thread.
			new AsyncTask<Void, Void, HashMap>() {
				private final String SHARE_SUCCESS = "分享成功！", LOGIN_SUCCESS = "登录成功！",
						COMMENT_SUCCESS = "评论成功！";

				@Override
				protected HashMap doInBackground(Void... params) {
					HttpUtils httpUtils = new HttpUtils();
					HashMap<String, String> result = httpUtils.httpPostForm(
							taskEventUrl, taskEventInfo);
					return result;
				}

				@Override
				protected void onPostExecute(HashMap result) {
					// Only eType 0 (login) and 2 (share) map to a message text here.
					String successStr = null;
					if (eType == 0) {
						successStr = LOGIN_SUCCESS;
					} else if (eType == 2) {
						successStr = SHARE_SUCCESS;
					}

					// 让用户知道增加了多少积分
					String moreInfo = "";
					// Points are added to the message only when success is "true" and score parses
					// to a positive integer. For example, score "5" on a share gives "分享成功！+5积分".
					if (result.get("success").equals("true")) {
						String scoreStr = (String) result.get("score");
						if (scoreStr != null) {
							int score = Integer.valueOf(scoreStr);
							if (score > 0) {
								moreInfo = "+" + score + "积分";
							}
						}
					}
					Toast.makeText(mContext, successStr + moreInfo,
							Toast.LENGTH_SHORT).show();
				}
			}.execute();
		} else {
			if (eType == 2) {
				Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Callback that hands an int position to its implementer.
	 */
	public interface ColumnCallBack {
		public void callBack(int pos);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * ShareSDK分享回调
	 */
	public class OneKeyShareCallback implements PlatformActionListener,
			Handler.Callback {
		/* 资源id*/
		private String fileId;
		/* 对应的栏目ShowName*/
		private String columnName;

		public OneKeyShareCallback(String fileId, String columnName) {
			this.fileId = fileId;
			this.columnName = columnName;
		}

		/**
		 * All three listener methods tag the event in arg1 (1 complete, 2 error, 3 cancel), put
		 * the action in arg2 and the platform in obj, and pass the message to UIHandler with this
		 * as the callback. handleMessage then runs where toasts and taskSubmit's AsyncTask can be
		 * started.
		 */
		@Override
		public void onCancel(Platform palt, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = palt;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onComplete(Platform plat, int action,
							   HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onError(Platform palt, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = palt;
			UIHandler.sendMessage(msg, this);
		}

		/**
		 * Dispatches on arg1. A success triggers the share reward through taskSubmit(2), while an
		 * error or a cancel shows a short toast on this activity. The platform name checks on
		 * success take no action for any of the four platforms.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			String text = null;
			Platform palt = (Platform) msg.obj;
			actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					// 成功
					// 任务奖励
					taskSubmit(2);
					String name = palt.getName();
					if (ReaderApplication.isLogins) {
						if (Wechat.NAME.equals(name)) {
						} else if (WechatMoments.NAME.equals(name)) {
						} else if (SinaWeibo.NAME.equals(name)) {
						} else if (QQ.NAME.equals(name)) {
						}
					}
					break;
				}
				case 2: {
					// 失败
					text = "分享失败";
					Toast.makeText(BaseFragmentActivity.this, text,
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 3: {
					// 取消
					text = "取消分享";
					Toast.makeText(BaseFragmentActivity.this, text,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			return false;
		}
	}
}
