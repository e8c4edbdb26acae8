// Stand-in for MobSDK of the MobTech SDK (com.mob): keeps the application context for the
// ShareSDK and SMSSDK stand-ins. The MobTech services themselves are not reachable here.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
