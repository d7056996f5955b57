/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the shared tag
 * "SolnevikAd", and the two-argument error form logs under the caller's tag.
 */
package com.solnevik.cn.core.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SolnevikAd";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
