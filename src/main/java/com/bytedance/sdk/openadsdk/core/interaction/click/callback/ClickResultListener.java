package com.bytedance.sdk.openadsdk.core.interaction.click.callback;

/** Told when the consent a click asked for was given. */
public interface ClickResultListener {
    void onResult();
}
