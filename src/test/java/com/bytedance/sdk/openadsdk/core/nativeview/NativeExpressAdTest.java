/*
 * Drives a native express video view under Robolectric: each test builds an Activity, initialises
 * the SDK on its application, makes an AdModel with served and wraps it in a
 * NativeExpressVideoView. It then registers views and taps them. Outcomes are read from a Listener
 * that logs render, show and click callbacks as strings in arrival order, from the shadow
 * activity's queue of started Intents, and for the app ad from a private controller field read by
 * reflection. There are two ways to get a tap target: renderedTemplateWidget renders a cached
 * template and digs out its widget, and tapTarget registers a plain Button. Both set the listeners
 * and register views before anything is tapped.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.adapi.nativead.BaseAdView;
import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.api.nativead.listener.ExpressRenderListener;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.bridge.action.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DeepLinkInfo;
import com.bytedance.sdk.openadsdk.core.config.ShakeConfig;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * J26: a native express ad is rendered from its template and clicked; an ad without one registers the publisher's
 * views. J22: the click goes through the ad's click agent to its landing page or its download controller.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {
    /**
     * Template JSON saved in the TemplateCache for the feed ad. It is a full-width FrameLayout 100
     * high holding one 40 by 40 Image with id cta, whose single event of type 1 carries empty
     * data; renderedTemplateWidget returns that Image as the tap target.
     */
    private static final String FEED_TEMPLATE = "{\"type\":\"FrameLayout\",\"props\":{\"width\":\"-1\",\"height\":\"100\"},"
            + "\"children\":[{\"type\":\"Image\",\"id\":\"cta\",\"props\":{\"width\":\"40\",\"height\":\"40\"},"
            + "\"events\":[{\"type\":1,\"data\":{}}]}]}";

    /**
     * Serves as both the interaction listener and the express render listener, so one ordered log
     * shows the render result first and the click last.
     */
    static class Listener implements AdInteractionListener, ExpressRenderListener {
        final List<String> seen = new ArrayList<>();
        /**
         * View from the most recent onRenderResult; renderedTemplateWidget walks two levels into
         * it to reach the template's widget.
         */
        View rendered;

        @Override
        public void onAdClicked(View view, BaseAdView ad) {
            seen.add("click");
        }

        @Override
        public void onAdShow(BaseAdView ad) {
            seen.add("show");
        }

        @Override
        public void onRenderResult(View view, float width, float height, boolean success) {
            // The width is cut to an int, so a successful render at 320 wide logs render:true:320.
            seen.add("render:" + success + ":" + (int) width);
            rendered = view;
        }
    }

    /**
     * Taps the rendered template's cta widget and expects the last logged event to be the click,
     * so a tap inside the template reaches onAdClicked.
     */
    @Test
    public void templateAdRendersAndItsTapIsTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkInit.init(activity.getApplication());
        Listener listener = new Listener();
        renderedTemplateWidget(activity, served("1"), listener).performClick();
        assertEquals("click", listener.seen.get(listener.seen.size() - 1));
    }

    /** The ad rendered from its template; its widget is the template's tap target. */
    private static View renderedTemplateWidget(Activity activity, AdModel ad, Listener listener) {
        // Render type 2 plus layout info naming template feed-1 at version 3; the cache save below
        // uses the same name and version, so the two keys line up.
        ad.setRenderType(2);
        ad.setLayoutInfo(new TemplateInfo("feed-1", "feed", "3", null, 9, 0));
        TemplateCache.getInstance().save("feed-1", "3", FEED_TEMPLATE);

        // The 320 width in this RenderConfig is the width the render callback reports and the
        // helper asserts.
        NativeExpressVideoView view = new NativeExpressVideoView(activity, ad, 9, new RenderConfig(320, 100, false, 3000), false);
        view.setExpressRenderListener(listener);
        FrameLayout container = new FrameLayout(activity);
        List<View> clickable = new ArrayList<>();
        clickable.add(container);
        // The same one-element list is passed as both view lists, with the listener that receives
        // show and click.
        view.registerViewForInteraction(container, clickable, clickable, listener);
        view.render();
        // Idling the main looper runs anything render() queued there, so the render result is
        // logged before the assertions read it.
        ShadowLooper.idleMainLooper();

        // A successful render must be the first callback; a render:false entry here fails every
        // test that uses this helper.
        assertEquals("render:true:320", listener.seen.get(0));
        // The cast chain assumes the rendered view holds the template root as its first child,
        // whose first child is the cta Image, the only widget in FEED_TEMPLATE.
        return ((ViewGroup) ((ViewGroup) listener.rendered).getChildAt(0)).getChildAt(0);
    }

    /**
     * With no layout info set, the ad has no template: render reports failure at the configured
     * width, yet the registered Button still yields show and click.
     */
    @Test
    public void adWithoutTemplateRendersNothingAndItsViewsTakeTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkInit.init(activity.getApplication());
        AdModel ad = served("1");
        NativeExpressVideoView view = new NativeExpressVideoView(activity, ad, 9, new RenderConfig(320, 50, false, 3000), false);
        Listener listener = new Listener();
        view.setExpressRenderListener(listener);
        Button button = tapTarget(activity, view, listener);
        view.render();
        // Failure still comes through the render listener, with success false and the width 320
        // from the RenderConfig.
        assertEquals("render:false:320", listener.seen.get(0));

        // The Button's container goes into the activity's content view before the tap; the test
        // then expects a show event as well as the click.
        activity.setContentView((View) button.getParent());
        button.performClick();
        assertTrue(listener.seen.contains("show"));
        assertEquals("click", listener.seen.get(listener.seen.size() - 1));
    }

    /** An ad as the server gives it: its request id and extra are its identity. */
    private static AdModel served(String id) {
        AdModel ad = new AdModel();
        ad.setAdId(id);
        ad.setRequestId("req-" + id);
        ad.setExtra("{}");
        return ad;
    }

    /**
     * Wraps a fresh Button in an unattached FrameLayout and registers the container with the
     * Button as its single clickable view, returning the Button to be tapped.
     */
    private static Button tapTarget(Activity activity, NativeExpressVideoView view, Listener listener) {
        FrameLayout container = new FrameLayout(activity);
        Button button = new Button(activity);
        container.addView(button);
        view.registerViewForInteraction(container, button, listener);
        return button;
    }

    /**
     * Checks both click paths: an ad with a target URL starts the web page activity with that URL,
     * and an app ad with a deep link starts nothing and hands the ad to its controller.
     */
    @Test
    public void tapOpensTheLandingPageOrHandsTheAppAdToItsController() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkInit.init(activity.getApplication());
        AdModel landing = served("2");
        landing.setTargetUrl("https://example.com/landing.html");
        tapTarget(activity, new NativeExpressVideoView(activity, landing, 9, new RenderConfig(320, 50, false, 3000), false),
                new Listener()).performClick();
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // later call sees only starts that have not been read yet.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/landing.html", page.getStringExtra(TTWebPageActivity.EXTRA_URL));

        // An app ad's click goes to its download controller, which takes the ad it is handed (deep link
        // included): the deep link is tried first (it stops at the hidden package-visibility
        // permission), then the download, which the host's download bridge would run (there is none here).
        AdModel app = served("3");
        app.setDeepLinkInfo(new DeepLinkInfo(null).setOpenUrl("forestgame://item/42"));
        NativeExpressVideoView view = new NativeExpressVideoView(activity, app, 9, new RenderConfig(320, 50, false, 3000), false);
        tapTarget(activity, view, new Listener()).performClick();
        // Null means the app ad's tap started no activity: neither the deep link nor a web page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The status handler's private adModel field is read by reflection; assertSame shows the
        // controller holds this exact AdModel, and the next check shows its deep link is intact.
        Field handled = AdBridgeController.class.getDeclaredField("adModel");
        handled.setAccessible(true);
        AdModel took = (AdModel) handled.get(view.getExpressViewController().getStatusHandler());
        assertSame(app, took);
        assertEquals("forestgame://item/42", took.getDeepLink().getOpenUrl());
    }

    /**
     * A shake ad with a landing URL is tapped through performClick, which sends no touch sequence.
     * Neither the plain registered view nor the rendered template may open the page or log a
     * click.
     */
    @Test
    public void aTapTheClickGuardRefusesOpensNothingAndIsNoClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkInit.init(activity.getApplication());
        AdModel shake = served("4");
        shake.setTargetUrl("https://example.com/landing.html");
        ShakeConfig config = new ShakeConfig(null);
        config.setMode(1);
        shake.setShakeConfig(config);
        NativeExpressVideoView view = new NativeExpressVideoView(activity, shake, 9, new RenderConfig(320, 50, false, 3000), false);
        Listener listener = new Listener();
        // A shake ad's click counts only with a finished touch; a tap without one is dropped by the guard.
        tapTarget(activity, view, listener).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(listener.seen.toString(), listener.seen.contains("click"));

        // A tap in its rendered template, dropped the same way, tells the publisher's listener nothing either.
        Listener templateListener = new Listener();
        // The same shake ad is reused: renderedTemplateWidget gives it a render type and layout
        // info. The earlier null already drained the Intent queue, so a null here still means
        // nothing started.
        renderedTemplateWidget(activity, shake, templateListener).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(templateListener.seen.toString(), templateListener.seen.contains("click"));
    }

    /**
     * This test never calls AdSdkInit.init. Registration with an empty clickable list and a null
     * creative list is expected to throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void registeringNoViewsIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NativeExpressVideoView(activity, served("1"), 9, new RenderConfig(320, 50, false, 3000), false)
                .registerViewForInteraction(new FrameLayout(activity), new ArrayList<View>(), null, new Listener());
    }
}
