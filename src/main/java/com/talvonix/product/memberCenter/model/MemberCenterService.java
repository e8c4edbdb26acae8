/*
 * A singleton service for member-center network calls: login, single sign-on update and
 * registration, verification codes, avatar upload, and paged lists such as comments, favourites,
 * activities, topics and system messages. Most public methods build a request through
 * ApiMemberCenter, enqueue it, and report back through a CallBackListener. The listener gets
 * onStart before the request goes out, then onSuccess with either the raw body string or a parsed
 * list, or onFail with a message or null. Comment and question pages, and the logged-in Account,
 * are written to a shared ACache under keys that include ReaderApplication.siteid. initToken and
 * getGrade both rewrite the same "login_siteID_" entry, and getGrade also posts a sticky EventBus
 * event.
 */
package com.talvonix.product.memberCenter.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.bean.TopicGroupBean;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.MyCollection;
import com.talvonix.product.memberCenter.beans.MyComment;
import com.talvonix.product.memberCenter.beans.ResultBean;
import com.talvonix.product.memberCenter.beans.SysMsgResponse;
import com.talvonix.product.newsdetail.bean.FocusData;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.ApiWelcome;
import com.talvonix.product.welcome.model.WelcomeService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberCenterService {

    /**
     * Log tag for every Log.d call in this class; a few calls log under the literal tag "==="
     * instead.
     */
    private String TAG = "MemberCenterService";

    /**
     * Volatile, so a thread that reads a non-null instance in the unlocked check of getInstance
     * also sees a fully constructed object.
     */
    private static volatile MemberCenterService instance = null;
    /**
     * Private, so getInstance is the only way to obtain the service and all callers share one
     * mCache.
     */
    private MemberCenterService() {
    }
    /**
     * Double-checked locking. The first null test skips the lock once the instance exists, and the
     * second test, inside the lock, stops two racing threads from each creating an instance.
     */
    public static MemberCenterService getInstance() {
        if (instance == null) {
            synchronized (EpaperService.class) {
                if (instance == null) {
                    instance = new MemberCenterService();
                }
            }
        }
        return instance;
    }

    /**
     * Disk cache bound to the application context and shared by every method here. Keys join a
     * fixed prefix, a page number where there is one, and ReaderApplication.siteid, so different
     * sites do not overwrite each other's entries.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);


    /**
     * Loads one page of the user's comments. onStart fires synchronously before the request is
     * enqueued, and the Call is returned so the caller can cancel it. A 2xx response with a
     * non-empty body always reaches onSuccess, even when parsing fails; in that case the list
     * passed is null. An empty body, a non-2xx status or a transport error gives onFail(null).
     */
    public Call loadMyComment(final int page, String userId, final CallBackListener callBackListener) {

        if (callBackListener != null) callBackListener.onStart();

        String result = mCache.getAsString("my_comment" + page + "_siteID_"
                + ReaderApplication.siteid);

        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyComentUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    // A 2xx response whose body is null or the empty string counts as a failure,
                    // not as an empty page.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        ArrayList<MyComment.ListEntity> list = null;
                        try {
                            // The body is first unwrapped with ResultUtil.getData and then parsed.
                            // Any exception from parsing or from the cast to ArrayList is caught
                            // and leaves list as null.
                            list = (ArrayList<MyComment.ListEntity>) MyComment.objectFromData(ResultUtil.getData(response.body().toString()))
                                    .getList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The cached value is the whole raw body, not the unwrapped data, and it
                        // is written even when parsing failed. For page 2 on site 5 the key is
                        // "my_comment2_siteID_5".
                        mCache.put("my_comment" + page + "_siteID_" + ReaderApplication.siteid,
                                response.body().toString());
                        if (callBackListener != null) {
                            callBackListener.onSuccess(list);
                        }
                    } else if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }
        });

        // The Call is already enqueued when it is returned, so the caller can only cancel it, not
        // execute it again.
        return call;

    }

    /*提问办事*/
    @Deprecated
    public Call loadMyQuestion(final int start, String userId, int lastFileId, final CallBackListener callBackListener, String siteid) {

        // Deprecated paged question loader. The URL uses the siteid argument, but the cache key
        // uses ReaderApplication.siteid, so the two can differ.
        if (callBackListener != null) callBackListener.onStart();

        String result = mCache.getAsString("my_question" + start + "_siteID_"
                + ReaderApplication.siteid);
        if (!StringUtils.isBlank(result) && !"null".equalsIgnoreCase(result) && result.length() > 0) {
        }

        // The request carries both start and lastFileId, so paging can be driven by offset, by the
        // last item seen, or by both, depending on the server.
        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyQuestionUrl(start, siteid, userId, lastFileId));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // The raw body is cached under "my_question" plus start plus the site key,
                        // and that same raw string is what onSuccess receives.
                        mCache.put("my_question" + start + "_siteID_" + ReaderApplication.siteid,
                                response.body().toString());
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else if (callBackListener != null) {
                        // onFail receives response.body(), which is an empty string here, since
                        // this branch is reached only when the body is null or empty.
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    // Transport errors pass the Throwable's toString text, so a listener can show
                    // the exception class and message.
                    callBackListener.onFail(t.toString());
                }
            }
        });

        return call;

    }

    /**
     * Logs in with the given form fields. The outcome depends on the server's ResultBean flag as
     * well as the HTTP status: a 2xx body whose isSuccess() is false goes to onFail with the
     * server's msg. Nothing is cached here; the caller receives the raw JSON through onSuccess.
     */
    public void loginService(HashMap<String, String> loginInfo, final CallBackListener callBackListener) {
        if (callBackListener != null) callBackListener.onStart();

        Call call = ApiMemberCenter.getInstance().getLogin(ApiMemberCenter.getInstance().getLoginUrl(), loginInfo);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // The body is parsed a second time only to read the success flag and
                        // message. The listener still receives the unparsed string.
                        ResultBean result = new Gson().fromJson(response.body().toString(), ResultBean.class);
                        if (callBackListener != null) {
                            if (result.isSuccess()) {
                                callBackListener.onSuccess(response.body().toString());
                            } else {
                                // result.msg is the server's own failure text, so the caller can
                                // display it as it is.
                                callBackListener.onFail(result.msg);
                            }
                        }
                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        // For a non-2xx status Retrofit leaves body() null, so the listener's
                        // onFail receives null in this branch.
                        callBackListener.onFail(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
    }

    /**
     * Sends an account update through putUpdateSSO with the given URL, fields and version. Any 2xx
     * response counts as success, whatever the body holds, and its raw text goes to onSuccess.
     * Non-2xx responses give onFail(null), and transport errors give onFail with the exception
     * text.
     */
    public void ssoServiceUpdate(String url, LinkedHashMap<String, String> loginInfo, final CallBackListener callBackListener, String version) {
        if (callBackListener != null) callBackListener.onStart();
        Call call = ApiMemberCenter.getInstance().putUpdateSSO(url, loginInfo, version);
        // The URL is logged before enqueueing, so the log shows which endpoint was attempted even
        // if the call later fails.
        Log.d(TAG, "调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                        Log.d(TAG, "失败！response=null");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure" + t.toString());
                }
            }
        });
    }
    /**
     * Sends the same request as ssoServiceUpdate, with the same URL, field map and version,
     * through putUpdateSSO.
     */
    public void ssoServiceUpdateOnly(String url, LinkedHashMap<String, String> loginInfo, final CallBackListener callBackListener, String version) {
        if (callBackListener != null) callBackListener.onStart();
        Call call = ApiMemberCenter.getInstance().putUpdateSSO(url, loginInfo, version);
        Log.d(TAG, "调用接口：" + url);
        // The result is not reported back to the listener
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(!(response!=null && response.isSuccess())){
                    if (callBackListener != null) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                }
            }
        });
    }
    /**
     * Registers an account through getSSO. A non-empty 2xx body goes to onSuccess as raw text. For
     * a non-2xx status, the error body text is passed when there is one; otherwise a fixed
     * verification-code error message is used, whatever the real cause.
     */
    public void register(String url, LinkedHashMap<String, String> loginInfo, final CallBackListener callBackListener, String version) {
        if (callBackListener != null) callBackListener.onStart();
        Call call = ApiMemberCenter.getInstance().getSSO(url, loginInfo, version);
        Log.d(TAG, "调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // Only a 2xx status with a non-null, non-empty body reaches this success
                        // path.
                        callBackListener.onSuccess(response.body().toString());
                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        if (response!=null && response.body() != null) {
                            callBackListener.onFail(response.body().toString());
                        }else{
                            // The fixed fallback text is what the user sees whenever no error body
                            // came back.
                            callBackListener.onFail("验证码输入错误！");
                        }
                        Log.d(TAG, "失败！response=null");
                    }else{
                        callBackListener.onFail("验证码输入错误！");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure" + t.toString());
                }
            }
        });
    }
    /**
     * Same request and success path as register. When a failed response has no body, the fallback
     * passed to onFail is an empty message instead of the verification-code text.
     */
    public void ssoService(String url, LinkedHashMap<String, String> loginInfo, final CallBackListener callBackListener, String version) {
        if (callBackListener != null) callBackListener.onStart();
        Call call = ApiMemberCenter.getInstance().getSSO(url, loginInfo, version);
        Log.d(TAG, "调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        callBackListener.onSuccess(response.body().toString());
                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        if (response!=null && response.body() != null) {
                            callBackListener.onFail(response.body().toString());
                        }else{
                            // An empty message lets the caller tell "no server text" apart from a
                            // server-supplied error string.
                            callBackListener.onFail("");
                        }
                        Log.d(TAG, "失败！response=null");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure" + t.toString());
                }
            }
        });
    }
    /**
     * Refreshes the cached login without a listener: it calls the SSO URL with version "1" and
     * stores the resulting Account. If the map has no "password" entry it returns before
     * enqueueing, so the prepared Call never runs. Failures of any kind leave the cached account
     * unchanged.
     */
    public void initToken(String url, LinkedHashMap<String, String> loginInfo) {

        Call call = ApiMemberCenter.getInstance().getSSO(url, loginInfo, "1");
        Log.d(TAG, "调用接口：" + url);
        if(loginInfo.get("password")==null){
            return;
        }
        // Copied into a final local so the anonymous callback can set it on the returned member.
        // The server response is not relied on to carry the password.
        final String password=loginInfo.get("password").toString();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        try{

                            JsonParser parser = new JsonParser();
                            JsonObject returnData = parser.parse(response.body().toString()).getAsJsonObject();
                            // fails early when the response has no member object
                            returnData.get("member").getAsJsonObject();
                            // The Account is built from the full body. The member object was
                            // checked on the line above, so a response without it has already
                            // jumped to the catch.
                            Account account = Account.objectFromData(response.body().toString());

                            account.getMember().setPassword(password);
                            // The token is read from the top level of the response, not from
                            // inside the member object, and any exception here skips the cache
                            // write.
                            account.getMember().setToken(returnData.get("token").getAsString());
                            // This key is the same one getGrade rewrites, so the later of the two
                            // writes wins.
                            mCache.put("login_siteID_" + ReaderApplication.siteid,
                                new Gson().toJson(account));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures are not reported anywhere; the previously cached account stays in
                // place.
                t.fillInStackTrace();
            }
        });
    }
    /**
     * Fetches the member grade for loginName and merges it into the current Account. The value is
     * appended as a query parameter, so url must not already contain a query string. For example,
     * a base ending in "/grade" with loginName "a b" becomes ".../grade?loginName=a%20b".
     */
    public void getGrade(String url, LinkedHashMap<String, String> loginInfo) {

        String urlStrinng=url;
        urlStrinng+="?loginName="+Uri.encode(loginInfo.get("loginName"));

        Call call = ApiMemberCenter.getInstance().getRequest(urlStrinng);
        Log.d(TAG, "调用接口：" + urlStrinng);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        try{

                            JsonParser parser = new JsonParser();
                            JsonObject returnData = parser.parse(response.body().toString()).getAsJsonObject();
                            // A missing or non-string "grade" field throws here. The catch then
                            // skips both the cache write and the event.
                            String gradeString=returnData.get("grade").getAsString();
                            // The grade is applied to the account that ReaderApplication currently
                            // holds, not to one parsed from this response.
                            Account account = ReaderApplication.getInstace().getAccountInfo();

                            account.getMember().setGrade(gradeString);
                            mCache.put("login_siteID_" + ReaderApplication.siteid,
                                new Gson().toJson(account));
                            // The event is sticky, so a subscriber that registers after it is
                            // posted still receives the latest account.
                            EventBus.getDefault().postSticky(new MessageEvent.RefreshGradeEvent(account));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.fillInStackTrace();
            }
        });
    }

    public void sendCode(Context context, String url, int type, final CallBackListener callBackListener, String email) {
        if (callBackListener != null) callBackListener.onStart();
        String urlStrinng=url;
        urlStrinng+="?receiver="+Uri.encode(email) + "&type=" + type;
        Call call = ApiMemberCenter.getInstance().getRequest(urlStrinng);
        Log.d(TAG, "调用接口：" + urlStrinng);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                        try{

                            JsonParser parser = new JsonParser();
                            // The success toast appears only if the 2xx body parses as a JSON
                            // object. A parse error is caught and no toast is shown at all.
                            JsonObject returnData = parser.parse(response.body().toString()).getAsJsonObject();
                            ToastUtils.toastShow(context,"验证码发送成功！");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                } else {
                    // Non-2xx statuses and transport errors both show the same failure toast.
                    ToastUtils.toastShow(context,"验证码发送失败！");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtils.toastShow(context,"验证码发送失败！");
            }
        });
    }
    /**
     * Checks a code for an email through getSCheckSOCode. A non-empty 2xx body goes to onSuccess
     * as raw text, so the caller has to read the server's verdict from that text itself.
     */
    public void checkEmailCode(String url, final CallBackListener callBackListener,String email,String code) {
        if (callBackListener != null) callBackListener.onStart();
        Call call = ApiMemberCenter.getInstance().getSCheckSOCode(url,email,code);
        Log.d(TAG, "调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        ResultBean result = new Gson().fromJson(response.body().toString(), ResultBean.class);
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                        Log.d(TAG, "失败！response=null");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure" + t.toString());
                }
            }
        });
    }
    public void checkAccountCode(String url, final CallBackListener callBackListener,String email,String type) {
        if (callBackListener != null) callBackListener.onStart();
        // A one-entry map whose "account" key holds the given value; it is sent through getSSO
        // with a null version.
        LinkedHashMap loginInfo=new LinkedHashMap();
        loginInfo.put("account", email);

        Call call = ApiMemberCenter.getInstance().getSSO(url,loginInfo, null);
        Log.d(TAG, "调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // Only the HTTP status and a non-empty body decide success here; the
                        // body's contents are left to the caller.
                        callBackListener.onSuccess(response.body().toString());
                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                        Log.d(TAG, "失败！response=null");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure" + t.toString());
                }
            }
        });
    }
    /**
     * Asks the server whether an email exists for the given type through getSCheckSOCode2. Any 2xx
     * response, even an empty one, goes to onSuccess with its body text.
     */
    public void checkEmailExits(String url, final CallBackListener callBackListener,String email,String type) {
        if (callBackListener != null) callBackListener.onStart();
        Call call = ApiMemberCenter.getInstance().getSCheckSOCode2(url,email,type);
        Log.d(TAG, "调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    // The answer to whether the email exists is inside this raw text; this method
                    // does not interpret it.
                    callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                        Log.d(TAG, "失败！response=null");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure" + t.toString());
                }
            }
        });
    }
    /**
     * Logs in through a third-party account using the given fields at the URL from
     * getLoginOthersUrl. A non-empty 2xx body goes to onSuccess as raw text; the server's success
     * flag is not checked here.
     */
    public void loginOthersUploadIconService(HashMap<String, String> loginInfo, final CallBackListener callBackListener) {
        if (callBackListener != null) callBackListener.onStart();
        String url = ApiMemberCenter.getInstance().getLoginOthersUrl();
        Log.d(TAG, "调用接口：" + url);
        Call call = ApiMemberCenter.getInstance().getLoginOthers(url, loginInfo);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callBackListener != null) {

                            // The body is logged right after onSuccess returns, so anything the
                            // listener logs appears before it.
                            callBackListener.onSuccess(response.body().toString());
                            Log.d(TAG, "成功！result.isSuccess()，response：" + response.body().toString());
                        }
                    } else if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(response.body());
                        Log.d(TAG, "失败！result.isSuccess()，response：" + response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                    Log.d(TAG, "失败！onFailure（）");
                }
            }
        });
    }
    /**
     * Uploads an avatar image for uid. The image is decoded, its longer side is scaled down to at
     * most MAX_PIXEL, it is re-encoded as JPEG, and it is sent as one multipart part. If the file
     * does not exist, no request is made and onFail(null) follows the onStart already delivered.
     */
    public void uploadOneFileToSSO(String uid, String url, String fileAbsolutePath, final CallBackListener callBackListener, String version) {
        if (callBackListener != null) callBackListener.onStart();
        Log.d(TAG, "调用接口：" + url);

        RequestBody requestBody;
        HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        String filename = "default";
        File file = new File(fileAbsolutePath);
        if (file.exists()) {
            filename = file.getName();
            try {
                // scale the longer side down to at most MAX_PIXEL before uploading
                Bitmap bitMap = BitmapFactory.decodeFile(fileAbsolutePath);
                if (bitMap == null) {
                    // A failed decode is turned into an IOException so that the catch below sends
                    // the original file bytes unchanged.
                    throw new IOException("decode failed: " + fileAbsolutePath);
                }
                int w = bitMap.getWidth();
                int nWidth = bitMap.getWidth();
                int nHeight = bitMap.getHeight();
                int h = bitMap.getHeight();
                float scale = 1.0f;
                // Scaling keeps the aspect ratio. With 1000x500, width wins: nWidth becomes 128,
                // scale 0.128 and nHeight 64. A square image takes the height branch, so 300x300
                // becomes 128x128.
                if (w > h) {
                    if (MAX_PIXEL < w) {
                        nWidth = MAX_PIXEL;
                        scale = (float) nWidth / w;
                        nHeight = new Float(h * scale).intValue();
                    }
                } else {
                    if (MAX_PIXEL < h) {
                        nHeight = MAX_PIXEL;
                        scale = (float) nHeight / h;
                        // intValue truncates, so a very thin image can scale down to a side of 0
                        // pixels.
                        nWidth = new Float(w * scale).intValue();
                    }
                }
                // scale stays 1.0 when the image already fits, so no second bitmap is created in
                // that case.
                if (scale < 1.0f) {
                    bitMap = Bitmap.createScaledBitmap(bitMap, nWidth, nHeight, true);
                }

                ByteArrayOutputStream outByteArrayOutputStream = new ByteArrayOutputStream();

                // Every image is re-encoded as JPEG at quality 90 whatever its source format, so
                // any transparency is lost.
                bitMap.compress(Bitmap.CompressFormat.JPEG, 90,
                        outByteArrayOutputStream);
                outByteArrayOutputStream.flush();
                requestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        outByteArrayOutputStream.toByteArray()
                );
            } catch (IOException ex) {
                ex.printStackTrace();
                // The fallback sends the file as it is on disk, unscaled and not re-encoded.
                requestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );
            }

            // The quotes in the key close the part name early. When it is placed inside
            // name="...", the header reads name="data"; filename="a.jpg" for a file called a.jpg,
            // and the server sees a file part named data.
            params.put("data\"; filename=\"" + filename, requestBody);

            Call call = ApiMemberCenter.getInstance().modifyUserHeadphoto(url, params, version, uid);

            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccess()) {
                        if (response.body() != null && !response.body().toString().equals("")) {
                            // A 2xx response can still be refused: the server's flag decides, and
                            // its msg is passed on failure.
                            ResultBean result = new Gson().fromJson(response.body().toString(), ResultBean.class);
                            if (callBackListener != null) {

                                if (result.isSuccess()) {
                                    callBackListener.onSuccess(response.body().toString());
                                    Log.d(TAG, "成功！result.isSuccess()，response：" + response.body().toString());
                                } else {
                                    callBackListener.onFail(result.msg);
                                    Log.d(TAG, "失败！result.isSuccess()，result：" + result.isSuccess());
                                }
                            }
                        } else if (callBackListener != null) {
                            callBackListener.onFail(response.body());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail(response.body());
                            Log.d(TAG, "失败！onFail" + response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (callBackListener != null) {
                        callBackListener.onFail(t.toString());
                    }
                }
            });
        } else {
            if (callBackListener != null) {
                // onStart has already been called, so this onFail balances it for a path that does
                // no network work.
                callBackListener.onFail(null);
            }
        }
    }

    /**
     * Loads one page of system messages. There is no onStart, and the listener must be non-null
     * because it is called without checks. A blank body or the literal text "null" gives
     * onFail(null); otherwise the parsed list goes to onSuccess.
     */
    public void getSysMsg(int page, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getSysMsgUrl(page));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    Log.e("===", "return:" + response.body().toString());

                    String json = response.body();
                    // This check must run before Gson, because these bodies cannot be turned into
                    // a SysMsgResponse.
                    if(StringUtils.isBlank(json) || "null".equalsIgnoreCase(json)){
                        callBackListener.onFail(null);
                        return;
                    }
                    SysMsgResponse resData = new Gson().fromJson(json, SysMsgResponse.class);
                    callBackListener.onSuccess(resData.list);
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * Loads the user's followed items. Inside a 2xx response, both a null result and a parse
     * exception become onSuccess(null). Only a non-2xx status or a transport error reaches onFail,
     * so callers should treat null as an empty page.
     */
    public void getMyFocus(int page, String userId, final CallBackListener callBackListener) {

        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyFocusUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.isSuccess()) {
                    try {
                        String json = response.body();
                        ArrayList<FocusData> list = GsonUtils.string2FocusList(json);
                        if(list != null){
                            callBackListener.onSuccess(list);
                        }else {
                            callBackListener.onSuccess(null);
                        }

                    } catch (Exception e) {
                        callBackListener.onSuccess(null);
                    }
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * Loads one page of saved articles. The body is unwrapped with ResultUtil.getData, HTML tags
     * are stripped, and the result is parsed as a JSON array of objects, each with a "data"
     * object. For example, [{"data":{"articleid":12,"title":"T"}}] gives one MyCollection with id
     * 12, title "T" and type 0.
     */
    public void getMyCollection(int page, String userId, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyCollectionUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.isSuccess()) {
                    try {
                    String result = response.body().toString();
                    Log.i("===", "return:" + result);
                    result = ResultUtil.getData(result);
                    // Tags are stripped from the whole JSON text before parsing, which also
                    // removes any markup inside titles.
                    result = StringUtils.delHTMLTag(result);
                    JsonParser parser = new JsonParser();
                    JsonArray returnData = parser.parse(result).getAsJsonArray();

                    ArrayList collections = new ArrayList();
                    if (returnData != null) {
                        for (int i1 = 0; i1 < returnData.size(); i1++) {
                            // An element without a "data" object, or one that is not an object,
                            // throws. The catch below then fails the whole page, not just that
                            // item.
                            JsonObject o = ((JsonObject) returnData.get(i1)).get("data").getAsJsonObject();
                            MyCollection collection = new MyCollection();
                            collection.setArticleID(o.get("articleid").getAsInt());
                            collection.setTitle(o.get("title").getAsString());
                            // Every entry from this endpoint is given type 0.
                            collection.setType(0);
                            collections.add(collection);
                        }

                    }
                    // An empty array still counts as success, with an empty list.
                    callBackListener.onSuccess(collections);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackListener.onFail(null);
                    }
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * Loads the user's activities. A 2xx body is parsed into ActivityResponse; if GsonUtils
     * returns null, onSuccess(null) is called instead of onFail.
     */
    public void getMyActivitiy(int page, String userId, final CallBackListener callBackListener) {

        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyActivityUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.isSuccess()) {
                    Log.e("===", "return:" + response.body().toString());
                    // The list field of the parsed response is what onSuccess receives below.
                    ActivityBean.ActivityResponse resData = GsonUtils.string2Object(response.body(), ActivityBean.ActivityResponse.class);
                    if (resData != null) {
                        callBackListener.onSuccess(resData.list);
                    }else {
                        callBackListener.onSuccess(null);
                    }
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * Loads the user's government questions, with the same pattern: a 2xx body is parsed, a null
     * parse result gives onSuccess(null), and anything else gives onFail(null).
     */
    public void getMyAskGov(int page, String userId, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyAskGovUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    AskGovBean.AskGovResponse resData = GsonUtils.string2Object(response.body(), AskGovBean.AskGovResponse.class);
                    if (resData != null) {
                        callBackListener.onSuccess(resData.list);
                    }else {
                        callBackListener.onSuccess(null);
                    }
                } else {
                    callBackListener.onFail(null);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * The longest side, in pixels, that uploadOneFileToSSO allows before re-encoding.
     */
    private final static int MAX_PIXEL = 128;

    /**
     * Fetches the sub-columns of column with a blocking OkHttp execute, so it must not run on the
     * Android main thread. The sub-column list is replaced only when the server returns at least
     * one column. Any error leaves column unchanged.
     */
    private void getColumnListThree(Column column) {
        // A new client is built for each call, so no connection pool is shared between calls.
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiWelcome.getInstance().getAllColumnUrl("1", String.valueOf(column.getColumnId()), "1"))
                .build();
        try {
            okhttp3.Response response = httpClient.newCall(request).execute();
            ColumnsResponse columnsResponse = GsonUtils.string2Object(response.body().string(), ColumnsResponse.class);
            if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                column.setSubColumnList(columnsResponse.columns);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds two levels below column. It fetches the children, then calls getColumnListThree on
     * each child before attaching them. Requests run one after another, one plus one per child, so
     * 3 children mean 4 blocking requests.
     */
    private void getColumnListTwo(Column column) {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiWelcome.getInstance().getAllColumnUrl("1", String.valueOf(column.getColumnId()), "1"))
                .build();
        try {
            okhttp3.Response response = httpClient.newCall(request).execute();
            ColumnsResponse columnsResponse = GsonUtils.string2Object(response.body().string(), ColumnsResponse.class);
            if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                for (Column subcolumn : columnsResponse.columns) {
                    getColumnListThree(subcolumn);
                }
                // The children are attached only after all their own sub-columns have been filled.
                column.setSubColumnList(columnsResponse.columns);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Loads the user's topic groups from getMyNewsUrl. A 2xx body is parsed into
     * TopicGroupBean.Response, a null parse result gives onSuccess(null), and anything else gives
     * onFail(null).
     */
    public void getTopic(int page, String userId, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyNewsUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    TopicGroupBean.Response resData = GsonUtils.string2Object(response.body(), TopicGroupBean.Response.class);
                    if (resData != null) {
                        callBackListener.onSuccess(resData.list);
                    }else {
                        callBackListener.onSuccess(null);
                    }
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * Loads a column list for the current site through WelcomeService. columnId is used when it is
     * not blank; otherwise ReaderApplication's subColumnId is used. The inner onStart is empty, so
     * callBackListener.onStart is never called from here.
     */
    public void getMyNews(int page, String columnId, String userId, final CallBackListener callBackListener) {

        ArrayList<Column> columnslist = new ArrayList<>();

        String subColumnId = "";
        if (StringUtils.isBlank(columnId)) {
            subColumnId = ReaderApplication.getInstace().subColumnId;
        } else {
            subColumnId = columnId;
        }
        // Type "1" is sent with every request from this method; its meaning is set by
        // WelcomeService.
        String type = "1";
        WelcomeService.getInstance().loadAllColumns("" + ReaderApplication.siteid, subColumnId, type, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // A blank result produces neither onSuccess nor onFail, so the caller receives no
                // callback at all in that case.
                if (!com.galvovex.mobile.common.StringUtils.isBlank(result) && result != null && result.length() > 0) {
                    ColumnsResponse columnsResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                    if (columnsResponse != null) {
                        // The parsed columns go straight to the caller. If parsing returns null,
                        // onSuccess(null) is called instead.
                        callBackListener.onSuccess(columnsResponse.columns);
                    } else {
                        callBackListener.onSuccess(null);
                    }
                }

            }

            @Override
            public void onFail(String result) {
                // The inner failure text is dropped, and the caller always receives null.
                callBackListener.onFail(null);
            }

        });
    }

    /**
     * Sends the same request to getMyNewsUrl and does the same parsing as getTopic, so both
     * methods deliver the same list shape.
     */
    public void getMyEvents(int page, String userId, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(ApiMemberCenter.getInstance().getMyNewsUrl(page, userId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    TopicGroupBean.Response resData = GsonUtils.string2Object(response.body(), TopicGroupBean.Response.class);
                    if (resData != null) {
                        callBackListener.onSuccess(resData.list);
                    }else {
                        callBackListener.onSuccess(null);
                    }
                } else {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }

    /**
     * Like loadMyComment, but the body is parsed directly without ResultUtil.getData, nothing is
     * cached, and no Call is returned. A parse failure still gives onSuccess(null).
     */
    public void getMyDiscussReply(int page, String userID, final CallBackListener callBackListener) {
        String urlStr = ApiMemberCenter.getInstance().getMyDiscussReplyUrl(page, userID);
        Call call = ApiMemberCenter.getInstance().getRequest(urlStr);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        ArrayList<MyComment.ListEntity> list = null;
                        try {
                            // The raw body goes straight to MyComment.objectFromData, so this
                            // endpoint's response must already have the MyComment shape with no
                            // outer wrapper.
                            list = (ArrayList<MyComment.ListEntity>) MyComment.objectFromData(response.body())
                                    .getList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callBackListener != null) {
                            callBackListener.onSuccess(list);
                        }
                    } else if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Unlike the response branches, this call has no null check, so the listener must
                // be non-null.
                callBackListener.onFail(null);
            }
        });
    }

}
