/*
 * Wraps one SDK rewarded video object. loadTencentRewardedVideoAd creates it on first use with the
 * given ids and reloads it on later calls, and showTencentRewardVideo plays it only when it has
 * not been shown yet. As the SDK's listener, the class relays load, start, click, completion,
 * close and error events to UnityPlayerBridge and to an optional RewardedAdListener. Each bridge
 * call is wrapped so that an exception from it cannot block the listener. destroyRewardVideoAd
 * only drops the reference, so the next load builds a fresh object.
 */
package com.solnevik.tencent.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.solnevik.cn.core.callback.RewardedAdListener;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.core.UnityPlayerBridge;

public class TencentRewardVideo implements RewardVideoADListener {
    private static final String TAG = "TencentRewardVideo";
    public RewardVideoAD rewardVideoAD;
    private RewardedAdListener mRewardedAdListener;
    private String mPosId;

    public void setPosId(String posId){
        mPosId = posId;
    }
    public void loadTencentRewardedVideoAd(Activity activity, String appId, String posId){
        // TextUtils.isEmpty also treats null as empty. Either id missing ends the call with no
        // callback at all, so listeners hear nothing about it.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return;
        }
        // Once created, the object keeps the appId and posId of its first load. Later calls with
        // other ids reuse it and only call loadAD again.
        if (rewardVideoAD == null) {
            //广告请求实例化
            rewardVideoAD = new RewardVideoAD(activity, appId, posId, this);
        }
        rewardVideoAD.loadAD();
    }

    public void showTencentRewardVideo(){
        if (rewardVideoAD == null) {
            LogUtils.e(TAG,"暂无广点通激励视频广告");
            return;
        }
        // An ad that hasShown reports as shown is not replayed; the call then only writes a log
        // line.
        if(!rewardVideoAD.hasShown()) {  // 激励视频广告没有展示过，才可以调此接口展示
            rewardVideoAD.showAD();
        }else {
            LogUtils.e("此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }

    public void destroyRewardVideoAd() {
        if (rewardVideoAD != null) {
            // Clearing the reference makes the next loadTencentRewardedVideoAd create a new
            // object, which may use different ids.
            rewardVideoAD = null;
        }
    }

    public void setRewardedAdListener(RewardedAdListener rewardedAdListener){
        mRewardedAdListener = rewardedAdListener;
    }

    @Override
    public void onADLoad() {
        try {
            // The message value is whatever setPosId last stored, or null if setPosId was never
            // called.
            UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoLoadSuccess", mPosId);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (mRewardedAdListener != null){
            mRewardedAdListener.onRewardedVideoLoadSuccess();
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoStarted", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mRewardedAdListener != null){
            mRewardedAdListener.onRewardedVideoStarted();
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoClicked", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mRewardedAdListener != null){
            mRewardedAdListener.onRewardedVideoClicked();
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.e(TAG,"onVideoComplete");
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoCompleted", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mRewardedAdListener != null){
            mRewardedAdListener.onRewardedVideoCompleted();
        }
    }

    @Override
    public void onADClose() {
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoClosed", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mRewardedAdListener != null){
            mRewardedAdListener.onRewardedVideoClosed();
        }
    }

    @Override
    public void onError(AdError adError) {
        // Every SDK error goes out under the load-failure names. The listener's message carries a
        // fixed prefix that the bridge message lacks.
        LogUtils.e(TAG + "Tencent", adError.getErrorCode() + ":" + adError.getErrorMsg());
        try {
            UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoLoadFailure", adError.getErrorCode() + ":" + adError.getErrorMsg());
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mRewardedAdListener != null){
            mRewardedAdListener.onRewardedVideoLoadFailure("Tencent" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        }
    }
}
