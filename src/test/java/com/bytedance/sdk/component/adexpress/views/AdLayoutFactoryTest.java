package com.bytedance.sdk.component.adexpress.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J27: stock ad views are built in code with fixed view ids. The others stop at hidden colour
 * texts; the arrow hint is built whole (its drawables are named by hidden strings, so none shows).
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayoutFactoryTest {

    @Test
    public void arrowHintHasThreeStackedArrowsAndItsTip() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        View root = AdLayoutFactory.createArrowHint(context);

        int[] ids = {2097610751, 2097610750, 2097610749};
        int[] margins = {0, 7, 14};
        for (int i = 0; i < ids.length; i++) {
            View arrow = root.findViewById(ids[i]);
            assertTrue(arrow instanceof ImageView);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) arrow.getLayoutParams();
            assertEquals((int) (margins[i] * density + 0.5f), lp.topMargin);
            assertEquals((int) (19 * density + 0.5f), lp.width);
        }
        TextView tip = root.findViewById(2097610748);
        assertNotNull(tip);
        assertEquals(14 * density, tip.getTextSize(), 0.01f);
    }
}
