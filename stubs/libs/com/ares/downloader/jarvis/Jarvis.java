// Stand-in for Jarvis of the Jarvis downloader (com.ares.downloader.jarvis): fetches a URL over
// HTTP into a file and reports start, progress, success and failure to a DownloadListener on the
// main thread. When the server tells the size and serves byte ranges, the file is fetched in
// threadCount parts at once; otherwise in one stream. A file that the history (init) lists as
// finished and that is still in place is not fetched again.
package com.ares.downloader.jarvis;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ares.downloader.jarvis.core.DownloadListener;
import com.ares.downloader.jarvis.db.DefaultDownloadHistoryDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The static history helper given to init is shared by every Downloader that with() creates, and
 * each Downloader is configured by its chained setters before download() runs the job on one
 * background thread. The bytes go to a sibling file ending in ".part", which replaces the target
 * only once every read has ended without a stop or an error; that is the point at which the
 * history records it. Worker threads add to the atomic byte counter, and the waiting thread turns
 * it into throttled progress reports. Every listener call is posted to the main looper, and none
 * is made while no listener is set.
 */
public class Jarvis {
    private static final String TAG = "Jarvis";
    private static DefaultDownloadHistoryDBHelper sHistory;

    public static void init(DefaultDownloadHistoryDBHelper historyDBHelper) {
        sHistory = historyDBHelper;
    }

    public static Downloader with(Context context) {
        return new Downloader(context);
    }

    /**
     * One download, set up by the chained calls and started by download().
     */
    public static class Downloader {
        private final Context mContext;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private String mUrl;
        private String mFilePath;
        private int mThreadCount = 1;
        private long mRefreshTime = 1000;
        private boolean mAllowBackground;
        private DownloadListener mListener;
        private final AtomicLong mDone = new AtomicLong();
        private long mTotal = -1;
        private long mLastReport;
        private volatile boolean mStopped;

        Downloader(Context context) {
            mContext = context;
        }

        public Downloader withUrl(String url) {
            mUrl = url;
            return this;
        }

        /** The file to write, or a folder to write into under the URL's last path segment. */
        public Downloader filePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public Downloader threadCount(int threadCount) {
            mThreadCount = Math.max(1, threadCount);
            return this;
        }

        /** Least time in milliseconds between two onProgress calls. */
        public Downloader refreshTime(long refreshTime) {
            mRefreshTime = Math.max(1, refreshTime);
            return this;
        }

        public Downloader setDownloadListener(DownloadListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * When false and the download was started with an Activity, it stops (onPause) once that
         * Activity is finishing.
         */
        public void allowBackgroundDownload(boolean allow) {
            mAllowBackground = allow;
        }

        public void download() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runDownload();
                }
            }, "Jarvis-download").start();
        }

        private void runDownload() {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStart();
                }
            });
            File target = new File(mFilePath);
            if (target.isDirectory()) {
                String name = Uri.parse(mUrl).getLastPathSegment();
                target = new File(target, TextUtils.isEmpty(name) ? "download" : name);
            }
            final File file = target;
            File part = new File(file.getPath() + ".part");
            try {
                if (sHistory != null && file.isFile() && sHistory.isFinished(mUrl, file.getPath(), file.length())) {
                    postSuccess(file);
                    return;
                }
                boolean ranges = mThreadCount > 1 && probeRanges();
                if (ranges) {
                    fetchInParts(part);
                } else {
                    fetchWhole(part);
                }
                if (mStopped) {
                    part.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onPause();
                        }
                    });
                    return;
                }
                if (file.exists() && !file.delete() || !part.renameTo(file)) {
                    throw new IOException("cannot move " + part + " to " + file);
                }
                if (sHistory != null) {
                    sHistory.saveFinished(mUrl, file.getPath(), file.length());
                }
                if (mTotal <= 0) {
                    mTotal = mDone.get();
                }
                reportProgress(true);
                postSuccess(file);
            } catch (Exception e) {
                Log.w(TAG, "download failed: " + mUrl, e);
                part.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFail();
                    }
                });
            }
        }

        /** Asks for the size; true when it is known and byte ranges are served. */
        private boolean probeRanges() {
            try {
                HttpURLConnection conn = open();
                conn.setRequestMethod("HEAD");
                try {
                    mTotal = conn.getResponseCode() / 100 == 2 ? conn.getHeaderFieldLong("Content-Length", -1) : -1;
                    return mTotal > 0 && "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                return false;
            }
        }

        private void fetchWhole(File part) throws IOException {
            HttpURLConnection conn = open();
            try {
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                mTotal = conn.getHeaderFieldLong("Content-Length", -1);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while (!mustStop() && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        mDone.addAndGet(n);
                        reportProgress(false);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }

        /** mThreadCount threads, each fetching one byte range into its place in the file. */
        private void fetchInParts(final File part) throws Exception {
            RandomAccessFile raf = new RandomAccessFile(part, "rw");
            raf.setLength(mTotal);
            raf.close();
            final AtomicReference<Exception> error = new AtomicReference<Exception>();
            Thread[] workers = new Thread[mThreadCount];
            long block = mTotal / mThreadCount;
            for (int i = 0; i < mThreadCount; i++) {
                final long start = i * block;
                final long end = i == mThreadCount - 1 ? mTotal - 1 : start + block - 1;
                workers[i] = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchRange(part, start, end, error);
                        } catch (Exception e) {
                            error.compareAndSet(null, e);
                        }
                    }
                }, "Jarvis-part-" + i);
                workers[i].start();
            }
            for (Thread worker : workers) {
                while (worker.isAlive()) {
                    worker.join(mRefreshTime);
                    reportProgress(false);
                }
            }
            if (error.get() != null) {
                throw error.get();
            }
        }

        private void fetchRange(File part, long start, long end, AtomicReference<Exception> error) throws IOException {
            HttpURLConnection conn = open();
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            RandomAccessFile raf = new RandomAccessFile(part, "rw");
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("range " + start + "-" + end + " not served: HTTP " + conn.getResponseCode());
                }
                raf.seek(start);
                InputStream in = conn.getInputStream();
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while (error.get() == null && !mustStop() && (n = in.read(buf)) != -1) {
                        raf.write(buf, 0, n);
                        mDone.addAndGet(n);
                    }
                } finally {
                    in.close();
                }
            } finally {
                raf.close();
                conn.disconnect();
            }
        }

        private HttpURLConnection open() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            return conn;
        }

        private boolean mustStop() {
            if (!mAllowBackground && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                mStopped = true;
            }
            return mStopped;
        }

        /** At most once per refresh time, unless forced. */
        private synchronized void reportProgress(boolean force) {
            long now = SystemClock.uptimeMillis();
            if (!force && now - mLastReport < mRefreshTime) {
                return;
            }
            mLastReport = now;
            final long done = mDone.get();
            final float progress = mTotal > 0 ? Math.min(1f, done / (float) mTotal) : 0f;
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgress(done, progress);
                }
            });
        }

        private void postSuccess(final File file) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSuccess(file);
                }
            });
        }

        private void post(Runnable callback) {
            if (mListener != null) {
                mMainHandler.post(callback);
            }
        }
    }
}
