package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. */
public class TTAdManager {

    private final TTAdConfig mConfig;

    TTAdManager(TTAdConfig config) {
        mConfig = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, mConfig);
    }
}
