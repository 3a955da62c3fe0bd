package com.bytedance.sdk.openadsdk.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.tools.CheckRecorder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J34: with debug logging on, the manifest check reads the app's providers, requested permissions
 * and runtime grants and logs its findings under one tag. The SDK's file provider (class name and
 * authority) and the permission names are hidden strings: no provider matches, so nothing is
 * recorded, and each of the 8 permissions the SDK needs is reported as not requested and each of
 * the 4 runtime grants as missing, besides the two "no provider" warnings. With debug logging off
 * it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestCheckerTest {
    private static final List<String> logged = new ArrayList<>();
    private static volatile Thread listening;

    static {
        LogUtils.addAdapter(new LogUtils.LogAdapter() {
            @Override
            public void log(int level, String tag, String msg, Throwable th) {
                if (Thread.currentThread() == listening) {
                    logged.add(level + " " + tag);
                }
            }
        });
    }

    private static List<String> check(boolean debug) {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        boolean was = LogUtils.isDebug();
        logged.clear();
        LogUtils.setDebug(debug);
        listening = Thread.currentThread();
        try {
            ManifestChecker.runChecks();
        } finally {
            listening = null;
            LogUtils.setDebug(was);
        }
        return new ArrayList<>(logged);
    }

    @Test
    public void theChecksReportEachMissingPermissionAndNoProvider() {
        // Other parts record their own findings (the user agent store, type 7) in the same process.
        List<String> before = CheckRecorder.getRecords();
        List<String> lines = check(true);
        assertEquals(before, CheckRecorder.getRecords());
        Set<String> tags = new HashSet<>();
        int warnings = 0;
        for (String line : lines) {
            tags.add(line.substring(2));
            warnings += line.startsWith(Log.WARN + " ") ? 1 : 0;
        }
        assertEquals(lines.toString(), 1, tags.size());
        assertEquals(8 + 4 + 2, warnings);
        assertTrue(check(false).isEmpty());
    }
}
