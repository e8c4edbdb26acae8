/*
 * Loads a video article and its hot comments for a DetailVideoView. The constructor builds the
 * detail listener once, and start() then sends the detail request through NewsDetailService and
 * the hot-comment request through BaseService. From the detail reply it takes the first video URL
 * and the related items with articleType 2, then hands the view the URL and the parsed detail.
 * Both listeners read mView when they run, so setView redirects later callbacks.
 */
package com.talvonix.product.newsdetail.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.presenter.CommentPresenterIml;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.bean.VideoRecommendBean;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.p.IVideoPresenter;
import com.talvonix.product.newsdetail.view.DetailVideoView;
import com.talvonix.product.util.ResultUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VideoPresenterImpl implements IVideoPresenter {

    private final String TAG = "VideoPresenterImpl";
    DetailVideoView mView;
    private CallBackListener commentCallBackListener;
    private CallBackListener detailCallBackListener;
    /**
     * Both fields hold the Call objects the services return, and each start() call overwrites
     * them.
     */
    private Call detailCall;
    private Call callHot;
    private int newsId;
    private ReaderApplication readApp;
    private final int columnID;

    public VideoPresenterImpl(DetailVideoView view, int newsId, ReaderApplication readApp, int columnID) {
        mView = view;
        this.newsId = newsId;
        this.readApp = readApp;
        this.columnID = columnID;
        // One listener instance serves every start() call, because it is created here rather than
        // per request.
        detailCallBackListener = new CallBackListener<String>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                String mVideoUrl = null;
                try {
                    // Like NewsDetailPresenter, only the data section of the body is the article.
                    result = ResultUtil.getData(result);
                    JSONObject jsonArtical = JSON.parseObject(result);
                    // The URL stays null if any level is missing or empty. For example, videos set
                    // to [{"videoarray":[]}] leads to loadVideo(null).
                    if (jsonArtical.containsKey("videos")) {
                        JSONArray videoArray = jsonArtical.getJSONArray("videos");
                        if (videoArray.size() > 0) {
                            JSONObject videoObj = videoArray.getJSONObject(0);
                            if (videoObj.containsKey("videoarray")) {
                                JSONArray videos = videoObj.getJSONArray("videoarray");
                                if (videos.size() > 0) {
                                    JSONObject firstVideo = videos.getJSONObject(0);
                                    if (firstVideo.containsKey("videoUrl")) {
                                        mVideoUrl = firstVideo.getString("videoUrl");
                                    }
                                }
                            }
                        }
                    }

                    if (jsonArtical.containsKey("related")) {
                        // Gson reads the related field's JSON text into VideoRecommendBean
                        // objects, and the list is then filtered before it reaches the view.
                        Type listType = new TypeToken<ArrayList<VideoRecommendBean>>() {
                        }.getType();
                        String related = jsonArtical.getString("related");
                        List<VideoRecommendBean> recommendBeanList = new Gson().fromJson(related, listType);
                        recommendBeanList = getVideoRecommend(recommendBeanList);
                        mView.setRecommendListData(recommendBeanList);
                    }

                    genTestComment();

                    // An exception anywhere above this point skips these three calls. It is
                    // logged and the loading state is replaced by an error.
                    mView.hideLoading();
                    mView.loadVideo(mVideoUrl);
                    mView.setDetailData(NewsDetailResponse.objectFromData(result));
                } catch (Exception e) {
                    // The error is logged only when the exception has a non-empty message, but the
                    // view is told in every case through e.toString().
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Log.e(TAG, e.getMessage());
                    }
                    mView.hideLoading();
                    mView.showError(e.toString());
                }

            }

            @Override
            public void onFail(String result) {
                mView.hideLoading();
                mView.showError(result);
            }
        };
    }

    /**
     * Keeps beans whose articleType is 2, in their original order. If Gson returned a null list,
     * the loop throws and onSuccess falls into its error path.
     */
    private List<VideoRecommendBean> getVideoRecommend(List<VideoRecommendBean> recommendBeanList) {
        List<VideoRecommendBean> result = new ArrayList<>();
        for (VideoRecommendBean bean : recommendBeanList) {
            if (bean.articleType == 2) {
                result.add(bean);
            }
        }

        return result;
    }

    /**
     * The list holds seven references to one Comment object, so changing one entry changes all of
     * them.
     */
    private List<Comment> genTestComment() {
        ArrayList<Comment> recommend = new ArrayList<Comment>();
        Comment testBean = new Comment();

        testBean.id = 1;
        testBean.setContent("我是评论内容！！");

        recommend.add(testBean);
        recommend.add(testBean);
        recommend.add(testBean);
        recommend.add(testBean);
        recommend.add(testBean);
        recommend.add(testBean);
        recommend.add(testBean);
        return recommend;
    }

    @Override
    public void start() {
        // The detail request is sent before the comment request, and the two run independently.
        detailCall = NewsDetailService.getInstance().getNewsDetail(ReaderApplication.getInstace().columnServer, columnID, newsId, detailCallBackListener);

        // "0" is sent as the user id when nobody is logged in.
        String userId = "0";
        if (ReaderApplication.isLogins) {
            // When isLogins is set, this relies on getAccountInfo returning an account that has a
            // member.
            Account account = readApp.getAccountInfo();
            userId = account.getMember().getUid();
        }
        String commentUrl = CommentPresenterIml.getHotCommentDataUrl(String.valueOf(newsId), 0, userId, 0, 3, 0);
        getHotComments(commentUrl);
    }

    @Override
    public void setView(DetailVideoView view) {
        // Both listeners read mView at callback time, so this also changes the view for requests
        // already in flight.
        mView = view;
    }

    @Override
    public void detachView() {
    }

    /**
     * 获取热门评论数据
     */
    public void getHotComments(String strUrl) {

        callHot = BaseService.getInstance().simpleGetRequest(strUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // The success path skips all view calls when mView is null.
                if (mView == null) {
                    return;
                }

                ArrayList<Comment> hotCommentResponse = CommentPresenterIml.strHotComentArray(result);
                mView.setCommentListData(hotCommentResponse);
                // hideLoading is also called here, so the loading state shown by the detail
                // request's onStart ends when either request finishes first.
                mView.hideLoading();
            }

            @Override
            public void onFail(String result) {
                mView.hideLoading();
                mView.showError(result);
            }
        });
    }
}
