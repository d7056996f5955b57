/*
 * Checks the shared rules. init stores CONFIG in preferences, and DataUtil reads positions from
 * it, returning null for a wrong type, a missing position, unreadable data or empty data.
 * selectPlatform behaves as expected at 0 and 100. Entry points called before init only log and
 * add no views.
 */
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class RulesTest extends AdTestBase {

    @Test
    public void initStoresTheConfigThatPositionsAreReadFrom() throws IOException {
        String stored = SPUtils.getInstance().getString("ConfigData");
        assertEquals("945000001", DataUtil.getParams(stored, "tt_banner", "0").getTTAD().getAdvertId());
        // The gdt_banner ConfigBean must be Serializable; otherwise writeObject throws
        // NotSerializableException and the test fails.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(DataUtil.getParams(stored, "gdt_banner", "0"));
        assertNull("wrong type", DataUtil.getParams(stored, "tt_banner", "1"));
        assertNull("missing position", DataUtil.getParams(stored, "no_such_position", "0"));
        assertNull("unreadable data", DataUtil.getParams("{not json", "tt_banner", "0"));
        assertNull("nothing stored", DataUtil.getParams("", "tt_banner", "0"));
    }

    @Test
    public void rateZeroNeverAndHundredAlwaysPicksByteDance() {
        // nextInt(100) gives 0 to 99, so "< 0" is never true and "< 100" always is; 200 rounds
        // check both.
        for (int i = 0; i < 200; i++) {
            assertFalse(RandomUtil.selectPlatform(0));
            assertTrue(RandomUtil.selectPlatform(100));
        }
    }

    @Test
    public void callsBeforeInitOnlyLog() {
        // Clears what startGame's init set, so the six calls below run as if init never happened.
        AdManager.mActivity = null;
        new Banner().showBanner("tt_banner", true);
        new Interstitial().loadInterstitialAd("tt_interstitial");
        new RewardVideo().loadRewardedVideoAd("tt_video");
        new Interstitial().setInterstitialAdListener(null);
        new Interstitial().destroyInterstitial();
        new RewardVideo().setOnRewardVideoAdListener(null);
        idle();
        // Six entry points are called, and each must log the not-initialized message exactly once.
        assertEquals(6, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("SDK未初始化")).count());
        // The content view has no children, so no banner went up.
        assertEquals(0, activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildCount());
    }
}
