/*
 * Loads and shows a rewarded video through one of two optional platform modules reached only by
 * reflection. The platform is chosen on each load by which modules are on the classpath and, when
 * both are present, by the configured TTAD rate. loadRewardedVideoAd builds a fresh module
 * instance from the saved config, records the choice in showByteDance and clears isShow when
 * config is found. showRewardedVideoAd runs on the main looper, checks the module's public ad
 * field and calls its show method. isShow blocks repeat shows until the next load or
 * destroyRewardVideo, and the stored listener is handed to each new instance.
 */
package com.solnevik.cn.core.rewardvideo;

import android.app.Activity;
import android.os.Handler;

import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.bean.ConfigBean;
import com.solnevik.cn.core.callback.RewardedAdListener;
import com.solnevik.cn.core.utils.DataUtil;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.cn.core.utils.RandomUtil;
import com.solnevik.cn.core.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RewardVideo {
    private static final String TAG = RewardVideo.class.getSimpleName();
    /**
     * Cached copies of each module's public ad field, refreshed by the show task; null is read as
     * that module not having finished loading.
     */
    private Object mttRewardVideoAd;
    private Object rewardVideoAD;
    /**
     * Becomes true once a show call returns without error; cleared by each load that finds config
     * and by destroyRewardVideo.
     */
    private boolean isShow = false;
    private String mPosId;
    /**
     * Starts false, so a show before any load goes to the Tencent branch.
     */
    private boolean showByteDance = false;
    private boolean hasByteDance;
    private boolean hasTencent;
    private Class<?> mByteDanceRewardVideo;
    private Class<?> mTencentRewardVideo;
    /**
     * Latest instance for each platform; a load replaces only the one for the platform it picks.
     */
    private Object newByteDanceInstance;
    private Object newTencentInstance;
    private RewardedAdListener mRewardedAdListener;

    /**
     * Probes both module classes once; a missing one prints its stack trace and leaves its flag
     * false.
     */
    public RewardVideo() {
        try {
            mByteDanceRewardVideo = Class.forName("com.solnevik.bytedance.rewardvideo.ByteDanceRewardVideo");
            hasByteDance = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasByteDance = false;
        }
        try {
            mTencentRewardVideo = Class.forName("com.solnevik.tencent.rewardvideo.TencentRewardVideo");
            hasTencent = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasTencent = false;
        }
    }

    /**
     * 加载激励视频
     *
     * @param posId String
     */
    public void loadRewardedVideoAd(String posId) {
        // The position id is stored before the SDK check, so it is kept even when that check
        // returns early.
        mPosId = posId;
        if (AdManager.mActivity == null) {
            LogUtils.e("SDK未初始化");
            return;
        }
        // Parses the position's config from the saved "ConfigData" string with type "2"; a null
        // result skips the load and only logs.
        ConfigBean configBean = DataUtil.getParams(SPUtils.getInstance().getString("ConfigData"), posId, "2");
        if (hasByteDance && !hasTencent) {
            if (configBean != null) {
                try {
                    // Builds a fresh instance, sets its position id and starts loadTTRewardVideo
                    // with the TTAD advert id; showByteDance changes only if every call returns,
                    // otherwise the trace is printed.
                    newByteDanceInstance = mByteDanceRewardVideo.getConstructor().newInstance();
                    Method mSetByteDancePos = mByteDanceRewardVideo.getMethod("setPosId", String.class);
                    mSetByteDancePos.invoke(newByteDanceInstance, mPosId);
                    Method mLoadByteDance = mByteDanceRewardVideo.getMethod("loadTTRewardVideo", String.class);
                    mLoadByteDance.invoke(newByteDanceInstance, configBean.getTTAD().getAdvertId());
                    LogUtils.e("穿山甲视频广告ID", configBean.getTTAD().getAdvertId());
                    showByteDance = true;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Reset even when the reflective load failed, so an earlier show does not block
                // the next one.
                isShow = false;
            } else {
                LogUtils.e(TAG, "广告配置数据异常");
            }
        } else if (!hasByteDance && hasTencent) {
            if (configBean != null) {
                try {
                    newTencentInstance = mTencentRewardVideo.getConstructor().newInstance();
                    Method mSetTencentPos = mTencentRewardVideo.getMethod("setPosId", String.class);
                    mSetTencentPos.invoke(newTencentInstance,mPosId);
                    // The Tencent loader also takes the activity, followed by the GDTAD app id and
                    // advert id.
                    Method mLoadTencent = mTencentRewardVideo.getMethod("loadTencentRewardedVideoAd", Activity.class, String.class, String.class);
                    mLoadTencent.invoke(newTencentInstance, AdManager.mActivity, configBean.getGDTAD().getAppid(), configBean.getGDTAD().getAdvertId());
                    LogUtils.e("优量汇视频广告ID", configBean.getGDTAD().getAdvertId());
                    showByteDance = false;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                isShow = false;
            } else {
                LogUtils.e(TAG, "广告配置数据异常");
            }
        } else if (hasByteDance && hasTencent) {
            if (configBean != null) {
                // The TTAD rate picks the platform through RandomUtil: true means ByteDance,
                // otherwise, or with no TTAD, Tencent.
                if (configBean.getTTAD() != null && RandomUtil.selectPlatform(configBean.getTTAD().getRate())) {
                    try {
                        // Same steps as the single-module branches; isShow is reset below
                        // whichever side ran.
                        newByteDanceInstance = mByteDanceRewardVideo.getConstructor().newInstance();
                        Method mSetByteDancePos = mByteDanceRewardVideo.getMethod("setPosId", String.class);
                        mSetByteDancePos.invoke(newByteDanceInstance, mPosId);
                        Method mLoadByteDance = mByteDanceRewardVideo.getMethod("loadTTRewardVideo", String.class);
                        mLoadByteDance.invoke(newByteDanceInstance, configBean.getTTAD().getAdvertId());
                        LogUtils.e("穿山甲视频广告ID", configBean.getTTAD().getAdvertId());
                        showByteDance = true;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        newTencentInstance = mTencentRewardVideo.getConstructor().newInstance();
                        Method mSetTencentPos = mTencentRewardVideo.getMethod("setPosId", String.class);
                        mSetTencentPos.invoke(newTencentInstance, mPosId);
                        Method mLoadTencent = mTencentRewardVideo.getMethod("loadTencentRewardedVideoAd", Activity.class, String.class, String.class);
                        mLoadTencent.invoke(newTencentInstance, AdManager.mActivity, configBean.getGDTAD().getAppid(), configBean.getGDTAD().getAdvertId());
                        LogUtils.e("优量汇视频广告ID", configBean.getGDTAD().getAdvertId());
                        showByteDance = false;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                isShow = false;
            } else {
                LogUtils.e(TAG, "广告配置数据异常");
            }
        } else {
            LogUtils.e("穿山甲和广点通SDK都未配置");
        }
        // The instance this load made gets the listener that was set before.
        if (mRewardedAdListener != null) {
            setOnRewardVideoAdListener(mRewardedAdListener);
        }
    }

    /**
     * 展示激励视频
     */
    public void showRewardedVideoAd() {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        if (isShow) {
            LogUtils.e(TAG, "已经展示过该广告，请重新加载");
            return;
        }
        // Posted to the main thread of AdManager.mActivity; the check above avoids posting at all
        // when the ad has already been shown.
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A show posted just before this one may have shown the ad since the check above.
                if (isShow) {
                    LogUtils.e(TAG, "已经展示过该广告，请重新加载");
                    return;
                }
                if (showByteDance) {
                    try {
                        // getField finds only public fields; a failure is printed and the null
                        // checks below still decide.
                        Field mField = mByteDanceRewardVideo.getField("mttRewardVideoAd");
                        mField.setAccessible(true);
                        LogUtils.e(mField.getName());
                        if (newByteDanceInstance != null) {
                            mttRewardVideoAd = mField.get(newByteDanceInstance);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // No instance means nothing was loaded, and a null ad means the load has not
                    // finished; only a ready ad is shown, with the activity passed to
                    // showTTRewardedVideo.
                    if (newByteDanceInstance == null) {
                        LogUtils.e(TAG, "未开始缓存");
                    } else if (mttRewardVideoAd == null) {
                        LogUtils.e(TAG, "暂未缓存完毕");
                    } else {
                        try {
                            Method mShowByteDance = mByteDanceRewardVideo.getMethod("showTTRewardedVideo", Activity.class);
                            mShowByteDance.invoke(newByteDanceInstance, AdManager.mActivity);
                            // Set only after invoke returns normally, so a show that throws leaves
                            // later shows allowed.
                            isShow = true;
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Tencent readiness here depends only on rewardVideoAD being non-null; no
                        // load or shown flag is read from the module.
                        Field mField = mTencentRewardVideo.getField("rewardVideoAD");
                        mField.setAccessible(true);
                        LogUtils.e(mField.getName());
                        if (newTencentInstance != null) {
                            rewardVideoAD = mField.get(newTencentInstance);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (newTencentInstance == null) {
                        LogUtils.e(TAG, "未开始缓存");
                    } else if (rewardVideoAD == null) {
                        LogUtils.e(TAG, "暂未缓存完毕");
                    } else {
                        try {
                            // showTencentRewardVideo takes no activity, unlike the ByteDance show
                            // method.
                            Method mShowTencent = mTencentRewardVideo.getMethod("showTencentRewardVideo");
                            mShowTencent.invoke(newTencentInstance);
                            isShow = true;
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }  catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * 关闭并删除所有视频
     */
    public void destroyRewardVideo() {
        // Resets the flags and drops the Tencent module's ad. With showByteDance false, the next
        // show goes to the Tencent branch whichever platform was loaded.
        isShow = false;
        showByteDance = false;
        // Runs directly on the calling thread and without the SDK check that the load, show and
        // listener methods make.
        if (newTencentInstance != null) {
            try {
                mTencentRewardVideo.getMethod("destroyRewardVideoAd").invoke(newTencentInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置激励视频监听
     *
     * @param rewardedAdListener
     */
    public void setOnRewardVideoAdListener(RewardedAdListener rewardedAdListener) {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // The posted task reaches the instances that exist when it runs; each later load hands the
        // kept listener on to its own instance. Both modules use the same setter name.
        mRewardedAdListener = rewardedAdListener;
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null instances are skipped, so a listener set before any load is only stored
                // until a load passes it on.
                if (newByteDanceInstance != null) {
                    try {
                        Method mSetRewardVideo = mByteDanceRewardVideo.getMethod("setRewardedAdListener", RewardedAdListener.class);
                        mSetRewardVideo.invoke(newByteDanceInstance, rewardedAdListener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                if (newTencentInstance != null) {
                    try {
                        Method mSetRewardVideo = mTencentRewardVideo.getMethod("setRewardedAdListener", RewardedAdListener.class);
                        mSetRewardVideo.invoke(newTencentInstance, rewardedAdListener);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

}
