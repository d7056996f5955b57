/*
 * Shows and hides one banner ad at a time through two vendor classes loaded by name, so either
 * vendor library can be absent at runtime. The constructor records which classes exist; showBanner
 * reads the config for a position, picks a vendor and drives it by reflection, while hideBanner
 * and setBannerAdListener act on whatever vendor instances exist. All three public methods need
 * AdManager.mActivity set and do their view and instance work in tasks posted to that activity's
 * main looper. Tasks run in posting order, so a hide or listener call made right after a show
 * reaches the instance that show created.
 */
package com.solnevik.cn.core.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.bean.ConfigBean;
import com.solnevik.cn.core.callback.BannerAdListener;
import com.solnevik.cn.core.utils.DataUtil;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.cn.core.utils.RandomUtil;
import com.solnevik.cn.core.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Banner {

    private static final String TAG = Banner.class.getSimpleName();

    /**
     * Stays null when the class is not on the classpath, and hasByteDance is then false; the same
     * holds for the Tencent pair.
     */
    private Class<?> mByteDanceBanner;//穿山甲
    private boolean hasByteDance;//穿山甲
    private Class<?> mTencentBanner;//广点通

    private boolean hasTencent;//广点通
    /**
     * Holds the last isShowBanner value read from an instance. hideBanner clears it with the
     * instance.
     */
    private boolean isShowByteDanceBanner;
    private boolean isShowTencentBanner;

    /**
     * Set by a show before the vendor's own showBanner is invoked, and set back to null only by
     * hideBanner; it serves as the "is there a banner" handle for both the show guard and the
     * listener hand-off.
     */
    private Object newByteDanceBannerInstance;//穿山甲
    private Object newTencentBannerInstance;//广点通
    /**
     * Kept so a later showBanner can pass it to the instance that show creates.
     */
    private BannerAdListener mBannerAdListener;

    /**
     * A missing vendor class is logged and recorded, not thrown, so a Banner can be built with
     * one, both or neither vendor present.
     */
    public Banner() {
        try {
            mByteDanceBanner = Class.forName("com.solnevik.bytedance.banner.ByteDanceBanner");
            hasByteDance = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasByteDance = false;
        }
        try {
            mTencentBanner = Class.forName("com.solnevik.tencent.banner.TencentBanner");
            hasTencent = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasTencent = false;
        }
    }

    /**
     * The position selects the stored config entry and isTop is passed unchanged to the vendor's
     * showBanner. The early checks here run on the caller's thread; the real work runs later on
     * the main looper.
     */
    public void showBanner(final String position, final boolean isTop) {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        try {
            // getField finds public fields only. If the class was not found, mByteDanceBanner is
            // null and the NullPointerException caught below leaves the flag as it was.
            Field isShowBanner = mByteDanceBanner.getField("isShowBanner");
            LogUtils.e(isShowBanner.getName());
            isShowBanner.setAccessible(true);
            // With no instance the flag keeps its value, which is false before any show and after
            // hideBanner has run.
            if (newByteDanceBannerInstance != null) {
                isShowByteDanceBanner = isShowBanner.getBoolean(newByteDanceBannerInstance);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The null check keeps a stale flag from blocking shows when the vendor class is absent.
        if (mByteDanceBanner != null && isShowByteDanceBanner) {
            LogUtils.e(TAG, "当前已显示一个banner");
            return;
        }
        try {
            Field isShowBanner = mTencentBanner.getField("isShowBanner");
            LogUtils.e(isShowBanner.getName());
            isShowBanner.setAccessible(true);
            if (newTencentBannerInstance != null) {
                isShowTencentBanner = isShowBanner.getBoolean(newTencentBannerInstance);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (mTencentBanner != null && isShowTencentBanner) {
            LogUtils.e(TAG, "当前已显示一个banner");
            return;
        }
        // Views and vendor instances must be touched on the UI thread, which is why the rest of
        // the work is posted.
        Handler handler = new Handler(AdManager.mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A show posted just before this one may have started a banner since the checks
                // above ran.
                if (isShowing(mByteDanceBanner, newByteDanceBannerInstance)
                        || isShowing(mTencentBanner, newTencentBannerInstance)) {
                    LogUtils.e(TAG, "当前已显示一个banner");
                    return;
                }
                // Each show adds a new container filling the activity's content view, and the
                // vendor draws its banner into it.
                FrameLayout mExpressContainer = new FrameLayout(AdManager.mActivity);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                ((ViewGroup) AdManager.mActivity.findViewById(android.R.id.content)).addView(mExpressContainer, params);
                // A null config stops the show with a log, whichever vendors are present.
                ConfigBean mConfigBean = DataUtil.getParams(SPUtils.getInstance().getString("ConfigData"), position, "0");
                // The vendor is chosen from the classes found: only ByteDance gives ByteDance,
                // only Tencent gives Tencent, both go to the rate check, and neither is just
                // logged.
                if (hasByteDance && !hasTencent) {
                    if (mConfigBean != null) {
                        try {
                            // The instance is stored before showBanner is invoked, so even if that
                            // call throws, hideBanner and the listener task still reach it. The
                            // class needs a public no-argument constructor.
                            newByteDanceBannerInstance = mByteDanceBanner.getConstructor().newInstance();
                            // The lookup needs this exact parameter list (Activity, FrameLayout,
                            // String, boolean); a different signature ends in the caught
                            // NoSuchMethodException and no banner.
                            Method showBanner = mByteDanceBanner.getMethod("showBanner",
                                    Activity.class, FrameLayout.class, String.class, boolean.class);
                            showBanner.invoke(newByteDanceBannerInstance, AdManager.mActivity, mExpressContainer,
                                    mConfigBean.getTTAD().getAdvertId(), isTop);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.e(TAG, "广告配置数据异常");
                    }
                } else if (!hasByteDance && hasTencent) {
                    if (mConfigBean != null) {
                        try {
                            newTencentBannerInstance = mTencentBanner.getConstructor().newInstance();
                            // The Tencent signature takes two strings, the GDTAD appid then
                            // advertId, where the ByteDance one takes only the advert id.
                            Method showBanner = mTencentBanner.getMethod("showBanner",
                                    Activity.class, FrameLayout.class, String.class, String.class, boolean.class);
                            showBanner.invoke(newTencentBannerInstance, AdManager.mActivity,
                                    mExpressContainer, mConfigBean.getGDTAD().getAppid(), mConfigBean.getGDTAD().getAdvertId(), isTop);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.e(TAG, "广告配置数据异常");
                    }
                } else if (hasByteDance && hasTencent) {
                    if (mConfigBean != null) {
                        // The choice uses TTAD's rate only. A true result picks ByteDance and a
                        // false one, or no TTAD, picks Tencent.
                        if (mConfigBean.getTTAD() != null && RandomUtil.selectPlatform(mConfigBean.getTTAD().getRate())) {
                            try {
                                newByteDanceBannerInstance = mByteDanceBanner.getConstructor().newInstance();
                                Method showBanner = mByteDanceBanner.getMethod("showBanner",
                                        Activity.class, FrameLayout.class, String.class, boolean.class);
                                showBanner.invoke(newByteDanceBannerInstance, AdManager.mActivity, mExpressContainer,
                                        mConfigBean.getTTAD().getAdvertId(), isTop);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Also reached when TTAD is null. If GDTAD is null, reading its fields
                            // throws the NullPointerException caught below after the instance is
                            // already stored.
                            try {
                                newTencentBannerInstance = mTencentBanner.getConstructor().newInstance();
                                Method showBanner = mTencentBanner.getMethod("showBanner",
                                        Activity.class, FrameLayout.class, String.class, String.class, boolean.class);
                                showBanner.invoke(newTencentBannerInstance, AdManager.mActivity,
                                        mExpressContainer, mConfigBean.getGDTAD().getAppid(), mConfigBean.getGDTAD().getAdvertId(), isTop);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "广告配置数据异常");
                    }
                } else {
                    // Both Class.forName lookups in the constructor failed.
                    LogUtils.e("穿山甲和广点通SDK都未配置");
                }
            }
        });
        // The instance this show makes gets the listener that was set before.
        if (mBannerAdListener != null) {
            // This listener task is posted after the show task on the same looper, so it runs once
            // the new instance exists. It also stores the same listener again.
            setBannerAdListener(mBannerAdListener);
        }
    }

    /**
     * The isShowBanner field of a vendor instance, which is true from its request until a failure
     * or a hide; false without an instance.
     */
    private boolean isShowing(Class<?> bannerClass, Object instance) {
        if (instance == null) {
            return false;
        }
        try {
            // Unlike the checks in showBanner, this does not call setAccessible, so it relies on
            // the field being public. A class without the field counts as not showing.
            return bannerClass.getField("isShowBanner").getBoolean(instance);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posted like showBanner, so a hide called right after a show runs after that show's task and
     * hides the banner it made. Each vendor instance is handled on its own, so both are hidden if
     * both exist.
     */
    public void hideBanner() {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        Handler handler = new Handler(AdManager.mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newByteDanceBannerInstance != null) {
                    try {
                        Method hideBanner = mByteDanceBanner.getMethod("hideBanner");
                        hideBanner.invoke(newByteDanceBannerInstance);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // Cleared even when the hide call failed, so the next showBanner is not
                    // blocked by a stale instance or flag.
                    newByteDanceBannerInstance = null;
                    isShowByteDanceBanner = false;
                }
                if (newTencentBannerInstance != null) {
                    try {
                        Method hideBanner = mTencentBanner.getMethod("hideBanner");
                        hideBanner.invoke(newTencentBannerInstance);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // Same reset as for ByteDance: the Tencent instance and its flag are cleared
                    // whether or not its hide call succeeded.
                    newTencentBannerInstance = null;
                    isShowTencentBanner = false;
                }
            }
        });
    }

    /**
     * Instances existing when the posted task runs receive the listener. Tasks run in posting
     * order, so calling this after showBanner reaches the instance that call created; the listener
     * is also kept, and each later showBanner hands it on to its own instance.
     */
    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // Stored before posting and whether or not an instance exists yet, so a listener set
        // before any show still reaches the next show's instance; a null argument is stored and
        // passed on as well.
        mBannerAdListener = bannerAdListener;
        Handler handler = new Handler(AdManager.mActivity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newByteDanceBannerInstance != null) {
                    try {
                        // The method is looked up with the exact parameter type BannerAdListener,
                        // so the vendor class must declare it with that type.
                        Method setBannerAdListener = mByteDanceBanner.getMethod("setBannerAdListener", BannerAdListener.class);
                        setBannerAdListener.invoke(newByteDanceBannerInstance, bannerAdListener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                if (newTencentBannerInstance != null) {
                    try {
                        Method setBannerAdListener = mTencentBanner.getMethod("setBannerAdListener", BannerAdListener.class);
                        setBannerAdListener.invoke(newTencentBannerInstance, bannerAdListener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
