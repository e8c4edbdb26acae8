/*
 * Drives the personal-info screen. It loads full or base account data, submits profile edits, logs
 * out, and lists, binds or unbinds third-party accounts through ShareSDK platforms. Requests go
 * through MemberCenterService or Retrofit, and each kind of result has its own CallBackListener
 * field that updates PersonalInfoView. Binding takes two steps: bindOtherAccount starts platform
 * authorization, and the ShareSDK callback onComplete then sends the bind request. That second
 * step reads mAccount and mVersion, so an entry method must have set them first.
 */
package com.talvonix.product.memberCenter.presenter;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.memberCenter.model.MemberCenterService;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.view.PersonalInfoView;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:个人信息Presenter
 */
public class PersonnalInfoPrensenterImpl implements Presenter, PlatformActionListener {

    private PersonalInfoView personalInfoView;
    /**
     * Shared between the entry methods and the later callbacks. onComplete reads both, so it
     * depends on bindOtherAccount, getBindAccounts or logOut having stored them.
     */
    private Account mAccount;
    String mVersion;
    private static final String TAG = PersonnalInfoPrensenterImpl.class.getSimpleName();

    public PersonnalInfoPrensenterImpl(PersonalInfoView personalInfoView){
        this.personalInfoView = personalInfoView;
    }

    /**
     * If the provider is already bound, sends an unbind request with uid, provider and oid to
     * otherAccountUnBindListener. Otherwise it starts authorization on the matching platform,
     * whose outcome arrives in onComplete, onError or onCancel.
     */
    public void bindOtherAccount(String provider, Account mAccount, boolean isbound, String oid, String appVersion){
        this.mVersion = appVersion;
        this.mAccount = mAccount;
        // Loading is hidden first and shown again only on the authorization branch, where it stays
        // visible until a ShareSDK callback or the bind result hides it.
        personalInfoView.hideLoading();
        if (isbound) {
            LinkedHashMap<String, String> bindInfo = new LinkedHashMap<>();
            bindInfo.put("uid", this.mAccount.getMember().getUid());
            bindInfo.put("provider", provider);
            bindInfo.put("oid", oid);
            MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getUnBind(), bindInfo, otherAccountUnBindListener, this.mVersion);
        } else {
            personalInfoView.showLoading();
            // These provider keys are the same strings onComplete writes into the bind request, so
            // bind and unbind use the same provider values.
            if (provider.equals("tencent_QQ")) {
                this.authorize(new QZone(), "isAuthorizeQQ");
            } else if (provider.equals("tencent_wechat")) {
                this.authorize(new Wechat(), "isAuthorizeWechat");
            } else if(provider.equals("sina_weibo")){
                this.authorize(new SinaWeibo(), "isAuthorizeSina");
            }
        }
    }


    @Override
    public void initialized() {
        // Runs only for a logged-in user, because the request URL is built from the stored member
        // token.
        if(ReaderApplication.getInstace().isLogins){
            getAccountInfo(ReaderApplication.getInstace().getAccountInfo().getMember().getToken());
        }


    }
    /**
     * Works like initialized but requests the base-info URL; both results go to reloadAccountInfo.
     */
    public void initAccontInfo(){
        if(ReaderApplication.getInstace().isLogins){
            getAccountBaseInfo(ReaderApplication.getInstace().getAccountInfo().getMember().getToken());
        }
    }
    public void getAccountInfo(String token){
        // The inner listener only logs failures and never touches the loading state.
        loadAccountInfo(ApiMemberCenter.getInstance().getReqquestInfo(token), new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                personalInfoView.reloadAccountInfo(data);

            }

            @Override
            public void onFail(String errorMsg) {
                Log.e("onFail", "onfail");
            }
        });
    }
    public void getAccountBaseInfo(String token){
        loadAccountBaseInfo(ApiMemberCenter.getInstance().getReqquestBaseInfo(token),new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                personalInfoView.reloadAccountInfo(data);
            }

            @Override
            public void onFail(String errorMsg) {
                Log.e("onFail", "onfail");
            }
        });
    }

    /**
     * Enqueues an asynchronous request for the URL. A successful response with a body passes
     * body().toString() to onSuccess. An unsuccessful status or a transport failure calls onFail
     * with null. A successful response with a null body reaches neither callback.
     */
    public void loadAccountInfo(final String url, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccess()) {
                    if (response.body()!=null&& response.body().toString() != null) {
                        callBackListener.onSuccess(response.body().toString());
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
     * Same flow as loadAccountInfo, used for the base-info request.
     */
    public void loadAccountBaseInfo(final String url, final CallBackListener callBackListener) {
        Call call = ApiMemberCenter.getInstance().getRequest(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null&&response.isSuccess()) {
                    if (response.body()!=null&& response.body().toString() != null) {
                        callBackListener.onSuccess(response.body().toString());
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
     * Stores the account and version for the later bind callbacks, then requests the third-party
     * accounts linked to the uid; otherAccountListener receives the result.
     */
    public void getBindAccounts(Account mAccount, String appVersion) {
        this.mAccount = mAccount;
        this.mVersion = appVersion;

        LinkedHashMap<String, String> userInfo = new LinkedHashMap<>();
        userInfo.put("uid", this.mAccount.getMember().getUid());
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getOtherAccountsUrl(), userInfo, otherAccountListener, mVersion);
    }

    /**
     * Posts the changes to a modify URL built from the current member token, which requires a
     * stored account. On success modifyInfoListener reloads the view from the response.
     */
    public void modifyLoginInfo(LinkedHashMap modifyInfo,String appVersion){
        this.mVersion = appVersion;
        MemberCenterService.getInstance().ssoServiceUpdate(ApiMemberCenter.getInstance().getModifyLoginUrl(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()),modifyInfo,modifyInfoListener,mVersion);

    }
    /**
     * Uses the same URL and listener as modifyLoginInfo, but sends through ssoServiceUpdateOnly
     * instead of ssoServiceUpdate.
     */
    public void modifyLoginInfoOnly(LinkedHashMap modifyInfo,String appVersion){
        this.mVersion = appVersion;
        MemberCenterService.getInstance().ssoServiceUpdateOnly(ApiMemberCenter.getInstance().getModifyLoginUrl(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()),modifyInfo,modifyInfoListener,mVersion);
    }
    /**
     * Targets the base-info modify URL and reports through modifyBaseInfoListener, which shows the
     * message without reloading account data.
     */
    public void modifyLoginBaseInfo(LinkedHashMap modifyInfo,String appVersion){
        this.mVersion = appVersion;
        MemberCenterService.getInstance().ssoServiceUpdate(ApiMemberCenter.getInstance().getModifyBaseLoginUrl(ReaderApplication.getInstace().getAccountInfo().getMember().getToken()),modifyInfo,modifyBaseInfoListener,mVersion);

    }

    /**
     * Handles full profile edits. onStart shows loading, success reloads the view from the
     * response data and shows a success message, and failure hides loading and shows the server
     * message.
     */
    CallBackListener<String> modifyInfoListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
            personalInfoView.showLoading();
        }

        @Override
        public void onSuccess(String data) {
            personalInfoView.reloadAccountInfo(data);
            personalInfoView.modifyInfo("修改资料成功！");
            personalInfoView.hideLoading();
        }

        @Override
        public void onFail(String errorMsg) {
            personalInfoView.hideLoading();
            personalInfoView.modifyInfo(errorMsg);
        }
    };
    /**
     * Same as modifyInfoListener except that success does not call reloadAccountInfo.
     */
    CallBackListener<String> modifyBaseInfoListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
            personalInfoView.showLoading();
        }

        @Override
        public void onSuccess(String data) {
            personalInfoView.modifyInfo("修改资料成功！");
            personalInfoView.hideLoading();

        }

        @Override
        public void onFail(String errorMsg) {
            personalInfoView.hideLoading();
            personalInfoView.modifyInfo(errorMsg);
        }
    };
    /**
     * Sends uid, device id and token to the logout endpoint; logOutListener handles the result.
     */
    public void logOut(Account mAccount, String deviceId, String appVersion) {
        this.mAccount = mAccount;
        this.mVersion = appVersion;
        LinkedHashMap<String, String> logoutPara = new LinkedHashMap<>();
        logoutPara.put("uid", this.mAccount.getMember().getUid());
        logoutPara.put("devid", deviceId);
        logoutPara.put("token", this.mAccount.getMember().getToken());
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getLogOut(), logoutPara, logOutListener, mVersion);
    }

    CallBackListener<String> logOutListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
        	personalInfoView.showLoading();
        }

        @Override
        public void onSuccess(String data) {
            // The local account is cleared before the permission column list is requested again
            // with -1.
            personalInfoView.cleanAccount();
            WelcomeService.getInstance().getPermissionColumnIdList(-1, new CallBackListener<String>(){
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.optString("code");
                        // Only code 0001 updates the cache. The ColumnId string is stored under a
                        // key ending in the site id, and a sticky RefreashLoginColumnEvent is
                        // posted so subscribers that register later still receive it.
                        if (code.equals("0001")) {
                        	WelcomeService.getInstance().mCache.put("cache_Permission_Column_Id__siteID_"+ReaderApplication.siteid, jsonObject.optString("ColumnId"));
                            MessageEvent.RefreashLoginColumnEvent event = new MessageEvent.RefreashLoginColumnEvent();
                            EventBus.getDefault().postSticky(event);
                        }
                    } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Loading is hidden whether parsing succeeded or threw a JSONException.
                        personalInfoView.hideLoading();
                    }

                @Override
                public void onFail(String errorMsg) {
                    Log.i(TAG, TAG + " Column Permission failed");
                    personalInfoView.hideLoading();
                }
            });
        }

        @Override
        public void onFail(String errorMsg) {
            // A failed logout request still clears the local account.
            personalInfoView.cleanAccount();
            personalInfoView.hideLoading();
        }
    };



    /**
     * Handles the linked-accounts list; only failure hides the loading state.
     */
    CallBackListener<String> otherAccountListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data) {
            personalInfoView.updateBindInfo(data);
        }

        @Override
        public void onFail(String errorMsg) {
            personalInfoView.hideLoading();
        }
    };



    /**
     * Result of the bind request sent from onComplete. Success refreshes the bind info and shows
     * the confirmation through showError, and failure shows the server message.
     */
    CallBackListener<String> otherAccountBindListener = new CallBackListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String data) {
            personalInfoView.updateBindInfo(data);
            personalInfoView.showError("绑定成功");

        }

        @Override
        public void onFail(String errorMsg) {
            personalInfoView.hideLoading();
            personalInfoView.showError(errorMsg);

        }
    };

    /**
     * Result of the unbind request from bindOtherAccount, handled the same way as a bind result.
     */
    CallBackListener<String> otherAccountUnBindListener = new CallBackListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data) {
            personalInfoView.updateBindInfo(data);
            personalInfoView.showError("解绑成功");

        }

        @Override
        public void onFail(String errorMsg) {
            personalInfoView.hideLoading();
            personalInfoView.showError(errorMsg);
        }
    };

    /**
     * Registers this presenter for the platform callbacks and calls showUser(null). This
     * authorizes if needed and fetches the user's info, so success arrives in onComplete with
     * ACTION_USER_INFOR.
     */
    private void authorize(Platform plat, String authorize) {

        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String plantName = "";
        String NICKNAME = "";
        // Maps the platform name back to the provider key used by bindOtherAccount. SinaWeibo puts
        // the display name under title rather than nickname. For any other action code both values
        // stay empty strings.
        if (i == Platform.ACTION_USER_INFOR) {
            if (QZone.NAME.equals(platform.getName())) {
                plantName = "tencent_QQ";
                NICKNAME = MapUtils.getString(hashMap, "nickname");
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                plantName = "sina_weibo";
                NICKNAME = MapUtils.getString(hashMap, "title");
            } else if (Wechat.NAME.equals(platform.getName())) {
                plantName = "tencent_wechat";
                NICKNAME = MapUtils.getString(hashMap, "nickname");
            } else {
                plantName = platform.getName();
            }

        }
        // oid is the user id the platform stored after authorization. uid comes from mAccount,
        // which must already have been set.
        LinkedHashMap<String, String> bindInfo = new LinkedHashMap<>();
        bindInfo.put("uid", mAccount.getMember().getUid());
        bindInfo.put("provider", plantName);
        bindInfo.put("nickname", NICKNAME);
        bindInfo.put("oid", platform.getDb().getUserId());
        MemberCenterService.getInstance().ssoService(ApiMemberCenter.getInstance().getBind(), bindInfo, otherAccountBindListener, mVersion);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only user-info failures update the view; every error still prints its stack trace.
        if (i == Platform.ACTION_USER_INFOR) {
            personalInfoView.hideLoading();
            personalInfoView.showError("授权失败");
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // As in onError, only a cancelled user-info request hides loading and shows a message.
        if (i == Platform.ACTION_USER_INFOR) {
            personalInfoView.hideLoading();
            personalInfoView.showError("授权取消");
        }
    }
}
