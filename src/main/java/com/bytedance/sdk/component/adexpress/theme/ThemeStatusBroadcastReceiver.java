/*
 * On each broadcast, reads the night bits of the context's current configuration and sends 1 for
 * night mode, else 0, to each listener still reachable. A listener hears only broadcasts that
 * arrive after it was registered.
 */
package com.bytedance.sdk.component.adexpress.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The receiver the host registers for theme changes; it tells every registered renderer whether
 * the UI is now dark. Renderers are held weakly.
 */
public class ThemeStatusBroadcastReceiver extends BroadcastReceiver {

    /**
     * A copy-on-write list, so removing cleared references while onReceive iterates throws no
     * ConcurrentModificationException; the loop walks a snapshot.
     */
    private final List<WeakReference<ThemeChangeListener>> listeners = new CopyOnWriteArrayList<>();

    public void register(ThemeChangeListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both map to light (0).
        int theme = night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
        for (WeakReference<ThemeChangeListener> ref : listeners) {
            ThemeChangeListener listener = ref.get();
            if (listener == null) {
                listeners.remove(ref);
            } else {
                listener.onThemeChanged(theme);
            }
        }
    }
}
