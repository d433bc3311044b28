package com.evrimex.base.util;

import android.util.Log;

/**
 * ✔ 功能 : 日志
 */

public final class Logger {

    public static void myLog(String msg) {
        // All three methods log under one tag, so a single filter shows them.
        Log.d(Letter.ZY_LOG, msg);
    }

    public static void myError(String msg) {
        Log.e(Letter.ZY_LOG, msg);
    }

    public static void myException(Exception e) {
        Log.e(Letter.ZY_LOG, "exception", e);
    }

}
