package com.bytedance.sdk.openadsdk.core.video.frame;

/**
 * One touch/frame record of a click, written into the click stats (PlayerStats): its name, id,
 * state and duration.
 */
public class FrameState {
    public String name;
    public int id;
    public int state;
    public long duration;

    public FrameState(String name, int id, int state, long duration) {
        this.name = name;
        this.id = id;
        this.state = state;
        this.duration = duration;
    }
}
