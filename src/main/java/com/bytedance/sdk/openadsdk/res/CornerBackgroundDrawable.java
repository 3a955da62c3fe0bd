package com.bytedance.sdk.openadsdk.res;

/**
 * Placeholder for the close icon: the same solid rounded square as {@link RoundCornerDrawable}.
 */
public class CornerBackgroundDrawable extends RoundCornerDrawable {
    public CornerBackgroundDrawable(int size) {
        super(size);
    }
}
