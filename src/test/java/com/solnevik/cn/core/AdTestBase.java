/*
 * Shared harness for the ad tests. Before each test, System.out is teed into a buffer so unitySaw
 * can search everything printed during the test; after the test the real stream is put back. The
 * helpers run the main looper with or without network answers, search the Robolectric log, look
 * through a view tree for text, and click the nearest listening view. Recorder turns every
 * listener event into a string, in the order the events arrive.
 */
package com.solnevik.cn.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.cn.core.bean.AppIdBean;
import com.solnevik.cn.core.callback.BannerAdListener;
import com.solnevik.cn.core.callback.InterstitialAdListener;
import com.solnevik.cn.core.callback.RewardedAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game: a fresh activity, AdManager.init with CONFIG, then the calls of each test with
 * the main looper run between them as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /** The gdt_..._empty and gdt_video positions have no TTAD, so they can only go to Tencent. */
    static final String CONFIG = "{"
            + "\"tt_banner\": {\"type\": \"0\", \"TTAD\": {\"advertId\": \"945000001\", \"rate\": 100}},"
            + "\"gdt_banner\": {\"type\": \"0\", \"TTAD\": {\"rate\": 0},"
            + " \"GDTAD\": {\"appid\": \"1101152570\", \"advertId\": \"4080052898050840\"}},"
            + "\"tt_banner_empty\": {\"type\": \"0\", \"TTAD\": {\"advertId\": \"\", \"rate\": 100}},"
            + "\"gdt_banner_empty\": {\"type\": \"0\", \"GDTAD\": {\"appid\": \"1101152570\", \"advertId\": \"\"}},"
            + "\"tt_interstitial\": {\"type\": \"1\", \"TTAD\": {\"advertId\": \"945000002\", \"rate\": 100}},"
            + "\"gdt_interstitial\": {\"type\": \"1\", \"TTAD\": {\"rate\": 0},"
            + " \"GDTAD\": {\"appid\": \"1101152570\", \"advertId\": \"4080052898050841\"}},"
            + "\"gdt_interstitial_empty\": {\"type\": \"1\", \"GDTAD\": {\"appid\": \"1101152570\", \"advertId\": \"\"}},"
            + "\"tt_video\": {\"type\": \"2\", \"TTAD\": {\"advertId\": \"945000003\", \"rate\": 100}},"
            + "\"tt_video_empty\": {\"type\": \"2\", \"TTAD\": {\"advertId\": \"\", \"rate\": 100}},"
            + "\"gdt_video\": {\"type\": \"2\","
            + " \"GDTAD\": {\"appid\": \"1101152570\", \"advertId\": \"4080052898050842\"}}"
            + "}";

    protected Activity activity;
    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty
     * Recorder.
     */
    protected final Recorder listener = new Recorder();
    /**
     * Every byte written to System.out since startGame; unitySaw searches it.
     */
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so the tee can echo to it and restoreOut can reinstate it.
     */
    private PrintStream out;

    @Before
    public void startGame() {
        out = System.out;
        // Each byte goes both to the buffer and to the real stream; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                unity.write(b);
                out.write(b);
            }
        }, true));
        // Set after System.setOut so that Log output also passes through the tee into the buffer.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppIdBean appIds = new AppIdBean();
        appIds.setByte_dance_app_id("5001121");
        // init also stores CONFIG in preferences, which is where the ad classes read positions
        // from.
        AdManager.init(activity, appIds, CONFIG);
    }

    @After
    public void restoreOut() {
        // Without this, the next test's startGame would save the old tee as out, and the tees
        // would chain.
        System.setOut(out);
    }

    /** Runs what the calls posted and the ad networks' answers. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs what the calls posted, before any ad network has answered. */
    protected static void runPosted() {
        // idle() runs only tasks that are already due and leaves the clock alone, so anything
        // posted with a delay stays queued; idle in contrast moves the clock a full second.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean logged(String msg) {
        // The match is on the exact message, not a substring. Logs stay until cleared, which is
        // why tests that repeat a check call ShadowLog.clear first.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(msg));
    }

    protected boolean unitySaw(String method) {
        // This is a substring search over all output since the test began, so a method seen
        // earlier in the same test still counts.
        return unity.toString().contains("UnitySendMessage PottingMobile " + method);
    }

    /** The view under root that shows text, or null. */
    protected static View find(View root, String text) {
        // Depth-first and parent before children, and the first match wins; contentEquals compares
        // the text as characters, ignoring its CharSequence type.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows text, as a finger would: the nearest one that listens. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        // The text must be on screen and some ancestor must listen for clicks; otherwise this
        // throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Hears every event of the three listeners, in order. */
    protected static class Recorder implements BannerAdListener, InterstitialAdListener, RewardedAdListener {
        /**
         * A failure event is stored with its message after a space; for example,
         * onBannerFailed("4001:empty id") is recorded as "onBannerFailed 4001:empty id".
         */
        public final List<String> events = new ArrayList<>();

        @Override public void onBannerLoaded() { events.add("onBannerLoaded"); }
        @Override public void onBannerFailed(String msg) { events.add("onBannerFailed " + msg); }
        @Override public void onBannerClicked() { events.add("onBannerClicked"); }
        @Override public void onInterstitialLoaded() { events.add("onInterstitialLoaded"); }
        @Override public void onInterstitialFailed(String msg) { events.add("onInterstitialFailed " + msg); }
        @Override public void onInterstitialShown() { events.add("onInterstitialShown"); }
        @Override public void onInterstitialClicked() { events.add("onInterstitialClicked"); }
        @Override public void onInterstitialDismissed() { events.add("onInterstitialDismissed"); }
        @Override public void onRewardedVideoLoadSuccess() { events.add("onRewardedVideoLoadSuccess"); }
        @Override public void onRewardedVideoLoadFailure(String msg) { events.add("onRewardedVideoLoadFailure " + msg); }
        @Override public void onRewardedVideoStarted() { events.add("onRewardedVideoStarted"); }
        @Override public void onRewardedVideoClicked() { events.add("onRewardedVideoClicked"); }
        @Override public void onRewardedVideoCompleted() { events.add("onRewardedVideoCompleted"); }
        @Override public void onRewardedVideoClosed() { events.add("onRewardedVideoClosed"); }
    }
}
