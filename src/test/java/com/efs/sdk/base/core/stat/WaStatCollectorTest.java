/*
 * Checks that WaStatCollector merges repeated record calls into one counted event and writes it to
 * the CacheManager cache on flush. ControllerCenter is initialised first and every already cached
 * log is deleted, so that exactly one cached file can be expected afterwards. Three identical
 * records and two flushes must leave a single JSON log holding the count 3.
 */
package com.efs.sdk.base.core.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaStatCollectorTest {
    /** J22: counted events go out once per flush with the count since the last flush, as cached logs. */
    @Test
    public void countsAreFlushedAsCachedLogs() throws Exception {
        ControllerCenter center = ControllerCenter.init(RuntimeEnvironment.getApplication(), "AppKey1", "secret1", "http://127.0.0.1:9");
        for (LogDto old : CacheManager.getInstance().getLogDto(100, null)) {
            FileUtil.delete(old.getFile());
        }
        WaStatCollector collector = new WaStatCollector();
        collector.setCenter(center);
        // The trailing space in this first detail must not start a separate entry, because all
        // three calls are expected to add up to the single count of 3.
        collector.record("click", "home", "btn=1 ");
        collector.record("click", "home", "btn=1");
        collector.record("click", "home", "btn=1");
        collector.flush();
        // The second flush has recorded nothing new since the first, so it must write no log; the
        // size check of 1 relies on that.
        collector.flush();

        List<LogDto> logs = CacheManager.getInstance().getLogDto(100, new LogFileFilter());
        assertEquals(1, logs.size());
        JSONObject event = new JSONObject(new String(Files.readAllBytes(logs.get(0).getFile().toPath())));
        boolean countFound = false;
        // Any top-level key may hold the count. Integer.valueOf(3).equals fails for a Long 3, so
        // the stored value must come back from JSONObject as an Integer.
        for (java.util.Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            Object value = event.get(keys.next());
            countFound |= Integer.valueOf(3).equals(value);
        }
        assertTrue(countFound);
        assertTrue(event.toString().contains("click"));
    }
}
