package com.bytedance.sdk.component.adexpress.dynamic.interact;

/** Told when the tracker is done with a template's interaction check. */
public interface maxCount {
    void notifyDone();
}
