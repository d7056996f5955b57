/*
 * Configuration for one ad position: a type string plus one block per vendor, each holding an app
 * id, an advert id and a rate. Banner reads TTAD's advertId and rate and GDTAD's appid and
 * advertId; either block may be null, and Banner branches on a null TTAD.
 */
package com.solnevik.cn.core.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    /**
     * Not read by Banner.
     */
    private String type;
    private TTADBean TTAD;
    private GDTADBean GDTAD;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TTADBean getTTAD() {
        return TTAD;
    }

    public void setTTAD(TTADBean TTAD) {
        this.TTAD = TTAD;
    }

    public GDTADBean getGDTAD() {
        return GDTAD;
    }

    public void setGDTAD(GDTADBean GDTAD) {
        this.GDTAD = GDTAD;
    }

    public static class TTADBean implements Serializable {
        /**
         * appid	头条APP ID
         * advertId	头条广告位ID
         */

        private String appid;
        /**
         * Passed to the ByteDance showBanner as its only id string.
         */
        private String advertId;
        /**
         * The only rate Banner uses: it goes to RandomUtil.selectPlatform when both vendors are
         * present. An int, so it is 0 when never set.
         */
        private int rate;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }

    public static class GDTADBean implements Serializable {
        /**
         * appid	广点通APP ID
         * advertId	广点通广告位ID
         */

        private String appid;
        /**
         * Passed to the Tencent showBanner after appid.
         */
        private String advertId;
        /**
         * Not read by Banner, which makes its vendor choice from TTAD's rate alone.
         */
        private int rate;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
