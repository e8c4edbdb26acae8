/*
 * Declares the Retrofit endpoints that BaseService calls; each method becomes an HTTP request
 * whose Call yields the body as a String, or as a raw ResponseBody for the two download methods.
 * Methods with @Url take a full or relative address, while the "/{url}" methods put an encoded
 * path under the host root. Form methods send map entries as fields, multipart methods send each
 * map entry as one part, and the SSO methods also carry per-call headers.
 */
package com.talvonix.product.core.network.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 本处为Retrofit提供方
 */
public interface BaseApiInterface<T> {

    /**
     * The path is encoded=true, so a value like "a/b" goes in with its slash unescaped; the
     * leading slash resolves against the host root, dropping any path in the base URL.
     */
    @POST("/{url}")
    <T> Call<String> customPostBody(@Path(value = "url", encoded = true) String url, @Body BaseRequestModel model);


    /**
     * 自定义Get方法
     *
     * @param url 服务器路径
     * @return
     */
    @GET("/{url}")
    Call<String> customGetMethod(@Path(value = "url", encoded = true) String url);

    /**
     * 自定义Post方法（没有header）
     *
     * @param url  URL
     * @param post 参数
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> PostMethodNoHeader(@Url String url, @FieldMap HashMap<String, String> post);

    /**
     * 自定义Post方法（传Integer类型的参数）
     *
     * @param url  URL
     * @param post 参数
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> customPostMethodInteger(@Url String url, @FieldMap HashMap<String, Integer> post);

    /**
     * 自定义Post方法（没有header）
     *
     * @param url  URL
     * @param post 参数
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> customPostMethodNoHead(@Url String url, @FieldMap HashMap<String, String> post);

    /**
     * 自定义Put方法（没有header）
     *
     * @param url  URL
     * @param post 参数
     * @return
     */
    @FormUrlEncoded
    @PUT
    Call<String> PutMethodNoHeader(@Url String url, @FieldMap HashMap<String, String> post);

    /**
     * Each map key becomes the part name and each RequestBody its content; BaseService shapes the
     * keys so the part also carries a filename.
     */
    @Multipart
    @POST
    Call<String> customMultiFileUpload(@Url String url, @PartMap Map<String, RequestBody> map);

    /**
     * Retrofit leaves out any header whose argument is null instead of sending it empty; the
     * second map adds further parts built from its string values.
     */
    @Multipart
    @POST
    Call<String> customSSOFileUpload(@Url String url, @PartMap Map<String, RequestBody> map, @Header("program-params") String program_params, @Header("devid") String devid,
                                     @Header("random") String random, @Header("timestamp") String time_stamp,
                                     @Header("token") String token, @Header("version") String version, @Header("program-sign") String sign, @PartMap HashMap<String, String> post);

    /**
     * 自定义Post方法
     *
     * @param url  URL
     * @param post 参数
     * @return
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
    @POST
    Call<String> customPostMethod(@Url String url, @FieldMap HashMap<String, String> post);

    /**
     * 自定义Post方法
     *
     * @param url  URL
     * @param post 参数
     * @return
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
    @POST
    Call<String> postMethod(@Url String url, @FieldMap HashMap<String, String> post);

    /**
     * imgUrl goes in the query string once per list element, e.g. [a, b] gives imgUrl=a&imgUrl=b,
     * while the map goes in the form body.
     */
    @FormUrlEncoded
    @POST
    Call<String> customPostFeed(@Url String url, @Query("imgUrl") List<String> imgUrl, @FieldMap HashMap<String, String> post);

    /**
     * 自定义PostBodyJson方法
     *
     * @param url     URL
     * @param jsonStr RequestBody参数
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST
    Call<String> postBodyMethod(@Url String url, @Body RequestBody jsonStr);

    /**
     * 自定义PutBodyJson方法
     *
     * @param url     URL
     * @param jsonStr RequestBody参数
     * @return
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @PUT
    Call<String> putBodyMethod(@Url String url, @Body RequestBody jsonStr);

    @GET
    Call<ResponseBody> downloadGetMethod(@Url String url);

    @GET("/{url}")
    @Streaming
    Call<ResponseBody> downloadFile(@Path(value = "url", encoded = true) String url);

    /**
     * Plain GET to a full or relative address; no extra headers or content type are set here.
     */
    @GET
    Call<String> simpleGetMethod(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> postSSOMethodWithHeader(@Url String url, @FieldMap HashMap<String, String> post, @Header("program-params") String program_params, @Header("devid") String devid,
                                         @Header("random") String random, @Header("timestamp") String time_stamp,
                                         @Header("token") String token, @Header("version") String version, @Header("program-sign") String sign);

}
