/*
 * Checks the reward page's rules one case per test, with the same scaffolding as the job test: a
 * shadowed 10 s clip, a host activity, and an open() helper that records each listener callback by
 * its bare name. The four-argument open() takes the reward flag, the video URL, the duration and
 * an end card page. It asserts that showAd started the reward page when the reward is enabled and
 * the full-screen page when it is not, then builds that page. Tests move the main looper's clock
 * and compare the events list, the top bar's skip and countdown state and the reward flag. The
 * last test drives a DialogStrategy directly against an opened page.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.DialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The reward page's rules: skip opens after 5 s and, for a plain ad, ends without a dialog or a reward; an ad
 * whose video has nothing to play stops its countdown and leaves on skip without a reward; a web end card (J18) is loaded while the video plays and shown at its end; a full-screen
 * ad has no reward; its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPageRulesTest {
    /**
     * Serves as the video's URL and as the key for the 10,000 ms shadow media info registered in
     * setUp.
     */
    private static final String URL = "http://127.0.0.1:1/rules.mp4";

    private final List<String> events = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TTBaseVideoActivity open(boolean reward) {
        // The default case uses the registered 10 s clip, a duration of 10, and no end card page.
        return open(reward, URL, 10, null);
    }

    private TTBaseVideoActivity open(boolean reward, String url, int seconds, String endCardPage) {
        AdModel ad = new AdModel();
        ad.setRequestId("req-rules");
        ad.setExtra("{}");
        VideoModel video = new VideoModel();
        video.setUrl(url);
        video.setDuration(seconds);
        // The end card page travels in the video's cover URL field; the short overload passes null
        // here.
        video.setCoverUrl(endCardPage);
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        ad.setVideoInfo(info);
        RewardAd rewardAd = new RewardAd(host, ad, new AdEvent("slot"));
        // With false, showAd must start TTFullScreenVideoActivity, and open() asserts this.
        rewardAd.setRewardEnabled(reward);
        rewardAd.setRewardAmount(1);
        rewardAd.setRewardName("life");
        rewardAd.setInteractionListener(new RewardAd.InteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name) {
                // Only the callback's name is recorded, so the assertions don't depend on the "1
                // life" values.
                events.add("reward");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        rewardAd.showAd(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The expected page class follows the reward flag; a mismatch fails on the next line,
        // before any page is built.
        Class<? extends TTBaseVideoActivity> page = reward ? TTRewardVideoActivity.class : TTFullScreenVideoActivity.class;
        assertEquals(page.getName(), started.getComponent().getClassName());
        TTBaseVideoActivity activity = Robolectric.buildActivity(page, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void skipOpensAfterFiveSecondsAndEndsWithoutReward() {
        TTBaseVideoActivity page = open(true);
        // The skip is still hidden at 3 s and shows at 3 + 3 = 6 s, which brackets the 5 s rule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(page.getTopBar().isSkipShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.getTopBar().isSkipShowing());

        // Skipping before the reward with a plain ad: no dialog asks, and the video ends without a reward.
        page.onSkip();
        // No dialog at all has been shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        // The clock reaches 16 s, well past the clip's 10 s end, yet neither a reward nor
        // "complete" is recorded, because the skip ended the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[show]", events.toString());
        assertFalse(page.isRewardGranted());
        page.onClose();
        // Only after the 1.1 s fade-out are "close" and finishing expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[show, close]", events.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theEndCardsSkipOpensOnlyAfterItsCountdown() {
        TTBaseVideoActivity page = open(true);
        // At 11 s the clip has ended, so the reward and then "complete" are recorded. The end
        // card's own countdown keeps the skip hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[show, reward, complete]", events.toString());
        assertFalse("the end card counts down before skip opens", page.getTopBar().isSkipShowing());
        // At 22 s in total the skip shows, so the end card's countdown ended within those further
        // 11 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(page.getTopBar().isSkipShowing());
    }

    @Test
    public void anAdWithNothingToPlayLeavesOnSkipWithoutReward() {
        // An empty URL with a declared duration of 8 s gives the page nothing to play.
        TTBaseVideoActivity page = open(true, "", 8, null);
        // 10 s is longer than the declared 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // String.valueOf turns a null countdown into "null", which fails against "". Only an empty
        // text passes.
        assertEquals("no countdown left standing", "", String.valueOf(page.getTopBar().getCountdownText()));
        assertTrue("skip leaves the page", page.getTopBar().isSkipShowing());
        // Skipping here leaves the page: after the fade only "close" follows "show", with no
        // reward and no "complete".
        page.onSkip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[show, close]", events.toString());
        assertFalse(page.isRewardGranted());
    }

    @Test
    public void aWebEndCardIsLoadedWhileTheVideoPlaysAndShownAtItsEnd() {
        String endCardPage = "http://127.0.0.1:1/end-card.html";
        TTBaseVideoActivity page = open(true, URL, 10, endCardPage);
        ViewGroup content = (ViewGroup) page.getContentView();
        SSWebView web = null;
        // Only the content's direct children are scanned, and the last SSWebView found is kept. If
        // there is none, web stays null and the next assertion throws.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SSWebView) {
                web = (SSWebView) content.getChildAt(i);
            }
        }
        // startsWith accepts anything appended after the page's address in the loaded URL.
        assertTrue("the web end card's page is loaded",
                String.valueOf(shadowOf(web.getWebView()).getLastLoadedUrl()).startsWith(endCardPage));
        // The web end card is loaded but stays hidden while the video plays.
        assertEquals(View.GONE, web.getVisibility());
        // 11 s takes the clock past the clip's end, which brings the reward, "complete" and the
        // web end card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[show, reward, complete]", events.toString());
        assertEquals("shown when the video ends", View.VISIBLE, web.getVisibility());
    }

    @Test
    public void fullScreenAdPlaysToItsEndWithoutReward() {
        // With the reward disabled, open() builds the full-screen page.
        TTBaseVideoActivity page = open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The full-screen ad completes without any "reward" event.
        assertEquals("[show, complete]", events.toString());
        assertFalse("a full-screen ad has no reward", page.isRewardGranted());
        page.onClose();
        // Closing waits for the same 1.1 s fade-out as the reward page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[show, complete, close]", events.toString());
    }

    @Test
    public void endCardDialogShownOnThePageAndAnswered() {
        TTBaseVideoActivity page = open(true);
        final List<String> answers = new ArrayList<>();
        // The strategy is built directly with the opened page and that page's ad model. It does
        // not go through the page's own flow.
        new DialogStrategy(page, page.getAdModel()).show(new RewardActionListener() {
            @Override
            public void onShow() {
                answers.add("shown");
            }

            @Override
            public void onPositive() {
                answers.add("positive");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardDialog);
        assertTrue(dialog.isShowing());
        // The positive button is found by the factory's tag. Clicking it records "positive" after
        // "shown" and dismisses the dialog.
        View positive = ((RewardDialog) dialog).getLayout().findViewWithTag(RewardLayoutFactory.TAG_POSITIVE);
        positive.performClick();
        assertEquals("[shown, positive]", answers.toString());
        assertFalse(dialog.isShowing());
    }
}
