package com.bytedance.sdk.openadsdk.nb;

/** The owner of a landing page's resource cache: the web interceptor that drives it. */
public interface InterceptorListener {
}
