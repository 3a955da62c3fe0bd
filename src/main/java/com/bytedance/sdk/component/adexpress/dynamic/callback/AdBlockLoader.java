package com.bytedance.sdk.component.adexpress.dynamic.callback;

/**
 * What the host hands the dynamic renderer and its root view for loading the blocks of their
 * widgets. The renderer's only caller hands in none, and no widget here calls anything on it.
 */
public interface AdBlockLoader {
}
