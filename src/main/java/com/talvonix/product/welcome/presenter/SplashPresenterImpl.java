/*
 * Drives the splash screen by starting SplashDownloadService and reacting to the progress events
 * it sends back. A ResultReceiver inner class records config, column and error flags; once config
 * is done and no data error has been seen, it loads the cached config and hands it to SplashView.
 * The flags are never reset, so a single data error blocks the splash page from then on.
 */
package com.talvonix.product.welcome.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.view.SplashView;

public class SplashPresenterImpl implements SplashPresenter {

    private static final String TAG = SplashPresenterImpl.class.getSimpleName();

    private Context mContext = null;
    private SplashView mSplashView = null;

    public SplashPresenterImpl(Context context, SplashView view) {
        this.mContext = context;
        this.mSplashView = view;
    }

    @Override
    public void initialized() {

    }

    @Override
    public void loadConfigData() {
        mSplashView.showLoading();

        // The receiver is parceled into the intent under "receiver", the key the service reads.
        Intent intent = new Intent(mContext, SplashDownloadService.class);
        // new Handler() binds to the calling thread's Looper, so results arrive on that thread; a
        // thread with no Looper makes the constructor throw.
        intent.putExtra("receiver", new SplashDownloadReceiver(new Handler()));
        mContext.startService(intent);
    }

    @SuppressLint("ParcelCreator")
    public class SplashDownloadReceiver extends ResultReceiver {
        public SplashDownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if(resultCode == SplashDownloadService.UPDATA_DOWNLOAD_PROGRESS){
                int event= resultData.getInt("DownloadProgress");//获取下载状态
                // Events not listed here, such as PERMISSION_DOWNLOAD_FINISHED, only reach the log
                // and the display check below.
                if( event== SplashDownloadService.EVENT_CONFIG_DOWNLOAD_FINISHED){
                    isConfigDownload=true;
                }else if(event == SplashDownloadService.EVENT_COLUMNS_DOWNLOAD_FINISHED){
                    isColumnDownload=true;
                }else if(event == SplashDownloadService.EVENT_SPLASH_NET_ERROR){
                    isNetError=true;
                    mSplashView.showNetError();
                }else if(event== SplashDownloadService.EVENT_SPLASH_DATA_ERROR){
                    isDataError=true;
                    mSplashView.showError(mContext.getString(R.string.loading_error));
                }

            }

            Log.i(TAG,TAG+", isConfigDownload="+isConfigDownload+", isTemplateDownload="+", isColumnDownload="+isColumnDownload
                    +", isDataError="+isDataError+", isNetError="+isNetError);

            // For example, CONFIG_DOWNLOAD_FINISHED followed by DATA_ERROR shows the page once and
            // then never again, because isDataError stays true.
            if(isConfigDownload && !isDataError) {
                displaySplashPage();
            }
        }
    }
    public ACache mCache;
    /**
     * Reads the config from the same cache key the service's offline path uses, rather than taking
     * it from the result bundle.
     */
    private void displaySplashPage() {
        mSplashView.hideLoading();
        mCache = ACache.get(ReaderApplication.applicationContext);
        String appConfigOfflineStr= mCache.getAsString("cache_config_appID_"+ReaderApplication.appID);

        // Skips a cached literal "null" in any letter case as well as an empty string.
        if(!"null".equalsIgnoreCase(appConfigOfflineStr) && appConfigOfflineStr.length()>0) {
            ConfigResponse configResponse = ConfigResponse.objectFromData(appConfigOfflineStr);
            mSplashView.loadSplashData(configResponse);
        }
    }

    private boolean isConfigDownload=false;//config数据下载是否完成
    /**
     * Starts true and is only written and logged, so column status never holds back the splash
     * page.
     */
    private boolean isColumnDownload=true;//Column数据下载是否完成
    private boolean isNetError=false;//是否网络错误
    private boolean isDataError=false;//是否数据错误
}
