/*
 * A process-wide list of Runnables that are run when a download completes. addListener ignores
 * null and entries already present. onDownloadComplete copies the list under its lock and runs
 * each listener outside the lock. A throwing listener is printed and does not stop the rest.
 */
package com.ss.android.socialbase.downloader.impls;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered parties that a download of this process completed. */
public class DownloadCompleteDispatcher {
    private static final DownloadCompleteDispatcher INSTANCE = new DownloadCompleteDispatcher();
    private final List<Runnable> listeners = new ArrayList<>();

    public static DownloadCompleteDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Runnable listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Runnable listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void onDownloadComplete() {
        List<Runnable> copy;
        synchronized (listeners) {
            // The copy lets a listener add or remove listeners while the loop runs without a
            // ConcurrentModificationException.
            copy = new ArrayList<>(listeners);
        }
        for (Runnable listener : copy) {
            try {
                listener.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
