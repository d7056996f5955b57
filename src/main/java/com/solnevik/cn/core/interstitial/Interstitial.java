/*
 * Loads and shows an interstitial ad through whichever of two optional platform modules is on the
 * classpath, reaching each module only by reflection, so the code holds no compile-time reference
 * to either. The constructor probes for both classes. loadInterstitialAd reads the saved
 * "ConfigData" string for the position, picks a platform, creates a fresh module instance and
 * records its choice in showByteDance. showInterstitialAd, destroyInterstitial and
 * setInterstitialAdListener then work on the kept instances by posting tasks to the main looper of
 * AdManager.mActivity. Each of the four public methods only logs and returns until that activity
 * is set.
 */
package com.solnevik.cn.core.interstitial;

import android.os.Handler;

import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.bean.ConfigBean;
import com.solnevik.cn.core.callback.InterstitialAdListener;
import com.solnevik.cn.core.utils.DataUtil;
import com.solnevik.cn.core.utils.LogUtils;
import com.solnevik.cn.core.utils.RandomUtil;
import com.solnevik.cn.core.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Interstitial {
    private static final String TAG = Interstitial.class.getSimpleName();

    /**
     * Position id of the latest load; the private loaders read it and pass it to the module's
     * setPosId before starting the load.
     */
    private String mPosId;
    /**
     * Set once by the constructor from whether the ByteDance class loads; together with hasTencent
     * it selects one of the four branches in loadInterstitialAd.
     */
    private boolean hasByteDance;
    private boolean hasTencent;
    /**
     * Platform that showInterstitialAd will use; a load sets it only after all its reflective
     * calls return, so a failed load keeps the earlier choice. It starts true, so a show before
     * any load takes the ByteDance branch and logs that caching has not started.
     */
    private boolean showByteDance = true;
    /**
     * Cached copies of the module's public ad fields, refreshed by each show that finds a live
     * instance; null is read as the module not having finished loading.
     */
    private Object mTTAd;
    private Object iad;
    /**
     * Class objects found by the constructor, null when that module is absent; every reflective
     * lookup in this class goes through them.
     */
    private Class<?> mByteDanceInterstitial;
    private Class<?> mTencentInterstitial;
    /**
     * Latest instance made for each platform. A load replaces only the instance of the platform it
     * picks, so the other platform's older instance stays and still receives listener and destroy
     * calls.
     */
    private Object newByteDanceInstance;
    private Object newTencentInstance;
    /**
     * Kept so that each later load can pass it on to the fresh instance it creates.
     */
    private InterstitialAdListener mInterstitialAdListener;

    /**
     * Probes both module classes once; a missing class prints its stack trace and leaves its flag
     * false instead of failing construction.
     */
    public Interstitial() {
        try {
            mByteDanceInterstitial = Class.forName("com.solnevik.bytedance.interstitial.ByteDanceInterstitial");
            hasByteDance = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasByteDance = false;
        }
        try {
            mTencentInterstitial = Class.forName("com.solnevik.tencent.interstitial.TencentInterstitial");
            hasTencent = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasTencent = false;
        }
    }

    /**
     * 加载插屏
     *
     * @param posId String
     */
    public void loadInterstitialAd(String posId) {
        if (AdManager.mActivity == null) {
            LogUtils.e("SDK未初始化");
            return;
        }
        // Stored first because the private loaders read mPosId instead of taking it as a
        // parameter.
        mPosId = posId;
        // The position's config is parsed from the saved "ConfigData" string with type "1"; a null
        // result is logged as bad config and nothing is loaded.
        ConfigBean configBean = DataUtil.getParams(SPUtils.getInstance().getString("ConfigData"), posId, "1");
        // The branches cover each mix of present modules: a lone module always gets the load, two
        // modules go through the rate draw, and with neither the method only logs.
        if (hasByteDance && !hasTencent) {
            if (configBean != null) {
                loadByteDanceInterstitial(configBean);
            } else {
                LogUtils.e(TAG, "广告配置数据异常");
            }
        } else if (!hasByteDance && hasTencent) {
            if (configBean != null) {
                loadTencentInterstitial(configBean);
            } else {
                LogUtils.e(TAG, "广告配置数据异常");
            }
        } else if (hasByteDance && hasTencent) {
            if (configBean != null) {
                // With both modules present, RandomUtil decides from the configured TTAD rate:
                // true loads the ByteDance side, anything else, or no TTAD, loads the Tencent side.
                if (configBean.getTTAD() != null && RandomUtil.selectPlatform(configBean.getTTAD().getRate())) {
                    loadByteDanceInterstitial(configBean);
                } else {
                    loadTencentInterstitial(configBean);
                }
            } else {
                LogUtils.e(TAG, "广告配置数据异常");
            }
        } else {
            LogUtils.e("穿山甲和广点通SDK都未配置");
        }
        // The instance this load made gets the listener that was set before.
        if (mInterstitialAdListener != null) {
            setInterstitialAdListener(mInterstitialAdListener);
        }
    }

    /**
     * 穿山甲插屏
     *
     * @param configBean
     */
    private void loadByteDanceInterstitial(ConfigBean configBean) {
        // Creates a fresh module instance, gives it the position id, then starts its load with the
        // TTAD advert id. A reflective failure is printed and leaves showByteDance unchanged,
        // though newByteDanceInstance may already point at the new instance.
        try {
            newByteDanceInstance = mByteDanceInterstitial.getConstructor().newInstance();
            Method mSetByteDancePos = mByteDanceInterstitial.getMethod("setPosId", String.class);
            mSetByteDancePos.invoke(newByteDanceInstance, mPosId);
            Method mLoadByteDance = mByteDanceInterstitial.getMethod("loadInterstitialAd", String.class);
            mLoadByteDance.invoke(newByteDanceInstance, configBean.getTTAD().getAdvertId());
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
    }

    /**
     * 广点通插屏
     *
     * @param configBean
     */
    private void loadTencentInterstitial(ConfigBean configBean) {
        try {
            // Same steps as the ByteDance path, except that the module's loader takes two strings,
            // the GDTAD app id and then the advert id; success points later shows at Tencent.
            newTencentInstance = mTencentInterstitial.getConstructor().newInstance();
            Method mSetTencentPos = mTencentInterstitial.getMethod("setPosId", String.class);
            mSetTencentPos.invoke(newTencentInstance, mPosId);
            Method mLoadTencent = mTencentInterstitial.getMethod("loadInterstitialAd", String.class, String.class);
            mLoadTencent.invoke(newTencentInstance, configBean.getGDTAD().getAppid(), configBean.getGDTAD().getAdvertId());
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

    /**
     * 展示插屏
     */
    public void showInterstitialAd() {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // Runs on the activity's main thread; the readiness checks run there too, so they see the
        // module's fields as they are when the task runs, not when show was called.
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (showByteDance) {
                    try {
                        // getField finds only public fields, so the module must expose mTTAd
                        // publicly; a missing field is printed and the checks below still run.
                        Field mField = mByteDanceInterstitial.getField("mTTAd");
                        mField.setAccessible(true);
                        LogUtils.e(mField.getName());
                        if (newByteDanceInstance != null) {
                            mTTAd = mField.get(newByteDanceInstance);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // No instance means no load was started, and a null ad means loading is still
                    // underway; only past both checks is the module's own show method invoked.
                    if (newByteDanceInstance == null) {
                        LogUtils.e(TAG, "未开始缓存");
                    } else if (mTTAd == null) {
                        LogUtils.e(TAG, "暂未缓存完毕");
                    } else {
                        try {
                            Method mShowByteDanceInterstitial = mByteDanceInterstitial.getMethod("showInterstitialAd");
                            mShowByteDanceInterstitial.invoke(newByteDanceInstance);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Both flags start false, so when a field read fails or no instance exists the
                    // ad counts as neither loaded nor shown.
                    boolean isLoad = false;
                    boolean isShow = false;
                    try {
                        //获取广告对象是否为空
                        Field mField = mTencentInterstitial.getField("iad");
                        mField.setAccessible(true);
                        LogUtils.e(mField.getName());
                        if (newTencentInstance != null) {
                            iad = mField.get(newTencentInstance);
                        }
                        // 获取是否加载完成
                        Field loadField = mTencentInterstitial.getField("isTencentAdLoad");
                        loadField.setAccessible(true);
                        if (newTencentInstance != null) {
                            isLoad = loadField.getBoolean(newTencentInstance);
                        }
                        // 获取是否展示
                        Field showField = mTencentInterstitial.getField("isTencentShow");
                        showField.setAccessible(true);
                        if (newTencentInstance != null) {
                            isShow = showField.getBoolean(newTencentInstance);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // The show goes ahead only when the instance exists, its ad object is set, its
                    // load flag is true and its shown flag is false; for example, once the module
                    // has set isTencentShow to true, a second call logs that the ad must be loaded
                    // again.
                    if (newTencentInstance == null) {
                        LogUtils.e(TAG, "未开始缓存");
                    } else if (iad == null) {
                        LogUtils.e(TAG, "暂未缓存完毕");
                    } else if (!isLoad) {
                        LogUtils.e(TAG, "暂未缓存完毕");
                    } else if (isShow) {
                        LogUtils.e(TAG, "插屏已展示，请重新加载");
                    } else {
                        try {
                            Method mShowTencentInterstitial = mTencentInterstitial.getMethod("showInterstitialAd");
                            mShowTencentInterstitial.invoke(newTencentInstance);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭并删除所有插屏
     */
    public void destroyInterstitial() {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // Destroys the instances that exist now, not those of a load made before the task runs.
        // The references are not cleared, so later show or listener calls still reach the
        // destroyed objects.
        final Object byteDanceInstance = newByteDanceInstance;
        final Object tencentInstance = newTencentInstance;
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each destroy is skipped when its platform has no instance; when loads have used
                // both platforms, both instances are destroyed.
                if (byteDanceInstance != null) {
                    try {
                        Method destroyByteDance = mByteDanceInterstitial.getMethod("destroyInterstitial");
                        destroyByteDance.invoke(byteDanceInstance);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                if (tencentInstance != null) {
                    try {
                        Method destroyTencent = mTencentInterstitial.getMethod("destroyInterstitial");
                        destroyTencent.invoke(tencentInstance);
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

    /**
     * 设置插屏监听
     *
     * @param interstitialAdListener
     */
    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        if (AdManager.mActivity == null) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        // The posted task reaches the instances that exist when it runs; each later load hands the
        // kept listener on to its own instance. The two modules expose different setter names.
        mInterstitialAdListener = interstitialAdListener;
        new Handler(AdManager.mActivity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null instances are skipped, so a listener set before any load is only stored and
                // reaches a module through the next load.
                if (newByteDanceInstance != null) {
                    try {
                        Method mSetInterstitial = mByteDanceInterstitial.getMethod("setByteDanceInterstitial", InterstitialAdListener.class);
                        mSetInterstitial.invoke(newByteDanceInstance, interstitialAdListener);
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
                        Method mSetInterstitial = mTencentInterstitial.getMethod("setInterstitialAdListener", InterstitialAdListener.class);
                        mSetInterstitial.invoke(newTencentInstance, interstitialAdListener);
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
