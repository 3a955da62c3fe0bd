package com.xiaomi.ad.mediation.sdk;

/** The crash monitor's answer to an environment check (outside code's interface): whether it passed. */
public interface my {
    void p(boolean passed);
}
