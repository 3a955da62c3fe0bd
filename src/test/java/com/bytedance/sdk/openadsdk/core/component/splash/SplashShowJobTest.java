/*
 * Shows a splash through SplashExpressController inside a FrameLayout set as a test activity's
 * content, and checks its countdown, skip, click and finish events. show() wraps one titled
 * AdModel in an AdItemGroup and a SplashImageModel, then creates the controller. It registers a
 * listener that records "show", "click" and "finish <reason>" in events, calls showAd and idles
 * the looper; the render result lands in loaded or failed. A test places the splash on screen by
 * passing the container to setContainer. The reasons seen are 1 after a click on the countdown and
 * 2 when the 3 s countdown runs out.
 */
package com.bytedance.sdk.openadsdk.core.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashImageModel;
import com.bytedance.sdk.openadsdk.core.component.splash.express.SplashExpressController;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.chain.SplashLoadCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * J3: a splash shown for an ad model, counted down and skipped. The ad has no template, so the
 * express view's render fails and the plain backup splash shows, as the controller arranges.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashShowJobTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    /**
     * Set by the load callback in show(); together with failed, it tells whether the render
     * succeeded.
     */
    private SplashAdResult loaded;
    private SplashAdInfo failed;

    @Before
    public void setUp() {
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Kept so a test can change the shown ad's model after the splash is up.
     */
    private AdModel shownAd;

    private SplashExpressController show(String title) {
        AdModel ad = new AdModel();
        shownAd = ad;
        ad.setTitle(title);
        AdItemGroup answer = new AdItemGroup();
        answer.addAd(ad);
        // The model receives the same ad both inside its group and as its load result.
        SplashImageModel model = new SplashImageModel(activity, "code-1", new SplashAd(answer, false),
                new SplashLoadResult(ad, false), new AdEvent("code-1"), true);
        SplashLoadCallback<SplashAdResult, SplashAdInfo> callback = new SplashLoadCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAdResult ad) {
                loaded = ad;
            }

            @Override
            public void onFailure(SplashAdInfo info) {
                failed = info;
            }
        };
        // The 3 is the countdown in seconds: the text starts at "3s Skip", and "finish 2" arrives
        // between 2.9 s and 3.1 s.
        SplashExpressController splash = new SplashExpressController(activity, new AdEvent("code-1"), "code-1", 3,
                model, callback);
        splash.setSplashListener(new SplashListener() {
            @Override
            public void onAdShow(BaseSplashAd ad) {
                events.add("show");
            }

            @Override
            public void onAdClicked(BaseSplashAd ad) {
                events.add("click");
            }

            @Override
            public void onAdFinished(BaseSplashAd ad, int reason) {
                events.add("finish " + reason);
            }
        });
        // showAd gets the same model and callback as the constructor.
        splash.showAd(model, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static TextView countdown(SplashExpressController splash) {
        // The splash view is cast to TsView, so this helper fails if the controller builds another
        // view type.
        return (TextView) ((TsView) splash.getSplashView()).getCountDownView().getView();
    }

    @Test
    public void splashShownCountedDownAndSkipped() {
        SplashExpressController splash = show("Spring sale");
        // With a non-null result and no failure, the backup render counts as a success.
        assertNotNull("rendered (backup view)", loaded);
        assertEquals(null, failed);

        splash.setContainer(container);
        shadowOf(Looper.getMainLooper()).idle();
        // setContainer makes the container the splash view's parent.
        assertSame(container, splash.getSplashView().getParent());
        assertEquals("[show]", events.toString());
        // The text reads "<seconds left>s Skip" and drops by one each second.
        assertEquals("3s Skip", countdown(splash).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s Skip", countdown(splash).getText().toString());

        // Clicking the countdown is a skip, reported as reason 1.
        countdown(splash).performClick();
        assertEquals("[show, finish 1]", events.toString());
        // Skipped: the countdown stops and never ends the splash a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[show, finish 1]", events.toString());
        // After finishing, the controller reports itself unavailable.
        assertFalse(splash.isAvailable());
    }

    @Test
    public void countdownEndsTheSplashAfterThreeSeconds() {
        SplashExpressController splash = show("Spring sale");
        splash.setContainer(container);
        // At 2.9 s the splash is still up; 200 ms more makes 3.1 s, past the 3 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals("[show]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[show, finish 2]", events.toString());
    }

    @Test
    public void clickOnTheSplashIsTheAdsClickUntilItEnds() {
        SplashExpressController splash = show("Spring sale");
        splash.setContainer(container);
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the splash view itself is reported as the ad's click.
        splash.getSplashView().performClick();
        assertEquals("[show, click]", events.toString());
        countdown(splash).performClick();
        // After the skip, a further click on the view adds no event.
        splash.getSplashView().performClick();
        assertEquals("[show, click, finish 1]", events.toString());
    }

    @Test
    public void mediaInfoOfAnAdWithoutImagesIsItsCustomData() {
        SplashExpressController splash = show("Spring sale");
        Map<String, Object> data = Collections.<String, Object>singletonMap("scene", "spring");
        // The custom data is set after the splash is shown. The assertSame shows the controller
        // reads it from the model when asked and hands back the same map instance.
        shownAd.setCustomData(data);
        assertSame(data, splash.getMediaExtraInfo());
    }

    @Test
    public void theBackupSplashOfAVideoAdShowsItsVideoOverItsImage() {
        AdModel ad = new AdModel();
        ad.setTitle("Spring sale");
        VideoModel video = new VideoModel();
        video.setUrl("http://127.0.0.1:1/s.mp4");
        VideoInfo info = new VideoInfo();
        info.setMainModel(video);
        ad.setVideoInfo(info);
        // The backup view is built and bound directly, without a controller.
        SplashExpressBackupView backup = new SplashExpressBackupView(activity);
        backup.bind(new ImageResult(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0), ad, null);
        // The children are layered in order: the image at index 0, the video frame at 1 and the
        // title at 2.
        assertTrue("the image at the bottom", backup.getChildAt(0) instanceof ImageView);
        assertTrue("the video over it", backup.getChildAt(1) instanceof FrameLayout);
        assertTrue("the title on top", backup.getChildAt(2) instanceof TextView);
    }

    @Test
    public void noAdNoSplash() {
        // An empty group: the splash has no ad to show.
        AdItemGroup empty = new AdItemGroup();
        SplashImageModel model = new SplashImageModel(activity, "code-1", new SplashAd(empty, false), null,
                new AdEvent("code-1"), true);
        final List<Integer> codes = new ArrayList<>();
        SplashLoadCallback<SplashAdResult, SplashAdInfo> callback = new SplashLoadCallback<SplashAdResult, SplashAdInfo>() {
            @Override
            public void onSuccess(SplashAdResult ad) {
                codes.add(0);
            }

            @Override
            public void onFailure(SplashAdInfo info) {
                codes.add(info.getErrorCode());
            }
        };
        // Only the constructor is called, with no showAd and no listener, so the answer reaches
        // only the load callback, as error code 3.
        new SplashExpressController(activity, new AdEvent("code-1"), "code-1", 3, model, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3]", codes.toString());
        assertTrue(events.isEmpty());
    }
}
