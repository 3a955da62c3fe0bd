package com.xiaomi.ad.mediation.sdk;

import android.view.View;

/** Told when a list's item widget is attached to and detached from the window. */
public interface hf {
    void p(gt<View> view);

    void yp(gt<View> view);
}
