package com.bytedance.sdk.component.request;

/**
 * The protocols a client may be given, by the rule RequestOptions.Builder.protocols applies to
 * each: the list must hold REQUIRED, must not hold FORBIDDEN, and DISCARDED is dropped from it.
 */
public enum PackageJsonUtils {
    REQUIRED,
    PREFERRED,
    FORBIDDEN,
    DISCARDED
}
