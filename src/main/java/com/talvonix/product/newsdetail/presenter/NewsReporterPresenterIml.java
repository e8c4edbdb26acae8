/*
 * Turns replies from NewsDetailService and FocusReporterDetailService into calls on two views.
 * Subscription checks and follow or unfollow results go to IFocusAuthorView, and author counts and
 * article pages go to IFocusDetailView. Each public method starts one request and hands it an
 * anonymous CallBackListener whose handlers end in a view call. The listeners read the view fields
 * only when they run, so the matching setter has to be called before any request's callbacks fire.
 * No handler checks those fields for null.
 */
package com.talvonix.product.newsdetail.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.model.FocusReporterDetailService;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.v.IFocusAuthorView;
import com.talvonix.product.newsdetail.v.IFocusDetailView;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsReporterPresenterIml implements Presenter {
    private IFocusAuthorView focusAuthorView;
    private IFocusDetailView focusDetailView;

    public void setFocusAuthorView(IFocusAuthorView focusAuthorView) {
        this.focusAuthorView = focusAuthorView;
    }

    public void setFocusDetailView(IFocusDetailView focusDetailView) {
        this.focusDetailView = focusDetailView;
    }

    @Override
    public void initialized() {

    }


    /**
     * Reports true only when the reply is exactly "true". A blank reply, any other text such as
     * "TRUE" or "1", or a failed request all report false.
     */
    public void getIsSubAuthor(String url, HashMap<String, String> data) {
        NewsDetailService.getInstance().getIsSubAuthor(url, data,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                        focusAuthorView.getIsSubAuthorPre();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (StringUtils.isBlank(result) || !"true".equals(result)) {
                            focusAuthorView.getIsSubAuthorResult(false);
                        } else {
                            focusAuthorView.getIsSubAuthorResult(true);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        focusAuthorView.getIsSubAuthorResult(false);
                    }
                });
    }

    public void addFocusAuthor(String url, HashMap<String, String> data) {
        NewsDetailService.getInstance().addFocusAuthor(url, data,
                new CallBackListener<String>() {
                    // The map is a field of this listener object, so every addFocusAuthor call
                    // gets a fresh map. On failure the view receives it empty.
                    HashMap<String, String> strResult = new HashMap<String, String>();

                    @Override
                    public void onStart() {
                        focusAuthorView.startAddFocusAuthor();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A blank reply skips parsing, and the view still gets the empty map.
                        if (!StringUtils.isBlank(result)) {
                            // The bare replies "true" and "false" are stored under the key
                            // "success", so callers can read the outcome the same way as from a
                            // JSON reply that has a success field.
                            if (result.equals("true")) {
                                strResult.put("success", "true");
                            } else if (result.equals("false")) {
                                strResult.put("success", "false");
                            } else {
                                // Any other reply is read as a JSON object and flattened one
                                // level, with each value stored as its toString. For example
                                // {"success":true,"msg":"ok"} gives success to "true" and msg to
                                // "ok", and a nested object is stored as its JSON text.
                                try {
                                    JSONObject jsonResult = new JSONObject(result);
                                    Iterator iter = jsonResult.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next().toString();
                                        strResult.put(key, jsonResult.get(key).toString());
                                    }
                                } catch (Exception ex) {
                                    // If the reply is not a JSON object, the constructor throws
                                    // before any key is added. The view then still gets an empty
                                    // map.
                                    ex.printStackTrace();
                                }
                            }

                        }
                        focusAuthorView.endAddFocusAuthor(strResult);
                    }

                    @Override
                    public void onFail(String result) {
                        focusAuthorView.endAddFocusAuthor(strResult);
                    }
                });
    }

    /**
     * Follows the same reply handling as addFocusAuthor, with its own fresh map per call, but
     * reports through startCancelFocusAuthor and endCancelFocusAuthor.
     */
    public void cancelFocusAuthor(String url, HashMap<String, String> data) {
        NewsDetailService.getInstance().cancelFocusAuthor(url, data,
                new CallBackListener<String>() {
                    HashMap<String, String> strResult = new HashMap<String, String>();

                    @Override
                    public void onStart() {
                        focusAuthorView.startCancelFocusAuthor();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!StringUtils.isBlank(result)) {
                            if (result.equals("true")) {
                                strResult.put("success", "true");
                            } else if (result.equals("false")) {
                                strResult.put("success", "false");
                            } else {
                                try {
                                    JSONObject jsonResult = new JSONObject(result);
                                    Iterator iter = jsonResult.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next().toString();
                                        strResult.put(key, jsonResult.get(key).toString());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        focusAuthorView.endCancelFocusAuthor(strResult);
                    }

                    @Override
                    public void onFail(String result) {
                        focusAuthorView.endCancelFocusAuthor(strResult);
                    }
                });
    }

    /**
     * The count is passed to the view as the raw reply text without parsing. A blank reply or a
     * failure gives "". onStart does nothing, so this request shows no loading state.
     */
    public void getAuthorCount(String url, String userid) {
        FocusReporterDetailService.getInstance().getAuthorCount(url, userid,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!StringUtils.isBlank(result)) {
                            focusDetailView.getAuthorCount(result);
                        } else {
                            focusDetailView.getAuthorCount("");
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        focusDetailView.getAuthorCount("");
                    }
                });
    }

    /**
     * Loads one page of an author's articles, with start passed through to the service unchanged.
     * Exactly one getAuthorArticles call reaches the view per success or failure, always with a
     * list that may be empty.
     */
    public void getAuthorArticles(String url, String userid, final int start) {
        FocusReporterDetailService.getInstance().getAuthorArticles(url, userid, start,
                new CallBackListener<String>() {
                    // The list belongs to this listener, so each request builds its own.
                    ArrayList<HashMap<String, String>> resList = new ArrayList<>();

                    @Override
                    public void onStart() {
                        focusDetailView.getMyFocusDetailPre();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The reply goes through delHTMLTag before JSON parsing. Only the stripped
                        // text is parsed.
                        String s = com.talvonix.product.util.StringUtils.delHTMLTag(result);
                        if (!StringUtils.isBlank(s)) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Each array element must be a JSON object. Any other element
                                    // fails the cast and ends the loop in the catch below.
                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    Iterator iter = object.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next().toString();
                                        String value = object.get(key).toString();
                                        // Every value is kept as its toString, so numbers and
                                        // booleans arrive as strings, for example 12 becomes "12".
                                        map.put(key, value);
                                    }
                                    resList.add(map);
                                }
                                focusDetailView.getAuthorArticles(resList);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Maps built before the failing element are still delivered. If
                                // the third element is a number, the view gets a list of two maps.
                                focusDetailView.getAuthorArticles(resList);
                            }
                        } else {
                            focusDetailView.getAuthorArticles(resList);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        focusDetailView.getAuthorArticles(resList);
                    }

                });

    }

    /**
     * Handles replies exactly as getAuthorArticles does and adds lastfileid to the service call.
     * Both methods report through the same view method, so the view cannot tell which request a
     * list came from.
     */
    public void getAuthorArticlesForLastFileId(String url, String userid, final int start, int lastfileid) {
        FocusReporterDetailService.getInstance().getAuthorArticlesForLastFileId(url, userid, start, lastfileid,
                new CallBackListener<String>() {
                    ArrayList<HashMap<String, String>> resList = new ArrayList<>();

                    @Override
                    public void onStart() {
                        focusDetailView.getMyFocusDetailPre();
                    }

                    @Override
                    public void onSuccess(String result) {
                        String s = com.talvonix.product.util.StringUtils.delHTMLTag(result);
                        if (!StringUtils.isBlank(s)) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    Iterator iter = object.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next().toString();
                                        String value = object.get(key).toString();
                                        map.put(key, value);
                                    }
                                    resList.add(map);
                                }
                                focusDetailView.getAuthorArticles(resList);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                focusDetailView.getAuthorArticles(resList);
                            }
                        } else {
                            focusDetailView.getAuthorArticles(resList);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        focusDetailView.getAuthorArticles(resList);
                    }

                });

    }
}
