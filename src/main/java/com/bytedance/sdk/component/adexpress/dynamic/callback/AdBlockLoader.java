package com.bytedance.sdk.component.adexpress.dynamic.callback;

/**
 * What the host hands the dynamic root view for loading the blocks of its widgets. The widgets
 * here call nothing on it; the root view only keeps it.
 */
public interface AdBlockLoader {
}
