package com.bytedance.sdk.component.adexpress.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.template.config.AdExpressConfig;
import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.adexpress.util.TypeFiveRewardHandler;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.http.HttpClient;
import com.bytedance.sdk.component.http.LoopbackServer;
import com.bytedance.sdk.component.storage.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * J21 cache express templates, J22 serve WebView resources from the template bundle, J23 update
 * the bundle. The template table's SQL and the bundle's JSON keys are hidden strings, so these run
 * without the host database and stop where the code's own paths say.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCacheTest {

    private LoopbackServer server;
    private final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
    private volatile TemplateNode dynamicTemplate;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        final Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        final HttpClient client = new HttpClient.Builder().build();
        AdConfigHolder.getInstance().setDatabase(null);
        AdConfigHolder.getInstance().setConfig(new AdExpressConfig() {
            public Context getContext() { return app; }
            public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
            public TemplateNode getDynamicTemplate() { return dynamicTemplate; }
            public int getMaxTemplateCount() { return 0; }
            public String getRootDir() { return "root"; }
            public int getWidth() { return 1080; }
            public UrlRequest newRequest() { return client.newUrlRequest(); }
            public void notifyTemplateReady() { }
            public String getDefaultName() { return "default"; }
        });
        AdConfigHolder.getInstance().setStatusListener(new AdConfigHolder.StatusListener() {
            @Override
            public void onStatus(int status) {
                states.add(status);
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
        AdConfigHolder.getInstance().setStatusListener(null);
    }

    private static final class Fetch implements TemplateCacheManager.FetchCallback {
        final AtomicBoolean ok = new AtomicBoolean();
        int calls;

        public void onSuccess() {
            ok.set(true);
            calls++;
        }

        public void onFailure() {
            calls++;
        }
    }

    @Test
    public void templateWithMd5AndTagIsAcceptedWithoutAFetch() {
        Fetch fetch = new Fetch();
        TemplateCacheManager.getInstance().cacheTemplateWithCallback("id1", server.url("/t.json"), "abc", "tag", "7", "key1", fetch);
        assertTrue(fetch.ok.get());
        assertEquals(1, fetch.calls);
        assertTrue(server.received.isEmpty());
        // Without the host's database nothing is stored or found.
        assertNull(TemplateCacheManager.getInstance().getTemplate("key1"));
    }

    @Test
    public void templateWithoutMd5IsFetchedAndFailsWithoutItsFields() {
        server.responseBody = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
        Fetch fetch = new Fetch();
        TemplateCacheManager.getInstance().cacheTemplateWithCallback("id2", server.url("/t.json"), "", "", "7", "key2", fetch);
        // UrlRequest rebuilds the url without its port, so the fetch misses the loopback server
        // and reports a failure the same way a body without the template's fields does.
        assertFalse(fetch.ok.get());
        assertEquals(1, fetch.calls);
    }

    @Test
    public void resourceIsServedFromTheBundleByItsUrl() throws Exception {
        File dir = TemplateUpdater.getCacheDir();
        assertNotNull(dir);
        // The folder is kept from the first test in this JVM that asked; its files dir may be gone.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.js"))) {
            out.write("var a = 1;".getBytes(StandardCharsets.UTF_8));
        }
        TemplateNode node = new TemplateNode();
        node.setKey("1.0.1");
        node.setUrl("https://cdn.example.com/bundle.json");
        node.setTitle("bundle");
        TemplateNode.NodeAttrs attrs = new TemplateNode.NodeAttrs();
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("main.js", "https://cdn.example.com/main.js"));
        attrs.setPairs(pairs);
        node.setAttrs(attrs);
        TemplateStore.setTemplateInfo(node);

        ResourceResult hit = TemplateCacheUtils.loadResource("https://cdn.example.com/main.js",
                TypeFiveRewardHandler.ResourceType.JS, null, null);
        assertNotNull(hit.getResponse());
        assertEquals("application/javascript", hit.getResponse().getMimeType());
        byte[] body = new byte[64];
        int n = hit.getResponse().getData().read(body);
        assertEquals("var a = 1;", new String(body, 0, n, StandardCharsets.UTF_8));

        ResourceResult miss = TemplateCacheUtils.loadResource("https://cdn.example.com/other.js",
                TypeFiveRewardHandler.ResourceType.JS, null, null);
        assertNull(miss.getResponse());
        assertEquals(6, miss.getType());
    }

    @Test
    public void updaterReportsAMissingBundle() throws Exception {
        dynamicTemplate = null;
        // The first getInstance starts the updater in the background; updates are ignored until
        // that start has run, so retry until one is reported.
        long end = System.currentTimeMillis() + 5000;
        while (!states.contains(109) && System.currentTimeMillis() < end) {
            TemplateUpdater.getInstance().doUpdate(true);
            Thread.sleep(20);
        }
        assertTrue(states.contains(109));
    }

    @Test
    public void longerBundleVersionIsNewer() {
        // The segment separator is a hidden string, so a version is compared as one segment.
        TemplateNode older = new TemplateNode();
        older.setKey("9");
        TemplateNode newer = new TemplateNode();
        newer.setKey("10");
        assertTrue(TemplateResourceManager.isDifferent(older, newer));
        assertFalse(TemplateResourceManager.isDifferent(newer, older));
        assertTrue(TemplateResourceManager.isDifferent(null, newer));
        assertTrue(TemplateResourceManager.containsResource(older, "10"));
        assertFalse(TemplateResourceManager.containsResource(newer, ""));
    }
}
