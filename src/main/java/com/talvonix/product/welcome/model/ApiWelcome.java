/*
 * Builds the request URLs for app configuration, column lists and column permissions, and turns a
 * URL into a Retrofit Call through BaseApiInterface. Callers such as WelcomeService first ask a
 * URL method for the address, then pass it to a Call method and enqueue the returned Call
 * themselves. Update checks and template downloads take a ready-made URL from the caller.
 */
package com.talvonix.product.welcome.model;

import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import retrofit2.Call;

/**
 * Api 接口类
 * 负责根据query查询网络数据
 */
public class ApiWelcome {
    /**
     * Lazily created singleton, volatile so the double-checked lock in getInstance publishes a
     * fully built object.
     */
    private static volatile ApiWelcome instance;
    /**
     * Static and shared by all request methods; each of them replaces it with a newly generated
     * client right before sending.
     */
    private static BaseApiInterface baseApiInterface;

    private ApiWelcome() {
    }

    public static ApiWelcome getInstance() {
        if (instance == null) {
            synchronized (ApiWelcome.class) {
                if (instance == null) {
                    instance = new ApiWelcome();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }
        return instance;
    }

    /**
     * 获取APP配置
     *
     * @param appConfig_url
     * @return
     */
    public Call getWelcomAppCinfig(String appConfig_url) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(appConfig_url);
    }


    /***
     * 获取本地配置,因为要加入全局静态资源地址所以这里动态拼接
     **/
    public String getWelcomAppConfigUrl(String appId) {
        String app_configGetMethodName = "api/main/getSiteConf";
        // The global address resource and PLATFORM_CONTEXT_PATH are joined with no separator, so
        // one of them must carry the slash. An appId of 7 yields an address ending in
        // /api/main/getSiteConf?id=7. Values are appended without URL encoding.
        String appConfig_url = ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) +
                ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH + "/" + app_configGetMethodName + "?id=" + appId;
        Log.i("getConfig", "-url-:" + appConfig_url);
        return appConfig_url;
    }


    /**
     * 获取内容-栏目
     *
     * @param allColumns_url
     * @return
     */
    public Call getAllColumns(String allColumns_url) {
        Log.i("getAllColumns", "-getAllColumns-:" + allColumns_url);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(allColumns_url);
    }

    /***
     * 获取内容 -所有内容栏目
     * ***/
    public String getAllColumnUrl(String siteId, String parentColumnId, String version) {
        // Uses the same base as the config URL. siteId, parentColumnId and version are appended
        // unencoded, and columnType is always -1.
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) +
                ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH
                + "/api/main/getColumns?siteId=" + siteId + "&parentColumnId=" + parentColumnId + "&version=" + version + "&columnType=-1";
    }


    /**
     * 下载模版文件
     *
     * @param templateFileUrl
     * @return
     */
    public Call downloadTemplateFile(String templateFileUrl, String filename) {
        Log.e("dTemplateFileUrl:", "url" + ": " + templateFileUrl);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.downloadGetMethod(templateFileUrl);
    }

    /***
     * 检查更新
     * **/
    public Call checkUpdateVersion(String checkUpUrl) {
        Log.i("checkUpdateVersion", "-checkUpdateVersion-:" + checkUpUrl);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(checkUpUrl);
    }

    public String getPermissionColumnIdListUrl(int userId) {
        String memberCenterServer = ReaderApplication.getInstace().memberCenterServer;
        // memberCenterServer is joined directly to the path, so it must end with a slash. A userId
        // of 15 gives an address ending in amuc/api/column/getColsId?userId=15.
        String permissionColumnIdListUrl = memberCenterServer + "amuc/api/column/getColsId?userId=" + userId;
        return permissionColumnIdListUrl;
    }
}
