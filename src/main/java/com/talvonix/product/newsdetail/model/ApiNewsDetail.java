/*
 * Builds Retrofit calls for the news detail screens: each method takes a complete URL, and for
 * posts a parameter map, and hands it to the generic GET or POST method of a BaseApiInterface
 * client. The singleton keeps that client in a static field that is first set when the instance is
 * created, but every request method asks ApiGenerator.createApiClient for a client again before
 * using it. The returned Call has not run yet; callers such as the detail services enqueue it and
 * handle the response themselves.
 */
package com.talvonix.product.newsdetail.model;

import android.util.Log;

import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;

import java.util.HashMap;

import retrofit2.Call;

public class ApiNewsDetail {

    /**
     * Static and shared by every caller; each request method overwrites it just before making its
     * call.
     */
    private static BaseApiInterface baseApiInterface;
    private static volatile ApiNewsDetail instance;

    private ApiNewsDetail(){

    }

    /**
     * Double-checked lazy creation: the volatile instance field lets other threads see a fully
     * built object, and the lock stops two threads from each creating one.
     */
    public static ApiNewsDetail getInstance(){
        if (instance == null) {
            synchronized (ApiNewsDetail.class) {
                if (instance == null) {
                    instance = new ApiNewsDetail();
                    baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
                }
            }
        }

        return instance;
    }

    /**
     * The whole request, including any query string, travels in urlParams; the URL is logged
     * before the GET call is built.
     */
    public Call getNewsDetail(String urlParams) {
        Log.i("getNewsDetail", "--getNewsDetail--urlParams:" +urlParams);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(urlParams);
    }

    public Call getNewsActivityDetail(String urlParams) {
        Log.i("getNewsActivityDetail", "--getNewsDetail--urlParams:" +urlParams);
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(urlParams);
    }

    /**
     * Posts the map through the header-less POST method; the response is not interpreted here.
     */
    public Call getPriseDetail(String url, HashMap<String,String> params) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(url, params);
    }

    public Call getPraiseNum(String optUrlParamsOfcgi) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(optUrlParamsOfcgi);
    }

    public Call getNewsCommentCountUrl(String newsCommentCountUrl) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(newsCommentCountUrl);

    }

    public Call getCollectUrl(String collecturlStr) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(collecturlStr);
    }

    /**
     * Same header-less POST path as the other map-taking methods, with the caller's URL and
     * parameters.
     */
    public Call getIsSubAuthor(String isSubscribUrl, HashMap<String, String> params) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(isSubscribUrl, params);
    }

    public Call addFocusAuthor(String addAuthorFocusUrl, HashMap<String, String> params) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(addAuthorFocusUrl, params);
    }

    public Call cancelFocusAuthor(String cancelAuthorFocusUrl, HashMap<String, String> params) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.PostMethodNoHeader(cancelAuthorFocusUrl, params);
    }

    /**
     * FocusReporterDetailService builds this URL with the author id before calling.
     */
    public Call getAuthorCount(String getFocusAuxCountUrl) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(getFocusAuxCountUrl);
    }

    /**
     * Paging values (start, count, optional lastFileId) are already in the query string built by
     * FocusReporterDetailService.
     */
    public Call getAuthorArticles(String getFocusAuxArticlesUrl) {
        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        return baseApiInterface.simpleGetMethod(getFocusAuxArticlesUrl);
    }
}
