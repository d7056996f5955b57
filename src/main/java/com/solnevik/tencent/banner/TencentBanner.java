/*
 * Creates, places and tears down one SDK banner view inside a caller-supplied FrameLayout, and
 * relays the SDK's load, failure and click callbacks both to UnityPlayerBridge and to an optional
 * BannerAdListener. showBanner builds the view through getBanner, which sizes and anchors it with
 * getUnifiedBannerLayoutParams, then starts the load. hideBanner, which also runs when the SDK
 * reports the banner closed, detaches and destroys the view and clears bannerView. mFrameLayout
 * remembers the container last used, so later removals target the parent the view was actually
 * added to.
 */
package com.solnevik.tencent.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.solnevik.cn.core.callback.BannerAdListener;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.core.UnityPlayerBridge;

/**
 * Keeps at most one banner view alive. isShowBanner blocks new requests from the request on, until
 * a failed load or hideBanner clears it.
 */
public class TencentBanner {

    private static final String TAG = "TencentBanner";
    private UnifiedBannerView bannerView;
    private FrameLayout mFrameLayout;
    private BannerAdListener bannerAdListener;
    public boolean isShowBanner = false;

    /**
     * Any previous view is removed from its old container before mFrameLayout is overwritten with
     * the new one, and is then destroyed, so at most one banner stays attached.
     */
    private UnifiedBannerView getBanner(Activity activity, FrameLayout bannerContainer, String appId, String posId, boolean isTop) {
        if (bannerView != null) {
            mFrameLayout.removeView(bannerView);
            bannerView.destroy();
        }
        this.mFrameLayout = bannerContainer;
        bannerView = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e(TAG, adError.getErrorCode() + ":" + adError.getErrorMsg());
                // A failed load clears the flag, so showBanner can be called again to retry.
                isShowBanner = false;
                // Each bridge call is wrapped so that an exception from it cannot stop the
                // BannerAdListener notification that follows.
                try {
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerFailed", adError.getErrorCode() + ":" + adError.getErrorMsg());
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (null != bannerAdListener) {
                    bannerAdListener.onBannerFailed("广点通" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

            }

            @Override
            public void onADReceive() {
                try {
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerLoaded", "");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (null != bannerAdListener) {
                    bannerAdListener.onBannerLoaded();
                }
                // If hideBanner ran while the load was pending, this sets the flag again.
                isShowBanner = true;
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                LogUtils.e("关闭腾讯banner");
                // A close from the ad goes through hideBanner, so the flag is cleared and the view
                // is released the same way as when the caller hides it.
                hideBanner();

            }

            @Override
            public void onADClicked() {
                try {
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerClicked", "");
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (null != bannerAdListener) {
                    bannerAdListener.onBannerClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // The view is attached here, before showBanner calls loadAD, so it holds its place in the
        // container from the start.
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams(activity, isTop));
        return bannerView;
    }

    public void showBanner(Activity activity, FrameLayout bannerContainer, String appId, String posId, boolean isTop) {
        if (isShowBanner) {
            LogUtils.e("当前已经展示了一个banner");
            return;
        }
        UnifiedBannerView banner = getBanner(activity, bannerContainer, appId, posId, isTop);
        // Setting the flag before the load makes a second showBanner return early while the first
        // request is still pending.
        isShowBanner = true;
        banner.loadAD();
    }

    public void hideBanner() {
        isShowBanner = false;
        if (null != mFrameLayout) {
            mFrameLayout.removeView(bannerView);
        }
        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }

    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity, boolean isTop) {

        Point screenSize = new Point();
        // getSize fills the point with the display size in pixels.
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        // The width is the full screen width and the height is that width divided by 6.4. For
        // example, a 1080 px wide screen gives 1080 / 6.4 = 168.75, which rounds to 169 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
        if (isTop) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        return layoutParams;
    }

}
