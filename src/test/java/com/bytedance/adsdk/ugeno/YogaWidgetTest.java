/*
 * Builds a container of class p, takes its view as a YogaLayout and compares its node's direction
 * with b.e. It then adds a child whose e() returns a plain View, using layout params taken from
 * the container. With 4 and 2 set on those params, the child ends up with left and bottom margins
 * of 4 and a flexGrow of 2.0 on its YogaLayout.p params. After a measure, the layout reports
 * horizontal orientation.
 */
package com.bytedance.adsdk.ugeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.b;
import com.bytedance.adsdk.ugeno.yoga.yp.p;
import com.xiaomi.ad.mediation.sdk.gt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: the flex container widget builds its layout, applies its settings and lays children out with their margins. */
@RunWith(RobolectricTestRunner.class)
public class YogaWidgetTest {

    @Test
    public void containerAddsChildrenWithTheirLayoutSettings() {
        final Context context = RuntimeEnvironment.getApplication();
        p container = new p(context);
        container.ut();
        YogaLayout layout = (YogaLayout) container.o();
        assertEquals(b.e, layout.getYogaNode().getDirection());

        gt<View> child = new gt<View>(context) {
            @Override
            public View e() {
                return new View(context);
            }
        };
        child.ut();
        p.p_2 params = container.n();
        params.e = 4;
        params.g = 2;
        container.p(child, params.p());

        assertEquals(1, layout.getChildCount());
        assertSame(child.o(), layout.getChildAt(0));
        YogaLayout.p applied = (YogaLayout.p) child.o().getLayoutParams();
        assertEquals(4, applied.leftMargin);
        assertEquals(4, applied.bottomMargin);
        assertEquals(2.0F, applied.flexGrow, 0.0F);
        layout.measure(0, 0);
        assertEquals(LinearLayout.HORIZONTAL, layout.getOrientation());
    }
}
