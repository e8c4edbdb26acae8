/*
 * Wraps a single lazily created QosManager that sends playback quality messages as broadcasts
 * through QosBroadcastManager. Call init with a non-null Context first: sendMessage and sendIntent
 * both return silently while appContext is null, and calling init(null) turns sending off again.
 */
package com.pili.pldroid.player.qos;

import android.content.Context;
import android.content.Intent;

import com.qiniu.pili.droid.report.QosBroadcastManager;
import com.qiniu.pili.droid.report.QosEnv;
import com.qiniu.pili.droid.report.core.QosReporter;

public class QosManager {
    public Context appContext;

    private QosManager() {
    }

    public static QosManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stores the application context rather than the one passed in. Each non-null call also writes
     * the component version string and the "play" base method into QosEnv.
     */
    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            setVersions("ffmpeg-3.2;PLDroidPlayer-1.4.1");
        } else {
            appContext = null;
        }
    }

    public int getSampleInterval() {
        return QosReporter.getSampleIntervalPlay();
    }

    public void setVersions(String versions) {
        QosEnv.setComponentsVersion(versions);
        QosEnv.setBaseMethod("play");
    }

    public void sendMessage(int msgType) {
        if (appContext == null) {
            return;
        }
        Intent intent = new Intent("pldroid-qos-filter");
        intent.putExtra("pldroid-qos-msg-type", msgType);
        QosBroadcastManager.getInstance().sendBroadcast(intent);
    }

    public void sendIntent(Intent intent) {
        if (appContext == null) {
            return;
        }
        QosBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * The JVM loads Holder on the first getInstance call, so INSTANCE is built once and only when
     * first needed.
     */
    private static class Holder {
        public static final QosManager INSTANCE = new QosManager();
    }
}
