/*
 * Sends a tip-off to the column server, with an optional file upload first. submitBaoliao stores
 * the info map in mapInfo. With files, it uploads them, and the upload callback fills imageUrls
 * from the reply and then calls commitBaoliaoInfo; without files, it posts the info at once with
 * an emptied list. upLoadImages is a separate path that only uploads and returns the URLs to the
 * view through upLoadImagesResult. detachView cancels the upload and post calls kept in
 * callImageFile and callInfo.
 */
package com.talvonix.product.home.presenter;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.view.BaoliaoView;
import com.talvonix.product.util.Loger;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class BaoliaoPresenterIml implements Presenter {
    private BaoliaoView baoliaoView;
    /**
     * Handles of the pending upload and post; each new submit overwrites them, and detachView
     * cancels them.
     */
    private Call callInfo, callImageFile;
    /**
     * Holds the info map between submitBaoliao and the upload callback, which posts it once the
     * upload returns.
     */
    private HashMap mapInfo;
    private ArrayList<String> imageUrls = new ArrayList<>();

    public BaoliaoPresenterIml(BaoliaoView baoliaoView) {
        this.baoliaoView = baoliaoView;
    }

    @Override
    public void initialized() {
    }

    /**
     * A null or empty uploadMap skips the upload, so the info is posted straight away with no
     * images.
     */
    public void submitBaoliao(HashMap info, ArrayList<String> uploadMap, String deviceID, String mediaType) {
        mapInfo = info;
        if (uploadMap != null && uploadMap.size() > 0) {
            callImageFile = BaseService.getInstance().uploadMultipleFile(getBaoliaoFileMapUrl(deviceID, mediaType), uploadMap, UpLoadImageCallBackListener);
        } else {
            // Cleared so that URLs left from an earlier submission are not sent with this one.
            imageUrls.clear();
            commitBaoliaoInfo(info, imageUrls);
        }
    }

    /**
     * Posts the info and image URLs to the tipoff endpoint. The view gets showLoading on start,
     * then the raw server reply through submitBaoliaoResilt, followed by hideLoading on success or
     * showError on failure.
     */
    private void commitBaoliaoInfo(HashMap info, ArrayList<String> images) {
        Loger.i("AAA", "AAA-commitBaoliaoInfo:" + info.toString());
        callInfo = BaseService.getInstance()
                .customPostFeed(getBaoliaoInfoUrl(), info,images, new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                        baoliaoView.showLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        baoliaoView.submitBaoliaoResilt(result);
                        baoliaoView.hideLoading();
                    }

                    @Override
                    public void onFail(String result) {
                      baoliaoView.submitBaoliaoResilt(result);
                        baoliaoView.showError(result);
                    }
                });
    }

    private String getBaoliaoFileMapUrl(String uniqid, String fileType) {
        // Yields columnServer + "upload?uniqid=" + deviceID + "&siteId=" + siteid + "&fileType=" +
        // mediaType, with each value appended as given.
        return ReaderApplication.getInstace().columnServer + "upload?uniqid=" + uniqid + "&siteId=" + ReaderApplication.siteid + "&fileType=" + fileType;
    }

    private String getBaoliaoInfoUrl() {
        return ReaderApplication.getInstace().columnServer + "tipoff";
    }

    /**
     * Cancels only calls that exist and are not already cancelled; the request started by
     * upLoadImages is not stored, so it is not cancelled here.
     */
    public void detachView() {
        if (callImageFile != null && !callImageFile.isCanceled()) {
            callImageFile.cancel();
        }
        if (callInfo != null && !callInfo.isCanceled()) {
            callInfo.cancel();
        }

    }

    /**
     * Upload callback for submitBaoliao. If the server reports success=false, the info is still
     * posted, with no images. If the JSON cannot be parsed, or the upload fails, nothing is posted
     * and the view gets a failed submit result and the error.
     */
    CallBackListener UpLoadImageCallBackListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
            imageUrls.clear();
        }

        @Override
        public void onSuccess(String data) {
            Loger.i("AAAA", "AAAA-onSuccess:" + data);
            // Cleared again before filling, so the list holds only this reply's URLs.
            imageUrls.clear();
            try {
                JSONObject jObject = new JSONObject(data);
                boolean flag = jObject.getBoolean("success");
                if (flag) {
                    JSONArray jsonArray = jObject.getJSONArray("fileList");
                    StringBuffer content = new StringBuffer();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each fileList entry must be an object with a "url" string; a missing key
                        // throws into the catch, and then nothing is posted.
                        imageUrls.add(((JSONObject) jsonArray.get(i)).getString("url"));
                    }
                }
                commitBaoliaoInfo(mapInfo, imageUrls);
            } catch (Exception ex) {
                ex.printStackTrace();
                baoliaoView.submitBaoliaoResilt(ex.toString());
                baoliaoView.showError(ex.toString());
            }
        }

        @Override
        public void onFail(String error) {
            baoliaoView.submitBaoliaoResilt(error);
            baoliaoView.showError(error);
        }
    };
    // 只上传图片，上传结果通过 upLoadImagesResult 回调给界面
    public void upLoadImages(ArrayList<String> uploadMap, String deviceID, String mediaType) {
        if (uploadMap != null && uploadMap.size() > 0) {
            BaseService.getInstance().uploadMultipleFile(getBaoliaoFileMapUrl(deviceID, mediaType), uploadMap, UpLoadImagesCallBackListener);
        }
    }

    CallBackListener UpLoadImagesCallBackListener = new CallBackListener<String>() {
        private ArrayList<String> images = new ArrayList<>();
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data) {
            Loger.i("AAAA", "AAAA-onSuccess:" + data);
            try {
                JSONObject jObject = new JSONObject(data);
                boolean flag = jObject.getBoolean("success");
                // When success is false, the view gets no upLoadImagesResult call; a parse error
                // or a failed request gives it null instead.
                if (flag) {
                    JSONArray jsonArray = jObject.getJSONArray("fileList");
                    StringBuffer content = new StringBuffer();
                    // A fresh list for each reply, so a list already handed to the view is not
                    // changed by a later upload.
                    images = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images.add(((JSONObject) jsonArray.get(i)).getString("url"));
                    }
                    baoliaoView.upLoadImagesResult(images);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                baoliaoView.upLoadImagesResult(null);
            }
        }

        @Override
        public void onFail(String error) {
            baoliaoView.upLoadImagesResult(null);
        }
    };


}
