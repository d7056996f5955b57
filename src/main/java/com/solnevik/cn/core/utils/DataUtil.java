package com.solnevik.cn.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solnevik.cn.core.bean.ConfigBean;

public class DataUtil {

    /**
     * The position's ConfigBean from configData, a JSON object keyed by position, when its type
     * equals type ("0" banner, "1" interstitial, "2" reward video); else null.
     */
    public static ConfigBean getParams(String configData, String position, String type) {
        try {
            ConfigBean configBean = new Gson().fromJson(
                    JsonParser.parseString(configData).getAsJsonObject().get(position), ConfigBean.class);
            if (configBean != null && type.equals(configBean.getType())) {
                return configBean;
            }
        } catch (RuntimeException e) {
            LogUtils.e(e.toString());
        }
        return null;
    }
}
