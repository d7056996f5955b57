package com.solnevik.cn.core;

import android.app.Activity;
import android.content.Context;

import com.solnevik.cn.core.bean.AppIdBean;
import com.solnevik.cn.core.utils.SPUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * The game's first call. Keeps the activity that Banner, Interstitial and RewardVideo work on,
 * stores the config they read, and sets up the ByteDance SDK when its module is present.
 */
public class AdManager {

    public static Activity mActivity;

    public static void init(Activity activity, AppIdBean appIdBean, String configData) {
        mActivity = activity;
        SPUtils.getInstance().put("ConfigData", configData);
        // Reached by name, like the vendor classes, so the core builds without the ByteDance module.
        try {
            Class.forName("com.solnevik.bytedance.TTAdManagerHolder")
                    .getMethod("init", Context.class, String.class)
                    .invoke(null, activity, appIdBean.getByte_dance_app_id());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
