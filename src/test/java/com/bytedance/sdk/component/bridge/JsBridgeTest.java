/*
 * Builds a bridge on a Robolectric SSWebView loaded with a localhost page. It then feeds requests
 * straight into WebViewBridge.handleResponse and reads back the last script the web view evaluated
 * after idling the main looper. The tests cover a sync handler's answer, a callback task that
 * answers when completed and is cancelled by destroy while still pending, error -2 for an unknown
 * method, error -1 for a blocked host, and the priority DomainRules gives a page.
 */
package com.bytedance.sdk.component.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.component.widget.SSWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;

/**
 * J20: a call from the page reaches a native handler and its result goes back to the page as script.
 * The page's JSON keys are hidden strings, so calls enter at handleResponse, the step after parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private SSWebView webView;
    private BridgeConfig config;

    /** The serializer the host hands in; JSON objects bypass it. */
    private static final JsonSerializer SERIALIZER = new JsonSerializer() {
        // Throwing from fromJson makes any call that routes through it fail the test.
        @Override
        public <T> T fromJson(String json, Type type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> String toJson(T data) {
            return String.valueOf(data);
        }
    };

    /**
     * Echoes the text field and the page URL from the request context, so the answer shows that
     * both the parameters and the page reached the handler.
     */
    static class EchoHandler extends SyncTask<JSONObject, JSONObject> {
        @Override
        public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
            return new JSONObject().put("echo", data.getString("text")).put("page", context.pageUrl);
        }
    }

    static class LaterTask extends CallbackTask<JSONObject, JSONObject> {
        /**
         * The factory builds tasks inside the bridge, so each new task records itself here for the
         * test to complete or inspect.
         */
        static LaterTask last;
        boolean cancelled;

        @Override
        protected void onExecute(JSONObject param, RequestContext context) {
            last = this;
        }

        @Override
        protected void onCancel() {
            cancelled = true;
        }

        void finish(String value) throws Exception {
            complete(new JSONObject().put("done", value));
        }
    }

    @Before
    public void setUp() {
        webView = new SSWebView(RuntimeEnvironment.getApplication());
        // This localhost page URL is what EchoHandler reports and what the blocked-host test
        // matches.
        webView.loadUrl("http://localhost/ad.html");
        config = new BridgeConfig(webView).setProvider(SERIALIZER);
    }

    private RequestInfo call(String method, String params) {
        // The method name goes into url, the params JSON into method, and the callback id cb1 into
        // body.
        return RequestInfo.builder().url(method).method(params).body("cb1").build();
    }

    private String lastScript() {
        // Idling the main looper first runs any script evaluation the bridge posted; the result is
        // null when no script has been evaluated.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView.getWebView()).getLastEvaluatedJavascript();
    }

    private WebViewBridge bridge() {
        return (WebViewBridge) shadowOf(webView.getWebView()).getJavascriptInterface(config.namespace);
    }

    @Test
    public void syncHandlerAnswersThePage() throws Exception {
        NetworkClient client = config.build();
        client.addHandler("echo", new EchoHandler());
        assertNotNull(bridge());

        bridge().handleResponse(call("echo", "{\"text\":\"hi\"}"));

        String script = lastScript();
        // The result JSON may sit escaped inside a string literal or appear raw, so either form of
        // the echo pair passes.
        assertTrue(script, script.contains("\\\"echo\\\":\\\"hi\\\"") || script.contains("\"echo\":\"hi\""));
        assertTrue(script, script.contains("localhost"));
    }

    @Test
    public void asyncTaskAnswersWhenCompleteAndIsCancelledOnDestroy() throws Exception {
        NetworkClient client = config.build();
        client.addHandlerFactory("later", new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new LaterTask();
            }
        });
        bridge().handleResponse(call("later", "{}"));
        // There is no script yet, because the task has not completed.
        assertNull(lastScript());

        LaterTask first = LaterTask.last;
        first.finish("yes");
        assertTrue(lastScript().contains("done"));

        bridge().handleResponse(call("later", "{}"));
        LaterTask second = LaterTask.last;
        // Destroy cancels the second task, which is still waiting, but not the first, which
        // already completed.
        client.destroy();
        assertTrue(second.cancelled);
        assertFalse(first.cancelled);
    }

    @Test
    public void unknownMethodGetsErrorMinusTwo() throws Exception {
        config.build();
        bridge().handleResponse(call("nothing", "{}"));
        assertTrue(lastScript().contains("-2"));
    }

    @Test
    public void blockedHostRefusesTheCall() throws Exception {
        // The page's host localhost is listed before build, so the call returns error -1 and the
        // script carries no echo of hi.
        config.blockedHosts.add("localhost");
        config.build().addHandler("echo", new EchoHandler());
        bridge().handleResponse(call("echo", "{\"text\":\"hi\"}"));
        String script = lastScript();
        assertTrue(script.contains("-1"));
        assertFalse(script.contains("hi"));
    }

    @Test
    public void domainRulesBlockListedHosts() {
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        DomainRules rules = new DomainRules("ns", 0, storage.getAllowList(), storage.getDenyList(), null);
        java.util.Set<String> blocked = new java.util.HashSet<>();
        // The root-domain split uses a hidden separator, so every page falls back to DEFAULT.
        assertEquals(Priority.DEFAULT, rules.match("https://ads.example.com/page", blocked).priority);
        assertEquals(Priority.DEFAULT, rules.match("file:///android_asset/x.html", blocked).priority);
        blocked.add("ads.example.com");
        // Once the page's host is in the passed set, the page is BLOCKED even with a query string.
        assertEquals(Priority.BLOCKED, rules.match("https://ads.example.com/page?q=1", blocked).priority);
    }
}
