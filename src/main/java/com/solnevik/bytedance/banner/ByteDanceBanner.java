/*
 * Loads one express banner from the ad SDK into a caller-supplied FrameLayout and reports load,
 * click and failure both through UnityPlayerBridge and to an optional BannerAdListener. showBanner
 * builds the slot and asks for ads. The load callback keeps the first ad, attaches listeners
 * through bindAdListener and starts rendering, and only a render success puts the view into the
 * container. The isShowBanner flag is shared by these callbacks and hideBanner, and lets
 * showBanner refuse a second request. TTAdManagerHolder must be initialised first, or
 * createAdNative throws.
 */
package com.solnevik.bytedance.banner;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solnevik.bytedance.TTAdManagerHolder;
import com.solnevik.bytedance.dialog.DislikeDialog;
import com.solnevik.cn.core.callback.BannerAdListener;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.cn.core.utils.UIUtils;
import com.solnevik.core.UnityPlayerBridge;

import java.util.List;

public class ByteDanceBanner {
    private static final String TAG = "ByteDanceBanner";

    /**
     * The ad being rendered or shown; hideBanner destroys it and sets it back to null.
     */
    private TTNativeExpressAd mTTAd;
    private boolean mHasShowDownloadActive = false;
    /**
     * Set just before render so both render callbacks can log how many milliseconds rendering
     * took.
     */
    private long startTime = 0;
    public boolean isShowBanner = false;
    /**
     * Kept only so hideBanner can empty the container; the render callback adds to the frameLayout
     * captured from showBanner.
     */
    private FrameLayout mFrameLayout;

    public  void showBanner(Activity activity, FrameLayout frameLayout, String idString, boolean showAtTop) {
        // isShowBanner turns true with the request and false again on a failure or a hide, so this
        // guard stops a second call while a banner is on its way or on screen.
        if (isShowBanner) {
            LogUtils.e("当前已经展示了一个banner");
            return;
        }
        isShowBanner = true;
        mFrameLayout = frameLayout;
        // Up to three ads are requested, but only the first is used. The express view is as wide
        // as the screen in dp and 200 tall.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(idString)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 200)
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdManagerHolder.createAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.e(TAG,s);
                isShowBanner = false;
                try {
                    // Failures reach Unity as "code:message", so code 5 with message "x" gives
                    // "5:x". An exception from the bridge is only printed, so the listener is
                    // still called.
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerFailed", i + ":" + s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener!=null){
                    bannerAdListener.onBannerFailed("穿山甲:"+ i + ":" + s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result, or one that comes after hideBanner, ends here, with no
                // callback to Unity or the listener.
                if (list == null || list.size() == 0 || !isShowBanner) {
                    isShowBanner = false;
                    return;
                }
                mTTAd = list.get(0);
                // The interval is in milliseconds: 30 * 1000 = 30000, which is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners go on before render so the render results below reach them.
                bindAdListener(activity, frameLayout,mTTAd, showAtTop);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * removeAllViews empties the whole FrameLayout, not only the banner view. The flag stays set
     * if showBanner never ran, because mFrameLayout is then null.
     */
    public  void hideBanner() {
        if(mFrameLayout != null){
            mFrameLayout.removeAllViews();
            isShowBanner = false;
        }
        if (mTTAd != null) {
            //调用destroy()方法释放
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    private BannerAdListener bannerAdListener;

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    /**
     * Wires click and render callbacks and the dislike dialog onto the ad just loaded, and for
     * download ads also a download listener.
     */
    private void bindAdListener(Activity activity,FrameLayout frameLayout, TTNativeExpressAd ad, boolean showAtTop) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.e("广告被点击");
                try {
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerClicked", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener!=null){
                    bannerAdListener.onBannerClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.e("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                // Clearing the flag lets a later showBanner try again; the failure is reported the
                // same way as a load error.
                isShowBanner = false;
                try {
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerFailed", code + ":" + msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener!=null){
                    bannerAdListener.onBannerFailed("穿山甲:"+ code + ":" + msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Unity and the listener hear of the load before the view is added to the
                // container.
                try {
                    UnityPlayerBridge.sendMsg("PottingMobile", "onBannerLoaded", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bannerAdListener!=null) {
                    bannerAdListener.onBannerLoaded();
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // With showAtTop true the banner sits at the top centre, otherwise at the bottom
                // centre; WRAP_CONTENT keeps the SDK view's own size.
                if (showAtTop) {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                frameLayout.addView(view, params);
                isShowBanner = true;
            }
        });
        // customStyle is passed as true, so the filter-word DislikeDialog is used.
        bindDislike(activity, ad, true);
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is never cleared here, so only the first active-download update is
                // logged.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtils.d("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * With customStyle, a dialog is built only when the ad has filter words; with none the ad gets
     * no dislike handling at all. Choosing any item hides the banner.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    hideBanner();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                hideBanner();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
