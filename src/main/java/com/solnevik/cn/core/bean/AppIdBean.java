/*
 * Serializable holder for two app id strings, one per vendor, with a getter and setter for each.
 */
package com.solnevik.cn.core.bean;

import java.io.Serializable;

public class AppIdBean implements Serializable {

    /**
     * Package-private fields; the accessors keep their snake_case spelling.
     */
    String tencent_app_id;
    String byte_dance_app_id;

    public String getTencent_app_id() {
        return tencent_app_id;
    }

    public void setTencent_app_id(String tencent_app_id) {
        this.tencent_app_id = tencent_app_id;
    }

    public String getByte_dance_app_id() {
        return byte_dance_app_id;
    }

    public void setByte_dance_app_id(String byte_dance_app_id) {
        this.byte_dance_app_id = byte_dance_app_id;
    }
}
