package com.bytedance.sdk.openadsdk.stats.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.av.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.adapi.nativead.model.MediaVideoReporter;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.p.e;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * P7 J6: a component ad's video player is tracked when the host's player starts it (the ad's media
 * reporter), and each playback event of the tracked player (start, pause, completion) leaves as one
 * ad report on the SDK's event-log channel, carrying the ad's slot code, the tracked video's URL and
 * request id, and its own values (the pause's position and played time, the completion's time).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReportJobTest {

    @Test
    public void theTrackedPlayersEventsLeaveAsAdReports() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplication());
        AdModel ad = new AdModel();
        ad.setCodeId("code-v");
        VideoModel video = new VideoModel();
        video.setUrl("http://127.0.0.1:9/ad.mp4");
        video.setCacheKey("ad-video");
        video.setDuration(15);
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        ad.setVideoInfo(info);
        e component = new e(activity, ad, 5, new RenderConfig(320, 180, false, 3000));
        component.p(false);
        NativeVideoController player = component.l_().getNativeVideoController();
        MediaVideoReporter host = component.getMediaReporter();

        // The channel's queue is read here in place of the upload, which stops at a hidden name.
        ActionDispatcher.getChannel();
        Field channel = ActionDispatcher.class.getDeclaredField("channel");
        channel.setAccessible(true);
        Object real = channel.get(null);
        final List<JSONObject> sent = new CopyOnWriteArrayList<>();
        channel.set(null, new DispatchController(((DispatchController) real).getConfig()) {
            @Override
            public void enqueue(CacheItem event, boolean immediate) {
                sent.add(event.getJson());
            }
        });
        try {
            host.onStart();
            assertTrue(sent.isEmpty());
            host.onAutoPlay();
            assertNotNull(VideoReporter.getVideoModel(player));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            host.onPause(2000);
            host.onComplete();
        } finally {
            channel.set(null, real);
        }
        // The auto-play event, then the tracked player's start, pause and completion reports, each
        // with the request id that tracking gave the player and its own body.
        assertEquals(sent.toString(), 4, sent.size());
        Matcher requestId = Pattern.compile("[0-9a-f]{8}-[0-9a-f-]{27}").matcher(sent.get(1).toString());
        assertTrue(requestId.find());
        for (JSONObject report : sent.subList(1, 4)) {
            String text = report.toString();
            assertTrue(text, text.contains("\"code-v\"") && text.contains("127.0.0.1:9") && text.contains(requestId.group()));
        }
        assertTrue(sent.get(2).toString().contains(":2000") && sent.get(2).toString().contains(":3000"));
        assertTrue(sent.get(3).toString().contains(":5000"));
    }
}
