/*
 * Singleton that sends the app's HTTP requests through one BaseApiInterface client and reports the
 * results to a CallBackListener. Each public method calls onStart first, rebuilds the client if
 * the field is null, and enqueues a Retrofit call. The outcome then goes to onSuccess with the
 * body as text, or to onFail with a message. GET, download and upload calls are stored in
 * callHashMap under their url so cancleRequest can cancel them; the POST methods are not stored.
 * Single-image uploads are scaled down and recompressed as JPEG before sending.
 */
package com.talvonix.product.core.network.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talvonix.product.BuildConfig;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.core.network.api.ApiGenerator;
import com.talvonix.product.core.network.api.BaseApiInterface;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求服务基类
 */
public class BaseService {

    // 单例对象
    private static volatile BaseService instance;
    // 请求call队列
    private HashMap<String, Call> callHashMap = new HashMap<>();
    /**
     * Disk cache from ACache, created from the application context when the singleton is built.
     */
    public ACache mCache;
    /**
     * Created in the constructor with the default base URL and no extra headers; each request
     * method builds it the same way again if it is ever null.
     */
    BaseApiInterface baseApiInterface;
    /**
     * 队列的弱引用
     */
    private WeakReference<HashMap<String, Call>> mapWeakReference = new WeakReference<HashMap<String, Call>>(callHashMap);

    /**
     * Runs once, from getInstance; ReaderApplication.applicationContext and the application
     * instance must be set before the first call.
     */
    private BaseService() {
        mCache = ACache.get(ReaderApplication.applicationContext);

        baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
    }

    /**
     * Double-checked locking: the unlocked null check skips the lock after creation, and the
     * volatile field keeps other threads from seeing a half-built instance.
     */
    public static BaseService getInstance() {
        if (instance == null) {
            synchronized (BaseService.class) {
                if (instance == null)
                    instance = new BaseService();
            }
        }
        return instance;
    }

    /**
     * 自定义Get方法
     *
     * @param urlParams 接口的便尾路径
     * @param callBack  响应返回
     * @return
     */
    public Call simpleGetRequest(final String urlParams, final CallBackListener callBack) {
        // onStart runs on the caller's thread before the request is queued, so it always precedes
        // onSuccess or onFail.
        if (callBack != null) {
            callBack.onStart();
        }
        if (BuildConfig.DEBUG) {
            Log.i("simpleGetRequest", "-simpleGetRequest-url-" + urlParams);
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        // urlParams goes to @Url as given, so it may be a full address or a path resolved against
        // the base URL.
        final Call call = baseApiInterface.simpleGetMethod(urlParams);
        // Retrofit runs these callbacks after the request ends; on Android they arrive on the main
        // thread unless another callback executor is set, and ApiGenerator's builder sets none.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (BuildConfig.DEBUG) {
                    Log.i("simpleGetRequest", "simpleGetRequest-response-" + response.message());
                }
                // Success needs a 2xx status and a body that is non-null, not blank and not the
                // text "null"; e.g. a 200 with body "null" goes to onFail with "no return value".
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && !StringUtils.isBlank(response.body().toString()) && !"null".equalsIgnoreCase(response.body().toString())) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail("no return value : " + response.errorBody());
                        }
                    }
                } else {
                    // Non-2xx responses report the error body's toString, which is the object's
                    // description rather than the body text.
                    if (callBack != null) {
                        callBack.onFail(response.errorBody().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    callBack.onFail(t.toString());
                }


            }
        });
        // Stored after enqueue under urlParams; a later call with the same url replaces this
        // entry, so cancleRequest reaches only the latest one.
        callHashMap.put(urlParams, call);

        return call;
    }

    /**
     * 自定义Post方法（有header）
     *
     * @param url      接口的便尾路径
     * @param postBody 参数
     * @param callBack 响应返回
     * @return
     */
    public Call simplePostRequest(final String url, HashMap postBody, final CallBackListener callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        // customPostMethod adds the form content type with UTF-8; the map's entries become form
        // fields.
        Call call = baseApiInterface.customPostMethod(url, postBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Unlike simpleGetRequest, a 2xx body that is blank or "null" still goes to
                // onSuccess, since only a null body is rejected.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail("no return value : " + response.errorBody());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("no return value : " + response.errorBody().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    callBack.onFail(t.toString());
                }


            }
        });
        // Not added to callHashMap, so cancleRequest cannot find it; the caller must keep the
        // returned Call to cancel it.
        return call;
    }

    /**
     * Same flow as simplePostRequest but through customPostMethodNoHead, which sets no explicit
     * content type.
     */
    public Call simplePostRequestNoHead(String url, HashMap postBody, final CallBackListener callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        if (BuildConfig.DEBUG) {
            Log.i("simplePostRequestNoHead", "-simplePostRequestNoHead-url-" + url);
            Log.i("simplePostRequestNoHead", "-simplePostRequestNoHead-params-" + postBody.toString());
        }

        Call call = baseApiInterface.customPostMethodNoHead(url, postBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail("no return value : " + response.errorBody());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("no return value : " + response.errorBody().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    callBack.onFail(t.toString());
                }


            }
        });

        return call;
    }

    /**
     * paths are sent as repeated imgUrl query values, not as file parts, and postBody as form
     * fields; results are handled as in simplePostRequest.
     */
    public Call customPostFeed(String url, HashMap postBody, ArrayList<String> paths, final CallBackListener callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        if (BuildConfig.DEBUG) {
            Log.i("simplePostRequestNoHead", "-simplePostRequestNoHead-url-" + url);
            Log.i("simplePostRequestNoHead", "-simplePostRequestNoHead-params-" + postBody.toString());
        }

        Call call = baseApiInterface.customPostFeed(url, paths, postBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail("no return value : " + response.errorBody());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("no return value : " + response.errorBody().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    callBack.onFail(t.toString());
                }


            }
        });

        return call;
    }

    /**
     * Sends postBody through the Integer field map; results are handled as in simplePostRequest,
     * and the call is not stored.
     */
    public Call simplePostRequestInteger(String url, HashMap postBody, final CallBackListener callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        if (BuildConfig.DEBUG) {
            Log.i("simplePostRequestNoHead", "-simplePostRequestNoHead-url-" + url);
            Log.i("simplePostRequestNoHead", "-simplePostRequestNoHead-params-" + postBody.toString());
        }

        Call call = baseApiInterface.customPostMethodInteger(url, postBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail("no return value : " + response.errorBody());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail("no return value : " + response.errorBody().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    callBack.onFail(t.toString());
                }


            }
        });

        return call;
    }

    /**
     * 自定义Get方法下载文件
     *
     * @param url          接口的便尾路径
     * @param fileName     文件名
     * @param fileFolder   文件夹
     * @param storePlace
     * @param callbackListener 响应返回
     */
    public void simpleDownFile(final String url, final String fileName, final String fileFolder, final int storePlace, final CallBackListener callbackListener) {
        // storePlace is passed unchanged to FileUtils.writeFile.
        if (callbackListener != null) {
            callbackListener.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        final Call<ResponseBody> call = baseApiInterface.downloadGetMethod(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Retrofit leaves body null for non-2xx responses, so those reach onFail here
                // along with empty replies.
                if (response != null && response.body() != null && response.body().byteStream() != null) {
                    // Writing runs on a new thread so the callback thread is not held during file
                    // I/O; onSuccess and onFail are then called from that thread, not from
                    // Retrofit's callback thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // downloadGetMethod has no @Streaming, so Retrofit has already
                            // buffered the whole body in memory and this copies from that buffer
                            // to the file.
                            boolean writeSucceed = FileUtils.writeFile(ReaderApplication.getInstace(), fileFolder, fileName, response.body().byteStream(), storePlace);
                            if (writeSucceed) {
                                if (callbackListener != null) {
                                    // A download reports success with a null value; the caller
                                    // knows the file only from fileFolder and fileName.
                                    callbackListener.onSuccess(null);
                                }
                            } else {
                                if (callbackListener != null) {
                                    callbackListener.onFail("save file failed");
                                }
                            }
                        }
                    }).start();

                } else {
                    if (callbackListener != null) {
                        callbackListener.onFail("no return value : " + response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callbackListener != null) {
                    callbackListener.onFail(t.toString());
                }


            }
        });
        // Stored like GET calls so cancleRequest(url) can stop the download before its callback
        // runs; once the write thread has started, cancelling no longer stops it.
        callHashMap.put(url, call);
    }


    /**
     * Sends one image as a multipart part named "file". It first shrinks the image so its longer
     * side is at most MAX_PIXEL and recompresses it as JPEG; if decoding fails it sends the file
     * unchanged.
     */
    public void uploadOneFile(String url, String filePath, final CallBackListener callbackListener) {
        if (callbackListener != null) {
            callbackListener.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        HashMap<String, RequestBody> map = new HashMap<>();
        // If the file does not exist, nothing is sent and onFail follows onStart.
        File file = new File(filePath);
        if (file.exists()) {
            String filename = file.getName();

            RequestBody photo = null;

            try {
                // decodeFile returns null for data it cannot read as an image; the thrown
                // IOException routes that case to the raw-file fallback below.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + filePath);
                }
                int initWidth = bitmap.getWidth();
                int width = bitmap.getWidth(); // 初始宽度
                int initHeight = bitmap.getHeight();
                int heigth = bitmap.getHeight(); // 初始高度
                float scale = 1f;

                // The longer side is capped at MAX_PIXEL (128) and the aspect ratio is kept. For
                // 1024x768 the scale is 128/1024 = 0.125 and the height 768*0.125 = 96, giving
                // 128x96. A square 200x200 takes the else branch and becomes 128x128, while 100x50
                // keeps scale 1.
                if (width > heigth) {
                    if (MAX_PIXEL < width) {
                        width = MAX_PIXEL;
                        scale = (float) width / initWidth;
                        // intValue truncates, so 1000x333 gives scale 0.128 and height 42.6,
                        // stored as 42.
                        heigth = new Float(initHeight * scale).intValue();
                    }
                } else {
                    if (MAX_PIXEL < heigth) {
                        heigth = MAX_PIXEL;
                        scale = (float) heigth / initHeight;
                        width = new Float(initWidth * scale).intValue();
                    }
                }

                // Only images larger than the cap are resized; smaller ones keep their size but
                // are still recompressed below.
                if (scale < 1.0f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, heigth, true);
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Every decoded image is sent as quality-90 JPEG, PNG included, so any
                // transparency is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                photo = RequestBody.create(MediaType.parse("multipart/form-data"), out.toByteArray());


            } catch (IOException e) {
                e.printStackTrace();
                // The fallback sends the file's own bytes without scaling, e.g. for a non-image
                // file, and the upload still goes ahead.
                photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            }

            // Retrofit writes each map key into name="..." of the part's Content-Disposition, so
            // this key yields name="file"; filename="photo.jpg" and gives the part a filename.
            map.put("file\"; filename=\"" + filename, photo);


            Call call = baseApiInterface.customMultiFileUpload(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null && response.isSuccess() && response.body() != null) {
                        if (callbackListener != null) {
                            callbackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callbackListener != null) {
                            callbackListener.onFail("no return value : " + response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (callbackListener != null) {
                        callbackListener.onFail(t.toString());
                    }


                }
            });
            // Stored under url, so a second upload to the same url replaces this entry in
            // callHashMap.
            callHashMap.put(url, call);
        } else {
            if (callbackListener != null) {
                callbackListener.onFail("file not exists");
            }
        }
    }

    /**
     * 上传多个文件
     *
     * @param url
     * @param files
     * @param callbackListener
     */
    public Call uploadMultipleFile(String url, ArrayList<String> files, final CallBackListener callbackListener) {
        if (callbackListener != null) {
            callbackListener.onStart();
        }
        if (baseApiInterface == null) {
            baseApiInterface = ApiGenerator.createApiClient(BaseApiInterface.class);
        }
        HashMap<String, RequestBody> map = new HashMap<>();
        // Paths that do not exist are skipped without notice; the rest are sent as raw files with
        // no scaling.
        for (String path : files) {
            File file = new File(path);
            if (file.exists()) {
                String filename = file.getName();
                RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Keys are built from the file name only, so a/x.jpg and b/x.jpg give one key and
                // only the later file is sent.
                map.put("file\"; filename=\"" + filename, photo);
            }
        }
        Call call = null;
        // If no path exists, nothing is sent, onFail gets "list files not exists", and null is
        // returned.
        if (map.size() > 0) {
            Loger.i("uploadMultipleFile", "uploadMultipleFile-url:" + url);
            Loger.i("uploadMultipleFile", "uploadMultipleFile-map:" + map.toString());

            call = baseApiInterface.customMultiFileUpload(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Loger.i("uploadMultipleFile", "uploadMultipleFile-response:" + response.isSuccess());
                    if (response != null && response.isSuccess() && response.body() != null) {
                        if (callbackListener != null) {
                            callbackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callbackListener != null) {
                            callbackListener.onFail("no return value : " + response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (callbackListener != null) {
                        callbackListener.onFail(t.toString());
                    }


                }
            });
            callHashMap.put(url, call);
        } else {
            if (callbackListener != null) {
                callbackListener.onFail("list files not exists");
            }
        }
        // Returns null when nothing was sent, so callers must check the result before cancelling
        // through it.
        return call;

    }

    /**
     * 取消请求
     *
     * @param url
     */
    public void cancleRequest(String url) {
        // If no call was stored for url, get returns null and the exception from cancel is caught,
        // so the method does nothing; a call that has already finished stays in the map.
        Call call = callHashMap.get(url);
        try {
            call.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * 最大像素
     */
    private static final int MAX_PIXEL = 128;

}
