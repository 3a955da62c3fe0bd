/*
 * Tests Docking, the entry points the game calls, together with the ad SDK objects behind them.
 * All tests share the YDUniAdSDK singleton (context, fill, blacklist flag, shown scenes) and
 * JavaUnity.CALLS, which records the callbacks sent to the game. For that reason tearDown turns
 * fill and blacklist off after each test, and each test clears CALLS or counts scenes from the
 * size it started with. The middle test swaps RewardAdManager's request client for a proxy that
 * answers with a prepared ad, and puts the previous client back in finally.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardCacheJobTest;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdManager;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdMgr;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.Helper;
import com.unigame.android.JavaUnity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

/** J15 game-triggered ads and reward callbacks, J16 blacklist shield and toast. */
@RunWith(RobolectricTestRunner.class)
public class DockingTest {

    @After
    public void tearDown() {
        YDUniAdSDK.getInstance().setFill(false);
        YDUniAdSDK.getInstance().setBlackListUser(false);
    }

    @Test
    public void rewardVideoRewardsTheGameOnlyWhenAnAdWasWatched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDUniAdSDK.getInstance().setContext(activity);
        JavaUnity.CALLS.clear();
        // Scenes shown by earlier tests stay in the list, so counts are taken relative to this
        // starting size.
        int shown = YDUniAdSDK.getInstance().getShownScenes().size();

        Docking.ShowRewardVideo();
        // Without fill the scene is still counted as shown, but the game must get no reward
        // callback.
        assertEquals(shown + 1, YDUniAdSDK.getInstance().getShownScenes().size());
        assertTrue("no fill, no reward", JavaUnity.CALLS.isEmpty());

        YDUniAdSDK.getInstance().setFill(true);
        Docking.ShowRewardVideo();
        assertEquals(java.util.List.of("RewardCallBackSeccess"), JavaUnity.CALLS);

        Docking.OpenShop();
        Docking.OpenSetting();
        Docking.OpenMap();
        Docking.UIRevive();
        Docking.NoUIRevive();
        // Two ShowRewardVideo calls plus five more entry points make shown + 7, so each of these
        // calls must show exactly one scene.
        assertEquals(shown + 7, YDUniAdSDK.getInstance().getShownScenes().size());
    }

    /** A reward seen in another scene does not make a reward video closed before its reward a success. */
    @Test
    public void aRewardVideoClosedBeforeItsRewardFailsAfterAnotherScenesReward() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDUniAdSDK.getInstance().setContext(activity);
        YDUniAdSDK.getInstance().setFill(true);
        // With fill on, the shop scene grants its reward here. Fill is then turned off so that the
        // next ad can only come from the proxy client.
        Docking.OpenShop(); // the shop scene's ad rewards
        YDUniAdSDK.getInstance().setFill(false);
        JavaUnity.CALLS.clear();
        String scene = decrypt_string.decrypt(new int[]{28733, 126, 113, 124, 116, 112, 98, 111, 120, 106, 124, 111, 121});
        // Marking the scene as a reward scene makes showAdByScene load it through RewardAdManager,
        // which is where the proxy answers.
        YDUniAdMgr.getInstance().setSceneType(scene, YDUniAdMgr.SCENE_REWARD);
        AdModel ad = new AdModel();
        VideoModel video = new VideoModel();
        // The ad needs a main video model with a URL and a duration to be taken as a reward video;
        // the extra is set to an empty JSON object.
        video.setUrl("http://127.0.0.1:1/r.mp4");
        video.setDuration(10);
        ad.setVideoInfo(new VideoInfo());
        ad.getVideoInfo().setMainModel(video);
        ad.setExtra("{}");
        AdItemGroup answer = new AdItemGroup();
        answer.addAd(ad);
        Object client = RewardCacheJobTest.setClient(RewardAdManager.getInstance(), Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AdRequestCallbacks.class}, (proxy, method, args) -> {
                    // Only the four-argument request call is answered, by calling the LoadCallback
                    // in args[3] with the prepared group. hashCode must return 0 because returning
                    // null for an int method throws NullPointerException on unboxing; every other
                    // method gets null.
                    if (method.getName().equals("request") && args.length == 4) {
                        ((AdRequestCallbacks.LoadCallback) args[3]).onSuccess(answer, new LoadReport());
                    }
                    return method.getName().equals("hashCode") ? 0 : null;
                }));
        try {
            AdManager.getInstance().showAdByScene(scene);
            // Running the main looper's posted work is what lets the reward activity's start
            // intent be recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The reward activity is built from that intent and closed before any reward is
            // granted for it.
            Robolectric.buildActivity(TTRewardVideoActivity.class, started).setup().get().onClose();
            // Two simulated seconds let delayed callbacks on the main looper run before CALLS is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The shop scene's earlier reward must not count for this scene, so exactly one
            // failure callback is expected.
            assertEquals(java.util.List.of("RewardCallBackFail"), JavaUnity.CALLS);
        } finally {
            RewardCacheJobTest.setClient(RewardAdManager.getInstance(), client);
        }
    }

    @Test
    public void blacklistedUsersAreShieldedAndToastsShowOnTheGameActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each fromActivityOnCreate call reads the current blacklist flag, so calling it again
        // after the flag is set turns the shield on.
        Docking.fromActivityOnCreate(activity);
        assertFalse(Helper.isShielded());

        YDUniAdSDK.getInstance().setBlackListUser(true);
        Docking.fromActivityOnCreate(activity);
        assertTrue(Helper.isShielded());

        Docking.showToast("saved");
        // The toast is posted to the main looper and only shows once the looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
