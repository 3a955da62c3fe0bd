/*
 * Drives ad templates through render chains and checks what reaches the listeners. Each chain step
 * is a RenderTimeout that wraps a UgenoRenderer built over one UgenoEngine. RewardResult runs the
 * steps in list order and reports the chain's end to an Outcome. Clicks on the rendered views are
 * caught by a recorder list. The tests cover a good render and its clicks, a tap action with no
 * data, failing steps that the chain passes over, and a single failure that reaches the listener.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.adexpress.core.ClickListener;
import com.bytedance.sdk.component.adexpress.core.Renderer;
import com.bytedance.sdk.component.adexpress.dynamic.RewardCallback;
import com.bytedance.sdk.component.adexpress.dynamic.maxCount;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J25: an ad's template goes through the render chain within its time limit; a click in it reaches the ad's click listener. */
@RunWith(RobolectricTestRunner.class)
public class RenderChainTest {
    /**
     * A full-width (-1) frame 120 high. Its child at index 0 is a Text bound to ${title}, and its
     * child at index 1 is an Image carrying an event of type 1. The tests find both views by these
     * indexes, so reordering the children breaks them.
     */
    private static final String TEMPLATE = "{\"type\":\"FrameLayout\",\"props\":{\"width\":\"-1\",\"height\":\"120\"},"
            + "\"children\":[{\"type\":\"Text\",\"id\":\"title\",\"props\":{\"text\":\"${title}\"}},"
            + "{\"type\":\"Image\",\"id\":\"cta\",\"props\":{\"width\":\"40\",\"height\":\"40\"},\"events\":[{\"type\":1,\"data\":{}}]}]}";

    /**
     * Final listener of a chain. renderer and size stay null until onRenderSuccess, so a test that
     * reads size after a failed chain gets a NullPointerException instead of a clear assertion
     * failure.
     */
    static class Outcome implements maxCount {
        Renderer renderer;
        AdSizeInfo size;
        /**
         * Keeps every failure code in arrival order, so a test can tell one call from several.
         */
        final List<Integer> failures = new ArrayList<>();

        @Override
        public void onRenderSuccess(Renderer renderer, AdSizeInfo sizeInfo) {
            this.renderer = renderer;
            this.size = sizeInfo;
        }

        @Override
        public void onRenderFail(int code) {
            failures.add(code);
        }
    }

    /**
     * Builds one chain link. The renderer gets the engine's own AdModel and the given click
     * listener, which the failure tests pass as null. The interaction callback does nothing, so
     * only the ClickListener path is observed.
     */
    private static RenderTimeout step(Context context, UgenoEngine engine, ClickListener clicks) {
        UgenoRenderer renderer = new UgenoRenderer(context, engine.getAdModel(), engine, null);
        renderer.setClickListener(clicks);
        return new RenderTimeout(context, renderer, new com.bytedance.sdk.component.adexpress.dynamic.ClickListener() {
            @Override
            public void onInteract() {
            }
        }, engine);
    }

    /**
     * The engine is always asked for 300 by 120 and bound to a fixed title. A null template passes
     * a null JSONObject instead of parsing; the timeout is passed through unchanged, including -1.
     */
    private static UgenoEngine engine(Context context, String template, int timeout) throws Exception {
        return new UgenoEngine(context, new AdModel(), template == null ? null : new JSONObject(template),
                new JSONObject("{\"title\":\"Night Forest\"}"), 300, 120, timeout);
    }

    /**
     * Only onClick's click area is recorded; a click delivered through onClickWithType leaves the
     * list empty.
     */
    private static ClickListener clickRecorder(final List<Integer> clicks) {
        return new ClickListener() {
            @Override
            public void onClick(View view, int clickArea, ItemEvent itemEvent) {
                clicks.add(clickArea);
            }

            @Override
            public void onClickWithType(View view, int clickArea, ItemEvent itemEvent, int type) {
            }
        };
    }

    @Test
    public void templateRendersWithinItsLimitAndItsClicksComeBack() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        ClickListener listener = clickRecorder(clicks);
        UgenoEngine engine = engine(context, TEMPLATE, 2000);
        Outcome outcome = new Outcome();
        // The assertions read outcome as soon as start returns, so this test needs the chain to
        // have reported before then.
        new RewardResult(Arrays.<RewardCallback>asList(step(context, engine, listener)), outcome).start();

        assertTrue(outcome.size.isSuccess());
        // The size asked for (in dp) is the size reported.
        assertEquals(300.0, outcome.size.getWidth(), 0.0);
        assertEquals(120.0, outcome.size.getHeight(), 0.0);
        // The engine's render monitor keeps the code of its last render; 0 is what a successful
        // render leaves here.
        assertEquals(0, engine.getRenderMonitor().getLastCode());
        // The renderer's view holds the template root as its first child, and the root's children
        // follow the template's order.
        ViewGroup root = (ViewGroup) ((ViewGroup) outcome.renderer.getView()).getChildAt(0);
        assertEquals("Night Forest", ((TextView) root.getChildAt(0)).getText().toString());
        // Index 1 is the Image, the only child with an event.
        root.getChildAt(1).performClick();
        // One tap gives exactly one onClick, with click area 0.
        assertEquals(Arrays.asList(0), clicks);
    }

    /** A tap action that carries no data is still a plain click. */
    @Test
    public void aTapWithoutDataStillReachesTheClickListener() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        ClickListener listener = clickRecorder(clicks);
        Outcome outcome = new Outcome();
        // The replace turns the event into {"type":1}, dropping its data object.
        new RewardResult(Arrays.<RewardCallback>asList(step(context,
                engine(context, TEMPLATE.replace("{\"type\":1,\"data\":{}}", "{\"type\":1}"), 2000), listener)), outcome).start();
        ((ViewGroup) ((ViewGroup) outcome.renderer.getView()).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(0), clicks);
    }

    @Test
    public void aStepWithoutTimeOrTemplateFailsAndTheChainMovesOn() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 as the timeout, with an otherwise valid template.
        UgenoEngine noTime = engine(context, TEMPLATE, -1);
        UgenoEngine noTemplate = engine(context, null, 2000);
        UgenoEngine good = engine(context, TEMPLATE, 2000);
        Outcome outcome = new Outcome();
        // The chain tries the steps in order; the first two fail and the third succeeds.
        new RewardResult(Arrays.<RewardCallback>asList(step(context, noTime, null), step(context, noTemplate, null),
                step(context, good, null)), outcome).start();

        // Each failing step leaves its own code on its own engine's monitor: 137 for the step with
        // no time, 133 for the step with no template.
        assertEquals(137, noTime.getRenderMonitor().getLastCode());
        assertEquals(133, noTemplate.getRenderMonitor().getLastCode());
        // A failure followed by a later success never reaches onRenderFail.
        assertTrue(outcome.failures.isEmpty());
        assertTrue(outcome.size.isSuccess());
    }

    @Test
    public void theLastFailureReachesTheListenerOnce() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = new Outcome();
        // A chain whose only step fails.
        new RewardResult(Arrays.<RewardCallback>asList(step(context, engine(context, null, 2000), null)), outcome).start();
        assertNull(outcome.renderer);
        // The failure reaches the listener exactly once, with the step's code 133.
        assertEquals(Arrays.asList(133), outcome.failures);
    }
}
