package com.qq.e.ads.rewardvideo;

import android.content.Context;

import adstub.AdStub;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK (stubs/, not shipped): only what the library calls. The video
 * shows in a dialog, once a load, and completes (with its reward) a short delay after it shows.
 */
public class RewardVideoAD {

    private final Context mContext;
    private final String mAppId;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mContext = context;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        AdStub.later(() -> {
            String error = AdStub.emptyId(mAppId, mPosId);
            if (error != null) {
                mListener.onError(new AdError(AdStub.EMPTY_ID_CODE, error));
                return;
            }
            mLoaded = true;
            mShown = false;
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        if (!mLoaded) {
            mListener.onError(new AdError(AdStub.NOT_LOADED_CODE, "ad not loaded"));
            return;
        }
        mShown = true;
        AdStub.showVideo(mContext, mPosId, mListener::onADClick, () -> {
            mListener.onADShow();
            mListener.onADExpose();
        }, () -> {
            mListener.onReward();
            mListener.onVideoComplete();
        }, mListener::onADClose);
    }
}
