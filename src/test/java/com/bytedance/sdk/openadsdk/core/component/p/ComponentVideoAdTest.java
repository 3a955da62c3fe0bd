/*
 * Builds a component ad whose model has a main video and checks the view the host gets from it,
 * using ShadowMediaPlayer so the video plays with no network. The view must be a NativeVideoTsView
 * that has already started playing once. A tap on that view must reach the host's listener as a
 * creative click only and open TTWebPageActivity with the model's target URL.
 */
package com.bytedance.sdk.openadsdk.core.component.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A component ad with a video (as ComponentLoader makes it for ad type 5): the host asks for its
 * view, which is the ad's video view, started from its beginning; a tap on the video is a click on
 * the ad's creative: it opens the ad's landing page and the host's listener hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentVideoAdTest {
    /**
     * Port 1 is never contacted; the ShadowMediaPlayer entry registered for this URL answers
     * instead, with a 10,000 ms length.
     */
    private static final String URL = "http://127.0.0.1:1/component.mp4";

    @Test
    public void theAdViewIsItsPlayingVideoAndATapClicksTheCreative() {
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel model = new AdModel();
        model.setRequestId("req-5");
        model.setExtra("{}");
        model.setTargetUrl("https://example.com/landing.html");
        VideoModel video = new VideoModel();
        video.setUrl(URL);
        video.setDuration(10);
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        model.setVideoInfo(info);
        e ad = new e(host, model, 5, new RenderConfig(320, 180, true, 1000));

        View view = ad.getAdView();
        assertTrue(view instanceof NativeVideoTsView);
        // A play count of 1 means getAdView already started playback, once.
        assertEquals(1, ((NativeVideoTsView) view).getNativeVideoController().getPlayCount());

        final List<String> clicks = new ArrayList<>();
        FrameLayout container = new FrameLayout(host);
        container.addView(view);
        // The container is registered as the only clickable view and the creative list is empty.
        ad.registerViewForInteraction(container, Collections.<View>singletonList(container),
                Collections.<View>emptyList(), null, new AdInteractionListener() {
                    @Override
                    public void onAdClicked(View v, BaseAdView clicked) {
                        clicks.add("click");
                    }

                    @Override
                    public void onAdShow(BaseAdView shown) {
                    }

                    @Override
                    public void onAdCreativeClick(View v, BaseAdView clicked) {
                        clicks.add("creative");
                    }
                });
        // The tap goes to the video view itself, not to the container.
        view.performClick();
        // Exactly one event is heard: onAdCreativeClick fires and onAdClicked does not.
        assertEquals(Collections.singletonList("creative"), clicks);
        Intent page = shadowOf(host).getNextStartedActivity();
        // The landing page is started from the host activity, with the model's target URL as its
        // EXTRA_URL.
        assertEquals("https://example.com/landing.html", page.getStringExtra(TTWebPageActivity.EXTRA_URL));
    }
}
