package com.bytedance.sdk.openadsdk.adapi.nativead.model;

/** The dislike reasons of a native ad, for a publisher's own dislike UI. */
public interface DislikeInfo {
}
