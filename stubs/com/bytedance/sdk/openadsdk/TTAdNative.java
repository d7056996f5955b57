package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstub.AdStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. A load
 * answers after a short delay; it fails when the SDK has no app id or the slot no code id.
 */
public class TTAdNative {

    private final Context mContext;
    private final TTAdConfig mConfig;

    TTAdNative(Context context, TTAdConfig config) {
        mContext = context;
        mConfig = config;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        AdStub.later(() -> {
            String error = AdStub.emptyId(mConfig.getAppId(), adSlot.getCodeId());
            if (error != null) {
                listener.onError(AdStub.EMPTY_ID_CODE, error);
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getCodeId()));
            }
        });
    }

    /**
     * Unlike the ByteDance SDK, which fetches ads over the network, this stub answers after
     * AdStub.DELAY_MS on the main looper and fails only for an empty app id or code id.
     */
    private void loadExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        AdStub.later(() -> {
            String error = AdStub.emptyId(mConfig.getAppId(), adSlot.getCodeId());
            if (error != null) {
                listener.onError(AdStub.EMPTY_ID_CODE, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(mContext, adSlot.getCodeId()));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
