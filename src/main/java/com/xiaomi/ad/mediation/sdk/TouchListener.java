package com.xiaomi.ad.mediation.sdk;

import android.view.MotionEvent;

/** Told of every touch on a template's widgets; the engine calls recordTouch, which passes on to onTouch. */
public interface TouchListener {
    default void recordTouch(MediationView view, MotionEvent event) {
        onTouch(view, event);
    }

    default void onTouch(MediationView view, MotionEvent event) {
    }
}
