package com.bytedance.sdk.component.track.callback;

/** Hands an event the listeners it reports to. */
public interface ListenerProvider {
    ResultListener getResultListener();

    EventHandler getEventHandler();
}
