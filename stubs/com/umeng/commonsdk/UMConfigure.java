// Stand-in for Umeng analytics (com.umeng.commonsdk.UMConfigure): no network, it only records that
// it was pre-initialised and initialised.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean preInit;
    private static boolean init;

    public static void preInit(Context context, String appKey, String channel) {
        preInit = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        init = true;
    }

    public static void setProcessEvent(boolean enable) {
    }

    /** True once init has run in this process. */
    public static boolean getInitStatus() {
        return init;
    }

    /** Forgets the recorded start, as a new process would. */
    public static void reset() {
        preInit = false;
        init = false;
    }
}
