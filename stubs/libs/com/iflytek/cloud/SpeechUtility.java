// Stand-in for SpeechUtility of the iFlytek speech SDK (com.iflytek.cloud): holds the settings
// the app starts speech services with ("key=value" pairs joined by commas, such as the appid).
// The speech services themselves are not in this build.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final Map<String, String> mParams = new HashMap<String, String>();

    private SpeechUtility(String params) {
        if (params != null) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    mParams.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    /** Replaces the process-wide utility with one made from these settings and returns it. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
