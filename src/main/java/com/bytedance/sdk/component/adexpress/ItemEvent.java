package com.bytedance.sdk.component.adexpress;

/**
 * Where a click in a rendered ad happened: the touch down and up points in px and their times.
 */
public class ItemEvent {
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public long downTime;
    public long upTime;
}
