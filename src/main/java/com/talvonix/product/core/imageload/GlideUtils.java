/*
 * Wraps Glide 3 request chains in a single shared instance bound to one Context. Its load methods
 * send images, GIFs, video frames or notification bitmaps to a view or target. The cache methods
 * measure and clear Glide's stores, and the request methods pause, resume or cancel work through
 * the RequestManager for the same stored context.
 */
package com.talvonix.product.core.imageload;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.digital.model.EpaperService;

import java.io.File;

public class GlideUtils {

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed object.
     */
    private static volatile GlideUtils instance = null;
    private Context mContext;
    //禁止实例化
    private GlideUtils(){};

    private GlideUtils(Context context){
        mContext = context;
    }

    /**
     * Only the first call's context is kept, and later calls return that instance and ignore their
     * argument. For example, if Activity A calls first and Activity B second, B's loads still run
     * through A's RequestManager.
     */
    public static GlideUtils getInstance(Context context){
        if(instance == null){
            synchronized (EpaperService.class){
                if(instance == null){
                    instance = new GlideUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载一般网络图片
     * @param url 图片地址实例
     * @param imageView 加载到view
     */
    public void loadImage(String url, ImageView imageView,int placeResId){
        // asBitmap decodes a static image, so a GIF shows only its first frame. centerCrop fills
        // the view and trims the overflow.
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .placeholder(placeResId)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载一般网络图片
     * @param url 图片地址实例
     * @param imageView 加载到view
     * @param transformation 图片转换设置
     */
    public void loadImageByTrans(String url,ImageView imageView,int placeResId,Transformation transformation){
        // There is no centerCrop here, so the caller's transformation alone decides the shape.
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .transform(transformation)
                .placeholder(placeResId)
                .into(imageView);
    }

    /**
     * 加载一般网络图片 加载占位图以及错误图
     * @param url 图片地址实例
     * @param imageView 加载到view
     * @param placeholderResId 占位图资源
     * @param error 错误时加载图片
     */
    public void loadImage(String url, ImageView imageView,Drawable placeholderResId,Drawable error){
        // The placeholder shows while loading, and the error drawable replaces it if the load
        // fails.
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .placeholder(placeholderResId)
                .error(error)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 使用SimpleTarget加载图片并设置到view
     * @param imageUrl  图片地址实例
     * @param imageView 加载到view
     * @param placeHolderId 占位图资源
     */
    public void loadBySimpleTarget(String imageUrl,final ImageView imageView,int placeHolderId){
        // With no size given, SimpleTarget asks for the original image size, and the drawable
        // reaches the view only through this callback.
        SimpleTarget simpleTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imageView.setImageDrawable(resource);
            }
        };
        // crossFade fades from the placeholder to the loaded drawable.
        Glide.with(mContext)
                .load(imageUrl)
                .centerCrop()
                .placeholder(placeHolderId)
                .crossFade()
                .into(simpleTarget);
    }

    /**
     * 加载gif图片
     * @param gifUrl gif路径
     * @param loadingImg 占位及错误时图片
     * @param imageViewGif 加载gif view
     */
    public void loadGif(String gifUrl,final ImageView imageViewGif,int loadingImg,boolean isAutoPlayGif){
        // Without asBitmap the GIF loads as an animated drawable, and loadingImg serves as both
        // placeholder and error image.
        if(isAutoPlayGif){
            Glide.with(mContext)
                    .load(gifUrl)
                    .placeholder(loadingImg)
                    .error(loadingImg)
                    .into(imageViewGif);
        }else{
            //不自动播放时按bitmap加载，只显示第一帧
            Glide.with(mContext)
                    .load(gifUrl)
                    .asBitmap()
                    .into(imageViewGif);
        }
    }

    /**
     * 加载本地视频
     * @param videoFilePath
     * @param imageViewGifAsBitmap
     */
    public void loadLocalVideo(String videoFilePath,ImageView imageViewGifAsBitmap){
        Glide.with(mContext)
                .load(Uri.fromFile(new File(videoFilePath)))
                .into(imageViewGifAsBitmap);
    }


    /**
     * 用Glide加载Bitmap，并显示在NotificationTarget上。
     * @param imgurl
     * @param remoteViews
     * @param imgRes
     * @param notification
     * @param notificationId
     */
    public void lodeImageToNotification(String imgurl,RemoteViews remoteViews,int imgRes,Notification notification,int notificationId){
        // Once the bitmap is ready, the target sets it on view imgRes inside remoteViews and
        // re-posts the notification under notificationId.
        NotificationTarget notificationTarget = new NotificationTarget(mContext,remoteViews,imgRes,notification,notificationId);
        Glide.with(mContext)
                .load(imgurl)
                .asBitmap()
                .into(notificationTarget);
    }

    /**
     * 获取缓存大小
     * @return
     */
    public String getGlideCacheSize(){
        // This sums the bytes in Glide's default photo cache folder, then passes the total to
        // FileUtils.getFileSize for a display string.
        File cacheDir = Glide.getPhotoCacheDir(mContext);
        long size = FileUtils.getFilesAndFolderSize(cacheDir);
        return FileUtils.getFileSize(size);
    }

    /**
     * 清除磁盘缓存
     */
    public void clearCacheDir(){
        // Glide requires this call on a background thread and throws if it is made on the main
        // thread.
        Glide.get(mContext).clearDiskCache();
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory(){
        // Glide requires this call on the main thread, the opposite of clearCacheDir.
        Glide.get(mContext).clearMemory();
    }


    /**
     * 取消所有加载请求 页面销毁时调用
     */
    public void cancleRequest(){
        RequestManager requestManager = Glide.with(mContext);
        // Calling the lifecycle callback directly clears the requests tracked by the manager for
        // mContext.
        requestManager.onDestroy();
    }




    /**
     * 暂停加载请求
     */
    public void pauseRequest(){
        // This stops new loads from starting for mContext until resumeRequest is called.
        Glide.with(mContext).pauseRequests();
    }

    /**
     * 恢复加载请求
     */
    public void resumeRequest(){
        Glide.with(mContext).resumeRequests();
    }
}
