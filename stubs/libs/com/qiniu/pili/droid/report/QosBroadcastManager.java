// Stand-in for QosBroadcastManager of the PLDroid QoS report library
// (com.qiniu.pili.droid.report): carries the player's QoS messages to the reporter. There is no
// report server here; the reporter writes each message to the log.
package com.qiniu.pili.droid.report;

import android.content.Intent;

import com.qiniu.pili.droid.report.core.QosReporter;

public class QosBroadcastManager {
    private static final QosBroadcastManager INSTANCE = new QosBroadcastManager();

    private QosBroadcastManager() {
    }

    public static QosBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void sendBroadcast(Intent intent) {
        QosReporter.report(intent, QosEnv.sBaseMethod, QosEnv.sComponentsVersion);
    }
}
