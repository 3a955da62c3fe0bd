package com.bytedance.sdk.component.imageloader;

/** Told about the stages of a load (10: decode starts, 11: decode ended). */
public interface LoadEventListener {
    void onEvent(int event, Object data);
}
