/*
 * Drives a live-event detail screen: initialized starts a poller that every 10 seconds asks for
 * the first 20 feed entries, and requests the article counts once. getLivingDataIml fetches a
 * chosen page for the view on demand. Both feed listeners parse the response into LivingResponse,
 * copy each video's status from the response's "currentStatus" object keyed by stream id, and post
 * the result on EventBus as LiveDetailMessage. Polling stops when the live status is anything
 * other than 1 or when stopGetNewData runs. Timer and task are static, so all instances share one
 * poller.
 */
package com.talvonix.product.newsdetail.presenter;

import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.EventMessage;
import com.talvonix.product.home.bean.LiveDetailMessage;
import com.talvonix.product.newsdetail.bean.CountsBean;
import com.talvonix.product.newsdetail.bean.LivingResponse;
import com.talvonix.product.newsdetail.fragments.DetailLivingFragment;
import com.talvonix.product.newsdetail.model.LivingDetailService;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.view.DetailLivingView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailLivingPresenterIml implements Presenter {
    private DetailLivingView detailLivingView;
    /**
     * index and liveId go into every feed URL; newid is used only for the count request.
     */
    private final String index;
    private final String liveId;
    private final int newid;
    private static final String TAG = "DetailLivingPresenterIml";

    public DetailLivingPresenterIml(DetailLivingView detailLivingView,String index,String liveId,int newsId) {
        this.detailLivingView = detailLivingView;
        this.index = index;
        this.liveId = liveId;
        this.newid = newsId;


    }
    /**
     * 刷新间隔(毫秒)
     */
    private final int FREASH_TIME = 10 * 1000;
    /**
     * 定时刷新, 判断是否有新的消息
     */
    public static Timer mTimer;
    /**
     * Static and shared by every instance; initialized builds a new task only while mTimer is
     * null.
     */
    public static TimerTask mNewdataTask;
    /**
     * Holds -1 until the first response; only a status of 1 keeps the poller running.
     */
    private  int livingStatus = -1;
    @Override
    public void initialized() {
        Log.i(TAG, "initialized()");
        // Each poll asks for start 0 and count 20 with zero coordinates and lastFileId 0, and its
        // result goes to hasNewDataListener.
        if (mTimer == null) {
            mNewdataTask = new TimerTask() {
                @Override
                public void run() {
                    Log.i(TAG, "查询是否有新消息");
                    LivingDetailService.getInstance().getLivingData(getLivingDetailUrl(index,liveId,0,20,0.0,0.0,0),hasNewDataListener);
                }
            };
        }
        // The first poll runs 10 seconds after scheduling and then every 10 seconds (10 * 1000
        // ms).
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(mNewdataTask, FREASH_TIME, FREASH_TIME);
        }
        // Counts are requested on every call to initialized, and the result is posted through
        // countListener.
        NewsDetailService.getInstance().getArticleCount(newid, 0, countListener);
    }
    /**
     * Builds the URL from the given paging and position values plus the saved index and liveId;
     * the result reaches the view through getDataListener.
     */
    public void getLivingDataIml(int start ,int count,double la,double lo,int lastFileId){
        LivingDetailService.getInstance().getLivingData(getLivingDetailUrl(index,liveId,start,count,la,lo,lastFileId),getDataListener);
    }

    CallBackListener<String> getDataListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
            detailLivingView.showLoading();
        }

        @Override
        public void onSuccess(String result) {
            Log.i("DetailLivingPl", "-DetailLivingPl-onSuccess-" + result);
            // A null, empty or exactly "null" body gives showException; hideLoading runs in both
            // branches.
            if ((result != null) && (!result.equals("")) && !result.equals("null")) {
                LivingResponse livingResponse = LivingResponse.objectFromData(result);
                if (livingResponse != null) {
                    // Any status other than 1 cancels task and timer, but the fields keep their
                    // references; only stopGetNewData clears them.
                    livingStatus = livingResponse.getMain().getStatus();

                    if(livingStatus != 1){
                        if (mNewdataTask != null)
                            mNewdataTask.cancel();
                        if (mTimer != null)
                            mTimer.cancel();
                    }
                }
                // The whole response is parsed again for each video; a stream id missing from
                // "currentStatus" throws JSONException, which is only logged, leaving that video's
                // status as parsed.
                if(livingResponse != null && livingResponse.getMain().getConfig().getVideos()!=null){
                    List<LivingResponse.VideoEntity> videoList = livingResponse.getMain().getConfig().getVideos();
                    if(videoList.size() > 0){
                        for (int i = 0;i < videoList.size(); i++){
                            try {
                                JSONObject sonObject = new JSONObject(result);
                                if(sonObject.has("currentStatus")){
                                    JSONObject job = sonObject.getJSONObject("currentStatus");
                                    String current = job.getString(videoList.get(i).getStreamId());
                                    livingResponse.getMain().getConfig().getVideos().get(i).setCurrentStatus(current);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The message is posted even when objectFromData returned null, in which case it
                // carries null.
                EventBus.getDefault().post(new LiveDetailMessage(livingResponse));
                detailLivingView.getLivingData(livingResponse);

            }else {
                detailLivingView.showException("没有请求到数据");
            }
            detailLivingView.hideLoading();
        }

        @Override
        public void onFail(String result) {
            detailLivingView.showError("请求错误");
            detailLivingView.hideLoading();
        }
    };
    /**
     * Handles each timer poll: updates status and video states, posts the message and compares the
     * newest entry with what the fragment has loaded; failures are ignored.
     */
    CallBackListener<String> hasNewDataListener = new CallBackListener<String>() {
        @Override
        public void onStart() {

        }
        @Override
        public void onSuccess(String result) {

            // A null or empty body is dropped without touching the view, as is a response that
            // parses to null.
            if ((result != null) && !(result.equals(""))) {
                LivingResponse livingResponse = LivingResponse.objectFromData(result);
                if (livingResponse != null) {
                    livingStatus = livingResponse.getMain().getStatus();
                    if(livingStatus != 1){
                        if (mNewdataTask != null)
                            mNewdataTask.cancel();
                        if (mTimer != null)
                            mTimer.cancel();
                    }


                    if(livingResponse.getMain().getConfig().getVideos()!=null){
                        List<LivingResponse.VideoEntity> videoList = livingResponse.getMain().getConfig().getVideos();
                        if(videoList.size() > 0){
                            for (int i = 0;i < videoList.size(); i++){
                                try {
                                    JSONObject sonObject = new JSONObject(result);
                                    if(sonObject.has("currentStatus")){
                                        JSONObject job = sonObject.getJSONObject("currentStatus");
                                        String current = job.getString(videoList.get(i).getStreamId());
                                        livingResponse.getMain().getConfig().getVideos().get(i).setCurrentStatus(current);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(new LiveDetailMessage(livingResponse));

                    if ((livingResponse.getList() != null) && (livingResponse.getList().size() > 0)) {
                        // Example: with firstFileId 120 loaded and a poll returning 125 first,
                        // noticeNewData runs; a firstFileId of 0 means nothing is loaded yet, so
                        // no notice is given.
                        int newFirstId = livingResponse.getList().get(0).getFileId();
                        //如果最新消息,和当前已经加载的最新消息的Id不一致,就提示更新数据
                        if(newFirstId != DetailLivingFragment.firstFileId && DetailLivingFragment.firstFileId != 0){
                            detailLivingView.noticeNewData();
                        }
                    }
                }
            }
        }

        @Override
        public void onFail(String result) {

        }
    };

    /**
     * Parses the count response with Gson into CountsBean and posts it; a null or empty body and
     * failures post nothing.
     */
    CallBackListener<String> countListener = new CallBackListener<String>(){
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            if((result != null)&&!(result.equals(""))){
                CountsBean countsBean = GsonUtils.string2Object(result,CountsBean.class);
                EventBus.getDefault().post(new EventMessage.CountsMessage(countsBean));
            }
        }

        @Override
        public void onFail(String result) {

        }
    };



    /**
     * Example: index "a", id "9", start 0, count 20, la 0.0, lo 0.0, lastFileId 0 give
     * "index=a&id=9&start=0&count=20&lastFileId=0&la=0.0&lo=0.0" after the app_global_address
     * resource and "liveView?".
     */
    private String getLivingDetailUrl(String index ,String id, int start, int count,double la,double lo,int lastFileId) {
        StringBuffer sbt = new StringBuffer();
        sbt.append("index=");
        sbt.append(index);
        sbt.append("&id=");
        sbt.append(id);
        sbt.append("&start=");
        sbt.append(start);
        sbt.append("&count=");
        sbt.append(count);

        sbt.append("&lastFileId=");
        sbt.append(lastFileId);
        sbt.append("&la=");
        sbt.append(la);
        sbt.append("&lo=");
        sbt.append(lo);
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address)
                + "liveView?" + sbt.toString();
    }

    /**
     * 停止定时查询 ,判断是否有需要刷新列表
     */
    public void stopGetNewData() {
        // Both fields are cancelled and cleared so the next initialized builds a fresh timer and
        // task, since a cancelled java.util.Timer cannot schedule again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mNewdataTask != null) {
            mNewdataTask.cancel();
            mNewdataTask = null;
        }
    }



}
