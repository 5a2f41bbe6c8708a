// Stand-in for the host SDK's logger; the SDK can't be had here. It writes to android.util.Log.
package com.bytedance.ttgame.tob.common.host.framework.alog;

import android.util.Log;

public final class ALogger {
    private ALogger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
