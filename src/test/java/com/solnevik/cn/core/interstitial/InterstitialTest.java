/*
 * Checks Interstitial over both networks: the load, show, click and dismiss sequence and what
 * Unity hears, failure on an empty advert id, log-only answers when showing too early or a second
 * time, and that destroy empties the cache until the next load. The shown ad is a Dialog, found
 * through ShadowDialog.getLatestDialog.
 */
package com.solnevik.cn.core.interstitial;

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

public class InterstitialTest extends AdTestBase {

    private final Interstitial interstitial = new Interstitial();

    private void load(String position) {
        interstitial.loadInterstitialAd(position);
        interstitial.setInterstitialAdListener(listener);
        idle();
    }

    @Test
    public void loadsShowsIsClickedAndDismissedThroughEachNetwork() {
        // The listener is set once, and events are cleared each round, so each network's sequence
        // is compared on its own.
        interstitial.setInterstitialAdListener(listener);
        for (String[] ids : new String[][]{{"tt_interstitial", "945000002"}, {"gdt_interstitial", "4080052898050841"}}) {
            listener.events.clear();
            interstitial.loadInterstitialAd(ids[0]);
            idle();
            interstitial.showInterstitialAd();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The ad text and the close mark live in the dialog's window, not in the activity's
            // content view.
            click(dialog.getWindow().getDecorView(), "Ad " + ids[1]);
            click(dialog.getWindow().getDecorView(), "×");
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(ids[0], Arrays.asList("onInterstitialLoaded", "onInterstitialShown",
                    "onInterstitialClicked", "onInterstitialDismissed"), listener.events);
            // Unity's load message carries the position name, for example "onInterstitialLoaded
            // tt_interstitial".
            assertTrue(unitySaw("onInterstitialLoaded " + ids[0]) && unitySaw("onInterstitialDismissed"));
        }
    }

    @Test
    public void failureReachesTheGame() {
        load("gdt_interstitial_empty");
        assertEquals(Arrays.asList("onInterstitialFailed 4001:empty id"), listener.events);
        assertTrue(unitySaw("onInterstitialFailed 4001:empty id"));
    }

    @Test
    public void showBeforeTheAdOnlyLogs() {
        interstitial.showInterstitialAd();
        idle();
        assertTrue(logged("未开始缓存"));
        for (String position : new String[]{"tt_interstitial", "gdt_interstitial"}) {
            ShadowLog.clear();
            interstitial.loadInterstitialAd(position);
            // The show comes right after the load and before idle(); runPosted runs only what the
            // calls posted, so the ad has not arrived yet.
            interstitial.showInterstitialAd();
            runPosted();
            assertTrue(position, logged("暂未缓存完毕"));
        }
        // No dialog was opened anywhere in the test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondTencentShowAsksForANewLoad() {
        load("gdt_interstitial");
        interstitial.showInterstitialAd();
        idle();
        // The first show is closed, and the second show then reuses the same loaded gdt ad.
        ShadowDialog.getLatestDialog().dismiss();
        interstitial.showInterstitialAd();
        idle();
        // A gdt interstitial can be shown only once per load.
        assertTrue(logged("插屏已展示，请重新加载"));
    }

    @Test
    public void destroyLeavesNothingToShowUntilTheNextLoad() {
        for (String position : new String[]{"tt_interstitial", "gdt_interstitial"}) {
            ShadowLog.clear();
            load(position);
            interstitial.destroyInterstitial();
            idle();
            interstitial.showInterstitialAd();
            idle();
            assertTrue(position, logged("暂未缓存完毕"));
        }
        assertNull(ShadowDialog.getLatestDialog());
        // A second destroy with nothing loaded must pass quietly, and a fresh load after it shows
        // normally.
        interstitial.destroyInterstitial();
        load("gdt_interstitial");
        interstitial.showInterstitialAd();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
