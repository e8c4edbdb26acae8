/*
 * Loads the question list for one topic tag into a column list view, either all questions or only
 * the user's followed ones, and also fetches the tag list and toggles follow state for single
 * questions. A static set of followed question ids is refilled from each list response and changed
 * by follow toggles. isFollow reads that set, so every instance and caller shares it. initialized
 * and getNetData load from start 0, while getNextDataFromNet passes the caller's value as start.
 * isLoadMore is set before each request and tells the callback whether to append or replace.
 */
package com.talvonix.product.question.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.bean.QuestionTypeBean;
import com.talvonix.product.question.model.QuestionService;
import com.talvonix.product.question.view.QuestionColumnListView;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.FollowButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionListPresenterImpl implements Presenter {
    private String TAG = "QAPresenterImpl";

    QuestionColumnListView view;
    private boolean isLoadMore;
    int mode;

    private ReaderApplication readApp;
    QuestionTypeBean typeTag;
    /**
     * Fixed at construction: it selects the followed-questions endpoint and keeps load-more off.
     */
    private boolean isMyFollow;
    private FollowButton folloButton;
    /**
     * Ids of followed questions, shared across instances; setFollow and reloadFollow create the
     * set if it is absent.
     */
    private static Set<Integer> subIDs;

    public QuestionListPresenterImpl(QuestionTypeBean questionTypeBean, QuestionColumnListView fragment, ReaderApplication app, boolean isMyFollow) {
        this.typeTag = questionTypeBean;
        this.view = fragment;
        readApp = app;
        this.isMyFollow=isMyFollow;
        // Each new presenter replaces the shared set, so ids recorded by earlier instances are
        // gone until the next list response arrives.
        subIDs = new HashSet<>();

    }

    public void initialized() {
        view.showLoading();
        isLoadMore = false;
        loadNewsListData(0);
    }

    public void getNextDataFromNet(int lastdocID) {
        isLoadMore = true;
        loadNewsListData(lastdocID);
    }

    /**
     * 加载问题列表
     */
    public void loadNewsListData(int start) {
        // The account is read once per request; a null account makes the request send uid "0".
        final Account account= readApp.getAccountInfo();

        Log.i(TAG, TAG + "loadNewsListData--time");
        CallBackListener<String> listener = new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String sRet) {
                List<QuestionListBean> questionListBeans = null;
                try {
                    if (!StringUtils.isBlank(sRet)) {

                        Type type = new TypeToken<QuestionListBean.QuestionResponse>() {
                        }.getType();
                        QuestionListBean.QuestionResponse re = new Gson().fromJson(sRet, type);
                        // A parsed response replaces the followed-id set with its subIDs string
                        // before the view gets the list, so isFollow reflects this response when
                        // rows are drawn.
                        if (re != null) {
                            questionListBeans = re.list;
                            //记录关注的问题
                            reloadFollow(re.subIDs);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
                if (questionListBeans != null) {
                    int dataSize=0;
                    // Exactly 20 items, the page size, is taken to mean more may follow, and that
                    // enables load-more only for the general list. For example, 20 items in
                    // general mode give setHasMoretData(true, 20), while 13 items give
                    // setHasMoretData(false, 0).
                    if(questionListBeans.size()==20) {
                        dataSize = questionListBeans.size();
                        if(!isMyFollow) {
                            view.setHasMoretData(true, dataSize);
                        }else {
                            view.setHasMoretData(false, dataSize);
                        }
                    }
                     else {
                        view.setHasMoretData(false, dataSize);
                    }

                    Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + dataSize);
                    Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    if (isLoadMore) {

                        view.getNextData(questionListBeans);

                    } else {
                        view.getNewData(questionListBeans);

                        view.hideLoading();
                    }
                } else if (!isLoadMore) {
                    view.hideLoading();
                    view.showError("");
                }
            }

            @Override
            public void onFail(String sErr) {
                // A failure hides loading and shows an error even during load-more.
                view.hideLoading();
                view.showError("");
            }
        };
        // Both requests ask for 20 items from start; the followed list also sends the device id.
        String uid="0";
        if(account!=null)
            uid = account.getMember().getUserid();

        if(isMyFollow){

            QuestionService.getInstance().loadMyFollowQuestionList(readApp.columnServer, ReaderApplication.siteid, start, 20, listener,typeTag,uid,readApp.deviceId);

        }else {
            QuestionService.getInstance().loadQuestionList(readApp.columnServer, ReaderApplication.siteid, start, 20, listener,typeTag,uid);
        }
    }

    /**
     * Reloads from start 0 like initialized but without calling showLoading, although the callback
     * still calls hideLoading.
     */
    public void getNetData() {

        isLoadMore = false;
        loadNewsListData(0);

    }

    /**
     * Fetches topic tags as a JSON array. A blank or unparsable reply leaves the view untouched,
     * while a network failure hides loading and shows an error.
     */
    public void getTagList(){

        CallBackListener<String> tagCallBackListener = new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String sRet) {
                List<QuestionTypeBean> typeList = null;
                try {
                    if (!StringUtils.isBlank(sRet)) {

                        Type type = new TypeToken<ArrayList<QuestionTypeBean>>() {
                        }.getType();
                        typeList = new Gson().fromJson(sRet, type);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
                if (typeList != null) {
                    view.updateTagList(typeList);

                }
            }

            @Override
            public void onFail(String sErr) {
                view.hideLoading();
                view.showError("");
            }
        };


        QuestionService.getInstance().loadQuestionTypeList(readApp.columnServer, ReaderApplication.siteid, tagCallBackListener);

    }

    // 按钮状态：0 未关注，1 加载中，2 已关注
    public void followQuestion(final QuestionListBean questionListBean ,final Account account,final  FollowButton view) {

        // The state before the request is captured so the button can be restored when the server
        // does not answer "true" or the request fails.
        final int state =  view.getState();
        CallBackListener<String>followCallBackListener=new CallBackListener<String>() {
            @Override
            public void onStart() {
                view.setState(1);
            }

            @Override
            public void onSuccess(String result) {
                // A captured state of 0 means this was a follow request; otherwise it was an
                // unfollow. On "true", the shared id set and the button change together: 0 becomes
                // 2 and 2 becomes 0.
                if(state==0) {
                    if(result.equals("true")){
                        setFollow(questionListBean,true);
                        view.setState(2);
                    }else {
                        view.setState(state);
                    }
                }else {
                    if(result.equals("true")){
                        setFollow(questionListBean,false);
                        view.setState(0);
                    }else {
                        view.setState(state);
                    }

                }

            }

            @Override
            public void onFail(String result) {
                view.setState(state);
            }
        };

        HashMap<String ,String> para=new HashMap<>();
        para.put("siteID",""+ReaderApplication.siteid);
        para.put("id",""+questionListBean.getFileId());
        para.put("type","3");
        para.put("longitude","0");
        para.put("latitude","0");
        para.put("location","");
        // account must be non-null here, because its member fields are read without a check.
        para.put("userID",account.getMember().getUserid());
        para.put("userName",account.getMember().getNickname());
        para.put("device",readApp.deviceId);

        // The current state picks the request: 2 unfollows, 0 follows, and 1 (a request in
        // progress) sends nothing, so taps during loading are ignored.
        if(view.getState() == 2) {
            QuestionService.getInstance().cancleFollowQuestion(readApp.columnServer, para, followCallBackListener);
        }else if(view.getState() == 0) {
            QuestionService.getInstance().followQuestion(readApp.columnServer, para,followCallBackListener);
        }
    }

    /**
     * Adds or removes the question's file id, so later isFollow calls see the change without a
     * reload.
     */
    public static void setFollow(QuestionListBean questionListBean,boolean isFollow){
        if(subIDs==null)
            subIDs=new HashSet<>();
        if(isFollow)
            subIDs.add(new Integer(questionListBean.getFileId()));
        else subIDs.remove(new Integer(questionListBean.getFileId()));
    }

    /**
     * Replaces the whole set from a comma-separated string; for example, "4,17,9" gives {4, 17,
     * 9}, and blank input leaves the set empty. A non-numeric entry ends parsing: ids before it
     * are kept and later ones are skipped.
     */
    public static void reloadFollow(String srt){
        if(subIDs==null)
            subIDs=new HashSet<>();
        subIDs.clear();
        if(StringUtils.isBlank(srt))
            return;
        try {
            String [] mysub=srt.split(",");
            for (String id:mysub) {
                subIDs.add(Integer.valueOf(id));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setTempBotton(FollowButton view){
        folloButton=view;
    }

    /**
     * Returns false while the set has never been created; fileId is autoboxed for the lookup.
     */
    public static boolean isFollow(int fileId){
        if(subIDs==null)
            return false;
        if( subIDs.contains(fileId))
            return true;
        return false;
    }

}
