package com.xiaomi.ad.mediation.sdk;

/** Told when a widget that declares actions is tapped. */
public interface ij {
    void p(gt view);
}
