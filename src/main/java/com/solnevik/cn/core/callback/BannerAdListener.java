package com.solnevik.cn.core.callback;

/**
 * Banner events, set by the game through Banner.setBannerAdListener.
 */
public interface BannerAdListener {

    void onBannerLoaded();

    void onBannerFailed(String msg);

    void onBannerClicked();
}
