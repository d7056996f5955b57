package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStub;

/**
 * Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. The video
 * shows in a dialog and completes a short delay after it shows.
 */
public class TTRewardVideoAd {

    private final String mCodeId;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdStub.showVideo(activity, mCodeId, mListener::onAdVideoBarClick, mListener::onAdShow,
                mListener::onVideoComplete, mListener::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onAdClose();
    }
}
