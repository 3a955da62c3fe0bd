package com.bytedance.sdk.openadsdk.core.support;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.tools.CheckRecorder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J34: with debug logging on, the manifest check looks for the SDK's file provider by its class
 * name and authority, which are hidden strings: no provider of the app matches, so there is no
 * provider finding, and the permission checks run to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestCheckerTest {

    @Test
    public void noProviderMatchesTheHiddenNames() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Other parts record their own findings (the user agent store, type 7) in the same process.
        List<String> before = CheckRecorder.getRecords();
        boolean debug = LogUtils.isDebug();
        LogUtils.setDebug(true);
        try {
            ManifestChecker.runChecks();
        } finally {
            LogUtils.setDebug(debug);
        }
        assertEquals(before, CheckRecorder.getRecords());
    }
}
