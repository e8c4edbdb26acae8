// Stand-in for QosReporter of the PLDroid QoS report library (com.qiniu.pili.droid.report.core):
// the sampling interval for playback reports and the report itself, which here goes to the log
// (tag "QosReporter") since there is no report server.
package com.qiniu.pili.droid.report.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class QosReporter {
    private static final String TAG = "QosReporter";
    /** Seconds between two playback samples. */
    private static final int SAMPLE_INTERVAL_PLAY = 60;

    public static int getSampleIntervalPlay() {
        return SAMPLE_INTERVAL_PLAY;
    }

    /**
     * One line per message: the method, the component versions, the action and the extras.
     */
    public static void report(Intent intent, String method, String componentsVersion) {
        StringBuilder line = new StringBuilder("method=").append(method)
                .append(" components=").append(componentsVersion)
                .append(" action=").append(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                line.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }
}
