/*
 * Checks RewardVideo over both networks: the load, start, complete, click and close sequence with
 * Unity's load and close messages, refusal to show the same ad again, load failure on an empty
 * advert id, and that destroy leaves nothing to show.
 */
package com.solnevik.cn.core.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.solnevik.cn.core.AdTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class RewardVideoTest extends AdTestBase {

    private final RewardVideo rewardVideo = new RewardVideo();

    private void load(String position) {
        rewardVideo.loadRewardedVideoAd(position);
        rewardVideo.setOnRewardVideoAdListener(listener);
        idle();
    }

    @Test
    public void loadsPlaysCompletesAndClosesThroughEachNetwork() {
        // The listener is set once, and events and logs are cleared each round, so each network is
        // judged alone.
        rewardVideo.setOnRewardVideoAdListener(listener);
        for (String[] ids : new String[][]{{"tt_video", "945000003"}, {"gdt_video", "4080052898050842"}}) {
            listener.events.clear();
            ShadowLog.clear();
            rewardVideo.loadRewardedVideoAd(ids[0]);
            idle();
            rewardVideo.showRewardedVideoAd();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.getWindow().getDecorView(), "Ad " + ids[1]);
            click(dialog.getWindow().getDecorView(), "×");
            idle();
            assertFalse(dialog.isShowing());
            // Order matters here: Completed comes before Clicked, because completion has already
            // been reported by the time the test clicks.
            assertEquals(ids[0], Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoStarted",
                    "onRewardedVideoCompleted", "onRewardedVideoClicked", "onRewardedVideoClosed"), listener.events);
            assertTrue(unitySaw("onRewardedVideoLoadSuccess " + ids[0]) && unitySaw("onRewardedVideoClosed"));

            // Showing the same ad after it closed only logs, without idle or any new dialog.
            rewardVideo.showRewardedVideoAd();
            assertTrue(logged("已经展示过该广告，请重新加载"));
        }
    }

    @Test
    public void emptyAdvertIdReachesLoadFailure() {
        load("tt_video_empty");
        // tt_video_empty has rate 100, so it goes to ByteDance, whose onError formats code and
        // message as "4001:empty id".
        assertEquals(Arrays.asList("onRewardedVideoLoadFailure 4001:empty id"), listener.events);
        assertTrue(unitySaw("onRewardedVideoLoadFailure 4001:empty id"));
    }

    @Test
    public void destroyLeavesNothingToShow() {
        for (String position : new String[]{"tt_video", "gdt_video"}) {
            load(position);
            rewardVideo.destroyRewardVideo();
            // The show follows the destroy directly; neither network may open a dialog afterwards.
            rewardVideo.showRewardedVideoAd();
            idle();
            assertNull(position, ShadowDialog.getLatestDialog());
        }
    }
}
