/*
 * Drives the library's public calls in the order the game would make them, under Robolectric. It
 * first initializes AdManager from two JSON files. It then shows a banner, loads and shows an
 * interstitial, loads and shows a reward video, and finally hides and destroys all three. Between
 * calls, frames() lets the main looper run for a simulated second so that posted work and ad
 * answers can arrive. Each listener is a dynamic proxy that prints whatever event reaches it.
 * Dismissing the latest dialog stands in for the player closing a full-screen ad.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.solnevik.cn.core.AdManager;
import com.solnevik.cn.core.banner.Banner;
import com.solnevik.cn.core.bean.AppIdBean;
import com.solnevik.cn.core.callback.BannerAdListener;
import com.solnevik.cn.core.callback.InterstitialAdListener;
import com.solnevik.cn.core.callback.RewardedAdListener;
import com.solnevik.cn.core.interstitial.Interstitial;
import com.solnevik.cn.core.rewardvideo.RewardVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * The Unity game's part, played under Robolectric (an example, not a test): init with
 * example/config.json and example/app_ids.json, then a banner, an interstitial and a reward video.
 * Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output, including LogUtils lines, to the console next to the
        // proxies' printouts.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson fills AppIdBean by field name; init then takes the ByteDance app id from it.
        AppIdBean appIds = new Gson().fromJson(Files.readString(Paths.get("example/app_ids.json")), AppIdBean.class);
        AdManager.init(activity, appIds, Files.readString(Paths.get("example/config.json")));

        Banner banner = new Banner();
        banner.showBanner("home_banner", false);
        // The listener is attached after the call, but nothing is delivered until frames() runs
        // the looper, so it still hears the load.
        banner.setBannerAdListener(printing(BannerAdListener.class));
        frames();

        Interstitial interstitial = new Interstitial();
        interstitial.loadInterstitialAd("level_interstitial");
        interstitial.setInterstitialAdListener(printing(InterstitialAdListener.class));
        frames();
        interstitial.showInterstitialAd();
        frames();
        // The shown interstitial is the most recent dialog; dismissing it plays the player's
        // close, so its dismissed event gets printed in the next frames().
        ShadowDialog.getLatestDialog().dismiss();
        frames();

        RewardVideo rewardVideo = new RewardVideo();
        rewardVideo.loadRewardedVideoAd("bonus_video");
        rewardVideo.setOnRewardVideoAdListener(printing(RewardedAdListener.class));
        frames();
        rewardVideo.showRewardedVideoAd();
        frames();
        ShadowDialog.getLatestDialog().dismiss();
        frames();

        banner.hideBanner();
        interstitial.destroyInterstitial();
        rewardVideo.destroyRewardVideo();
        frames();
    }

    /** The game's frames go by: the main looper runs, and the ad networks answer. */
    private static void frames() {
        // Moves the looper's fake clock forward one second and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A listener that prints each event it hears. */
    private static <T> T printing(Class<T> type) {
        // Every interface method lands in this one handler; returning null is enough because all
        // three listener interfaces declare only void methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for methods without parameters, so onBannerLoaded prints
            // "BannerAdListener heard onBannerLoaded", while onBannerFailed("x") prints
            // "BannerAdListener heard onBannerFailed [x]".
            System.out.println(type.getSimpleName() + " heard " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }
}
