package com.bytedance.sdk.openadsdk.adapi.nativead.model;

/** An image of a native ad (its icon, cover or a picture) as the publisher shows it. */
public interface TrackInfo {
}
