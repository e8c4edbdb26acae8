/*
 * Downloads a font file from a URL into the app's font directory with FileDownloader and reports
 * pending, progress and outcome to a FontTypeView. The file name is the last path segment of the
 * URL. A null URL is reported as a failed download, and nothing is started for it.
 */
package com.talvonix.product.memberCenter.presenter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.memberCenter.view.FontTypeView;

import retrofit2.Call;

public class FontTypePrecenterImpl {

    private FontTypeView typeView;
    private Call templateCall;

    public FontTypePrecenterImpl(FontTypeView typeView) {
        this.typeView = typeView;
    }

    public void downLoadFont(String url) {
        String str = "";

        if (url!=null)
        {
            str=url.subSequence(url.lastIndexOf("/")+1,url.length())+"";
        }

        String path = FileUtils.getFontPath()+str;

        String pp = "";

        if (url == null)
        {
            typeView.FontDownLoadComplete(false);
            return;
        }

        if (url.contains("http://"))
        {
            pp = url;
        }
        else{
            pp = url.replace("http:/","http://");
        }

        FileDownloader.getImpl().create(pp)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        typeView.StartDownLoad();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percent done as an int, e.g. 512 of 2048 bytes gives 25.
                        int progress = (int) (soFarBytes*100.0f/totalBytes);
                        typeView.FontDownLoadProgress(progress);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        typeView.FontDownLoadComplete(true);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        typeView.FontDownLoadComplete(false);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }
}
