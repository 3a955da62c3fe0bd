/*
 * Checks that a scene request made through YDUniAdSDK.showAdByScene reaches the loader of the
 * scene's kind, and that the ads it answers are loaded and shown. answer() swaps a loader's
 * private requester field for a dynamic proxy of AdRequestCallbacks, which records the asked slot
 * id and delivers freshly parsed ads on a new thread; restoreRequesters() puts every swapped
 * client back after each test. listener() writes events into the shared heard list, and await()
 * pumps the main looper until an expected event arrives. openRewardPage() drives the reward scene
 * "revive" up to its video activity, which three tests then play to the end, time or skip.
 */
package com.bytedance.sdk.openadsdk.core.component.load;

import static com.bytedance.sdk.openadsdk.core.component.reward.RewardCacheJobTest.setClient;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardPageJobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.component.http.LoopbackServer;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.ErrorCode;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdManager;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;
import com.common.decrypt_string;
import com.google.android.gms.SplashActivity;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdMgr;
import com.uniadsdk.plugin.YDUniAdSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Items 1-4 joined: the game's scene asks reach the core's loader of their kind (the splash scene its splash page
 * asks goes to the splash chain, a reward or full-screen scene to RewardAdManager, the rest to the component loader),
 * and an answer with ads in the model's JSON form is delivered and shown: a component ad loaded (it is playable), a
 * reward ad on its video page (played to its end; a skip asks through the reward dialog), a splash over its
 * activity with its image. The ad URL is a hidden string, so the loaders' answers are
 * given by a stand-in for the ad server's client; the splash scene from the game ends at that URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneKindJoinTest {
    /**
     * Events from listener() in arrival order. Assertions compare the whole toString, so order and
     * repeats matter; JUnit builds a fresh instance for each test, so the list starts empty every
     * time.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Pairs of loader and the client answer() replaced. They are restored in the order recorded,
     * which returns each loader to its own client as long as a test swaps each loader at most
     * once, as every test here does.
     */
    private final List<Object[]> swapped = new ArrayList<>();
    /** The slots the stand-ins for the ad server's client were asked for. */
    private final List<String> asked = new ArrayList<>();

    /**
     * Runs after every test so the loader singletons do not keep answering from a proxy built by
     * an earlier test.
     */
    @After
    public void restoreRequesters() throws Exception {
        for (Object[] swap : swapped) {
            setClient(swap[0], swap[1]);
        }
    }

    /** The loader's ad-server client answers every ad request with these ads, in the model's JSON form. */
    private void answer(Object loader, final JSONObject... ads) throws Exception {
        // Calls declared on Object are answered by identity: equals compares references, hashCode
        // is the identity hash, and toString reads "ad server". The loader can therefore compare
        // or hash its client without reaching the answering branch.
        Object server = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdRequestCallbacks.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "ad server";
                    }
                    // Only a request call whose fourth argument is a LoadCallback gets an answer.
                    // Every other call returns null and does nothing.
                    if (method.getName().equals("request") && args[3] instanceof AdRequestCallbacks.LoadCallback) {
                        // The first argument is the request's AdEvent. Its id is recorded so the
                        // splash test can check that neither loader was asked at all.
                        asked.add(((AdEvent) args[0]).getId());
                        AdItemGroup group = new AdItemGroup();
                        for (JSONObject ad : ads) {
                            // The JSON is parsed again on every request, so each answer carries
                            // new AdModel objects tagged with that request's own AdEvent.
                            AdModel parsed = AdModelParser.parse(ad);
                            parsed.setAdEvent((AdEvent) args[0]);
                            group.addAd(parsed);
                        }
                        // The answer comes on the client's own thread, as the network's does.
                        Thread answering = new Thread(() ->
                                ((AdRequestCallbacks.LoadCallback) args[3]).onSuccess(group, new LoadReport()));
                        // The thread is never joined. Tests see its result only by polling through
                        // await() or their own loops.
                        answering.start();
                    }
                    return null;
                });
        // setClient returns the client it displaced, which is kept so it can be put back after the
        // test.
        swapped.add(new Object[]{loader, setClient(loader, server)});
    }

    /**
     * Only loaded, show, closed, reward and failed are recorded. The other callbacks are ignored,
     * so they cannot change the asserted lists.
     */
    private IAdListener listener() {
        return new IAdListener() {
            @Override
            public void onLoaded() {
                // Because of the tag, an assertion of "[loaded]" also proves that onLoaded was
                // called on the main thread.
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? "loaded" : "loaded off the main thread");
            }

            @Override
            public void onLoaded(LoadAdData data) {
            }

            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }

            @Override
            public void onReward(String channel, int type) {
                heard.add("reward");
            }

            @Override
            public void onAdStyleReward() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onFailed(int code, String message) {
                heard.add("failed");
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onNativeAdLoaded(NativeAdData data) {
            }

            @Override
            public void onNativeReward(String channel, int type) {
            }
        };
    }

    /**
     * Returns the SDK's most recent network answer, written as "scene: N ads (kind)" or "scene:
     * error code (kind)". It throws if no answer has been recorded yet.
     */
    private static String lastAnswer() {
        List<String> answers = YDUniAdSDK.getInstance().getNetworkAnswers();
        return answers.get(answers.size() - 1);
    }

    /**
     * Polls at most 200 times, sleeping 20 ms and then idling the main looper, so the wait is
     * about 4 s. On timeout it returns quietly and the assertion that follows reports the failure.
     */
    private static void await(List<String> heard, String event) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void componentSceneGetsThePlayableAdsOfTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkInit.init(activity);
        AdModel ad = new AdModel();
        ad.setAdId("c-1");
        ad.setPlayable(true);
        AdModel notPlayable = new AdModel();
        notPlayable.setAdId("c-2");
        // Two ads are answered but only c-1 is playable. The assertions that follow expect one
        // load and "1 ads", so the loader counts only the playable one.
        answer(ComponentLoader.getInstance(), ad.toJsonObject(), notPlayable.toJsonObject());

        // No scene type is set for "map"; the "(component)" in the answer shows that the component
        // loader served it.
        YDUniAdSDK.getInstance().showAdByScene(activity, "map", listener());
        await(heard, "loaded");
        assertEquals("[loaded]", heard.toString());
        assertEquals("map: 1 ads (component)", lastAnswer());
    }

    /**
     * The game's reward scene "revive" opens the video page of the ad answered: its video section and, for a reward
     * ad, its reward section and, when asked, its video's play stats, under the keys their readers ask for.
     */
    private TTBaseVideoActivity openRewardPage(Activity activity, boolean rewardSection, boolean playStats)
            throws Exception {
        // Port 1 is never contacted. The ShadowMediaPlayer entry registered just below gives this
        // URL a 10,000 ms length, so the player can prepare without any network.
        String url = "http://127.0.0.1:1/r.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        AdSdkInit.init(activity);
        // Mapping "revive" to SCENE_REWARD is what sends the scene to RewardAdManager instead of
        // the component loader.
        YDUniAdMgr.getInstance().setSceneType("revive", YDUniAdMgr.SCENE_REWARD);
        AdModel ad = new AdModel();
        ad.setAdId("r-1");
        ad.setRequestId("req-r");
        ad.setExtra("{}");
        ad.setTitle("Reward");
        JSONObject answer = ad.toJsonObject();
        // The video section carries the registered URL and 10, which match the 10 s media length.
        // That is why four seconds in, aRewardAdWithoutPlayStatsPlaysItsMainVideo expects "6s" (10
        // - 4).
        answer.put(decrypt_string.decrypt(new int[]{63531, 93, 66, 79, 78, 68}), new JSONObject()
                .put(decrypt_string.decrypt(new int[]{7441, 103, 120, 117, 116, 126, 78, 100, 99, 125}), url)
                .put(decrypt_string.decrypt(new int[]{3083, 125, 98, 111, 110, 100, 84, 111, 126, 121, 106, 127, 98, 100,
                        101}), 10));
        // The reward section is added only when asked for, with the value 0.
        if (rewardSection) {
            answer.put(decrypt_string.decrypt(new int[]{32279, 101, 114, 113, 101, 114, 100, 127, 72, 116, 120, 121, 99,
                    101, 120, 123}), 0);
        }
        // The play-stats section repeats the same URL and 10 under its own keys.
        if (playStats) {
            answer.put(decrypt_string.decrypt(new int[]{28616, 169, 189, 172, 161, 167}), new JSONObject()
                    .put(decrypt_string.decrypt(new int[]{65472, 161, 181, 164, 169, 175, 159, 181, 178, 172}), url)
                    .put(decrypt_string.decrypt(new int[]{59919, 110, 122, 107, 102, 96, 80, 107, 122, 125, 110, 123, 102,
                            96, 97}), 10));
        }
        answer(RewardAdManager.getInstance(), answer);

        YDUniAdSDK.getInstance().showAdByScene(activity, "revive", listener());
        await(heard, "loaded");
        // The scene only starts TTRewardVideoActivity from the caller. Robolectric does not launch
        // it, so the test builds the page from the captured intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        TTBaseVideoActivity page = Robolectric.buildActivity(TTRewardVideoActivity.class, started).setup().get();
        assertEquals("r-1", page.getAdModel().getAdId());
        // "show" is heard only after the page has been built and set up, which is why it follows
        // "loaded".
        assertEquals("[loaded, show]", heard.toString());
        assertEquals("revive: 1 ads (reward)", lastAnswer());
        return page;
    }

    @Test
    public void rewardSceneAdPlaysItsVideoToTheEndAndRewardsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTBaseVideoActivity page = openRewardPage(activity, false, false);
        // Eleven seconds runs past the 10 s video, so the end is reached and "reward" is heard
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[loaded, show, reward]", heard.toString());
        page.onClose();
        // The close callback comes after a delay; 1.1 s of idling is enough for "closed" to be
        // appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[loaded, show, reward, closed]", heard.toString());

        // "shop" reuses the proxy that openRewardPage placed on RewardAdManager. The loop waits
        // for a fifth event, the second "loaded", before checking which activity was started.
        YDUniAdMgr.getInstance().setSceneType("shop", YDUniAdMgr.SCENE_FULL_SCREEN);
        YDUniAdSDK.getInstance().showAdByScene(activity, "shop", listener());
        for (int i = 0; i < 100 && heard.size() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TTFullScreenVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRewardAdWithoutPlayStatsPlaysItsMainVideo() throws Exception {
        TTBaseVideoActivity page = openRewardPage(Robolectric.buildActivity(Activity.class).setup().get(), true, false);
        // With no play-stats section, the countdown follows the main video: 10 s minus 4 s of
        // idling gives "6s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("6s", String.valueOf(page.getTopBar().getCountdownText()));
    }

    @Test
    public void aSkipBeforeTheRewardAsksWithTheRewardDialogsTextAndButtons() throws Exception {
        TTBaseVideoActivity page = openRewardPage(Robolectric.buildActivity(Activity.class).setup().get(), true, true);
        // Six seconds is still before the 10 s end, so the skip comes before any reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.onSkip();
        View dialog = ((RewardDialog) ShadowDialog.getLatestDialog()).getLayout();
        // The dialog's message is the ad's title "Reward", and both of its buttons are visible.
        assertEquals("Reward", ((TextView) dialog.findViewWithTag(RewardLayoutFactory.TAG_MESSAGE)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewWithTag(RewardLayoutFactory.TAG_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewWithTag(RewardLayoutFactory.TAG_NEGATIVE).getVisibility());
        // Neither "reward" nor "closed" is heard, so the page stays open while the dialog waits.
        assertEquals("the video waits", "[loaded, show]", heard.toString());
    }

    @Test
    public void splashSceneOfTheSplashPageGoesToTheSplashChain() throws Exception {
        // Called with no ads, both proxies only record requests, so any call to the component or
        // reward loader would show up in asked.
        answer(ComponentLoader.getInstance());
        answer(RewardAdManager.getInstance());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 100 rounds of 20 ms for the splash page to finish.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cache holds nothing and the network's URL is hidden: the chain fails and the game moves on.
        assertTrue(splash.isFinishing());
        // The last answer is an error with the network code from the splash chain.
        assertTrue(lastAnswer(), lastAnswer().endsWith(": error " + ErrorCode.NETWORK_ERROR + " (splash)"));
        assertEquals("neither the component nor the reward loader was asked", "[]", asked.toString());
    }

    @Test
    public void aSplashAdsImageShowsOverTheActivityAndCountsDown() throws Exception {
        // An 8×8 PNG is served by a local LoopbackServer, so the image load really goes over HTTP
        // and its width can be checked afterwards.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (LoopbackServer server = new LoopbackServer()) {
            server.responseBody = png.toByteArray();
            server.contentType = "image/png";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdSdkInit.init(RuntimeEnvironment.getApplication());
            AdModel ad = new AdModel();
            ad.setTitle("Spring sale");
            ad.addImage(new ImageInfo().setUrl(server.url("/splash.png")).setWidth(8).setHeight(8));
            AdItemGroup answer = new AdItemGroup();
            answer.addAd(AdModelParser.parse(ad.toJsonObject()));

            final List<String> events = new ArrayList<>();
            // Calls the splash material step directly with a one-ad SplashAd. Events go to the
            // local list through events::add, with "loaded", "show" and "close" in that order.
            SceneAdAdapter.loadSplashMaterial(activity, new AdEvent("splash").setId("splash"), "splash",
                    new SplashAd(answer, false), new android.os.Handler(Looper.getMainLooper()), events::add,
                    null);
            await(events, "show");
            assertEquals("[loaded, show]", events.toString());
            // The first request the server received was for the ad's image path.
            assertEquals("/splash.png", server.received.get(0).uri);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The splash view is added as the last child of the activity's content view, on top of
            // what was already there.
            assertNotNull("the splash is over the activity", content.getChildAt(content.getChildCount() - 1));
            ImageView image = find(content.getChildAt(content.getChildCount() - 1), ImageView.class);
            assertEquals("it shows its image", 8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            // After four seconds of idling the countdown has run out and "close" is appended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals("[loaded, show, close]", events.toString());
        }
    }
}
