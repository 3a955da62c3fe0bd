/*
 * Tests NativeExpressCache, a singleton that stores CacheRecord entries found by code id and
 * template id. One test fills it past its cacheSize and checks that the earliest entry is gone
 * while the newest stays, and that the newest is found only with its own template id. The other
 * saves a record under a composed code id and reads its body back through
 * ExpressCacheManager.getPageContent.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: express templates are kept by code id up to the cache's count, least recently used out first. */
@RunWith(RobolectricTestRunner.class)
public class ExpressCacheTest {

    /**
     * Record i has key code-i, template tpl-i, type feed, body {"v":i} and time i, so later
     * records carry larger times.
     */
    private static CacheRecord record(int i) {
        return new CacheRecord().setKey("code-" + i).setTemplateId("tpl-" + i).setType("feed")
                .setContent("{\"v\":" + i + "}").setTime((long) i);
    }

    @Test
    public void cacheKeepsTheLastCountOfRecordsAndTheirTemplate() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        NativeExpressCache cache = NativeExpressCache.getInstance();
        CacheRecord first = record(0);
        // Record 0 plus cacheSize more makes cacheSize + 1 records, one over the limit; with a
        // size of 10, records 0 to 10 are saved and record 0, the earliest, is the one that drops
        // out.
        cache.saveInfo(first, false);
        for (int i = 1; i <= NativeExpressCache.cacheSize; i++) {
            cache.saveInfo(record(i), false);
        }
        assertNull(cache.queryInfo("code-0", "tpl-0"));
        CacheRecord last = cache.queryInfo("code-" + NativeExpressCache.cacheSize, "tpl-" + NativeExpressCache.cacheSize);
        assertNotNull(last);
        // The same code id with another template id finds nothing, so a lookup must match both
        // parts.
        assertNull(cache.queryInfo("code-" + NativeExpressCache.cacheSize, "another-template"));
    }

    @Test
    public void pageContentIsTheCachedTemplateBody() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The manager files a page under its type and the ad id, joined by its own separator.
        String codeId = "feed" + decrypt_string.decrypt(new int[]{36601, 166}) + "ad-1";
        // The key must equal the id the manager builds from feed and ad-1, or the lookup through
        // getPageContent would miss.
        NativeExpressCache.getInstance().saveInfo(new CacheRecord().setKey(codeId).setTemplateId("tpl-1")
                .setType("feed").setContent("{\"v\":1}").setTime(1L), false);
        // getPageContent returns the stored content string unchanged.
        assertEquals("{\"v\":1}", ExpressCacheManager.getInstance().getPageContent("feed", "ad-1", "tpl-1"));
    }
}
