package com.bytedance.sdk.component.av.core.dispatch;

public abstract class BaseDispatcher {
}
