/*
 * Keeps one process-wide setup of the ad SDK. init starts it with a fixed config and records the
 * context. get and createAdNative throw a RuntimeException until that has happened. Later init
 * calls are ignored, so the first context and app id stay in force.
 */
package com.solnevik.bytedance;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    private static boolean sInit;
    private static Context mContext;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context,String appId) {
        doInit(context,appId);
    }

    private static void doInit(Context context,String appId) {
        if (!sInit) {
            TTAdSdk.init(context,
                    buildConfig(appId));
            // The flag is set only after TTAdSdk.init returns, so a throwing init leaves the
            // holder uninitialised and a later init will try again.
            sInit = true;
            mContext = context;
        }
    }

    /**
     * 生成请求对象
     */
    public static TTAdNative createAdNative(){
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        TTAdManager manager = get();
        // Every request object is built from the context given to the first init, not from the
        // caller's.
        return manager.createAdNative(mContext);
    }

    /**
     * Only the app id varies; every other setting is the same for each init.
     */
    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("YOULOFT媒体")
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }
}
