/*
 * Checks that EnvironmentCheck.isDebugging follows the FLAG_DEBUGGABLE bit of the running
 * application's ApplicationInfo. The test sets and clears that bit on the shared application
 * object, then puts the original flags back.
 */
package com.bytedance.sdk.openadsdk.core.jz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J32: the environment check counts a debuggable app as being debugged.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckTest {

    @Test
    public void aDebuggableAppIsBeingDebugged() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The original flags are saved so the finally block can restore them; the ApplicationInfo
        // is the application's own object, so a leftover change would carry into later tests in
        // the run.
        int flags = info.flags;
        try {
            info.flags = flags | ApplicationInfo.FLAG_DEBUGGABLE;
            assertTrue(EnvironmentCheck.isDebugging());
            // The mask with ~FLAG_DEBUGGABLE drops only that bit and keeps every other flag the
            // app had.
            info.flags = flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
            assertFalse(EnvironmentCheck.isDebugging());
        } finally {
            info.flags = flags;
        }
    }
}
