package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import com.bytedance.sdk.component.adexpress.ItemEvent;
import com.bytedance.sdk.openadsdk.core.video.frame.FrameState;

/** An interaction with a native ad's interactive area: the touch's points and times, and each pointer's track. */
public class NativeItem extends ItemEvent {
    public SparseArray<FrameState> touchInfo = new SparseArray<>();
}
