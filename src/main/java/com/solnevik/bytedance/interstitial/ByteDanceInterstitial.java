/*
 * Loads and shows one interstitial express ad from the ad SDK, reporting each stage through
 * UnityPlayerBridge and to an optional InterstitialAdListener. The instance is both the load
 * listener passed in loadInterstitialAd and the interaction listener placed on the loaded ad, so
 * every SDK callback lands here. The call order is loadInterstitialAd, then showInterstitialAd
 * once a load has stored mTTAd, then destroyInterstitial to release it. TTAdManagerHolder must
 * already be initialised, or createAdNative throws.
 */
package com.solnevik.bytedance.interstitial;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solnevik.bytedance.TTAdManagerHolder;
import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.callback.InterstitialAdListener;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.core.UnityPlayerBridge;

import java.util.List;

public class ByteDanceInterstitial implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

    private static final String TAG = "ByteDanceInterstitial";

    /**
     * Each successful load replaces it. A failed load leaves an earlier ad in place, and
     * destroyInterstitial clears it.
     */
    public TTNativeExpressAd mTTAd;

    /**
     * Sent to Unity with the loaded message; it is null until setPosId is called.
     */
    private String mPosId;

    public void setPosId(String mPosId) {
        this.mPosId = mPosId;
    }

    /**
     * 加载插页广告
     *
     * @param idString 广告位id
     */
    public void loadInterstitialAd(String idString) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(idString)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdManagerHolder.createAdNative().loadInteractionExpressAd(adSlot, this);
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd() {
        if (AdManager.mActivity == null) {
            LogUtils.e("SDK未初始化");
            return;
        }
        if (mTTAd == null) {
            LogUtils.e("插屏未初始化");
            return;
        }
        // The show call is posted to the activity's main looper, so it runs on the UI thread
        // whichever thread calls this method.
        Handler handler = new Handler(AdManager.mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A destroy that ran before this task leaves nothing to show.
                if (mTTAd != null) {
                    mTTAd.showInteractionExpressAd(AdManager.mActivity);
                }
            }
        });
    }

    /**
     * 销毁广告
     */
    public void destroyInterstitial() {
        // A second call does nothing, since the first one sets mTTAd to null.
        if (mTTAd != null) {
            //调用destroy()方法释放
            mTTAd.destroy();
            mTTAd = null;
        }
    }


    private InterstitialAdListener mInterstitialAdListener;

    public void setByteDanceInterstitial(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }

    @Override
    public void onError(int code, String message) {
        // Load errors are reported as "code:message", so code 5 with message "x" gives "5:x".
        // mTTAd is left as it was.
        LogUtils.e(TAG + "bytedance", code + ":" + message);
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialFailed", code + ":" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialFailed(code + ":" + message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty result returns with no callback, so neither Unity nor the listener hears
        // loaded or failed.
        if (ads == null || ads.size() == 0) {
            return;
        }
        LogUtils.e("插屏加载成功");
        mTTAd = ads.get(0);
        mTTAd.setExpressInteractionListener(this);
        //调用render开始渲染广告
        mTTAd.render();

        // Loaded is reported right after render starts, without waiting for a render result;
        // onRenderSuccess does nothing.
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialLoaded", mPosId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialLoaded();
        }

    }


    @Override
    public void onAdDismiss() {
        LogUtils.e(TAG + "bytedance", "关闭插屏广告");
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialDismissed", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialClicked", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.e(TAG + "byteDance", "插屏显示成功");
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialShown", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialShown();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure sends the same onInterstitialFailed message as a load error, and can
        // arrive after loaded was already sent.
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialFailed", code + ":" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialFailed(code + ":" + msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }
}
