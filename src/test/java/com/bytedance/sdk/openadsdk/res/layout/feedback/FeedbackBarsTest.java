package com.bytedance.sdk.openadsdk.res.layout.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * P7 J14: the landing-page title bar and action button are built in code; each stops at its first
 * colour, which is a hidden string that Color.parseColor rejects.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackBarsTest {

    @Test
    public void barsStopAtTheirHiddenColours() {
        Context context = RuntimeEnvironment.getApplication();
        for (Runnable build : new Runnable[]{() -> new ToolbarLayout().buildView(context), () -> new ActionButtonLayout().buildView(context)}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, build::run);
            assertEquals("Unknown color", e.getMessage());
        }
    }
}
