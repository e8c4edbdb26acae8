// Stand-in for QosEnv of the PLDroid QoS report library (com.qiniu.pili.droid.report): the
// player facts (component versions, playing method) that go with every QoS report.
package com.qiniu.pili.droid.report;

public class QosEnv {
    static volatile String sComponentsVersion = "";
    static volatile String sBaseMethod = "";

    public static void setComponentsVersion(String componentsVersion) {
        sComponentsVersion = componentsVersion;
    }

    public static void setBaseMethod(String baseMethod) {
        sBaseMethod = baseMethod;
    }
}
