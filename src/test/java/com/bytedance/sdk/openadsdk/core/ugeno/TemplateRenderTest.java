/*
 * Exercises AdViewRenderer from end to end. render turns template JSON into a MediationView tree,
 * bindData fills the ${...} placeholders from a data object, and a Recorder captures actions and
 * touches. The main test touches and taps the cta Image, then attaches the tree and shakes the
 * device through a shadow accelerometer. The other tests check that a widget without events takes
 * no tap, that missing data binds as empty text, and that an unknown type renders null. Each test
 * sets listeners, renders and then binds, in that order.
 */
package com.bytedance.sdk.openadsdk.core.ugeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.sdk.ActionData;
import com.xiaomi.ad.mediation.sdk.ActionListener;
import com.xiaomi.ad.mediation.sdk.AdViewRenderer;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.TouchListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** J25: a template is rendered to a view tree, bound to its ad data, and answers touches, taps and a shake. */
@RunWith(RobolectricTestRunner.class)
public class TemplateRenderTest {
    /**
     * Class name used as the renderer of the shake widget's event; the assertions at the end show
     * that this widget's action fires on a shake.
     */
    private static final String SHAKE = "com.bytedance.sdk.openadsdk.core.ugeno.anim.AnimRenderTypeOne";

    /**
     * Root FrameLayout with three children: a Text bound to ${ad.title} (${ad.score}); a 60 by 40
     * Image with margin 8 whose tap carries download data and a type 7 callback; and a Text whose
     * action uses the shake renderer.
     */
    private static JSONObject template() throws Exception {
        return new JSONObject("{\"type\":\"FrameLayout\",\"id\":\"root\",\"props\":{\"width\":\"-1\",\"height\":\"200\"},"
                + "\"children\":["
                + "{\"type\":\"Text\",\"id\":\"title\",\"props\":{\"text\":\"${ad.title} (${ad.score})\"}},"
                + "{\"type\":\"Image\",\"id\":\"cta\",\"props\":{\"width\":\"60\",\"height\":\"40\",\"margin\":\"8\"},"
                + "\"events\":[{\"type\":1,\"data\":{\"action\":\"download\"},\"callback\":{\"type\":7,\"data\":{\"step\":\"after\"}}}]},"
                + "{\"type\":\"Text\",\"id\":\"shake\",\"props\":{\"text\":\"Shake me\"},"
                + "\"events\":[{\"type\":1,\"renderer\":\"" + SHAKE + "\",\"data\":{\"via\":\"shake\"}}]}]}");
    }

    /**
     * Logs every action and every touch, the touch as id:actionMasked. onAction also fires the
     * action's callback through info, and that is how the type 7 callback arrives as a second
     * action.
     */
    static class Recorder implements ActionListener, TouchListener {
        final List<ActionData> actions = new ArrayList<>();
        final List<String> touches = new ArrayList<>();

        @Override
        public void onAction(ActionData action, ActionInfo info, ActionResult result) {
            actions.add(action);
            // Only an action with callback data and a non-null info fires a callback; in this
            // template, only the cta event has one.
            if (info != null && action.getCallbackData() != null) {
                info.onCallback(action.getCallbackData());
            }
        }

        @Override
        public void onTouch(MediationView view, MotionEvent event) {
            touches.add(view.getId() + ":" + event.getActionMasked());
        }
    }

    /**
     * Builds a MotionEvent at (5, 5), using the current uptime as both down time and event time,
     * with no meta state.
     */
    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 5, 5, 0);
    }

    @Test
    public void templateRendersBindsAndAnswersTouchTapAndShake() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity;
        // The accelerometer must exist in the shadow SensorManager for the shake widget to listen
        // to it; this is checked once the tree is attached.
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);

        AdViewRenderer renderer = new AdViewRenderer(context);
        Recorder recorder = new Recorder();
        renderer.setActionListener(recorder);
        renderer.setTouchListener(recorder);
        MediationView<View> root = renderer.render(template());
        // Binding after render replaces both placeholders, so the title reads Night Forest (4.5).
        renderer.bindData(new JSONObject("{\"ad\":{\"title\":\"Night Forest\",\"score\":4.5}}"));

        FrameLayout rootView = (FrameLayout) root.getView();
        assertEquals(3, rootView.getChildCount());
        assertEquals("Night Forest (4.5)", ((TextView) root.findChild("title").getView()).getText().toString());
        View cta = root.findChild("cta").getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cta.getLayoutParams();
        // Template sizes are in dp: width 60 and margin 8 are multiplied by density and rounded,
        // so density 1.5 gives 90 and 12 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(60 * density), params.width);
        assertEquals(Math.round(8 * density), params.leftMargin);

        // Down and up each reach the touch listener, logged as cta:0 and cta:1, the masked codes
        // of ACTION_DOWN and ACTION_UP.
        cta.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        cta.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        assertEquals(List.of("cta:0", "cta:1"), recorder.touches);
        // One tap gives two actions: the event's own download action, then its type 7 callback,
        // which the Recorder fires through info.
        cta.performClick();
        assertEquals(2, recorder.actions.size());
        assertSame(root.findChild("cta"), recorder.actions.get(0).getWidget());
        assertEquals("download", recorder.actions.get(0).getData().getString("action"));
        assertEquals(7, recorder.actions.get(1).getType());
        assertEquals("after", recorder.actions.get(1).getData().getString("step"));

        // Once the root is attached, the first sensor listener is expected to be registered on the
        // accelerometer.
        activity.setContentView(rootView);
        assertTrue(sensors.hasListener(sensors.getListeners().get(0), accelerometer));
        // A reading of 40 on the z axis counts as a shake. The last recorded action must then be
        // the shake widget's type 1 action, with via set to shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 40f}).build());
        ActionData shaken = recorder.actions.get(recorder.actions.size() - 1);
        assertEquals(1, shaken.getType());
        assertSame(root.findChild("shake"), shaken.getWidget());
        assertEquals("shake", shaken.getData().getString("via"));
    }

    /**
     * Title has no events, so tapping it records no action. With an empty ad object both
     * placeholders bind to empty strings, which leaves a space and the parentheses.
     */
    @Test
    public void onlyWidgetsWithActionsTakeTapsAndMissingValuesBindEmpty() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewRenderer renderer = new AdViewRenderer(context);
        Recorder recorder = new Recorder();
        renderer.setActionListener(recorder);
        MediationView<View> root = renderer.render(template());
        renderer.bindData(new JSONObject("{\"ad\":{}}"));

        View title = root.findChild("title").getView();
        assertEquals(" ()", ((TextView) title).getText().toString());
        title.performClick();
        assertTrue(recorder.actions.isEmpty());
    }

    /**
     * A type the renderer does not know makes render return null, whether it is a short name or a
     * fully qualified name that names no class.
     */
    @Test
    public void aTemplateOfNoKnownTypeRendersNothing() throws Exception {
        AdViewRenderer renderer = new AdViewRenderer(Robolectric.buildActivity(Activity.class).setup().get());
        assertNull(renderer.render(new JSONObject("{\"type\":\"Marquee\",\"id\":\"x\"}")));
        assertNull(renderer.render(new JSONObject("{\"type\":\"com.example.NoSuchWidget\"}")));
    }
}
