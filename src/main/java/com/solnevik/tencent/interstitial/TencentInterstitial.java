/*
 * Loads and shows one SDK interstitial ad at a time through AdManager.mActivity, with this class
 * acting as both the ad listener and the video media listener. loadInterstitialAd closes and
 * destroys any previous ad, resets isTencentAdLoad and isTencentShow, and starts a new load. The
 * SDK callbacks then set those flags and relay load, failure, open, click and close events to
 * UnityPlayerBridge and to an optional InterstitialAdListener. showInterstitialAd and
 * destroyInterstitial post their work to the main looper of AdManager.mActivity, so they run in
 * call order on that thread. While AdManager.mActivity is null, every public entry point except
 * the two setters only logs and returns.
 */
package com.solnevik.tencent.interstitial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.callback.InterstitialAdListener;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.core.UnityPlayerBridge;

public class TencentInterstitial implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static final String TAG = "TencentInterstitial";
    public UnifiedInterstitialAD iad;
    public boolean isTencentAdLoad;
    public boolean isTencentShow;
    private InterstitialAdListener mInterstitialAdListener;
    private String mPosId;

    public void setPosId(String posId) {
        mPosId = posId;
    }

    public void loadInterstitialAd(String appId, String posId) {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // Releasing the previous ad first means iad always refers to the newest request.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // The new ad is neither loaded nor shown until its own callbacks say so.
        isTencentAdLoad = false;
        isTencentShow = false;
        iad = new UnifiedInterstitialAD(AdManager.mActivity, appId, posId, this);
        // A builder left at its defaults supplies the auto-play policy, which getVideoPlayPolicy
        // converts using the device's current Wi-Fi state.
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), AdManager.mActivity));
        iad.setMaxVideoDuration(5);
        iad.loadAD();
    }

    public void showInterstitialAd() {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // Posting to the main looper lets callers invoke this from any thread. iad is read when
        // the task runs, not at this call, so a load that finishes in between is the one that gets
        // shown.
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (iad != null) {
                    iad.show();
                } else {
                    LogUtils.e("请加载广告后再进行展示 ！ ");
                }
            }
        });
    }

    public void destroyInterstitial() {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // This is posted to the same looper as show, so it runs after any show already queued. It
        // destroys the ad that is current at this call; one that a later load made stays.
        final UnifiedInterstitialAD ad = iad;
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ad.close();
                    ad.destroy();
                    if (iad == ad) {
                        iad = null;
                    }
                }

            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }

    // Maps the auto-play policy (0: wifi only, 1: always, 2: never) to a video play policy (0: unknown, 1: auto, 2: manual)
    private int getVideoPlayPolicy(int videoPolicy, Context context) {
        // Any policy outside 0 to 2 yields 0. For example, policy 0 with Wi-Fi connected yields 1,
        // and without Wi-Fi yields 2.
        if (videoPolicy == 1) {
            return 1;
        } else if (videoPolicy == 0) {
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo counts as not connected.
            boolean isWifiConn = info != null && info.isConnected();
            return isWifiConn ? 1 : 2;
        } else if (videoPolicy == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onADReceive() {
        LogUtils.e(TAG + "tencent", "插屏加载成功");
        // Without a posId from setPosId, the bridge is not told about the load, but the listener
        // below still is.
        if (mPosId != null) {
            try {
                UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialLoaded", mPosId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Only ads of pattern type 2 get this object as their media listener, so the video
        // callbacks at the end of the class are registered only for those ads.
        if (iad != null && iad.getAdPatternType() == 2) {  // 视频广告
            iad.setMediaListener(this);
            LogUtils.e(TAG, "eCPM = " + iad.getECPM() + " , eCPMLevel = " + iad.getECPMLevel());
        }

        // This flag becomes true only here and is reset only by the next loadInterstitialAd.
        // Closing or destroying the ad leaves it as it is.
        isTencentAdLoad = true;
        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failure leaves isTencentAdLoad false, as set by the load reset.
        LogUtils.e(TAG, adError.getErrorCode() + ":" + adError.getErrorMsg());
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialFailed", adError.getErrorCode() + ":" + adError.getErrorMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialFailed(adError.getErrorCode()+":"+adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        // Both opening and exposure set isTencentShow, so it turns true on whichever callback
        // arrives first. Like the load flag, only the next load clears it.
        isTencentShow = true;
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialShown", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialShown();
        }
    }

    @Override
    public void onADExposure() {
        isTencentShow = true;
    }

    @Override
    public void onADClicked() {
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialClicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialClicked();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // Closing does not release iad. The ad stays referenced until destroyInterstitial or the
        // next load replaces it.
        LogUtils.e(TAG + "tencent", "关闭插屏广告");
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialDismissed", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(AdError adError) {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }
}
