/*
 * Writes debug-level log lines only when the build's LOG_DEBUG flag is true.
 */
package com.fentara.color.util;

import android.util.Log;

import com.fentara.color.BuildConfig;

public class LogUtil {

    public static void log(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
