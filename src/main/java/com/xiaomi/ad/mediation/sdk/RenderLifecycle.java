package com.xiaomi.ad.mediation.sdk;

/** The life of a widget's view, told to the renderer (animation) attached to it. */
public interface RenderLifecycle {
    void onCreate();

    void onReady();

    void onStart();

    void onResume();

    void onVisible();

    void onHide();

    void onFocusChanged(boolean windowFocus);

    void onPause();

    void onStop();

    void onDetach();

    void onDestroy();

    void onEvent(RenderEvent event);
}
