package com.bytedance.sdk.component.adexpress.dynamic.interact;

/**
 * Told when a touch on a template widget counts as the interaction it waits for.
 */
public interface InteractCallback {

    void onInteract();
}
