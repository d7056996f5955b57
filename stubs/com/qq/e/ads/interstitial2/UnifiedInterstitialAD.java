package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import adstub.AdStub;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK (stubs/, not shipped): only what the library calls. An image
 * ad (pattern type 1) that shows in a dialog.
 */
public class UnifiedInterstitialAD {

    private static final int PATTERN_TYPE_IMAGE = 1;

    private final Activity mActivity;
    private final String mAppId;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;
    private Dialog mDialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    /**
     * This stub serves only image ads, so the video play policy, maximum duration and media
     * listener are ignored, unlike the Tencent SDK, which can serve video interstitials.
     */
    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    public void loadAD() {
        AdStub.later(() -> {
            String error = AdStub.emptyId(mAppId, mPosId);
            if (error != null) {
                mListener.onNoAD(new AdError(AdStub.EMPTY_ID_CODE, error));
                return;
            }
            mLoaded = true;
            mListener.onADReceive();
        });
    }

    public void show() {
        if (!mLoaded) {
            mListener.onNoAD(new AdError(AdStub.NOT_LOADED_CODE, "ad not loaded"));
            return;
        }
        mDialog = AdStub.show(mActivity, AdStub.view(mActivity, mPosId, mListener::onADClicked, this::close), () -> {
            mListener.onADOpened();
            mListener.onADExposure();
        }, mListener::onADClosed);
    }

    public void close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void destroy() {
        mLoaded = false;
    }

    public int getAdPatternType() {
        return PATTERN_TYPE_IMAGE;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }
}
