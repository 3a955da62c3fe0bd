package com.bytedance.sdk.component.av.impl.dispatch;

public class DispatchController {
}
