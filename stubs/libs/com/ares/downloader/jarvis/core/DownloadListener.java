// Stand-in for DownloadListener of the Jarvis downloader (com.ares.downloader.jarvis.core): the
// stages of one download, reported on the main thread.
package com.ares.downloader.jarvis.core;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onSuccess(File file);

    /** {@code progress} is the fraction done, 0..1 (0 while the size is unknown). */
    void onProgress(long downloadSize, float progress);

    /** The download stopped before the end because it may not go on in the background. */
    void onPause();

    void onFail();

    void onDelete(boolean delete);
}
