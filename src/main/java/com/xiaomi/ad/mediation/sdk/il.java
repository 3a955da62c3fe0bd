package com.xiaomi.ad.mediation.sdk;

import android.view.MotionEvent;

/** The touch listener under the engine's short name. */
public interface il extends TouchListener {
    void p(gt view, MotionEvent event);

    @Override
    default void onTouch(MediationView view, MotionEvent event) {
        p(view, event);
    }
}
