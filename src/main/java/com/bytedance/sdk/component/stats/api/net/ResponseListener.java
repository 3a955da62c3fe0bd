package com.bytedance.sdk.component.stats.api.net;

public interface ResponseListener {
}
