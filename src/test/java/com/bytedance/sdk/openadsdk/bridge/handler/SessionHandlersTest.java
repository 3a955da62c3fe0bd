/*
 * Exercises three bridge handlers, each built around an AdSession. ShakeHandler passes the call to
 * the session's onShake, CloseHandler finishes the session's activity, and LandingPageHandler
 * starts an activity carrying the ad's landing page URL. Shake and close both answer with an empty
 * JSONObject, and a CloseHandler with a null session also answers empty instead of throwing.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.LandingPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J2: the page's close and shake calls reach the ad session; the page gets an empty object back.
 * The bridge method names are hidden strings, so the handlers are called at handle(), after the lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionHandlersTest {

    @Test
    public void closeFinishesTheHostAndShakeReachesTheSession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous subclass raise a count that the test reads
        // afterwards.
        final int[] shakes = {0};
        AdSession session = new AdSession(activity) {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        };

        // The second argument is null here; the count must rise to exactly 1 and the answer must
        // have no keys.
        JSONObject shakeAnswer = new ShakeHandler(session).handle(new JSONObject(), null);
        assertEquals(1, shakes[0]);
        assertEquals(0, shakeAnswer.length());

        // The activity is not finishing before the close call, so the change checked next comes
        // from handle.
        assertFalse(activity.isFinishing());
        JSONObject closeAnswer = new CloseHandler(session).handle(new JSONObject(), null);
        assertTrue(activity.isFinishing());
        assertEquals(0, closeAnswer.length());
    }

    @Test
    public void goneSessionIsIgnored() throws Exception {
        // With no session, handle still returns an empty object.
        CloseHandler handler = new CloseHandler(null);
        assertEquals(0, handler.handle(new JSONObject(), null).length());
    }

    @Test
    public void landingPageCallOpensTheAdsLandingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSession session = new AdSession(activity);
        AdModel ad = new AdModel();
        ad.setIcon(new ImageInfo().setUrl("https://example.com/icon.png"));
        ad.setLandingPage(new LandingPage().setUrl("https://example.com/landing.html"));
        session.setAdModel(ad);
        // The RequestContext supplies the activity the landing page is started from; this handler
        // is driven through onExecute, not handle.
        RequestContext context = new RequestContext();
        context.context = activity;

        new LandingPageHandler(session).onExecute(new JSONObject(), context);
        // Robolectric's shadow records started intents; the URL extra must be the landing page's,
        // not the icon URL also set on the ad.
        assertEquals("https://example.com/landing.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(TTWebPageActivity.EXTRA_URL));
    }
}
