package com.bytedance.sdk.component.av.dispatch2;

public class SignResult {
}
