/*
 * Reports user actions to the member-center event endpoint and toasts any points the reply
 * reports. submitTask picks the user id, maps the TaskType to a Chinese event label through
 * makeTaskInfo, signs eType, member and time, and hands the form to submit, which runs a
 * TaskSubmitTask. The task posts on a background thread, stores the raw reply in reCode and
 * flattens its result array into string maps. onPostExecute then toasts on the UI thread through
 * mContext, which submitTask must have set first.
 */
package com.talvonix.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.HttpUtils;
import com.talvonix.product.memberCenter.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交任务
 */
public class TaskSubmitUtil
{
  private static final String TAG = "TaskSubmitUtil";
  /**
   * Each constant maps to a fixed label in makeTaskInfo, and that label is what the server
   * receives as eType.
   */
  public enum TaskType
  {
    APP_START,//启动
    BROWSE_NEWS_TIME,//网络阅读
    BROWSE_NEWS_CONTENT,//点击新闻
    COMMETN,//提交评论
    SHARE,//分享
    QUICK,//定制
    REGIST,//注册
    EPAPER,//点开数字报
  }

  private static ReaderApplication app = null;
  /**
   * Shared by all instances and created lazily in the first background run.
   */
  private static HttpUtils httpUtils;
  private Context mContext;
  private String mTypeName;

  // 经纬度坐标
  private double latitude = 0.0;
  private double longitude = 0.0;
  private TelephonyManager tm;

  /**
   * Raw response body of the latest request, written on the background thread; it stays empty
   * until a reply arrives.
   */
  private String reCode = "";

  /**
   * 提交任务接口
   *
   * @param type 任务类型
   */
  public void submitTask(Context context, TaskType type)
  {

  }

  public void submitTask(Context context, TaskType type, String userid)
  {
    Log.i(TAG, "submitTask:" + type.name());
    mContext = context;
    // The cast needs the application object to be a ReaderApplication; a logged-in account's id
    // takes precedence over the userid argument.
    ReaderApplication readApp = (ReaderApplication) mContext.getApplicationContext();
    //判断是否登录
    Account account = readApp.getAccountInfo();
    String userId;
    if (account != null)
    {
      //用户id
      userId = account.getMember().getUserid();
    }
    else
    {
      userId = userid;//未登录时使用传入的id
    }
    // A blank id, e.g. when signed out and userid is null or empty, sends nothing and only logs.
    if (!StringUtils.isBlank(userId))
    {
      //任务信息
      String info = makeTaskInfo(type);
      try
      {
        URLEncoder.encode("示例应用", "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }

      String url = readApp.memberCenterServer + "amuc/api/event/event1";
      ArrayList<NameValuePair> para = new ArrayList<>();
      // Read once, so the posted time and the signed time are the same value.
      String time = System.currentTimeMillis() + "";
      para.add(new BasicNameValuePair("source", "示例来源"));
      para.add(new BasicNameValuePair("eType", info));
      para.add(new BasicNameValuePair("member", userId));
      para.add(new BasicNameValuePair("time", time));
      para.add(new BasicNameValuePair("siteID", ReaderApplication.siteid+""));
      // The TreeMap orders keys as eType, member, time, so the signed text looks like {eType=启动,
      // member=42, time=…}; source and siteID are posted but are not part of the signed text.
      TreeMap<String, String> treeMap = new TreeMap<>();
      treeMap.put("eType", info);
      treeMap.put("member", userId);
      treeMap.put("time", time);
      para.add(new BasicNameValuePair("sign", VertifyUtils.getCurrentSign(treeMap.toString())));
      submit(url, para);
    }
    else
    {
      Log.i(TAG, "submitTask: UserId is empty, NOT login");
    }
  }

  //构造不同类型的任务信息
  private String makeTaskInfo(TaskType type)
  {
    // result starts null; each of the eight TaskType constants has a case, so a constant added
    // without one would send a null eType.
    String result = null;
    Date date = new Date();
    DateUtils.transLongToString(date.getTime(), "yyyy/MM/dd HH:mm:ss");
    switch (type)
    {
      case APP_START://启动

        result = "启动";
        break;
      case BROWSE_NEWS_CONTENT://浏览新闻内容

        result = "点击新闻";
        break;

      case BROWSE_NEWS_TIME://浏览新闻时长

        result = "使用";
        break;
      case COMMETN://提交评论

        result = "提交评论";
        break;

      case QUICK://定制

        result = "定制";
        break;
      case REGIST://注册

        result = "安装注册";
        break;
      case EPAPER://点开数字报按钮

        result = "点开数字报按钮";
        break;
      case SHARE://分享

        result = "分享成功";
        break;

      default:
        break;
    }
    mTypeName = result;
    return result;
  }

  /**
   * 交易成功后获取相应积分接口返回
   *
   * @return
   */
  public String getReCode()
  {
    return reCode;
  }

  /**
   * 提交任务到服务器
   *
   * @param url
   * @param para
   */
  @SuppressLint("NewApi")
  private void submit(String url, ArrayList<NameValuePair> para)
  {

    TaskSubmitTask task = new TaskSubmitTask(para, url);
    // On API 13 and up the thread pool lets this post run alongside other AsyncTasks instead of
    // waiting on the default serial executor; older versions use plain execute.
    if (Build.VERSION.SDK_INT <= 12)
    {
      task.execute();
    }
    else
    {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  //获取用户Id
  private String getUserId()
  {
    String userID = "";
    // Returns an empty string when no account is logged in or reading the member id throws;
    // mContext must already have been set by submitTask.
    ReaderApplication readApp = (ReaderApplication) mContext.getApplicationContext();
    //判断是否登录
    Account account = readApp.getAccountInfo();
    if (account != null)
    {
      try
      {
        userID = account.getMember().getUserid();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return userID;
  }

  /**
   * 提交任务Task
   */
  class TaskSubmitTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
  {
    private ArrayList<NameValuePair> para;
    private String url;

    /**
     * Holds the form and URL for one post; a new task is made for each submit because an AsyncTask
     * can be executed only once.
     */
    TaskSubmitTask(ArrayList<NameValuePair> para, String url)
    {
      this.para = para;
      this.url = url;
    }

    protected ArrayList<HashMap<String, String>> doInBackground(Void... par)
    {
      if (httpUtils == null)
      {
        httpUtils = new HttpUtils();
      }
      Log.i(TAG, "TaskSubmitTask===SubmitData===" + url + ", para -" + para.toString());
      // The reply is stored in reCode before parsing, so getReCode sees it even when parsing
      // fails.
      String responseBody = httpUtils.httpPostList(url, para);
      reCode = responseBody;
      Log.i(TAG, "TaskSubmitTask===resultCode===" + responseBody);

      ArrayList<HashMap<String, String>> columnList = new ArrayList<>();
      try
      {
        // A blank body or the literal text null yields an empty list.
        if (!StringUtils.isBlank(responseBody) && !responseBody.equals("null"))
        {
          JSONObject jsonObj = new JSONObject(responseBody);
          HashMap<String, String> columnsMap = new HashMap<>();
          Iterator iter = jsonObj.keys();
          while (iter.hasNext())
          {
            String key = iter.next().toString();
            String value = jsonObj.get(key).toString();
            columnsMap.put(key, value);
          }
          if (columnsMap.size() > 0)
          {
            String result = columnsMap.get("result");
            if (result != null)
            {
              // The result entry holds the array as text and is parsed again here; e.g.
              // {"result":[{"score":"5","srname":"分享"}]} yields one map with score 5 and srname
              // 分享.
              JSONArray docsList = new JSONArray(result);
              if (docsList.length() > 0)
              {
                int listSize = docsList.length();
                for (int i = 0; i < listSize; i++)
                {
                  JSONObject docJson = new JSONObject(docsList.get(i).toString());
                  HashMap<String, String> docMap = new HashMap<>();
                  Iterator docKeys = docJson.keys();
                  while (docKeys.hasNext())
                  {
                    String key = docKeys.next().toString();
                    String value = docJson.get(key).toString();
                    docMap.put(key, value);
                  }
                  // Empty objects in the array are dropped.
                  if (docMap.size() > 0)
                  {
                    columnList.add(docMap);
                  }
                }
              }
            }
          }
        }
      }
      catch (JSONException e)
      {
        // On malformed JSON the maps collected so far are still returned.
        e.printStackTrace();
        return columnList;
      }


      return columnList;

    }

    /**
     * Runs on the UI thread, which is why the toasts are shown here.
     */
    protected void onPostExecute(ArrayList<HashMap<String, String>> columnList)
    {
      if (columnList != null)
      {
        if (columnList.size() > 0)
        {
          int size = columnList.size();
          for (int i = 0; i < size; i++)
          {
            HashMap<String, String> thisMap = columnList.get(i);
            if (thisMap != null && thisMap.size() > 0)
            {
              String code = thisMap.get("score");
              String srname = thisMap.get("srname");
              Log.i(TAG, "code===" + code + ",srname===" + srname);
              // No toast is shown when score is blank, the text null, or -1; otherwise, e.g.,
              // score 5 with srname 分享 shows 分享成功!奖励5积分.
              if (!StringUtils.isBlank(code) && !code.equals("null"))
              {
                if (!code.equals("-1"))
                {
                  Toast.makeText(mContext, srname + "成功!奖励" + code + "积分", Toast.LENGTH_SHORT).show();
                }
              }
            }

          }
        }
      }
    }
  }

  /**
   * 获取设备机型
   */

  private String getDeviceType()
  {
    return android.os.Build.MODEL;
  }

  /**
   * Built with the no-argument constructor, it binds to the Looper of the thread that creates this
   * object, which must have one; it repeats onPostExecute's toast logic for a list passed as
   * msg.obj.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      Log.i(TAG, "Handler===reCode===" + reCode);
      if (msg != null)
      {
        // msg.obj is expected to be a list like the one doInBackground builds; an object that is
        // not an ArrayList causes a ClassCastException.
        ArrayList<HashMap<String, String>> columnList = (ArrayList<HashMap<String, String>>) msg.obj;
        if (columnList != null)
        {
          if (columnList.size() > 0)
          {
            int size = columnList.size();
            for (int i = 0; i < size; i++)
            {
              HashMap<String, String> thisMap = columnList.get(i);
              if (thisMap != null && thisMap.size() > 0)
              {
                String code = thisMap.get("score");
                String srname = thisMap.get("srname");
                Log.i(TAG, "code===" + code + ",srname===" + srname);
                if (!StringUtils.isBlank(code) && !code.equals("null"))
                {
                  if (!code.equals("-1"))
                  {
                    Toast.makeText(mContext, srname + "成功!奖励" + code + "积分", Toast.LENGTH_SHORT).show();
                  }
                }
              }

            }
          }
        }
      }
    }
  };
}
