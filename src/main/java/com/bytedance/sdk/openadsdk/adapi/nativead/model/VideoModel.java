package com.bytedance.sdk.openadsdk.adapi.nativead.model;

/** The video of a native ad, as the publisher's own player plays it. */
public interface VideoModel {
}
