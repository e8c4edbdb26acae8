/*
 * Runs the startup network work on top of ApiWelcome: app configuration, column lists, column
 * permissions, template archive and font downloads. Each loader reports through a
 * CallBackListener, and the public loaders except getPermissionColumnIdList first call onStart
 * before onSuccess or onFail. Results are cached in one shared ACache, keyed by app id, parent
 * column and the global ReaderApplication.siteid, so later launches and other screens can read
 * them offline. loadAllColumns serves cached columns first and refreshes them from the network.
 * The template download checks the cached template name before fetching. Every failure passes null
 * to onFail.
 */
package com.talvonix.product.welcome.model;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 业务逻辑类
 * **/
public class WelcomeService {
    /**
     * Public and shared, so code reaching it through getInstance().mCache reads and writes the
     * same cache as this service's own methods.
     */
    public ACache mCache;
    public static final int CONTENT = 0;
    public static final int WEATHER = 1;
    private static volatile WelcomeService instance;

    private WelcomeService() {
        //初始化缓存
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    /**
     * Double-checked lazy singleton. Constructing it opens the ACache, so
     * ReaderApplication.applicationContext must already be set.
     */
    public static WelcomeService getInstance() {
        if (instance == null) {
            synchronized (EpaperService.class) {
                if (instance == null)
                    instance = new WelcomeService();
            }
        }
        return instance;
    }

    /**
     * 加载APP配置信息
     *
     * @param appID
     * @param callBackListener
     */
    public void loadAppConfig(final String appID, final CallBackListener callBackListener) {
        if (callBackListener != null)
            callBackListener.onStart();
        // Builds the config URL for appID and enqueues a GET. The callback runs asynchronously, so
        // this method returns before any result arrives.
        Call call = ApiWelcome.getInstance().getWelcomAppCinfig(ApiWelcome.getInstance().getWelcomAppConfigUrl(appID));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A successful response with a body is cached under cache_config_appID_ plus the
                // id, e.g. cache_config_appID_7, and then delivered as its string form. Any other
                // outcome becomes onFail(null).
                if (response != null && response.isSuccess() && response.body() != null) {
                    //缓存配置,离线启动和详情页读取
                    mCache.put("cache_config_appID_" + appID, response.body().toString());
                    if (callBackListener != null)
                        callBackListener.onSuccess(response.body().toString());
                } else if (callBackListener != null) {
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null)
                    callBackListener.onFail(null);
            }
        });
    }

    /***
     * 获取用户权限ID集合
     * ***/
    public void getPermissionColumnIdList(int userId, final CallBackListener callBackListener) {
        // Reuses getAllColumns only as a logged GET on the member-center permission URL. Unlike
        // the other loaders it does not call onStart.
        Call call = ApiWelcome.getInstance().getAllColumns(ApiWelcome.getInstance().getPermissionColumnIdListUrl(userId));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Success needs both a successful status and a non-null body. A non-successful
                // response logs its body, if one exists, before failing.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                } else {
                    if (callBackListener != null) {
                        if (response.body() != null) {
                            Log.e("XXX", response.body().toString());
                        }
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) {
                    t.printStackTrace();
                    callBackListener.onFail(null);
                }
            }
        });

    }

    /**
     * 加载栏目信息
     */
    public void loadAllColumns(String siteId, final String parentColumnId, String version, final CallBackListener callBackListener) {
        if (callBackListener != null)
            callBackListener.onStart();
        // Cache-first: if a non-empty cached column list exists it is delivered at once. The
        // network result then only refreshes the cache and never causes a second onSuccess.
        boolean isLoadLocal = false;
        //本地缓存获取
        String result = mCache.getAsString("cache_allColumns_" + parentColumnId + "_siteID_" + ReaderApplication.siteid);
        if (result != null && result.length() > 0) {
            isLoadLocal = true;
            if (callBackListener != null) {
                callBackListener.onSuccess(result);
            }
        }
        Call call = ApiWelcome.getInstance().getAllColumns(ApiWelcome.getInstance().getAllColumnUrl(siteId, parentColumnId, version));
        // Copied into a final local so the anonymous callback can read it.
        final boolean finalIsLoadLocal = isLoadLocal;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                    /***
                     * 1.缓存数据
                     * 2.是否接受数据
                     * **/
                        mCache.put("cache_allColumns_" + parentColumnId + "_siteID_" + ReaderApplication.siteid, response.body().toString());
                        // Runs after every freshly cached column list, so a server-side version
                        // change clears the user's column selections for this parent column.
                        cleanUserSelected(parentColumnId);
                        if (!finalIsLoadLocal) {
                            if (callBackListener != null) {
                                callBackListener.onSuccess(response.body().toString());//网络数据返回
                            }
                        }
                    } else if (!finalIsLoadLocal && callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                } else {
                    // Network errors are hidden when cached data was already delivered. A
                    // successful response with a null body is reported as a failure above.
                    if (!finalIsLoadLocal) {
                        if (callBackListener != null) {
                            callBackListener.onFail(null);//网络异常
                        }
                    }
                }
            }

            // Compares the server's updateColumnVersion with the one stored per parent column in
            // the subscribeColumnId preferences, which defaults to "0". When they differ, it
            // empties the selected and unselected column caches and stores the server value. A
            // server value of "5" against a stored "0" clears once and then matches on later
            // loads. A null server value returns true without touching anything.
            private boolean cleanUserSelected(String parentColumnId) {
                ReaderApplication readApp = ReaderApplication.getInstace();
                SharedPreferences settings = readApp.getSharedPreferences("subscribeColumnId", 0);
                /** 取出 用户本地 updateColumnVersion*/
                String updateColumnVersionLocal = settings.getString("updateColumnVersion_" + parentColumnId, "0");
                if (readApp.updateColumnVersionServer == null) {
                    return true;
                }
                /** 是否更新 用户  选择的 栏目信息*/
                if (!readApp.updateColumnVersionServer.equals(updateColumnVersionLocal)) {
                    WelcomeService.getInstance().mCache.put("cache_selected_columns_" + parentColumnId + "_siteID_" + ReaderApplication.siteid, "");
                    WelcomeService.getInstance().mCache.put("cache_unselected_columns_" + parentColumnId + "_siteID_" + ReaderApplication.siteid, "");
                    //保存 新的 updateColumnVersion 信息
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("updateColumnVersion_" + parentColumnId, readApp.updateColumnVersionServer);
                    editor.commit();
                    return true;
                }
                return false;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures stay silent when cached columns were already delivered.
                if (!finalIsLoadLocal) {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }
        });
    }


    /**
     * 加载 模板信息
     */
    public Call downloadTemplateFile(String url, final CallBackListener callBackListener) {
        Call<ResponseBody> call = null;
        // The name is the text after the last slash: a/b/tpl_v3.zip gives tpl_v3.zip. With no
        // slash the whole url is used, and a null url leaves the name empty.
        String newName = "";
        if (callBackListener != null)
            callBackListener.onStart();
        //文件名称
        if (url != null)
            newName = (String) url.subSequence(url.lastIndexOf("/") + 1, url.length());
        //判断是否是新的模板,更新或者不存在,下新的模板
        //如果不是新的模板,不更新
        if (isNewTemplateAndExists(newName)) {
            if (callBackListener != null)
                callBackListener.onSuccess(null);
        } else {
            call = ApiWelcome.getInstance().downloadTemplateFile(url, newName);
            final String finalNewName = newName;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response != null && response.body() != null && response.body().byteStream() != null) {
                        Log.i("downloadTemplateFile", "downloadTemplateFile-onResponse-" + response.body().byteStream());
                        // Writing and unzipping run on a newly started thread, so onSuccess or
                        // onFail for a received body is invoked from that thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The body is always saved as localTemplate.zip, whatever the
                                // downloaded file is called.
                                File file = FileUtils.write2SDFromInput("localTemplate.zip", response.body().byteStream());
                                if (file != null && file.exists()) {
                                        mCache.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteid);

                                        AssetManager am = ReaderApplication.getInstace().getAssets();
                                        InputStream is = null;
                                        try {
                                            is = am.open("fonts/FZLTXHK-GBK_YS.ttf");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        try {
                                            is = new FileInputStream(file);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Unzip signals failure with -1. Only on success is the
                                        // new name cached, which lets isNewTemplateAndExists skip
                                        // the next download of the same file.
                                        if (FileUtils.Unzip(ReaderApplication.getInstace(),
                                                FileUtils.getStorePlace(), 0, is) != -1) {
                                            // The key contains a double underscore.
                                            // isNewTemplateAndExists reads the same spelling, so
                                            // both must change together.
                                            mCache.put("cache_Template_Name__siteID_" + ReaderApplication.siteid,
                                                    finalNewName);
                                            if (callBackListener != null)
                                                callBackListener.onSuccess(null);
                                        } else {
                                            if (callBackListener != null)
                                                callBackListener.onFail(null);
                                        }
                                } else {
                                    if (callBackListener != null) callBackListener.onFail(null);
                                }
                            }
                        }).start();
                    } else {
                        if (callBackListener != null)
                            callBackListener.onFail(null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("dTemplateFileFailure", t.toString());
                    Log.i("downloadTemplateFile", "downloadTemplateFile-onFailure-" + t.toString());
                    if (callBackListener != null)
                        callBackListener.onFail(null);
                }
            });
        }
        return call;
    }

    /**
     * 判断是否是新的模板,不是不下载
     * 如果文件不存在,下载
     */
    public boolean isNewTemplateAndExists(String newName) {
        // Returns true only when the cached name equals newName and the localClientTemplate
        // location on phone storage exists. A missing cache entry or a deleted folder forces a
        // fresh download.
        String oldName = mCache.getAsString("cache_Template_Name__siteID_" + ReaderApplication.siteid);
        File tempFile = FileUtils.getFile(null, "TALVONIXReader",
                "localClientTemplate", FileUtils.STORE_PLACE_PHONE);
        if (oldName != null && oldName.equals(newName) && tempFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载字体信息
     *
     * @param callBackListener
     * @return
     */
    public Call downloadFontFile(String url, final CallBackListener callBackListener) {
        // Unlike the template download there is no freshness check, so the font is fetched on
        // every call.
        String newName = "";
        if (callBackListener != null)
            callBackListener.onStart();
        if (url != null)
            newName = (String) url.subSequence(url.lastIndexOf("/") + 1, url.length());
        final String finalNewName = newName;
        // Sent through the same plain GET download request that the template uses.
        Call<ResponseBody> call = ApiWelcome.getInstance().downloadTemplateFile(url, newName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response != null && response.body() != null && response.body().byteStream() != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Saved under the url's last path segment. Whether the file exists
                            // after writing decides between onSuccess and onFail, reported from
                            // this worker thread.
                            File file = FileUtils.writeFileSDFromInput(finalNewName, response.body().byteStream());
                            if (file != null && file.exists()) {
                                if (callBackListener != null) {
                                    callBackListener.onSuccess(null);
                                }
                            } else {
                                if (callBackListener != null)
                                    callBackListener.onFail(null);
                            }
                        }
                    }).start();
                } else {
                    if (callBackListener != null)
                        callBackListener.onFail(null);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("dTemplateFileFailure", t.toString());
                Log.i("downloadTemplateFile", "downloadTemplateFile-onFailure-" + t.toString());
                if (callBackListener != null)
                    callBackListener.onFail(null);
            }
        });
        // The Call is returned already enqueued, so callers must not enqueue it again; Retrofit
        // rejects a second execution.
        return call;
    }


}
