package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

import adstub.AdStub;

/**
 * Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. The video
 * shows in a dialog and completes a short delay after it shows.
 */
public class TTRewardVideoAd {

    private final String mCodeId;
    private RewardAdInteractionListener mListener;
    private Dialog mDialog;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        mDialog = AdStub.show(activity, AdStub.view(activity, mCodeId, () -> mListener.onAdVideoBarClick(),
                () -> mDialog.dismiss()), () -> mListener.onAdShow(), () -> mListener.onAdClose());
        Dialog shown = mDialog;
        AdStub.later(() -> {
            if (shown.isShowing()) {
                mListener.onVideoComplete();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onAdClose();
    }
}
