/*
 * Exercises the process-wide WebViewPool: recycling and obtaining SSWebViews, a cap of ten cached
 * views plus separately counted temp views, delivery of page messages through a JsBridge kept per
 * WebView, and an AdWebViewContainer that takes a pooled view, renders and returns it. Container,
 * Model and Result are minimal implementations of the container base, the ad model and the load
 * callback that record what happens to them. Because the pool is a singleton, tearDown empties it
 * after every test.
 */
package com.bytedance.sdk.component.adexpress.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import android.view.View;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.LoadCallback;
import com.bytedance.sdk.component.adexpress.dynamic.render.RenderTracker;
import com.bytedance.sdk.component.adexpress.model.AdModel;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.widget.SSWebView;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J26: express WebViews are pooled, reset between ads and bounded; the page's messages reach the
 * ad that holds the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The singleton outlives each test, so it is emptied here to keep every count starting at
     * zero.
     */
    @After
    public void tearDown() {
        WebViewPool.getInstance().clearPools();
    }

    @Test
    public void recycledWebViewIsHandedOutAgainReset() {
        WebViewPool pool = WebViewPool.getInstance();
        SSWebView webView = new SSWebView(context);
        webView.loadUrl("http://localhost/ad.html");
        pool.recycleWebView(webView);
        assertEquals(1, pool.getWebViewCount());

        // Obtaining removes the view from the pool; a second obtain on the empty pool gives null
        // instead of a new view.
        SSWebView again = pool.obtainWebView(context, "slot");
        assertSame(webView, again);
        assertEquals(0, pool.getWebViewCount());
        assertNull(pool.obtainWebView(context, "slot"));
    }

    @Test
    public void poolKeepsAtMostTenAndReleasesTheRest() {
        WebViewPool pool = WebViewPool.getInstance();
        List<SSWebView> views = new ArrayList<>();
        // Eleven views against a cap of ten: the eleventh is not kept and its inner WebView is
        // released to null, while the tenth keeps its own.
        for (int i = 0; i < 11; i++) {
            SSWebView v = new SSWebView(context);
            views.add(v);
            pool.cacheWebView(v);
        }
        assertEquals(10, pool.getWebViewCount());
        assertNull(views.get(10).getWebView());
        assertNotNull(views.get(9).getWebView());
        // A temp view is counted apart from the ten cached ones, so the total is 10 + 1.
        pool.cacheTempWebView(new SSWebView(context));
        assertEquals(11, pool.getTotalWebViewCount());
    }

    @Test
    public void pageMessagesReachTheBoundCallbackOnly() {
        WebViewPool pool = WebViewPool.getInstance();
        SSWebView webView = new SSWebView(context);
        final List<String> got = new ArrayList<>();
        // Binding stores a bridge for this WebView in the pool's map, keyed by the WebView's
        // hashCode.
        pool.setWebViewCallback(webView, new WebViewCallback() {
            @Override
            public void invokeMethod(String json) {
                got.add(json);
            }
        });
        // The interface name is a hidden string; take the bridge object the pool keeps for this WebView.
        JsBridge bridge = (JsBridge) jsBridges(pool).get(webView.hashCode());
        bridge.invokeMethod("{\"a\":1}");
        // After unbinding, the same bridge object no longer forwards, so only the first message
        // reaches the list.
        pool.unbindWebViewCallback(webView);
        bridge.invokeMethod("{\"a\":2}");
        assertEquals(1, got.size());
        assertEquals("{\"a\":1}", got.get(0));
    }

    /** The host's container: the abstract base with its two hooks. */
    static class Container extends AdWebViewContainer {
        Container(Context context, AdModel model) {
            super(context, model, new ThemeStatusBroadcastReceiver());
        }

        void setJson(JSONObject json) {
            jsonData = json;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onVisibilityChanged(int visibility) {
        }

        @Override
        public void onThemeChanged(int theme) {
        }
    }

    /**
     * Every tracker returned writes into the same marks list, so calls are recorded even though
     * each getRenderTracker call builds a new tracker. useTempWebView answers false.
     */
    static class Model implements AdModel {
        final List<String> marks = new ArrayList<>();

        public String getSlotId() { return "slot"; }
        public boolean useTempWebView() { return false; }
        public RenderTracker getRenderTracker() {
            return new RenderTracker() {
                @Override public void setWebViewReused(boolean reused) { marks.add("reused=" + reused); }
                @Override public void markLoadStart() { marks.add("load"); }
                @Override public void markLayout() { marks.add("layout"); }
            };
        }
    }

    /**
     * Keeps callbacks in arrival order: the view on success, the error code on failure.
     */
    static class Result implements LoadCallback {
        final List<Object> events = new ArrayList<>();

        public void onRenderSuccess(View view, AdSizeInfo sizeInfo) { events.add(view); }
        public void onRenderFail(int code, String message) { events.add(code); }
    }

    @Test
    public void containerTakesAPooledWebViewRendersAndGivesItBack() {
        WebViewPool pool = WebViewPool.getInstance();
        SSWebView pooled = new SSWebView(context);
        pool.cacheWebView(pooled);
        Model model = new Model();
        Container container = new Container(context, model);
        assertSame(pooled, container.getWebView());
        assertEquals(0, pool.getWebViewCount());

        Result result = new Result();
        container.loadUrl(result);
        // With no URL set, loading fails at once with code 102.
        assertEquals(102, result.events.get(0));
        // The template JSON is checked for a field whose name is a hidden string, so it fails here.
        container.setUrl("http://localhost/tpl.html");
        container.setJson(new JSONObject());
        container.loadUrl(result);
        assertEquals(103, result.events.get(1));

        // A visible size report completes the render: the pooled WebView goes to onRenderSuccess
        // and gets a px width of 320 * density, truncated.
        container.onAdSizeReady(new AdSizeInfo().setVisible(true).setWidth(320).setHeight(50));
        assertSame(pooled, result.events.get(2));
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals((int) (320 * density), pooled.getLayoutParams().width);
        // Only markLayout was called on these paths; no load start or reuse was recorded.
        assertEquals(java.util.Arrays.asList("layout"), model.marks);

        // Recycling hands the WebView back, so the pool holds one again.
        container.recycle();
        assertEquals(1, pool.getWebViewCount());
    }

    /**
     * Reads the private jsBridges map by reflection; a missing field turns into an AssertionError,
     * failing the test.
     */
    private static java.util.Map<?, ?> jsBridges(WebViewPool pool) {
        try {
            java.lang.reflect.Field f = WebViewPool.class.getDeclaredField("jsBridges");
            f.setAccessible(true);
            return (java.util.Map<?, ?>) f.get(pool);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
