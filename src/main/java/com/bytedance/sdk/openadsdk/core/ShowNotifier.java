/*
 * Keeps one shared list of show listeners and passes each show's info to every listener, in the
 * order they were added. Adding the same listener twice gets it told twice, and removeListener
 * takes out one copy.
 */
package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that registered with it (the host's show hooks) about each ad show.
 */
public class ShowNotifier {
    public interface ShowListener {
        void onShown(JSONObject showInfo);
    }

    private static final ShowNotifier INSTANCE = new ShowNotifier();

    /**
     * Copy-on-write, so listeners may add or remove themselves during notifyShown; the loop runs
     * over the list as it stood when it began.
     */
    private final List<ShowListener> listeners = new CopyOnWriteArrayList<>();

    public static ShowNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(ShowListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShowListener listener) {
        listeners.remove(listener);
    }

    /**
     * An exception from a listener leaves this method, and the listeners after it are not told.
     */
    public void notifyShown(JSONObject showInfo) {
        for (ShowListener listener : listeners) {
            listener.onShown(showInfo);
        }
    }
}
