package com.bytedance.sdk.component.adexpress.core;

public interface Renderer {
}
