package com.bytedance.sdk.openadsdk.core.interaction.click.callback;

/** Told whether the app-detail page a click opened went through. */
public interface ClickCallback {
    void onClickSuccess();

    void onClickFail();
}
