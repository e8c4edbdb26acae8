/*
 * Submits a comment to the server, optionally uploading one picture first. The picture path goes
 * to a multipart upload; on success, the returned file URL is added to the parameter map under
 * "imgUrl" and that same map is posted as the comment. Every failure path reports false to the
 * CommitCommentView and hides loading. A successful post also submits a comment task through
 * readApp.taskSubmitUtil. getCommintCommentMap builds the map that both entry points take.
 */
package com.talvonix.product.comment.presenter;

import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.view.CommitCommentView;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommitCommentPresenterIml implements Presenter {
  public CommitCommentPresenterIml(CommitCommentView commitCommentView, ReaderApplication readerApplication) {
    this.commitCommentView = commitCommentView;
    this.readApp = readerApplication;
  }

  private static final String TAG = CommitCommentPresenterIml.class.getSimpleName();
  private CommitCommentView commitCommentView;
  private ReaderApplication readApp;

  @Override
  public void initialized() {

  }

  /**
   * 提交评论图片
   */
  public void commintComment(final HashMap commintInfo, String photoPath) {
    final ArrayList<String> filePath = new ArrayList<>();
    filePath.add(photoPath);
    if (filePath.size() > 0) {
      // The upload URL uses this device's id as uniqid and "picture" as the file type.
      BaseService.getInstance().uploadMultipleFile(getCommentFileMapUrl(readApp.deviceId, "picture")
          , filePath, new CallBackListener<String>() {
          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(String result) {
            try {
              JSONObject jsonObject = new JSONObject(result);
              boolean success = jsonObject.getBoolean("success");
              if (success) {
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");
                StringBuffer fileUrlBuffer = new StringBuffer();
                if (jsonArray != null && jsonArray.length() > 0) {
                  // Only the first entry of fileList is read, matching the single path that was
                  // sent.
                  JSONObject fileJson = (JSONObject) jsonArray.get(0);
                  String path = fileJson.getString("url");
                  // Mutates the caller's map, so the posted parameters include imgUrl alongside
                  // what getCommintCommentMap built.
                  commintInfo.put("imgUrl", path);
                  commintComment(commintInfo);
                } else {
                  commitCommentView.isCommitCommentSucess(false);
                  commitCommentView.hideLoading();
                }
              } else {
                commitCommentView.isCommitCommentSucess(false);
                commitCommentView.hideLoading();
              }
            } catch (Exception e) {
              e.printStackTrace();
              commitCommentView.isCommitCommentSucess(false);
              commitCommentView.hideLoading();
            }
          }

          @Override
          public void onFail(String result) {
            commitCommentView.isCommitCommentSucess(false);
            commitCommentView.hideLoading();
          }
        }
      );
    } else {
      commintComment(commintInfo);
    }
  }

  /**
   * 提交评论
   */
  public void commintComment(final HashMap commintInfo) {
    BaseService.getInstance().simplePostRequestNoHead(getCommintCommentUrl(),
        commintInfo,
        new CallBackListener<String>() {
          @Override
          public void onStart() {
            commitCommentView.showLoading();
          }

          @Override
          public void onSuccess(String result) {
            // Success means ResultUtil.getCode returns "0". Any other code, or a null result,
            // counts as failure, and no task is submitted.
            if (result != null && ResultUtil.getCode(result).equals("0")) {
              commitCommentView.isCommitCommentSucess(true);
              readApp.taskSubmitUtil.submitTask(readApp, TaskSubmitUtil.TaskType.COMMETN);
            } else {
              commitCommentView.isCommitCommentSucess(false);
            }
            commitCommentView.hideLoading();
            Log.i(TAG, TAG + "-commintComment-onSuccess-" + result);
          }

          @Override
          public void onFail(String result) {
            Log.i(TAG, TAG + "-commintComment-onFail-" + result);
            commitCommentView.isCommitCommentSucess(false);
            commitCommentView.hideLoading();
          }
        });
  }

  public String getCommintCommentUrl() {
    StringBuffer sb = new StringBuffer();
    sb.append(
        ReaderApplication.getInstace().getResources().getString(R.string.app_global_address));
    sb.append(ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH);
    // The path is appended directly after PLATFORM_CONTEXT_PATH and adds no separator of its own.
    sb.append("api/comments/comment");
    return sb.toString();
  }

  /**
   * 构建提交评论的参数，parentID 小于 0 时不提交该参数
   */
  public HashMap getCommintCommentMap(int parentID, String newsid, String commentMsg,
                                      String sourceType, String type, String userId, String userName) {
    // Every value is a String. Longitude and latitude are numbers from locationUtil turned into
    // text, and userOtherID carries the device id. A parentID of -1 leaves "parentID" out, while 0
    // sends "0".
    HashMap map = new HashMap();
    map.put("siteID", ReaderApplication.siteid + "");

    if (parentID >= 0) {
      map.put("parentID", String.valueOf(parentID));
    }
    map.put("rootID", newsid);
    map.put("content", commentMsg);

    map.put("longitude",
        ReaderApplication.getInstace().locationUtil.getLongitude() + "");
    map.put("latitude",
        ReaderApplication.getInstace().locationUtil.getLatitude() + "");
    map.put("location",
        ReaderApplication.getInstace().locationUtil.getLocationStr());
    map.put("sourceType", sourceType);
    map.put("type", type);
    map.put("userID", userId);
    map.put("userName", userName);
    map.put("userOtherID", ReaderApplication.getInstace().deviceId);
    return map;
  }

  /**
   * 提交评论图片时，获取 url
   */
  private String getCommentFileMapUrl(String uniqid, String fileType) {
    StringBuffer sb = new StringBuffer();
    sb.append(ReaderApplication.getInstace().columnServer);
    sb.append("upload");
    sb.append("?uniqid=" + uniqid);
    sb.append("&siteId=" + ReaderApplication.siteid);
    sb.append("&fileType=" + fileType);
    return sb.toString();
  }


}
