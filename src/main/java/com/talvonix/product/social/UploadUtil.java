/*
 * Uploads one image as a multipart form POST and returns the response body text, or null on
 * failure. The stream is read fully into memory and closed. It is then sent as a file part under
 * fileKey, together with fileType and folderName text fields. One static OkHttpClient serves every
 * call, and execute blocks until the server answers, so callers must stay off the main thread.
 */
package com.talvonix.product.social;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：以 multipart 表单把图片流传到服务器，返回服务器的响应文本（包含 status 和 filePath）
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";
    private static OkHttpClient client = new OkHttpClient();

    /**
     * 同步上传，须在后台线程调用
     *
     * @param is         图片数据
     * @param fileKey    表单中文件的字段名
     * @param requestURL 上传地址
     * @param fileType   文件扩展名，例如 png
     * @param folderName 服务器上存放的目录
     * @return 响应文本，失败时返回 null
     */
    public static String toUploadImage(InputStream is, String fileKey, String requestURL, String fileType, String folderName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            try {
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Closed in finally, so the caller's stream is released even when reading fails;
                // the caller cannot reuse it afterwards.
                is.close();
            }
            // The name sent to the server is the folder, an underscore, the current milliseconds
            // and the extension, e.g. folder works and type png give works_<millis>.png.
            String fileName = folderName + "_" + System.currentTimeMillis() + "." + fileType;
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fileType", fileType)
                    .addFormDataPart("folderName", folderName)
                    .addFormDataPart(fileKey, fileName,
                            RequestBody.create(MediaType.parse("image/" + fileType), out.toByteArray()))
                    .build();
            Request request = new Request.Builder().url(requestURL).post(body).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it.
                return response.body().string();
            }
            Log.e(TAG, "upload failed, code " + response.code());
            // A non-2xx response releases its body here and then falls through to return null.
            response.body().close();
        } catch (IOException e) {
            Log.e(TAG, "upload failed", e);
        }
        return null;
    }
}
