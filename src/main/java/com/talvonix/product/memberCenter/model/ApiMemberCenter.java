/*
 * Builds member-center request URLs and Retrofit calls from one lazily created singleton. URL
 * methods join a host (the baseUrl resource, or pubServer or memberCenterSSO from the application
 * object) with a fixed path and query values inserted exactly as passed. Call methods store a
 * fresh BaseApiInterface client in the shared static field and return a Call that does nothing
 * until the caller enqueues or executes it. The JSON-body methods serialize a LinkedHashMap with
 * fastjson, and modifyUserHeadphoto signs its multipart upload with the hashes built by the nested
 * SSOUtils.
 */
package com.talvonix.product.memberCenter.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;
import com.talvonix.product.util.MD5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ApiMemberCenter {
    /**
     * Every call method assigns a new client here before using it, so requests do not depend on
     * the client created in getInstance.
     */
    private static BaseApiInterface baseApiInterface;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ApiMemberCenter instance;
    private final static String TAG = ApiMemberCenter.class.getSimpleName();
    /**
     * Evaluated once, when the class is first initialized, so the application instance and its
     * resources must already exist at that point or initialization fails.
     */
    private static String baseUrl = ReaderApplication.getInstace().getResources().getString(R.string.app_global_address);

    private ApiMemberCenter() {
    }

    public static ApiMemberCenter getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ApiMemberCenter.class) {
                if (instance == null) {
                    instance = new ApiMemberCenter();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }
        return instance;
    }

    /**
     * Plain GET on the full URL through simpleGetMethod; getSCheckSOCode2 also goes through here.
     */
    public Call getRequest(String url) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(url);
    }

    public String getMyComentUrl(int page, String userId) {
        // The user name comes from the stored account's member rather than from the arguments, so
        // an account with a member must be loaded before this runs.
        String myCommentUrl = baseUrl + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH + "api/userdata/commentAllList?userName=" + ReaderApplication.getInstace().getAccountInfo().getMember().getUsername() + "&pageNo=" + page +  "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-loadingData-" + myCommentUrl);
        return myCommentUrl;
    }

    public String getMyQuestionUrl(int start, String siteID, String userId, int lastFileId){
        // For example, start 0, siteID "1", userId "u" and lastFileId 5 give pubServer +
        // "myQuestion?siteID=1&userID=u&start=0&count=20&lastFileId=5"; the page size is fixed at
        // 20.
        String myQuestionUrl = ReaderApplication.getInstace().pubServer + "myQuestion?siteID=" +
                siteID + "&userID=" + userId +
                "&start=" + start +"&count=20&lastFileId=" + lastFileId;
        Log.i(TAG, TAG + "-loadingData-" + myQuestionUrl);
        return myQuestionUrl;
    }


    /**
     * Posts the registration map through PostMethodNoHeader; getRegistUrl supplies the matching
     * address.
     */
    public Call getRegist(String url, HashMap<String, String> registInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, registInfo);
    }

    public String getRegistUrl() {
        return ReaderApplication.getInstace().pubServer + "api/registerNew";
    }

    public String getSendCodeUrl() {
        return ReaderApplication.getInstace().pubServer + "api/sendReceiverMessage";
    }

    public String getSendCheckCodeUrl() {
        return ReaderApplication.getInstace().memberCenterSSO + "/checkCode";
    }

    public String getSendCheckAccountUrl() {
        return ReaderApplication.getInstace().pubServer + "api/existMember";
    }

    public String getSendCheckEmailUrl() {
        return ReaderApplication.getInstace().pubServer + "api/isExist";
    }

    public String getEditPassword(String token) {
        // The token goes into the query string, so it must already be in a form that can sit in a
        // URL.
        return baseUrl +ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+ "api/members/password?token=" + token;
    }

    public String getBind() {
        return ReaderApplication.getInstace().memberCenterSSO + "/bind";
    }

    public String getUnBind() {
        return ReaderApplication.getInstace().memberCenterSSO + "/unbind";
    }

    public Call getLogin(String url, HashMap loginInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, loginInfo);
    }

    /**
     * Serializes the map to JSON with fastjson and sends the text as an application/json POST
     * body.
     */
    public Call getSSO(String url, LinkedHashMap loginInfo, String version) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);

        String loginInfoJson = JSON.toJSONString(loginInfo);

        RequestBody firstBody = RequestBody.create(MediaType.parse("application/json"), loginInfoJson);
        return baseApiInterface.postBodyMethod(url, firstBody);
    }

    /**
     * Sends a GET through customGetMethod that carries only url; the map does not reach the
     * request.
     */
    public Call getSSO2(String url, LinkedHashMap loginInfo, String version) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);

        String loginInfoJson = JSON.toJSONString(loginInfo);

        RequestBody firstBody = RequestBody.create(MediaType.parse("application/json"), loginInfoJson);
        return baseApiInterface.customGetMethod(url);
    }

    /**
     * Same JSON serialization as getSSO, but sent as a PUT through putBodyMethod.
     */
    public Call putUpdateSSO(String url, LinkedHashMap loginInfo, String version) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        String loginInfoJson = JSON.toJSONString(loginInfo);
        RequestBody firstBody = RequestBody.create(MediaType.parse("application/json"), loginInfoJson);
        return baseApiInterface.putBodyMethod(url, firstBody);
    }

    public Call getSSOCode(String url, String email, int type) {
        String random = String.valueOf(Math.random());
        String timestamp = String.valueOf(System.currentTimeMillis());
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        // Adds the query with "?", so url must not already carry a query string; the email
        // argument is sent under the key phone, and customPostMethod receives a null map.
        url = url + "?phone=" + email;
        return baseApiInterface.customPostMethod(url, null);
    }

    public Call getSCheckSOCode(String url, String email, String checkCode) {
        String random = String.valueOf(Math.random());
        String timestamp = String.valueOf(System.currentTimeMillis());
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        url = url + "?type=email&value=" + email + "&inputCode=" + checkCode + "&random=" + random;
        return baseApiInterface.customPostMethod(url, null);
    }

    public Call getSCheckSOCode2(String url, String email, String type) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        // Builds "?contact=...&type=..." and sends it as a GET through getRequest.
        url = url + "?contact=" + email + "&type=" + type;
        return getInstance().getRequest(url);
    }


    public Call getBindAccounts(String url, HashMap loginInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, loginInfo);
    }

    public String getLoginUrl() {
        return ReaderApplication.getInstace().pubServer + "api/loginNew";
    }

    public String getGradeUrl() {
        return ReaderApplication.getInstace().pubServer + "api/members/getGradeByLoginName";
    }

    public String getBindMainAccountUrl() {
        return ReaderApplication.getInstace().memberCenterSSO + "/bindFromOther";
    }


    public Call getLoginOthers(String url, HashMap loginInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, loginInfo);
    }

    public String getLoginOthersUrl() {
        return ReaderApplication.getInstace().memberCenterSSO + "/loginByOther";
    }

    /**
     * PUT through PutMethodNoHeader; PersonnalInfoService uses this for both its profile and
     * password updates.
     */
    public Call modifyLoginInfo(String url, HashMap loginInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PutMethodNoHeader(url, loginInfo);
    }

    public Call loginOut(String url, HashMap loginInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, loginInfo);
    }

    /**
     * Uses postMethod, not the PostMethodNoHeader used by the other form posts here.
     */
    public Call editPasswoed(String url, HashMap password) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.postMethod(url, password);
    }

    public String getModifyLoginUrl(String token) {
        return baseUrl +ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+ "api/members/info?token=" + token;
    }

    public String getModifyBaseLoginUrl(String token) {
        return baseUrl +ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+ "api/members/account?token=" + token;
    }

    /**
     * Produces the same URL as getModifyLoginUrl for the same token.
     */
    public String getReqquestInfo(String token) {
        return baseUrl +ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+ "api/members/info?token=" + token;
    }

    /**
     * Produces the same URL as getModifyBaseLoginUrl for the same token.
     */
    public String getReqquestBaseInfo(String token) {
        return baseUrl +ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+ "api/members/account?token=" + token;
    }

    public Call modifyUserIcon(String url, HashMap loginInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.postMethod(url, loginInfo);
    }


    public Call getForgetPwd(String url, HashMap<String, String> registInfo) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        Log.i(TAG, "getForgetPwd: url:" + url);
        // Only the key names are logged, not the values; registInfo must be non-null because
        // keySet is read before the call is built.
        Log.i(TAG, "getForgetPwd: registInfo keys:" + registInfo.keySet());
        return baseApiInterface.PostMethodNoHeader(url, registInfo);
    }


    public Call modifyUserHeadphoto(String url, HashMap<String, RequestBody> files, String version, String uid) {

        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        // The signed map holds only uid and keeps insertion order; it feeds program, program_sign
        // and the request itself, so any key added here changes all three.
        LinkedHashMap loginInfo = new LinkedHashMap();
        loginInfo.put("uid", uid);

        // With only uid in the map, program is "uid".
        String program = SSOUtils.getProgramParams(loginInfo);
        // The map never contains devid or token, so both end up as empty strings and enter the
        // secret that way.
        String devid = loginInfo.containsKey("devid") ? loginInfo.get("devid").toString() : "";
        String random = String.valueOf(Math.random());
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = loginInfo.containsKey("token") ? loginInfo.get("token").toString() : "";

        // For example, with random "0.5", timestamp "1000" and version "v":
        // md5("devid=&random=0.5&timestamp=1000&token=&version=v").
        String secret = SSOUtils.getSecretMd5(devid, random, timestamp, token, version);
        // For uid "7" and secret S the sign is md5("uid=7&secret=S").
        String program_sign = SSOUtils.getProgramSignMD5(loginInfo, secret);

        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.customSSOFileUpload(url, files,program,devid,random,timestamp,token,version,program_sign,loginInfo);
    }

    public String getForgetPwdUrl() {
        return ReaderApplication.getInstace().memberCenterSSO + "/forgetPassword";
    }

    public String getBindPhoneUrl() {
        return ReaderApplication.getInstace().memberCenterSSO + "/changePhone";
    }

    public String getLogOut() {
        // Here the context path sits between the SSO host and a path that begins with "/".
        return ReaderApplication.getInstace().memberCenterSSO + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+ "/api/ucenter/loginOut";
    }

    public String getOtherAccountsUrl() {
        return ReaderApplication.getInstace().memberCenterSSO + "/openAccounts";
    }

    public String getUserHeadUrl(String mUserId) {
        // The user ID is appended as the last path segment, not as a query value.
        return ReaderApplication.getInstace().memberCenterSSO + "/uploadPortrait/" + mUserId;
    }

    public String getHeadUrl(String token) {
        return ReaderApplication.getInstace().pubServer +  "api/files?token=" + token;
    }

    public String getMyDiscussReplyUrl(int page, String userID) {
        String discussReplyUrl = ReaderApplication.getInstace().pubServer + "myDiscussReply?page=" + page + "&userID="
                + userID + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-loadingData-" + discussReplyUrl);
        return discussReplyUrl;
    }

    public String getMyFocusUrl(int page, String userID) {
        // The user ID goes under the query key id, unlike the neighbouring methods, which use
        // userID.
        String url = ReaderApplication.getInstace().pubServer + "myAuthorView?page=" + page + "&id=" + userID + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    public String getMyCollectionUrl(int page, String userID) {
        // The query key paseSize is fixed at 20.
        String url = baseUrl +ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH+  "api/userdata/getUserFavorites?paseSize=20&pageNo=" + page + "&userId=" + userID
                + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }

    public String getMyActivityUrl(int page, String userID) {
        String url = ReaderApplication.getInstace().pubServer + "myActivityList?page=" + page
                + "&userID=" + userID + "&siteID=" + ReaderApplication.siteid;
        Log.d(TAG, "-getMyActivityUrl- " + url);
        return url;
    }

    public String getMyAskGovUrl(int page, String userID) {
        String url = ReaderApplication.getInstace().pubServer + "myQA?page=" + page
                + "&userID=" + userID + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-getMyAskGovUrl-" + url);
        return url;
    }

    public String getMyNewsUrl(int page, String userID) {
        String url = ReaderApplication.getInstace().pubServer + "topicsByGroup?page=" + page
                + "&userID=" + userID + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-getMyAskGovUrl-" + url);
        return url;
    }


    public String getEventsUrl(int page, String userID) {
        // Produces the same URL as getMyNewsUrl for the same arguments.
        String url = ReaderApplication.getInstace().pubServer + "topicsByGroup?page=" + page
                + "&userID=" + userID + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-getMyAskGovUrl-" + url);
        return url;
    }

    public String getSysMsgUrl(int page) {
        // The only query values are the page and the site ID; no user is named.
        String sysmsgUrl = ReaderApplication.getInstace().pubServer + "message?page=" + page
                + "&siteID=" + ReaderApplication.siteid;
        Log.i(TAG, TAG + "-loadingData-" + sysmsgUrl);
        return sysmsgUrl;
    }

    /**
     * Hash helpers for signed SSO requests; both program and the sign follow the map's iteration
     * order, which for a LinkedHashMap is insertion order.
     */
    static class SSOUtils {

        /**
         * For keys uid then name the result is "uid,name"; keys are cast to String, so a key of
         * any other type throws ClassCastException.
         */
        public static String getProgramParams(LinkedHashMap hashMap) {

            String result = "";
            StringBuffer keys = new StringBuffer();
            Iterator it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                keys.append(key);
                keys.append(",");
            }
            // For an empty map no comma is appended, so the result stays "".
            if (keys.toString().endsWith(",")) {
                result = keys.substring(0, keys.length() - 1);
            }

            return result;
        }

        /**
         * The fields are always joined in this fixed order whatever order the caller used; a null
         * argument is appended as the text "null".
         */
        public static String getSecretMd5(String devid, String random, String timestamp, String token, String version) {
            StringBuffer key = new StringBuffer();
            key.append("devid=");
            key.append(devid);
            key.append("&random=");
            key.append(random);
            key.append("&timestamp=");
            key.append(timestamp);
            key.append("&token=");
            key.append(token);
            key.append("&version=");
            key.append(version);
            return MD5Util.md5(key.toString());
        }

        /**
         * For {uid=7} and secret S the hashed text is "uid=7&secret=S"; a null value is appended
         * as "null".
         */
        public static String getProgramSignMD5(LinkedHashMap loginInfo, String secret) {
            StringBuffer value = new StringBuffer();

            Iterator it = loginInfo.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                value.append(key);
                value.append("=");
                value.append(loginInfo.get(key));
                value.append("&");
            }
            value.append("secret=");
            value.append(secret);
            // The digest is computed once for the log and again for the return value; both use the
            // same text, so they match.
            Log.i(TAG, "ProgramSignMD5:" + MD5Util.md5(value.toString()));
            return MD5Util.md5(value.toString());
        }
    }

}
