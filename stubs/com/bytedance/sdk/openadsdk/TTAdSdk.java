package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. */
public class TTAdSdk {

    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager(sConfig);
    }
}
