/*
 * Acts as the view for an update check: getUpdateResult receives the server's verdict and shows an
 * update dialog unless that version was ignored earlier. Ignoring a version is remembered in
 * ACache per site id, and choosing to download opens the APK link with ACTION_VIEW. A separate
 * path follows a DownloadManager job: DownloadChangeObserver calls queryDownloadStatus on each
 * change, which forwards progress to handler as messages and opens the installer on success. That
 * path needs dowanloadmanager, handler, receiver and lastDownloadId to be set first.
 */
package com.talvonix.product.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.view.CustomUpdateVersionDialog;
import com.talvonix.product.home.view.UpdateVersionDownLoadDialog;
import com.talvonix.product.home.view.UpdateVersionView;
import com.talvonix.product.view.updateversionprogress.NumberProgressBar;

public class UpdateDownloadUtil implements UpdateVersionView
{
  /*    下载进度dialog*/
  private UpdateVersionDownLoadDialog updateVersionDownLoadDialog;
  /*  更新弹窗*/
  private CustomUpdateVersionDialog.Builder updateVersionDialog;
  /* 创建顶栏 下载进度条*/
  private NumberProgressBar downloadBar;
  /* 更新Dialog的checkbox */
  private boolean isChexkBoxChecked = false;
  /**
   * Total size and bytes downloaded so far for the tracked job, written by queryDownloadStatus
   * before each progress message.
   */
  private int fileSize;
  private int downLoadFileSize;

  private Handler handler;
  private DownloadManager dowanloadmanager;
  private BroadcastReceiver receiver;
  private DownloadChangeObserver downloadObserver;
  /**
   * DownloadManager id of the job that queryDownloadStatus looks up.
   */
  long lastDownloadId = 0;

  /* 缓存被忽略的版本号*/
  private final ACache mCache;
  private final Context mContext;
  public static final Uri CONTENT_URI =
          Uri.parse("content://downloads/my_downloads");
  private static final String TAG = "UpdateDownloadUtil";

  public UpdateDownloadUtil(Context context)
  {
    mContext = context;
    mCache = ACache.get(ReaderApplication.applicationContext);
  }

  public void checkVersion(String appKey, String certificateMD5, int versionCode)
  {
  }

  /* 显示更新Dialog*/
  public void showUpdateVersionDialog(final String new_version, final String apk_url, final String update_log, String target_size)
  {
    // The builder is made once and reused, so isChexkBoxChecked keeps its value across later
    // dialogs from this instance.
    if (updateVersionDialog == null)
    {
      updateVersionDialog = new CustomUpdateVersionDialog.Builder(mContext);
    }
    String message = "发现新版本" + new_version + ",\n现在安装？";
    updateVersionDialog.setTitle("发现新版本")
            .setMessage(message)
            .setCloseButtonClickListener(new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                dialog.cancel();
              }
            })
            .setNegativeButton("下次再说", new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                // new_version is stored only when the ignore box is ticked, under a key that
                // includes the site id; getUpdateResult then skips that exact version.
                if (isChexkBoxChecked)
                {
                  /*如果选择忽略一个checkbox*/
                  mCache.put("cache_ignore_update_version__siteID_" + ReaderApplication.siteid, new_version);
                }
                dialog.cancel();
              }
            })
            .setPositiveButton("现在下载", new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                dialog.cancel();
                Log.i(TAG, "onClick: 点击了确定");
                // With a blank apk_url the dialog just closes.
                if (!com.talvonix.product.util.StringUtils.isBlank(apk_url))
                {
                  showDownLoadProgressDialog(apk_url);
                }
              }
            });
    updateVersionDialog.create().show();
    // The checkbox image is fetched after create().show(); each tap flips the flag and swaps
    // between the empty box and the tick drawable.
    final ImageView checkBoxIgnore = updateVersionDialog.getImg_checkbox();
    checkBoxIgnore.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (isChexkBoxChecked)
        {
          isChexkBoxChecked = false;
          checkBoxIgnore.setImageResource(R.drawable.box_28x28);
        }
        else
        {
          isChexkBoxChecked = true;
          checkBoxIgnore.setImageResource(R.drawable.icon_tick);
        }
      }
    });
  }

  //用系统浏览器打开apk下载地址
 private void showDownLoadProgressDialog(String apk_url)
 {
   // Hands the URL to whatever app handles ACTION_VIEW for it, typically a browser; no
   // FLAG_ACTIVITY_NEW_TASK is set, so mContext needs to be an Activity.
   Intent intent = new Intent();
   intent.setAction(Intent.ACTION_VIEW);
   Uri content_url = Uri.parse(apk_url);
   intent.setData(content_url);
   mContext.startActivity(intent);
  }

  //查询Download数据库状态
  private void queryDownloadStatus()
  {
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(lastDownloadId);
    Cursor c = dowanloadmanager.query(query);
    // Nothing happens when no row matches lastDownloadId.
    if (c != null && c.moveToFirst())
    {

      int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
      int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
      int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
      int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
      int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
      int fileUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
      c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);

      String title = c.getString(titleIdx);
      int fileSize = c.getInt(fileSizeIdx);
      int bytesDL = c.getInt(bytesDLIdx);
      String FileUri = c.getString(fileUriIdx);

      c.getInt(reasonIdx);
      Log.d("tag", title + "\n" + "path:" + FileUri + "\n" + "Downloaded " + bytesDL + " / " + fileSize);
      // PAUSED and PENDING fall through into RUNNING, so all three record the sizes and send
      // message 0 then 1; e.g. 524288 of 1048576 bytes stores both values before message 1.
      switch (status)
      {
        case DownloadManager.STATUS_PAUSED:
          Log.v("tag", "STATUS_PAUSED");
        case DownloadManager.STATUS_PENDING:
          Log.v("tag", "STATUS_PENDING");
        case DownloadManager.STATUS_RUNNING:
          this.fileSize = fileSize;
          sendMsg(0);
          Log.v("tag", "STATUS_RUNNING");
          downLoadFileSize = bytesDL;
          sendMsg(1);
          break;
        case DownloadManager.STATUS_SUCCESSFUL:
          Log.v("tag", "下载完成");
          // Message 2 is sent before the installer opens; FLAG_ACTIVITY_NEW_TASK lets the start
          // work from a non-Activity context, and the receiver is unregistered afterwards.
          sendMsg(2);
          //打开下载完成的安装包
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setDataAndType(Uri.parse(FileUri), "application/vnd.android.package-archive");
          mContext.startActivity(intent);
          mContext.unregisterReceiver(receiver);
          break;
        case DownloadManager.STATUS_FAILED:
          Log.v("tag", "STATUS_FAILED");
          // A failed job is deleted from DownloadManager before the receiver is unregistered.
          dowanloadmanager.remove(lastDownloadId);
          mContext.unregisterReceiver(receiver);
          break;
        default:
          break;
      }
    }
  }

  //根据Flag判定是否提示可更新
  @Override
  public void getUpdateResult(String flag, String new_version, String apk_url, String update_log, String target_size)
  {
    // Only the flag Yes shows anything; No, Error and other values do nothing. With no ignored
    // version cached, equals(null) is false and the dialog appears; a null new_version would throw
    // here.
    if (!StringUtils.isBlank(flag) && "Yes".equals(flag))
    {
      String ignoreVersion = mCache.getAsString("cache_ignore_update_version__siteID_" + ReaderApplication.siteid);
         /*更新选择忽略该次*/
      if (!new_version.equals(ignoreVersion))
      {
        showUpdateVersionDialog(new_version, apk_url, update_log, target_size);
      }

    }
    else if (!StringUtils.isBlank(flag) && "No".equals(flag))
    {
      //暂时不用提示
    }
    else if (!StringUtils.isBlank(flag) && "Error".equals(flag))
    {
    }
  }

  /**
   * The loading and error callbacks are empty, so the update check shows no progress or error
   * state through this class.
   */
  @Override
  public void showLoading()
  {

  }

  @Override
  public void hideLoading()
  {

  }

  @Override
  public void showError(String msg)
  {

  }

  @Override
  public void showException(String msg)
  {

  }

  @Override
  public void showNetError()
  {

  }

  /**
   * Codes as sent by queryDownloadStatus: 0 after the total size is set, 1 after progress is set,
   * 2 on completion.
   */
  private void sendMsg(int flag)
  {
    Message msg = new Message();
    msg.what = flag;
    handler.sendMessage(msg);
  }

  class DownloadChangeObserver extends ContentObserver
  {
    public DownloadChangeObserver(Handler handler)
    {
      super(handler);
    }

    /**
     * Each change notification re-reads the whole status row, so progress updates as often as the
     * observed content changes.
     */
    @Override
    public void onChange(boolean selfChange)
    {
      queryDownloadStatus();
    }
  }


}
