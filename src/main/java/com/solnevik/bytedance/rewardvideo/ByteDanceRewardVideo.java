/*
 * Wraps one ByteDance reward video. loadTTRewardVideo asks for a single ad for an advert id, with
 * this object as the load callback. When the ad arrives it is kept, and this object becomes its
 * interaction listener. Every load or playback event goes first to the Unity object
 * "PottingMobile" and then, if one is set, to the RewardedAdListener. setPosId must come before
 * the load answers, because the success message carries mPosId to Unity.
 */
package com.solnevik.bytedance.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solnevik.bytedance.TTAdManagerHolder;
import com.solnevik.cn.core.callback.RewardedAdListener;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.core.UnityPlayerBridge;

/**
 * Loads one reward video and relays its events to Unity and then to an optional listener.
 * mttRewardVideoAd stays null until the ad has come; RewardVideo reads it as "cached".
 */
public class ByteDanceRewardVideo implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    private static final String TAG = "ByteDanceRewardVideo";
    public TTRewardVideoAd mttRewardVideoAd;
    private RewardedAdListener mRewardedAdListener;
    /**
     * The position name sent with the load-success message; it stays null if setPosId was never
     * called.
     */
    private String mPosId;

    public void setPosId(String posId) {
        mPosId = posId;
    }

    public void loadTTRewardVideo(String advertId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(advertId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        // The answer comes back to this same instance, through onError or onRewardVideoAdLoad.
        TTAdManagerHolder.createAdNative().loadRewardVideoAd(adSlot, this);
    }

    public void showTTRewardedVideo(Activity activity) {
        // Before any ad has loaded, this only logs and returns, and no callback fires.
        if (mttRewardVideoAd == null) {
            LogUtils.e(TAG, "暂无穿山甲激励视频广告");
            return;
        }
        mttRewardVideoAd.showRewardVideoAd(activity);
    }

    public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        mRewardedAdListener = rewardedAdListener;
    }

    private void sendToUnity(String method, String message) {
        // A failure to reach Unity is printed and swallowed, so the Java listener still gets the
        // event.
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", method, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.e(TAG + "bytedance", code + ":" + message);
        // Both Unity and the listener get the text "code:message"; for example, code 4001 with
        // "empty id" becomes "4001:empty id", which RewardVideoTest expects.
        sendToUnity("onRewardedVideoLoadFailure", code + ":" + message);
        if (mRewardedAdListener != null) {
            mRewardedAdListener.onRewardedVideoLoadFailure(code + ":" + message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        mttRewardVideoAd = ad;
        // Without this line, show, click, completion and close would never reach this object.
        mttRewardVideoAd.setRewardAdInteractionListener(this);
        sendToUnity("onRewardedVideoLoadSuccess", mPosId);
        if (mRewardedAdListener != null) {
            mRewardedAdListener.onRewardedVideoLoadSuccess();
        }
    }

    @Override
    public void onAdShow() {
        sendToUnity("onRewardedVideoStarted", "");
        if (mRewardedAdListener != null) {
            mRewardedAdListener.onRewardedVideoStarted();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        sendToUnity("onRewardedVideoClicked", "");
        if (mRewardedAdListener != null) {
            mRewardedAdListener.onRewardedVideoClicked();
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.e(TAG, "onVideoComplete");
        sendToUnity("onRewardedVideoCompleted", "");
        if (mRewardedAdListener != null) {
            mRewardedAdListener.onRewardedVideoCompleted();
        }
    }

    @Override
    public void onAdClose() {
        sendToUnity("onRewardedVideoClosed", "");
        if (mRewardedAdListener != null) {
            mRewardedAdListener.onRewardedVideoClosed();
        }
    }
}
