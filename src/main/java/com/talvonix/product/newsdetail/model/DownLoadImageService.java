/*
 * Runnable that downloads one image URL at full size through Glide, writes it as a JPEG into a
 * "YueXiang" folder under the public Pictures directory, asks the media scanner to index it, and
 * reports through ImageDownLoadCallBack. The file is named after the last path segment of the URL,
 * and a file that already exists is not downloaded again. run blocks on the Glide future, so it
 * belongs on a worker thread, and the callbacks fire on that same thread.
 */
package com.talvonix.product.newsdetail.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImageService implements Runnable {
    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    /**
     * Set by run before any download; saveImageToGallery writes to it, so it must not be called
     * before run has set it.
     */
    private File currentFile;

    public DownLoadImageService(Context context,String url,ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        FutureTarget<Bitmap> future = null;
        Bitmap bitmap = null;
        try {
            File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            String fileDirName = "YueXiang";
            File appDir = new File(gallery, fileDirName);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // Takes the text after the last slash, e.g. "a/b/c.png" gives "c.png"; a URL with no
            // slash gives lastIndexOf -1, so the whole URL becomes the name.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            currentFile = new File(appDir, fileName);
            // The early return still runs the finally block, where bitmap is null and the file
            // exists, so fileExists is reported.
            if (currentFile.exists()) {
                return;
            }
            // SIZE_ORIGINAL asks Glide for the image at its original size, without downscaling;
            // get() blocks until it loads or throws.
            future = Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
            bitmap = future.get();
            if (bitmap != null) {
                saveImageToGallery(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Success needs both a decoded bitmap and a file on disk; a failed write deletes the
            // file, so that case falls through to onDownLoadFailed.
            if (bitmap != null && currentFile.exists()){
                callBack.onDownLoadSuccess(bitmap);
            }else {
                if (currentFile.exists()) {
                    callBack.fileExists();
                } else {
                    callBack.onDownLoadFailed();
                }
            }
        }

    }

    /**
     * 把图片插入到系统图库
     *
     * @param context
     * @param bmp
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(currentFile);
            // A false result from compress is turned into an IOException so that it takes the same
            // failure path; quality 100 is the highest JPEG quality.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close also counts as a failed write, so the possibly incomplete
                    // file is removed.
                    written = false;
                    e.printStackTrace();
                }
            }
            if (!written) {
                // Removing the partial file keeps the next run from seeing it and reporting
                // fileExists instead of downloading again.
                currentFile.delete();
            }
        }
        // The scan broadcast asks the media scanner to add the saved file to the system gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
    }

    /**
     * run reports exactly one of these three outcomes on its own thread.
     */
    public interface ImageDownLoadCallBack{
        void onDownLoadSuccess(Bitmap bmp);

        void onDownLoadFailed();

        void fileExists();

    }
}
