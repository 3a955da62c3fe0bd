package com.bytedance.sdk.component.stats.api.net;

public class HttpResponse2 {
}
