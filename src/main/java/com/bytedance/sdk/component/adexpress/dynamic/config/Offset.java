package com.bytedance.sdk.component.adexpress.dynamic.config;

/**
 * A point in the laid-out template, in dp.
 */
public class Offset {
    public float x;
    public float y;

    public Offset(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
