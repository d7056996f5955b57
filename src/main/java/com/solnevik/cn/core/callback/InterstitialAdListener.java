package com.solnevik.cn.core.callback;

/**
 * Interstitial events, set by the game through Interstitial.setInterstitialAdListener.
 */
public interface InterstitialAdListener {

    void onInterstitialLoaded();

    void onInterstitialFailed(String msg);

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialDismissed();
}
