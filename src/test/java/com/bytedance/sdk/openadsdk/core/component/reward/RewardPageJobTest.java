/*
 * Drives one reward ad from showAd to the page closing, under Robolectric with a shadowed media
 * player whose registered clip lasts 10 seconds. setUp registers that clip and builds a host
 * activity. open() builds the ad model, attaches a listener that appends each callback to the
 * events list, calls showAd, and builds the reward activity from the intent the host's shadow
 * captured. The test then moves the main looper's clock forward in steps, checking the countdowns,
 * the recorded events, the bars and the end card after each step.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J4, J5, J7: a reward page opened for an ad model by RewardAd.showAd, its video played to the end with the countdown
 * in the top bar and the bottom bar, the reward handed to the listener the caller gave, the end card shown when the
 * video ends, and the page faded out and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPageJobTest {
    /**
     * Used both as the video's URL and as the key for the shadow media info registered in setUp,
     * so the player's data source matches that info.
     */
    private static final String URL = "http://127.0.0.1:1/reward.mp4";

    /**
     * Callbacks are appended in the order they arrive, and assertions compare the list's toString,
     * such as "[show, reward true 10 coins, complete]".
     */
    private final List<String> events = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        // The application is set before any ad object or page is built in open().
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // MediaInfo takes a duration of 10,000 ms and a preparation delay of 0 ms, so the clip
        // ends 10 seconds into looper time; the test idles 4 + 2 + 5 = 11 s before it expects
        // completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // setup() takes the host through its lifecycle; the host both receives showAd and records
        // the activity it starts.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the reward page after one idle of the main looper; the test expects "show" to be
     * recorded by then.
     */
    private TTBaseVideoActivity open() {
        AdModel ad = new AdModel();
        ad.setTitle("Reward video");
        ad.setRequestId("req-1");
        ad.setExtra("{}");
        VideoModel video = new VideoModel();
        video.setUrl(URL);
        // The duration is in seconds, matching the 10,000 ms media info; the top bar counts down
        // from it, so after 4 s it reads 10 - 4 = "6s".
        video.setDuration(10);
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        ad.setVideoInfo(info);
        RewardAd rewardAd = new RewardAd(host, ad, new AdEvent("reward-slot"));
        // The amount and name come back through onRewardVerify as "reward true 10 coins".
        rewardAd.setRewardAmount(10);
        rewardAd.setRewardName("coins");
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
                events.add("reward " + verified + " " + amount + " " + name);
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        // showAd does not build the page; it starts an activity, and the host's shadow captures
        // that intent.
        rewardAd.showAd(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TTRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the captured intent itself, so it receives whatever showAd put in
        // it.
        TTBaseVideoActivity page = Robolectric.buildActivity(TTRewardVideoActivity.class, started).setup().get();
        // Runs the main-thread tasks queued while the page was set up.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The first view of that class under a view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view is tested before its children, so the search is depth-first and pre-order, and
        // a match at the root wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and the
        // method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rewardPagePlayedToTheEnd() {
        TTBaseVideoActivity page = open();
        assertEquals("[show]", events.toString());
        ViewGroup content = (ViewGroup) page.getContentView();
        // The bottom bar: its countdown row is added over the page's content.
        LinearLayout bar = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        // The first child of the bar is taken as its countdown text.
        TextView barCountdown = (TextView) bar.getChildAt(0);

        // This is 4 s into the 10 s clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("the reward countdown in the top bar", "6s", String.valueOf(page.getTopBar().getCountdownText()));
        // The bar's text is kept rather than compared with a fixed value; two seconds later it
        // only has to differ.
        String atSix = barCountdown.getText().toString();
        // No reward is granted at the 4 s mark.
        assertEquals("[show]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("the bottom bar counts down too", atSix, barCountdown.getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The clock is now at 4 + 2 + 5 = 11 s, past the clip's end. The reward is recorded before
        // "complete".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[show, reward true 10 coins, complete]", events.toString());
        assertTrue(page.isRewardGranted());
        assertEquals("the bar goes when the video ends", View.GONE, bar.getVisibility());
        // The end card is found by type anywhere under the content, not by its position.
        AbstractEndCardFrameLayout endCard = find(content, AbstractEndCardFrameLayout.class);
        assertEquals("the end card shows", View.VISIBLE, endCard.getVisibility());
        // The end card's first child shows the title set in open().
        assertEquals("Reward video", ((TextView) endCard.getChildAt(0)).getText().toString());

        // Closing is not immediate: "close" and finishing are checked only after 1.1 s of idling,
        // which lets the fade-out run.
        page.onClose();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[show, reward true 10 coins, complete, close]", events.toString());
        assertTrue(page.isFinishing());
    }
}
