package com.solnevik.cn.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.AdTestBase;
import com.solnevik.cn.core.banner.Banner;
import com.solnevik.cn.core.interstitial.Interstitial;
import com.solnevik.cn.core.rewardvideo.RewardVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RulesTest extends AdTestBase {

    @Test
    public void initStoresTheConfigThatPositionsAreReadFrom() {
        String stored = SPUtils.getInstance().getString("ConfigData");
        assertEquals("945000001", DataUtil.getParams(stored, "tt_banner", "0").getTTAD().getAdvertId());
        assertNull("wrong type", DataUtil.getParams(stored, "tt_banner", "1"));
        assertNull("missing position", DataUtil.getParams(stored, "no_such_position", "0"));
        assertNull("unreadable data", DataUtil.getParams("{not json", "tt_banner", "0"));
        assertNull("nothing stored", DataUtil.getParams("", "tt_banner", "0"));
    }

    @Test
    public void rateZeroNeverAndHundredAlwaysPicksByteDance() {
        for (int i = 0; i < 200; i++) {
            assertFalse(RandomUtil.selectPlatform(0));
            assertTrue(RandomUtil.selectPlatform(100));
        }
    }

    @Test
    public void callsBeforeInitOnlyLog() {
        AdManager.mActivity = null;
        new Banner().showBanner("tt_banner", true);
        new Interstitial().loadInterstitialAd("tt_interstitial");
        new RewardVideo().loadRewardedVideoAd("tt_video");
        idle();
        assertEquals(3, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("SDK未初始化")).count());
        assertEquals(0, activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildCount());
    }
}
