/*
 * Checks Banner through both networks, using the tt_ and gdt_ positions of CONFIG. It covers top
 * and bottom placement, load and click events reaching both the listener and Unity, refusal of a
 * second show until hide, shows and hides made before the banner is up, removal through the
 * dislike dialog or the close mark, and failure reporting. An ad is recognised by the text "Ad
 * <advertId>" under the activity's content view.
 */
package com.solnevik.cn.core.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solnevik.cn.core.AdTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class BannerTest extends AdTestBase {

    private final Banner banner = new Banner();

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /** The shown banner's outermost view: the one the vendor class placed in its container. */
    private View bannerView(String advertId) {
        // Climbs from the ad's text until the view's grandparent is the content view, so the
        // returned view is the direct child of the container placed in content.
        View view = find(content(), "Ad " + advertId);
        while (!(view.getParent().getParent() == content())) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void show(String position, boolean isTop) {
        banner.showBanner(position, isTop);
        // The listener is set after the show call, and idle() still delivers the load event to it.
        banner.setBannerAdListener(listener);
        idle();
    }

    @Test
    public void showsAtTopThroughByteDanceAndAtBottomThroughTencent() {
        banner.setBannerAdListener(listener);
        banner.showBanner("tt_banner", true);
        idle();
        // isTop true gives TOP|CENTER_HORIZONTAL; the gdt case below, with false, expects
        // BOTTOM|CENTER_HORIZONTAL.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) bannerView("945000001").getLayoutParams()).gravity);
        click(content(), "Ad 945000001");
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerClicked"), listener.events);
        assertTrue(unitySaw("onBannerLoaded") && unitySaw("onBannerClicked"));

        banner.hideBanner();
        idle();
        banner.showBanner("gdt_banner", false);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) bannerView("4080052898050840").getLayoutParams()).gravity);
        click(content(), "Ad 4080052898050840");
        // Events accumulate across the hide, and the hide itself adds none, so the second round
        // only appends to the list.
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerClicked", "onBannerLoaded", "onBannerClicked"),
                listener.events);
    }

    @Test
    public void refusesASecondShowUntilHiddenThenShowsAgain() {
        // Each pair is a position and the advert id whose text marks its ad.
        for (String[] ids : new String[][]{{"tt_banner", "945000001"}, {"gdt_banner", "4080052898050840"}}) {
            ShadowLog.clear();
            show(ids[0], true);
            // A second show while the first is up only logs, and no second banner is added.
            show(ids[0], true);
            assertTrue(logged("当前已显示一个banner"));
            banner.hideBanner();
            idle();
            assertNull(find(content(), "Ad " + ids[1]));
            show(ids[0], true);
            assertNotNull(ids[0], find(content(), "Ad " + ids[1]));
            banner.hideBanner();
            idle();
        }
    }

    @Test
    public void showsAndHidesBeforeTheBannerIsUpLeaveOneBannerAtMost() {
        // Three shows come before any ad answers; the expected outcome is that only the first,
        // gdt_banner, reaches the screen, and both tt_banner requests leave nothing.
        banner.showBanner("gdt_banner", true);
        banner.showBanner("tt_banner", true);
        runPosted();
        banner.showBanner("tt_banner", true);
        idle();
        assertNull(find(content(), "Ad 945000001"));
        assertNotNull(find(content(), "Ad 4080052898050840"));
        banner.hideBanner();
        idle();
        banner.showBanner("tt_banner", true);
        runPosted();
        // The hide comes after the show was posted but before the ad arrived, so the late answer
        // must not put a banner up.
        banner.hideBanner();
        idle();
        assertNull(find(content(), "Ad 945000001"));
    }

    @Test
    public void dislikeChoiceRemovesTheByteDanceBanner() {
        show("tt_banner", true);
        // On the ByteDance banner, the close mark opens the dislike dialog instead of closing at
        // once.
        click(content(), "×");
        Dialog dislike = ShadowDialog.getLatestDialog();
        // DislikeDialog's ListView is the only child of the dialog's content view.
        ListView words = (ListView) ((ViewGroup) dislike.findViewById(android.R.id.content)).getChildAt(0);
        // Choosing the first filter word must both close the dialog and remove the banner.
        words.performItemClick(null, 0, 0);
        idle();
        assertFalse(dislike.isShowing());
        assertNull(find(content(), "Ad 945000001"));
        show("tt_banner", true);
        assertNotNull(find(content(), "Ad 945000001"));
    }

    @Test
    public void closeMarkRemovesTheTencentBanner() {
        show("gdt_banner", false);
        click(content(), "×");
        assertNull(find(content(), "Ad 4080052898050840"));
        show("gdt_banner", false);
        assertNotNull(find(content(), "Ad 4080052898050840"));
    }

    @Test
    public void failureAndBadPositionReachTheGameOrTheLog() {
        show("tt_banner_empty", true);
        show("gdt_banner_empty", true);
        // The listener's messages carry a prefix that differs per network, while Unity gets the
        // bare "code:message".
        assertEquals(Arrays.asList("onBannerFailed 穿山甲:4001:empty id", "onBannerFailed 广点通4001:empty id"),
                listener.events);
        assertTrue(unitySaw("onBannerFailed 4001:empty id"));
        banner.showBanner("no_such_position", true);
        idle();
        // A position absent from CONFIG reaches neither the listener nor Unity; it only shows up
        // in the log.
        assertTrue(logged("广告配置数据异常"));
    }
}
