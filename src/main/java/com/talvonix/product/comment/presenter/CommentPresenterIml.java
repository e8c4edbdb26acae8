/*
 * Loads three kinds of comment lists (hot, normal and replies) through BaseService GET requests,
 * pushes the parsed results to a CommentView, and builds the request URLs for them. Each load
 * method parses the response string into Comment objects, decodes any nested "topDiscuss" list
 * separately with Gson, and hands the view the list plus a paging cursor made of hasMore and the
 * last comment's id. The view reference and the two Call handles are shared state: detachView
 * clears the view so that late callbacks skip every view update, and it cancels whichever calls
 * are still held.
 */
package com.talvonix.product.comment.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.view.CommentView;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressWarnings("all")
public class CommentPresenterIml implements Presenter {

    private String TAG = CommentPresenterIml.class.getSimpleName();
    /**
     * Set to null by detachView; every callback checks it before touching the view, so responses
     * that arrive after detaching are dropped.
     */
    private CommentView commentView;
    /**
     * callHot holds the latest hot-comment request. callNomal holds whichever normal or reply
     * request was started last, because getNomalComments and getReplyComments both assign it.
     */
    private Call callHot, callNomal;

    public CommentPresenterIml(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void initialized() {

    }

    /**
     * 获取热门评论数据
     * @param commentDataUrl
     */
    public void getHotComments(String commentDataUrl){
        // The returned Call is kept so detachView can cancel it. The hot response is parsed
        // straight from the raw result string, not through ResultUtil.getData.
        callHot=BaseService.getInstance().simpleGetRequest(commentDataUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if(null!=commentView){
                    commentView.showLoading();
                }
            }
            @Override
            public void onSuccess(String result) {
                if(null!=commentView){
                    ArrayList<Comment> hotCommentResponse=strHotComentArray(result);
                    commentView.getHotCommentsData(hotCommentResponse);
                    commentView.hideLoading();

                    // The hot list always reports hasMore as false. The cursor is the last
                    // comment's id, so ids 7, 9 and 12 give "12", and an empty list gives an empty
                    // string.
                    if(hotCommentResponse.size() > 0){
                        commentView.setHasMoretData(false,""+hotCommentResponse.get(hotCommentResponse.size()-1).id);
                    }else{
                        commentView.setHasMoretData(false,"");
                    }
                }
            }
            @Override
            public void onFail(String result) {
                if(null!=commentView){
                    commentView.showError(result);
                    commentView.hideLoading();
                }
            }
        });
    }

    /**
     * 获取正常评论数据
     * @param commentDataUrl
     */
    public void getNomalComments(String commentDataUrl){
       callNomal=BaseService.getInstance().simpleGetRequest(commentDataUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (null != commentView) {
                    // The payload is unwrapped with ResultUtil.getData before parsing; when it is
                    // empty, nothing at all reaches the view.
                    String data = ResultUtil.getData(result);
                    if (!StringUtils.isEmpty(data)) {

                        HashMap<String, Object> maps = strToNomalCommentHashMap(ResultUtil.getData(result));
                        // The map has no "comments" key when the list is empty or when parsing
                        // failed before the list was read, so this cast yields null and the view
                        // receives null rather than an empty list.
                        ArrayList<Comment> nomalCommentResponse = (ArrayList<Comment>) maps.get("comments");
                        commentView.getNomalCommentsData(nomalCommentResponse);
                        boolean hasMore = false;
                        // If parsing failed before "hasMore" was read, the key is absent and
                        // hasMore stays false.
                        if (maps.get("hasMore") != null) {
                            hasMore = (boolean) maps.get("hasMore");
                        }

                        // The cursor falls back to "0" when there are no comments; otherwise it is
                        // the last comment's id, so a last id of 42 sends "42".
                        int lastFileId = 0;
                        if (nomalCommentResponse != null && nomalCommentResponse.size()>0){
                            lastFileId = nomalCommentResponse.get(nomalCommentResponse.size()-1).getId();
                        }
                        commentView.setHasMoretData(hasMore, "" + lastFileId);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if(null!=commentView){
                    commentView.showError(result);
                    commentView.hideLoading();
                }
            }
        });
    }
    /**
     * 获取回复评论数据
     * @param commentDataUrl
     */
    public void getReplyComments(String commentDataUrl){
        // Replies share the callNomal handle, so detachView cancels whichever of the normal or
        // reply requests was started last. Here the raw result is parsed without
        // ResultUtil.getData.
        callNomal= BaseService.getInstance().simpleGetRequest(commentDataUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String result) {
                if(null!=commentView){
                    HashMap<String, Object> maps= strToNomalCommentHashMap(result);
                    ArrayList<Comment> replyCommentResponse = (ArrayList<Comment>) maps.get("comments");
                    commentView.getReplyCommentsData(replyCommentResponse);
                    boolean hasMore = false;
                    if (maps.get("hasMore") != null) {
                        hasMore = (boolean) maps.get("hasMore");
                    }

                    int lastFileId = 0;
                    if (replyCommentResponse != null && replyCommentResponse.size()>0){
                        lastFileId = replyCommentResponse.get(replyCommentResponse.size()-1).getId();
                    }
                    commentView.setHasMoretData(hasMore, "" + lastFileId);

                    commentView.hideLoading();
                }
            }

            @Override
            public void onFail(String result) {
                if (null != commentView) {
                    commentView.showError(result);
                    commentView.hideLoading();
                }
            }
        });
    }
    /**
     * Builds the query on the global address plus PLATFORM_CONTEXT_PATH. start and count set the
     * window, so start 0 and count 5 ask for the first five.
     */
    public static String getHotCommentDataUrl(String id,int type,String userID,int start,int count,int source){
        StringBuffer sb = new StringBuffer();
        sb.append(ReaderApplication.getInstace().getResources().getString(R.string.app_global_address));
        sb.append(ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH);
        sb.append("/api/comments/discussHot");
        sb.append("?siteId=" + ReaderApplication.siteid);
        sb.append("&id=" +id);
        sb.append("&type=" +type);
        sb.append("&userID=" +userID);
        sb.append("&start=" +start);
        sb.append("&count=" +count);
        sb.append("&source=" +source);
        return  sb.toString();
    }
    public String getGeneralCommentDataUrl(String id,int type,int source,int page){
        StringBuffer sb = new StringBuffer();
        sb.append(ReaderApplication.getInstace().getResources().getString(R.string.app_global_address));
        sb.append(ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH);
        sb.append("/api/comments/discussView");
        sb.append("?siteId="+ ReaderApplication.siteid);
        sb.append("&id=" +id);
        sb.append("&type=" +type);
        sb.append("&source=" +source);
        sb.append("&page=" +page);
        return sb.toString();
    }


    /**
     * 实时读取评论的接口 discussViewFlat
     */
    public String getLiveCommentDataUrl(int id, int type, int source, int page) {
        StringBuffer sb = new StringBuffer();
        sb.append(
                ReaderApplication.getInstace().getResources().getString(R.string.app_global_address));
        sb.append( "discussViewFlat");
        sb.append("?siteId=" + ReaderApplication.siteid);
        sb.append("&id=" + id);
        sb.append("&type=" + type);
        sb.append("&source=" + source);
        sb.append("&page=" + page);
        return sb.toString();
    }

    /**
     * Also built directly on the global address, and it takes no type parameter.
     */
    public String getReplyCommentDataUrl(int id, int page, int source) {
        StringBuffer sb = new StringBuffer();
        sb.append(
                ReaderApplication.getInstace().getResources().getString(R.string.app_global_address));
        sb.append("discussReply");
        sb.append("?siteId=" + ReaderApplication.siteid);
        sb.append("&id=" + id);
        sb.append("&page=" + page);
        sb.append("&source=" + source);
        return sb.toString();
    }
    /**
     * Reads the "list" array and turns each element into a Comment, attaching its decoded
     * topDiscuss list when that key exists. A null input gives an empty list. Any exception, such
     * as bad JSON, a missing "list" or a non-object element, is swallowed and the comments parsed
     * so far are returned, so the result is never null.
     */
    public static ArrayList<Comment> strHotComentArray(String strComments){
        ArrayList<Comment> comments = new ArrayList<>();
        try {
            JSONArray commentArray = new JSONArray();
            int listSize = 0;
            if (strComments != null) {
                JSONObject jsonObj = new JSONObject(strComments);
                commentArray = (JSONArray) jsonObj.get("list");
            }
            if (commentArray != null) {
                listSize = commentArray.length();
            }
            if (listSize != 0) {
                for (int i = 0; i < listSize; i++) {
                    JSONObject commentJson = (JSONObject) commentArray.get(i);
                    Comment comment = new Comment(commentJson);
                    if(commentJson.has("topDiscuss")){//判断是否有“topDiscuss”节点
                        ArrayList<Comment> topCommentResponse = getCommentTopDiscuss(commentJson.toString());
                        comment.setTopDiscuss(topCommentResponse);
                    }
                    comments.add(comment);
                }
            }
        }catch (Exception e){}
        return comments;
    }

    /**
     * Returns a map with "totalCount" as a String, "hasMore" as a Boolean and "comments" as an
     * ArrayList of Comment. Keys are filled in order and org.json throws on a missing key, so a
     * response without "hasMore" yields only "totalCount"; the exception is swallowed. "comments"
     * is put only when the list has at least one element.
     */
    private HashMap<String, Object> strToNomalCommentHashMap(String strComments) {
        HashMap<String, Object> commentsData = new HashMap<String, Object>();
        JSONArray commentArray = new JSONArray();
        int listSize = 0;
        try {

            if (strComments != null) {
                JSONObject jsonObj = new JSONObject(strComments);

                commentsData.put("totalCount",jsonObj.get("totalCount").toString());
                // Going through toString and Boolean.valueOf means only the text "true", ignoring
                // case, becomes true.
                commentsData.put("hasMore",Boolean.valueOf(jsonObj.get("hasMore").toString()));
                commentArray = (JSONArray) jsonObj.get("list");

            }
            if (commentArray != null) {
                listSize = commentArray.length();
            }
            if (listSize != 0) {
                ArrayList<Comment> comments = new ArrayList<>();
                for (int i = 0; i < listSize; i++) {
                    JSONObject commentJson = (JSONObject) commentArray.get(i);
                    Comment comment = new Comment(commentJson);
                    if(commentJson.has("topDiscuss")){//判断是否有“topDiscuss”节点
                        ArrayList<Comment> topCommentResponse = getCommentTopDiscuss(commentJson.toString());
                        comment.setTopDiscuss(topCommentResponse);
                    }
                    comments.add(comment);
                }
                commentsData.put("comments", comments);
            }
        }catch (Exception e){}
        return commentsData;
    }
    /**
     * Re-parses the serialized comment, reads topDiscuss.list and maps it into Comment objects
     * with Gson. Any failure, including a missing "topDiscuss" or "list", returns an empty list.
     */
    private static ArrayList<Comment> getCommentTopDiscuss(String strComments) {
        ArrayList<Comment> Comments = new ArrayList<Comment>();
        try {
            JSONObject jsonObj = new JSONObject(strComments);
            JSONObject topDiscussData = jsonObj.getJSONObject("topDiscuss");
            JSONArray jsonArray = topDiscussData.getJSONArray("list");

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Comment instances.
            Type listType = new TypeToken<ArrayList<Comment>>(){}.getType();
            Gson gson = new Gson();

            Comments = gson.fromJson(jsonArray.toString(),listType);
        }catch (Exception e){}

        return Comments;
    }

    /**
     * The view is cleared before the calls are cancelled, so any callback that is still delivered
     * finds it null and does nothing.
     */
    public void detachView() {
        if (commentView!=null)
            commentView=null;
        if(callHot!=null)
            callHot.cancel();
        if(callNomal!=null)
            callNomal.cancel();
    }
}
