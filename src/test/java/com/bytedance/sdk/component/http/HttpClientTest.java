/*
 * Checks two things about a client built with HttpClient.Builder. First, it keeps its configured
 * timeouts and runs its interceptor around a real POST to a LoopbackServer. Second, calling init
 * and then checkProcess registers a config manager for the listener's app id. The interceptor
 * writes to the seen list before and after proceeding, so the order of the entries shows that it
 * wraps the whole exchange. The second test gives init a listener backed by an in-memory map, then
 * reads the shared CacheManagerHolder and StatsUploader rather than anything held by the client.
 */
package com.bytedance.sdk.component.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.cache2.CacheManagerHolder;
import com.bytedance.sdk.component.cache2.ConfigListener;
import com.bytedance.sdk.component.cache2.StatsUploader;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Interceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * J1: a client built from its Builder carries its interceptors and timeouts into the requests it
 * makes, and init/checkProcess set up the runtime-config manager of the host's app id.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void builtClientSendsThroughItsInterceptors() throws Exception {
        // Entry 0 is the request URL, added before proceed; entry 1 is the status code, added
        // after proceed returns.
        final List<String> seen = new ArrayList<>();
        HttpClient client = new HttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        seen.add(chain.request().url().toString());
                        Response response = chain.proceed(chain.request());
                        seen.add("code " + response.code());
                        return response;
                    }
                })
                .build();
        // The builder was given 2 seconds and the underlying client holds 2000, so the value is
        // stored in milliseconds.
        assertEquals(2000, client.getClient().connectTimeout);
        // try-with-resources stops the server and its executor even when an assertion inside
        // fails.
        try (LoopbackServer server = new LoopbackServer()) {
            PostRequest post = client.newPostRequest();
            post.setUrl(server.url("/report"));
            // A JSONObject with one int entry serializes as {"n":1}, and those are the exact bytes
            // the server is later expected to have received.
            post.setJsonBody(new JSONObject().put("n", 1));
            DownloadResponse response = post.execute();

            assertTrue(response.isSuccess());
            assertEquals("ok", response.getBody());
            // The server's handler adds the record before sending any response, so once execute
            // has returned the first entry is already in received.
            assertEquals("{\"n\":1}", new String(server.received.get(0).body, "UTF-8"));
            // The interceptor saw the same URL string that the server builds, so the request
            // reached the chain unrewritten.
            assertEquals(server.url("/report"), seen.get(0));
            assertEquals("code 200", seen.get(1));
        }
    }

    @Test
    public void initAndCheckProcessSetUpTheSdkConfigManager() {
        // Robolectric's application object serves as the context passed to init and checkProcess
        // and returned by the listener.
        final Context context = RuntimeEnvironment.getApplication();
        HttpClient client = new HttpClient.Builder().build();
        client.init(context, true, new ConfigListener() {
            // saved keeps in memory whatever init hands to putAll, and getString reads it back,
            // giving def when the key is absent or its value is not a String.
            private final Map<String, Object> saved = new HashMap<>();

            @Override public Context getContext() { return context; }
            // 7001 is the id later used to look up the manager in CacheManagerHolder, so the two
            // values must match.
            @Override public int getAppId() { return 7001; }
            @Override public int getSdkVersionCode() { return 1; }
            @Override public String getDeviceId() { return "device"; }
            @Override public String getAppName() { return "app"; }
            @Override public String getChannel() { return "channel"; }
            @Override public String[] getHosts() { return new String[0]; }
            @Override public Address getLocation(Context c) { return null; }
            @Override public String getString(Context c, String key, String def) {
                Object v = saved.get(key);
                return v instanceof String ? (String) v : def;
            }
            @Override public void putAll(Context c, Map<String, ?> map) { saved.putAll(map); }
        });
        client.checkProcess(context, false);

        // The manager comes from a shared singleton keyed by app id, so this check reads state
        // left behind by init and checkProcess.
        CacheManagerHolder.Manager manager =
                CacheManagerHolder.getInstance().getManager(7001);
        assertTrue(manager.isEnabled());
        assertTrue(manager.getConfigStore() != null);
        assertTrue(StatsUploader.isEnabled());
    }
}
