package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

/**
 * Something running on a template view (an animation) that is stopped when the view goes away.
 */
public interface Cancellable {

    void cancel();
}
