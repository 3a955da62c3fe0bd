/*
 * Calls WebViewActivity's JavaScript bridge directly on an activity that was built but never
 * created, and checks the toast from the pay call and that back2Game finishes the page.
 */
package com.valtevio.rhsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18 web page: the page's JS bridge (the page itself stops at its hidden colours). */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    @Test
    public void bridgeClosesThePageAndReportsAMissingPayModule() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).get();
        WebViewActivity.JavascriptInterface bridge = page.new JavascriptInterface(page);

        // Exactly one toast is expected, the one reporting that the pay module is missing.
        bridge.wechatMiniPay("gh_user", "pages/pay", "wx-app", "order=1");
        assertEquals(1, ShadowToast.shownToastCount());

        bridge.back2Game();
        // Idling the main looper runs anything back2Game posted, before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
