package com.solnevik.cn.core.callback;

/**
 * Reward video events, set by the game through RewardVideo.setOnRewardVideoAdListener.
 */
public interface RewardedAdListener {

    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure(String msg);

    void onRewardedVideoStarted();

    void onRewardedVideoClicked();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
