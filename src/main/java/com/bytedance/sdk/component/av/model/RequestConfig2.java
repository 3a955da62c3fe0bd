package com.bytedance.sdk.component.av.model;

public class RequestConfig2 {
}
