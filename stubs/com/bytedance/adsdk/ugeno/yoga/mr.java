package com.bytedance.adsdk.ugeno.yoga;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for a Yoga layout node (outside native code): it keeps the container settings the
 * widgets give it; YogaLayout reads the direction and padding from it.
 */
public class mr {
    private b direction = b.p;
    private ck justify = ck.p;
    private q wrap = q.p;
    private p_2 alignItems = p_2.ut;
    private p_2 alignContent = p_2.b;
    private final Map<ut, Float> padding = new EnumMap<>(ut.class);

    public void p(b value) {
        direction = value;
    }

    public void p(ck value) {
        justify = value;
    }

    public void p(q value) {
        wrap = value;
    }

    /** Align items. */
    public void p(p_2 value) {
        alignItems = value;
    }

    /** Align content. */
    public void e(p_2 value) {
        alignContent = value;
    }

    /** Padding of one edge, in px. */
    public void yp(ut edge, float value) {
        padding.put(edge, value);
    }

    public b getDirection() {
        return direction;
    }

    public float getPadding(ut edge) {
        Float value = padding.get(edge);
        return value == null ? 0 : value;
    }
}
