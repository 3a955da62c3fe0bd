/*
 * Holds a slide gesture's type and its start and end angles as plain ints, which are 0 until set.
 * Each setter returns the same object, so setup calls can chain.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * Slide gesture settings: type and the angle range.
 */
public class SlideConfig {
    private int type;
    private int startAngle;
    private int endAngle;

    public int getType() {
        return type;
    }

    /**
     * No setter checks its value, so any int is kept as given, including an end angle below the
     * start.
     */
    public SlideConfig setType(int type) {
        this.type = type;
        return this;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public SlideConfig setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public int getEndAngle() {
        return endAngle;
    }

    public SlideConfig setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }
}
