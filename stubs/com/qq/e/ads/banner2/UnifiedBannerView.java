package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import adstub.AdStub;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent ad SDK (stubs/, not shipped): only what the library calls. The loaded
 * ad fills this view; its close mark reports onADClosed.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String mAppId;
    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        AdStub.later(() -> {
            if (mDestroyed) {
                return;
            }
            String error = AdStub.emptyId(mAppId, mPosId);
            if (error != null) {
                mListener.onNoAD(new AdError(AdStub.EMPTY_ID_CODE, error));
                return;
            }
            addView(AdStub.view(getContext(), mPosId, mListener::onADClicked, mListener::onADClosed));
            mListener.onADReceive();
            mListener.onADExposure();
        });
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
