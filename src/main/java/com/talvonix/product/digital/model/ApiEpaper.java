/*
 * Builds Retrofit calls for the e-paper endpoints without sending them, and callers enqueue the
 * returned Call. Five methods POST a form map to baseUrl plus an endpoint name through
 * customPostMethodNoHead. Card activation and permission lookups instead GET a query URL on
 * readApp.digitalServer through simpleGetMethod. Every method reads static fields that only
 * getInstance fills, so call them on the object it returns.
 */
package com.talvonix.product.digital.model;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import retrofit2.Call;

public class ApiEpaper {

    /**
     * Volatile so the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    private static volatile ApiEpaper instance;
    private static ReaderApplication readApp;
    private static BaseApiInterface baseApiInterface;
    private static String baseUrl;

    public static ApiEpaper getInstance() {
        // Checked again inside the lock so two threads racing past the first test create only one
        // instance and fill the static fields once.
        if (instance == null) {
            synchronized (ApiEpaper.class) {
                if (instance == null) {
                    instance = new ApiEpaper();
                    readApp = ReaderApplication.getInstace();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                    baseUrl = ReaderApplication.getInstace().getResources().getString(R.string.app_global_address);
                }
            }
        }
        return instance;
    }

    /**
     * Sets nothing, so an object made here still depends on getInstance having run to fill
     * baseUrl, readApp and baseApiInterface.
     */
    public ApiEpaper() {

    }


    public Call getEpaperList() {
        String url = baseUrl + "getPapers";
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID",ReaderApplication.siteid+"");
        // Rebuilds the shared client if it is still null, so POST requests still have a client
        // when the field was never filled.
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        return baseApiInterface.customPostMethodNoHead(url, params);

    }

    public Call getPerEpaperList(String id) {
        String url = baseUrl + "getPaperDates";
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID",ReaderApplication.siteid+"");
        params.put("id",id);
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        return baseApiInterface.customPostMethodNoHead(url, params);
    }


    public Call getPerEpaperLayout(String id,String date) {
        String url = baseUrl + "getPaperLayouts";
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID",ReaderApplication.siteid+"");
        params.put("id",id);
        params.put("date",date);

        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        return baseApiInterface.customPostMethodNoHead(url, params);
    }

    /**
     * Unlike the other POST methods, takes the site ID from the caller instead of
     * ReaderApplication.siteid.
     */
    public Call getPerList(String siteId, String id) {
        String url = baseUrl + "getPaperArticles";
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID",siteId);
        params.put("id",id);
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        return baseApiInterface.customPostMethodNoHead(url, params);
    }

    public Call getPaperArticle(String id) {
        String url = baseUrl + "getPaperArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID",ReaderApplication.siteid+"");
        params.put("id",id);
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        return baseApiInterface.customPostMethodNoHead(url, params);
    }



    public  Call activateEpaperCardNum(String uid,String pcno,String password){
        // Each value is URL-encoded so characters such as & or = in a password cannot split the
        // query string.
        String url=readApp.digitalServer+"amuc/api/pcard/activatePaperCard?ssoid="+encodeQueryValue(uid)+"&pcno="+encodeQueryValue(pcno)+"&password="+encodeQueryValue(password);
        // Replaces the shared baseApiInterface field with a fresh client on every call, and the
        // POST methods then reuse that client.
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(url);    }



    public  Call getCurPCard(String uid){
        String url=readApp.digitalServer+"amuc/api/read/getUserPermission?uid="+encodeQueryValue(uid)+"&siteID="+ReaderApplication.siteid;
        baseApiInterface= ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(url);    }

    /**
     * String.valueOf turns null into the text null before encoding. With UTF-8, spaces become +
     * and reserved characters become percent escapes, so a b&c becomes a+b%26c. Java always
     * supports UTF-8, so the raw-text fallback is not reached.
     */
    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }



}
