package com.xiaomi.ad.mediation.sdk;

import java.util.List;

/** A widget that holds child widgets. */
public interface MediationViewGroup {
    List<gt> getChildren();
}
