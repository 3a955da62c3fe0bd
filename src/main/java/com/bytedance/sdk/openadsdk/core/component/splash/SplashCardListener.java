package com.bytedance.sdk.openadsdk.core.component.splash;

/** The host's listener of the card that follows a splash: it showed, it closed. */
public interface SplashCardListener {
    void onCardShow();

    void onCardClose();
}
